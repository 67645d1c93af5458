/*
 * Declares a callback that receives a single enabled-or-disabled flag.
 */
package com.Cyderel.DJMixer.adapters2;

public interface ToggleListener {
    void onToggled(boolean isEnabled);
}
