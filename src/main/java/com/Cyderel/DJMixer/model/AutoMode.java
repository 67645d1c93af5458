/*
 * Declares two constants, Auto and Manual, with no fields or methods.
 */
package com.Cyderel.DJMixer.model;

public enum AutoMode {
    Auto, Manual
}
