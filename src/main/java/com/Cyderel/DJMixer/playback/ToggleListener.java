/*
 * A callback that receives a single boolean when a toggle is reported.
 */
package com.Cyderel.DJMixer.playback;

public interface ToggleListener {
    void onToggled(boolean state);
}
