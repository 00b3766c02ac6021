/*
 * Application subclass that stores its own instance and the shared DataHolder in static fields
 * once onCreate runs, so other classes reach them through getInstance and getDataHolder. It
 * applies the saved UI language to a Context's resources and keeps that choice in a static field,
 * which getCurrentDateString reads to decide whether to translate the date into Malay. It also
 * holds small pieces of navigation state for activities: the current fragment id, radio mode and
 * radio URL. getIconWidth maps small image widths to larger display widths.
 */
package com.taldalix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

import com.taldalix.util.DataHolder;
import com.taldalix.util.Constants;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class App extends Application{

	/**
	 * Set in onCreate, so it is null for any caller that runs before the framework creates the
	 * Application.
	 */
	private static App instance = null;
	private static DataHolder dataHolder;
	/**
	 * -1 means no fragment has been recorded yet.
	 */
	private int currentFragmentId = -1;
	private int currentRadioMode = 0;
	/**
	 * Written only by setToSavedLanguage, so getCurrentDateString translates only after that call
	 * has stored the saved choice.
	 */
	private static int currentLang;
	private String radioURL = "";
	
	@Override
	public void onCreate(){
		super.onCreate();
		instance = this;
		dataHolder = DataHolder.getDataHolder();
	}
	
	public static App getInstance(){
		return instance;
	}
	
	public static DataHolder getDataHolder(){
		return dataHolder;
	}
	
	/**
	 * A missing preference defaults to English, and any stored value other than LANG_ENGLISH
	 * selects "ms".
	 */
	public static void setToSavedLanguage(Context context){
		SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS, MODE_PRIVATE);
		currentLang = prefs.getInt(Constants.PREFS_LANG, Constants.LANG_ENGLISH);
        if(currentLang == Constants.LANG_ENGLISH){
        	setLanguage(context, "en");
        }
        else{
        	setLanguage(context, "ms");
        }
	}
	
	/**
	 * Changes the locale on the context's Resources in place through updateConfiguration, and a
	 * null context is ignored. Lower-casing with Locale.US keeps the tag independent of the
	 * device's own casing rules.
	 */
	public static void setLanguage(Context context, String lang){
		if(context == null){
			return;
		}
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale =  new Locale(lang.toLowerCase(Locale.US));
		res.updateConfiguration(conf, dm);
	}
	
	public void setCurrentFragmentId(int id){
		currentFragmentId = id;
	}
	
	public int getCurrentFragmentId(){
		return currentFragmentId;
	}
	
	public void setCurrentRadioMode(int mode){
		Log.v("App", "setCurrentRadioMode("+mode+")");
		currentRadioMode = mode;
	}
	
	public int getCurrentRadioMode(){
		Log.v("App", "getCurrentRadioMode(): "+currentRadioMode);
		return currentRadioMode;
	}
	
	public void setRadioURL(String url){
		radioURL = url;
	}
	
	public String getRadioURL(){
		return radioURL;
	}
	
	private void forceShowOverflow(){
		try {
		    ViewConfiguration config = ViewConfiguration.get(App.this);
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		} 
		catch (Exception e) {
		}
	}
	
	/**
	 * The pattern gives the weekday name, day of month, short month and year. In Malay mode the
	 * English names are then swapped, so Friday becomes Jumaat and Aug becomes Ogos.
	 */
	public static String getCurrentDateString(){
		String ret;
		// Locale.US is fixed so that translateDate always receives the English names it matches
		// on.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.US); 
        ret = sdf.format(new Date());
        if(currentLang == Constants.LANG_MALAY){
    		ret = translateDate(ret);
        }
        return ret;
	}
	
	/**
	 * Uses plain substring replacement. Only months whose short form differs in Malay are listed,
	 * and the rest pass through unchanged. None of the English day names contain these month
	 * abbreviations, so the replacements cannot interfere with each other.
	 */
	private static String translateDate(String fromEng){
		String ret = fromEng;
		ret = ret.replace("Monday", "Isnin");
		ret = ret.replace("Tuesday", "Selasa");
		ret = ret.replace("Wednesday", "Rabu");
		ret = ret.replace("Thursday", "Khamis");
		ret = ret.replace("Friday", "Jumaat");
		ret = ret.replace("Saturday", "Sabtu");
		ret = ret.replace("Sunday", "Ahad");
		ret = ret.replace("Mar", "Mac");
		ret = ret.replace("May", "Mei");
		ret = ret.replace("Aug", "Ogos");
		ret = ret.replace("Oct", "Okt");
		ret = ret.replace("Dec", "Dis");
		return ret;
	}
	
	/**
	 * Widths up to 96 are tripled by bucket: 10 returns 96, and 40 falls in the <=48 bucket and
	 * returns 144. Anything above 96 is returned unchanged, so 96 gives 288 while 97 gives 97.
	 */
	public static int getIconWidth(int imageWidth){
		if(imageWidth<=32){
			return 96;
		}
		else if(imageWidth<=48){
			return 144;
		}
		else if(imageWidth<=64){
			return 192;
		}
		else if(imageWidth<=96){
			return 288;
		}
		return imageWidth;
	}
}
