package com.taldalix.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download file and store in local storage
 *
 */
public class DownloadFileTask extends AsyncTask<URL, Integer, String> {
	private static final String TAG = "DownloadFileTask";

	private final TaskListener listener;
	private String result;
	private File file;

	public DownloadFileTask(TaskListener listener, File file) {
		this.listener = listener;
		this.file = file;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected String doInBackground(URL... urls) {
		// Stays null unless at least one URL downloads completely; a later URL that truncates the
		// file and then fails resets it to null.
		result = null;
		int count = urls.length;
		for (int i = 0; i < count; i++) {
			fetchFile(urls[i]);
			// Progress is computed before i advances, so four URLs report 0, 25, 50 and 75, never
			// 100.
			publishProgress((int)(((float)i/(float)count) * 100));
			if (isCancelled()) break;
		}
		return (result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		setProgressPercent(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onDownloadCompleted(result);
	}

	private void setProgressPercent(Integer progress) {
	}

	private void fetchFile(URL url) {
		InputStream input = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			// A GET sends no body: output on would turn it into a POST on the phone.
			connection.setDoOutput(false);
			connection.connect();

			input = connection.getInputStream();
			// Every URL writes to the same file, truncating it, so only the last successful
			// download remains.
			fos = new FileOutputStream(this.file);
			// The file no longer holds an earlier download.
			result = null;
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len1);
			}
			fos.flush();
			fos.close();

			// Set only after the whole body has been written and the file closed.
			result = "OK";
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closed here as well, for a download that fails partway.
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
