/*
 * state() always reports Completed, so removeCompleted drops it on its next pass.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class Finished extends StepBase {
    @Override
    public StepState state() {
        state = StepState.Completed;
        return state;
    }    
}
