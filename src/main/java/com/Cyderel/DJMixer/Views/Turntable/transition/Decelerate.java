package com.Cyderel.DJMixer.Views.Turntable.transition;

public class Decelerate extends StepBase {    
    @Override
    public StepState advance() {
        state = StepState.Processing;

        // The sign records which way the platter spins, so the step is taken toward zero from
        // either side.
        float direction = Math.signum(TurntableState.value);
        TurntableState.value -= TurntableState.step * direction;
        
        // A sign flip means the last step overshot zero; either case is pinned to exactly 0.
        if ((TurntableState.value == 0f) || (Math.signum(TurntableState.value) != direction)) {
            TurntableState.value = 0f;
            state = StepState.Completed;
        } 

        return state;
    }
}
