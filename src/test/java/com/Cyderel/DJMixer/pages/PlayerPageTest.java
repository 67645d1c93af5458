/*
 * Three tests drive PlayerFragment inside a running app: the transport keys and music bar, the
 * touch hotspots of its TurntableView, and the menu popup with its volume, zoom and sleep-timer
 * entries. The host is started before each test and exited after it. Every helper clicks or
 * touches a view and then settles the host, and assertPlaying checks the service state, the
 * turntable's reel and the play key's drawable together, so the page and the service must agree.
 * Private fields of the turntable, the service and its MediaPlayer are read through
 * ReflectionHelpers, and touch points are found by searching the turntable's skin pixel by pixel.
 */
package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.MediaPlayer.MediaPlayerService;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.SeekBars.MusicBar;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.Views.Turntable.ZoomScale;
import com.Cyderel.DJMixer.Views.popup.QuickAction;
import com.Cyderel.DJMixer.Views.Turntable.Skins.TurntableSkin;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.SleepTimer;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.model.ZoomLevel;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.MathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The player page as a user drives it: the transport keys, the music bar and the toggles, with the
 * service answering through its broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlayerPageTest {
    private final AppHost host = new AppHost();
    private PlayerFragment page;
    private TurntableView turntable;

    @Before
    public void start() throws Exception {
        host.start();
        page = (PlayerFragment) LibraryIndex.getController();
        turntable = page.turntable;
    }

    @After
    public void finish() throws Exception {
        host.exit();
    }

    private void click(int id) throws Exception {
        page.getView().findViewById(id).performClick();
        host.settle();
    }

    private String track() {
        return ((TextView) page.getView().findViewById(R.id.labelTrack)).getText().toString();
    }

    /**
     * Checks three views of one state at once: Playing goes with reel state Play and the
     * stop-fired key, Paused with Stop and the play key. The key drawable is resolved from a theme
     * attribute of the activity, so the check holds under any theme.
     */
    private void assertPlaying(boolean playing) {
        assertEquals(playing ? TrackState.Playing : TrackState.Paused, ServiceEvents.getServiceState());
        assertEquals(playing ? PlayState.Play : PlayState.Stop, turntable.getReelState());
        int key = CoverImageUtils.getThemeResourceId(page.getActivity().getTheme(), playing ? R.attr.attrKeyStopFired : R.attr.attrKeyPlay);
        assertEquals("the play key", key, shadowOf(page.playButton.getBackground()).getCreatedFromResId());
    }

    private MediaPlayer player() {
        // Takes the service object that host.services holds under MediaPlayerService's class name
        // and reads its private mediaPlayer, whose Robolectric shadow lets the tests fire a
        // completion and read the position.
        return ReflectionHelpers.getField(host.services.get(MediaPlayerService.class.getName()).get(), "mediaPlayer");
    }

    private void finishTrack() throws Exception {
        // Fires the completion listener as if the track had ended, then runs the main looper 1.5 s
        // ahead, so that work posted with a delay of up to that long also runs before the settle.
        shadowOf(player()).invokeCompletionListener();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        host.settle();
    }

    private void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up, 50 ms apart, all at the same y; the move already reaches the
        // target, so the up lands where the move ended.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theKeysTheMusicBarAndTheTogglesDriveThePlayback() throws Exception {
        assertEquals("Afterglow", track());
        // The play key stands between Prev and Next.
        View view = page.getView();
        // Left edges are compared, so this checks the left-to-right order and not just that the
        // keys exist.
        assertTrue(view.findViewById(R.id.key_rwd).getLeft() < page.playButton.getLeft());
        assertTrue(page.playButton.getLeft() < view.findViewById(R.id.key_fwd).getLeft());
        click(R.id.key_play);
        assertPlaying(true);

        // Dragging the bar to its middle seeks there. Robolectric's player, unlike a device's,
        // reports the old position until the seek is done, so the page asks for it once more.
        MusicBar bar = page.musicBar;
        // Starts at a quarter of the width and ends at half, so the bar is dragged to its middle
        // rather than tapped there.
        drag(bar, bar.getWidth() / 4f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        host.settle();
        int half = bar.getMax() / 2;
        // Positions are compared within 3000 ms, not exactly.
        assertEquals(half, player().getCurrentPosition(), 3000);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.GET_POSITION");
        host.settle();
        assertEquals("the bar", half, bar.getProgress(), 3000);
        // The tonearm must agree with the bar once the page has the fresh position.
        assertEquals("the tonearm", half, turntable.getCurrentTimePosition(), 3000);

        // Forward and then rewind return to the first track with playback still running; the next
        // press of play then pauses it.
        click(R.id.key_fwd);
        assertEquals("Bloom", track());
        assertPlaying(true);
        click(R.id.key_rwd);
        assertEquals("Afterglow", track());
        click(R.id.key_play);
        assertPlaying(false);

        // With repeat off the last track's end pauses; with it on the list starts over.
        click(R.id.tgl_repeat);
        // One click leaves repeat off, so the test relies on repeat starting on.
        assertEquals(false, UserSettings.getContinuous());
        click(R.id.key_fwd);
        // Two skips forward from Afterglow reach Blue Vinyl, the last of the three tracks.
        click(R.id.key_fwd);
        click(R.id.key_play);
        assertEquals("Blue Vinyl", track());
        finishTrack();
        // With repeat off, the end of the last track leaves the same track current and paused.
        assertEquals("Blue Vinyl", track());
        assertPlaying(false);

        // Repeat back on: from the last track, its end wraps to the first track, Afterglow, which
        // keeps playing.
        click(R.id.tgl_repeat);
        click(R.id.key_play);
        finishTrack();
        assertEquals("Afterglow", track());
        assertPlaying(true);

        click(R.id.tgl_shuffle);
        assertTrue(UserSettings.getShuffle());
    }

    /**
     * The first point where the skin, asked through its own hit test, finds what is sought: the
     * hotspot, at the given angle around the platter if one is given, or else the arm's angle.
     */
    private float[] spot(TurntableHotspot hotspot, float angle) {
        // The view is first drawn into a bitmap of its own size, so the fields read next hold the
        // state of a drawn frame.
        turntable.draw(new Canvas(Bitmap.createBitmap(turntable.getWidth(), turntable.getHeight(), Bitmap.Config.ARGB_8888)));
        TurntableSkin skin = ReflectionHelpers.getField(turntable, "renderer");
        Bitmap frame = ReflectionHelpers.getField(turntable, "bitmap");
        float scale = ReflectionHelpers.getField(turntable, "scale");
        // Steps two pixels at a time through the skin's frame, in frame coordinates. Platter
        // angles must match within 3 and tonearm positions within 0.01, so spot(null, 0.5f) takes
        // the first pixel whose arm position lies between 0.49 and 0.51. An angle of 0 means any
        // point of the hotspot, so angle 0 itself cannot be asked for.
        for (int y = 0; y < frame.getHeight(); y += 2)
            for (int x = 0; x < frame.getWidth(); x += 2)
                if (hotspot != null ? skin.hitTest(x, y) == hotspot && (angle == 0 || Math.abs(skin.getPlatterAngle(x, y) - angle) < 3)
                        : Math.abs(skin.getTonearmPosition(x, y) - angle) < 0.01f)
                    return new float[]{x * scale + (int) ReflectionHelpers.getField(turntable, "offsetX"),
                            y * scale + (int) ReflectionHelpers.getField(turntable, "offsetY")};
        // Reached only when no pixel of the frame matches.
        throw new AssertionError("not on the turntable: " + hotspot);
    }

    /**
     * Any point of the hotspot will do.
     */
    private float[] spot(TurntableHotspot hotspot) {
        return spot(hotspot, 0);
    }

    private void touch(int action, float[] at) {
        // A single event whose down time and event time are both now; a tap is a down and an up
        // sent one after the other.
        long t = SystemClock.uptimeMillis();
        turntable.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
    }

    private void tap(TurntableHotspot hotspot) throws Exception {
        float[] at = spot(hotspot);
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        host.settle();
    }

    @Test
    public void theTurntablesHotspotsPlaySeekScratchAndOpenTheirSettings() throws Exception {
        // The same hotspot starts and then pauses playback.
        tap(TurntableHotspot.ToggleButton);
        assertPlaying(true);
        tap(TurntableHotspot.ToggleButton);
        assertPlaying(false);
        // One tap each turns both backlights off, so the test relies on both starting on.
        tap(TurntableHotspot.StrobingBacklight);
        tap(TurntableHotspot.StylusBacklight);
        assertEquals(false, UserSettings.getStrobingBacklight());
        assertEquals(false, UserSettings.getStylusBacklight());

        // The arm taken from its rest and let down halfway across the record plays from there.
        float[] arm = spot(TurntableHotspot.TonearmHeadshell), half = spot(null, 0.5f);
        touch(MotionEvent.ACTION_DOWN, arm);
        touch(MotionEvent.ACTION_MOVE, half);
        touch(MotionEvent.ACTION_UP, half);
        host.settle();
        assertPlaying(true);
        // Arm position 0.5 must put playback at half of getMaxTimeLength, within 3000 ms.
        assertEquals(turntable.getMaxTimeLength() / 2, player().getCurrentPosition(), 3000);

        // The record held under the finger stops the sound, without the page seeing a pause.
        float[] vinyl = spot(TurntableHotspot.Vinyl);
        touch(MotionEvent.ACTION_DOWN, vinyl);
        // The finger moves 20 pixels down while it holds the record.
        touch(MotionEvent.ACTION_MOVE, new float[]{vinyl[0], vinyl[1] + 20});
        host.settle();
        assertEquals(false, player().isPlaying());
        assertPlaying(true);
        touch(MotionEvent.ACTION_UP, new float[]{vinyl[0], vinyl[1] + 20});
        host.settle();
        // Letting go restarts the MediaPlayer itself.
        assertEquals(true, player().isPlaying());

        // A clockwise stroke across the top of the record, where its angle wraps, scratches forward
        // all the way.
        Object scratch = ReflectionHelpers.getField(turntable, "scratchPlayer");
        // The stroke goes 45, 15, 345, 315, each step 30 down across the wrap at 0; read without
        // wrapping, 15 to 345 would be a jump of 330 the other way.
        float[][] stroke = {spot(TurntableHotspot.Vinyl, 45), spot(TurntableHotspot.Vinyl, 15),
                spot(TurntableHotspot.Vinyl, 345), spot(TurntableHotspot.Vinyl, 315)};
        touch(MotionEvent.ACTION_DOWN, stroke[0]);
        for (int move = 1; move < stroke.length; move++) {
            touch(MotionEvent.ACTION_MOVE, stroke[move]);
            // Checked after every move, including the move across the wrap.
            assertEquals("the forward sample", 0, (int) ReflectionHelpers.getField(scratch, "currentSampleIndex"));
        }
        touch(MotionEvent.ACTION_UP, stroke[3]);
        host.settle();

        // The label and the tonearm's base open the settings tabs for vinyl and turntables.
        ViewPager tabs = (ViewPager) LibraryIndex.getOptionsPanel().getView().findViewById(R.id.settings_pager);
        tap(TurntableHotspot.Label);
        // The main pager must be on page 0, where the settings panel is, with the label's tab, 1,
        // selected.
        assertEquals(0, host.activity.getPager().getCurrentItem());
        assertEquals(1, tabs.getCurrentItem());
        tap(TurntableHotspot.TonearmBase);
        assertEquals(2, tabs.getCurrentItem());
    }

    private void pick(String dialog, int position) throws Exception {
        // Finds the dialog by its tag in the page's child fragment manager and clicks the row at
        // position, passing the position as the id too; the row is taken by child index, so it
        // must be on screen.
        DialogFragment shown = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(dialog);
        ListView list = (ListView) shown.getDialog().findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        host.settle();
    }

    @Test
    public void thePlayerMenuSetsTheVolumeZoomsAndPausesAtTheSleepTimersEnd() throws Exception {
        // Muted first, so the volume change below must also lift the mute.
        UserSettings.setVolumeMute(true);
        click(R.id.btn_menu);
        QuickAction popup = ((PlayerMenu) ReflectionHelpers.getField(page, "menu")).quickAction;
        View popupView = ReflectionHelpers.getField(popup, "rootView");
        assertTrue(popupView.isShown());
        // Shown again from the turntable, above the page's middle, it points with one arrow only.
        popup.show(turntable);
        // Counts which of the four arrow views are visible.
        int arrows = 0;
        for (int arrow : new int[]{R.id.arrow_left, R.id.arrow_right, R.id.arrow_up, R.id.arrow_down})
            arrows += popupView.findViewById(arrow).getVisibility() == View.VISIBLE ? 1 : 0;
        assertEquals(1, arrows);
        ((SeekBar) popupView.findViewById(R.id.seekbar_volume)).setProgress(((SeekBar) popupView.findViewById(R.id.seekbar_volume)).getMax() / 2);
        // Half of the bar's max gives volume 0.5 in the settings, while the service's private
        // volume must hold the curved value expCurve(0.5) rather than 0.5.
        host.settle();
        assertEquals(0.5f, UserSettings.getVolume(), 0.01f);
        assertEquals(false, UserSettings.getVolumeMute());
        assertEquals(MathUtils.expCurve(0.5f), (float) ReflectionHelpers.getField(host.services.get(MediaPlayerService.class.getName()).get(), "volume"), 0.01f);

        // The popup's first item sets zoom to ZoomLow, both in the settings and on the turntable.
        popup.onItemClick(null, 0);
        assertEquals(ZoomLevel.ZoomLow, UserSettings.getZoomLevel());
        assertEquals(ZoomLevel.ZoomLow, turntable.getZoomLevel());
        // Called only for its draw, so that zoomFactor reflects the new level before it is read.
        spot(TurntableHotspot.Label);
        // A delta of 0 requires the exact factor for ZoomLow.
        assertEquals(ZoomScale.getZoomFactor(ZoomLevel.ZoomLow), (float) ReflectionHelpers.getField(turntable, "zoomFactor"), 0f);

        // Five minutes, confirmed in the options dialog; the timer's end (run here at once) pauses.
        click(R.id.key_play);
        click(R.id.btn_menu);
        popup.onItemClick(null, 1);
        host.settle();
        // Dialog rows follow SleepTimer's ordinals, so Min05.ordinal() selects five minutes.
        pick("scheduleSleepTimer", SleepTimer.Min05.ordinal());
        DialogFragment options = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("sleepTimerOptions");
        options.getDialog().findViewById(R.id.positive_button).performClick();
        host.settle();
        assertEquals(SleepTimer.Min05, UserSettings.getSleepTiming());
        com.Cyderel.DJMixer.playback.SleepTimer timer = App.getInstance().getSleepTimer();
        // A non-null timer field shows that the sleep timer was scheduled.
        assertTrue(ReflectionHelpers.getField(timer, "timer") != null);
        // Builds a SleepTask for this timer by reflection and runs it on the test thread, so the
        // timer's end comes without a five-minute wait.
        ReflectionHelpers.callConstructor((Class<TimerTask>) Class.forName("com.Cyderel.DJMixer.playback.SleepTask"),
                ReflectionHelpers.ClassParameter.from(com.Cyderel.DJMixer.playback.SleepTimer.class, timer)).run();
        // The fade out, on by default, takes ten ticks of 100 ms on the timer's own thread.
        Thread.sleep(1500);
        host.settle();
        assertPlaying(false);
        // After it fires, the setting goes back to Disabled.
        assertEquals(SleepTimer.Disabled, UserSettings.getSleepTiming());

        // Set again, then "disabled" cancels it.
        click(R.id.btn_menu);
        popup.onItemClick(null, 1);
        host.settle();
        pick("scheduleSleepTimer", SleepTimer.Min10.ordinal());
        ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("sleepTimerOptions")).getDialog().findViewById(R.id.positive_button).performClick();
        // With ten minutes set, the menu is opened again and Disabled is picked.
        click(R.id.btn_menu);
        popup.onItemClick(null, 1);
        host.settle();
        pick("scheduleSleepTimer", SleepTimer.Disabled.ordinal());
        assertEquals(SleepTimer.Disabled, UserSettings.getSleepTiming());
        // A null timer field shows the scheduled task was cancelled and dropped.
        assertEquals(null, ReflectionHelpers.getField(timer, "timer"));
    }
}
