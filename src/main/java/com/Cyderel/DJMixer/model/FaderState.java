/*
 * Declares three fader states, listing Switching between Up and Down.
 */
package com.Cyderel.DJMixer.model;

public enum FaderState {
    Up, Switching, Down
}
