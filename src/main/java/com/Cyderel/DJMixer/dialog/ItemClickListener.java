/*
 * Receives the tapped row view and its zero-based position from ActionListDialogBase before the
 * dialog dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface ItemClickListener {
   public void onItemSelected(View view, int position);
}
