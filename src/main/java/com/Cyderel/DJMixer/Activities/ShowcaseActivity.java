/*
 * Hosts the main three-page pager, opening on position 1. It ties the pager to app-wide state: it
 * registers itself with LibraryIndex, starts or stops the player page as pages are selected and as
 * the activity resumes or pauses, and sends action strings through PlayerCommands. Launch
 * counting, the delayed muted notice and the rate-us prompt run in onCreate. A headset-plug
 * receiver lives from onCreate to onDestroy. The sessionActive flag is set in onCreate and
 * requestState and cleared in onStop, so onStart asks for the state again only after a stop.
 */
package com.Cyderel.DJMixer.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongList;
import com.Cyderel.DJMixer.MediaPlayer.MusicIntentReceiver;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.Containers.OnSwipeOutListener;
import com.Cyderel.DJMixer.Views.Containers.SwipeOutViewPager;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.RateUsDialog;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.FullscreenHelper;
import com.Cyderel.DJMixer.util.ThemeColors;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShowcaseActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, OnSwipeOutListener {
    private SwipeOutViewPager pager;
    private PagerAdapter pagerAdapter;
    private MusicIntentReceiver headsetReceiver;
    private boolean sessionActive;
    private AdView adView;
    /**
     * Launch-count divisor for the rate-us prompt. With 15, the prompt shows when the incremented
     * count is 15, 30, 45 and so on, until the user has rated.
     */
    private int rateUsInterval = 15;

    @Override
    public void onPageSelected(int position) {
        try {
            ShowcasePagerAdapter adapter = (ShowcasePagerAdapter) pager.getAdapter();
            // Returns early while the adapter has no fragment at that position, so selections made
            // before the pages exist do nothing.
            if(adapter.getFragment(position) == null) return;
            // Position 1 starts the player page, while positions 0 and 2 stop it. Swiping to a
            // side page therefore stops it, and coming back to position 1 starts it again.
            if(position == 0) {
                if(LibraryIndex.getPlayerPage() != null) LibraryIndex.getPlayerPage().stop();
            }
            else if(position == 1) {
                if(LibraryIndex.getPlayerPage() != null) LibraryIndex.getPlayerPage().start();
            }
            else if(position == 2) {
                if(LibraryIndex.getPlayerPage() != null) LibraryIndex.getPlayerPage().stop();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageScrollStateChanged(int position) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 returns a playlist name to save. A missing, empty or whitespace-only name
        // is ignored.
        if(requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result == null || result.trim().isEmpty()) return;
                    savePlaylistAs(result);
                }
            }
        }
        else if(requestCode == 3) {
            if(resultCode == RESULT_OK) {
                if(data != null) {
                    int playlistId = data.getIntExtra("result", 0);
                    applyPlaylist(playlistId);
                }
            }
        }
    }

    @Override
    public void onSwipeOutAtStart() { }

    @Override
    public void onSwipeOutAtEnd() { }

    public void keepScreenOn() {
        // Adds the flag only when the user setting is on. allowScreenOff clears it only if it is
        // currently set.
        if(UserSettings.getKeepScreenOn() == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void allowScreenOff() {
        if((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.pager != null) {
                // Back from either side page returns to page 1. Back on page 1, or on any other
                // index, runs the default behaviour.
                int index = this.pager.getCurrentItem();
                if (index == 0) this.pager.setCurrentItem(index + 1);
                else if (index == 1) super.onBackPressed();
                else if (index == 2) this.pager.setCurrentItem(index - 1);
                else super.onBackPressed();
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        try {
            // The theme is applied before setContentView so the inflated layout, and the cover
            // drawables and colours loaded here, follow the user's chosen theme.
            this.setTheme(UserSettings.getThemeResId());
            CoverImageUtils.loadCoverDrawables(this.getTheme());
            ThemeColors.loadThemeColors(this.getTheme());
            setContentView(R.layout.activity_showcase);
            LibraryIndex.setShowcaseActivity(this);
            this.keepScreenOn();
            FullscreenHelper.setFullscreen(this, false);
            UserSettings.markListingStale();
            setupAds();
            initPagerSafely();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }

        // Kept in its own try so a failure in layout or pager setup does not skip the launch count
        // or the muted notice. The toast runs 2000 ms after being posted.
        try {
            incrementLaunchCount();
            if (UserSettings.getVolumeMute()) new Handler().postDelayed(new MutedToastRunnable(this), 2000);
        } catch(Exception e) {
            AppLog.logException(TAG, e);
        }

        this.registerHeadsetReceiver();

        try {
            // Set here so the onStart that follows onCreate does not send a second GET_STATE
            // request.
            this.sessionActive = true;
            PlayerCommands.sendAction("com.Cyderel.DJMixer.GET_SESSION_ID");
            this.requestState();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }

        // Runs after incrementLaunchCount, so the check counts this launch.
        this.maybeShowRateUs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_showcase, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        this.unregisterHeadsetReceiver();
        // Detaches the ad view from the root layout and drops its listener before destroying it.
        // The field is then cleared so later null checks skip it.
        if (this.adView != null) {
            LinearLayout root = (LinearLayout) findViewById(R.id.root_layout);
            if (root != null) root.removeView(this.adView);
            this.adView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
        // Clears the activity reference held in LibraryIndex so other code stops reaching this
        // destroyed activity.
        LibraryIndex.setShowcaseActivity((ShowcaseActivity) null);
        CoverImageUtils.release();
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == R.id.action_settings) {
                // Settings sends the registered settings fragment, if any, to its first page and
                // then moves the pager to page 0.
                if(LibraryIndex.getSettingsFragment() != null) LibraryIndex.getSettingsFragment().selectPage(0);
                setPage(0);
                return true;
            }
            else if (id == R.id.action_playlist) {
                setPage(2);
                return true;
            }
            else if(id == R.id.action_exit) {
                // Exit asks playback to stop and finishes the activity. Any other id, or a thrown
                // exception, falls through to the default handler.
                PlayerCommands.sendAction("com.Cyderel.DJMixer.STOP");
                finish();
                return true;
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if(adView != null) adView.pause();
        super.onPause();
        try {
            // Stops the player page, persists the current playlist and stores the pager position.
            // If the pager was never set up, the last step throws after the playlist is saved, and
            // the exception is only logged.
            if(LibraryIndex.getPlayerPage() != null) LibraryIndex.getPlayerPage().stop();
            PlaylistManager.savePlaylist();
            AutoSettings.setPage(pager.getCurrentItem());
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(LibraryIndex.getPlayerPage() != null) LibraryIndex.getPlayerPage().start();
            if(adView != null) adView.resume();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once onStop has cleared sessionActive, a restart asks for the playback state again. On
        // the first start, onCreate has already asked.
        if (!this.sessionActive) this.requestState();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.sessionActive = false;
        TrackState state = ServiceEvents.getServiceState();
        // Playback is stopped when the activity stops, unless the service state reports it is
        // playing.
        if (state != TrackState.Playing) PlayerCommands.sendAction("com.Cyderel.DJMixer.STOP");
    }

    private void applyPlaylist(int playlistId) {
        try {
            PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(this.getApplicationContext());
            // Loads the stored playlist, makes it the current one, announces the change and
            // refreshes the playlist page if one is registered. A failure at any step is logged
            // and the remaining steps are skipped.
            SongList selected = db.loadUserPlaylist(playlistId);
            PlaylistManager.setPlaylist(selected, true);
            PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAYLIST_UPDATED");
            if(LibraryIndex.getPlaylistPage() != null) LibraryIndex.getPlaylistPage().refresh();
        } catch (Exception ex) {
            AppLog.logException(TAG, ex);
        }
    }

    private void incrementLaunchCount() {
        long total = AutoSettings.getLoadingCount();
        total += 1;
        // restart the count instead of letting it overflow
        if (total == Long.MAX_VALUE) total = 2;
        AutoSettings.setLoadingCount(total);
    }

    private void requestState() {
        try {
            PlayerCommands.sendAction("com.Cyderel.DJMixer.GET_STATE");
            // Set only after the send succeeds. If sendAction throws, the flag keeps its earlier
            // value.
            this.sessionActive = true;
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    private void initPagerSafely() {
        try {
            this.setupPager();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    private void setupPager() {
        this.pager = (SwipeOutViewPager) findViewById(R.id.pager);
        // Page 1 is passed to setDetectingPage, and this activity receives the swipe-out
        // callbacks, which do nothing here.
        this.pager.setDetectingPage(1);
        this.pager.setOnSwipeOutListener(this);
        this.pagerAdapter = new ShowcasePagerAdapter(this, this.getSupportFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setPageTransformer(true, new PagePresentationTransformer(this));
        this.pager.setOnPageChangeListener(this);
        // With a limit of 1 and page 1 current, both neighbours, 0 and 2, stay created, so all
        // three pages are kept.
        this.pager.setOffscreenPageLimit(1);
        // Opens on the middle page, which onBackPressed treats as the page that exits.
        this.pager.setCurrentItem(1);
    }

    public void savePlaylistAs(String name) {
        try {
            // Stores the current playlist under the given name, for example the one returned with
            // request code 2, then refreshes the playlist page if it is registered.
            SongList current = PlaylistManager.getPlaylist();
            PlaylistDatabaseHelper db = new PlaylistDatabaseHelper(this.getApplicationContext());
            db.savePlaylist(current, name);
            if(LibraryIndex.getPlaylistPage() != null) LibraryIndex.getPlaylistPage().refresh();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    private void setupAds() {
        this.adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        this.adView.loadAd(request);
    }

    private void maybeShowRateUs() {
        // For example, a count of 30 with interval 15 leaves remainder 0 and shows the dialog,
        // while 31 does not. Once the user has rated, no count shows it.
        try {
            // ask for a rating every rateUsInterval launches until the user has rated
            if (!AutoSettings.isRated() && AutoSettings.getLoadingCount() % this.rateUsInterval == 0) this.showRateUsDialog();
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public void setPage(int page) {
        try {
            // Valid pages are 0 to 2. An out-of-range value throws, is caught and logged, and
            // leaves the pager unchanged. Selecting the page that is already current is skipped.
            if (page < 0 || page >= 3) throw new IndexOutOfBoundsException();
            if (page != this.pager.getCurrentItem()) this.pager.setCurrentItem(page);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public SwipeOutViewPager getPager() { return this.pager; }

    public void previousPage() {
        try {
            if (this.pager.getCurrentItem() > 0) this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public void nextPage() {
        try {
            // Stops at page 2, just as previousPage stops at page 0, so neither end wraps around.
            if (this.pager.getCurrentItem() < 2) this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        } catch (Exception e) {
            AppLog.logException(TAG, e);
        }
    }

    public static void sendViewToBack(View view) {
        // Re-adding the view at index 0 makes its parent draw it first, beneath its siblings. A
        // view without a parent is left as it is.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            parent.addView(view, 0);
        }
    }

    private void showRateUsDialog() {
        RateUsDialog dialog = RateUsDialog.newInstance();
        // The positive button goes to RateUsClickListener, which calls openStore and records the
        // rating only if that succeeds.
        dialog.setPositiveListener(new RateUsClickListener(this));
        dialog.show(this.getSupportFragmentManager(), "rateUsDialog");
    }

    final boolean openStore() {
        try {
            String packageName = this.getApplicationContext().getPackageName();
            // The store app's URI is tried first. The web URL in the catch is used only when no
            // activity handles the store URI.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                this.startActivity(storeIntent);
            } catch (ActivityNotFoundException e) {
                // no store app installed, fall back to the browser
                Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                this.startActivity(fallback);
            }
            // Returns true once either intent has started. Any other exception, including the
            // fallback finding no handler, is logged and returns false.
            return true;
        } catch (Exception e) {
            AppLog.logException(TAG, e);
            return false;
        }
    }

    private void registerHeadsetReceiver() {
        try {
            // Registers only once, and records the headset time right after registering. On
            // failure the field is reset so unregisterHeadsetReceiver does not try to unregister
            // it.
            if(this.headsetReceiver == null) {
                this.headsetReceiver = new MusicIntentReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                this.registerReceiver(headsetReceiver, filter);
                this.headsetReceiver.recordHeadsetTime();
            }
        } catch (Exception e) {
            this.headsetReceiver = null;
            AppLog.logErrorWithThrowable(TAG, "Exception was thrown on registering the headset receiver", e);
        }
    }

    private void unregisterHeadsetReceiver() {
        try {
            if(this.headsetReceiver != null) this.unregisterReceiver(this.headsetReceiver);
        } catch (Exception e) {
            AppLog.logErrorWithThrowable(TAG, "Exception was thrown on unregistering the headset receiver", e);
        } finally {
            // Cleared in finally so the field is null even when unregistering throws.
            this.headsetReceiver = null;
        }
    }

    private static final String TAG = "ShowcaseActivity";
}
