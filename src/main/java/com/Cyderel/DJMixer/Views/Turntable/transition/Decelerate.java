/*
 * Moves the shared velocity one step toward zero each tick from either direction, and completes
 * when it reaches or crosses zero.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class Decelerate extends StepBase {    
    @Override
    public StepState advance() {
        state = StepState.Processing;

        float direction = Math.signum(TurntableState.velocity);
        TurntableState.velocity -= TurntableState.step * direction;
        
        // Velocity 0.3 with step 0.5 lands at -0.2, and the sign flip snaps it to 0.
        if ((TurntableState.velocity == 0f) || (Math.signum(TurntableState.velocity) != direction)) {
            TurntableState.velocity = 0f;
            state = StepState.Completed;
        } 

        return state;
    }
}
