package com.Cyderel.DJMixer.util;

import com.Cyderel.DJMixer.model.Level;

/**
 * Frames per second of the turntable animation for each quality level, and the matching delay
 * between frames. Disable keeps a rate too, since speeds are divided by it.
 */
public class FrameRates
{
	public static float getFrameRate(Level level)
	{
		switch (level)
		{
			case Disable:
			case Low:
				return 15f;
			case High:
				return 40f;
			case UltraHigh:
				return 60f;
			default:
				// Any level not listed gets 25 fps.
				return 25f;
		}
	}

	public static int getFrameIntervalMs(Level level)
	{
		// Examples: 15 fps gives 67 ms, 25 gives 40, 40 gives 25 and 60 gives 17.
		return Math.round(1000f / getFrameRate(level));
	}
}
