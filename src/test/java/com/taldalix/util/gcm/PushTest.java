/*
 * Robolectric tests of push messaging. Starting the home screen registers for an id, stored in
 * MainActivity's shared preferences together with the app version it was made for; a later start
 * on the same version keeps the id, and a higher version code forces a new one. A received message
 * must post one notification whose intent opens NotificationActivity with the message, today's
 * date and a close button.
 */
package com.taldalix.util.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.taldalix.App;
import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.ui.activities.MainActivity;
import com.taldalix.ui.activities.NotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void connect() throws Exception {
		Phone.connect();
		app = RuntimeEnvironment.getApplication();
	}

	private String startHomeAndReadId() {
		Phone.start(MainActivity.class, null);
		// The empty default stands for "no id yet", which the first test rejects.
		return app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getString(MainActivity.PROPERTY_REG_ID, "");
	}

	@Test
	public void registersOncePerAppVersion() throws Exception {
		String first = startHomeAndReadId();
		assertFalse(first.isEmpty());
		SharedPreferences prefs = app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("appVersion", 0));
		// Same version, same id: a second start keeps the stored id.
		assertEquals(first, startHomeAndReadId());

		// Raising versionCode to 2 in the package info makes the app see a new version, so it must
		// store a different id and the version 2.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertNotEquals(first, startHomeAndReadId());
		assertEquals(2, prefs.getInt("appVersion", 0));
	}

	@Test
	public void messageNotifiesAndOpensNotificationScreen() {
		// The broadcast uses the GCM receive action and carries the text in the message extra.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Polls close at six"));
		Phone.runTasks();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		// The notification's saved intent is the one a tap would launch, so it is started directly
		// here.
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		NotificationActivity screen = Phone.start(NotificationActivity.class, open);

		assertEquals("Polls close at six", ((TextView) screen.findViewById(R.id.notification_content)).getText().toString());
		assertEquals(App.getCurrentDateString(), ((TextView) screen.findViewById(R.id.notification_text_date)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.notification_copyright)).getText().toString().contains("Taldalix"));
		// The floating button must finish the notification screen.
		screen.findViewById(R.id.fab).performClick();
		assertTrue(screen.isFinishing());
	}
}
