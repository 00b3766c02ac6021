/*
 * Shows the youth news section as an expandable list of NewsCategoryItem groups, all expanded.
 * onCreateView first fills the list from cached youth data in the holder returned by
 * App.getDataHolder, then starts a GetRSSFeedTask that reports back through the TaskListener
 * callbacks. onTaskCompleted rebuilds the adapter from the results and writes them back to that
 * holder. The isTaskRunning and isRadioConnecting flags share one progress overlay: while the feed
 * loads, the loading text wins, and once it ends the radio prompt stays if the radio is still
 * connecting. The instance is retained, so both flags survive a configuration change.
 */
package com.taldalix.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;
import com.taldalix.ui.activities.NewsMainActivity;
import com.taldalix.ui.adapters.NewsExpandableAdapter;
import com.taldalix.util.Constants;
import com.taldalix.util.DataHolder;
import com.taldalix.util.GetRSSFeedTask;
import com.taldalix.util.TaskListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class YouthFragment extends Fragment implements TaskListener {

	@SuppressWarnings("unused")
	private static final String TAG = "YouthFragment";

	private ExpandableListView expListView;
	private NewsExpandableAdapter newsExpandAdapter;
	private GetRSSFeedTask rssTask;
	private RelativeLayout progressLayout;
	private TextView progressText;	
	/**
	 * Set in onTaskStarted and cleared on completion, on cancelTask or when there is no network;
	 * while true, getRSSFeed starts no second task and showProgress leaves the overlay alone.
	 */
	private boolean isTaskRunning = false;
	/**
	 * Changed by showProgress; it keeps the overlay up after the feed finishes, and cancelTask or
	 * a missing network clears it.
	 */
	private boolean isRadioConnecting = false;
	private DataHolder dataHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retain this fragment
		setRetainInstance(true);
	}

	@Override
	public void onActivityCreated(Bundle state) {		
		// Runs after onCreateView, so progressLayout is already bound to the new view; its
		// visibility is restored from the flags the retained instance kept.
		super.onActivityCreated(state);

		// task is running
		if (isTaskRunning) {
			progressLayout.setVisibility(View.VISIBLE);
		}

		// radio is connecting
		if (isRadioConnecting) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {					
		View rootView = inflater.inflate(R.layout.fragment_youth, container,
				false);

		progressLayout = (RelativeLayout) rootView.findViewById(R.id.fyouth_progress_container);
		progressText = (TextView) rootView.findViewById(R.id.fyouth_progresstext);
		Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), Constants.CUSTOM_FONT);
		progressText.setTypeface(regularFont);
		
		expListView = (ExpandableListView) rootView.findViewById(R.id.fyouth_expandlist);		
		expListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The adapter maps the clicked positions to a NewsItem, and its category picks the
				// route: a category of "ad" in any letter case matches NEWS_CAT_AD and goes to
				// gotoAdLink, any other category opens inside the news fragment.
				NewsItem rssItem = newsExpandAdapter.getChild(groupPosition, childPosition);
				String link = rssItem.getLink();

				// The cast requires NewsMainActivity as the host; any other activity throws
				// ClassCastException here.
				NewsMainActivity activity = (NewsMainActivity) getActivity();

				// ad
				if (Constants.NEWS_CAT_AD.equalsIgnoreCase(rssItem.getCategory())) {
					activity.gotoAdLink(link);
				} else {
					activity.showNewsFragment(rssItem.getRedTitleFromCategory(), rssItem.getGreyTitleFromCategory(), link);
				}

				// Returning true marks the click as handled.
				return true;
			}
		});

		dataHolder = App.getDataHolder();

		// set up list adapter
		if (dataHolder != null) {

			// Cached sections from an earlier load show at once; a null or empty array leaves the
			// list without an adapter until the feed returns.
			NewsCategoryItem[] rssItems = dataHolder.getNewsData(Constants.YOUTH);

			if (rssItems != null && rssItems.length > 0) {

				int groupCount = rssItems.length;

				newsExpandAdapter = new NewsExpandableAdapter(this.getActivity(), rssItems);
				expListView.setAdapter(newsExpandAdapter);

				// expand all sections
				for (int i = 0; i < groupCount; i++) {
					expListView.expandGroup(i);
				}

			}
		}

		// get the RSS feed
		getRSSFeed();

		return rootView;
	}	

	@Override
	public void onDownloadCompleted(String url) {
		// do nothing
	}

	@Override
	public void onTaskStarted() {

		isTaskRunning = true;

		progressText.setText(R.string.prompt_loading);
		progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> results) {

		// A null list counts as zero sections, so a failed fetch only updates the overlay and
		// keeps whatever list is shown.
		int numSections = (results == null) ? 0 : results.size();

		// radio is connecting
		if (isRadioConnecting) {
			// The radio may have started connecting while the feed loaded; its prompt replaces the
			// loading text instead of the overlay being hidden.
			progressText.setText(R.string.prompt_radio_connecting);						
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);		
		}

		isTaskRunning = false;

		// set up list adapter
		if (numSections > 0) {

			// The adapter and setNewsData both take arrays, so the list is copied into one;
			// setNewsData then makes its own copy.
			NewsCategoryItem[] rssItems = new NewsCategoryItem[numSections];

			for (int i = 0; i < numSections; i++) {
				rssItems[i] = results.get(i);
			}			

			newsExpandAdapter = new NewsExpandableAdapter(this.getActivity(), rssItems);
			expListView.setAdapter(newsExpandAdapter);

			if (dataHolder != null) {
				dataHolder.setNewsData(rssItems, Constants.YOUTH);
			}

			// expand all sections
			for (int i = 0; i < numSections; i++) {
				expListView.expandGroup(i);
			}
		}
	}

	public void getRSSFeed() {

		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		boolean isNetworkAvailable = (netInfo != null && netInfo.isConnectedOrConnecting());

		// With a network but isTaskRunning true, the call does nothing, so two fetches never
		// overlap.
		if (isNetworkAvailable && !isTaskRunning) {

			URL url = null;			
			// The language preference defaults to 0, which equals LANG_ENGLISH, so an unset
			// preference picks the English feed; any other value picks URL_YOUTH_MY.
			int lang = getActivity().getSharedPreferences(Constants.PREFS, 0).getInt(Constants.PREFS_LANG, 0);			

			rssTask = new GetRSSFeedTask(this, Constants.YOUTH);
			// specify task type based on language
			try {
				url = (lang == Constants.LANG_ENGLISH) ? new URL(Constants.URL_YOUTH_EN) : new URL(Constants.URL_YOUTH_MY);
				// Reached only when the URL parses; a MalformedURLException leaves the new task
				// unstarted and isTaskRunning false.
				rssTask.execute(url); 
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		// network is not available
		else if (!isNetworkAvailable) {

			// Without a network both flags are reset and the overlay hidden, so a pending radio
			// prompt disappears too.
			isTaskRunning = false;
			isRadioConnecting = false;
			progressLayout.setVisibility(View.GONE);

			Toast.makeText(getActivity(), R.string.prompt_no_network, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show radio progress message and UI
	 * @param show
	 */
	public void showProgress(boolean show, int promptStringId) {

		// flag radio connecting
		isRadioConnecting = show;

		// update UI if task not running
		if (!isTaskRunning) {
			// While the feed loads only the flag changes; onTaskCompleted reads it later to choose
			// between the radio prompt and hiding the overlay.
			if (show) {
				progressText.setText(promptStringId);
				progressLayout.setVisibility(View.VISIBLE);
			} else {
				progressLayout.setVisibility(View.GONE);
			}
		}		
	}


	public void cancelTask() {
		// Both flags are cleared directly here, and the overlay is left as it is.
		if (isTaskRunning && rssTask != null) {
			rssTask.cancel(true);
			isTaskRunning = false;
			isRadioConnecting = false;
		}
	}
}
