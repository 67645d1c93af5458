/*
 * Declares two play states, Stop and Play, with no behavior.
 */
package com.Cyderel.DJMixer.model;

public enum PlayState {
    Stop, Play
}
