/*
 * Edits three sleep timer flags kept in UserSettings (decreasing, fading out and waiting till the
 * end) through toggle buttons. onCreateView inflates the layout, setupButtons wires the toggles,
 * their row layouts and the base buttons to onClick, and restoreToggleStates loads the stored
 * flags. Tapping a row flips its toggle. The flags are written back only when the positive button
 * is pressed, after which the base onClick dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.UserSettings;

public class SleepTimerOptionsDialog extends MessageBoxDialogBase {
   private ToggleButton decreaseToggle;
   private ToggleButton fadeOutToggle;
   private ToggleButton waitToggle;
   private View decreaseLayout;
   private View fadeOutLayout;
   private View waitLayout;

   public static SleepTimerOptionsDialog newInstance() {
      SleepTimerOptionsDialog dlg;
      Resources r = App.getInstance().getResources();

      dlg = new SleepTimerOptionsDialog();
      dlg.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());
      return dlg;
   }

   /**
    * Must run after setupButtons because it uses the toggle fields. A failure is logged, and the
    * toggles keep their layout defaults.
    */
   private void restoreToggleStates() {
      try {
         decreaseToggle.setChecked(UserSettings.getSleepTimerDecreasing());
         fadeOutToggle.setChecked(UserSettings.getSleepTimerFadingOut());
         waitToggle.setChecked(UserSettings.getSleepTimerWaitTillEnd());
      } catch (Exception e) {
         AppLog.logException("DialogSleepTimerOptions", e);
      }
   }

   /**
    * Every toggle and row is wired to this dialog's onClick. If a view is missing, the exception
    * is logged and the views after it stay unwired.
    */
   @Override
   protected void setupButtons() {
      super.setupButtons();
      try {
         decreaseToggle = (ToggleButton) contentView.findViewById(R.id.tgl_decrease);
         decreaseToggle.setOnClickListener(this);
         fadeOutToggle = (ToggleButton) contentView.findViewById(R.id.tgl_fade_out);
         fadeOutToggle.setOnClickListener(this);
         waitToggle = (ToggleButton) contentView.findViewById(R.id.tgl_wait);
         waitToggle.setOnClickListener(this);

         decreaseLayout = contentView.findViewById(R.id.lay_decrease);
         decreaseLayout.setOnClickListener(this);
         fadeOutLayout = contentView.findViewById(R.id.lay_fade_out);
         fadeOutLayout.setOnClickListener(this);
         waitLayout = contentView.findViewById(R.id.lay_wait);
         waitLayout.setOnClickListener(this);
      } catch (Exception ex) {
         AppLog.logException("DialogSleepTimerOptions", ex);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      contentView = inflater.inflate(R.layout.dialog_sleep_timer_options, null);
      setupButtons();
      restoreToggleStates();
      return contentView;
   }

   /**
    * A tap on a row flips its toggle, so a checked fade-out toggle becomes unchecked. A tap on the
    * toggle itself changes it by itself and matches no case here.
    */
   @Override
   public void onClick(View v) {
      try {
         switch (v.getId()) {
            case R.id.lay_decrease:
               decreaseToggle.setChecked(!decreaseToggle.isChecked());
               break;
            case R.id.lay_fade_out:
               fadeOutToggle.setChecked(!fadeOutToggle.isChecked());
               break;
            case R.id.lay_wait:
               waitToggle.setChecked(!waitToggle.isChecked());
               break;
            // Saves all three flags together. The negative button has no case, so its edits are
            // dropped when the dialog dismisses.
            case R.id.positive_button:
               UserSettings.setSleepTimerDecreasing(decreaseToggle.isChecked());
               UserSettings.setSleepTimerFadingOut(fadeOutToggle.isChecked());
               UserSettings.setSleepTimerWaitTillEnd(waitToggle.isChecked());
               break;
         }
      } catch (Exception ex) {
         AppLog.logException("DialogSleepTimerOptions", ex);
      }
      // Runs for every click, even after a logged exception. The base dismisses only for the
      // positive and negative button ids, so row and toggle taps keep the dialog open.
      super.onClick(v);
   }
}
