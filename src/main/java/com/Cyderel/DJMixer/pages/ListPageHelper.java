/*
 * Holds the static clearScrollPosition hook that ListedPage.onDestroyView calls on its list before
 * the fragment's own teardown.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.ListView;

class ListPageHelper {
	static void clearScrollPosition(ListView listView) {
	}
}
