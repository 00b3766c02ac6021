/*
 * Robolectric tests that reach NewsMainActivity as a user does, from SplashActivity through the
 * home screen's News button, and then drive it by drawer taps, list clicks, menu items, back
 * presses and a recreate. The static helpers hold that path and the list lookups; clickChild and
 * Phone.tapDrawerItem drain the background executor and main looper after acting, so each assert
 * sees a finished load. Every test begins at Phone.connect, so the stub server answers and nothing
 * from an earlier test is cached.
 */
package com.taldalix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.ui.adapters.NewsExpandableAdapter;
import com.taldalix.ui.fragments.GeneralFragment;
import com.taldalix.ui.fragments.NewsFragment;
import com.taldalix.ui.fragments.YouthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsMainActivityTest {

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	/** From the launcher to the home screen's News button, as a user gets there. */
	static NewsMainActivity openNews() throws Exception {
		// Phone.follow returns null when nothing was started, which would fail at the click below
		// rather than at the cast.
		MainActivity main = (MainActivity) Phone.follow(Phone.start(SplashActivity.class, new Intent()));
		main.findViewById(R.id.home_button_news).performClick();
		return (NewsMainActivity) Phone.follow(main);
	}

	static NewsExpandableAdapter adapter(NewsMainActivity activity, int listId) {
		// Looked up afresh on each call, so a test can compare the adapter from before a refresh
		// with the one after.
		return (NewsExpandableAdapter) ((ExpandableListView) activity.findViewById(listId)).getExpandableListAdapter();
	}

	static void clickChild(NewsMainActivity activity, int listId, int group, int child) {
		ExpandableListView list = activity.findViewById(listId);
		// performItemClick needs a flat position, so the group and child indexes are packed first
		// and then mapped through the list's getFlatListPosition.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		Phone.runTasks();
	}

	@Test
	public void sectionShowsGroupedFeedWithDateAdAndCopyright() throws Exception {
		NewsMainActivity activity = openNews();
		Phone.tapDrawerItem(activity, R.id.nav_general);

		ExpandableListView list = activity.findViewById(R.id.fgeneral_expandlist);
		NewsExpandableAdapter adapter = adapter(activity, R.id.fgeneral_expandlist);
		assertEquals(1, adapter.getGroupCount());
		// Called directly with no convertView, so a new header view is built for inspection.
		View group = adapter.getGroupView(0, true, null, list);
		assertEquals("General", ((TextView) group.findViewById(R.id.cat_title_red)).getText().toString());
		assertEquals("News", ((TextView) group.findViewById(R.id.cat_title_grey)).getText().toString());
		// Compared with App.getCurrentDateString, so the check holds on whatever day the test
		// runs.
		assertEquals(App.getCurrentDateString(), ((TextView) group.findViewById(R.id.cat_text_date)).getText().toString());
		// seven items and the general ad after the fifth
		assertEquals(8, adapter.getChildrenCount(0));
		// Index 5 is the sixth child, the ad placed right after the fifth item, so its link is an
		// ad link rather than a news link.
		assertEquals("http://ads.example/general/1", adapter.getChild(0, 5).getLink());
		View last = adapter.getChildView(0, 7, true, null, list);
		assertEquals(View.VISIBLE, last.findViewById(R.id.newslist_layout_bottom).getVisibility());
		assertTrue(((TextView) last.findViewById(R.id.newslist_copyright)).getText().toString().endsWith("Taldalix. All rights reserved."));
	}

	@Test
	public void sectionShowsCacheFirstRefreshesAndToastsOffline() throws Exception {
		NewsMainActivity activity = openNews();
		Phone.tapDrawerItem(activity, R.id.nav_business);
		NewsExpandableAdapter loaded = adapter(activity, R.id.fbusiness_expandlist);

		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		Phone.runTasks();
		NewsExpandableAdapter refreshed = adapter(activity, R.id.fbusiness_expandlist);
		// The adapter taken before the refresh must differ from the one after it, so the refresh
		// installs a new adapter rather than updating the old one.
		assertNotSame(loaded, refreshed);
		assertEquals("Palm oil prices steady", refreshed.getChild(0, 0).getTitle());

		// Offline, moving away and back must still show the refreshed business items, which can
		// only come from the cache, while a toast reports no network.
		Phone.goOffline(activity);
		Phone.tapDrawerItem(activity, R.id.nav_general);
		Phone.tapDrawerItem(activity, R.id.nav_business);
		assertEquals("Palm oil prices steady", adapter(activity, R.id.fbusiness_expandlist).getChild(0, 0).getTitle());
		assertEquals(activity.getString(R.string.prompt_no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowOpensArticleBackReturnsAndAdOpensBrowser() throws Exception {
		NewsMainActivity activity = openNews();
		// Group 1, child 0 of the home list is expected to be the first latest headline; the click
		// replaces the content frame with a NewsFragment.
		clickChild(activity, R.id.fmain_expandlist, 1, 0);

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFragment);
		assertEquals("Latest", ((TextView) activity.findViewById(R.id.news_title_red)).getText().toString());
		assertEquals("Headlines", ((TextView) activity.findViewById(R.id.news_title_grey)).getText().toString());
		assertEquals(App.getCurrentDateString(), ((TextView) activity.findViewById(R.id.news_text_date)).getText().toString());
		// The article HTML is put in with loadDataWithBaseURL, so the shadow's last such call
		// holds the page body.
		String page = shadowOf((WebView) activity.findViewById(R.id.news_content_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<body><h1>Ringgit opens higher against the US dollar</h1>"));

		activity.onBackPressed();
		Phone.runTasks();
		// Back pops the article, leaving the home MainFragment in the content frame again.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName().equals("MainFragment"));

		// the top story group closes with the first home ad
		clickChild(activity, R.id.fmain_expandlist, 0, 1);
		// An ad row starts a browser intent instead of opening an article inside the app.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://ads.example/home/1"), view.getData());
	}

	@Test
	public void articleLoadingWhileTheScreenTurnsShowsItsDialogOnTheNewActivity() {
		// Built without the openNews path, so the activity starts with an intent carrying no
		// extras.
		ActivityController<NewsMainActivity> screen = Robolectric.buildActivity(NewsMainActivity.class, new Intent()).setup();
		Phone.runTasks();
		ExpandableListView list = screen.get().findViewById(R.id.fmain_expandlist);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		// Only the main looper is idled, not the background executor, so the article load is still
		// pending and its loading dialog stays up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();

		// recreate destroys this activity and builds a new one while the load is pending; the
		// asserts expect the old dialog closed, a different dialog showing for the new activity,
		// and that one closed once the task finishes.
		screen.recreate();

		assertFalse(loading.isShowing());
		assertNotSame(loading, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Phone.runTasks();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void languageItemSwitchesToMalayOnTheSameSection() throws Exception {
		NewsMainActivity activity = openNews();
		Phone.tapDrawerItem(activity, R.id.nav_youth);

		shadowOf(activity).clickMenuItem(R.id.action_lang);
		// The language item starts a new NewsMainActivity, which follow opens; lang 1 is then
		// expected in bernamaPrefs.
		NewsMainActivity malay = (NewsMainActivity) Phone.follow(activity);

		assertEquals(1, malay.getSharedPreferences("bernamaPrefs", Context.MODE_PRIVATE).getInt("lang", 0));
		Fragment section = malay.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(section instanceof YouthFragment);
		NewsExpandableAdapter adapter = adapter(malay, R.id.fyouth_expandlist);
		assertEquals("Karnival kerjaya graduan tarik ribuan", adapter.getChild(0, 0).getTitle());
		// The header date must read as a Malay weekday, day number, Malay month and four-digit
		// year.
		String date = ((TextView) adapter.getGroupView(0, true, null, null).findViewById(R.id.cat_text_date)).getText().toString();
		assertTrue(date, date.matches("(Isnin|Selasa|Rabu|Khamis|Jumaat|Sabtu|Ahad), \\d+ (Jan|Feb|Mac|Apr|Mei|Jun|Jul|Ogos|Sep|Okt|Nov|Dis) \\d{4}"));
	}

	@Test
	public void homeInDrawerAndBackOnSectionGoHomeWithRefresh() throws Exception {
		NewsMainActivity activity = openNews();
		// The drawer's home item starts MainActivity with refresh_flag 1.
		Phone.tapDrawerItem(activity, R.id.nav_home);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("refresh_flag", 0));

		// fragment_index 2 opens the General section directly; back from there starts MainActivity
		// and finishes this activity.
		NewsMainActivity section = Phone.start(NewsMainActivity.class, new Intent().putExtra("fragment_index", 2));
		assertTrue(section.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GeneralFragment);
		section.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
		assertTrue(section.isFinishing());
	}
}
