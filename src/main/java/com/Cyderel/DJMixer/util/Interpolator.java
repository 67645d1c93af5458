package com.Cyderel.DJMixer.util;

public class Interpolator
{
	/**
	 * Linear between the knots (xs ascending), held at the first and last y outside them.
	 */
	public static double piecewiseLinear(double x, double[] xs, double[] ys)
	{
		if (x <= xs[0])
		{
			return ys[0];
		}
		for (int i = 1; i < xs.length; i++)
		{
			if (x <= xs[i])
			{
				// Example: with xs {0,10}, ys {0,100} and x 2.5, t is 0.25 and the result is 25.
				double t = (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
				return ys[i - 1] + t * (ys[i] - ys[i - 1]);
			}
		}
		return ys[ys.length - 1];
	}
}
