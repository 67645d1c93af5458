/*
 * Makes the shared velocity positive, raises it by twice the step each tick, and completes once it
 * reaches maxVelocity.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class Accelerate extends StepBase {
    @Override
    public StepState advance() {
        state = StepState.Processing;
        
        TurntableState.velocity = Math.abs(TurntableState.velocity);
        TurntableState.velocity += TurntableState.step * 2;

        if (TurntableState.velocity >= TurntableState.maxVelocity) {
            // Overshoot is clamped: velocity 9.5 plus 1 with a max of 10 becomes 10.
            TurntableState.velocity = TurntableState.maxVelocity;
            state = StepState.Completed;
        } 

        return state;
    }
}
