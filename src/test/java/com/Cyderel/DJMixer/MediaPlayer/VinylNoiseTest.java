package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.TimeUnit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The vinyl noise over the start and the end of each track. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VinylNoiseTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    private MediaPlayer noise() {
        // The noise player is a static field of SoundEffectPlayer, so it is read by reflection; it
        // may be null, and clip treats that as no noise.
        return ReflectionHelpers.getStaticField(SoundEffectPlayer.class, "mediaPlayer");
    }

    /** The clip that the noise player holds, e.g. "beginning" or "ending"; null if it plays none. */
    private String clip() {
        // A player that exists but is not playing counts as silent, the same as no player.
        if (noise() == null || !noise().isPlaying()) return null;
        for (String part : new String[]{"beginning", "ending"})
            for (int i = 1; i <= 4; i++)
                if (DataSource.toDataSource("noise/noise-" + part + "-0" + i + ".mp3").equals(shadowOf(noise()).getDataSource()))
                    return part;
        // A playing clip outside the four beginning and four ending files gives "unknown", which
        // fails every check against a named clip or null.
        return "unknown";
    }

    /** The device's player sees the playlist's song at index as lasting only so long. */
    private void shorten(int index, int duration) {
        // The duration is registered under the song's content URI, built from its music id, so a
        // player given that URI reports this length.
        Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PlaylistManager.getPlaylist().get(index).getMusicId());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.toString()), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** The noise player's timer runs on the real clock: waits past a pending end due in 800 ms. */
    private void waitForTheEnd() throws Exception {
        // 1200 ms leaves 400 ms of margin over the 800 ms end noise delay.
        Thread.sleep(1200);
        host.settle();
    }

    @Test
    public void noiseAtTheChosenLevelPlaysAtTheStartAndTheEndOfATrack() throws Exception {
        host.start();
        // 14800 - 14000 = 800 ms: a track of this length starts inside its 14 s end noise window,
        // so the noise is due 800 ms after the start.
        shorten(1, 14800);
        shorten(2, 28800);
        // The noise is disabled before playback starts, so no beginning noise plays for the first
        // track.
        UserSettings.setVinylNoiseLevel(LoudnessLevel.Disable);
        PlayerCommands.setMute(false);
        PlayerCommands.setVolume(0.5f);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        assertNull(clip());

        UserSettings.setVinylNoiseLevel(LoudnessLevel.Loud);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
        host.settle();
        assertEquals("beginning", clip());
        // Loud gives 0.27 of the player volume: 0.27 * 0.5 = 0.135.
        assertEquals(0.27f * 0.5f, shadowOf(noise()).getLeftVolume(), 0.001f);
        // A track reached by Next gets its end noise 14 s before its end.
        waitForTheEnd();
        assertEquals("ending", clip());

        // Past the beginning noise, the user drops the stylus 14.8 s before the end, then pauses:
        // the end noise stays away while paused, and comes once playing resumes.
        PlayerCommands.sendAction("com.Cyderel.DJMixer.NEXT");
        host.settle();
        // 15 s of main looper time runs past the beginning noise, so nothing plays before the
        // seek.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(clip());
        // 28800 - 14000 = 14800 ms left, so the end noise is due 800 ms later, as on the shorter
        // track.
        PlayerCommands.seekTo(14000);
        PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
        host.settle();
        waitForTheEnd();
        assertNull(clip());
        PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
        host.settle();
        waitForTheEnd();
        assertEquals("ending", clip());

        // A clip that fails to load leaves no noise to seek in.
        SoundEffectPlayer effects = ReflectionHelpers.getStaticField(MediaPlayerService.class, "effects");
        // A source that cannot be loaded must leave the player with nothing to start.
        effects.prepareSource("noise/none.mp3");
        effects.seekAndStart(20000, 28800, TrackState.Playing);
        assertNull(clip());
    }
}
