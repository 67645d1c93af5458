/*
 * Receives the tapped row view and its zero-based position from OptionListDialogBase before the
 * dialog dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface OptionItemClickListener {
   public void onItemSelected(View view, int position);
}
