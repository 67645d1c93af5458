package com.Cyderel.DJMixer.library;

import java.util.ArrayList;

import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.util.ListenerList;

/**
 * Forwards each service state, possibly null, to every registered listener.
 */
public class ServiceStateNotifier extends ListenerList {

    public void dispatchServiceState(TrackState serviceState) {
        // If there is no listener list don't do anything
        if (listeners == null) {
            return;
        }

        // Dispatch to all the listeners
        for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
            listener.onServiceState(serviceState);
        }
    }

}
