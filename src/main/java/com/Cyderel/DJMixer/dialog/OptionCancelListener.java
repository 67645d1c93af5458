/*
 * Callback for the cancel button of OptionListDialogBase; it runs before the dialog dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface OptionCancelListener {
  public void onCancelClick( View v );
}
