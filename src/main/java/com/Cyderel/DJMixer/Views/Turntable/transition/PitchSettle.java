/*
 * Steps the shared pitch toward targetPitch in 0.25 increments, but only on ticks where the
 * turntable's playState matches the mode it was built with. On other ticks it waits. A Play settle
 * queues FaderDown when it completes.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.PlayState;

public class PitchSettle extends StepBase {
    private PlayState mode = PlayState.Stop;
    private int ticks = 0;    
    
    public PitchSettle(PlayState mode) {
        this.mode = mode;
    }

    @Override
    public StepState advance() {
        state = StepState.Processing;
        
        if (mode == TurntableState.playState) {
            // Example: pitch 0 with target 0.6 goes to 0.25, then 0.5, then snaps to 0.6 on the
            // third matching tick.
            if (Math.abs(TurntableState.targetPitch - TurntableState.pitch) >= 0.25f) {
                // step the pitch toward its target
                float nudge = (TurntableState.targetPitch > TurntableState.pitch) ? 1f : -1f;
                TurntableState.pitch += nudge * 0.25f;
            } else if ((TurntableState.pitch <= 1f) && (ticks > 0)) {
                // close enough: snap to the target and finish
                TurntableState.pitch = TurntableState.targetPitch;
                state = StepState.Completed;
            }

            ticks++;
        }

        return state;
    }
    
    @Override
    public Step next() {
        return (mode == PlayState.Play) ? new FaderDown() : null;
    }
}
