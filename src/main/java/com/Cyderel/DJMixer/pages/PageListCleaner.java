/*
 * Does the same release through AdapterReleaser, accepting only ListView; a null list is skipped.
 */
package com.Cyderel.DJMixer.pages;

import android.widget.ListView;

class PageListCleaner {
    static void release(ListView list) {
        AdapterReleaser.releaseAdapter(list);
    }
}
