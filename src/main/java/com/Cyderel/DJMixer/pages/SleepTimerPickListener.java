/*
 * Handles a row picked in the sleep timer list, mapping the row position to a SleepTimer by
 * ordinal. Disabled is saved and applied at once, with a toast. Any other choice opens
 * SleepTimerOptionsDialog and is applied only if its positive button is pressed.
 */
package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.SleepTimerHelper;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.OptionItemClickListener;
import com.Cyderel.DJMixer.dialog.SleepTimerOptionsDialog;
import com.Cyderel.DJMixer.model.SleepTimer;

class SleepTimerPickListener implements OptionItemClickListener {

    final FragmentPlayerBase fragment;

    SleepTimerPickListener(FragmentPlayerBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(View view, int position) {
        try {
            // Positions outside the enum range, such as -1 or values().length, are ignored.
            if (position >= 0 && position < SleepTimer.values().length) {
                SleepTimer timerOption = SleepTimer.values()[position];
                if (timerOption == SleepTimer.Disabled) {
                    UserSettings.setSleepTiming(timerOption);
                    App.getInstance().getSleepTimer().startSleepTimer(timerOption);
                    SleepTimerHelper.showSleepToast(timerOption);
                } else {
                    SleepTimerOptionsDialog dialog = SleepTimerOptionsDialog.newInstance();
                    dialog.setPositiveListener(new SleepTimerApplyListener(this, timerOption));
                    // Shown on the player fragment's child manager, so the dialog is tied to that
                    // fragment.
                    dialog.show(fragment.getChildFragmentManager(), "sleepTimerOptions");
                }
            }
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }
}
