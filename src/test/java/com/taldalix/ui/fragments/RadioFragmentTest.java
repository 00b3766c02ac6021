/*
 * Robolectric tests of the radio page's playback life cycle: connecting, playing, pausing and
 * resuming on audio focus changes, stopping, releasing the player, surviving an activity restart
 * and giving way to web TV. ShadowMediaPlayer is told which stream URL the device can play, and
 * its create listener records every MediaPlayer the app makes, in order, so tests can check the
 * first or second player's state. openRadio opens the page, checks the connecting state, then
 * advances the main looper past the preparation delay so the player reaches playing. Media status
 * and radio mode are read as plain ints, and both are 0 after a stop.
 */
package com.taldalix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.ui.activities.NewsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

	/**
	 * Values of getMediaStatus while the player prepares and once it plays; a stopped or failed
	 * radio reports 0.
	 */
	private static final int CONNECTING = 1;
	private static final int PLAYING = 2;

	/** Every MediaPlayer that the app creates, in order. */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void connect() throws Exception {
		Phone.connect();
		// players is an instance field and JUnit makes a new test instance per test, so the list
		// starts empty each time; players.get(1) is thus the player made by a second play.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The phone's part: this device can play the radio stream that radio.xml names. */
	private static void deviceCanPlayRadio() {
		// MediaInfo gives a 60000 ms duration and a 500 ms preparation delay; a test that skips
		// this call sees the stream fail, as streamThatCannotPlayShowsRadioError does.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.example/live/radio24.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 500));
	}

	private static NewsMainActivity openRadio() {
		NewsMainActivity activity = Phone.start(NewsMainActivity.class, new Intent());
		Phone.tapDrawerItem(activity, R.id.nav_radio);
		// connecting: the stream URL is fetched and the player is preparing
		assertEquals(CONNECTING, activity.getMediaStatus());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.radio24_progress_container).getVisibility());
		// 500 ms equals the preparation delay, so after this idle the player has reported prepared
		// and started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return activity;
	}

	/**
	 * Reads whether the toolbar's stop item is visible, which the tests expect after playback
	 * starts and not after a stop.
	 */
	private static boolean stopShown(NewsMainActivity activity) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_stop).isVisible();
	}

	@Test
	public void radioStreamsWithFocusAndStopItem() {
		deviceCanPlayRadio();
		NewsMainActivity activity = openRadio();

		assertEquals(PLAYING, activity.getMediaStatus());
		assertEquals(View.GONE, activity.findViewById(R.id.radio24_progress_container).getVisibility());
		assertTrue(stopShown(activity));
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// A duration hint of AUDIOFOCUS_GAIN means the app asks for lasting focus, not transient
		// focus.
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);

		shadowOf(activity).clickMenuItem(R.id.action_stop);
		assertEquals(0, activity.getMediaStatus());
		assertEquals(0, activity.getRadioMode());
		assertFalse(stopShown(activity));
	}

	@Test
	public void focusLossPausesGainResumesAndStopReleasesAPausedPlayer() {
		deviceCanPlayRadio();
		NewsMainActivity activity = openRadio();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The listener from the app's last focus request lets the test send focus changes itself,
		// in the system's place.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(players.get(0).isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(players.get(0).isPlaying());
		// After a transient loss and a gain the radio mode is still 1, so a pause by focus loss
		// does not count as a stop.
		assertEquals(1, activity.getRadioMode());

		// A stop on a paused player must still release it, leaving the shadow in END, the state
		// after release.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		shadowOf(activity).clickMenuItem(R.id.action_stop);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void stopOrHomeWhileConnectingReleasesThePlayer() {
		deviceCanPlayRadio();
		NewsMainActivity activity = Phone.start(NewsMainActivity.class, new Intent());
		Phone.tapDrawerItem(activity, R.id.nav_radio);

		// Stop is tapped while still connecting; the idle then runs past the preparation delay and
		// the first player must still be in END with status 0.
		activity.findViewById(R.id.radio24_button_stop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(0, activity.getMediaStatus());

		// A second play builds a new player, players.get(1), which a back press while connecting
		// must also release.
		activity.findViewById(R.id.radio24_button_play).performClick();
		assertEquals(CONNECTING, activity.getMediaStatus());
		activity.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
	}

	@Test
	public void radioSurvivesLanguageRestart() throws Exception {
		deviceCanPlayRadio();
		NewsMainActivity activity = openRadio();

		shadowOf(activity).clickMenuItem(R.id.action_lang);
		// The language item leads to a new NewsMainActivity, which Phone.follow returns; the idle
		// lets the new player prepare before the checks.
		NewsMainActivity restarted = (NewsMainActivity) Phone.follow(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RadioFragment);
		assertEquals(PLAYING, restarted.getMediaStatus());
		assertEquals(1, restarted.getRadioMode());
	}

	@Test
	public void streamThatCannotPlayShowsRadioError() {
		// No deviceCanPlayRadio here, so the player cannot play the stream and the page must end
		// with the error toast, status 0 and a hidden overlay.
		NewsMainActivity activity = Phone.start(NewsMainActivity.class, new Intent().putExtra("fragment_index", 9));

		assertEquals(activity.getString(R.string.prompt_radio_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.getMediaStatus());
		assertEquals(View.GONE, activity.findViewById(R.id.radio24_progress_container).getVisibility());
	}

	@Test
	public void missingRadioXmlHidesTheOverlay() throws Exception {
		// Phone.serve is given a newly created, empty directory, so no radio.xml exists; the
		// overlay must still come down.
		Phone.serve(Files.createTempDirectory("no-feeds"));

		NewsMainActivity activity = Phone.start(NewsMainActivity.class, new Intent().putExtra("fragment_index", 9));

		assertEquals(View.GONE, activity.findViewById(R.id.radio24_progress_container).getVisibility());
	}

	@Test
	public void webTvStopsThePlayingRadio() {
		deviceCanPlayRadio();
		NewsMainActivity activity = openRadio();

		Phone.tapDrawerItem(activity, R.id.nav_webtv);

		// Opening web TV must reset the radio mode to 0 and give the video view the TV stream URL.
		assertEquals(0, activity.getRadioMode());
		assertEquals("http://webtv.example/live/tv_hq.m3u8", shadowOf((VideoView) activity.findViewById(R.id.webtv_videoview)).getVideoURIString());
	}
}
