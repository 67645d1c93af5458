/*
 * Base for dialogs that have a positive and a negative button. setupButtons finds both buttons in
 * contentView and routes their clicks to onClick, which calls the matching listener and then
 * dismisses. Subclasses inflate their own layout into contentView before calling setupButtons, and
 * may override it to wire more views to the same onClick.
 */
package com.Cyderel.DJMixer.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;

public class MessageBoxDialogBase extends DialogFragment implements View.OnClickListener {

   protected View contentView;
   protected Button positiveButton;
   protected Button negativeButton;

   private PositiveButtonListener positiveListener;
   private NegativeButtonListener negativeListener;


   /**
    * contentView must already be inflated. A button missing from the layout stays null and is left
    * unwired.
    */
   protected void setupButtons() {
      try {
         positiveButton = (Button) contentView.findViewById(R.id.positive_button);
         if (positiveButton != null)
            positiveButton.setOnClickListener(this);
         negativeButton = (Button) contentView.findViewById(R.id.negative_button);
         if (negativeButton != null)
            negativeButton.setOnClickListener(this);
      } catch (Exception ex) {
         AppLog.logException("DialogMessageBoxBase", ex);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      contentView = inflater.inflate(R.layout.dialog_message_box, null);
      setupButtons();
      return contentView;
   }

   public void setPositiveListener(PositiveButtonListener listener) {
      positiveListener = listener;
   }


   /**
    * The listener runs before dismiss. Clicks on any other view id do nothing here, so subclasses
    * can handle their own views first and then call this method.
    */
   @Override
   public void onClick(View v) {
      try {
         switch (v.getId()) {
            case R.id.positive_button: {
               if (positiveListener != null) {
                  positiveListener.onPositiveClick(v);
               }
               dismiss();
               break;
            }
            case R.id.negative_button: {
               if (negativeListener != null) {
                  negativeListener.onNegativeClick(v);
               }
               dismiss();
               break;
            }
         }
      } catch (Exception ex) {
         AppLog.logException("DialogMessageBoxBase", ex);
      }
   }
}
