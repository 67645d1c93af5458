/*
 * Creates the widget built from Widget41 under Robolectric's shadow AppWidgetManager, reads its
 * track label and button backgrounds, and clicks its buttons the way the launcher would. The
 * helpers fetch the widget's current view on every call, and each click settles the host before
 * anything is read. The shuffle and repeat checks compare against values read before any tap, so
 * they pass whichever stored settings the run starts from.
 */
package com.Cyderel.DJMixer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The home-screen widget, as the launcher shows it and the user taps it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WidgetTest {
    private final AppHost host = new AppHost();
    private ShadowAppWidgetManager widgets;
    /**
     * Id that createWidget returns; every helper reads the view for this id, so none of them may
     * be called before the test has created the widget.
     */
    private int widget;

    @After
    public void stop() {
        host.stop();
    }

    private String title(int index) {
        return PlaylistManager.getPlaylist().get(index).getTitle();
    }

    private String text(int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so the
        // assertions compare resource ids rather than pixels; after play, for example, it should
        // read xg_key_stop_fired_selector.
        return shadowOf(widgets.getViewFor(widget).findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void tap(int id) throws Exception {
        widgets.getViewFor(widget).findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void theWidgetShowsTheTrackAndItsButtonsPlaySkipShuffleAndRepeat() throws Exception {
        host.start();
        // Set before the widget is created, so the widget is built under a known theme.
        UserSettings.setTheme(Theme.GrayLime);
        // Read before any tap, so the later assertions expect the opposite of whatever these
        // settings start as.
        boolean shuffle = UserSettings.getShuffle(), continuous = UserSettings.getContinuous();
        widgets = shadowOf(AppWidgetManager.getInstance(App.getContext()));
        widget = widgets.createWidget(Widget41.class, R.layout.xb_widget_41);
        // Lets the widget's first update run before its label and play key are read.
        host.settle();
        assertEquals(title(0), text(R.id.wgt_track));
        assertEquals(R.drawable.xg_key_play_selector, background(R.id.wgt_play));

        tap(R.id.wgt_play);
        assertEquals(R.drawable.xg_key_stop_fired_selector, background(R.id.wgt_play));
        tap(R.id.wgt_fwd);
        assertEquals(title(1), text(R.id.wgt_track));
        // Skipping forward moves the label to the second playlist entry, and the play key keeps
        // its stop look, so skipping does not stop playback.
        assertEquals(R.drawable.xg_key_stop_fired_selector, background(R.id.wgt_play));

        tap(R.id.wgt_shuffle);
        tap(R.id.wgt_respeat);
        assertEquals(!shuffle, UserSettings.getShuffle());
        assertEquals(!continuous, UserSettings.getContinuous());
        // Each toggle's drawable follows the new value: with shuffle false at the start, the tap
        // turns it on and the key must show xg_tgl_shuffle_on.
        assertEquals(shuffle ? R.drawable.xg_tgl_shuffle_off : R.drawable.xg_tgl_shuffle_on, background(R.id.wgt_shuffle));
        assertEquals(continuous ? R.drawable.xg_tgl_repeat_off : R.drawable.xg_tgl_repeat_on, background(R.id.wgt_respeat));
        // Each broadcast's provider object drops the state receiver of the one before.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(App.getContext()), "mReceivers");
        // mReceivers is keyed by receiver object, so counting WidgetReceiver keys counts live
        // registrations; several broadcasts were made above and only one registration may remain.
        assertEquals(1, receivers.keySet().stream().filter(r -> r instanceof WidgetReceiver).count());
    }
}
