package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ListView;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.model.Level;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {
    private final AppHost host = new AppHost();
    private ListView list;

    @After
    public void backToTheDefaultTheme() {
        UserSettings.setTheme(Theme.GrayLime);
    }

    /** Opens the settings tab through the options menu, as the user does. */
    private ShowcaseActivity openSettings() throws Exception {
        ShowcaseActivity activity = host.start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        host.settle();
        list = (ListView) activity.findViewById(android.R.id.list);
        return activity;
    }

    private Preference click(String key) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            Preference pref = (Preference) list.getItemAtPosition(i);
            if (key.equals(pref.getKey())) {
                list.performItemClick(null, i, i);
                host.settle();
                return pref;
            }
        }
        throw new AssertionError(key);
    }

    private void pick(int position) throws Exception {
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        options.performItemClick(null, position, position);
        host.settle();
    }

    @Test
    public void eachCheckBoxIsSavedAndTheResetRestoresDefaultsOnlyOnYes() throws Exception {
        ShowcaseActivity activity = openSettings();
        SharedPreferences saved = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        Map<String, String> names = new HashMap<>();
        String[] pairs = {"chk_notifications", "UseNotifications", "chk_notification_controls", "NotificationControls",
                "chk_lock_screen_controls", "LockScreenControls", "chk_auto_pause", "AutoPause", "chk_auto_play", "AutoPlay",
                "chk_keep_screen_on", "KeepScreenOn", "chk_hide_status_bar", "HideStatusBar", "chk_album_covers", "AlbumCovers",
                "chk_abc_listing", "ABCListing", "chk_scratching", "Scratching", "chk_smooth_tonearm_animation", "SmoothTonearmMovement",
                "chk_platter_indertia", "PlatterInertia", "chk_stylus_backlight", "StylusBacklight", "chk_strobing_backlight", "StrobingBacklight"};
        for (int i = 0; i < pairs.length; i += 2) {
            CheckBoxPreference box = (CheckBoxPreference) list.getItemAtPosition(i / 2);
            boolean before = box.isChecked();
            click(pairs[i]);
            assertEquals(pairs[i], !before, box.isChecked());
            assertEquals(pairs[i], !before, saved.getBoolean(pairs[i + 1], before));
        }
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(UserSettings.getKeepScreenOn(), (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(UserSettings.getHideStatusBar(), (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(version, click("pref_software_version").getSummary());

        // Turn keep-screen-on on, then ask for the reset: No keeps it, Yes restores the defaults.
        if (!UserSettings.getKeepScreenOn()) click("chk_keep_screen_on");
        click("btn_reset_to_defaults");
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertTrue(UserSettings.getKeepScreenOn());
        click("btn_reset_to_defaults");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        host.settle();
        assertEquals(activity.getString(R.string.pref_reset_to_defaults_done), ShadowToast.getTextOfLatestToast());
        assertEquals(false, saved.getBoolean("KeepScreenOn", true));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        for (int i = 0; i < pairs.length; i += 2) {
            boolean off = pairs[i + 1].equals("KeepScreenOn") || pairs[i + 1].equals("HideStatusBar");
            assertEquals(pairs[i], !off, ((CheckBoxPreference) list.getItemAtPosition(i / 2)).isChecked());
        }
    }

    @Test
    public void qualityAndNoiseAreSavedAndANewThemeRecreatesTheScreenInIt() throws Exception {
        ShowcaseActivity activity = openSettings();
        SharedPreferences saved = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        click("btn_animation_quality");
        pick(Level.High.ordinal());
        assertEquals(Level.High.ordinal(), saved.getInt("AnimationQuality", -1));
        click("btn_vinyl_noise_level");
        pick(LoudnessLevel.ExtraLoud.ordinal());
        assertEquals(LoudnessLevel.ExtraLoud.ordinal(), saved.getInt("VinylNoiseLevel", -1));

        click("btn_theme");
        pick(Theme.Walnut.ordinal());
        assertEquals(Theme.Walnut.ordinal(), saved.getInt("Theme", -1));
        ShowcaseActivity recreated = LibraryIndex.getActivity();
        assertNotNull(recreated);
        assertNotSame(activity, recreated);
        TypedValue shown = new TypedValue();
        TypedValue walnut = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.attrColorForeground, shown, true);
        android.content.res.Resources.Theme chosen = recreated.getResources().newTheme();
        chosen.applyStyle(R.style.WalnutTheme, true);
        chosen.resolveAttribute(R.attr.attrColorForeground, walnut, true);
        assertEquals(walnut.data, shown.data);
    }
}
