package com.Cyderel.DJMixer.MediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.Cyderel.DJMixer.AppHost;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.playback.UserSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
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
        return ReflectionHelpers.getStaticField(SoundEffectPlayer.class, "mediaPlayer");
    }

    /** The clip that the noise player holds, e.g. "beginning" or "ending"; null if it plays none. */
    private String clip() {
        if (noise() == null || !noise().isPlaying()) return null;
        for (String part : new String[]{"beginning", "ending"})
            for (int i = 1; i <= 4; i++)
                if (DataSource.toDataSource("noise/noise-" + part + "-0" + i + ".mp3").equals(shadowOf(noise()).getDataSource()))
                    return part;
        return "unknown";
    }

    @Test
    public void noiseAtTheChosenLevelPlaysAtTheStartAndTheEndOfATrack() throws Exception {
        host.start();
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
        assertEquals(0.27f * 0.5f, shadowOf(noise()).getLeftVolume(), 0.001f);

        // The user drops the stylus just before the last 14 s; the end noise follows within moments.
        PlayerCommands.seekTo((int) PlaylistManager.getPlaylist().get(1).getDuration() - 14100);
        host.settle();
        Thread.sleep(500);
        host.settle();
        assertEquals("ending", clip());
    }
}
