package com.Cyderel.DJMixer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.MediaPlayer.MediaPlayerService;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.SeekBars.MusicBar;
import com.Cyderel.DJMixer.Views.Turntable.TurntableView;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
        page = (PlayerFragment) com.Cyderel.DJMixer.library.LibraryIndex.getController();
        turntable = page.turntable;
    }

    private void click(int id) throws Exception {
        page.getView().findViewById(id).performClick();
        host.settle();
    }

    private String track() {
        return ((TextView) page.getView().findViewById(R.id.labelTrack)).getText().toString();
    }

    private void assertPlaying(boolean playing) {
        assertEquals(playing ? TrackState.Playing : TrackState.Paused, ServiceEvents.getServiceState());
        assertEquals(playing ? PlayState.Play : PlayState.Stop, turntable.getReelState());
        int key = CoverImageUtils.getThemeResourceId(page.getActivity().getTheme(), playing ? R.attr.attrKeyStopFired : R.attr.attrKeyPlay);
        assertEquals("the play key", key, shadowOf(page.playButton.getBackground()).getCreatedFromResId());
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(host.services.get(MediaPlayerService.class.getName()).get(), "mediaPlayer");
    }

    private void finishTrack() throws Exception {
        shadowOf(player()).invokeCompletionListener();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        host.settle();
    }

    private void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theKeysTheMusicBarAndTheTogglesDriveThePlayback() throws Exception {
        assertEquals("Afterglow", track());
        click(R.id.key_play);
        assertPlaying(true);

        // Dragging the bar to its middle seeks there. Robolectric's player, unlike a device's,
        // reports the old position until the seek is done, so the page asks for it once more.
        MusicBar bar = page.musicBar;
        drag(bar, bar.getWidth() / 4f, bar.getWidth() / 2f, bar.getHeight() / 2f);
        host.settle();
        int half = bar.getMax() / 2;
        assertEquals(half, player().getCurrentPosition(), 3000);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.GET_POSITION");
        host.settle();
        assertEquals("the bar", half, bar.getProgress(), 3000);
        assertEquals("the tonearm", half, turntable.getCurrentTimePosition(), 3000);

        click(R.id.key_fwd);
        assertEquals("Bloom", track());
        assertPlaying(true);
        click(R.id.key_rwd);
        assertEquals("Afterglow", track());
        click(R.id.key_play);
        assertPlaying(false);

        // With repeat off the last track's end pauses; with it on the list starts over.
        click(R.id.tgl_repeat);
        assertEquals(false, UserSettings.getContinuous());
        click(R.id.key_fwd);
        click(R.id.key_fwd);
        click(R.id.key_play);
        assertEquals("Blue Vinyl", track());
        finishTrack();
        assertEquals("Blue Vinyl", track());
        assertPlaying(false);

        click(R.id.tgl_repeat);
        click(R.id.key_play);
        finishTrack();
        assertEquals("Afterglow", track());
        assertPlaying(true);

        click(R.id.tgl_shuffle);
        assertTrue(UserSettings.getShuffle());
    }
}
