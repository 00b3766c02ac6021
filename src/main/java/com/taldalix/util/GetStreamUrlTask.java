/*
 * Tells its TaskListener when it starts, then on a background thread fetches the first URL given
 * to execute and pulls the text of the first element whose tag matches the one chosen in the
 * constructor. That trimmed text, or null, reaches onDownloadCompleted on the main thread.
 */
package com.taldalix.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Download the streams XML and hand on the stream URL: the hls_hq of the stream for type 0 (Web
 * TV), the radio_url for type 1 (Radio)
 *
 */
public class GetStreamUrlTask extends AsyncTask<URL, Integer, String> {
	private static final String TAG = "GetStreamUrlTask";

	private final TaskListener listener;
	private final String urlTag;

	public GetStreamUrlTask(TaskListener listener, int type) {
		this.listener = listener;
		// Every type other than 0 picks the radio tag, not only 1.
		this.urlTag = (type == 0) ? Constants.XML_TAG_HLS_HQ : Constants.XML_TAG_RADIO_URL;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStarted();
	}

	@Override
	protected String doInBackground(URL... urls) {
		// null when the fetch or the parse fails
		InputStream input = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) urls[0].openConnection();
			input = connection.getInputStream();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(input, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Tag names compare ignoring case; the first match returns at once, and nextText
				// reads only that element's text, so later matches are never seen.
				if (eventType == XmlPullParser.START_TAG && urlTag.equalsIgnoreCase(parser.getName())) {
					return parser.nextText().trim();
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();

		} catch (XmlPullParserException e) {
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
		// Also reached when the document ends without any matching tag, not only after a caught
		// exception.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onDownloadCompleted(result);
	}
}
