/*
 * Builds a NewsExpandableAdapter directly over three hand-made groups and inspects the row views
 * it returns, checking that row layout and styling follow both the group's category and each
 * item's own category. The item and group helpers supply all the data, so no network or Phone
 * setup is used.
 */
package com.taldalix.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsExpandableAdapterTest {

	/**
	 * Derives summary and link from the title, so one argument gives each test item distinct text.
	 */
	private static NewsItem item(String title, String category) {
		NewsItem item = new NewsItem(title);
		item.setCategory(category);
		item.setSummary(title + " summary");
		item.setLink("http://newsfeed.example/news/" + title);
		return item;
	}

	private static NewsCategoryItem group(String category, NewsItem... items) {
		return new NewsCategoryItem(category, new ArrayList<>(Arrays.asList(items)));
	}

	@Test
	public void rowLayoutFollowsGroupAndItemCategory() {
		// A plain Activity supplies the context and resources the adapter inflates rows with.
		Activity activity = Robolectric.setupActivity(Activity.class);
		NewsItem photo = item("photo", "PS");
		photo.setPhotoCaption("caption");
		NewsExpandableAdapter adapter = new NewsExpandableAdapter(activity, new NewsCategoryItem[] {
				group("PS", photo),
				group("TS", item("top", "TS")),
				group("GE", item("first", "GE"), item("beforeAd", "GE"), item("", "AD"), item("last", "GE"))});
		// Rows expected to be highlighted must match this colour resource exactly.
		int red = activity.getResources().getColor(R.color.red);

		// PS and TS groups use the newslist2 row layout: a PS row shows its photo caption and a TS
		// row its summary, both with red titles.
		View photoRow = adapter.getChildView(0, 0, true, null, null);
		TextView photoTitle = photoRow.findViewById(R.id.newslist2_title);
		assertEquals(red, photoTitle.getCurrentTextColor());
		assertEquals(View.VISIBLE, photoRow.findViewById(R.id.newslist2_photocap).getVisibility());

		View topRow = adapter.getChildView(1, 0, true, null, null);
		assertEquals(red, ((TextView) topRow.findViewById(R.id.newslist2_title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, topRow.findViewById(R.id.newslist2_summary).getVisibility());

		// GE rows use the plain layout, with the summary gone and the separator visible;
		// isLastChild is false here so only position decides the separator.
		View plainRow = adapter.getChildView(2, 0, false, null, null);
		assertEquals(View.GONE, plainRow.findViewById(R.id.newslist_summary).getVisibility());
		assertEquals(View.VISIBLE, plainRow.findViewById(R.id.newslist_news_separator).getVisibility());
		// a plain row hides its separator before an ad
		assertEquals(View.GONE, adapter.getChildView(2, 1, false, null, null).findViewById(R.id.newslist_news_separator).getVisibility());

		// The AD item inflates an ad row holding an image and none of the news row's views.
		View adRow = adapter.getChildView(2, 2, false, null, null);
		assertNotNull(adRow.findViewById(R.id.newslist_ad_image));
		assertNull(adRow.findViewById(R.id.newslist_title));
	}
}
