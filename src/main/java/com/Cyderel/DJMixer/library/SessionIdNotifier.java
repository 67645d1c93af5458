package com.Cyderel.DJMixer.library;

import java.util.ArrayList;

import com.Cyderel.DJMixer.util.ListenerList;

/**
 * Forwards session ids to every registered listener, in list order.
 */
public class SessionIdNotifier extends ListenerList {

    public void dispatchSessionId(int sessionId) {
        // If there is no listener list don't do anything
        if (listeners == null) {
            return;
        }

        // Dispatch to all the listeners
        for (SessionIdListener listener: (ArrayList<SessionIdListener>) listeners) {
            listener.onSessionId(sessionId);
        }
    }

}
