/*
 * Supplies the pager pages of the folder-content screen, which has a single songs tab. Its title
 * and off and on icons are looked up from the activity's resources and theme in the constructor.
 * getItem creates a SongsPage loaded with the activity's arguments. instantiateItem and
 * destroyItem keep a position-to-fragment map so that getFragment can return the live page.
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

class FolderContentAdapter extends TabPagerAdapter {
    final ActivityFolderContent activity;
    /**
     * Fragments currently held by the pager, keyed by position. They are put in by instantiateItem
     * and taken out by destroyItem.
     */
    SparseArray fragments = new SparseArray();
    private TabInfo[] tabs;

    public FolderContentAdapter(ActivityFolderContent activity, FragmentManager fm) {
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
     * Null when no page at that position is currently instantiated.
     */
    public Fragment getFragment(int key) {
        return (Fragment) this.fragments.get(key);
    }

    @Override
    public Fragment getItem(int position) {
        SongsPage fragment = null;
        try {
            // Only position 0 produces a page, and getCount of 1 keeps requests to that position.
            // A thrown exception while building arguments is logged and null is returned.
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

    private static final String TAG = "ActivityFolderContent";
}
