/*
 * Declares eight turntable hotspots, starting with None, with no behavior.
 */
package com.Cyderel.DJMixer.model;

public enum TurntableHotspot {
    None, TonearmBase, TonearmHeadshell, Label, Vinyl, ToggleButton, StrobingBacklight, StylusBacklight
}
