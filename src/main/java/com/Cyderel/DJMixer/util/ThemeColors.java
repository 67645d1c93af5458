/*
 * Holds theme text colours in static fields that loadThemeColors fills from theme attributes;
 * readers see 0 until it has run.
 */
package com.Cyderel.DJMixer.util;

import android.content.res.Resources;

import com.Cyderel.DJMixer.R;

/**
 * Text colours of the current theme, read once when the main screen is created.
 */
public class ThemeColors
{
	public static int colorFontDetails;
	public static int colorFontDescription;
	public static int colorSelectedTrack;
	public static int colorFontTabOn;
	public static int colorFontTabOff;
	public static int tabColorSplitter;

	public static void loadThemeColors(Resources.Theme theme)
	{
		colorFontDetails = CoverImageUtils.getThemeColor(theme, R.attr.attrColorForeground);
		colorFontDescription = CoverImageUtils.getThemeColor(theme, R.attr.attrDialogValueForeground);
		colorSelectedTrack = CoverImageUtils.getThemeColor(theme, R.attr.attrDialogValueForegroundSelected);
		// The tab colours are not read on their own: tabs reuse the selected-track and description
		// colours.
		colorFontTabOn = colorSelectedTrack;
		colorFontTabOff = colorFontDescription;
		tabColorSplitter = CoverImageUtils.getThemeColor(theme, R.attr.attrQuickActionForeground);
	}
}
