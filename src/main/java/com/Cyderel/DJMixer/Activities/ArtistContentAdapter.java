/*
 * Supplies the two pager pages of the artist-content screen: an albums tab at position 0 and a
 * songs tab at position 1. Tab titles and icons are resolved from the activity's resources and
 * theme when the adapter is constructed. getItem builds the matching page and passes it the
 * activity's arguments. instantiateItem and destroyItem maintain a position-to-fragment map that
 * getFragment reads.
 */
package com.Cyderel.DJMixer.Activities;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.SlidingTabStrip.TabInfo;
import com.Cyderel.DJMixer.adapters.TabPagerAdapter;
import com.Cyderel.DJMixer.pages.AlbumsFragment;
import com.Cyderel.DJMixer.pages.ListedPage;
import com.Cyderel.DJMixer.pages.SongsPage;
import com.Cyderel.DJMixer.util.CoverImageUtils;

class ArtistContentAdapter extends TabPagerAdapter {
    final ActivityArtistContent activity;
    /**
     * Tracks the fragments the pager currently holds, by position. Entries are added on
     * instantiation and removed on destruction.
     */
    SparseArray fragments = new SparseArray();
    private TabInfo[] tabs;

    public ArtistContentAdapter(ActivityArtistContent activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.buildTabs();
    }

    private void buildTabs() {
        Resources.Theme theme = this.activity.getTheme();
        // Tab order must match getItem: index 0 is albums and index 1 is songs.
        this.tabs = new TabInfo[]{
                new TabInfo(this.activity.getResources().getString(R.string.page_albums),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconAlbumsOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconAlbumsOn)),
                new TabInfo(this.activity.getResources().getString(R.string.page_songs),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconSongsOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconSongsOn))};
    }

    @Override
    public TabInfo[] getTabs() {
        return this.tabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Records whichever fragment the base adapter returned, whether it was reused or newly
        // created.
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class destroys the page, so lookups stop seeing it first.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null when the page at that position is not currently instantiated.
     */
    public Fragment getFragment(int key) {
        return (Fragment) this.fragments.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        ListedPage fragment = null;
        try {
            // Both page types share ListedPage, so setPageArguments is called the same way in each
            // branch. A position other than 0 or 1 returns null, and any exception is logged and
            // also returns null.
            if(position == 0) {
                fragment = new AlbumsFragment();
                fragment.setPageArguments(this.activity.buildArguments());
            }
            else if(position == 1) {
                fragment = new SongsPage();
                fragment.setPageArguments(this.activity.buildArguments());
            }
        } catch (Exception e) {
            AppLog.logException(TAG, e);
            fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Kept equal to the number of tabs and getItem branches.
        return 2;
    }

    private static final String TAG = "ActivityArtistContent";
}
