/*
 * Unbinds an AbsListView's row holders and adapter through AdapterReleaser; a null list is
 * skipped.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.AbsListView;

class PageViewUtils {
    static void unbindViews(AbsListView list) {
        AdapterReleaser.releaseAdapter(list);
    }
}
