/*
 * Provides the three pages of a ViewPager: settings, player and playlist fragments, each built on
 * demand by getItem. It keeps a position-keyed SparseArray of live fragments, filled in
 * instantiateItem and cleared in destroyItem, so getFragment can reach a page only while the pager
 * holds it.
 */
package com.Cyderel.DJMixer.Activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.pages.PlayerFragment;
import com.Cyderel.DJMixer.pages.PagePlaylist;
import com.Cyderel.DJMixer.pages.SettingsFragment;

class ShowcasePagerAdapter extends FragmentPagerAdapter {

    final ShowcaseActivity activity;
    // Fragments currently instantiated, keyed by page position
    SparseArray fragments = new SparseArray();

    public ShowcasePagerAdapter(ShowcaseActivity showcaseActivity, FragmentManager fm) {
        super(fm);
        this.activity = showcaseActivity;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (position == 0) {
                return new SettingsFragment();
            }
            if (position == 1) {
                return new PlayerFragment();
            }
            if (position == 2) {
                return new PagePlaylist();
            }
            // Any position outside 0 to 2 gets no fragment.
            return null;
        } catch (Exception ex) {
            AppLog.logException("ShowcaseActivity", ex);
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already held by the FragmentManager and calls getItem
        // only otherwise, so recording here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem(int): 0 settings, 1 player, 2 playlist.
        return 3;
    }

    /**
     * Gives null for any position not currently instantiated, so callers must check.
     */
    public Fragment getFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }
}
