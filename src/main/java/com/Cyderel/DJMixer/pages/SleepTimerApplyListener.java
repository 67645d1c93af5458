/*
 * Applies a sleep timer choice when the options dialog's positive button is pressed: it saves the
 * option, starts the app's sleep timer with it and shows a toast, logging any failure.
 */
package com.Cyderel.DJMixer.pages;

import android.view.View;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.SleepTimerHelper;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.dialog.PositiveButtonListener;
import com.Cyderel.DJMixer.model.SleepTimer;

class SleepTimerApplyListener implements PositiveButtonListener {

    final SleepTimerPickListener pickListener;
    /**
     * Fixed at construction from the row picked in the sleep timer list.
     */
    final SleepTimer timerOption;

    SleepTimerApplyListener(SleepTimerPickListener pickListener, SleepTimer timerOption) {
        this.pickListener = pickListener;
        this.timerOption = timerOption;
    }

    @Override
    public void onPositiveClick(View view) {
        try {
            UserSettings.setSleepTiming(timerOption);
            App.getInstance().getSleepTimer().startSleepTimer(timerOption);
            SleepTimerHelper.showSleepToast(timerOption);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }
}
