/*
 * Handles confirmation of the reset dialog. Settings return to their defaults first, then the
 * dependent parts are brought in line with them: screen-on behaviour, the player, a confirmation
 * toast and the page's checkboxes.
 */
package com.Cyderel.DJMixer.pages;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;
import com.Cyderel.DJMixer.library.LibraryIndex;

class ResetConfirmListener implements PositiveButtonListener {
    final SettingsPage page;
    final Context context;

	ResetConfirmListener(SettingsPage page, Context context) {
        this.page = page;
        this.context = context;
	}

	@Override
	public void onPositiveClick(View view) {
		try {
			UserSettings.restoreDefaults();
            this.page.setScreenOn(UserSettings.getKeepScreenOn());
			this.page.refreshPlayer();
			Toast.makeText(
                this.context, 
                this.page.getString(R.string.pref_reset_to_defaults_done), 
				Toast.LENGTH_SHORT
			).show();
            // Runs after restoreDefaults so the checkboxes show the default values. Setting a
            // checkbox from code does not call the change listener, so nothing is written back.
            this.page.syncPreferenceStates();
			
			// Redraws the turntable last, after all settings have been reset, so it picks up the
			// restored values.
			if (LibraryIndex.getMixer() != null) {
				LibraryIndex.getMixer().redrawTurntable();
			}
		} catch (Exception e) {
			AppLog.logException("PageSettings", e);
		}
	}

}
