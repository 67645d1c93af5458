/*
 * Checks how the playback SleepTimer reacts to service-state events with a sleep setting of Min10.
 * A Paused event switches the setting to Disabled, and the timer then stops listening. A listener
 * added after the timer still hears that same event. Later events, and events after dispose, leave
 * the setting alone.
 */
package com.Cyderel.DJMixer.playback;

import static org.junit.Assert.assertEquals;

import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.library.ServiceStateListener;
import com.Cyderel.DJMixer.model.SleepTimer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void aPauseEndsTheWaitAndTheTimerLeavesTheListWhileItIsDispatched() {
        List<TrackState> seen = new ArrayList<TrackState>();
        // Records each state it is sent, to show that delivery goes on past the timer.
        ServiceStateListener other = seen::add;
        com.Cyderel.DJMixer.playback.SleepTimer timer = new com.Cyderel.DJMixer.playback.SleepTimer();
        UserSettings.setSleepTiming(SleepTimer.Min10);
        timer.registerListeners();
        // This listener is added after the timer, so the timer leaving the list during the
        // dispatch must not cause it to be skipped.
        ServiceEvents.serviceStateNotifier.add(other);

        ServiceEvents.serviceStateNotifier.dispatchServiceState(TrackState.Paused);
        assertEquals("the sleep setting is switched off", SleepTimer.Disabled, UserSettings.getSleepTiming());
        assertEquals("the next listener still hears it", 1, seen.size());

        // The setting is put back to Min10, so any later switch by the timer would show.
        UserSettings.setSleepTiming(SleepTimer.Min10);
        ServiceEvents.serviceStateNotifier.dispatchServiceState(TrackState.Stopped);
        assertEquals("the timer no longer listens", SleepTimer.Min10, UserSettings.getSleepTiming());
        assertEquals(2, seen.size());
        // The notifier is static, so the recording listener is removed before the dispose check.
        ServiceEvents.serviceStateNotifier.remove(other);

        // A timer that is disposed while it waits for the track's end no longer listens either.
        timer.registerListeners();
        timer.dispose();
        ServiceEvents.serviceStateNotifier.dispatchServiceState(TrackState.Paused);
        assertEquals(SleepTimer.Min10, UserSettings.getSleepTiming());
    }
}
