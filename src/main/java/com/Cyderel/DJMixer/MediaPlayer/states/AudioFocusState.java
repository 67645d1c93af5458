package com.Cyderel.DJMixer.MediaPlayer.states;

/**
 * Audio focus level used to decide whether playback continues, ducks or stops.
 */
public enum AudioFocusState {
    NoFocusNoDuck, /* we don't have audio focus, and can't duck  */
    NoFocusCanDuck, /* we don't have focus, but can play at a low volume ('ducking') */
    Focused		/* we have full audio focus */
};
