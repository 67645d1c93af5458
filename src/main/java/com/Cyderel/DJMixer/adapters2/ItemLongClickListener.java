/*
 * Declares a long-click callback that receives the pressed view and its position.
 */
package com.Cyderel.DJMixer.adapters2;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View itemView, int itemPosition);
}
