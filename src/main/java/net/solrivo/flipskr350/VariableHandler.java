/*
 * Process-wide static slots for a WebView, activity, context, message text and two application
 * state flags.
 */
package net.solrivo.flipskr350;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public class VariableHandler {
	public static WebView tmpWebView;
	public static Activity tmpActivity;
	public static Context tmpContext;
	public static String msgStr = "";
	public static boolean AppLive = false;
	public static boolean AppStop = false;
}
