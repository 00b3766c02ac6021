/*
 * Robolectric tests that drive the news activity's navigation drawer and check what each page
 * does. The eBiz entry downloads a weekly PDF and hands it to a viewer, the newsbrief page loads a
 * web page that the refresh item reloads, and the contact page turns taps into dial and email
 * intents. Each test gets a fresh NewsMainActivity from openNews, except the rotation test, which
 * builds its own through an ActivityController so it can recreate it. Results are read back
 * through Robolectric shadows: the latest dialog, the next started intent, and the web view's
 * loaded URL and reload count.
 */
package com.taldalix.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldalix.Phone;
import com.taldalix.R;
import com.taldalix.ui.activities.NewsMainActivity;
import com.taldalix.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

	/**
	 * Set anew before every test by openNews; the rotation test leaves it unused.
	 */
	private NewsMainActivity activity;

	@Before
	public void openNews() throws Exception {
		Phone.connect();
		activity = Phone.start(NewsMainActivity.class, new Intent());
	}

	@Test
	public void eBizDownloadsWeeklyPdfAndOpensIt() throws Exception {
		Phone.tapDrawerItem(activity, R.id.nav_ebiz);

		// The cast expects the download to show a ProgressDialog; by now it has been dismissed, so
		// its message is read through the shadow while it is already hidden.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.prompt_downloading), shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pdf/ebiz_wr.pdf");
		// The saved PDF must match the server file byte for byte, so a truncated or altered
		// download fails here.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/storage/weekly_roundup/16/ebiz.pdf")), Files.readAllBytes(pdf.toPath()));
		// getNextStartedActivity removes the intent it returns, so the check at the end sees only
		// the intent fired by the later click.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(pdf), view.getData());

		// Deleting the file first means the length check below proves a fresh download from the
		// click, not the file left by the drawer tap.
		pdf.delete();
		activity.findViewById(R.id.ebiz_text_weekly).performClick();
		Phone.runTasks();
		assertTrue(pdf.length() > 0);
		assertEquals(Uri.fromFile(pdf), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void eBizDownloadWhileTheScreenTurnsShowsItsDialogOnTheNewActivity() {
		// setup() takes the activity through create, start and resume, so it can then be recreated
		// as on a rotation.
		ActivityController<NewsMainActivity> screen = Robolectric.buildActivity(NewsMainActivity.class, new Intent()).setup();
		((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ebiz, 0);
		// Idling the main looper lets the drawer action run its posted work, so the download
		// dialog exists before the recreate.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog downloading = ShadowDialog.getLatestDialog();

		screen.recreate();

		// The old dialog must be hidden and a different dialog showing, which means the download's
		// dialog moved to the new activity.
		assertFalse(downloading.isShowing());
		assertNotSame(downloading, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newsbriefShowsPageAndRefreshReloadsIt() {
		Phone.tapDrawerItem(activity, R.id.nav_newsbrief);

		// The content frame's fragment view is itself the WebView, hence the cast of getView.
		WebView page = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertEquals(Constants.URL_NEWSBRIEF, shadowOf(page).getLastLoadedUrl());
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		// The refresh item must call reload on that same WebView exactly once.
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void contactUsDialsAndEmails() {
		Phone.tapDrawerItem(activity, R.id.nav_contactus);

		TextView phone = activity.findViewById(R.id.about_contact_general_phone);
		// Shown texts must equal the string resources, so the check holds if the resources change.
		assertEquals(activity.getString(R.string.contact_general_phone), phone.getText().toString());
		assertEquals(activity.getString(R.string.contact_enquiries_email), ((TextView) activity.findViewById(R.id.contact_enquiries_email)).getText().toString());

		// The phone tap fires ACTION_DIAL with a tel: URI, which opens the dialer rather than
		// placing a call.
		phone.performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0300000000", dial.getDataString());

		activity.findViewById(R.id.contact_enquiries_email).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// EXTRA_EMAIL holds the address as a one-element array.
		assertArrayEquals(new String[] {"enquiry@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
