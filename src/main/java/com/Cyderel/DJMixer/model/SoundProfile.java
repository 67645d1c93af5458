/*
 * Declares three sound profiles, Vintage, Modern and Audiophile; TurntableState stores one.
 */
package com.Cyderel.DJMixer.model;

public enum SoundProfile {
    Vintage, Modern, Audiophile
}
