/*
 * Plays a video stream in a VideoView. Each new view calls getStreamingURL, which asks
 * GetStreamUrlTask for the stream address from a fixed URL. onDownloadCompleted stores the address
 * and calls playVideo, which sets up a MediaController and the URI; onPrepared then starts
 * playback and widens the button bar to the video. Play restarts through startVideo if a URL is
 * known and a network is present, while Stop, onPause, onStop and onDestroy all go through
 * releaseMediaPlayer. The isLoading flag, kept on the retained instance, marks a fetch or prepare
 * in progress and blocks overlapping starts.
 */
package com.taldalix.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.NewsCategoryItem;
import com.taldalix.util.GetStreamUrlTask;
import com.taldalix.util.TaskListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class WebTVFragment extends Fragment implements TaskListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener
{
	private static final String TAG = "WebTVFragment";
	
	private MediaPlayer player;
	private VideoView videoView;
	private String streamURL;
	private ImageButton btnPlay, btnStop;
	private LinearLayout buttonsLayout;
	/**
	 * True from onTaskStarted or a Play press until onPrepared, releaseMediaPlayer or a failing
	 * playVideo clears it; while true, Play and a new fetch are ignored. A null or empty fetch
	 * result does not clear it.
	 */
	private boolean isLoading = false;
	private GetStreamUrlTask streamUrlTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Retaining keeps streamURL and isLoading across recreation, while videoView and the
	    // buttons are replaced by those of each new view.
	    setRetainInstance(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_webtv, container, false);
		
		Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskRegular.ttf");
		Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/AlteHaasGroteskBold.ttf");
		
		TextView titleRed = (TextView) view.findViewById(R.id.webtv_title_red);
		titleRed.setTypeface(fontBold);
		
		TextView titleGrey = (TextView) view.findViewById(R.id.webtv_title_grey);
		titleGrey.setTypeface(fontRegular);
		
		TextView textDate = (TextView) view.findViewById(R.id.webtv_text_date);
		textDate.setTypeface(fontRegular);
		textDate.setText(App.getCurrentDateString());
		
		TextView textCopyright = (TextView) view.findViewById(R.id.webtv_copyright);
		textCopyright.setTypeface(fontRegular);
		String years = "" + Calendar.getInstance().get(Calendar.YEAR);     
		textCopyright.setText(getActivity().getString(R.string.copyright_symbol) + years + getActivity().getString(R.string.copyright_text));
		
		
		
		btnPlay = (ImageButton) view.findViewById(R.id.webtv_button_play);
		btnStop = (ImageButton) view.findViewById(R.id.webtv_button_stop);
		
		btnPlay.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				startVideo();
			}
		});
		
		btnStop.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				releaseMediaPlayer();
			}
		});
		
		buttonsLayout = (LinearLayout) view.findViewById(R.id.webtv_layout_buttons);
		
		videoView = (VideoView) view.findViewById(R.id.webtv_videoview);
		
		// Each new view requests the URL again, unless isLoading is set.
		getStreamingURL();
		
		return view;
	}
	
	@Override
    public void onPause() 
    {
    	super.onPause();
    	// Leaving the screen stops the stream; nothing here restarts it on resume, only Play or a
    	// new view.
    	releaseMediaPlayer();
    }
    
    @Override
    public void onStop() 
    {    	
    	super.onStop();    	
    	// Repeated calls do no harm: once stopped, videoView is not playing and isLoading is
    	// false, so only the flag is cleared again.
    	releaseMediaPlayer();
    }
    
    @Override
    public void onDestroy() 
    {    	
    	releaseMediaPlayer();
    	super.onDestroy();
    }
	
	@Override
	public void onTaskCompleted(ArrayList<NewsCategoryItem> resultsList) 
	{
		
	}
	
	@Override
	public void onTaskStarted() {
		
		isLoading = true;
	}
	
	@Override
	public void onDownloadCompleted(String result) 
	{
		streamURL = result;
		// The stream starts right after the fetch, without waiting for Play.
		if(streamURL != null && !streamURL.isEmpty()) {
			playVideo();
		}	
	}
	
	public void getStreamingURL()
	{
		ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            
		if (isConnected && !isLoading) {
			streamUrlTask = new GetStreamUrlTask(this, 0);
			URL url;
            try 
            {				
				url = new URL("http://webtv.example/mobiletv/streamXml.php");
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
	
	private void startVideo()
	{
		// Needs a fetched URL and no fetch or prepare in progress; otherwise the press is silently
		// ignored.
		if (!isLoading && streamURL != null && !streamURL.isEmpty()) 
		{
			ConnectivityManager connMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            
			if (isConnected) {
				isLoading = true;				
				playVideo();
			} else {
				isLoading = false;
				Toast.makeText(getActivity(), R.string.prompt_no_network, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void playVideo() {
		
		try {
			
			// false leaves out the rewind and fast-forward buttons of the controller.
			MediaController mediaController = new MediaController(getActivity(), false);
	
			mediaController.setAnchorView(videoView);
	
			Uri uri = Uri.parse(streamURL);
	
			videoView.setMediaController(mediaController);
	
			videoView.setVideoURI(uri);
			
			videoView.setVisibility(View.VISIBLE);
			
			// Playback begins in onPrepared, which also clears isLoading.
			videoView.setOnPreparedListener(this);
		} catch (Exception e ) {
			// Any failure during setup clears the flag so Play can be tried again.
			isLoading = false;	
		}
	}
	
	private void releaseMediaPlayer()
	{
		if(videoView != null)
		{
			// A stream that plays or is still preparing (isLoading) is stopped, so a later
			// onPrepared can't start it. isLoading is cleared either way.
			if(videoView.isPlaying() || isLoading)
			{
				videoView.stopPlayback();
			}
		}
		isLoading = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// Cleared before starting, so Play and getStreamingURL no longer treat the stream as
		// preparing.
		isLoading = false;
		videoView.start();	
		
		// Match the button bar to the width of the video
		int videoWidth = videoView.getWidth();
		// Width is 0 before layout, and then the bar keeps its size. The cast requires
		// buttonsLayout to sit in a RelativeLayout.
		if(videoWidth > 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
			params.width = videoWidth;
			buttonsLayout.setLayoutParams(params);
		}		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// false tells MediaPlayer the info event was not handled.
		return false;
	}
}
