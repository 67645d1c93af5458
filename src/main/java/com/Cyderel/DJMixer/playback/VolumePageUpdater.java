/*
 * Runs on the UI thread to refresh the volume page, if one is open, after a volume change.
 */
package com.Cyderel.DJMixer.playback;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.library.LibraryIndex;

final class VolumePageUpdater implements Runnable
{
	@Override
	public void run()
	{
		try
		{
			if (LibraryIndex.getVolumePage() != null)
			{
				LibraryIndex.getVolumePage().onToggled(true);
			}
		}
		catch (Exception e)
		{
			// Logging here stops an exception from escaping into the UI thread's message loop.
			AppLog.logErrorWithThrowable("SleepTimerHelper", "Exception was thrown on UI volume page update", e);
		}
	}
}
