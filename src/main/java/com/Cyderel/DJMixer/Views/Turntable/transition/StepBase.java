/*
 * Starts Created, becomes Processing on its first advance and never completes by itself; next
 * returns null, so nothing follows it.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class StepBase implements Step {
    protected StepState state = StepState.Created;
    
    @Override
    public StepState advance() {
        state = StepState.Processing;
        return state;
    }
    
    @Override
    public StepState state() {
        return state;
    }
    
    @Override
    public Step next() {
        return null;
    }
}
