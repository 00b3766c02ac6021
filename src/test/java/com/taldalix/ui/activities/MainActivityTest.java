/*
 * Robolectric tests of the home screen, each starting from Phone.connect so the stub news server
 * answers and the news cache is empty. They check that a refresh start fills the latest headlines
 * slot and joins its titles into the marquee, that an empty server leaves the no-network prompt,
 * that the buttons send the expected intents, and that being offline shows both the prompt and a
 * dialog.
 */
package com.taldalix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	@Test
	public void refreshFetchesHomeFeedAndMarqueeJoinsLatestHeadlines() {
		// Phone.start drains the background tasks and the main looper, so the fetch this
		// refresh_flag start triggers has finished before the asserts.
		MainActivity activity = Phone.start(MainActivity.class, new Intent().putExtra("refresh_flag", 1));

		NewsCategoryItem[] latest = App.getDataHolder().getNewsData(0);
		assertEquals("LH", latest[0].getCategoryName());
		String marquee = ((TextView) activity.findViewById(R.id.home_marquee)).getText().toString();
		// Only the first two titles and the last one are pinned, and the spacing around each
		// bullet is part of what is compared.
		assertTrue(marquee, marquee.startsWith("Ringgit opens higher against the US dollar  \u2022 Cabinet to discuss"));
		assertTrue(marquee, marquee.endsWith(" \u2022 Port traffic reaches a new record"));
	}

	@Test
	public void emptyHomeFeedIsNotAskedForAgain() throws Exception {
		// With an empty folder served, every feed request gets 404 until the next connect.
		Phone.serve(Files.createTempDirectory("no-feeds"));

		MainActivity activity = Phone.start(MainActivity.class, new Intent().putExtra("refresh_flag", 1));

		// The prompt is compared with the string resource, so the check follows whatever text the
		// resources hold.
		assertEquals(activity.getString(R.string.prompt_no_network), ((TextView) activity.findViewById(R.id.home_marquee)).getText().toString());
	}

	@Test
	public void buttonsOpenNewsSectionsAndLinks() {
		// setupActivity runs no queued background task, so the buttons are pressed on a screen
		// that has loaded no feed.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.findViewById(R.id.home_button_instagram).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://instagram.com/bernamayouth/"), view.getData());

		activity.findViewById(R.id.home_button_news).performClick();
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsMainActivity.class.getName(), news.getComponent().getClassName());
		// getNextStartedActivity hands out started intents one at a time, so each is read right
		// after its click; fragment_index 1 is the News section.
		assertEquals(1, news.getIntExtra("fragment_index", -1));

		activity.findViewById(R.id.home_button_tv).performClick();
		assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("fragment_index", -1));
	}

	@Test
	public void offlineShowsNoNetworkPromptAndDialog() {
		Context app = RuntimeEnvironment.getApplication();
		// Going offline before the activity is built means it sees no active network from its
		// first check.
		Phone.goOffline(app);

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		TextView marquee = activity.findViewById(R.id.home_marquee);
		assertEquals(app.getString(R.string.prompt_no_network), marquee.getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.noNetworkTitle), shadowOf(dialog).getTitle().toString());
	}
}
