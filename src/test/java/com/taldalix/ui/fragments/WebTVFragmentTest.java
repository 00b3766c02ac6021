/*
 * Robolectric tests of the web TV page reached from the home screen's TV button: the video view
 * gets the live stream URL, and its play and stop buttons start and stop it, including a stop
 * while the stream is still preparing. The tests fire the video view's prepared listener
 * themselves to mark the stream ready. Offline, the same button lands on the main news fragment
 * with a no-network toast instead.
 */
package com.taldalix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.ui.activities.MainActivity;
import com.taldalix.ui.activities.NewsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WebTVFragmentTest {

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	/**
	 * Starts MainActivity with a null intent, taps TV and returns the NewsMainActivity that the
	 * tap started, through Phone.follow.
	 */
	private static NewsMainActivity openTvFromHome() throws Exception {
		MainActivity home = Phone.start(MainActivity.class, null);
		home.findViewById(R.id.home_button_tv).performClick();
		return (NewsMainActivity) Phone.follow(home);
	}

	@Test
	public void homeTvButtonPlaysStreamWithPlayAndStop() throws Exception {
		NewsMainActivity activity = openTvFromHome();

		VideoView video = activity.findViewById(R.id.webtv_videoview);
		assertEquals("http://webtv.example/live/tv_hq.m3u8", shadowOf(video).getVideoURIString());
		// a stop while the stream is still preparing lets go of it
		activity.findViewById(R.id.webtv_button_stop).performClick();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		activity.findViewById(R.id.webtv_button_play).performClick();
		// the phone has the stream ready
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());

		// A second stop and play cycle checks that a stopped playing stream can start again, each
		// play needing its own prepared callback.
		activity.findViewById(R.id.webtv_button_stop).performClick();
		assertFalse(video.isPlaying());
		activity.findViewById(R.id.webtv_button_play).performClick();
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
	}

	@Test
	public void offlineShowsLatestNewsAndToast() throws Exception {
		MainActivity home = Phone.start(MainActivity.class, null);
		// Going offline before the tap must send the app to MainFragment with the no-network toast
		// rather than to the TV page.
		Phone.goOffline(home);
		home.findViewById(R.id.home_button_tv).performClick();
		NewsMainActivity activity = (NewsMainActivity) Phone.follow(home);

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
		assertEquals(activity.getString(R.string.prompt_no_network), ShadowToast.getTextOfLatestToast());
	}
}
