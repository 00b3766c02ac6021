package com.taldalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (see README): launches the manifest's launcher activity as a phone would, against the
 * stand-in news server, follows each activity it starts, then prints the home screen's marquee
 * and saves a screenshot of that screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		Phone.connect();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Phone.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		for (Activity next; (next = Phone.follow(activity)) != null; ) {
			activity = next;
		}

		System.out.println("Screen: " + activity.getClass().getSimpleName());
		System.out.println("Marquee: " + ((TextView) activity.findViewById(R.id.home_marquee)).getText());
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
