/*
 * Supplies the four pager pages of the all-content screen: artists, albums, songs and folders. The
 * tab labels and off and on icons are read from resources and the current theme in the
 * constructor. Three things must agree on the same order and count: the tab array, the position
 * branches in getItem and the value of getCount. instantiateItem and destroyItem keep a
 * position-to-fragment map, and getFragment reads from it, so callers only see pages that
 * currently exist.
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
import com.Cyderel.DJMixer.pages.ArtistsPage;
import com.Cyderel.DJMixer.pages.FoldersPage;
import com.Cyderel.DJMixer.pages.ListedPage;
import com.Cyderel.DJMixer.pages.SongsPage;
import com.Cyderel.DJMixer.util.CoverImageUtils;

class AllContentAdapter extends TabPagerAdapter {
    final ActivityAllContent activity;
    /**
     * Live fragments keyed by pager position. A position is present only between its
     * instantiateItem and its destroyItem.
     */
    SparseArray fragments = new SparseArray();
    private TabInfo[] tabs;

    public AllContentAdapter(ActivityAllContent activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.buildTabs();
    }

    private void buildTabs() {
        Resources.Theme theme = this.activity.getTheme();
        // The array index is the tab position. Reordering entries here requires the same
        // reordering in getItem, or tabs will show the wrong page.
        this.tabs = new TabInfo[]{
                new TabInfo(this.activity.getResources().getString(R.string.page_artists),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconArtistsOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconArtistsOn)),
                new TabInfo(this.activity.getResources().getString(R.string.page_albums),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconAlbumsOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconAlbumsOn)),
                new TabInfo(this.activity.getResources().getString(R.string.page_songs),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconSongsOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconSongsOn)),
                new TabInfo(this.activity.getResources().getString(R.string.page_folders),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconFoldersOff),
                        CoverImageUtils.getThemeResourceId(theme, R.attr.attrIconFoldersOn))};
    }

    @Override
    public TabInfo[] getTabs() {
        return this.tabs;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter returns the existing fragment for the position or creates one through
        // getItem. Either way it is recorded here for getFragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before delegating, so getFragment returns null for a page being
        // destroyed.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when no page is live at that position.
     */
    public Fragment getFragment(int key) {
        return (Fragment) this.fragments.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        // All four page types are ListedPage subclasses, so one variable and one setPageArguments
        // call shape serve every branch. Each page gets freshly built arguments from the activity.
        ListedPage fragment = null;
        try {
            // For example, position 2 creates a SongsPage. A position outside 0 to 3 matches no
            // branch and returns null.
            if(position == 0) {
                fragment = new ArtistsPage();
                fragment.setPageArguments(this.activity.buildArguments());
            }
            else if(position == 1) {
                fragment = new AlbumsFragment();
                fragment.setPageArguments(activity.buildArguments());
            }
            else if(position == 2) {
                fragment = new SongsPage();
                fragment.setPageArguments(this.activity.buildArguments());
            }
            else if(position == 3) {
                fragment = new FoldersPage();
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
        // Must equal the length of tabs and the number of branches in getItem.
        return 4;
    }

    private static final String TAG = "ActivityAllContent";
}
