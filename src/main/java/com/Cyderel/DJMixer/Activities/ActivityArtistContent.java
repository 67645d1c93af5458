/*
 * Shows one artist's content in a themed tab pager built by ArtistContentAdapter. onCreate takes
 * the artist id from the launching intent before creating the adapter, and buildArguments pairs it
 * with the ContentByArtist scope for the pages. The selected tab is kept in AutoSettings: saved in
 * onPause, restored in onCreate. onToggled relays a boolean to each page fragment that implements
 * ToggleListener, and the LibraryIndex registration lasts from onCreate until onDestroy.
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
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.FullscreenHelper;

public class ActivityArtistContent extends FragmentActivity implements ToggleListener {

    SlidingTabLayout tabLayout;

    private ManagedViewPager pager;
    private PagerAdapter adapter;

    /**
     * Default -1 survives only when the intent has no extras; extras lacking the key give 0 from
     * Bundle.getInt.
     */
    private int artistId;

    public ActivityArtistContent() {
        this.artistId = -1;
    }

    /**
     * Arguments for the page fragments: the artist id plus the artist scope tag.
     */
    final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID", this.artistId);
        bundle.putSerializable("com.Cyderel.DJMixer.KEY_PAGE_MODE", ContentScope.ContentByArtist);
        return bundle;
    }

    @Override
    public void onToggled(boolean toggle) {
        try {
            // Doubles as a null check, since adapter stays null when onCreate fails early.
            if (this.adapter instanceof ArtistContentAdapter) {
                for (int i = 0; i < ((ArtistContentAdapter) this.adapter).getCount(); i++) {
                    Fragment fragment = ((ArtistContentAdapter) this.adapter).getFragment(i);
                    // Non-listening pages are skipped.
                    if (fragment instanceof ToggleListener) {
                        ((ToggleListener) fragment).onToggled(toggle);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("ActivityArtistContent", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme goes on before the layout is inflated so the views pick it up.
        setTheme(UserSettings.getThemeResId());
        setContentView(R.layout.activity_artist_content);
        try {

            LibraryIndex.setActivity(this);
            FullscreenHelper.setFullscreen(this, false);

            final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // The inflated layout's root, the first child of the system content frame, gets the
            // cover background.
            CoverImageUtils.applyBackground(this, contentView);

            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.artistId = extras.getInt("com.Cyderel.DJMixer.KEY_TRACK_MUSIC_ID");
            }

            pager = (ManagedViewPager) this.findViewById(R.id.pager);
            adapter = new ArtistContentAdapter(this, getSupportFragmentManager());
            pager.setAdapter(this.adapter);
            // Reopens on the tab saved by the last onPause, e.g. index 1 brings back the second
            // tab.
            pager.setCurrentItem(AutoSettings.getPageArtistContent());

            tabLayout = (SlidingTabLayout) this.findViewById(R.id.sliding_tabs);
            tabLayout.setViewPager(this.pager);

        } catch (Exception e) {
            AppLog.logException("ActivityArtistContent", e);
        }
    }


    @Override
    public void onDestroy() {

        // Finds the same root as onCreate so its cover background is cleared while views still
        // exist.
        final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        CoverImageUtils.clearBackground(contentView);

        if (this.tabLayout != null) {
            // The tab strip background is cleared before dispose releases it.
            CoverImageUtils.clearBackground(this.tabLayout);
            this.tabLayout.dispose();
        }
        // Clears the LibraryIndex registration from onCreate.
        LibraryIndex.setActivity((ActivityArtistContent) null);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Persists the current tab; an unassigned pager throws here and is logged rather than
            // crashing onPause.
            AutoSettings.setPageArtistContent(this.pager.getCurrentItem());
        } catch (Exception e) {
            AppLog.logException("ActivityArtistContent", e);
        }
    }
}
