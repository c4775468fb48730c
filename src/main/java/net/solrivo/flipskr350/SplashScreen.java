/*
 * Runs the launch screen: on first start it unpacks bundled content, then asks a server for a
 * newer content version, downloads and unpacks that when offered, and finally opens MainActivity.
 * initDatas decides between first start, which copies the asset zip to zipfile.zip and runs
 * DecompressAST, and later starts, which go straight to netVerCheck. getVERJSON fetches on a
 * background thread and posts the body to MyHandler, which routes to checkResponse or straight to
 * MainActivity. The fields goState and nver carry state across these asynchronous steps.
 */
package net.solrivo.flipskr350;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.plugin.lib.ScriptInterface;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.solrivo.lib.upload.photo.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AbstractPermissionActivity {
	private final static String TAG = SplashScreen.class.getSimpleName();
	/**
	 * Version-check endpoint; getVERJSON appends a cata_id query parameter holding the app id and
	 * sends a GET.
	 */
	public static final String vurl = "http://version-check.example/chkversion/";
	/**
	 * Message code getVERJSON uses to post the response body, or the exception text, to MyHandler.
	 */
	public static final int LOAD_SUCCESS = 101;
	/**
	 * Static, so shared by every instance; cancleDialog resets it to 0 when exit is confirmed.
	 */
	static int dialog_count = 0;
	private Activity _activity;
	private Context _context;
	private ScriptInterface sif = new ScriptInterface();
	/**
	 * True after an HTTP 200 reply or a successful parse in checkResponse; when false, MyHandler
	 * skips parsing and opens MainActivity. An exception during the request leaves the previous
	 * value in place.
	 */
	boolean _isvchkNet = false;
	private MyHandler mHandler = new MyHandler(this);
	String result;
	private String versionName;
	private int versionCode;
	private String packageName;
	RingProgressBar _prog;
	TextView _progText;
	String checkRegid;
	/**
	 * 0 on first start until nethandler starts the version check; 1 once the check has started,
	 * after which nethandler records nver and opens MainActivity.
	 */
	int goState = 0;
	/**
	 * Version to record after unpacking: set from the server in checkResponse, reset to the
	 * current app version when extraction fails, and set back to "0" once saved.
	 */
	String nver = "0";
	TextView stxt, vtxt;

	@Override
	protected String[] getDesiredPermissions() {
		return new String[]{
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
		};
	}

	@Override
	protected void onPermissionDenied() {
		// Without the permission nothing can be unpacked, so the screen closes after the message.
		Toast.makeText(this, R.string.msg_sorry, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onReady(Bundle savedInstanceState) {
		setContentView(R.layout.splash);
		// myDialog is dismissed in onPause, onDestroy and handlerloading.
		myDialog = new MyDialog(this);
		myDialog.show();
		_activity = this;
		_context = this;
		checkRegid = "reg_act_ok";
		Toast.makeText(this, getResources().getString(R.string.splash_toast), Toast.LENGTH_SHORT).show();
		try {
			// On NameNotFoundException the three fields keep their default values.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
			packageName = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		_prog = findViewById(R.id.progBar);
		_progText = findViewById(R.id.ptext);
		// The progress ring and its label stay hidden until DecompressAST.onPreExecute shows them.
		_prog.setVisibility(View.INVISIBLE);
		_progText.setVisibility(View.INVISIBLE);

		vtxt = findViewById(R.id.vtxt);
		initDatas();
	}

	void initDatas() {
		if (UILApplication.getInstance().isIsdebug()) Log.d("test", "initDatas");

		// Without mounted external storage only a log line is written and no further step runs, so
		// the splash stays up.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir;
			String path = netConst.CDIR + getPackageName() + "/";

			Log.d("test", "path :" + path);
			dir = new File(path);
			// A missing package folder marks first start: create it and unpack the bundled zip;
			// goState stays 0 so nethandler runs the version check afterwards.
			if (!dir.exists()) {
				boolean isDirMade = false;
				try {
					isDirMade = dir.mkdirs();
					Log.d("test", "폴더 생성");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				if (UILApplication.getInstance().isIsdebug()) Log.d("test", path + "<<<initDatas F I R S T>>" + isDirMade);
				CopyAssets();
			} else {
				// Checks the same folder again without the trailing slash; when it exists, goState
				// becomes 1 and the version check starts at once.
				path = netConst.CDIR + getPackageName();
				dir = new File(path);
				if (!dir.exists()) {
					boolean isDirMade = dir.mkdirs();
					if (UILApplication.getInstance().isIsdebug()) Log.d("test", path + "<<<initDatas F I R S T>>" + isDirMade);
					CopyAssets();
				} else {
					goState = 1;
					netVerCheck();
				}
			}
		} else {
			Log.d("test", "no ExternalStorage");

		}
	}

	private void CopyAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		// A failed listing leaves files null.
		try {
			files = assetManager.list("zips");
		} catch (IOException e) {
			Log.e("test", e.getMessage());
		}
		// Each asset under zips is written to the single target zipfile.zip in the package folder.
		String path = netConst.CDIR + getPackageName() + "/";
		for (String filename : files) {
			Log.d("test", "File name => " + filename);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open("zips/" + filename);
				out = new FileOutputStream(path + "zipfile.zip");
				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				Log.e("test", e.getMessage());
			}
		}
		// Runs once after the loop; DecompressAST extracts into the package folder and, through
		// nethandler, continues to the version check.
		new DecompressAST(path + "zipfile.zip", path, _context).execute();
	}

	/**
	 * Copies in 1 KB chunks until read returns -1; both streams stay open, so the caller closes
	 * them.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Compares canonical paths so ".." and links are resolved first; e.g. base /a/b with target
	 * /a/b/../c resolves to /a/c and gives false, and /a/bc also gives false because a separator
	 * must follow the base. An IOException gives false.
	 */
	private boolean isWithinFolder(String baseDir, String target) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String dest = new File(target).getCanonicalPath();
			return dest.equals(base) || dest.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns true when the file existed, whatever delete() returned; a null or missing file gives
	 * false.
	 */
	private boolean deleteFiles(File files) {
		boolean ret = false;
		if (files != null && files.exists()) {
			files.delete();
			ret = true;
		}
		return ret;
	}

	/**
	 * Opens MainActivity with the service URL and fixed extras, without a transition animation,
	 * and finishes the splash so Back does not return to it.
	 */
	void NonetVerCheck() {
		Log.d(TAG, "NonetVerCheck: =====================");
		getSharedPreferences("userData", MODE_PRIVATE);

		Intent intent = new Intent(SplashScreen.this, MainActivity.class);
		intent.putExtra("url", getResources().getString(R.string.service_url));
		intent.putExtra("alim", "action");
		intent.putExtra("info", "no");
		intent.putExtra("back", "");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * With no connected network the version check is skipped and MainActivity opens directly.
	 */
	void netVerCheck() {
		if (UILApplication.getInstance().isIsdebug()) Log.d(TAG, "netVerCheck: =====================");
		if (haveNetworkConnection()) {
			// version check
			getVERJSON();
		} else {
			NonetVerCheck();
		}
	}

	MyDialog myDialog;

	@Override
	protected void onPause() {
		super.onPause();
		if (myDialog != null) myDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myDialog != null) myDialog.dismiss();
	}

	/**
	 * Exit prompt with only a Yes button; confirming finishes the activity and ends the whole
	 * process with System.exit(0).
	 */
	protected void cancleDialog() {

		Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.cancleDialog_title)).setIcon(R.mipmap.tkdkoreaicon).setMessage(getResources().getString(R.string.cancleDialog_content))
				.setPositiveButton(getResources().getString(R.string.yes_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog_count = 0; // reset
						SplashScreen.this.finish();
						System.exit(0);
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * Only networks whose type name is WIFI or MOBILE count; a connected network of any other type
	 * still yields false.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected()) haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected()) haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	@SuppressWarnings("deprecation")
	public void getVERJSON() {
		if (UILApplication.getInstance().isIsdebug()) {
			Log.d("test", "----------------------------getVERJSON");
		}

		Thread t = new Thread(new Runnable() {
			public void run() {
				String result = "";
				String getParam = "?cata_id=" + UILApplication.getInstance().getAppID();
				try {
					Log.d(TAG, vurl + getParam);
					URL url = new URL(vurl + getParam);
					HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
					// 3-second connect and read limits; a timeout lands in the catch, so the
					// message carries the exception text.
					httpConn.setReadTimeout(3000);
					httpConn.setConnectTimeout(3000);
					httpConn.setDoOutput(false);
					httpConn.setDoInput(true);
					httpConn.setRequestMethod("GET");
					httpConn.setUseCaches(false);

					httpConn.connect();

					InputStream is;
					// A non-200 reply is still read, from the error stream, but _isvchkNet=false
					// makes MyHandler skip parsing it.
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						is = httpConn.getInputStream();
						_isvchkNet = true;
					} else {
						is = httpConn.getErrorStream();
						_isvchkNet = false;
					}
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					StringBuilder builder = new StringBuilder();
					String str;
					while ((str = reader.readLine()) != null) {
						builder.append(str);
					}
					reader.close();
					httpConn.disconnect();
					result = builder.toString().trim();
				} catch (Exception e) {
					result = e.toString();
				}
				// Posting through mHandler brings the result back to the main thread, where
				// checkResponse creates dialogs and starts activities.
				Message msg = mHandler.obtainMessage(LOAD_SUCCESS, result);
				mHandler.sendMessage(msg);
			}
		});
		t.start();
	}

	void netErrorInverCheck() {
		if (UILApplication.getInstance().isIsdebug()) Log.d("version check=====", "netErrorInverCheck");
		NonetVerCheck();
	}

	/**
	 * Expects a JSON object with string fields path and version; a body that does not parse, or a
	 * missing field, opens MainActivity instead.
	 */
	private void checkResponse(String json) {
		if (UILApplication.getInstance().isIsdebug()) Log.d("test", "-----checkResponse");
		JSONObject jObject = null;
		try {
			jObject = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
			NonetVerCheck();
			return;
		}
		_isvchkNet = true;
		String _curAppName = UILApplication.getInstance().getAppName();
		_context.getSharedPreferences(_curAppName, MODE_PRIVATE);
		String _crtVer = UILApplication.getInstance().getAppVer();
		try {
			String zip_path = (String) jObject.get("path");
			String version = (String) jObject.get("version");
			if (UILApplication.getInstance().isIsdebug()) Log.d("test", version + "  ," + _crtVer + "  ," + zip_path);
			// An update is fetched only when path is non-empty and the stored app version, parsed
			// as a float, is lower than the server's; e.g. stored "1.0" and server "1.5" gives 1.0
			// < 1.5, so nver becomes "1.5" and the download starts. Other cases open MainActivity.
			if (!zip_path.isEmpty()) {
				if (Float.parseFloat(_crtVer) < Float.parseFloat(version)) {
					nver = version;
					downloadAndUnzipContent(zip_path);
				} else {
					NonetVerCheck();
				}
			} else {
				NonetVerCheck();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			NonetVerCheck();
		}
	}

	/**
	 * Shows a spinner, downloads url into zipfile.zip in the package folder, and in the completion
	 * callback unpacks it with DecompressAST, whose nethandler then records nver because goState
	 * is already 1.
	 */
	private void downloadAndUnzipContent(String url) {
		if (UILApplication.getInstance().isIsdebug()) Log.d("download check===0==", "downloadAndUnzipContent------------" + url);
		final ProgressDialog waitDialog = new ProgressDialog(SplashScreen.this);

		waitDialog.setMessage("업데이트중...");
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.show();
		final String path = netConst.CDIR + getPackageName() + "/zipfile.zip";
		if (UILApplication.getInstance().isIsdebug()) Log.d("download check====1=", "dirPath------------" + path);
		new DownloadFileAsync(path, this, new DownloadFileAsync.PostDownload() {
			@Override
			public void downloadDone(File file) {
				if (UILApplication.getInstance().isIsdebug()) Log.i(TAG, "file download completed");
				if (waitDialog != null) {
					waitDialog.dismiss();
				}
				final String spath = netConst.CDIR + getPackageName() + "/";
				// ppath is only logged; extraction goes into spath.
				final String ppath = netConst.ROOTPATH;
				if (UILApplication.getInstance().isIsdebug()) Log.d("unzip check=====", "unzip------------" + spath + "zipfile.zip" + " to:" + ppath);
				new DecompressAST(spath + "zipfile.zip", spath, _context).execute();
			}
		}).execute(url);
	}

	/**
	 * Sets the text and starts a fade from transparent to opaque over 550 ms that reverses
	 * forever; vs only switches visibility, the animation runs either way.
	 */
	void showMsgTxt(CharSequence ss, boolean vs) {
		stxt.setText(ss);
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(550);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stxt.startAnimation(anim);
		if (vs) stxt.setVisibility(View.VISIBLE);
		else stxt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Holds the activity weakly so a pending message does not keep a finished SplashScreen alive;
	 * a cleared reference drops the message.
	 */
	private class MyHandler extends Handler {
		private final WeakReference<SplashScreen> weakReference;

		public MyHandler(SplashScreen activity) {
			weakReference = new WeakReference<SplashScreen>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SplashScreen activity = weakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case LOAD_SUCCESS:
					String json = (String) msg.obj;
					if (UILApplication.getInstance().isIsdebug()) {
						Log.d("test", "json>--------->>" + json);
					}
					// A failed or non-200 request skips parsing and opens MainActivity.
					if (!_isvchkNet) {
						netErrorInverCheck();
					} else {
						checkResponse(json);
					}
					break;
			}
		}
	}

	/**
	 * Unpacks with UnzipUtility behind a spinner, then records nver as the app version and opens
	 * MainActivity directly, without nethandler.
	 */
	public class DecompressUpdates extends AsyncTask<Void, Integer, Integer> {

		private static final String TAG = "DecompressUpdates";
		private String location;
		private String zipFile;
		Context ctx;

		Dialog progressDialog1;

		ProgressDialog waitDialog;

		public DecompressUpdates(String zipFile, String location, Context cx) {
			this.zipFile = zipFile;
			this.location = location;
			ctx = cx;
			// Creates the target folder before any extraction.
			dirChecker("");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog = new ProgressDialog(_context);
			waitDialog.setMessage("카탈로그 구성중...");
			waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waitDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// size is never changed, so onPostExecute always receives 0.
			int size = 0;
			UnzipUtility u = new UnzipUtility();
			try {
				Log.d(TAG, "zipfile ====================>" + zipFile);
				Log.d(TAG, "location ====================?" + location);
				u.unzip(zipFile, location);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure nver falls back to the current version, so the saved version stays
				// unchanged.
				nver = UILApplication.getInstance().getAppVer();
			}
			if (UILApplication.getInstance().isIsdebug()) Log.d(TAG, "unzip Completed. 111111 " + result);
			return size;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (UILApplication.getInstance().isIsdebug()) Log.d(TAG, "Completed. Total size: " + result);
			// Unzip Finished Hide Progressbar
			if (waitDialog != null) waitDialog.dismiss();
			// Saves the version both in UILApplication and under "ver" in preferences named after
			// the app, then shows it.
			UILApplication.getInstance().setAppVer(nver);
			//Write check version
			String _crtVer = UILApplication.getInstance().getAppVer();
			String _curAppName = UILApplication.getInstance().getAppName();
			SharedPreferences setting = _context.getSharedPreferences(_curAppName, MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.putString("ver", _crtVer);
			editor.commit();
			vtxt.setText("v " + _crtVer);
			// Reset so a later run does not reuse the old version.
			nver = "0";
			final String rpath = netConst.CDIR + getPackageName() + "/";
			File zip = new File(rpath + "zipfile.zip");
			deleteFiles(zip);
			NonetVerCheck();
		}

		private void dirChecker(String dir) {
			File f = new File(location + dir);
			if (UILApplication.getInstance().isIsdebug()) Log.v(TAG, "dirChecker " + location + dir);

			if (!f.isDirectory()) f.mkdirs();
		}
	}

	/**
	 * Extracts zipFile into location with zip4j, advancing the progress ring per entry; when done
	 * it deletes the zip and after one second hands over to nethandler.
	 */
	public class DecompressAST extends AsyncTask<Void, Integer, Integer> {

		private static final String TAG = "Decompress";
		private String location;
		private String zipFile;
		Context ctx;

		public DecompressAST(String zipFile, String location, Context cx) {
			this.zipFile = zipFile;
			this.location = location;
			ctx = cx;
			dirChecker("");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Called on the main thread before doInBackground, so the ring is reset and visible
			// before the first progress update.
			_prog.setProgress(0);
			_prog.setVisibility(View.VISIBLE);
			_progText.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int extracted = 0;
			try {
				// Only ZipException is caught; on it nver is reset and the count reached so far is
				// returned.
				ZipFile zf = new ZipFile(zipFile);
				@SuppressWarnings("unchecked")
				List<FileHeader> fileHeaders = (List<FileHeader>) zf.getFileHeaders();
				_prog.setMax(fileHeaders.size());
				for (int i = 0; i < fileHeaders.size(); i++) {
					FileHeader fileHeader = fileHeaders.get(i);
					String fname = fileHeader.getFileName();
					// Entry names using backslashes are split into folder segments, the folders
					// are rebuilt under location, and the last segment is used as the file name.
					if (fname.contains("\\")) {
						fname = fname.replace("\\", "\\\\");
						String[] items = fname.split("\\\\");
						StringBuilder path = new StringBuilder(location);
						for (int s = 0; s < items.length - 1; s++) {
							path.append(File.separator).append(items[s]);

						}
						// An entry that would resolve outside location is skipped rather than
						// extracted.
						if (isWithinFolder(location, path.toString() + File.separator + items[items.length - 1])) {
							zf.extractFile(fileHeader, path.toString(), null, items[items.length - 1]);
						}
					} else {
						if (isWithinFolder(location, location + File.separator + fname)) {
							zf.extractFile(fileHeader, location);
						}
					}
					// Counts every processed entry, skipped ones included, so the ring reaches its
					// maximum; e.g. 3 headers publish 1, 2, 3.
					extracted = i + 1;
					publishProgress(extracted);

				}
				if (UILApplication.getInstance().isIsdebug()) {
					Log.d(TAG, "unzip Completed. Total size: " + result);
				}

			} catch (ZipException e) {
				e.printStackTrace();
				nver = UILApplication.getInstance().getAppVer();
			}
			if (UILApplication.getInstance().isIsdebug()) {
				Log.d(TAG, "unzip Completed. 111111 " + result);
			}
			return extracted;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			_prog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Report the number of extracted entries.
			if (UILApplication.getInstance().isIsdebug()) Log.d(TAG, "Completed. Total size: " + result);
			// Unzip Finished Hide Progressbar
			_prog.setProgress(0);
			_prog.setVisibility(View.INVISIBLE);
			_progText.setVisibility(View.INVISIBLE);
			final String rpath = netConst.CDIR + getPackageName() + "/";
			File zip = new File(rpath + "zipfile.zip");
			deleteFiles(zip);
			// The one-second delay keeps the finished ring on screen briefly before nethandler
			// continues.
			new Handler().postDelayed(new nethandler(), 1000);
		}

		private void dirChecker(String dir) {
			File f = new File(location + dir);
			if (UILApplication.getInstance().isIsdebug()) Log.v(TAG, "dirChecker " + location + dir);
			if (!f.isDirectory()) f.mkdirs();
		}
	}

	/**
	 * Runs after each DecompressAST: with goState 0 it starts the version check, otherwise it
	 * records nver and opens MainActivity.
	 */
	private class nethandler implements Runnable {
		@Override
		public void run() {
			if (goState == 0) {
				netVerCheck();
				// Set after netVerCheck returns; the request runs on its own thread, so this is
				// set before any later unpack reaches nethandler again.
				goState = 1;
			} else {
				// Same saving steps as DecompressUpdates.onPostExecute: app version, the "ver"
				// preference, the label, then nver reset.
				UILApplication.getInstance().setAppVer(nver);
				//Write check version
				String _crtVer = UILApplication.getInstance().getAppVer();
				String _curAppName = UILApplication.getInstance().getAppName();
				SharedPreferences setting = _context.getSharedPreferences(_curAppName, MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("ver", _crtVer);
				editor.commit();
				vtxt.setText("v " + _crtVer);
				nver = "0";
				NonetVerCheck();
			}
		}
	}
	/**
	 * Opens MainActivity with an empty URL for what 0 or the service URL for what 1; any other
	 * code sends only the back extra.
	 */
	Handler handlerloading = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			getSharedPreferences("userData", MODE_PRIVATE);
			Intent intent = new Intent(SplashScreen.this, MainActivity.class);
			switch (msg.what) {
				case 0:
					intent.putExtra("url", "");
					intent.putExtra("alim", "action");
					intent.putExtra("info", "no");
					break;
				case 1:
					intent.putExtra("url", getResources().getString(R.string.service_url));
					intent.putExtra("alim", "action");
					intent.putExtra("info", "no");
					break;
			}
			intent.putExtra("back", "");
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
			// Dismissed after finish() so the loading dialog does not outlive the activity.
			myDialog.dismiss();
		}
	};

	/**
	 * Message code 1 shows the exit prompt; other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 1:
					cancleDialog();
					break;
			}
		}
	};
}
