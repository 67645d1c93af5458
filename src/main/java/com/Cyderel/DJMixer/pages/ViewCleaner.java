/*
 * Releases a GridView's row holders and adapter via AdapterReleaser.releaseAdapter.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.GridView;

class ViewCleaner {
    static void clear(GridView list) {
        AdapterReleaser.releaseAdapter(list);
    }
}
