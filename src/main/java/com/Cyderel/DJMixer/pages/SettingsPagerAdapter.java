/*
 * Supplies the settings pager with four page fragments and their tab descriptors. The tabs are
 * built once, in the constructor, from string resources and theme attributes resolved against the
 * owning fragment's activity theme. Each TabInfo holds a title plus an off icon and an on icon.
 * getItem creates a new fragment for each position. instantiateItem and destroyItem keep a
 * SparseArray of the fragments currently attached, indexed by position.
 */
package com.Cyderel.DJMixer.pages;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.SlidingTabStrip.TabInfo;
import com.Cyderel.DJMixer.adapters.TabPagerAdapter;
import com.Cyderel.DJMixer.util.CoverImageUtils;

class SettingsPagerAdapter extends TabPagerAdapter {
    final SettingsFragment fragment;
    private TabInfo[] tabs;
    /**
     * A position has an entry only between instantiateItem and destroyItem for that position.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    @Override
    public TabInfo[] getTabs() {
        return tabs;
    }

    public SettingsPagerAdapter(SettingsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
        initTabs();
    }

    private void initTabs() {
        // Needs fragment.activity already set, which holds only when the adapter is built after
        // getActivity() in onCreateView.
        Resources.Theme theme = this.fragment.activity.getTheme();
        // The tab order must match the positions in getItem: settings, vinyl, turntables, volume.
        tabs = new TabInfo[] {
                new TabInfo(fragment.getResources().getString(R.string.page_settings), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconSettingsOff), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconSettingsOn)),
                new TabInfo(fragment.getResources().getString(R.string.page_vinyl), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconCassettesOff), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconCassettesOn)),
                new TabInfo(fragment.getResources().getString(R.string.page_turntables), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconLevelsOff), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconLevelsOn)),
                new TabInfo(fragment.getResources().getString(R.string.page_volume), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconVolumeOff), CoverImageUtils.resolveThemeAttribute(theme, R.attr.attrIconVolumeOn)),
        };
    }

    @Override
    public int getCount() {
        // Must match the tab array length and the bound check in SettingsFragment.selectPage.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (position == 0) {
                return new SettingsPage();
            }
            if (position == 1) {
                return new VinylPageFragment();
            }
            if (position == 2) {
                return new TurntablesPage();
            }
            if (position == 3) {
                return new VolumePageFragment();
            }
            // Positions outside 0 to 3 get no fragment.
            return null;
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stores whatever fragment super returns, so the map holds the instance actually attached.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super tears the page down, so the map never holds a
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
