/*
 * Passes any AbsListView to AdapterReleaser.releaseAdapter, which skips a null list.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.AbsListView;

class ListCleanup {
    static void release(AbsListView list) {
        AdapterReleaser.releaseAdapter(list);
    }
}
