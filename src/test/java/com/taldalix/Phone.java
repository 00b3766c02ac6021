package com.taldalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.taldalix.util.DataHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.NewsServer;

/**
 * The phone's part under Robolectric: the network (the stand-in news server, reached as the JVM's
 * HTTP proxy), background tasks run to completion, and activities started the way the system
 * would start them.
 */
public final class Phone {

	private static HttpServer server;
	/** A server that serve() started on a data folder of a test's own, stopped by connect(). */
	private static HttpServer other;
	private static final PausedExecutorService background = new PausedExecutorService();

	private Phone() {
	}

	/**
	 * Starts the stand-in server on the data folder that -Dnews.data names (stubs/server/data by
	 * default) and points the HTTP proxy at it. Call it before each test: Robolectric resets the
	 * AsyncTask executor after every test, but keeps static fields, so the news cache is emptied
	 * here as a new process would have it.
	 */
	public static void connect() throws Exception {
		Field holder = DataHolder.class.getDeclaredField("dataHolder");
		holder.setAccessible(true);
		holder.set(null, null);
		Field appHolder = App.class.getDeclaredField("dataHolder");
		appHolder.setAccessible(true);
		appHolder.set(null, DataHolder.getDataHolder());
		if (server == null) {
			server = NewsServer.start(Paths.get(System.getProperty("news.data", "stubs/server/data")), 0);
			System.setProperty("http.proxyHost", "127.0.0.1");
		}
		if (other != null) {
			other.stop(0);
			other = null;
		}
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Until the next connect(), the news servers answer from the given folder (an empty one: 404 for all). */
	public static void serve(Path dataDir) throws IOException {
		other = NewsServer.start(dataDir, 0);
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
	}

	/** Takes the phone off the network. */
	public static void goOffline(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Taps an item of NewsMainActivity's drawer, then runs what it started. */
	public static void tapDrawerItem(Activity activity, int navId) {
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
		runTasks();
	}

	/** Runs background tasks and the main looper until neither has work left; fails where tasks keep coming. */
	public static void runTasks() {
		int rounds = 0;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("background tasks keep starting", ++rounds < 100);
		} while (background.runAll() > 0);
	}

	public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		runTasks();
		return activity;
	}

	/** Starts the activity that the given one asked for last, or returns null when it asked for none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}
}
