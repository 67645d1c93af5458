/*
 * Callback that receives a clicked item's view and that item's position.
 */
package com.Cyderel.DJMixer.adapters2;

import android.view.View;

public interface ItemClickHandler {
    void onItemClick(View itemView, int itemPosition);
}
