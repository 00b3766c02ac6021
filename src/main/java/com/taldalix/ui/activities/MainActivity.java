/*
 * Home screen activity. On creation it registers the device for Google Cloud Messaging when Play
 * Services are present and no registration for the current app version is stored. It then warns
 * when there is no network, styles and wires the buttons and links, and fills a scrolling marquee
 * with headlines from the shared DataHolder. When launched with a positive refresh_flag extra it
 * downloads the home RSS feed through GetRSSFeedTask, whose TaskListener callbacks store the
 * parsed categories in the DataHolder and redraw the marquee. isTaskRunning and dataId are shared
 * between getRSSFeed and those callbacks.
 */
package com.taldalix.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.model.NewsItem;
import com.taldalix.util.DataHolder;
import com.taldalix.util.GetRSSFeedTask;
import com.taldalix.util.TaskListener;
import com.taldalix.util.gcm.RegisterApp;
import com.taldalix.util.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TaskListener {

	private static final String TAG = "MainActivity";

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final String TAGG = "GCMRelated";

    GoogleCloudMessaging gcm;

    String regid;

	/**
	 * Stops getRSSFeed from starting a second download. It is set true in onTaskStarted and
	 * cleared in both completion callbacks.
	 */
	private boolean isTaskRunning = false;
	private TextView textviewMarquee;
	private Button btnTV, btnNews;
	private ImageButton ibtnTwitter, ibtnFb, ibtnInstagram;
	private TextView textviewBernamaText, textviewBernamaLink;
	private DataHolder dataHolder;
	private GetRSSFeedTask rssTask;
	private ProgressBar progressBar;
	/**
	 * The feed the current download is for; onTaskCompleted reads it to decide where the results
	 * go.
	 */
	private int dataId;
	AtomicInteger msgId = new AtomicInteger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            // An empty string means there is no usable registration: either none is stored or it
            // was stored for another app version.
            regid = getRegistrationId(getApplicationContext());

            if (regid.equals("")){
                new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute();
            }
        }


        // Without a network the UI is still built, and the marquee then shows whatever the
        // DataHolder already holds.
        if(!isNetworkStatusAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Internet is not available", Toast.LENGTH_SHORT).show();
            showNoConnectionDialog();
        }
		
		Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/AlteHaasGroteskBold.ttf");
		
		TextView textviewHomeMessage = (TextView) findViewById(R.id.home_textview);
		textviewHomeMessage.setTypeface(boldFont);
		
		textviewMarquee = (TextView)findViewById(R.id.home_marquee);
		textviewMarquee.setTypeface(regularFont);
		// A marquee TextView scrolls only while it is selected.
		textviewMarquee.setSelected(true);
		
		textviewBernamaText = (TextView) findViewById(R.id.home_bernamalink_text);
		textviewBernamaText.setTypeface(boldFont);
		textviewBernamaText.setOnClickListener(this);
		
		textviewBernamaLink = (TextView) findViewById(R.id.home_bernamalink_url);
		textviewBernamaLink.setTypeface(boldFont);
		textviewBernamaLink.setOnClickListener(this);
		
		btnNews = (Button)findViewById(R.id.home_button_news);
		btnNews.setTypeface(regularFont);
		btnNews.setOnClickListener(this);
		
		btnTV = (Button)findViewById(R.id.home_button_tv);
		btnTV.setTypeface(regularFont);
		btnTV.setOnClickListener(this);
		
		ibtnTwitter = (ImageButton) findViewById(R.id.home_button_twitter);
		ibtnTwitter.setOnClickListener(this);

		ibtnFb = (ImageButton) findViewById(R.id.home_button_fb);
		ibtnFb.setOnClickListener(this);
		
		ibtnInstagram = (ImageButton) findViewById(R.id.home_button_instagram);
		ibtnInstagram.setOnClickListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.home_progressbar);
		progressBar.setVisibility(View.GONE);
		
		// The feed is downloaded only when the activity is launched with refresh_flag > 0.
		// Otherwise the marquee uses data already in the DataHolder.
		int refresh = getIntent().getIntExtra("refresh_flag", 0);
		if(refresh>0){
			getRSSFeed(Constants.HOME);
		}
		setMarquee();
	}
	
	@Override
	public void onClick(View view) {
		String url;
		switch (view.getId()) {
		case R.id.home_bernamalink_text:
			url = "http://www.taldalix.com";
			gotoUrl(url);
			break;
		case R.id.home_bernamalink_url:
			url = "http://www.taldalix.com";
			gotoUrl(url);
			break;
		case R.id.home_button_news:
			// reset the radio mode, since the app may not have been restarted
			((App)getApplication()).setCurrentRadioMode(0);
			// fragment_index 1 opens the news screen and 7 the TV screen. Both branches finish
			// this activity, so pressing back does not return here.
			Intent newsIntent = new Intent(MainActivity.this, NewsMainActivity.class);
			newsIntent.putExtra("fragment_index", 1);
			newsIntent.putExtra("radio_mode", 0);
			startActivity(newsIntent);
			finish();
			break;
		case R.id.home_button_tv:
			((App)getApplication()).setCurrentRadioMode(0);
			Intent tvIntent = new Intent(MainActivity.this, NewsMainActivity.class);
			tvIntent.putExtra("fragment_index", 7);
			tvIntent.putExtra("radio_mode", 0);
			startActivity(tvIntent);
			finish();
			break;
		case R.id.home_button_twitter:
			url = "https://twitter.com/bernamadotcom";
			gotoUrl(url);
			break;
		case R.id.home_button_fb:
			url = "http://www.facebook.com/bernamaofficial";
			gotoUrl(url);
			break;
		case R.id.home_button_instagram:
			url = "https://instagram.com/bernamayouth/";
			gotoUrl(url);
			break;
		}
	}
	
	/**
	 * When no app can handle the URL, ActivityNotFoundException is swallowed and the click does
	 * nothing.
	 */
	private void gotoUrl(String url){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try{
			startActivity(browserIntent);
		}catch(ActivityNotFoundException exc){
			
		}
	}
	
	/**
	 * Builds the marquee from the first category of data set 0. Each item contributes its title,
	 * or its summary when the title is blank, joined with two spaces and a bullet; items with
	 * neither are skipped. For example, titles "A", a blank one with summary "B", and "C" give "A
	 * • B  • C". With no DataHolder or no categories it shows prompt_no_network. If every item is
	 * blank the text is null, which clears the marquee.
	 */
	private void setMarquee(){
		
		if(dataHolder == null){
			dataHolder = App.getDataHolder();
		}
		
		String textToShow = null;
		int index = 0;
		if(dataHolder != null){
			NewsCategoryItem[] newsCatItems = dataHolder.getNewsData(index); 
			int size = newsCatItems == null ? 0 : newsCatItems.length;
			if(size>0){
				NewsItem[] items = newsCatItems[index].getNewsItems();
				int sizeItems = items == null ? 0 : items.length;
				textToShow = null;
				for(int i=0; i<sizeItems; i++){
					String str = items[i].getTitle();
					if(str == null || str.trim().length() == 0){
						str = items[i].getSummary();
					}
					if(str != null && str.trim().length() > 0){
						if(textToShow == null){
							textToShow = str;
						}
						else{
							textToShow += "  \u2022 "+str;
						}
					}
				}
			}
			else{
				textToShow = getString(R.string.prompt_no_network);
			}
			
		}
		else{
			textToShow = getString(R.string.prompt_no_network);
		}
		
		textviewMarquee.setText(textToShow);
	}
	
	/**
	 * Starts a download only when online and no task is running. When offline it shows a toast;
	 * when online but busy, the request is dropped without notice. BREAKING selects the
	 * breaking-news URL, and any other id selects the home feed.
	 */
	private void getRSSFeed(int id){
		
		dataId = id;
		
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if(isConnected && !isTaskRunning){
        	rssTask = new GetRSSFeedTask(this, dataId);
            try{
                URL url = dataId == Constants.BREAKING ? new URL("http://newsdata2.taldalix.com/rss/brknews.php?sid=madcat") : new URL("http://newsdata2.taldalix.com/rss/home_en.php?sid=madcat");
                rssTask.execute(url);
            }
            catch(MalformedURLException e){
            	e.printStackTrace();
			}
        }
        else if(!isConnected){
        	isTaskRunning = false;
			Toast.makeText(this, R.string.prompt_no_network, Toast.LENGTH_LONG).show();
        }
	}
	
	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem>arrayList) {
		int size = 0;
		if(arrayList != null){
			size = arrayList.size();
		}
		isTaskRunning = false;
		progressBar.setVisibility(View.GONE);
		// An empty or null result falls back to set 1. If set 1 comes back empty, the marquee keeps
		// what it shows.
		if(size > 0){
			if(dataHolder == null){ 
				dataHolder = App.getDataHolder();
			}
			
			// Breaking-news results replace the whole breaking set.
			if(dataId == Constants.BREAKING){ // if dataid is 0 or BreakingNews, 
				NewsCategoryItem[] data = new NewsCategoryItem[size];
				for(int i=0; i<size; i++){
					data[i] = arrayList.get(i);
				}
				dataHolder.setNewsData(data, Constants.BREAKING);
			}
			else{
				// if dataid is 1 which is normal news, only Latest Headline (LH) is used in Breaking News
				NewsCategoryItem[] data = new NewsCategoryItem[size];
				for(int i=0; i<size; i++){
					data[i] = arrayList.get(i);
					// Each LH category found overwrites the breaking set, so if there are several
					// the last one wins. The full list then becomes the home set.
					if("LH".equalsIgnoreCase(data[i].getCategoryName())){
						dataHolder.setNewsData(new NewsCategoryItem[]{data[i]}, Constants.BREAKING);
					}
				}
				dataHolder.setNewsData(data, Constants.HOME);
			}
			setMarquee();
		}
		else if(dataId != Constants.HOME){
			getRSSFeed(Constants.HOME);
		}
	}

	/**
	 * Download-only completions just clear the running flag and hide the progress bar.
	 */
	@Override
	public void onDownloadCompleted(String result) {
		isTaskRunning = false;
		progressBar.setVisibility(View.GONE);
	}

    /**
     * Any result other than SUCCESS, including errors the user could resolve, counts as
     * unavailable and skips GCM setup.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            return "";
        }
        // The Integer.MIN_VALUE default makes a missing stored version count as a mismatch with
        // the installed versionCode.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(getApplicationContext());
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * Registration data is kept in preferences named after this class, private to the app.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * If the package cannot find itself, the error is rethrown as a RuntimeException, which
     * propagates to the caller.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Always returns false. Settings opens the system settings screen, and Cancel or back only
     * dismisses the dialog.
     */
    public boolean showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(true);
        builder.setMessage(R.string.noNetworkText);
        builder.setTitle(R.string.noNetworkTitle);
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.show();
        return false;
    }

    /**
     * Unlike the check in getRSSFeed, this requires isConnected, so a connection still being set
     * up counts as unavailable.
     */
    private boolean isNetworkStatusAvailable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if (netInfos.isConnected())
                    return true;
        }
        return false;
    }
}
