package com.taldalix.util;

import android.content.Context;
import android.media.AudioManager;

import com.taldalix.ui.activities.NewsMainActivity;

/**
 * Maps audio focus changes for STREAM_MUSIC onto the activity's player controls. Every call is
 * skipped when activity is null.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	AudioManager mAudioManager;
	NewsMainActivity activity;
	
	public AudioFocusHelper(NewsMainActivity activity) {
		this.activity = activity;
		mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);		         
	}

	/** Requests audio focus. Returns whether request was successful or not. */
	public boolean requestFocus() {
		// Requests long-term focus. It returns true only for AUDIOFOCUS_REQUEST_GRANTED.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
				mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	} 

	/** Abandons audio focus. Returns whether request was successful or not. */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
				mAudioManager.abandonAudioFocus(this); 
	}      

	@Override
	public void onAudioFocusChange(int focusChange) {

		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (activity != null) activity.startPlayer(); 
			break;
			
		case AudioManager.AUDIOFOCUS_LOSS: 
			// Lost focus for an unbounded amount of time: stop playback
			if (activity != null) activity.stopPlaying();
			break;
			
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: 
			// Lost focus for a short time: pause playback
			if (activity != null) activity.pausePlayer(); 
			break;
			
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but playing at a lower volume is allowed
			if (activity != null) { 
				// ducking is not handled
			}
			break;
		}
	}   
}
