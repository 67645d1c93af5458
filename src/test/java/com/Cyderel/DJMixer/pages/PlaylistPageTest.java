/*
 * Drives the playlist page through its list rows, row menus, page menu and dialogs, then reads
 * back what the rows show and what the player reports. rows turns the rows on screen into short
 * strings, so a whole list is compared in one assertion, and playing joins the current title with
 * the service state, as in "Bloom Paused". Each action settles the host before the next read, and
 * every test ends through noErrorLogged.
 */
package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Cyderel.DJMixer.Activities.EditBoxActivity;
import com.Cyderel.DJMixer.Activities.PlaylistSelectActivity;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.util.ThemeColors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The playlist page (pager page 2) driven as a user does, on the stand-in media store's default queue. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlaylistPageTest {
    private AppHost host = new AppHost();

    private ListView open() throws Exception {
        // Passing false skips the scroll animation, so page 2 is current at once.
        host.start().getPager().setCurrentItem(2, false);
        host.settle();
        return list();
    }

    private ListView list() {
        return (ListView) LibraryIndex.getPlaylistPage().getView().findViewById(R.id.list);
    }

    /** The titles of the rows that show, with "*" on the marked (playing) row and "2x" on play-twice rows. */
    private List<String> rows() {
        ListView list = list();
        List<String> rows = new ArrayList<>();
        // Only child views, the rows laid out on screen, are read; rows scrolled out of view would
        // not appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.labelTrack)).getText().toString();
            if (row.findViewById(R.id.iv_play_twice).getVisibility() == View.VISIBLE) title += " 2x";
            // A row counts as marked only when its background is a plain ColorDrawable in the
            // selected-track colour; any other drawable leaves it unmarked.
            boolean marked = row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == ThemeColors.colorSelectedTrack;
            // A marked play-twice row reads as "*Bloom 2x".
            rows.add(marked ? "*" + title : title);
        }
        return rows;
    }

    private String playing() {
        return LibraryIndex.getController().getCurrentSong().getTitle() + " " + ServiceEvents.getServiceState();
    }

    /** Taps the row's menu button, then the popup's item at this position. */
    private void rowMenu(int row, int item) throws Exception {
        // The row is found by child index, so it has to be on screen.
        list().getChildAt(row).findViewById(R.id.btn).performClick();
        pick(item);
    }

    private void pick(int item) throws Exception {
        // The settle comes first, so the popup opened by the last click exists before the latest
        // popup window is read.
        host.settle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks);
        items.getChildAt(item).findViewById(R.id.panel).performClick();
        host.settle();
    }

    private void pageMenu(int item) throws Exception {
        LibraryIndex.getPlaylistPage().getView().findViewById(R.id.btn_menu).performClick();
        pick(item);
    }

    /** Picks an entry of the list dialog that shows. */
    private void choose(int position) throws Exception {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The id passed is the adapter's own item id for that position.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    private void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        host.settle();
    }

    /**
     * The app catches and logs every exception, so a logged one fails the test (but the turntable
     * noise, whose asset Robolectric's media player cannot prepare). Ends the app for the next test.
     */
    @After
    public void noErrorLogged() throws Exception {
        // The app exits before the log is read, so errors logged while it shuts down also fail the
        // test.
        host.exit();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only ERROR entries whose tag starts with VNL- count.
            if (item.type == Log.ERROR && item.tag.startsWith("VNL-") && !item.tag.equals("VNL-SoundEffectPlayer")) {
                throw new AssertionError(item.tag + ": " + item.msg);
            }
        }
    }

    @Test
    public void showsTheQueueMarksThePlayingSongAndPlaysATappedRow() throws Exception {
        ListView list = open();
        // On start the first song is current and marked.
        assertEquals(List.of("*Afterglow", "Bloom", "Blue Vinyl"), rows());

        // Tapping a row plays it, and the mark moves with it.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        host.settle();
        assertEquals("Blue Vinyl Playing", playing());
        assertEquals(List.of("Afterglow", "Bloom", "*Blue Vinyl"), rows());
    }

    @Test
    public void rowMenuPlaysPausesMarksPlayTwiceMovesAndDeletes() throws Exception {
        open();
        // Item 0 of a row's menu plays that row; chosen again on the row now playing, it pauses.
        rowMenu(1, 0);
        assertEquals("Bloom Playing", playing());
        assertEquals(List.of("Afterglow", "*Bloom", "Blue Vinyl"), rows());
        rowMenu(1, 0);
        assertEquals("Bloom Paused", playing());

        // Item 1 marks the row to play twice, shown as "2x" and stored on the song.
        rowMenu(1, 1);
        assertEquals(List.of("Afterglow", "*Bloom 2x", "Blue Vinyl"), rows());
        assertTrue(PlaylistManager.getPlaylist().get(1).isPlayTwice());

        // Item 2 on Blue Vinyl moves it up one row, and item 3 on Afterglow below moves it down
        // one; the mark stays with Bloom wherever it goes.
        rowMenu(2, 2);
        assertEquals(List.of("Afterglow", "Blue Vinyl", "*Bloom 2x"), rows());
        rowMenu(0, 3);
        assertEquals(List.of("Blue Vinyl", "Afterglow", "*Bloom 2x"), rows());

        // Item 4 deletes the row, but only after the confirm dialog.
        rowMenu(0, 4);
        confirm();
        assertEquals(List.of("Afterglow", "*Bloom 2x"), rows());
    }

    @Test
    public void pageMenuSortsByEachOrder() throws Exception {
        open();
        // Each choice is made from an order that differs from its result.
        int[] choices = {2, 0, 1, 6, 3, 6, 4, 6, 5};
        String[][] sorted = {
                {"Bloom", "Afterglow", "Blue Vinyl"}, {"Afterglow", "Bloom", "Blue Vinyl"},
                {"Afterglow", "Blue Vinyl", "Bloom"}, {"Afterglow", "Bloom", "Blue Vinyl"},
                {"Afterglow", "Blue Vinyl", "Bloom"}, {"Afterglow", "Bloom", "Blue Vinyl"},
                {"Afterglow", "Blue Vinyl", "Bloom"}, {"Afterglow", "Bloom", "Blue Vinyl"},
                {"Afterglow", "Blue Vinyl", "Bloom"}};
        for (int i = 0; i < choices.length; i++) {
            // Item 3 of the page menu opens the list of sort orders.
            pageMenu(3);
            choose(choices[i]);
            List<String> titles = new ArrayList<>();
            // The mark is removed because it plays no part in the order.
            for (String row : rows()) titles.add(row.replace("*", ""));
            assertEquals("order " + choices[i], List.of(sorted[i]), titles);
        }
    }

    @Test
    public void pageMenuSavesClearsOpensAndDeletesPlaylists() throws Exception {
        open();
        ShowcaseActivity activity = host.activity;
        // Item 1 asks for a name by starting EditBoxActivity for a result.
        pageMenu(1);
        ShadowActivity.IntentForResult save = shadowOf(activity).getNextStartedActivityForResult();
        // The activity is built from the recorded intent, since Robolectric only records the
        // start.
        EditBoxActivity box = Robolectric.buildActivity(EditBoxActivity.class, save.intent).setup().get();
        EditText name = (EditText) box.findViewById(R.id.ed_value);
        // Nothing has been saved yet, and the box offers Playlist1.
        assertEquals("Playlist1", name.getText().toString());
        // A lone space counts as no value: a toast shows and the box stays open.
        name.setText(" ");
        box.findViewById(R.id.positive_button).performClick();
        assertEquals(box.getString(R.string.msgbox_value_not_entered), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());
        name.setText("Road trip");
        box.findViewById(R.id.positive_button).performClick();
        assertTrue(box.isFinishing());
        // The result is handed back to the showcase activity here, since Robolectric does not
        // deliver it.
        shadowOf(activity).receiveResult(save.intent, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        host.settle();

        // Item 2 clears the queue after confirmation.
        pageMenu(2);
        confirm();
        assertEquals(List.of(), rows());
        // nextIndex(0) gives -1 when the navigator has no songs.
        assertEquals("the player's list is empty", -1, PlaylistManager.getNavigator().nextIndex(0));

        // Item 0 opens PlaylistSelectActivity, which lists the saved Road trip.
        pageMenu(0);
        ShadowActivity.IntentForResult load = shadowOf(activity).getNextStartedActivityForResult();
        PlaylistSelectActivity select = Robolectric.buildActivity(PlaylistSelectActivity.class, load.intent).setup().get();
        ListView saved = (ListView) select.findViewById(R.id.list);
        assertEquals("Road trip", ((TextView) saved.getChildAt(0).findViewById(R.id.lbl_name)).getText().toString());
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        shadowOf(activity).receiveResult(load.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        host.settle();
        assertEquals(List.of("*Afterglow", "Bloom", "Blue Vinyl"), rows());
        // Loading a playlist marks its first song and starts playing it.
        assertEquals("Afterglow Playing", playing());

        pageMenu(0);
        select = Robolectric.buildActivity(PlaylistSelectActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        saved = (ListView) select.findViewById(R.id.list);
        // The row's button asks to delete that playlist; the main looper is run by hand so the
        // dialog shows and the deletion runs.
        saved.getChildAt(0).findViewById(R.id.btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, saved.getCount());
        // The count comes straight from the database, so the deletion must reach storage, not just
        // the list.
        assertEquals(0, new PlaylistDatabaseHelper(activity).countPlaylists());
    }

    @Test
    public void theQueueIsSavedOnExitAndReadBackOnTheNextStart() throws Exception {
        open();
        // Deleting Afterglow, the current song, leaves Bloom and Blue Vinyl, and play-twice then
        // goes on Blue Vinyl at row 1.
        rowMenu(0, 4);
        confirm();
        rowMenu(1, 1);
        // Exits through the menu action, the path on which the queue is saved, before the app
        // restarts.
        host.activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
        host.restart().getPager().setCurrentItem(2, false);
        host.settle();
        // The song that was current went with the deleted row, so no row is marked.
        assertEquals(List.of("Bloom", "Blue Vinyl 2x"), rows());
    }
}
