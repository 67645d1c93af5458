/*
 * Seven track states with no data attached, adding Retrieving, Preparing and Waiting to those a
 * player has.
 */
package com.Cyderel.DJMixer.MediaPlayer.states;

public enum TrackState {
    NotAssigned,
    Retrieving,
    Stopped,
    Preparing,
    Playing,
    Paused,
    Waiting
}
