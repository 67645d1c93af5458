package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.TurntableState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeckChoiceTest {
    private final AppHost host = new AppHost();
    private ShowcaseActivity activity;

    /** Swipes to the settings page and taps the tab. */
    private void openTab(int tab) throws Exception {
        activity.getPager().setCurrentItem(0);
        host.settle();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.settings_sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        host.settle();
    }

    /** Taps a cell of a grid; the choice takes the user on to the player page. */
    private Object tap(int gridId, int position) throws Exception {
        AbsListView grid = (AbsListView) activity.findViewById(gridId);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
        host.settle();
        assertEquals(1, activity.getPager().getCurrentItem());
        return grid.getItemAtPosition(position);
    }

    private TurntableView turntable() {
        return (TurntableView) activity.findViewById(R.id.turntable);
    }

    private void nextTrack() throws Exception {
        activity.findViewById(R.id.key_fwd).performClick();
        host.settle();
    }

    private void setToggle(int id, boolean on) {
        ToggleButton toggle = (ToggleButton) activity.findViewById(id);
        if (toggle.isChecked() != on) toggle.performClick();
    }

    @Test
    public void aChosenRecordAndLabelPlayAndStayAndTheTogglesPickTheNextRecord() throws Exception {
        activity = host.start();
        openTab(1);
        RecordState record = (RecordState) tap(R.id.grid_vinyl_multicolored, 1);
        assertEquals(RecordColor.MultiColored, record.getColorway());
        assertEquals(record.getValue(), turntable().getVinylDiscInfo().getValue());
        openTab(1);
        DeckState label = (DeckState) tap(R.id.grid_labels, 2);
        assertEquals(label.getKind(), turntable().getVinylLabelInfo().getKind());

        // Without randomizing the next track keeps both.
        openTab(1);
        setToggle(R.id.tgl_randomize_vinyl, false);
        setToggle(R.id.tgl_randomize_labels, false);
        activity.getPager().setCurrentItem(1);
        nextTrack();
        assertEquals(record.getValue(), turntable().getVinylDiscInfo().getValue());
        assertEquals(label.getKind(), turntable().getVinylLabelInfo().getKind());

        // Both stay across a restart.
        activity = host.restart();
        assertEquals(record.getValue(), turntable().getVinylDiscInfo().getValue());
        assertEquals(label.getKind(), turntable().getVinylLabelInfo().getKind());

        // Randomizing while ordinary records are preferred: the coloured record gives way to the
        // first ordinary one, and the label changes.
        openTab(1);
        setToggle(R.id.tgl_randomize_vinyl, true);
        setToggle(R.id.tgl_prefer_ordinary_vinyl, true);
        setToggle(R.id.tgl_randomize_labels, true);
        activity.getPager().setCurrentItem(1);
        nextTrack();
        RecordState ordinary = (RecordState) ((AbsListView) activity.findViewById(R.id.grid_vinyl_classic)).getItemAtPosition(0);
        assertEquals(ordinary.getValue(), turntable().getVinylDiscInfo().getValue());
        assertNotEquals(label.getKind(), turntable().getVinylLabelInfo().getKind());
    }

    @Test
    public void aModelChosenInEachGroupShowsOnThePlayerAndStays() throws Exception {
        activity = host.start();
        TurntableState model = null;
        int[][] cells = {{R.id.grid_vintage, 1}, {R.id.grid_modern, 1}, {R.id.grid_audiophile, 0}};
        for (int[] cell : cells) {
            openTab(2);
            model = (TurntableState) tap(cell[0], cell[1]);
            assertEquals(model.getModel(), turntable().getTurntableInfo().getModel());
        }
        activity = host.restart();
        assertEquals(model.getModel(), turntable().getTurntableInfo().getModel());
    }
}
