/*
 * Plays short vinyl-noise clips from the app's assets alongside the main track, gated by the
 * user's vinyl-noise level. playNoise picks a random clip and either plays it now or, for a
 * beginning noise past its window, schedules the ending instead. playSound prepares the shared
 * MediaPlayer, applies the volume and calls seekAndStart, which maps track time to clip time and
 * schedules the ending through a NoiseTimerTask.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.MediaPlayer.states.PlayerState;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.MediaPlayer.states.TransitionNoise;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.util.Random;
import java.util.Timer;

/**
 * Plays vinyl noise clips over the first and last 14 s of a track; the MediaPlayer is static, so
 * all instances share it. The ending's timer thread and the service's thread take turns on it.
 */
public class SoundEffectPlayer implements android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener, Disposable {

    /**
     * Static, so dispose or an error in any instance releases it for all of them; its completion
     * and error listeners point at the instance that created it.
     */
    protected static android.media.MediaPlayer mediaPlayer;
    protected AssetManager assets;
    protected Context context;

    protected PlayerState playerState = PlayerState.NotAssigned;
    protected TransitionNoise noiseType = TransitionNoise.NotAssigned;
    /**
     * Holds the last factor passed to setVolume, so a clip prepared later gets the same gain.
     */
    protected float volume;

    public SoundEffectPlayer(Context context, AssetManager assets) {
        this.context = context;
        this.assets = assets;
    }

    /**
     * Base gain for each noise level, multiplied by the factor in setVolume; Disable or any other
     * level gives 0.
     */
    private float getVolumeForLevel(LoudnessLevel s) {
        float volume = 0f;
        switch (s) {
            case Quiet:
                volume = 0.08F;
                break;
            case Medium:
                volume = 0.17F;
                break;
            case Loud:
                volume = 0.27F;
                break;
            case ExtraLoud:
                volume = 0.4F;
                break;
        }

        return volume;
    }

    private void pausePlayback(boolean shouldCancelTimer) {
        if (shouldCancelTimer) {
            cancelTimer();
        }
        if (mediaPlayer == null) return;
        if (playerState == PlayerState.Playing) {
            mediaPlayer.pause();
            playerState = PlayerState.Paused;
        }
    }

