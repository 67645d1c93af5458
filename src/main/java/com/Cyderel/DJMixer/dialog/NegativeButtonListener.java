/*
 * Callback run by MessageBoxDialogBase when its negative button is pressed, before the dialog
 * dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.view.View;

public interface NegativeButtonListener {
  public void onNegativeClick( View view );
}
