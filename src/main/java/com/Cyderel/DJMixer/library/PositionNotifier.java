package com.Cyderel.DJMixer.library;

import java.util.ArrayList;

import com.Cyderel.DJMixer.util.ListenerList;

/**
 * Passes the position in milliseconds to each listener.
 */
public class PositionNotifier extends ListenerList {

    public void dispatchPosition(int position) {
        // If there is no listener list don't do anything
        if (listeners == null) {
            return;
        }

        // Dispatch to all the listeners
        for (PositionListener listener : (ArrayList<PositionListener>) listeners) {
            listener.onPosition(position);
        }
    }
}
