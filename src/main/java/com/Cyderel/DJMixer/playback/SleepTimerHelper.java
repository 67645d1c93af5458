/*
 * Static helpers for the sleep timer: map a timing to milliseconds, apply a volume to the
 * settings, the player and the volume page, and show a toast with the time at which the timer will
 * fire.
 */
package com.Cyderel.DJMixer.playback;

import android.widget.Toast;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.util.MathUtils;

import java.text.DateFormat;
import java.util.Calendar;

public class SleepTimerHelper
{
	public static long durationMillis(com.Cyderel.DJMixer.model.SleepTimer timing)
	{
		long duration = 0;
		// Timings not listed, such as Disabled, keep the default of 0.
		switch (timing)
		{
			case Min05:
			// The cast to long makes the product a long value; Min05 gives 300000 ms.
			duration = (long) 5 * 60000;
			break;
			case Min10:
			duration = (long) 10 * 60000;
			break;
			case Min15:
			duration = (long) 15 * 60000;
			break;
			case Min20:
			duration = (long) 20 * 60000;
			break;
			case Min30:
			duration = (long) 30 * 60000;
			break;
			case Min45:
			duration = (long) 45 * 60000;
			break;
			case Hour01:
			duration = (long) 60 * 60000;
			break;
			case Hour02:
			duration = (long) 120 * 60000;
			break;
			case Hour03:
			duration = (long) 180 * 60000;
			break;
		}
		return duration;
	}

	public static void updateVolumeUi()
	{
		if (LibraryIndex.getActivity() != null)
		{
			// Posts the refresh to the activity's UI thread, because the timer tasks call this
			// from a timer thread.
			LibraryIndex.getActivity().runOnUiThread(new VolumePageUpdater());
		}
	}

	public static void applyVolume(float volume)
	{
		// While muted, neither the setting nor the player volume changes, so the volume tasks
		// leave the volume as it is.
		if (!UserSettings.getVolumeMute())
		{
			UserSettings.setVolume(volume);
			// The setting keeps the linear value, while the player receives it passed through the
			// exponential curve.
			PlayerCommands.setVolume(MathUtils.expCurve(volume));
			updateVolumeUi();
		}
	}

	public static void showSleepToast(com.Cyderel.DJMixer.model.SleepTimer timing)
	{
		try
		{
			String toastInfo = "";
			if (timing == com.Cyderel.DJMixer.model.SleepTimer.Disabled)
			{
				toastInfo = App.getContext().getString(R.string.sleep_timer_disabled);
			}
			else
			{
				Calendar cal = Calendar.getInstance();
				// Adds the duration in seconds to the current time. Hour03 gives 10800 s, and the
				// toast shows the clock time of expiry.
				cal.add(Calendar.SECOND, (int)(durationMillis(timing) / 1000));
				DateFormat format = DateFormat.getTimeInstance();
				toastInfo = String.format(App.getContext().getString(R.string.sleep_timer_enabled), format.format(cal.getTime()));
			}
			Toast.makeText(App.getContext(), toastInfo, Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimerHelper", e);
		}
	}
}
