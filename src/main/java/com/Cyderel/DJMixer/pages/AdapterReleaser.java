package com.Cyderel.DJMixer.pages;

import android.view.View;
import android.widget.AbsListView;

import com.Cyderel.DJMixer.adapters2.Disposable;

/**
 * Releases a page list's rows and adapter when the page's views go away.
 */
class AdapterReleaser {
    /**
     * Disposes the view holder of each row shown, then detaches the adapter. A null list is
     * skipped.
     */
    static void releaseAdapter(AbsListView list) {
        if (list == null) return;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows now attached are visited; a tag that is not Disposable is left alone.
            if (row.getTag() instanceof Disposable)
                ((Disposable) row.getTag()).dispose();
        }
        list.setAdapter(null);
    }
}
