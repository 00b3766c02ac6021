/*
 * Turns each received broadcast into a notification: the message extra is shown as the content
 * text and also travels, under notification_message, in the intent that a tap opens.
 */
package com.taldalix.util.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.taldalix.R;
import com.taldalix.ui.activities.MainActivity;
import com.taldalix.ui.activities.NotificationActivity;

/**
 * Receives cloud messages and posts a notification whose tap opens NotificationActivity with the
 * message.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(MainActivity.EXTRA_MESSAGE);
		Intent showMessage = new Intent(context, NotificationActivity.class)
				.putExtra("notification_message", message);
		// With request code 0 and FLAG_UPDATE_CURRENT the same pending intent is reused with its
		// extras replaced, so a tap shows the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, showMessage, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.title_activity_notification))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id makes a new message replace the notification already shown instead of
		// adding another.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
