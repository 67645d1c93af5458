/*
 * Hosts the settings screen as four tabbed pages: a ManagedViewPager backed by
 * SettingsPagerAdapter and linked to a SlidingTabLayout. onCreateView registers the fragment with
 * LibraryIndex, and installs a touch listener that consumes touches reaching the root. It then
 * applies the background, builds the pager and reopens the page saved in AutoSettings. onPause
 * writes the current page back, and selectPage lets other code switch tabs. onDestroyView clears
 * the backgrounds, disposes of the tab strip and unregisters the fragment.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.Containers.ManagedViewPager;
import com.Cyderel.DJMixer.Views.SlidingTabStrip.SlidingTabLayout;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class SettingsFragment extends Fragment implements View.OnClickListener, ToggleListener {
    View view;
    Activity activity;
    SlidingTabLayout tabs;

    private ManagedViewPager pager;
    private PagerAdapter adapter;

    private void setupTouch() {
        try {
            // Registers this fragment globally; onDestroyView clears the registration again.
            LibraryIndex.setSettingsFragment(this);
            // The listener returns true, so touches not handled by child views stop at this root.
            view.setOnTouchListener(new SettingsTouchListener(this));
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        try {
            // The activity must be set before SettingsPagerAdapter is built, because its tab setup
            // reads fragment.activity.
            activity = getActivity();
            this.setupTouch();
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
        // A separate try block, so a failure while registering does not prevent the pager from
        // being built.
        try {
            CoverImageUtils.applyBackground(activity, view);
            this.pager = ((ManagedViewPager) view.findViewById(R.id.settings_pager));
            // The child fragment manager nests the page fragments inside this fragment.
            adapter = new SettingsPagerAdapter(this, getChildFragmentManager());
            this.pager.setAdapter(adapter);
            // Restores the page saved in onPause.
            this.pager.setCurrentItem(AutoSettings.getPageSettings());
            tabs = ((SlidingTabLayout)view.findViewById(R.id.settings_sliding_tabs));
            // Bound only after the pager has its adapter, so the strip can read the tab list.
            tabs.setViewPager(this.pager);
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
        return view;
    }

    public void refresh() {
        onToggled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refresh();
    }

    public void selectPage(int page) {
        try {
            // Valid pages are 0 to 3. For example, selectPage(4) throws, the exception is logged,
            // and the current page stays as it was.
            if ((page < 0) || (page >= 4)) throw new IndexOutOfBoundsException();
            // Skips setCurrentItem when that page is already showing.
            if (page != this.pager.getCurrentItem())
                this.pager.setCurrentItem(page);
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
    }

    @Override
    public void onToggled(boolean toOn) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Read back by onCreateView, so the settings screen reopens on the last viewed tab.
            AutoSettings.setPageSettings(this.pager.getCurrentItem());
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {

            CoverImageUtils.clearBackground(view);
            // tabs is null if onCreateView failed before finding the strip.
            if (tabs != null) {
                CoverImageUtils.clearBackground(tabs);
                tabs.dispose();
            }
            LibraryIndex.setSettingsFragment(null);
        } catch (Exception ex) {
            AppLog.logException("FragmentSettings", ex);
        }
        // Runs outside the try, so the base cleanup happens even if the steps above throw.
        super.onDestroyView();
    }
}
