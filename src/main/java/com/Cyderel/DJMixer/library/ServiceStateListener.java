/*
 * Callback receiving the player service's TrackState whenever the service broadcasts it.
 */
package com.Cyderel.DJMixer.library;

import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;

public interface ServiceStateListener {

    void onServiceState(TrackState serviceState);

}
