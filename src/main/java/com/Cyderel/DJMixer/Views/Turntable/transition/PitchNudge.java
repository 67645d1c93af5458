/*
 * Raises the shared pitch by 0.028 on each of its first four advances, 0.112 in all, and completes
 * on the fifth. With restoreFader, it then queues FaderUp(true).
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class PitchNudge extends StepBase {    
    private int ticks = 0;
    private boolean restoreFader = false;

    public PitchNudge(boolean restoreFader) {
        this.restoreFader = restoreFader;
    }

    @Override
    public StepState advance() {
        state = StepState.Processing;

        if (ticks++ < 4) {
            TurntableState.pitch += 0.028f;
        } else {
            state = StepState.Completed;
        }

        return state;
    }
    
    @Override
    public Step next() {
        return (restoreFader) ? new FaderUp(true) : null;
    }
}
