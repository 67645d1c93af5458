/*
 * Stores the animation quality picked in the option list dialog, taking the clicked row index as a
 * position in Level's declared order.
 */
package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.OptionItemClickListener;
import com.Cyderel.DJMixer.model.Level;

class AnimationQualityListener implements OptionItemClickListener {
    final SettingsPage page;

	AnimationQualityListener(SettingsPage page) {
        this.page = page;
	}

	@Override
	public void onItemSelected(View view, int which) {
		try {
			// An index such as -1, or one past the last constant, is ignored and nothing is
			// stored.
			if (which >= 0 && which < Level.values().length) {
				UserSettings.setAnimationQuality(Level.values()[which]);
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}
	
}
