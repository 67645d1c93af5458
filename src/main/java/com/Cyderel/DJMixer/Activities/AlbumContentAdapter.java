/*
 * Supplies the pager pages for the album-content screen, which has a single songs tab. The tab's
 * title and its off and on icons come from the activity's resources and theme, and are built once
 * in the constructor. getItem creates the SongsPage and hands it the activity's arguments.
 * instantiateItem and destroyItem keep a map from position to fragment, so getFragment can reach a
 * page while it exists.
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
import com.Cyderel.DJMixer.pages.SongsPage;
import com.Cyderel.DJMixer.util.CoverImageUtils;

class AlbumContentAdapter extends TabPagerAdapter {
    final ActivityAlbumContent activity;
    /**
     * Holds only the fragments the pager currently has, keyed by position. Entries are added in
     * instantiateItem and dropped in destroyItem before the base class tears the page down.
     */
    SparseArray fragments = new SparseArray();
    private TabInfo[] tabs;

    public AlbumContentAdapter(ActivityAlbumContent activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.buildTabs();
    }

    private void buildTabs() {
        Resources.Theme theme = this.activity.getTheme();
        this.tabs = new TabInfo[]{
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
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose page has not been instantiated yet or has already been
     * destroyed.
     */
    public Fragment getFragment(int key) {
        return (Fragment) this.fragments.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        SongsPage fragment = null;
        try {
            // Any position other than 0 yields null, and getCount returning 1 keeps the pager from
            // asking for one. If building the arguments throws, the error is logged and null is
            // returned as well.
            if(position == 0) {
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
        return 1;
    }

    private static final String TAG = "ActivityAlbumContent";
}