    private String formatNoisePath(String format) {
        // nextInt(4) + 1 gives 1 to 4, so the format yields names such as
        // noise/noise-ending-03.mp3.
        int rndIdx = new Random().nextInt(4) + 1;
        return String.format(format, rndIdx);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Track length in ms, read by NoiseTimerTask to place the ending clip.
     */
    int trackDuration;
    private Timer timer;

    /**
     * Package-visible so NoiseTimerTask can drop its own timer, which also ends the timer's
     * thread.
     */
    final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void pause() {
        pausePlayback(true);
    }

    public synchronized void setVolume(float v) {
        volume = v;
        if (mediaPlayer == null) return;

        // Example: Medium level 0.17 times factor 0.5 gives 0.085 on both channels.
        float scaledVolume = getVolumeForLevel(UserSettings.getVinylNoiseLevel()) * v;
        mediaPlayer.setVolume(scaledVolume, scaledVolume);
    }

    public synchronized void seekAndStart(int position, int duration, TrackState trackPlaybackState) {
        if (UserSettings.getVinylNoiseLevel() == LoudnessLevel.Disable) return;
        trackDuration = duration;

        if (playerState != PlayerState.Playing && playerState != PlayerState.Paused &&
                playerState != PlayerState.Prepared)
            return;

        // Converts track time to ending-clip time: with duration 200000 and position 190000,
        // 190000 + 14000 - 200000 = 4000 ms into the clip.
        if (noiseType == TransitionNoise.NoiseAtEnding) {
            position += 14000 - duration;
        }

        // A position outside the clip leaves it unseeked and not started.
        if (position >= 0 && position < mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(position);
            if ((playerState == PlayerState.Paused || playerState == PlayerState.Prepared) &&
                    trackPlaybackState == TrackState.Playing) {
                mediaPlayer.start();
                playerState = PlayerState.Playing;
            }
        }

        // While a beginning clip runs, rescheduling from the new position keeps the ending noise
        // 14 s before the end. For example, duration 200000 and position 3000 give a 183000 ms
        // delay.
        if (noiseType == TransitionNoise.NoiseAtBeginnig &&
                (trackPlaybackState == TrackState.Playing || playerState == PlayerState.Prepared)) {
            scheduleNoiseAtEnding(duration - position - 14000);
        }
    }


    public synchronized void scheduleNoiseAtEnding(long milliseconds) {
        try {
            cancelTimer();
            if (UserSettings.getVinylNoiseLevel() == LoudnessLevel.Disable) return;
            // A delay of zero or less means the ending window has already begun, so no timer is
            // set.
            if (milliseconds <= 0) return;

            // Creates a new Timer for each schedule; cancelTimer above has already stopped the
            // previous one.
            timer = new Timer();
            timer.schedule(new NoiseTimerTask(this), milliseconds);

        } catch (Exception ex) {
            AppLog.logException("SoundEffectPlayer", ex);
        }
    }

    public synchronized void playNoise(TransitionNoise type, int position, int duration) {
        trackDuration = duration;
        noiseType = type;
        if (type == TransitionNoise.NoiseAtBeginnig) {
            // The beginning noise plays only within the first 14 s of the track; later, only the
            // ending is scheduled.
            if (position >= 0 && position < 14000) {
                String sound = formatNoisePath("noise/noise-beginning-%02d.mp3");
                playSound(sound, position, duration);
            } else
                scheduleNoiseAtEnding(duration - position - 14000);
        } else if (type == TransitionNoise.NoiseAtEnding) {
            // The ending clip plays only when the position falls within the last 14 s of the
            // track.
            if (position >= duration - 14000 && position < duration) {
                String sound = formatNoisePath("noise/noise-ending-%02d.mp3");
                playSound(sound, position, duration);
            }
        }
    }

    /**
     * Reuses the shared player through reset when it exists, and prepare() blocks until the asset
     * is ready. On failure the reference is cleared and the state set to NotAssigned, which makes
     * playSound skip and seekAndStart return.
     */
    protected void prepareSource(String source) {
        try {

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                mediaPlayer.reset();
            }

            AssetFileDescriptor afd = assets.openFd(source);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            playerState = PlayerState.Prepared;

        } catch (Exception ex) {
            AppLog.logErrorWithThrowable("SoundEffectPlayer", "Exception was thrown on createPlayerIfNeeded", ex);
            mediaPlayer = null;
            playerState = PlayerState.NotAssigned;
        }
    }

    /**
     * Not synchronized itself; playNoise calls it while already holding the instance lock.
     */
    protected void playSound(String sound, int seekPosition, int duration) {
        if (UserSettings.getVinylNoiseLevel() == LoudnessLevel.Disable) return;

        prepareSource(sound);
        if (mediaPlayer != null) {
            setVolume(this.volume);
            // The track is treated as playing, so a freshly prepared clip starts right away.
            seekAndStart(seekPosition, duration, TrackState.Playing);
        }
    }

    public synchronized void stop() {
        // Prepared or stopped clips are left alone; stopping also cancels any pending ending
        // timer.
        if (mediaPlayer != null && (playerState == PlayerState.Playing || playerState == PlayerState.Paused)) {
            cancelTimer();

            mediaPlayer.stop();
            playerState = PlayerState.Stopped;
        }
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        // Keeps the timer, so a finished beginning clip still lets the scheduled ending noise
        // play; the state moves to Paused.
        pausePlayback(false);
    }

    @Override
    public synchronized void dispose() {
        releasePlayer();
        cancelTimer();
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            AppLog.logError("SoundEffectPlayer", "Media player error! Resetting");
            dispose();
            playerState = PlayerState.NotAssigned;
        } catch (Exception ex) {
            AppLog.logErrorWithThrowable("SoundEffectPlayer", "Exception was thrown on onError", ex);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
