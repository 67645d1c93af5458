package com.Cyderel.DJMixer.MediaPlayer;

/**
 * Receives play/pause state changes and playback stop events.
 */
public interface PlaybackListener {
    void onPlayStateChanged(boolean playing);

    void onPlaybackStopped();
}
