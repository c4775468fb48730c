/*
 * Shows the network error alert. ctx is cast to the OK button's listener, so it must implement
 * DialogInterface.OnClickListener.
 */
package net.solrivo.flipskr350;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class i77_lib {
	public static void net_error(Context ctx, int type) {
		new AlertDialog.Builder(ctx).setTitle(R.string.net_error_title).setMessage(R.string.net_error_content)
				.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) ctx).show();
	}
}
