/*
 * Dispatches quick-action selections by action id. Id 1 updates the fragment's zoom level, id 2
 * opens the sleep timer dialog, and any other id shows a toast with the item's title. After the
 * action, the menu closes the drawer if the volume changed.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.ItemSelectedListener;
import com.Cyderel.DJMixer.Views.popup.QuickAction;

class PlayerMenuItemListener implements ItemSelectedListener {
    final PlayerMenu menu;
    final FragmentPlayerBase fragment;

    PlayerMenuItemListener(PlayerMenu menu, FragmentPlayerBase fragment) {
        this.menu = menu;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(QuickAction source, int pos, int actionId) {
        try {
            // Looked up by position. It is used only for the fallback toast's title.
            ActionItem actionItem = menu.quickAction.getItem(pos);
            if (actionId == 1) {
                menu.fragment.updateZoomLevel();
            } else if (actionId == 2) {
                menu.fragment.showSleepTimerDialog();
            } else {
                Toast.makeText(menu.fragment.activity.getApplicationContext(), actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, but is skipped if the branch throws.
            menu.closeIfToggled(menu.quickAction);
        } catch (Exception ex) {
            AppLog.logException("FragmentPlayerBase", ex);
        }
    }
}
