/*
 * Declares a fragment pager adapter that reports zero pages and returns null for every page and
 * for its tab list. It only passes the FragmentManager to the FragmentPagerAdapter base.
 */
package com.Cyderel.DJMixer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.Cyderel.DJMixer.Views.SlidingTabStrip.TabInfo;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public TabInfo[] getTabs() {
        return null;
    }
}
