/*
 * A callback that receives a single boolean state each time it is notified.
 */
package com.Cyderel.DJMixer.playback;

public interface StateListener {
    void onStateChanged(boolean state);
}
