/*
 * Hosts the news sections and an internet radio stream on one drawer-driven screen. The drawer
 * calls showFragmentAt, which swaps the content frame to a section fragment tagged with its
 * numeric id. showNewsFragment stacks a detail on top by adding 10 to that id, and onBackPressed
 * either subtracts it again or returns to MainActivity. The radio runs through turnRadio,
 * startPlaying and stopPlaying, tracked by radioMode and mediaStatus. The current fragment id and
 * radio mode are mirrored into the App object, so a restarted instance can resume them. Action bar
 * items refresh the section, stop the radio, or switch the saved language and restart the
 * activity.
 */
package com.taldalix.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.App;
import com.taldalix.R;
import com.taldalix.model.CustomTypefaceSpan;
import com.taldalix.ui.fragments.AboutFragment;
import com.taldalix.ui.fragments.BusinessFragment;
import com.taldalix.ui.fragments.GeneralFragment;
import com.taldalix.ui.fragments.MainFragment;
import com.taldalix.ui.fragments.NewsFragment;
import com.taldalix.ui.fragments.NewsbriefFragment;
import com.taldalix.ui.fragments.RadioFragment;
import com.taldalix.ui.fragments.WebTVFragment;
import com.taldalix.ui.fragments.YouthFragment;
import com.taldalix.ui.fragments.eBizFragment;
import com.taldalix.util.AudioFocusHelper;
import com.taldalix.util.Constants;

import java.io.IOException;

