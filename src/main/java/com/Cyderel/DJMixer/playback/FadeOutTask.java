/*
 * Timer task that fades the volume by a tenth per tick for nine ticks, then forces a pause and
 * restores the given target volume.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.AppLog;

class FadeOutTask extends SleepTask
{
	private int tickCount = 0;
	private float volumeStep;
	private float targetVolume;

	public FadeOutTask(SleepTimer sleepTimer, float targetVolume)
	{
		super(sleepTimer);
		this.targetVolume = targetVolume;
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
					// From 0.5 the step is 0.05, which leaves 0.05 after nine ticks, just before
					// the forced pause.
					volumeStep = currentVolume / 10;
				}
				currentVolume -= volumeStep;
				if (currentVolume >= 0)
				{
					SleepTimerHelper.applyVolume(currentVolume);
				}
			}
			else
			{
				handleExpiry(targetVolume, true);
			}
		}
		catch (Exception e)
		{
			AppLog.logException("SleepTimer", e);
		}
	}
}
