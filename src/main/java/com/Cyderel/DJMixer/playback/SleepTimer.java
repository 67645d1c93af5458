/*
 * Schedules a one-shot or gradually quieter sleep task, and holds the timer and the saved volume
 * that those tasks read and write. When a task defers to the end of the track, it registers this
 * object for track completion and playback state events. A completed track pauses playback, and a
 * manual pause or stop restores the volume, after which the listeners are removed. Restoring
 * always resets the sleep setting to Disabled.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.library.CompletionListener;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.library.ServiceStateListener;

import java.util.Timer;

public class SleepTimer implements Disposable, ServiceStateListener, CompletionListener
{
	/**
	 * Volume to restore, set by SleepTask before the listeners are registered.
	 */
	float savedVolume;
	/**
	 * Replaced by tasks when they start a fade-out, and null after cancelTimer.
	 */
	Timer timer;

	final void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	void restoreVolume(float savedVolume)
	{
		// Disabling the setting first means a finished timer shows as off.
		UserSettings.setSleepTiming(com.Cyderel.DJMixer.model.SleepTimer.Disabled);
		SleepTimerHelper.applyVolume(savedVolume);
	}

	void pausePlayback(float savedVolume)
	{
		PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
		restoreVolume(savedVolume);
	}

	private void scheduleSleep(com.Cyderel.DJMixer.model.SleepTimer timing)
	{
		// A timing with no mapped duration yields 0, so no timer is scheduled.
		long duration = SleepTimerHelper.durationMillis(timing);
		if (duration > 0)
		{
			timer = new Timer();
			if (UserSettings.getSleepTimerDecreasing())
			{
				// Decreasing mode starts at half the duration and ticks every twentieth. For 10
				// minutes, ticks begin at 5:00, every 30 s, and the tenth tick runs at 9:30.
				timer.schedule(new DecreasingVolumeTask(this), duration / 2, duration / 2 / 10);
			}
			else
			{
				timer.schedule(new SleepTask(this), duration);
			}
		}
	}

	/**
	 * Called only while waiting for the track to end. Both listeners are removed together once
	 * either one fires.
	 */
	final void registerListeners()
	{
		ServiceEvents.serviceStateNotifier.add(this);
		ServiceEvents.completionNotifier.add(this);
	}

	private void unregisterListeners()
	{
		ServiceEvents.serviceStateNotifier.remove(this);
		ServiceEvents.completionNotifier.remove(this);
	}

	@Override
	public void onTrackCompleted()
	{
		try
		{
			pausePlayback(savedVolume);
			unregisterListeners();
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}

	@Override
	public void onServiceState(TrackState state)
	{
		try
		{
			// Other states, such as Playing, leave the listeners in place.
			if (state == TrackState.Paused || state == TrackState.Stopped)
			{
				restoreVolume(savedVolume);
				unregisterListeners();
			}
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}

	public void startSleepTimer(com.Cyderel.DJMixer.model.SleepTimer timing)
	{
		try
		{
			// Cancels any running timer first, so starting again replaces the previous schedule
			// instead of adding to it.
			cancelTimer();
			scheduleSleep(timing);
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}

	@Override
	public void dispose()
	{
		try
		{
			cancelTimer();
			unregisterListeners();
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}
}