/**
 * Registers itself as the navigation drawer's listener in onCreate, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class NewsMainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = "NewsMainActivity";

    /**
     * Added to a section id when a news detail opens: section 3 with a detail open becomes 13, and
     * a second detail makes it 23. Each back press subtracts 10 until the id is 10 or less.
     */
    private static final int FRAGMENT_OFFSET = 10;

    /**
     * radioMode values, which are also stored in the App object. Both ON and PAUSE make the stop
     * action visible.
     */
    private static final int RADIO_OFF = 0;
    private static final int RADIO_ON = 1;
    private static final int RADIO_PAUSE = 2;
    /**
     * mediaStatus values for the player lifecycle: IDLE when no stream is in use, CONNECTING
     * between prepareAsync and onPrepared, PLAYING after start. turnRadio only opens a new stream
     * from IDLE.
     */
    private static final int MEDIA_IDLE = 0;
    private static final int MEDIA_CONNECTING = 1;
    private static final int MEDIA_PLAYING = 2;

    /**
     * Created on the first successful start and reused; its focus is abandoned in stopPlaying.
     */
    private AudioFocusHelper audioFocusHelper;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Same object as this; used as the Toast context in handleStreamException.
     */
    private NewsMainActivity instance;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Id of the shown content: 0 to 9 for sections, plus 10 for each open detail. As a string it
     * is also the tag of that fragment, which is how the refresh, progress and cancel calls find
     * it. It is -1 until onCreate picks one.
     */
    private int fragmentId = -1;

    private MenuItem menuItemRefresh;
    private MenuItem menuItemLang;
    private MenuItem menuItemRadio;
    /**
     * How many icons fit beside the action bar background. Computed once in onCreate, it decides
     * which actions are pinned to the bar.
     */
    private int abShownMenuCount = 0;

    /**
     * Stream address; while it is null or empty, turnRadio does nothing.
     */
    private String radioURL;
    private MediaPlayer player;
    private int radioMode;
    private int mediaStatus = MEDIA_IDLE;

    /**
     * Returns IDLE, CONNECTING or PLAYING.
     */
    public int getMediaStatus() {
        return mediaStatus;
    }

    /**
     * LANG_ENGLISH or LANG_MALAY. Read from preferences in onCreate and switched by the language
     * action.
     */
    private int langMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Called before setContentView, so any locale change it makes is in place when the
        // layout's strings load.
        App.setToSavedLanguage(getApplicationContext());
        setContentView(R.layout.activity_news_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        instance = this;

        mSharedPreferences = getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);
        langMode = mSharedPreferences.getInt(Constants.PREFS_LANG, Constants.LANG_ENGLISH);

        radioMode = RADIO_OFF;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Called again in onPostCreate, after any saved state is restored.
        mDrawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Apply custom font to navigation view items and submenu items
        Menu mainMenu = navigationView.getMenu();
        // Submenu items are styled first, then the item that holds them. An item without a submenu
        // counts as having zero children.
        for (int i = 0; i < mainMenu.size(); i++) {
            MenuItem mainMenuItem = mainMenu.getItem(i);
            SubMenu subMenu = mainMenuItem.getSubMenu();
            int subMenuItemCount = subMenu == null ? 0 : subMenu.size();
            for (int j = 0; j < subMenuItemCount; j++) {
                MenuItem subMenuItem = subMenu.getItem(j);
                applyFontToMenuItem(subMenuItem);
            }
            applyFontToMenuItem(mainMenuItem);
        }

        setActionBarVisibleMenuCount();

        // Retrieve ongoing radio playing, if any
        int currentRadioMode = ((App)getApplication()).getCurrentRadioMode();
        // Only a radio left ON resumes; a stored PAUSE or OFF leaves radioMode OFF. With no saved
        // URL the stream cannot reopen, so the mode falls back to OFF.
        if (currentRadioMode == RADIO_ON) {
            radioURL = ((App)getApplication()).getRadioURL();
            if(radioURL != null && !radioURL.isEmpty()) {
                radioMode = RADIO_ON;
                mediaStatus = MEDIA_IDLE;
                // mediaStatus is IDLE here, so turnRadio opens a fresh stream.
                turnRadio(currentRadioMode);
            } else {
                radioMode = RADIO_OFF;
                mediaStatus = MEDIA_IDLE;
            }
        }

        // Default selected fragment
        int fragmentIndex = -1;
        // The App's stored id takes priority over the intent extra. The extra, defaulting to 1
        // (Latest News), only applies when the App holds -1, as set by goHome and onDestroy.
        fragmentId = ((App)getApplication()).getCurrentFragmentId();
        if (fragmentId < 0){
            Intent intent = getIntent();
            fragmentIndex = intent.getIntExtra("fragment_index", 1);
            fragmentId = fragmentIndex;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already under this tag, such as one the FragmentManager restored after
        // recreation, is kept instead of adding a second one.
        Fragment fragment = fragmentManager.findFragmentByTag("" + fragmentId);
        if (fragment == null) {
            showFragmentAt(fragmentId);
        }
    }

    /**
     * Loads the typeface from assets on each call and spans it over the whole title, from 0 to its
     * length.
     */
    private void applyFontToMenuItem(MenuItem item) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AlteHaasGroteskRegular.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /**
     * Example: a 1080 px wide screen, a 600 px wide background and 144 px icons give (1080 - 600)
     * / 144 = 3 slots. Integer division drops any remainder.
     */
    private void setActionBarVisibleMenuCount(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Compute how many menu items can be shown on action bar
        int screenWidth = metrics.widthPixels;
        Drawable abBackground = getResources().getDrawable(R.drawable.ab_bg);
        int abBackgroundWidth = abBackground.getIntrinsicWidth();
        // Icon width is derived by the App from the background's height.
        int menuIconWidth =  App.getIconWidth(abBackground.getIntrinsicHeight());

        abShownMenuCount = (screenWidth - abBackgroundWidth)/menuIconWidth;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Runs before each menu display and again after supportInvalidateOptionsMenu. Stop shows only
     * when the drawer is closed and the radio is ON or PAUSE. Refresh and language are hidden
     * while the drawer is open.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(GravityCompat.START);
        if (!drawerOpen) {
            if (radioMode == RADIO_OFF)
                menu.findItem(R.id.action_stop).setVisible(false);
            else
                menu.findItem(R.id.action_stop).setVisible(true);
        } else {
            menu.findItem(R.id.action_stop).setVisible(false);
        }
        menu.findItem(R.id.action_refresh).setVisible(!drawerOpen);
        menu.findItem(R.id.action_lang).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Pins actions according to the slot count. With the radio OFF, stop is hidden and refresh is
     * pinned if at least one slot fits. With ON or PAUSE, 2 or more slots pin both stop and
     * refresh, and exactly 1 slot pins only stop. Items that are not pinned keep the placement
     * from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_main, menu);

        menuItemRefresh = menu.findItem(R.id.action_refresh);
        menuItemRefresh.setVisible(true);

        menuItemRadio = menu.findItem(R.id.action_stop);
        if (radioMode == RADIO_OFF) {
            menuItemRadio.setVisible(false);
            if (abShownMenuCount > 0)
                MenuItemCompat.setShowAsAction(menuItemRefresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menuItemRadio.setVisible(true);
            if (abShownMenuCount >= 2) {
                MenuItemCompat.setShowAsAction(menuItemRadio, MenuItem.SHOW_AS_ACTION_ALWAYS);
                MenuItemCompat.setShowAsAction(menuItemRefresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else if (abShownMenuCount > 0) {
                MenuItemCompat.setShowAsAction(menuItemRadio, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        menuItemLang = menu.findItem(R.id.action_lang);
        // The language action is titled with the language it switches to, not the current one.
        if(langMode == Constants.LANG_ENGLISH)
            menuItemLang.setTitle(R.string.action_lang_malay);
        else if (langMode == Constants.LANG_MALAY)
            menuItemLang.setTitle(R.string.action_lang_english);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            refreshFragment();
            return true;
        } else if (id == R.id.action_stop) {
            // The App's mode is cleared too, so a restarted instance does not resume the stream.
            menuItemRadio.setVisible(false);
            ((App)getApplication()).setCurrentRadioMode(RADIO_OFF);
            turnRadio(RADIO_OFF);
            return true;
        } else if (id == R.id.action_lang) {
            // Switches between the two languages. Any other value leaves langMode as it is, but it
            // is still saved and the activity still restarts.
            if (langMode == Constants.LANG_ENGLISH) {
                langMode = Constants.LANG_MALAY;
                menuItemLang.setTitle(R.string.action_lang_english);
            } else if (langMode == Constants.LANG_MALAY) {
                langMode = Constants.LANG_ENGLISH;
                menuItemLang.setTitle(R.string.action_lang_malay);
            }

            // Saved with commit before restartActivity, so the new instance reads the new value in
            // onCreate.
            editor = mSharedPreferences.edit();
            editor.putInt(Constants.PREFS_LANG, langMode);
            editor.commit();
            restartActivity();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A detail is open: drop one offset level and let the back stack pop the detail, e.g. 13
        // becomes 3 and the section shows again. From a section id of 10 or less, back leaves for
        // MainActivity instead.
        if (fragmentId > FRAGMENT_OFFSET) {
            fragmentId -= FRAGMENT_OFFSET;
            super.onBackPressed();
        } else {
            goHome();
        }
    }

    /**
     * Tears down the radio and the section remembered in the App, stops any running section task,
     * then returns to MainActivity and finishes this activity.
     */
    private void goHome(){
        // The player is released whether it plays, is paused or is still preparing; only a
        // playing one needs stopping first.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            ((App)getApplication()).setCurrentRadioMode(RADIO_OFF);
            radioMode = RADIO_OFF;
            mediaStatus = MEDIA_IDLE;
        }
        player = null;

        ((App)getApplication()).setCurrentFragmentId(-1);

        // Must run while fragmentId still names the section, since the task is looked up by that
        // tag.
        cancelFragmentTask();

        // Go back to main activity
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives refresh_flag 1. CLEAR_TOP finishes the activities above an
        // existing MainActivity instead of stacking a new one.
        intent.putExtra("refresh_flag", 1);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a news detail for the given ids and date over the current section. Without a network
     * it only shows a toast and leaves fragmentId unchanged.
     */
    public void showNewsFragment(String newsId, String categoryId, String date) {
        // Check whether device is connected to network
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean hasConnection =
                (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (hasConnection) {
            // Go to news details fragment
            fragmentId += FRAGMENT_OFFSET;

            NewsFragment newsFragment = new NewsFragment();
            newsFragment.setUrl(newsId, categoryId, date);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Tagged with the new id, e.g. "12" from section 2, and put on the back stack so
            // onBackPressed can pop it.
            fragmentTransaction.replace(R.id.content_frame, newsFragment, "" + fragmentId);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {
            Toast.makeText(this, R.string.prompt_no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the link in any app that handles ACTION_VIEW for it. If none exists, the exception is
     * caught and nothing happens.
     */
    public void gotoAdLink(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        browserIntent.setData(uri);
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ANFE) {
            //No activity is found!
        }
    }

    /**
     * Maps a drawer index to a section. Index 0 goes home with no transaction, and 1 to 9 build
     * the matching fragment and set fragmentId. An index outside 0 to 9 changes nothing.
     */
    private void showFragmentAt(int fragmentIndex){
        // Go elsewhere
        Fragment fragment = null;
        switch(fragmentIndex) {
            case 0: // Home
                fragmentId = fragmentIndex;
                goHome();
                break;
            case 1: // Latest News
                fragmentId = fragmentIndex;
                fragment = new MainFragment();
                break;
            case 2: // General News
                fragmentId = fragmentIndex;
                fragment = new GeneralFragment();
                break;
            case 3: // Business News
                fragmentId = fragmentIndex;
                fragment = new BusinessFragment();
                break;
            case 4: // Youth & Jobs News
                fragmentId = fragmentIndex;
                fragment = new YouthFragment();
                break;
            case 5: // eBiz.my
                fragmentId = fragmentIndex;
                fragment = new eBizFragment();
                break;
            case 6: // Newsbrief
                fragmentId = fragmentIndex;
                fragment = new NewsbriefFragment();
                break;
            case 7: // Web TV
                // The radio is turned off before web TV, whether or not a network is found.
                if(radioMode == RADIO_ON) {
                    ((App)getApplication()).setCurrentRadioMode(RADIO_OFF);
                    turnRadio(RADIO_OFF);
                }

                // Check whether device is connected to network
                ConnectivityManager connMgr =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean hasConnection =
                        (networkInfo != null && networkInfo.isConnectedOrConnecting());

                if (hasConnection) {
                    // Go to web TV fragment
                    fragmentId = fragmentIndex;
                    fragment = new WebTVFragment();
                } else {
                    Toast.makeText(this, R.string.prompt_no_network, Toast.LENGTH_LONG).show();
                    // With no network, falls back to Latest News under id 1, so the tag matches a
                    // MainFragment.
                    fragmentId = 1;
                    fragment = new MainFragment();
                }

                break;
            case 8: // About
                fragmentId = fragmentIndex;
                fragment = new AboutFragment();
                break;
            case 9: // Radio
                fragmentId = fragmentIndex;
                fragment = new RadioFragment();
                break;
            default:
                break;
        }

        // Each switch replaces the content frame and joins the back stack. The id is stored in the
        // App so a new instance of this activity reopens the same section.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, "" + fragmentId);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            ((App)getApplication()).setCurrentFragmentId(fragmentId);
        }
    }

    /**
     * Shows the current section again as a new fragment, then asks the fragment under that tag to
     * reload.
     */
    private void switchLanguage(){
        showFragmentAt(fragmentId);
        refreshFragment();
    }

    /**
     * Radio mode and URL are saved in the App before turnRadio stops the stream, because
     * stopPlaying resets radioMode to OFF; the new instance's onCreate then reopens an ON stream.
     * A detail id is reduced by one level, e.g. 15 to 5, so the extra names a section.
     */
    private void restartActivity(){
        ((App)getApplication()).setCurrentRadioMode(radioMode);
        ((App)getApplication()).setRadioURL(radioURL);

        int radioState = radioMode;
        turnRadio(RADIO_OFF);

        if (fragmentId > FRAGMENT_OFFSET)
            fragmentId -= FRAGMENT_OFFSET;
        Intent intent = new Intent(this, NewsMainActivity.class);
        intent.putExtra("fragment_index", fragmentId);
        intent.putExtra("radio_mode", radioState);
        startActivity(intent);
        finish();
    }

    /**
     * Shows or hides the connecting indicator of the fragment tagged with fragmentId. Each case's
     * cast matches the type that showFragmentAt creates for that id.
     */
    private void showFragmentProgress(boolean show){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only sections 1 to 4 and the radio (9) have a progress view. While a detail is open (id
        // above 10), nothing is shown.
        switch(fragmentId) {
            case 1:
                MainFragment fragment1 = (MainFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment1 != null)
                    fragment1.showProgress(show, R.string.prompt_radio_connecting);
                break;
            case 2:
                GeneralFragment fragment2 = (GeneralFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment2 != null)
                    fragment2.showProgress(show, R.string.prompt_radio_connecting);
                break;
            case 3:
                BusinessFragment fragment3 = (BusinessFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment3 != null)
                    fragment3.showProgress(show, R.string.prompt_radio_connecting);
                break;
            case 4:
                YouthFragment fragment4 = (YouthFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment4 != null)
                    fragment4.showProgress(show, R.string.prompt_radio_connecting);
                break;
            case 9:
                RadioFragment fragment9 = (RadioFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment9 != null)
                    fragment9.showProgress(show, R.string.prompt_radio_connecting);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the current section through its fragment; if no fragment is found under the tag,
     * nothing happens.
     */
    private void refreshFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Sections 1 to 4 and the Newsbrief (6) reload through a fragment found by tag. Detail ids
        // above 10 fall through to default.
        switch(fragmentId) {
            case 1:
                MainFragment fragment1 = (MainFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment1 != null)
                    fragment1.getRSSFeed();
                break;
            case 2:
                GeneralFragment fragment2 = (GeneralFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment2 != null)
                    fragment2.getRSSFeed();
                break;
            case 3:
                BusinessFragment fragment3 = (BusinessFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment3 != null)
                    fragment3.getRSSFeed();
                break;
            case 4:
                YouthFragment fragment4 = (YouthFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment4 != null)
                    fragment4.getRSSFeed();
                break;
            case 6: // Newsbrief
                NewsbriefFragment fragment6 = (NewsbriefFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment6 != null)
                    fragment6.reloadPage();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the running task of sections 1 to 4 only. Other ids, including details above 10, do
     * nothing.
     */
    private void cancelFragmentTask(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch(fragmentId) {
            case 1:
                MainFragment fragment1 = (MainFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment1 != null)
                    fragment1.cancelTask();
                break;
            case 2:
                GeneralFragment fragment2 = (GeneralFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment2 != null)
                    fragment2.cancelTask();
                break;
            case 3:
                BusinessFragment fragment3 = (BusinessFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment3 != null)
                    fragment3.cancelTask();
                break;
            case 4:
                YouthFragment fragment4 = (YouthFragment) fragmentManager.findFragmentByTag("" + fragmentId);
                if (fragment4 != null)
                    fragment4.cancelTask();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the address; playback begins when turnRadio(RADIO_ON) is called.
     */
    public void setRadioURL(String url){
        radioURL = url;
    }

    /**
     * RADIO_ON starts the stream and any other value stops it. Without a URL it returns before
     * touching the menu. RADIO_ON while CONNECTING or PLAYING is ignored, so repeated taps do not
     * open a second stream. The final call rebuilds the action bar menu for the new mode.
     */
    public void turnRadio(int radioState){
        if (radioURL == null || radioURL.isEmpty()) {
            return;
        }

        if (radioState == RADIO_ON) {
            if (mediaStatus == MEDIA_IDLE) {
                // Check whether device is connected to network
                ConnectivityManager connMgr =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean hasConnection =
                        (networkInfo != null && networkInfo.isConnectedOrConnecting());

                if (hasConnection) {
                    // Set to CONNECTING before the async prepare. The fragment shows its indicator
                    // until onPrepared or an error hides it.
                    mediaStatus = MEDIA_CONNECTING;
                    showFragmentProgress(true);
                    startPlaying();
                } else {
                    Toast.makeText(this, R.string.prompt_no_network, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Null until onCreateOptionsMenu has run. Otherwise the stop action is hidden and
            // refresh takes the pinned slot.
            if (menuItemRadio != null) {
                menuItemRadio.setVisible(false);
                if (abShownMenuCount > 0)
                    MenuItemCompat.setShowAsAction(menuItemRefresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            stopPlaying();
        }

        supportInvalidateOptionsMenu();
    }

    /**
     * Creates the helper on first use.
     */
    private void requestAudioFocus() {
        if (audioFocusHelper == null)
            audioFocusHelper = new AudioFocusHelper(this);
        audioFocusHelper.requestFocus();
    }

    private void abandonAudioFocus() {
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
    }

    /**
     * With PAUSE but a released player, nothing happens and radioMode stays PAUSE.
     */
    public void startPlayer(){
        // Playback resumes only from RADIO_PAUSE, and the radio is on again, in the App as well.
        if (radioMode == RADIO_PAUSE && player != null) {
            player.start();
            radioMode = RADIO_ON;
            ((App)getApplication()).setCurrentRadioMode(radioMode);
        }
    }

    /**
     * Marks PAUSE locally and in the App even with no player or a stream still preparing. Only a
     * stream that is actually playing gets paused.
     */
    public void pausePlayer(){
        radioMode = RADIO_PAUSE;
        ((App)getApplication()).setCurrentRadioMode(radioMode);

        if (player != null) {
            if (player.isPlaying())
                player.pause();
        }
    }

    /**
     * Builds a player for radioURL and attaches the error listener first, so errors during
     * preparation reach handleStreamException. If setting the source fails, that handler releases
     * the player and sets it to null, which startPlaying checks for.
     */
    private void initializeMediaPlayer() {
        // setup media player
        player = new MediaPlayer();

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The MediaPlayer has moved to the Error state
                handleStreamException("initializeMediaPlayer().onError() what: " + what + ", extra: " + extra);
                // Returning false makes MediaPlayer also call its completion listener, as the
                // platform defines; this code sets none.
                return false;
            }
        });

        // specify the audio stream to be used
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(radioURL);
            // The partial wake lock keeps the CPU running during playback while the screen is off.
            player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        } catch (IllegalArgumentException e) {
            handleStreamException("initializeMediaPlayer() IllegalArgumentException: " + e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            handleStreamException("initializeMediaPlayer() IllegalArgumentException: " + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            handleStreamException("initializeMediaPlayer() IOException: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing player or builds one, then prepares it asynchronously; the prepared
     * listener completes the start.
     */
    private void startPlaying() {
        if (player == null)
            initializeMediaPlayer();
        // A stream that failed to open has already been released by handleStreamException.
        if (player == null)
            return;

        player.prepareAsync();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // When prepared: start, mark PLAYING, take audio focus, hide the indicator and record
            // ON in the App. Stop is then pinned; refresh is also pinned with 2 or more slots, and
            // with exactly 1 it moves to the overflow.
            public void onPrepared(MediaPlayer mp) {
                player.start();
                mediaStatus = MEDIA_PLAYING;
                requestAudioFocus();
                showFragmentProgress(false);
                radioMode = RADIO_ON;
                ((App)getApplication()).setCurrentRadioMode(radioMode);

                if (menuItemRadio != null) {
                    menuItemRadio.setVisible(true);
                    if (abShownMenuCount >= 2) {
                        MenuItemCompat.setShowAsAction(menuItemRadio, MenuItem.SHOW_AS_ACTION_ALWAYS);
                        MenuItemCompat.setShowAsAction(menuItemRefresh, MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else if (abShownMenuCount > 0) {
                        MenuItemCompat.setShowAsAction(menuItemRadio, MenuItem.SHOW_AS_ACTION_ALWAYS);
                        MenuItemCompat.setShowAsAction(menuItemRefresh, MenuItem.SHOW_AS_ACTION_NEVER);
                    }
                }
            }
        });
    }

    /**
     * After an error opening or playing the stream, resets the radio to OFF and IDLE and hides the
     * indicator and the stop action. The App's stored mode is not changed here.
     */
    private void handleStreamException(String message){
        showFragmentProgress(false);
        if (menuItemRadio != null)
            menuItemRadio.setVisible(false);
        if (player != null) {
            player.release();
            player = null;
        }
        mediaStatus = MEDIA_IDLE;
        radioMode = RADIO_OFF;
        Toast.makeText(instance, R.string.prompt_radio_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets OFF, releases the player, drops audio focus and returns to IDLE. The App's stored mode
     * is left for callers to set.
     */
    public void stopPlaying() {
        radioMode = RADIO_OFF;

        // The player is released in any state, so one that is paused or still preparing neither
        // starts later nor keeps its wake lock. Only a playing one needs stopping first.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }

        abandonAudioFocus();

        mediaStatus = MEDIA_IDLE;
    }

    /**
     * Returns OFF, ON or PAUSE; it is OFF again after stopPlaying or a stream error.
     */
    public int getRadioMode(){
        return radioMode;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The mode is stored before turnRadio turns it off, so the next instance can reopen an ON
     * stream. The stored section id is cleared, so the next instance takes its section from the
     * intent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ((App)getApplication()).setCurrentRadioMode(radioMode);
        turnRadio(RADIO_OFF);

        ((App)getApplication()).setCurrentFragmentId(-1);
    }

    /**
     * Opens the dialer with a fixed number filled in. ACTION_DIAL lets the user confirm rather
     * than calling directly. The view argument is only cast.
     */
    public void callPhoneNumber(View v) {
        TextView tv = (TextView) v;
        String phoneNumber = "0300000000";
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));

        startActivity(callIntent);
    }

    /**
     * Hands a plain-text message with a fixed recipient and subject to an app that handles
     * ACTION_SEND.
     */
    public void sendEmail(View v){
        String[] TO = {"enquiry@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "General Enquiry");

        startActivity(emailIntent);
    }

    /**
     * Handle navigation view item clicks here.
     *
     * @param item the selected item
     * @return true to display the item as the selected item
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer items map to indices 0 to 9 of showFragmentAt. The contact item opens About.
        if (id == R.id.nav_home) { // Home
            showFragmentAt(0);

        } else if (id == R.id.nav_latest) { // Latest News
            showFragmentAt(1);

        } else if (id == R.id.nav_general) { // General
            showFragmentAt(2);

        } else if (id == R.id.nav_business) { // Business
            showFragmentAt(3);

        } else if (id == R.id.nav_youth) { // Youth & Jobs
            showFragmentAt(4);

        } else if (id == R.id.nav_ebiz) { // eBiz.my
            showFragmentAt(5);

        } else if (id == R.id.nav_newsbrief) { // Newsbrief
            showFragmentAt(6);

        } else if (id == R.id.nav_webtv) { // Web TV
            showFragmentAt(7);

        } else if (id == R.id.nav_contactus) { // About
            showFragmentAt(8);

        } else if (id == R.id.nav_radio) { // Radio
            showFragmentAt(9);

        }

        // The drawer closes for any item, whether or not it matched.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }
}
