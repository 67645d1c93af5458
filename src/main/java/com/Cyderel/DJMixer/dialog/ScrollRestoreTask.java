/*
 * Runnable posted by ActionListDialogBase.onStart. It calls restoreScrollPosition and logs any
 * exception instead of letting it reach the handler.
 */
package com.Cyderel.DJMixer.dialog;

import com.Cyderel.DJMixer.AppLog;

class ScrollRestoreTask implements Runnable {
   final ActionListDialogBase dialog;
   ScrollRestoreTask(ActionListDialogBase dialog) {
      this.dialog = dialog;
   }
   public void run() {
      try {
         dialog.restoreScrollPosition();
      } catch (Exception ex) {
         AppLog.logException("DialogActionListBase", ex);
      }
   }
}
