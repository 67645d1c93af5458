/*
 * Passes UserSettings.animationQuality to each ItemListener in the inherited listeners list
 * through onItemChanged, and does nothing while that list is null.
 */
package com.Cyderel.DJMixer.playback;

import java.util.ArrayList;

import com.Cyderel.DJMixer.util.ListenerList;

public class AnimationNotifier extends ListenerList {

	public void notifyListeners() {
		if(listeners != null) {
			for(ItemListener curListener : (ArrayList<ItemListener>) listeners) {
				curListener.onItemChanged(UserSettings.animationQuality);
			}
		}
	}

}
