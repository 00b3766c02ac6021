package com.taldalix.util.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.taldalix.ui.activities.MainActivity;

import java.io.IOException;

/**
 * Registers this app with cloud messaging and stores the registration id with the app version in
 * the preferences MainActivity reads, so that the next start reuses it.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {
	private static final String TAG = "RegisterApp";

	private static final String SENDER_ID = "000000000000";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	private final Context context;
	private final GoogleCloudMessaging gcm;
	private final int appVersion;

	public RegisterApp(Context context, GoogleCloudMessaging gcm, int appVersion) {
		this.context = context;
		this.gcm = gcm;
		this.appVersion = appVersion;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String regid = gcm.register(SENDER_ID);
			SharedPreferences prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
			prefs.edit()
					.putString(MainActivity.PROPERTY_REG_ID, regid)
					.putInt(PROPERTY_APP_VERSION, appVersion)
					.commit();
			return regid;
		} catch (IOException e) {
			Log.v(TAG, "register failed: " + e);
			return null;
		}
	}
}
