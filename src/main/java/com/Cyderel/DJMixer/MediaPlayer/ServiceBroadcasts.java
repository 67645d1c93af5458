/*
 * Static helpers that publish playback state from MediaPlayerService through
 * LocalBroadcastManager, so only receivers registered with that manager in this process get them.
 * Each method pairs a fixed action string with one extra under its own key, except sendAction,
 * which sends a bare action.
 */
package com.Cyderel.DJMixer.MediaPlayer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;

public class ServiceBroadcasts {
    /**
     * Each helper fetches the process-wide LocalBroadcastManager instance through the service
     * context.
     */
    public static void sendTrackPosition(MediaPlayerService context, int trackPosition) {
        Intent broadcastIntentTrackProgress = new Intent("com.Cyderel.DJMixer.broadcasting.TRACK_POSITION");
        broadcastIntentTrackProgress.putExtra("com.Cyderel.DJMixer.KEY_TRACK_POSITION", trackPosition);
        // sendBroadcast here is asynchronous: receivers run later on the main thread, not inside
        // this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntentTrackProgress);
    }

    public static void sendTrackInfo(MediaPlayerService context, SongInfo songInfo) {
        Intent broadcastIntentTrackInfo = new Intent("com.Cyderel.DJMixer.broadcasting.TRACK_INFO");
        broadcastIntentTrackInfo.putExtra("com.Cyderel.DJMixer.KEY_TRACK_INFO", songInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntentTrackInfo);
    }

    public static void sendServiceState(MediaPlayerService context, TrackState trackState) {
        Intent broadcastServiceState = new Intent("com.Cyderel.DJMixer.broadcasting.SERVICE_STATE");
        broadcastServiceState.putExtra("com.Cyderel.DJMixer.KEY_SERVICE_STATE", trackState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastServiceState);
    }

    /**
     * The caller supplies the action, so receivers filter on whatever string is passed; no extras
     * are attached.
     */
    public static void sendAction(MediaPlayerService context, String action) {
        Intent broadcastAction = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastAction);
    }

    public static void sendSessionId(MediaPlayerService context, int sessionId) {
        Intent broadcastSessionId = new Intent("com.Cyderel.DJMixer.broadcasting.SERVICE_SESSION_ID");
        broadcastSessionId.putExtra("com.Cyderel.DJMixer.KEY_SERVICE_SESSION_ID", sessionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastSessionId);
    }
}
