package net.solrivo.flipskr350;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

/**
 * Error screen: shows the error layout without a title bar and calls i77_lib.net_error with itself
 * and 1.
 */
public class error extends Activity implements TextView.OnEditorActionListener,
		DialogInterface.OnClickListener {

	public static String encoding = "UTF-8";
	Context ctx = this;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action unconsumed.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		i77_lib.net_error(ctx, 1);
		
	}

}
