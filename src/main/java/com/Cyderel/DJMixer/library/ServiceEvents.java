/*
 * Static hub that connects the player service's local broadcasts to in-app listeners. register
 * builds a filter for five broadcast actions and attaches a ServiceReceiver to the app's
 * LocalBroadcastManager. That receiver pushes each event into one of the public notifiers. It also
 * records the latest service state here, where getServiceState reads it. Events are only delivered
 * between register and unregister.
 */
package com.Cyderel.DJMixer.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;

public class ServiceEvents {

    /**
     * One notifier per broadcast action. Listeners attach to these shared static instances, which
     * live for the whole process, independent of register and unregister.
     */
    public static ServiceStateNotifier serviceStateNotifier = new ServiceStateNotifier();
    public static SessionIdNotifier sessionIdNotifier = new SessionIdNotifier();
    public static TrackInfoNotifier trackInfoNotifier = new TrackInfoNotifier();
    public static PositionNotifier positionNotifier = new PositionNotifier();
    public static CompletionNotifier completionNotifier = new CompletionNotifier();


    private static Context context;
    private static BroadcastReceiver receiver;

    // Internal data

    private static TrackState serviceState;

    // Service State

    public static TrackState getServiceState() {
        return serviceState;
    }
    /**
     * ServiceReceiver calls this before dispatching, so state listeners that call getServiceState
     * already see the new value.
     */
    public static void setServiceState(TrackState serviceState) {
        ServiceEvents.serviceState = serviceState;
    }


    /**
     * Register in the event broadcasting system by creating a receiver
     */

    public static void register()
    {
        // The application context is kept so unregister can reach the same LocalBroadcastManager
        // instance later.
        context = App.getContext();

        IntentFilter filters = new IntentFilter();

        filters.addAction("com.Cyderel.DJMixer.broadcasting.SERVICE_STATE");
        filters.addAction("com.Cyderel.DJMixer.broadcasting.SERVICE_SESSION_ID");
        filters.addAction("com.Cyderel.DJMixer.broadcasting.TRACK_INFO");
        filters.addAction("com.Cyderel.DJMixer.broadcasting.TRACK_POSITION");
        filters.addAction("com.Cyderel.DJMixer.broadcasting.TRACK_COMPLETED");

        // Create

        receiver = createReceiver();
        // Each call creates and registers a new receiver. Only the newest one is kept in the
        // static field for unregister.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filters);
    }

    public static void unregister()
    {
        // The null checks turn a call made without an earlier register into a harmless no-op, and
        // clearing both fields makes a repeat call a no-op as well.
        if (context != null && receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        receiver = null;
        context = null;
    }

    private static BroadcastReceiver createReceiver()
    {
        return new ServiceReceiver();
    }

}
