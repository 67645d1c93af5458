/*
 * Declares five loudness levels, Disable first, then Quiet up to ExtraLoud.
 */
package com.Cyderel.DJMixer.model;

public enum LoudnessLevel {
    Disable, Quiet, Medium, Loud, ExtraLoud
}
