package com.Cyderel.DJMixer.MediaPlayer;

/**
 * Receives audio focus gains and losses.
 */
public interface AudioFocusListener {
    /**
     * canDuck is true when the loss allows playback to continue at a lower volume.
     */
    void onLostAudioFocus(boolean canDuck);

    void onGainedAudioFocus();
}
