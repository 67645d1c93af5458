/*
 * Runnable posted by OptionListDialogBase.onStart. It calls restoreScrollPosition and logs any
 * exception instead of letting it escape the handler.
 */
package com.Cyderel.DJMixer.dialog;

import com.Cyderel.DJMixer.AppLog;

class OptionScrollRestoreTask implements Runnable {
   final OptionListDialogBase dialog;
   OptionScrollRestoreTask(OptionListDialogBase dialog) {
      this.dialog = dialog;
   }
   public void run() {
      try {
         dialog.restoreScrollPosition();
      } catch (Exception ex) {
         AppLog.logException("DialogOptionListBase", ex);
      }
   }
}
