/*
 * Three values telling whether transition noise is unset, at the beginning or at the ending.
 */
package com.Cyderel.DJMixer.MediaPlayer.states;

public enum TransitionNoise {
    NotAssigned, NoiseAtBeginnig, NoiseAtEnding
}
