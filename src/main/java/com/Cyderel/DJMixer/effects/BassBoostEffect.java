/*
 * Owns one platform BassBoost attached to an audio session. create releases any previous effect,
 * builds a new one, applies the saved on/off setting and strength, and reports whether it
 * succeeded; release disables and frees the effect. The enabled field holds the last state the
 * effect accepted, so setEnabled only calls the platform when the state changes.
 */
package com.Cyderel.DJMixer.effects;

import android.media.audiofx.BassBoost;
import android.util.Log;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.playback.UserSettings;

/**
 * Wrapper around android.media.audiofx.BassBoost
 */
public class BassBoostEffect {

    private BassBoost bassBoost;
    private boolean created;
    private boolean enabled = false;

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    /**
     * An IllegalStateException from the platform is logged and leaves the cached flag unchanged.
     */
    public void setEnabled(boolean enabled) {
        try {
            if(bassBoost != null && this.enabled != enabled) {
                bassBoost.setEnabled(enabled);
                this.enabled = enabled;
            }
        }
        catch (IllegalStateException e) {
            String offOn = enabled ? "enabling" : "disabling";
            AppLog.logErrorWithThrowable("fxBassBoost", "Exception was thrown on " + offOn, e);
        }
    }

    public boolean create(int audioSessionId) {
        try {
            release();
            bassBoost = new BassBoost(0, audioSessionId);
            this.setEnabled(UserSettings.getUseBassBoost());

            // The strength is set only on devices that report it as supported.
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setStrength(UserSettings.getBassBoostLevel());
            }

            created = true;
        } catch (Throwable e) {
            created = false;
            Log.w("fxBassBoost", "Failed to create BassBoost effect.", e);
        }
        return created;
    }

    public boolean isCreated() {
        return created;
    }

    public void release() {
        if (this.bassBoost != null) {
            this.setEnabled(false);
            this.bassBoost.release();
            this.bassBoost = null;
            this.created = false;
        }
    }
}
