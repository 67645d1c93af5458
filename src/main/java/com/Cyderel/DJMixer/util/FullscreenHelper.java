package com.Cyderel.DJMixer.util;

import android.app.Activity;
import android.view.WindowManager;

import com.Cyderel.DJMixer.playback.UserSettings;

public class FullscreenHelper
{
	/**
	 * Hides the status bar when the setting asks for it; changed is true when the setting was just
	 * switched, so a shown bar is put back as well.
	 */
	public static void setFullscreen(Activity activity, boolean changed)
	{
		if (activity == null)
		{
			return;
		}
		if (UserSettings.getHideStatusBar())
		{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else if (changed)
		{
			// Without a fresh switch the flag is left alone.
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
