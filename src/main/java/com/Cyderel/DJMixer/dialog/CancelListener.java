/*
 * Callback for the cancel button of ActionListDialogBase; it runs before the dialog dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface CancelListener {
  public void onCancelClick( View v );
}
