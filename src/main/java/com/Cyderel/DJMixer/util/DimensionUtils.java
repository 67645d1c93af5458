/*
 * Reads screen measures from a context's or activity's resources: a dp to pixel conversion, the
 * orientation and the screen size class.
 */
package com.Cyderel.DJMixer.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

public class DimensionUtils
{
	public static int dpToPx(Context context, int dp)
	{
		// Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which
		// rounds to 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
	 */
	public static int getOrientation(Activity activity)
	{
		return activity.getResources().getConfiguration().orientation;
	}

	/**
	 * The screen size class: 1 small, 2 normal, 3 large, 4 xlarge.
	 */
	public static int getScreenSizeClass(Activity activity)
	{
		// The mask keeps only the size bits of screenLayout.
		return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
