/*
 * Works through the settings page's tabs with the same moves a user makes: openTab swipes to pager
 * page 0 and presses a tab, tap and click pick list items and preferences, and setToggle brings a
 * toggle to a wanted state. Each value is checked both where the app reads it, UserSettings or the
 * player's turntable, and where it is stored, the UserSettings shared preferences. Several checks
 * restart the app to show that a choice lasts. After each test the theme goes back to GrayLime
 * before the app exits, since one test changes it.
 */
package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.TurntableState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page's tabs: settings, vinyl, turntables and volume. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {
    private final AppHost host = new AppHost();
    /**
     * Reassigned after each start or restart; the helpers look views up through it.
     */
    private ShowcaseActivity activity;

    @After
    public void close() throws Exception {
        UserSettings.setTheme(Theme.GrayLime);
        host.exit();
    }

    /** Swipes to the settings page and taps the tab. */
    private void openTab(int tab) throws Exception {
        // Page 0 of the main pager holds the settings page.
        activity.getPager().setCurrentItem(0);
        host.settle();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.settings_sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        host.settle();
    }

    /** Taps an item of a list or grid; returns the item. */
    private Object tap(View view, int position) throws Exception {
        AbsListView list = (AbsListView) view;
        // The child index is the position minus the first visible position, so the item must be on
        // screen; the position also serves as the id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        host.settle();
        return list.getItemAtPosition(position);
    }

    private Preference click(String key) throws Exception {
        AbsListView list = (AbsListView) activity.findViewById(android.R.id.list);
        // Scans the preference rows from 0 until a key matches; a key that is not in the list
        // makes the loop read past the adapter's end.
        for (int i = 0; ; i++)
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) return (Preference) tap(list, i);
    }

    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        host.settle();
    }

    private void setToggle(int id, boolean on) throws Exception {
        // Clicks only when the state differs, so calling it twice with the same value changes
        // nothing.
        if (((ToggleButton) activity.findViewById(id)).isChecked() != on) click(id);
    }

    private void touch(View view, float x, float y, int action) {
        // A single event with zero times, at view coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private TurntableView turntable() {
        return (TurntableView) activity.findViewById(R.id.turntable);
    }

    @Test
    public void eachCheckBoxIsSavedAndTheResetRestoresDefaultsOnlyOnYes() throws Exception {
        activity = host.start();
        openTab(0);
        SharedPreferences saved = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Pairs of preference key and the SharedPreferences name it is saved under. The loop takes
        // the box at row i / 2, so the pairs must be listed in the order the list shows the boxes.
        String[] keys = {"chk_notifications", "UseNotifications", "chk_notification_controls", "NotificationControls",
                "chk_lock_screen_controls", "LockScreenControls", "chk_auto_pause", "AutoPause", "chk_auto_play", "AutoPlay",
                "chk_keep_screen_on", "KeepScreenOn", "chk_hide_status_bar", "HideStatusBar", "chk_album_covers", "AlbumCovers",
                "chk_abc_listing", "ABCListing", "chk_scratching", "Scratching", "chk_smooth_tonearm_animation", "SmoothTonearmMovement",
                "chk_platter_indertia", "PlatterInertia", "chk_stylus_backlight", "StylusBacklight", "chk_strobing_backlight", "StrobingBacklight"};
        for (int i = 0; i < keys.length; i += 2) {
            CheckBoxPreference box = (CheckBoxPreference) ((AbsListView) activity.findViewById(android.R.id.list)).getItemAtPosition(i / 2);
            boolean before = box.isChecked();
            click(keys[i]);
            assertEquals(keys[i], !before, box.isChecked());
            // The old value is getBoolean's default, so a key that was never written fails just as
            // an unchanged one does.
            assertEquals(keys[i], !before, saved.getBoolean(keys[i + 1], before));
        }
        int flags = activity.getWindow().getAttributes().flags;
        // The window flags must follow the toggled settings.
        assertEquals(UserSettings.getKeepScreenOn(), (flags & 0x80) != 0); // FLAG_KEEP_SCREEN_ON
        assertEquals(UserSettings.getHideStatusBar(), (flags & 0x400) != 0); // FLAG_FULLSCREEN
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // Clicking the version row returns its preference, whose summary must be versionName from
        // the package manager.
        assertEquals(version, click("pref_software_version").getSummary());

        // With the screen kept on, No to the reset keeps it; Yes restores the defaults.
        if (!UserSettings.getKeepScreenOn()) click("chk_keep_screen_on");
        click("btn_reset_to_defaults");
        // No leaves the keep-screen-on setting as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertTrue(UserSettings.getKeepScreenOn());
        click("btn_reset_to_defaults");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        host.settle();
        assertEquals(activity.getString(R.string.pref_reset_to_defaults_done), ShadowToast.getTextOfLatestToast());
        // After Yes the window loses its keep-screen-on flag at once.
        assertEquals(0, activity.getWindow().getAttributes().flags & 0x80);
        for (int i = 0; i < keys.length; i += 2) {
            // After the reset every box reads true except KeepScreenOn and HideStatusBar; the
            // default passed is the opposite value, so a key removed rather than written fails
            // too.
            boolean on = !keys[i + 1].equals("KeepScreenOn") && !keys[i + 1].equals("HideStatusBar");
            assertEquals(keys[i], on, saved.getBoolean(keys[i + 1], !on));
        }
    }

    @Test
    public void qualityAndNoiseAreSavedAndANewThemeRecreatesTheScreenInIt() throws Exception {
        activity = host.start();
        openTab(0);
        SharedPreferences saved = activity.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Pairs of dialog preference key and stored name; item 3 of each dialog must be stored as
        // the int 3.
        String[] dialogs = {"btn_animation_quality", "AnimationQuality", "btn_vinyl_noise_level", "VinylNoiseLevel", "btn_theme", "Theme"};
        for (int i = 0; i < dialogs.length; i += 2) {
            click(dialogs[i]);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.list), 3);
            assertEquals(dialogs[i + 1], 3, saved.getInt(dialogs[i + 1], -1));
        }
        // Theme 3 is Walnut: the screen is built again in it.
        ShowcaseActivity recreated = LibraryIndex.getActivity();
        // The screen must be a new activity instance.
        assertNotSame(activity, recreated);
        // The foreground colour the new screen resolves is compared with the one a fresh Theme
        // styled with WalnutTheme gives, so the check is by value rather than by theme name.
        TypedValue shown = new TypedValue(), walnut = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.attrColorForeground, shown, true);
        Resources.Theme chosen = recreated.getResources().newTheme();
        chosen.applyStyle(R.style.WalnutTheme, true);
        chosen.resolveAttribute(R.attr.attrColorForeground, walnut, true);
        assertEquals(walnut.data, shown.data);
    }

    @Test
    public void aChosenRecordAndLabelPlayAndStayAndTheTogglesPickTheNextRecord() throws Exception {
        activity = host.start();
        openTab(1);
        // Tapping a record switches the main pager to page 1, the player.
        RecordState record = (RecordState) tap(activity.findViewById(R.id.grid_vinyl_multicolored), 1);
        assertEquals(1, activity.getPager().getCurrentItem());
        assertEquals(record.getValue(), turntable().getVinylDiscInfo().getValue());
        // The tap left the settings page, so the tab is opened again.
        openTab(1);
        DeckState label = (DeckState) tap(activity.findViewById(R.id.grid_labels), 2);
        assertEquals(label.getLabelId(), turntable().getVinylLabelInfo().getLabelId());

        // Without randomizing the next track keeps both, and both stay across a restart.
        openTab(1);
        setToggle(R.id.tgl_randomize_vinyl, false);
        setToggle(R.id.tgl_randomize_labels, false);
        // Both toggles off, then Next on the player must keep the chosen record and label.
        activity.getPager().setCurrentItem(1);
        click(R.id.key_fwd);
        // Assertions run on the first start and after one restart; the second restart comes after
        // the last check.
        for (int restart = 0; restart < 2; restart++) {
            assertEquals(record.getValue(), turntable().getVinylDiscInfo().getValue());
            assertEquals(label.getLabelId(), turntable().getVinylLabelInfo().getLabelId());
            activity = host.restart();
        }

        // Randomizing with ordinary records preferred: the coloured record gives way to the first
        // ordinary one, and the label changes.
        openTab(1);
        setToggle(R.id.tgl_randomize_vinyl, true);
        setToggle(R.id.tgl_prefer_ordinary_vinyl, true);
        setToggle(R.id.tgl_randomize_labels, true);
        // The first item of the classic grid is the record expected after Next.
        RecordState ordinary = (RecordState) ((AbsListView) activity.findViewById(R.id.grid_vinyl_classic)).getItemAtPosition(0);
        activity.getPager().setCurrentItem(1);
        click(R.id.key_fwd);
        assertEquals(ordinary.getValue(), turntable().getVinylDiscInfo().getValue());
        // With labels randomized, the label is only required to differ from the chosen one.
        assertNotEquals(label.getLabelId(), turntable().getVinylLabelInfo().getLabelId());
    }

    @Test
    public void aModelChosenInEachGroupShowsOnThePlayerAndStays() throws Exception {
        activity = host.start();
        TurntableState model = null;
        // Grid id and position of the model to tap in each group.
        int[][] cells = {{R.id.grid_vintage, 1}, {R.id.grid_modern, 1}, {R.id.grid_audiophile, 0}};
        for (int[] cell : cells) {
            openTab(2);
            model = (TurntableState) tap(activity.findViewById(cell[0]), cell[1]);
            assertEquals(1, activity.getPager().getCurrentItem());
            assertEquals(model.getModel(), turntable().getTurntableInfo().getModel());
        }
        // After a restart the last model chosen, from the audiophile grid, must still show.
        activity = host.restart();
        assertEquals(model.getModel(), turntable().getTurntableInfo().getModel());
    }

    @Test
    public void volumeMuteMaxEqualizerAndBassBoostFollowTheControls() throws Exception {
        activity = host.start();
        openTab(3);
        // Muted, a swipe over 40% of the bar's length lifts the mute and moves the volume by 0.4.
        setToggle(R.id.tgl_mute, true); // checked means sound on
        // setToggle has just turned sound on, so this click mutes.
        click(R.id.tgl_mute);
        assertTrue(UserSettings.getVolumeMute());
        View volume = activity.findViewById(R.id.volume);
        // d is -0.4 when the volume is above half and +0.4 otherwise, so before + d stays between
        // 0 and 1; 0.7, for example, gives 0.3.
        float before = UserSettings.getVolume(), d = before > 0.5f ? -0.4f : 0.4f;
        float w = volume.getWidth(), y = volume.getHeight() / 2;
        // Down at the middle, a move halfway, and up at 0.5 + d of the width: for d = 0.4 the up
        // lands at 90% of the width.
        touch(volume, w * 0.5f, y, MotionEvent.ACTION_DOWN);
        touch(volume, w * (0.5f + d / 2), y, MotionEvent.ACTION_MOVE);
        touch(volume, w * (0.5f + d), y, MotionEvent.ACTION_UP);
        assertFalse(UserSettings.getVolumeMute());
        assertEquals(before + d, UserSettings.getVolume(), 0.01f);

        // Max raises the system volume by a quarter and lowers it again.
        setToggle(R.id.tgl_max, false);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 8, a quarter is exactly 2, so on must read 10 and off 8 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        click(R.id.tgl_max);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.tgl_max);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Equalizer on: a touch at the top of the first band's bar lifts the band to the top;
        // reset brings it back to the middle; off disables the bars.
        setToggle(R.id.tgl_eq, false);
        click(R.id.tgl_eq);
        assertTrue(UserSettings.getUseEq());
        Equalizer eq = App.getInstance().getEqualizerEffect().getEqualizer();
        short[] range = eq.getBandLevelRange();
        // Midpoint of the band's level range; for a range of -1500 to 1500 it is -1500 + 3000 / 2
        // = 0.
        short middle = (short) (range[0] + (range[1] - range[0]) / 2);
        View band = ((ViewGroup) activity.findViewById(R.id.band_placeholder)).getChildAt(0);
        // A touch at the top padding edge is the top of the bar's travel, and must give range[1].
        touch(band, 5, band.getPaddingTop(), MotionEvent.ACTION_DOWN);
        touch(band, 5, band.getPaddingTop(), MotionEvent.ACTION_UP);
        assertEquals(range[1], eq.getBandLevel((short) 0));
        // getEqBand's default here is middle, so only a stored level can give range[1].
        assertEquals(range[1], UserSettings.getEqBand((short) 0, middle));
        click(R.id.btn_reset);
        assertEquals(middle, eq.getBandLevel((short) 0));
        // The default is now range[0], so only a stored middle passes.
        assertEquals(middle, UserSettings.getEqBand((short) 0, range[0]));
        click(R.id.tgl_eq);
        // Both the setting and the band's enabled state must be false.
        assertFalse(UserSettings.getUseEq() || band.isEnabled());

        setToggle(R.id.tgl_bb, false);
        click(R.id.tgl_bb);
        // The setting and the bass-boost effect's enabled state must move together, on and then
        // off.
        assertTrue(UserSettings.getUseBassBoost() && App.getInstance().getBassBoostEffect().getBassBoost().getEnabled());
        click(R.id.tgl_bb);
        assertFalse(UserSettings.getUseBassBoost() || App.getInstance().getBassBoostEffect().getBassBoost().getEnabled());
    }
}
