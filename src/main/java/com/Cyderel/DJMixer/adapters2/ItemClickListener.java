/*
 * Declares a click callback that receives the clicked view and its position.
 */
package com.Cyderel.DJMixer.adapters2;

import android.view.View;

public interface ItemClickListener {
    void onItemButtonClick(View itemView, int itemPosition);
}
