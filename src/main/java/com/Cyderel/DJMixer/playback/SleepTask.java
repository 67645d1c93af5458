/*
 * Timer task for the plain sleep timer, and the base class holding the expiry logic that the
 * volume tasks share. On expiry it cancels the owning timer, then either pauses now, waits for the
 * current track to end, or starts a 100 ms fade-out task, according to user settings.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.library.ServiceEvents;

import java.util.Timer;
import java.util.TimerTask;

class SleepTask extends TimerTask
{
	final SleepTimer sleepTimer;

	SleepTask(SleepTimer sleepTimer)
	{
		this.sleepTimer = sleepTimer;
	}

	protected void handleExpiry(float savedVolume, boolean force)
	{
		// Cancelling the timer that runs this task stops any further ticks of a periodic task.
		sleepTimer.cancelTimer();
		if (force)
		{
			sleepTimer.pausePlayback(savedVolume);
		}
		else
		{
			// Wait-till-end defers the pause to SleepTimer's completion and state listeners. If
			// nothing is playing, only the volume is restored.
			if (UserSettings.getSleepTimerWaitTillEnd())
			{
				if (ServiceEvents.getServiceState() == TrackState.Playing)
				{
					sleepTimer.savedVolume = savedVolume;
					sleepTimer.registerListeners();
				}
				else
				{
					sleepTimer.restoreVolume(savedVolume);
				}
			}
			else
			{
				if (UserSettings.getSleepTimerFadingOut())
				{
					// The fade needs a new Timer because the old one was cancelled above.
					// FadeOutTask restores savedVolume when it ends.
					sleepTimer.timer = new Timer();
					sleepTimer.timer.schedule(new FadeOutTask(sleepTimer, savedVolume), 100, 100);
				}
				else
				{
					sleepTimer.pausePlayback(savedVolume);
				}
			}
		}
	}

	@Override
	public void run()
	{
		try
		{
			// The plain timer never lowered the volume, so the current volume is the one to
			// restore.
			handleExpiry(UserSettings.getVolume(), false);
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}
}
