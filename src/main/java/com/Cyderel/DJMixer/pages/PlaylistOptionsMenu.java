/*
 * Builds the playlist page's options popup from the quickAction field inherited from
 * ActionDispatcher. The popup gets four items, open, save, clean and sort by, and each item's icon
 * depends on the current theme. Selections go to a PlaylistItemListener that receives both this
 * wrapper and the page. All setup happens in the constructor, so the page must already have its
 * activity and resources.
 */
package com.Cyderel.DJMixer.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.popup.ActionDispatcher;
import com.Cyderel.DJMixer.Views.popup.ActionItem;
import com.Cyderel.DJMixer.Views.popup.QuickAction;
import com.Cyderel.DJMixer.model.Theme;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.DimensionUtils;

class PlaylistOptionsMenu extends ActionDispatcher {
	final PagePlaylist page;

	/**Stores the back reference and picks the popup layout
	 * from the current orientation.**/
	public PlaylistOptionsMenu(PagePlaylist page, Context ctx) {
		this.page = page;
		Resources res = page.getResources();
		int orientation = DimensionUtils.getOrientation(page.activity);
		// Landscape gives anchor 0, and any other orientation, including portrait, gives 1.
		int anchor = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
		quickAction = new QuickAction(ctx, 1, anchor);
		// Ids run from 1 to 4 in display order; under IvoryPurple each icon uses the _x drawable,
		// and under any other theme the plain one.
		quickAction.addItem(new ActionItem(1, page.getResources().getString(R.string.action_open),
				ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_open_x : R.drawable.ic_list_open, null)));
		quickAction.addItem(new ActionItem(2, page.getResources().getString(R.string.action_save),
				ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_save_x : R.drawable.ic_list_save, null)));
		quickAction.addItem(new ActionItem(3, page.getResources().getString(R.string.action_clean),
				ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_del_x : R.drawable.ic_list_del, null)));
		quickAction.addItem(new ActionItem(4, res.getString(R.string.action_sort_by),
				ResourcesCompat.getDrawable(res, UserSettings.getTheme() == Theme.IvoryPurple ? R.drawable.ic_list_sort_x : R.drawable.ic_list_sort, null)));
		// The listener is attached only after all four items exist.
		quickAction.setItemListener(new PlaylistItemListener(this, page));
	}
}
