/*
 * Downloads one URL to a fixed file path on a background thread, then passes the file to a
 * callback on the UI thread. doInBackground copies the response body in 4 KB chunks, and
 * onPostExecute hands the result to PostDownload.downloadDone.
 */
package net.solrivo.flipskr350;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileAsync extends AsyncTask<String, Integer, File> {
	private static final String TAG = "DownloadFileAsync";
	private final String path;
	private final PostDownload callback;

	public interface PostDownload {
		void downloadDone(File file);
	}

	public DownloadFileAsync(String path, Context context, PostDownload callback) {
		this.path = path;
		this.callback = callback;
	}

	@Override
	protected File doInBackground(String... urls) {
		File file = new File(path);
		try {
			// Only the first URL passed to execute is read.
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// An I/O failure is only logged. The File is still returned, so the callback runs
			// either way and has to check the file itself.
			Log.e(TAG, "download failed: " + urls[0], e);
		}
		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		callback.downloadDone(file);
	}
}
