/*
 * Builds the player fragment's quick-action popup with two items. Id 1 has no title; id 2 is the
 * sleep timer, whose icon depends on the theme. An item listener and a dismiss listener are
 * attached, and both route back to this menu and its fragment. Both listeners call closeIfToggled,
 * which closes the library drawer once the volume popup reports a volume change.
 */
package com.Cyderel.DJMixer.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.res.ResourcesCompat;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.popup.ActionDispatcher;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.QuickAction;
import com.Cyderel.DJMixer.Views.popup.VolumeQuickAction;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.util.DimensionUtils;

/** Quick action menu of the player fragment, holding the sleep timer action.
 */
class PlayerMenu extends ActionDispatcher {
    final FragmentPlayerBase fragment;

    public PlayerMenu(FragmentPlayerBase fragment, Context context) {
        // quickAction is inherited from ActionDispatcher and is created just below.
        super();
        this.fragment = fragment;
        // The last argument is 1 only when the screen size class is normal, otherwise 0.
        quickAction = new VolumeQuickAction(context, 1,
            (DimensionUtils.getScreenSizeClass(fragment.activity) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ? 1 : 0);
        // Item created with an id only. PlayerMenuItemListener maps id 1 to updateZoomLevel.
        quickAction.addItem(new ActionItem(1));
        // The IvoryPurple theme uses the _xx variant of the sleep-timer icon; all other themes use
        // the plain one.
        ActionItem actionItem = new ActionItem(2, fragment.getResources().getString(R.string.action_sleep),
            ResourcesCompat.getDrawable(fragment.getResources(),
                (UserSettings.getTheme() == Theme.IvoryPurple) ?
                    R.drawable.ic_list_sleep_timer_xx :
                    R.drawable.ic_list_sleep_timer, null));
        quickAction.addItem(actionItem);
        quickAction.setItemListener(new PlayerMenuItemListener(this, fragment));
        quickAction.setDismissListener(new PlayerMenuDismissListener(this, fragment));
    }

    void closeIfToggled(QuickAction qa) {
        // The drawer closes only if one is registered, the popup is a VolumeQuickAction, and it
        // reports a volume change. Otherwise nothing happens.
        if ((LibraryIndex.getDrawer() != null) && (qa instanceof VolumeQuickAction) &&
                ((VolumeQuickAction)qa).isVolumeChanged()) {
            LibraryIndex.getDrawer().close();
        }
    }

}
