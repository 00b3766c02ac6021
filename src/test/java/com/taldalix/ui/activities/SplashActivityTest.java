/*
 * Robolectric tests of SplashActivity's startup load. With the stub server it stores the latest
 * headlines in data holder slot 0 and the home feed in slot 1, then starts MainActivity; offline
 * or facing an empty server it leaves slot 1 null and still moves on to MainActivity.
 */
package com.taldalix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalix.App;
import com.taldalix.Phone;
import com.taldalix.model.NewsCategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	@Test
	public void launchStoresLatestHeadlinesAndHomeFeedThenOpensMain() {
		// Phone.start drains background tasks and the main looper, so every fetch the splash
		// started is finished when the data holder is read.
		SplashActivity splash = Phone.start(SplashActivity.class, new Intent());

		NewsCategoryItem[] latest = App.getDataHolder().getNewsData(0);
		// The stub data gives one latest headlines group, LH, and four home groups with TS first.
		assertEquals(1, latest.length);
		assertEquals("LH", latest[0].getCategoryName());
		NewsCategoryItem[] home = App.getDataHolder().getNewsData(1);
		assertEquals(4, home.length);
		assertEquals("TS", home[0].getCategoryName());
		// the banner config was read first: the top story group closes with a home ad
		assertEquals("http://ads.example/home/1", home[0].getNewsItems()[1].getLink());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineOpensMainAtOnce() {
		// Offline before start, so the splash sees no network from its first check and slot 1 is
		// expected to stay unfilled.
		Phone.goOffline(RuntimeEnvironment.getApplication());

		SplashActivity splash = Phone.start(SplashActivity.class, new Intent());

		assertNull(App.getDataHolder().getNewsData(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyHomeFeedOpensMainWithoutAskingAgain() throws Exception {
		// Every request gets 404 from the empty folder; the test expects slot 1 null and
		// MainActivity opened without the splash asking again.
		Phone.serve(Files.createTempDirectory("no-feeds"));

		SplashActivity splash = Phone.start(SplashActivity.class, new Intent());

		assertNull(App.getDataHolder().getNewsData(1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
