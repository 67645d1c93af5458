/*
 * Declares five levels, Disable first, then Low up to UltraHigh.
 */
package com.Cyderel.DJMixer.model;

public enum Level {
    Disable, Low, Mid, High, UltraHigh
}
