/*
 * Timer task that lowers the volume in nine equal steps to 55% of its starting level, then on the
 * tenth tick runs the shared expiry handling, passing the starting volume so it can be restored.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.AppLog;

class DecreasingVolumeTask extends SleepTask
{
	private int tickCount = 0;
	private float volumeStep;
	private float startVolume;

	public DecreasingVolumeTask(SleepTimer sleepTimer)
	{
		super(sleepTimer);
	}

	@Override
	public void run()
	{
		try
		{
			tickCount++;
			if (tickCount < 10)
			{
				float currentVolume = UserSettings.getVolume();
				if (tickCount == 1)
				{
					startVolume = currentVolume;
					// Each step is a twentieth of the start: from 0.8 the step is 0.04, which
					// leaves 0.44 after nine ticks.
					volumeStep = currentVolume / 2 / 10;
				}
				currentVolume -= volumeStep;
				if (currentVolume >= 0)
				{
					SleepTimerHelper.applyVolume(currentVolume);
				}
			}
			else
			{
				handleExpiry(startVolume, false);
			}
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}
}
