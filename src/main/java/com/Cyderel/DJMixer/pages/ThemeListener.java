/*
 * Stores the theme picked in the option list dialog, taking the row index as a position in Theme's
 * declared order, then recreates the main activity. An out-of-range index does neither.
 */
package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.OptionItemClickListener;
import com.Cyderel.DJMixer.model.Theme;

class ThemeListener implements OptionItemClickListener {
    final SettingsPage page;

	ThemeListener(SettingsPage page) {
        this.page = page;
	}

	@Override
	public void onItemSelected(View view, int which) {
		try {
			if (which >= 0 && which < Theme.values().length) {
				UserSettings.setTheme(Theme.values()[which]);
				App.recreateMainActivity();
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}

}
