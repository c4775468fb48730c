/*
 * Full-screen WebView activity that loads the URL from the intent's "url" extra, with file access
 * allowed.
 */
package net.solrivo.flipskr350;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
