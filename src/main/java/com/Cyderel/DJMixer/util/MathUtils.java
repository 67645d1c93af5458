package com.Cyderel.DJMixer.util;

import java.util.Locale;

public class MathUtils
{
	/**
	 * Maps a linear 0..1 volume onto a 60 dB exponential gain curve, so 0 stays silent and 1 is
	 * full gain.
	 */
	public static float expCurve(float value)
	{
		if (value <= 0f)
		{
			return 0f;
		}
		if (value >= 1f)
		{
			return 1f;
		}
		// With k = ln 1000, exp(k*v) runs from 1 to 1000, and subtracting 1 then dividing by 999
		// maps it onto 0..1. For example, 0.5 gives about 0.031.
		double k = Math.log(1000.0);
		return (float) ((Math.exp(k * value) - 1.0) / 999.0);
	}

	/**
	 * Milliseconds as m:ss, or h:mm:ss from one hour on.
	 */
	public static String formatDuration(long millis)
	{
		// Partial seconds are dropped; for example, 3725000 ms gives 1:02:05.
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		seconds %= 60;
		if (hours > 0)
		{
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	public static double roundTo(double value, int digits)
	{
		double scale = Math.pow(10, digits);
		// Examples: roundTo(3.14159, 2) gives 3.14, and negative digits round left of the point,
		// so roundTo(1234, -2) gives 1200.
		return Math.round(value * scale) / scale;
	}
}
