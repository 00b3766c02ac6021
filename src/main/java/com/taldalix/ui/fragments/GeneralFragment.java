/*
 * Shows the general news tab as an expandable list of category groups, each opened to reveal its
 * news items. On view creation it first shows any categories already cached in the shared
 * DataHolder under the GENERAL slot, then starts a background RSS download for the feed that
 * matches the saved language. GetRSSFeedTask reports back through onTaskStarted and
 * onTaskCompleted, which toggle a progress overlay and replace and re-cache the list. Two flags,
 * one for a running download and one for a radio connection message, decide what that overlay
 * shows. The activity can also drive the overlay through showProgress and stop the download
 * through cancelTask.
 */
package com.taldalix.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;
import com.taldalix.ui.activities.NewsMainActivity;
import com.taldalix.ui.adapters.NewsExpandableAdapter;
import com.taldalix.util.DataHolder;
import com.taldalix.util.GetRSSFeedTask;
import com.taldalix.util.TaskListener;
import com.taldalix.util.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class GeneralFragment extends Fragment implements TaskListener {
	private static final String TAG = "GeneralFragment";
	
	private ExpandableListView expListView;
	private NewsExpandableAdapter newsExpandAdapter;
	private GetRSSFeedTask rssTask;
	private RelativeLayout progressLayout;
	private TextView progressText;
	private DataHolder dataHolder;
	/**
	 * Set in onTaskStarted and cleared on completion, cancel or lost network, this flag stops
	 * getRSSFeed from launching a second download while one is in progress.
	 */
	private boolean isTaskRunning = false;
	/**
	 * Set through showProgress, this flag keeps the overlay visible with a radio message after a
	 * download finishes, instead of hiding it.
	 */
	private boolean isRadioConnecting = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the flags, task and data holder across configuration
		// changes, while onCreateView still runs again and builds new views.
		setRetainInstance(true);
	}

	/**
	 * A freshly inflated overlay shows its layout default, so after a rebuild this reapplies
	 * visibility from the retained flags. onCreateView has already run by now, so progressLayout
	 * is set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// restore the progress bar if a task were running
		if (isTaskRunning)
			progressLayout.setVisibility(View.VISIBLE);
		
		// restore the progress bar for radio connecting message
		if (isRadioConnecting)
			progressLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_general, container, false);				
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.fgen_progress_container);
		progressText = (TextView) rootView.findViewById(R.id.fgen_progresstext);
		
		// get fonts
		Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
		progressText.setTypeface(regularFont);
		
		expListView = (ExpandableListView) rootView.findViewById(R.id.fgeneral_expandlist);
        
        // The list only has children after an adapter is set, so newsExpandAdapter is never null
        // when this listener runs.
        expListView.setOnChildClickListener(new  ExpandableListView.OnChildClickListener() {
            
        	@Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                NewsItem item = newsExpandAdapter.getChild(groupPosition, childPosition);
                String link = item.getLink();
                NewsMainActivity activity = (NewsMainActivity) getActivity();
                
                String category = item.getCategory();
                // The comparison ignores case, so "ad" also counts as an advertisement. A null
                // category falls to the news branch because equalsIgnoreCase returns false for
                // null.
                if ("AD".equalsIgnoreCase(category)) {
                	// category is advertisement, so goto the link
                	activity.gotoAdLink(link);
                }
                else {
	                // display the news in the details fragment
	                activity.showNewsFragment(
	                		item.getRedTitleFromCategory(), 
	            			item.getGreyTitleFromCategory(), 
	            			link);
                }
                // Returning true marks the click as handled, so the list does no default
                // child-click processing.
                return true;
            }
        });
        
        // gets news data from the arraylist/holder
		dataHolder = App.getDataHolder();
		if (dataHolder != null) {
			// Cached data from an earlier download fills the list at once, before the network
			// reply, and a null or empty slot leaves the list with no adapter.
			NewsCategoryItem[] items = dataHolder.getNewsData(Constants.GENERAL);
			if (items != null && items.length > 0) {
		    	int groupCount = items.length;
		    	// initialize the adapter with News data
		    	newsExpandAdapter = new NewsExpandableAdapter(getActivity(), items);
		    	expListView.setAdapter(newsExpandAdapter);
		    	// Expand all group items
		    	for (int i = 0; i < groupCount; i++) {
		    		// Every group is expanded by index, for example three categories produce calls
		    		// for 0, 1 and 2, so all items are visible without tapping.
		    		expListView.expandGroup(i);
		    	}
			}
		}
		
		// asynchronously downloads the RSS data/feed
		getRSSFeed();
				
		return rootView;
	}
	
	@Override
	public void onTaskStarted() {
		// The download task calls this when it begins. Setting the flag here, not in getRSSFeed,
		// is what blocks repeat requests from a rebuilt view.
		isTaskRunning = true;
		progressText.setText(R.string.prompt_loading);
		progressLayout.setVisibility(View.VISIBLE);
	}
		
	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> newsCategoryResult) {
		// A null result is treated the same as an empty one, so neither can throw in the loop
		// below.
		int groupCount = newsCategoryResult == null ? 0 : newsCategoryResult.size();
		
		// A pending radio connection takes over the overlay with the radio prompt, which is why
		// the overlay stays visible after loading ends.
		if (isRadioConnecting) {
			progressText.setText(R.string.prompt_radio_connecting);
			progressLayout.setVisibility(View.VISIBLE);
		}
		else {
			progressLayout.setVisibility(View.GONE);
		}
		
		isTaskRunning = false;
		// With zero categories the existing adapter and cached data are kept, so a failed or empty
		// download does not blank the list.
		if (groupCount > 0) {
			// converts arraylist to array
			NewsCategoryItem[] items = new NewsCategoryItem[groupCount];
			
			for (int i = 0; i < groupCount; i++) {
				items[i] = newsCategoryResult.get(i);
			}
			
			// initialize the adapter with News data
			newsExpandAdapter = new NewsExpandableAdapter(getActivity(), items);
			expListView.setAdapter(newsExpandAdapter);
			
			// Storing the array under the GENERAL slot lets the next onCreateView show this result
			// immediately.
			if (dataHolder != null)
				dataHolder.setNewsData(items, Constants.GENERAL);
			
			// Expand all group items
	        for (int i = 0; i < groupCount; i++) {
	        	expListView.expandGroup(i);
	        }
		}
	}
	
	@Override
	public void onDownloadCompleted(String result) {
		// not used here
	}
	
	/**
	 * This runs only while attached to an activity, because it uses getActivity for the
	 * connectivity service, preferences and the toast.
	 */
	public void getRSSFeed() {
		// gets connectivity info/status
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();        
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        
        // When connected but a download is already running, neither branch runs and the call does
        // nothing.
        if (isConnected && !isTaskRunning) {
            SharedPreferences pref = getActivity().getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);
    		// An unset preference reads as LANG_ENGLISH, and any other stored value selects the
    		// second feed.
    		int language = pref.getInt(Constants.PREFS_LANG, Constants.LANG_ENGLISH);
            // Uses the same id as the DataHolder slot for this tab.
            rssTask = new GetRSSFeedTask(this, Constants.GENERAL);
            
            // gets the RSS link based on the selected language
            URL url;
			try {
				if (language == Constants.LANG_ENGLISH)
					url = new URL("http://newsfeed.example/rss/ge_en.php?sid=YOUR_SID");
				else
					url = new URL("http://newsfeed.example/rss/ge_my.php?sid=YOUR_SID");
				rssTask.execute(url);
			} catch (MalformedURLException e) {
				// If the URL cannot be built, execute is never reached, so no task starts and the
				// flags and overlay stay as they were.
				e.printStackTrace();
			}  
	    }
        else if (!isConnected) {
	    	// Losing the network clears both flags and hides the overlay, so a radio message is
	    	// dropped along with loading.
	    	isTaskRunning = false;
	    	isRadioConnecting = false;
        	progressLayout.setVisibility(View.GONE);
	    	Toast.makeText(getActivity(), R.string.prompt_no_network, Toast.LENGTH_LONG).show();
	    } 
	}
	
	/**
	 * The radio flag is always recorded, but the overlay is changed only when no download is
	 * running. The radio prompt then appears later from onTaskCompleted, which uses its own string
	 * instead of resId.
	 */
	public void showProgress(boolean isRadio, int resId) {
		isRadioConnecting = isRadio;
		if (!isTaskRunning) {
			if (isRadioConnecting) {
				progressText.setText(resId);
				progressLayout.setVisibility(View.VISIBLE);
			}
			else {
				progressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public void cancelTask() {
		// Both flags are cleared only when a download was actually running, which allows the next
		// getRSSFeed call to start a new task.
		if (isTaskRunning && rssTask != null) {
			rssTask.cancel(true);
			isTaskRunning = false;
			isRadioConnecting = false;
		}
	}
}
