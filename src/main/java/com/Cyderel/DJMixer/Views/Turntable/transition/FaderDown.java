/*
 * Moves the shared fader from Up through Switching to Down, one state per advance, so it takes two
 * ticks from Up. If the fader is already Down, the step completes at once.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.FaderState;

public class FaderDown extends StepBase {
    @Override
    public StepState advance() {
        state = StepState.Processing;
        
        if (TurntableState.faderDirection == FaderState.Up) {
            TurntableState.faderDirection = FaderState.Switching;
        } else if (TurntableState.faderDirection == FaderState.Switching) {
            TurntableState.faderDirection = FaderState.Down;
            state = StepState.Completed; // done
        } else {
            state = StepState.Completed;
        }

        return state;
    }
}
