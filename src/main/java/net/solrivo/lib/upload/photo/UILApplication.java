/*
 * Application subclass that exposes itself through a static instance, which is set in onCreate and
 * is null before then. It also reads the saved app version from the preferences named after the
 * app.
 */
package net.solrivo.lib.upload.photo;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import net.solrivo.flipskr350.R;

public class UILApplication extends Application {
	private static UILApplication instance;
	private String appVer;

	public static UILApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Key "ver" defaults to "0" when nothing is saved. setAppVer changes only this field, not
		// the preferences.
		appVer = getSharedPreferences(getAppName(), MODE_PRIVATE).getString("ver", "0");
	}

	public boolean isIsdebug() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getAppID() {
		return getString(R.string.app_id);
	}

	public String getAppName() {
		return getString(R.string.app_name);
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
}
