/*
 * Runs GetStreamUrlTask on two stream descriptions and one missing file and reads the URL that the
 * task passes to onDownloadCompleted; type 0 yields the web TV stream and type 1 the radio stream.
 */
package com.taldalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldalix.Phone;
import com.taldalix.model.NewsCategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GetStreamUrlTaskTest {

	/**
	 * Starts as a value other than null, so a failed fetch that reports null can be told from a
	 * task that never reports.
	 */
	private String result = "not called";

	private final TaskListener listener = new TaskListener() {
		@Override
		public void onTaskStarted() {
		}

		@Override
		public void onTaskCompleted(ArrayList<NewsCategoryItem> items) {
		}

		@Override
		public void onDownloadCompleted(String downloaded) {
			result = downloaded;
		}
	};

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	private String fetch(int type, String url) throws Exception {
		new GetStreamUrlTask(listener, type).execute(new URL(url));
		// result is read only after Phone.runTasks, once the task's callback has had its chance to
		// run.
		Phone.runTasks();
		return result;
	}

	@Test
	public void webTvGivesHlsHqAndRadioGivesRadioUrl() throws Exception {
		assertEquals("http://webtv.example/live/tv_hq.m3u8", fetch(0, "http://webtv.example/mobiletv/streamXml.php"));
		assertEquals("http://radio.example/live/radio24.mp3", fetch(1, "http://radio.example/xml/radio.xml"));
	}

	@Test
	public void failedFetchGivesNull() throws Exception {
		// A missing XML file must report null, not leave result unchanged.
		assertNull(fetch(1, "http://radio.example/xml/none.xml"));
	}
}
