/*
 * Spinner dialog shown over SplashScreen. The back key posts message 1 to the splash handler
 * instead of closing the dialog.
 */
package net.solrivo.flipskr350;

import android.app.Dialog;
import android.widget.ProgressBar;

public class MyDialog extends Dialog {
	private final SplashScreen splash;

	public MyDialog(SplashScreen splash) {
		super(splash);
		this.splash = splash;
		setContentView(new ProgressBar(splash));
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		splash.handler.sendEmptyMessage(1);
	}
}
