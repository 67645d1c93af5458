package com.Cyderel.DJMixer.Views;

import android.media.audiofx.Equalizer;
import android.view.View;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.dialog.OptionItemClickListener;
import com.Cyderel.DJMixer.playback.UserSettings;

/**
 * Applies the preset picked in EQView's preset dialog, saves it with the band levels it sets, and
 * shows them on the bars.
 */
class PresetItemClickListener implements OptionItemClickListener {
    final EQView view;

    PresetItemClickListener(EQView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(View item, int position) {
        try {
            Equalizer equalizer = view.getEqualizerFX();
            // Without an equalizer the choice is dropped and nothing is saved.
            if (equalizer == null) return;
            // The list position is used as the preset number, so the dialog must list presets in
            // the equalizer's order.
            equalizer.usePreset((short) position);
            UserSettings.setEqPreset((short) position);
            view.presetText.setText(view.presetNames.get(position));
            view.saveBandLevels(equalizer, view.bandCount);
            view.updateBandLevels(equalizer, view.bandCount);
        } catch (Exception e) {
            AppLog.logException("EQView", e);
        }
    }
}
