/*
 * Requests and abandons music-stream audio focus with itself as the change callback, and forwards
 * each focus change to the AudioFocusListener. Permanent and transient losses both map to a loss
 * without ducking, only a transient loss that permits ducking passes true, and other change codes
 * are dropped.
 */
package com.Cyderel.DJMixer.MediaPlayer.system;

import android.content.Context;
import android.media.AudioManager;

import com.Cyderel.DJMixer.MediaPlayer.AudioFocusListener;

/**
 * Bridges system audio focus changes to an AudioFocusListener; a null listener makes every change a
 * no-op.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager audioManager;
    AudioFocusListener listener;

    @SuppressWarnings("ResourceType")
    public AudioFocusHelper(Context ctx, AudioFocusListener behavior) {
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        listener = behavior;
    }

    /**
     * Returns true only for an immediate grant; any other result code gives false.
     */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.
                abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener == null)
            return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // Falls through so permanent and transient loss reach the listener the same way.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.onLostAudioFocus(true);
                break;
        }
    }
}
