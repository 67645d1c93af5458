/*
 * Pushes the current UserSettings.stylusBacklight value to each ToggleListener in the inherited
 * list, and does nothing while that list is null.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.util.ListenerList;

import java.util.ArrayList;

public class ToggleNotifier extends ListenerList {

    public ToggleNotifier() {
        super();
    }

    public void notifyToggled() {
        if (listeners != null) {
            for (ToggleListener listener : (ArrayList<ToggleListener>) listeners) {
                listener.onToggled(UserSettings.stylusBacklight);
            }
        }
    }
}
