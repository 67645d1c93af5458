/*
 * A step is advanced once per tick, checked for completion, and then replaced by its follow-up.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public interface Step {
    StepState advance();
    StepState state();    
    
    Step next();
}
