/*
 * Static values that every step reads and writes directly, so all queued steps act on the same
 * turntable. Both pitch values start at -1.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;

public class TurntableState {
    public static float maxVelocity = 0f, velocity = 0f, step = 0f;
    public static float targetPitch = -1f, pitch = -1f;

    public static PlayState playState = PlayState.Stop;
    public static FaderState faderDirection = FaderState.Up;
}
