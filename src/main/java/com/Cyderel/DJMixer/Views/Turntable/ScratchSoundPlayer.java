/*
 * Plays a forward or reverse scratch sample through a one-stream SoundPool as the disc's direction
 * of travel changes. The constructor builds the pool for the platform level and loads both samples
 * from assets. setDirection starts the matching sample at a rate derived from the speed,
 * stopScratch silences it, and dispose releases the pool.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.Interpolator;

import java.io.IOException;

public class ScratchSoundPlayer implements Disposable {
    // index of the sample last played, -1 when nothing is playing
    private int             currentSampleIndex = -1;
    // stream id returned by the last play(), 0 when none
    private int playingStreamId = 0;
    private SoundPool soundPool;
    /**
     * Static, so every instance shares it and each new player overwrites it with ids from its own
     * pool; index 0 is the forward sample, 1 the reverse.
     */
    static int[] sampleIds;

    public ScratchSoundPlayer() {
        initSoundPool();
        loadSamples();
    }

    protected void loadSamples() {
        sampleIds = new int[] {
                loadSample("scratches/scratch_fwd.wav"),
                loadSample("scratches/scratch_rwd.wav")};
    }

    private int loadSample(String soundName) {
        // Stays -1 when the asset cannot be opened or loaded; the IOException is logged, not
        // thrown.
        int sampleId = -1;
        try {
            AssetManager assetManager = App.getContext().getAssets();
            AssetFileDescriptor afd = assetManager.openFd(soundName);
            sampleId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            AppLog.logErrorWithThrowable("ScratchSoundEffect", "Exception was thrown on asset loading", e);
        }
        return sampleId;
    }

    /**
     * Create the SoundPool in platform-appropriate way.
     */
    protected void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buildSoundPoolWithAttributes();
        } else {
            createLegacySoundPool();
        }
    }

    public void setDirection(float dir) {

        // Positive speed selects the forward sample; zero and negative speed both select reverse.
        int sampleIndex = dir > 0 ? 0 : 1;

        // The sample restarts only on a change of direction, so the rate chosen when a direction
        // begins holds until the next change or stopScratch.
        if (currentSampleIndex != sampleIndex) {
            soundPool.stop(playingStreamId);
            playSample(sampleIndex, computeRate(dir));
            currentSampleIndex = sampleIndex;
        }
    }

    protected void playSample(int sampleIndex, float rate) {

        // When muted nothing plays and playingStreamId keeps its previous value.
        if (!UserSettings.getVolumeMute()) {
            // For example, volume 0.9 plays at 0.6; the forward sample is 5% softer on the left
            // channel, the reverse one on the right.
            float vol = UserSettings.getVolume() / 1.5f;
            if (sampleIndex == 0) {
                playingStreamId = soundPool.play(sampleIds[sampleIndex], vol * .95f, vol, 0, 0, rate);
            } else {
                playingStreamId = soundPool.play(sampleIds[sampleIndex], vol, vol * .95f, 0, 0, rate);
            }
        }
    }

    protected float computeRate(float value) {
        double v = Math.abs(value);

        // Breakpoints on the absolute speed: 0 gives 0.33, 1.5 to 3 gives 1, 20 gives 2 and 50
        // gives 2.5.
        double[] origin = new double[] { 0f, 1.5f, 3f, 20f, 50f };
        double[] rates = new double[] { .33, 1f, 1f, 2f, 2.5f };

        return (float)Interpolator.piecewiseLinear(v, origin, rates);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void buildSoundPoolWithAttributes() {

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(1)
                .build();
    }

    protected void createLegacySoundPool() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Release the internal SoundPool.
     */
    @Override
    public void dispose() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Stop scratch sound effect.
     */
    public void stopScratch() {
        // Resetting the index lets the next setDirection play again even in the same direction.
        if (currentSampleIndex != -1) {
            soundPool.stop(playingStreamId);
            currentSampleIndex = -1;
        }
    }
}
