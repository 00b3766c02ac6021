package com.taldalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldalix.Phone;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GetRSSFeedTaskTest {

	private ArrayList<NewsCategoryItem> result;

	private final TaskListener listener = new TaskListener() {
		@Override
		public void onTaskStarted() {
		}

		@Override
		public void onTaskCompleted(ArrayList<NewsCategoryItem> items) {
			result = items;
		}

		@Override
		public void onDownloadCompleted(String downloaded) {
		}
	};

	@Before
	public void connect() throws Exception {
		Phone.connect();
	}

	private ArrayList<NewsCategoryItem> fetch(int fragmentId, String... urls) throws Exception {
		// not null, so that a task that never reports is told from one that reports null
		result = new ArrayList<>();
		URL[] feeds = new URL[urls.length];
		for (int i = 0; i < urls.length; i++) {
			feeds[i] = new URL(urls[i]);
		}
		new GetRSSFeedTask(listener, fragmentId).execute(feeds);
		Phone.runTasks();
		return result;
	}

	private static String links(NewsCategoryItem group) {
		StringBuilder links = new StringBuilder();
		for (NewsItem item : group.getNewsItems()) {
			links.append(item.getLink().replaceAll(".*/(news|ads.example)/", "")).append(' ');
		}
		return links.toString().trim();
	}

	@Test
	public void groupsSplitOnCategoryChangeAndAdsFollowGroupsAndEveryFifthItem() throws Exception {
		// the banner config first, as the splash screen does
		assertEquals(0, fetch(5, "http://feeds.example/mobileapps/banner/config.xml").size());

		ArrayList<NewsCategoryItem> home = fetch(1, "http://feeds.example/rss/home_en.php?sid=x");
		assertEquals(4, home.size());
		// a closing ad on each group while the home slot's two ads last; none after the last group
		assertEquals("ts-en-1.html home/1", links(home.get(0)));
		assertEquals("lh-en-1.html lh-en-2.html lh-en-3.html lh-en-4.html lh-en-5.html lh-en-6.html lh-en-7.html home/2", links(home.get(1)));
		assertEquals("ps-en-1.html ps-en-2.html", links(home.get(2)));
		assertEquals("hl-en-1.html hl-en-2.html", links(home.get(3)));
		assertEquals("AD", home.get(0).getNewsItems()[1].getCategory());

		// one group: the section's own ad slot after the fifth item
		ArrayList<NewsCategoryItem> general = fetch(2, "http://newsfeed.example/rss/ge_en.php?sid=x");
		assertEquals("ge-en-1.html ge-en-2.html ge-en-3.html ge-en-4.html ge-en-5.html general/1 ge-en-6.html ge-en-7.html", links(general.get(0)));
	}

	@Test
	public void adBlockInASectionFeedKeepsTheSectionsAdSlot() throws Exception {
		Phone.serve(Paths.get("src/test/resources/feeds"));

		ArrayList<NewsCategoryItem> general = fetch(2, "http://newsfeed.example/rss/ge_ads.php");

		assertEquals("ge-en-1.html ge-en-2.html ge-en-3.html ge-en-4.html ge-en-5.html general/9 ge-en-6.html", links(general.get(0)));
	}

	@Test
	public void missingOrMalformedFeedGivesNull() throws Exception {
		assertNull(fetch(1, "http://feeds.example/rss/none.php"));
		// also when a later feed of the same task reads well
		assertNull(fetch(2, "http://feeds.example/rss/none.php", "http://newsfeed.example/rss/ge_en.php"));

		Phone.serve(Paths.get("src/test/resources/feeds"));
		assertNull(fetch(2, "http://newsfeed.example/rss/broken.php"));
		// the one bare ampersand that the feeds are known to carry is escaped before parsing
		assertEquals("Goods & Services tax collections rise", fetch(3, "http://newsfeed.example/rss/goods.php").get(0).getNewsItems()[0].getTitle());
	}
}
