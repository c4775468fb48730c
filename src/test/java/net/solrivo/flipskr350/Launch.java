/*
 * Test helpers that build a simulated device, start the app's launcher activity and run the main
 * looper until that activity starts another one. The file also holds one end-to-end start that
 * prints what a first run produced. SplashScreenTest reuses these helpers, and content gives the
 * folder on external storage where the app's content is expected.
 */
package net.solrivo.flipskr350;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import versionserver.VersionServer;

/** The start: the host's part of a first run on a device with storage and WIFI, against the version server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** A device as the host gives it: storage mounted, the storage permission granted or not, WIFI connected or no network. */
	static Application device(boolean permitted, boolean wifi) {
		Application app = RuntimeEnvironment.getApplication();
		// Without this grant the launcher asks for the storage permission, which SplashScreenTest
		// checks.
		if (permitted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Both network types get an entry. Only WIFI is ever connected, and only when wifi is
		// true, so wifi false leaves no connected network.
		for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			boolean up = wifi && type == ConnectivityManager.TYPE_WIFI;
			NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up);
			// The type name field is set directly so that getTypeName reads WIFI or MOBILE.
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(type, info);
		}
		return app;
	}

	static File content(Application app) {
		// netConst.CDIR already ends in a slash, so the package name is appended directly.
		return new File(netConst.CDIR + app.getPackageName());
	}

	static Activity startLauncher(Application app) throws ClassNotFoundException {
		// The launcher is looked up through the package manager rather than named, so the test
		// follows whichever activity the app declares as its entry.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Runs the main looper, with the app's background work, until the activity starts another one. */
	static Intent runUntilNextActivity(Activity activity) throws InterruptedException {
		// Runs at most 600 rounds. Each round advances the looper clock by 100 ms and sleeps 20 ms
		// of real time so background threads can make progress. That adds up to about 60 s of
		// looper time and 12 s of wall time before null is returned.
		for (int i = 0; i < 600; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void start() throws Exception {
		// The server binds the port named by the http.proxyPort system property, so the app's HTTP
		// requests sent through that proxy reach it.
		HttpServer server = VersionServer.start(Integer.getInteger("http.proxyPort"), new File("stubs/catalogs"));
		try {
			Application app = device(true, true);
			Activity splash = startLauncher(app);
			Intent next = runUntilNextActivity(splash);
			// Prints only log lines tagged test or SplashScreen.
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.tag.equals("test") || item.tag.equals("SplashScreen")) System.out.println("log: " + item.msg);
			}
			File content = content(app);
			System.out.println("content folder: " + content);
			System.out.println("files unpacked: " + Arrays.toString(content.list()));
			System.out.println("index.html: " + Files.readString(new File(content, "index.html").toPath()).trim());
			System.out.println("version text: " + ((TextView) splash.findViewById(R.id.vtxt)).getText());
			System.out.println("opened: " + next.getComponent().getClassName());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			System.out.println("loaded: " + shadowOf(main.webView).getLastLoadedUrl());
		} finally {
			server.stop(0);
		}
	}
}
