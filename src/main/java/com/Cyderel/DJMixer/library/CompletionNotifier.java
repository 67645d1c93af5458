package com.Cyderel.DJMixer.library;

import java.util.ArrayList;

import com.Cyderel.DJMixer.util.ListenerList;

/**
 * Tells every registered listener that the current track finished.
 */
public class CompletionNotifier extends ListenerList {

    public void dispatchCompleted() {
        // If there is no listener list don't do anything
        if (listeners == null) {
            return;
        }

        // Dispatch to all the listeners
        for (CompletionListener listener : (ArrayList<CompletionListener>) listeners) {
            listener.onTrackCompleted();
        }
    }
}
