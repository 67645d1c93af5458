/*
 * Builds a themed, non-fullscreen screen whose tab strip and swipeable pages come from
 * AlbumContentAdapter. onCreate reads the album id from the launching intent before it creates the
 * adapter, so buildArguments can hand pages the id that was passed in instead of the default -1.
 * onToggled relays a boolean to every page fragment that itself implements ToggleListener. The
 * activity registers itself with LibraryIndex in onCreate and clears that registration in
 * onDestroy.
 */
package com.Cyderel.DJMixer.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.Containers.ManagedViewPager;
import com.Cyderel.DJMixer.Views.SlidingTabStrip.SlidingTabLayout;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.model.ContentScope;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.FullscreenHelper;

/**
 * Tabbed pager scoped to one album. The album id from the launching intent selects the album.
 */
public class ActivityAlbumContent extends FragmentActivity implements ToggleListener {

    /**
     * Package-private, and read again in onDestroy, where it is still null if onCreate threw
     * before the tab strip was found.
     */
    SlidingTabLayout tabLayout;

    private ManagedViewPager pager;
    private PagerAdapter adapter;

    /**
     * Stays -1 when the intent has no extras; if extras exist but lack the key, Bundle.getInt
     * yields 0.
     */
    private int albumId;

    public ActivityAlbumContent() {
        this.albumId = -1;
    }

    /**
     * Arguments for the page fragments: the album id plus the album scope tag.
     */
    final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", this.albumId);
        bundle.putSerializable("com.Cyderel.DJMixer.KEY_PAGE_MODE", ContentScope.ContentByAlbum);
        return bundle;
    }

    @Override
    public void onToggled(boolean toggle) {
        try {
            // The instanceof test also skips a null adapter, which is the case when onCreate
            // failed before creating it.
            if (this.adapter instanceof AlbumContentAdapter) {
                for (int i = 0; i < ((AlbumContentAdapter) this.adapter).getCount(); i++) {
                    Fragment fragment = ((AlbumContentAdapter) this.adapter).getFragment(i);
                    // Pages that do not implement ToggleListener are skipped without notice.
                    if (fragment instanceof ToggleListener) {
                        ((ToggleListener) fragment).onToggled(toggle);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("ActivityAlbumContent", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses the user's chosen
        // theme.
        setTheme(UserSettings.getThemeResId());
        setContentView(R.layout.activity_album_content);
        try {

            LibraryIndex.setActivity(this);
            FullscreenHelper.setFullscreen(this, false);

            // The first child of the system content frame is the root of the inflated layout, and
            // it receives the cover background.
            final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            CoverImageUtils.applyBackground(this, contentView);

            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.albumId = extras.getInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID");
            }

            pager = (ManagedViewPager) this.findViewById(R.id.pager);
            adapter = new AlbumContentAdapter(this, getSupportFragmentManager());
            pager.setAdapter(this.adapter);
            // Always opens on the first tab; no saved page index is restored here.
            pager.setCurrentItem(0);

            tabLayout = (SlidingTabLayout) this.findViewById(R.id.sliding_tabs);
            tabLayout.setViewPager(this.pager);

        } catch (Exception e) {
            AppLog.logException("ActivityAlbumContent", e);
        }
    }


    @Override
    public void onDestroy() {
        if (this.tabLayout != null) {
            this.tabLayout.dispose();
        }
        // The typed null clears the registration made in onCreate before the activity is torn
        // down.
        LibraryIndex.setActivity((ActivityAlbumContent) null);

        super.onDestroy();
    }
}
