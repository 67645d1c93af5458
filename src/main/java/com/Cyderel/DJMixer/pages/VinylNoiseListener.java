/*
 * Stores the vinyl noise level picked in the option list dialog, taken by its position in
 * LoudnessLevel's declared order, then sends the current volume to PlayerCommands again.
 */
package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.OptionItemClickListener;
import com.Cyderel.DJMixer.model.LoudnessLevel;
import com.Cyderel.DJMixer.util.MathUtils;
import com.Cyderel.DJMixer.library.PlayerCommands;

class VinylNoiseListener implements OptionItemClickListener {
    final SettingsPage page;

	VinylNoiseListener(SettingsPage page) {
        this.page = page;
	}

	@Override
	public void onItemSelected(View view, int which) {
		try {
			if (which >= 0 && which < LoudnessLevel.values().length) {
				UserSettings.setVinylNoiseLevel(LoudnessLevel.values()[which]);
				// When muted, this sends 0; otherwise the stored volume goes through
				// MathUtils.expCurve before being applied.
				PlayerCommands.setVolume(
					UserSettings.getVolumeMute() ? 0.0f : 
						MathUtils.expCurve(UserSettings.getVolume())
				);
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}
	
}
