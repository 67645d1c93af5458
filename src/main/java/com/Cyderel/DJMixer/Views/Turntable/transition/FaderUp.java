/*
 * Moves the shared fader from Down through Switching to Up, one state per advance, and completes
 * at once if it is already Up. When built with restorePlay, its completion queues a PitchSettle
 * that waits for the stopped play state.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;

public class FaderUp extends StepBase {
    /**
     * TurntableController passes true for a stop transition and false for a plain fader change.
     */
    private boolean restorePlay = false;
    
    public FaderUp(boolean restorePlay) {
        this.restorePlay = restorePlay;
    }
    
    @Override
    public StepState advance() {
        state = StepState.Processing;

        if (TurntableState.faderDirection == FaderState.Down) {
            TurntableState.faderDirection = FaderState.Switching;
        } else if (TurntableState.faderDirection == FaderState.Switching) {
            TurntableState.faderDirection = FaderState.Up;
            state = StepState.Completed; // done
        } else {
            state = StepState.Completed;
        }

        return state;
    }
    
     @Override
    public Step next() {
        return (restorePlay) ? new PitchSettle(PlayState.Stop) : null;
    }   
}
