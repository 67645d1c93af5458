package com.Cyderel.DJMixer.library;

import java.util.ArrayList;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.util.ListenerList;

/**
 * Passes track info to every registered listener in list order.
 */
public class TrackInfoNotifier extends ListenerList {

    public void dispatchTrackInfo(SongInfo songInfo) {
        // If there is no listener list don't do anything
        if (listeners == null) {
            return;
        }

        // Dispatch to all the listeners
        for (TrackInfoListener listener : (ArrayList<TrackInfoListener>) listeners) {
            listener.onTrackInfo(songInfo);
        }
    }
}
