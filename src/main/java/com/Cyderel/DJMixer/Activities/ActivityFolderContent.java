/*
 * Shows the contents of one folder in a themed tab pager built by FolderContentAdapter. onCreate
 * reads the folder path from the launching intent before the adapter exists, and buildArguments
 * passes that path with the ContentByFolder scope to the pages. onToggled forwards a boolean to
 * each page fragment that implements ToggleListener. The activity is registered with LibraryIndex
 * from onCreate until onDestroy, and always opens on the first tab.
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

public class ActivityFolderContent extends FragmentActivity implements ToggleListener {

    SlidingTabLayout tabLayout;

    private ManagedViewPager pager;
    private PagerAdapter adapter;

    /**
     * Empty until onCreate reads the intent; with extras present but no path key, Bundle.getString
     * sets it to null.
     */
    private String folderPath;

    public ActivityFolderContent() {
        this.folderPath = "";
    }

    /**
     * Unlike the id-based scopes, pages here get a string path under the folder-path key.
     */
    final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("com.Cyderel.DJMixer.KEY_FOLDER_PATH", this.folderPath);
        bundle.putSerializable("com.Cyderel.DJMixer.KEY_PAGE_MODE", ContentScope.ContentByFolder);
        return bundle;
    }

    @Override
    public void onToggled(boolean toggle) {
        try {
            // A null adapter fails this test too, so a failed onCreate makes toggling a no-op.
            if (this.adapter instanceof FolderContentAdapter) {
                for (int i = 0; i < ((FolderContentAdapter) this.adapter).getCount(); i++) {
                    Fragment fragment = ((FolderContentAdapter) this.adapter).getFragment(i);
                    // Pages not implementing ToggleListener are ignored.
                    if (fragment instanceof ToggleListener) {
                        ((ToggleListener) fragment).onToggled(toggle);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException("ActivityFolderContent", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is set ahead of setContentView so the inflated layout uses it.
        setTheme(UserSettings.getThemeResId());
        setContentView(R.layout.activity_folder_content);
        try {

            LibraryIndex.setActivity(this);
            FullscreenHelper.setFullscreen(this, false);

            final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // First child of the content frame is the inflated layout root, which gets the cover
            // background.
            CoverImageUtils.applyBackground(this, contentView);

            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.folderPath = extras.getString("com.Cyderel.DJMixer.KEY_FOLDER_PATH");
            }

            pager = (ManagedViewPager) this.findViewById(R.id.pager);
            adapter = new FolderContentAdapter(this, getSupportFragmentManager());
            pager.setAdapter(this.adapter);
            // No saved tab is restored; the first page is always shown.
            pager.setCurrentItem(0);

            tabLayout = (SlidingTabLayout) this.findViewById(R.id.sliding_tabs);
            tabLayout.setViewPager(this.pager);

        } catch (Exception e) {
            AppLog.logException("ActivityFolderContent", e);
        }
    }

    @Override
    public void onDestroy() {
        if (this.tabLayout != null) {
            this.tabLayout.dispose();
        }
        // Typed null drops the registration made in onCreate.
        LibraryIndex.setActivity((ActivityFolderContent) null);

        super.onDestroy();
    }
}
