/*
 * When the player popup is dismissed, closes the library drawer through menu.closeIfToggled if the
 * volume changed. Any exception is logged under "FragmentPlayerBase".
 */
package com.Cyderel.DJMixer.pages;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.popup.DismissListener;

class PlayerMenuDismissListener implements DismissListener {
    final PlayerMenu menu;
    final FragmentPlayerBase fragment;

    PlayerMenuDismissListener(PlayerMenu menu, FragmentPlayerBase fragment) {
        this.menu = menu;
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        try {
            menu.closeIfToggled(menu.quickAction);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }
}
