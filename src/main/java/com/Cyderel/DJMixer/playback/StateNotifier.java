/*
 * Pushes the current UserSettings.strobingBacklight value to each listener in the inherited list,
 * and does nothing while that list is null.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.util.ListenerList;

import java.util.ArrayList;

public class StateNotifier extends ListenerList {
    public StateNotifier() {
        super();
    }

    public void notifyStateChanged() {
        if (listeners != null) {
            for (StateListener listener : (ArrayList<StateListener>) listeners) {
                listener.onStateChanged(UserSettings.strobingBacklight);
            }
        }
    }
}
