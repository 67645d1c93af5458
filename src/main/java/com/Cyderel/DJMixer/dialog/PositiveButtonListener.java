/*
 * Callback run by MessageBoxDialogBase when its positive button is pressed, before the dialog
 * dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface PositiveButtonListener {
  public void onPositiveClick( View view );
}
