/*
 * Fetches feed data at start-up before opening the main screen, as a chain of downloads: first the
 * banner config, then the home feed, with an empty breaking-news result also falling back to the
 * home feed. Each request goes through getRSSFeed, which records the requested id in dataId and
 * starts a GetRSSFeedTask with this activity as listener. The task reports back through
 * onTaskStarted and onTaskCompleted, and onTaskCompleted reads dataId to decide what the result
 * holds and what to load next. Parsed categories go into App's DataHolder, and proceed ends the
 * chain once data is stored, once the home feed comes back empty, or at once when there is no
 * connection.
 */
package com.taldalix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.util.DataHolder;
import com.taldalix.util.GetRSSFeedTask;
import com.taldalix.util.TaskListener;
import com.taldalix.util.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity implements TaskListener {

    private static final String TAG = "SplashActivity";
    /**
     * Id of the most recent request; every getRSSFeed call overwrites it, and onTaskCompleted
     * reads it back to interpret the result.
     */
    private int dataId;
    /**
     * Only the task's onTaskStarted callback sets this and onTaskCompleted clears it, so it blocks
     * a second download while one is in flight.
     */
    private boolean isTaskRunning = false;
    private GetRSSFeedTask rssTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // start with the config file (data id 5)
        getRSSFeed(Constants.AD);
    }

    /**
     * Finishing after startActivity keeps Back from returning to the splash, and
     * FLAG_ACTIVITY_CLEAR_TOP drops any activities stacked above an existing MainActivity.
     */
    private void proceed(){
        Log.v(TAG, "proceed()");
        // start main activity and finish this activity
        Intent intent = new Intent(SplashActivity.this, MainActivity.class)
            .putExtra("refresh_flag", 0)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    } // proceed()
 
    private void getRSSFeed(int dataId){
        // check if device has Internet connection and task not running
        Log.v(TAG, "getRSSFeed() STARTS");
        this.dataId = dataId;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // first.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(isConnected && !isTaskRunning){
            Log.v(TAG, "getRSSFeed() IS CONNECTED TO INTERNET");
            Log.v(TAG, "getRSSFeed() task not running yet");
            rssTask = new GetRSSFeedTask(this, this.dataId);

            try {
                // 5: config file, 0: breaking news, otherwise: home feed
                URL url = null;
                if(this.dataId == Constants.AD){
                    url = new URL("http://feeds.example/mobileapps/banner/config.xml");
                } else if(this.dataId == Constants.BREAKING){
                    url = new URL("http://feeds.example/rss/brknews.php?sid=example");
                }else{
                    url = new URL("http://feeds.example/rss/home_en.php?sid=example");
                }
                Log.v(TAG, "getRSSFeed() url: " + url.toString());
                rssTask.execute(url);
                // task will start calling onTaskStarted and finish calling onTaskCompleted 
            } catch (MalformedURLException e) {
                Log.v(TAG, "getRSSFeed() MalformedURLException: " + e.toString());
                e.printStackTrace();
            }
        }else if(isConnected){
            // A request made while a task is running is dropped without calling proceed, so every
            // caller must clear isTaskRunning before chaining, as onTaskCompleted does.
            Log.v(TAG, "getRSSFeed() IS CONNECTED TO INTERNET but isTaskRunning TRUE");
        }else{
            Log.v(TAG, "getRSSFeed() IS NOT CONNECTED TO INTERNET");
            proceed();
        }
    } // getRSSFeed()

    @Override
    public void onDownloadCompleted(String downloadType) {

    }

    //---------- implements TaskListener

    @Override
    public void onTaskStarted() {
        Log.v(TAG, "onTaskStarted()");
        isTaskRunning = true;
    }

    @Override
    public void onTaskCompleted(ArrayList<NewsCategoryItem> result) {
        // The config result is not stored here; the flag is cleared before chaining so the guard
        // in getRSSFeed lets the home-feed request through.
        if(this.dataId == Constants.AD){
            isTaskRunning = false;
            getRSSFeed(Constants.HOME);
        }else{
            // A null result counts as size 0, so a failed download takes the same fallback as a
            // feed with no categories.
            int cat_size = (  (result == null) ? 0 : result.size() );
            Log.v(TAG, "onTaskCompleted() result: " + cat_size);
            isTaskRunning = false;

            // An empty breaking-news result falls back to the home feed; an empty home feed opens
            // MainActivity with whatever the data holder already holds.
            if ( cat_size > 0 ) {
                // save data holder
                DataHolder dataHolder = App.getDataHolder();

                if(this.dataId == Constants.BREAKING) {
                    // convert ArrayList<NewsCategoryItem> to NewsCategoryItem[]
                    NewsCategoryItem[] listNewsCategoryItem = new NewsCategoryItem[cat_size];
                    for (int i = 0; i < cat_size; i++) {
                        listNewsCategoryItem[i] = result.get(i);
                    }
                    dataHolder.setNewsData(listNewsCategoryItem, Constants.BREAKING);
                }else{
                    // convert ArrayList<NewsCategoryItem> to NewsCategoryItem[]
                    NewsCategoryItem[] listNewsCategoryItem = new NewsCategoryItem[cat_size];
                    // Copies the home feed and also stores any category named "LH"
                    // (case-insensitive) on its own as the breaking data; if several match, each
                    // overwrites the last, so the final match wins.
                    for (int i = 0; i < cat_size; i++) {
                        listNewsCategoryItem[i] = result.get(i);

                        // search for Latest Headlines
                        if ("LH".equalsIgnoreCase(listNewsCategoryItem[i].getCategoryName())) {
                            Log.v(TAG, "onTaskCompleted() FOUND Latest Headlines news");
                            NewsCategoryItem[] news = {listNewsCategoryItem[i]};
                            dataHolder.setNewsData(news, Constants.BREAKING);
                        }
                    }
                    dataHolder.setNewsData(listNewsCategoryItem, Constants.HOME);
                }
                
                proceed();
            }else if(this.dataId != Constants.HOME){
                // no data received, load the home feed
                getRSSFeed(Constants.HOME);
            }else{
                proceed();
            }
        }
    } // onTaskCompleted()

} // class SplashActivity
