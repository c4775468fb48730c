/*
 * Robolectric tests of the app's start-up path: the storage permission request, the loading
 * dialog, unpacking bundled content, asking the version server, downloading newer content, and
 * finally opening MainActivity on the service URL. Each test builds a device with Launch, starts
 * the launcher and drives the looper with Launch.runUntilNextActivity. The version answer comes
 * from a local HttpServer on the proxy port, or from nothing when no server is started. The saved
 * version sits under key "ver" in the preferences named after the app.
 */
package net.solrivo.flipskr350;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;

	/** netConst keeps the first test's storage folder: each test starts before the first run. */
	@Before
	public void removeContent() throws IOException {
		File content = Launch.content(RuntimeEnvironment.getApplication());
		if (!content.exists()) return;
		try (Stream<Path> files = Files.walk(content.toPath())) {
			// Reverse path order puts every file before its folder, so each folder is already
			// empty when its delete runs.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	@After
	public void stopServer() {
		// Tests that start no server leave this field null.
		if (server != null) server.stop(0);
	}

	private static SharedPreferences prefs(Application app) {
		return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	private static void assertOpensMainOnServiceUrl(Application app, Intent next) {
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Every start that succeeds ends on MainActivity, with the service_url string as its url
		// extra.
		assertEquals(app.getString(R.string.service_url), next.getStringExtra("url"));
	}

	@Test
	public void firstRunAfterTheGrantUnpacksBundledContentAndOpensMainOffline() throws Exception {
		// No grant and no network, so this run can only use content that ships with the app.
		Application app = Launch.device(false, false);
		Activity splash = Launch.startLauncher(app);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// The permission request appears as a started activity with the request-permissions
		// action.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is made before the result is delivered, so a check of the live grant state
		// sees it.
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
		assertEquals(app.getString(R.string.splash_toast), ShadowToast.getTextOfLatestToast());

		Intent next = Launch.runUntilNextActivity(splash);
		assertTrue(UnzipUtilityTest.read(new File(Launch.content(app), "index.html")).contains("<html>"));
		// The bundled archive is expected to be unpacked and then removed from the content folder.
		assertFalse(new File(Launch.content(app), "zipfile.zip").exists());
		assertOpensMainOnServiceUrl(app, next);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.service_url), shadowOf(main.webView).getLastLoadedUrl());
	}

	@Test
	public void refusedPermissionShowsSorryAndCloses() throws Exception {
		Application app = Launch.device(false, false);
		Activity splash = Launch.startLauncher(app);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// A denied result with no grant made should end in the sorry toast and a finishing
		// activity, with no content folder created.
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(app.getString(R.string.msg_sorry), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertFalse(Launch.content(app).exists());
	}

	@Test
	public void backOnTheLoadingDialogAsksToExit() throws Exception {
		Application app = Launch.device(true, false);
		Activity splash = Launch.startLauncher(app);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Both key down and key up are sent, because a dialog acts on the back key at key up.
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs the handler message that the back press posted, which brings up the exit alert.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(app.getString(R.string.cancleDialog_content), shadowOf(exit).getMessage());
		// Lets the rest of this start run out before the test ends.
		Launch.runUntilNextActivity(splash);
	}

	@Test
	public void newerVersionIsDownloadedUnpackedAndSavedThenUpToDate() throws Exception {
		Application app = Launch.device(true, true);
		File catalogs = tmp.newFolder();
		File catalog = new File(catalogs, app.getString(R.string.app_id));
		catalog.mkdir();
		// The entry names include a backslash path and two names that climb out of the target with
		// "..", one in each separator style.
		UnzipUtilityTest.zip(new File(catalog, "2.5.zip"), "index.html", "css\\style.css", "../evil.txt", "..\\evil.txt");
		server = VersionServer.start(Integer.getInteger("http.proxyPort"), catalogs);

		Activity splash = Launch.startLauncher(app);
		Intent next = Launch.runUntilNextActivity(splash);
		assertEquals("index.html", UnzipUtilityTest.read(new File(Launch.content(app), "index.html")));
		// The backslash entry is expected inside a css folder, not as a file whose name contains a
		// backslash.
		assertEquals("css\\style.css", UnzipUtilityTest.read(new File(Launch.content(app), "css/style.css")));
		// Neither climbing entry may end up beside the content folder.
		assertFalse(new File(Launch.content(app).getParentFile(), "evil.txt").exists());
		assertEquals("2.5", prefs(app).getString("ver", null));
		// The version label shows "v " plus the version on a start that updated.
		assertEquals("v 2.5", ((TextView) splash.findViewById(R.id.vtxt)).getText().toString());
		assertOpensMainOnServiceUrl(app, next);

		// the next start finds the content folder and the same version: nothing is updated
		splash = Launch.startLauncher(app);
		assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(splash));
		// An up-to-date start leaves the version label empty.
		assertEquals("", ((TextView) splash.findViewById(R.id.vtxt)).getText().toString());

		// with the content folder there, a newer version is downloaded once and saved
		UnzipUtilityTest.zip(new File(catalog, "3.0.zip"), "index.html");
		assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(Launch.startLauncher(app)));
		// Shown dialogs accumulate over the whole test: one progress dialog for the 2.5 download,
		// one for 3.0, and none for the up-to-date start.
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
		assertEquals("3.0", prefs(app).getString("ver", null));

		// an archive that can't be unpacked leaves the saved version, so the next start tries again
		Files.write(new File(catalog, "4.0.zip").toPath(), new byte[]{1, 2, 3});
		assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(Launch.startLauncher(app)));
		assertEquals("3.0", prefs(app).getString("ver", null));
	}

	@Test
	public void unreachableServerOrEmptyPathOpensMainWithoutSavingAVersion() throws Exception {
		Application app = Launch.device(true, true);
		// No server is running yet, so the version request fails outright.
		assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(Launch.startLauncher(app)));
		// An empty catalogs folder makes the server answer with an empty path and version 0.
		server = VersionServer.start(Integer.getInteger("http.proxyPort"), tmp.newFolder());
		assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(Launch.startLauncher(app)));
		assertFalse(prefs(app).contains("ver"));
	}

	@Test
	public void versionAnswerThatIsNotJsonOrLacksAKeyOpensMainWithoutSavingAVersion() throws Exception {
		Application app = Launch.device(true, true);
		// A one-element array lets the handler lambda read whichever body the loop set last.
		String[] answer = new String[1];
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> VersionServer.send(exchange, 200, answer[0].getBytes(StandardCharsets.UTF_8)));
		server.start();
		// One answer that is not JSON, and one JSON object with no path key.
		for (String body : new String[]{"<html>busy</html>", "{\"version\": \"9\"}"}) {
			answer[0] = body;
			assertOpensMainOnServiceUrl(app, Launch.runUntilNextActivity(Launch.startLauncher(app)));
		}
		assertFalse(prefs(app).contains("ver"));
	}
}
