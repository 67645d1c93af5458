/*
 * Handles the rate-us dialog's positive button by opening the store listing through the activity.
 * It marks the app as rated only when openStore reports that an intent was started, and logs any
 * failure.
 */
package com.Cyderel.DJMixer.Activities;

import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;
import com.Cyderel.DJMixer.playback.AutoSettings;

class RateUsClickListener implements PositiveButtonListener {
    final ShowcaseActivity activity;
    RateUsClickListener(ShowcaseActivity activity) { this.activity = activity; }
    @Override
    public void onPositiveClick(View view) {
        try {
            boolean opened = this.activity.openStore();
            if (opened) AutoSettings.setRated(true);
        } catch (Exception e) {
            AppLog.logException("ShowcaseActivity", e);
        }
    }
}
