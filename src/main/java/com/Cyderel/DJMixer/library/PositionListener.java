/*
 * Callback receiving playback position in milliseconds from PositionNotifier broadcasts.
 */
package com.Cyderel.DJMixer.library;

public interface PositionListener {

    void onPosition(int positionMs);

}
