/*
 * Drives the radio screen, while the hosting NewsMainActivity owns the stream itself, its radio
 * mode and its media status. When the view is created with the radio off and idle, getStreamingURL
 * fetches a stream address from a fixed XML URL through GetStreamUrlTask; onDownloadCompleted then
 * passes it to the activity and switches the radio on. Play and Stop are forwarded to the activity
 * the same way through turnRadio. The fragment itself only shows or hides a progress overlay, and
 * isLoading, kept on the retained instance, lets onActivityCreated restore that overlay after
 * recreation.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.ui.activities.NewsMainActivity;
import com.taldalix.util.GetStreamUrlTask;
import com.taldalix.util.TaskListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class RadioFragment extends Fragment implements TaskListener, View.OnClickListener
{
	private static final String TAG = "RadioFragment";
	/**
	 * Host activity, which owns playback; the cast requires a NewsMainActivity. Because the
	 * instance is retained, onActivityCreated reassigns it for each new activity.
	 */
	private NewsMainActivity activity; 
	private GetStreamUrlTask streamUrlTask;
	private String streamURL;	
	private boolean isLoading = false;
	/**
	 * Copy of the host's radio mode, read in onCreateView and compared there with the constants
	 * below.
	 */
	private int radioMode = RADIO_OFF;
	private RelativeLayout progressLayout;
	private ImageButton btnPlay, btnStop;
	private TextView progressText;
	
	/**
	 * These values are compared with the ints returned by the activity's getRadioMode and
	 * getMediaStatus, so they must match the values it uses.
	 */
	private static final int RADIO_OFF = 0;
	private static final int RADIO_ON = 1;
	
	private static final int MEDIA_IDLE = 0;
	private static final int MEDIA_CONNECTING = 1;
	private static final int MEDIA_PLAYING = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    activity = (NewsMainActivity) getActivity();
	    // This runs after onCreateView, so the visibility set here replaces the one chosen there.
	    // It follows isLoading, or a stream that the activity is still connecting.
	    if (isLoading || activity.getMediaStatus() == MEDIA_CONNECTING) {
	    	progressLayout.setVisibility(View.VISIBLE);
	    } else {
	    	progressLayout.setVisibility(View.GONE);
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_radio24, container, false);
		
		Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskRegular.ttf");
		Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskBold.ttf");
		
		TextView titleRed = (TextView) view.findViewById(R.id.radio24_title_red);
		titleRed.setTypeface(fontBold);
		
		TextView titleGrey = (TextView) view.findViewById(R.id.radio24_title_grey);
		titleGrey.setTypeface(fontRegular);
		
		TextView textDate = (TextView) view.findViewById(R.id.radio24_text_date);
		textDate.setTypeface(fontRegular);
		textDate.setText(App.getCurrentDateString());
		
		TextView textCopyright = (TextView) view.findViewById(R.id.radio24_copyright);
		textCopyright.setTypeface(fontRegular);
		String years = "" + Calendar.getInstance().get(Calendar.YEAR);     
		textCopyright.setText(getActivity().getString(R.string.copyright_symbol) + years + getActivity().getString(R.string.copyright_text));
		
		progressLayout = (RelativeLayout) view.findViewById(R.id.radio24_progress_container);
		
		progressText = (TextView) view.findViewById(R.id.radio24_progresstext);
		progressText.setTypeface(fontRegular);
		
		
		
		btnPlay = (ImageButton) view.findViewById(R.id.radio24_button_play);
		btnPlay.setOnClickListener(this);
		
		btnStop = (ImageButton) view.findViewById(R.id.radio24_button_stop);	
		btnStop.setOnClickListener(this);
		
		// Only fills the field when it is empty; on a recreated activity it still holds the
		// previous one until onActivityCreated runs.
		if (activity == null) {
	    	activity = (NewsMainActivity) getActivity();
	    }
		
		radioMode = activity.getRadioMode();		
		int mediaState = activity.getMediaStatus();
		// Radio off and idle: show the overlay and fetch a stream URL. Still connecting: keep the
		// overlay. Any other state, such as playing, hides it.
		if ((radioMode == RADIO_OFF) && (mediaState == MEDIA_IDLE)) 
		{
			progressLayout.setVisibility(View.VISIBLE);
			// Without a network, getStreamingURL only shows a toast and leaves isLoading false;
			// with the status idle, onActivityCreated then hides the overlay shown above.
			getStreamingURL();
		} else if (mediaState == MEDIA_CONNECTING) {
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
    public void onPause() 
    {
    	super.onPause();
    }
    
    @Override
    public void onStop() 
    {    	
    	super.onStop();    	
    }
    
    @Override
    public void onDestroy() 
    {	
    	super.onDestroy();    
    }
    
    /**
     * Records isLoading together with the overlay so onActivityCreated can restore it after
     * recreation; resourceId is read only when showing.
     */
    public void showProgress(boolean isShow, int resourceId)
    {
    	isLoading = isShow;
    	if (isShow) {
    		progressText.setText(resourceId);
        	progressLayout.setVisibility(View.VISIBLE);
    	} else {
    		progressLayout.setVisibility(View.GONE);
    	}
    	
    }
    
    @Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> resultsList) 
	{
		
	}
	
	@Override
	public void onTaskStarted() {
		
		isLoading = true;
		showProgress(isLoading, R.string.prompt_radio_connecting);			
	}
	
	@Override
	public void onDownloadCompleted(String result) 
	{
		// The result is stored even when empty, and turnRadio passes this field to the activity.
		streamURL = result;
		// A null or empty result starts no playback and hides the overlay.
		if(streamURL != null && !streamURL.isEmpty()) {
			turnRadio(RADIO_ON);
		} else {
			showProgress(false, R.string.prompt_radio_connecting);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.radio24_button_play:
			// Already playing: no overlay. Otherwise the overlay stays up while the activity
			// connects. turnRadio(RADIO_ON) is called in both cases.
			int state = activity.getMediaStatus();
			if (state == MEDIA_PLAYING) {
				progressLayout.setVisibility(View.GONE);
			} else {
				progressLayout.setVisibility(View.VISIBLE);
			}
			turnRadio(RADIO_ON);	
			break;
		case R.id.radio24_button_stop:
			progressLayout.setVisibility(View.GONE);
			turnRadio(RADIO_OFF);
			break;
		}
	}
	
	private void turnRadio(int mode)
	{
		if (activity == null) {
	    	activity = (NewsMainActivity) getActivity();
	    }
		
		// The URL is pushed before every mode change, including stop, and may still be null if no
		// fetch has completed.
		activity.setRadioURL(streamURL);		
		activity.turnRadio(mode);
	}
	
	public void getStreamingURL()
	{
		ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            
		// A fetch already under way makes this a no-op; without a network isLoading is cleared and
		// a toast is shown instead.
		if (isConnected && !isLoading) {
			streamUrlTask = new GetStreamUrlTask(this, 1);
			URL url;
            try 
            {				
				url = new URL("http://radio.example/xml/radio.xml");
				streamUrlTask.execute(url);
			} 
            catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}     
		} else if (!isConnected) {
			isLoading = false;
			Toast.makeText(getActivity(), R.string.prompt_no_network, Toast.LENGTH_LONG).show();
		}
	}
}
