/*
 * Downloads the body of each given URL on a background thread and decodes it as UTF-8 text. The
 * shared result field holds the latest fetch, and onPostExecute hands it to the listener's
 * onDownloadCompleted.
 */
package com.taldalix.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download news data as text
 * 
 */
public class DownloadNewsTask extends AsyncTask<URL, Integer, String> {
	private static final String TAG = "DownloadNewsTask";

	private final TaskListener listener;
	private String result;

	public DownloadNewsTask(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected String doInBackground(URL... urls) {
		result = null;
		int count = urls.length;
		for (int i = 0; i < count; i++) {
			// Each URL overwrites result, so only the last URL's text reaches the listener, and a
			// failing last URL gives null even after earlier successes.
			result = fetchNews(urls[i]);
			// Progress is taken before counting the current URL: with 4 URLs it reports 0, 25, 50,
			// 75 and never 100.
			publishProgress((int)(((float)i/(float)count) * 100));
			if (isCancelled()) break;
		}
		return (result);
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onDownloadCompleted(result);
	}

	private String fetchNews(URL url) {
		// Reset first so that an IOException returns null, not text from an earlier URL.
		result = null;
		InputStream input = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			input = connection.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	        while ((len1 = input.read(buffer)) != -1) {
			   baos.write(buffer, 0, len1);
	        }
			byte[] byteData = baos.toByteArray();
			// Decoding waits until the whole body is buffered, so a multibyte character split
			// across two 1024-byte reads stays intact.
			result = new String(byteData, "UTF-8");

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
		}
		return (result);
	}
}
