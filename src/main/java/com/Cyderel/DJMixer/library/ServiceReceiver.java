/*
 * Receives the player service's local broadcasts and routes each one by action string to the
 * matching notifier in ServiceEvents. A service-state update is cached in ServiceEvents before it
 * is dispatched. When that state is NotAssigned, the receiver also asks the service to reload the
 * track and position saved in AutoSettings, through PlayerCommands. Session id, track info and
 * position events are checked before they are forwarded. Each branch returns after handling, so
 * one intent reaches at most one notifier.
 */
package com.Cyderel.DJMixer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.playback.AutoSettings;

final class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, including the NullPointerException from the first equals when the intent
        // has no action, is logged and dropped. A failing listener therefore never propagates out
        // of onReceive.
        try {

            String action = intent.getAction();

            // State

            if (action.equals("com.Cyderel.DJMixer.broadcasting.SERVICE_STATE")) {
                TrackState serviceState = (TrackState) intent.getSerializableExtra("com.Cyderel.DJMixer.KEY_SERVICE_STATE");

                // Set state

                ServiceEvents.setServiceState(serviceState);

                // NotAssigned means the service has no current track, so the last saved session is
                // replayed.
                if (serviceState == TrackState.NotAssigned) {

                    // Restore session

                    int orderId = AutoSettings.getTrackOrderId();
                    long musicId = AutoSettings.getTrackMusicId();

                    // -1 is read as nothing saved. Both ids must be present before a track is
                    // chosen.
                    if (orderId != -1 && musicId != -1) {

                        // Renew track

                        PlayerCommands.chooseTrack(orderId, musicId);

                        // Renew position

                        int positionMs = AutoSettings.getTrackPosition();

                        // The saved position is only re-applied when it is greater than 0. Both
                        // commands go through startService, so the seek intent is sent after the
                        // choose-track intent.
                        if (positionMs > 0) {
                            PlayerCommands.seekTo(positionMs);
                        }
                    }
                }


                // Notify

                ServiceEvents.serviceStateNotifier.dispatchServiceState(serviceState);
                return;
            }

            // Session id

            if (action.equals("com.Cyderel.DJMixer.broadcasting.SERVICE_SESSION_ID")) {
                // If the extra is missing, listeners receive -1.
                int sessionId = intent.getIntExtra("com.Cyderel.DJMixer.KEY_SERVICE_SESSION_ID", -1);

                // Notify

                ServiceEvents.sessionIdNotifier.dispatchSessionId(sessionId);
                return;
            }

            // Track info

            if (action.equals("com.Cyderel.DJMixer.broadcasting.TRACK_INFO")) {
                SongInfo songInfo = intent.getParcelableExtra("com.Cyderel.DJMixer.KEY_TRACK_INFO");

                // A missing or null parcel is dropped without notifying anyone.
                if (songInfo != null) {
                    // Notify

                    ServiceEvents.trackInfoNotifier.dispatchTrackInfo(songInfo);
                }
                return;
            }

            // Position

            if (action.equals("com.Cyderel.DJMixer.broadcasting.TRACK_POSITION")) {
                int positionMs = intent.getIntExtra("com.Cyderel.DJMixer.KEY_TRACK_POSITION", 0);

                // A missing extra reads as 0 and is still dispatched. Negative positions are never
                // dispatched.
                if (positionMs >= 0) {
                    // Notify

                    ServiceEvents.positionNotifier.dispatchPosition(positionMs);
                }
                return;
            }

            // Completion

            if (action.equals("com.Cyderel.DJMixer.broadcasting.TRACK_COMPLETED")) {

                // Notify

                ServiceEvents.completionNotifier.dispatchCompleted();

            }


        }
        catch(Exception exception)
        {
            // The tag names this receiver so logged failures can be traced back to broadcast
            // handling.
            AppLog.logException("ServiceReceiver", exception);
        }

    }

}
