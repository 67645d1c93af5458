/*
 * Holds the running transition steps, at most one per concrete class, and drives them. advanceAll
 * ticks every step, and removeCompleted drops finished ones and appends each one's follow-up.
 * Completion is acted on only in removeCompleted, so advanceAll alone leaves finished steps in
 * place. add refuses a class that is already queued or one the user settings switch off.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

import com.Cyderel.DJMixer.model.Level;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.util.ArrayList;
import java.util.Iterator;

public class StepQueue {
    protected ArrayList steps = new ArrayList();
    
    /**
     * Classes not listed here, such as Finished, are always allowed.
     */
    private boolean isAllowed(Class c) {   
        boolean allowed = true;
        
        if (c == Idle.class) {
            allowed = (UserSettings.getAnimationQuality() != Level.Disable);
        } else if ((c == Accelerate.class) || (c == Decelerate.class)) {
            allowed = UserSettings.getPlatterInertia();
        } else if ((c == PitchSettle.class) || (c == PitchNudge.class) || (c == FaderUp.class) || (c == FaderDown.class)) {
            allowed = UserSettings.getSmoothTonearmMovement();
        }
        
        return allowed;
    }
    
    public int size() {
        return steps.size();
    }
    
    public Step find(Class c) {
        Step result = null;
        
        Iterator i = steps.iterator();
        while (i.hasNext()) {
            Step s = (Step) i.next();
            // This is an exact class match, so a subclass instance does not match its parent
            // class.
            if (s.getClass() == c) {
                result = s;
                break;
            }
        } 
        
        return result;
    }
    
    public boolean add(Step newStep) {
        // Duplicates are checked by class alone, so a second PitchSettle is refused even if its
        // mode differs; callers remove the old one first.
        if ((find(newStep.getClass()) == null) && isAllowed(newStep.getClass())) {
            steps.add(newStep);
            return true;
        } else {
            return false;
        }
    }
    
    public void clear() {
        steps.clear();
    }
    
    public boolean contains(Class c) {
        return (find(c) != null);
    }
    
    public void advanceAll() {
        Iterator i = steps.iterator();
        while (i.hasNext()) {
            Step s = (Step) i.next();
            s.advance();
        }
    }
    
    public boolean remove(Class c) {        
        Step step = find(c);
        if (step != null) {
            steps.remove(step);
            return true;
        } else {
            return false;
        }
    }
    
    public void removeCompleted() {
        ArrayList newSteps = new ArrayList();
        
        // Walking backwards means steps.remove(i) only shifts entries that were already visited,
        // so none is skipped.
        for (int i = steps.size() - 1; i >= 0; i--) {
            Step s = (Step) steps.get(i);
            
            if (s.state() == StepState.Completed) {
                Step newStep = s.next();
                if (newStep != null) {
                    newSteps.add(newStep);
                } 

                steps.remove(i);
            }
        }

        // add next steps (for completed steps) to queue
        Iterator i = newSteps.iterator();
        // Follow-ups are appended after the scan, so this pass does not inspect them. They skip
        // add's duplicate and settings checks, and they land in reverse queue order.
        while (i.hasNext()) {
            steps.add((Step) i.next());
        }
    }    
}
