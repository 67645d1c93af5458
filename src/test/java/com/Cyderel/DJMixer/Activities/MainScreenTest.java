/*
 * Drives the main screen through AppHost: page changes and the back key, the menu items, where the
 * ad view sits, and when the rate prompt appears across restarts. The host is shut down after each
 * test, so no started service or player carries into the next.
 */
package com.Cyderel.DJMixer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.AutoSettings;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenTest {
    private final AppHost host = new AppHost();

    @After
    public void close() throws Exception {
        host.exit();
    }

    @Test
    public void pagesSwipeBackAndMenuItemsMoveBetweenSettingsPlayerAndPlaylist() throws Exception {
        ShowcaseActivity activity = host.start();
        TurntableView turntable = (TurntableView) activity.findViewById(R.id.turntable);
        // Launch shows the player page, tab 1; the settings page is 0 and the playlist page 2.
        assertEquals(1, activity.getPager().getCurrentItem());

        // Off the player page its updates pause; back on it they run again.
        activity.getPager().setCurrentItem(0);
        host.settle();
        assertTrue(turntable.getIsFreezed());
        // Back from a side page goes to the player page rather than leaving the activity.
        activity.onBackPressed();
        host.settle();
        assertEquals(1, activity.getPager().getCurrentItem());
        assertFalse(turntable.getIsFreezed());
        activity.getPager().setCurrentItem(2);
        host.settle();
        assertTrue(turntable.getIsFreezed());
        activity.onBackPressed();
        assertEquals(1, activity.getPager().getCurrentItem());

        // The settings item opens the settings page on its first tab.
        LibraryIndex.getSettingsFragment().selectPage(2);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        host.settle();
        assertEquals(0, activity.getPager().getCurrentItem());
        View settingsPager = activity.findViewById(R.id.settings_pager);
        assertEquals(0, ((android.support.v4.view.ViewPager) settingsPager).getCurrentItem());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_playlist));
        host.settle();
        assertEquals(2, activity.getPager().getCurrentItem());

        // The ad stand-in sits under the pages and shows nothing.
        AdView ad = (AdView) activity.findViewById(R.id.adView);
        assertEquals(activity.findViewById(R.id.root_layout), ad.getParent());
        assertEquals(0, ad.getChildCount());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_exit));
        // The exit item finishes the activity; @After then tears the host down.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatePromptComesOnEveryFifteenthLaunchUntilRated() throws Exception {
        ShowcaseActivity activity = host.start();
        // A first launch shows no prompt.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog"));

        // Declining closes the prompt; it comes back fifteen launches later.
        AutoSettings.setLoadingCount(14);
        activity = host.restart();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        prompt.getDialog().findViewById(R.id.negative_button).performClick();
        host.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog"));
        // Declining does not count as rating, so the prompt stays due.
        assertFalse(AutoSettings.isRated());

        AutoSettings.setLoadingCount(29);
        activity = host.restart();
        prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog");
        prompt.getDialog().findViewById(R.id.positive_button).performClick();
        host.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens this package's store page as a view intent and marks the app
        // rated.
        assertEquals("market://details?id=com.Cyderel.DJMixer", store.getDataString());
        assertTrue(AutoSettings.isRated());

        AutoSettings.setLoadingCount(44);
        activity = host.restart();
        // Once the app is rated, the prompt stays away even on a due launch.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateUsDialog"));
    }
}
