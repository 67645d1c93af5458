/*
 * Turns play and fader requests into queued steps, first removing any step of the same kind
 * because the queue refuses duplicates. Play queues PitchSettle(Play), which leads to FaderDown.
 * Any other state queues FaderUp(true), which leads to PitchSettle(Stop). That add is refused if a
 * FaderUp is already queued.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;

public class TurntableController {
    private StepQueue queue = null;
    
    public TurntableController(StepQueue queue) {
        this.queue = queue;
    }
    
    public void removePlayStep() {
        queue.remove(PitchSettle.class);
    }
    
    public void setPlayState(PlayState state) {
        removePlayStep();
        
        if (state == PlayState.Play) { 
            // add PitchSettle play transition
            queue.add(new PitchSettle(state));
        } else {
            // add fader up and (restore play transition)
            queue.add(new FaderUp(true));
        }
    }        
    
    public void setFaderDirection(FaderState faderDirection) {
        queue.remove(FaderUp.class);
        queue.remove(FaderDown.class);
        // Any direction other than Up gives FaderDown.
        queue.add(faderDirection == FaderState.Up ? new FaderUp(false) : new FaderDown());
    }
    
    public void reset() {
        queue.clear();
    }    
}
