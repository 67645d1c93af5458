package com.Cyderel.DJMixer.MediaPlayer.states;

/**
 * Why playback is paused.
 */
public enum PauseReason {
    UserRequest,  /* paused by user request */
    FocusLoss,	  /* paused because of audio focus loss */
};
