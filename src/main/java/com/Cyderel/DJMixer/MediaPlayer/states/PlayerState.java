/*
 * Five player states with no data attached: NotAssigned, Stopped, Prepared, Playing and Paused.
 */
package com.Cyderel.DJMixer.MediaPlayer.states;

public enum PlayerState{
    NotAssigned,
    Stopped,
    Prepared,
    Playing,
    Paused
}
