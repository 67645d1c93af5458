/*
 * Owns one platform Equalizer on an audio session and keeps its band levels in UserSettings.
 * create replaces any previous equalizer and enables it. It then either restores the saved levels
 * or sets every band to the middle of the level range, depending on the user's equalizer setting.
 * The save, restore and middle methods act only while the effect is created, present and enabled,
 * so they do nothing before create succeeds or after release.
 */
package com.Cyderel.DJMixer.effects;

import android.media.audiofx.Equalizer;
import android.util.Log;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.UserSettings;

/**
 * Wrapper around android.media.audiofx.Equalizer
 */
public class EqualizerEffect {

    private Equalizer equalizer;
    private boolean created;
    /**
     * Holds the last state the equalizer accepted through setEnabled. It lets setEnabled skip
     * redundant calls and is the fallback in isEnabled.
     */
    private boolean enabled = false;

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public void setEnabled(boolean enabled) {
        try {
            if(equalizer != null && this.enabled != enabled) {
                equalizer.setEnabled(enabled);
                this.enabled = enabled;
            }
        }
        catch (IllegalStateException e) {
            String offOn = enabled ? "enabling" : "disabling";
            AppLog.logErrorWithThrowable("fxEqualizer", "Exception was thrown on " + offOn, e);
        }
    }

    public boolean create(int audioSessionId) {
        try {
            release();
            equalizer = new Equalizer(0, audioSessionId);
            // created is set before the band levels are applied because restoreBandLevels and
            // setBandLevelsToMiddle check it and would otherwise do nothing.
            this.setEnabled(true);
            created = true;

            if (UserSettings.getUseEq()) {
                restoreBandLevels();
            } else {
                setBandLevelsToMiddle();
            }

        } catch (Throwable e) {
            created = false;
            Log.w("fxEqualizer", "Failed to create equalizer.", e);
        }
        return created;
    }

    public boolean isCreated() {
        return created;
    }

    public void release() {
        if(equalizer != null) {
            this.setEnabled(false);
            equalizer.release();
            equalizer = null;
            created = false;
        }
    }

    /**
     * Asks the platform for the live state. It returns false when there is no equalizer, and the
     * cached flag if the platform throws.
     */
    public boolean isEnabled() {
        boolean en = false;
        try {
            if(equalizer != null) {
                en = equalizer.getEnabled();
            }
        }
        catch (IllegalStateException e) {
            AppLog.logErrorWithThrowable("fxEqualizer", "Exception was thrown on reading of enabling state", e);
            en = enabled;
        }
        return en;
    }

    /**
     * Stores each band's current level in UserSettings under its band index, for restoreBandLevels
     * to read back.
     */
    public void saveBandLevels() {
        if (created && equalizer != null && enabled) {
            short numberOfBands = equalizer.getNumberOfBands();
            for (short band = 0; band < numberOfBands; band++) {
                short bandLevel = equalizer.getBandLevel(band);
                UserSettings.saveEqBand(band, bandLevel);
            }
        }
    }

    public void restoreBandLevels() {
        if (created && equalizer != null && enabled) {
            short numberOfBands = equalizer.getNumberOfBands();
            final short minLevel = equalizer.getBandLevelRange()[0];
            final short maxLevel = equalizer.getBandLevelRange()[1];
            // The halfway point of the level range is computed in int before the cast. A range of
            // -1500 to 1500 gives 0, and -1500 to 1200 gives -150.
            final short middleLevel = (short) (minLevel + (maxLevel - minLevel)/2);
            for (short band = 0; band < numberOfBands; band++) {
                // A band with no saved level gets the middle level. A saved level outside the
                // device's current range is also replaced by the middle level.
                short bandLevel = UserSettings.getEqBand(band, middleLevel);
                if (bandLevel < minLevel || bandLevel > maxLevel) {
                    equalizer.setBandLevel(band, middleLevel);
                } else {
                    equalizer.setBandLevel(band, bandLevel);
                }
            }
        }
    }

    /**
     * Sets every band to the same halfway level that restoreBandLevels uses as its default.
     */
    public void setBandLevelsToMiddle() {
        if (created && equalizer != null && enabled) {
            short numberOfBands = equalizer.getNumberOfBands();
            final short minLevel = equalizer.getBandLevelRange()[0];
            final short middleLevel = (short) (minLevel + (equalizer.getBandLevelRange()[1] - minLevel)/2);
            for (short band = 0; band < numberOfBands; band++) {
                equalizer.setBandLevel(band, middleLevel);
            }
        }
    }
}
