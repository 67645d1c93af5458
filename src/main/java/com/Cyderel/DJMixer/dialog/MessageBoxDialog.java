/*
 * Shows a message box with a title, a message and one or two buttons chosen by a DialogButtons
 * value. Both factories store the title and message as strings, plus the serialized button set;
 * resource ids are resolved at creation. onCreateView inflates the message layout, lets
 * setupButtons find the views, and then calls populateMessage to fill in the texts and captions.
 * Button clicks and dismissal are handled by MessageBoxDialogBase.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.model.DialogButtons;
import com.Cyderel.DJMixer.playback.UserSettings;

public class MessageBoxDialog extends MessageBoxDialogBase {


   private TextView titleView;
   private TextView messageView;

   /**
    * Uses positiveButton and negativeButton, so setupButtons must have run first. Any failure,
    * such as a missing view, is logged and the rest of the setup is skipped.
    */
   private void populateMessage() {
      String title;
      String message;
      int okCaption = -1;
      int cancelCaption = -1;
      try {
      Resources r = getResources();
      title = getArguments().getString("title");
      titleView = (TextView) contentView.findViewById(R.id.txt_title);
      titleView.setText(title);

      message = getArguments().getString("message");
      messageView = (TextView) contentView.findViewById(R.id.txt_message);
      messageView.setText(message);


      // Ok shows only the positive button as OK; OkCancel adds Cancel; YesNo uses Yes and No. Any
      // other value, or null, leaves both captions at -1.
      DialogButtons dialogButtons;
         dialogButtons = (DialogButtons) getArguments().getSerializable("buttons");
      if(dialogButtons == DialogButtons.Ok) {
         okCaption = R.string.msgbox_dialog_ok;
      }else if(dialogButtons == DialogButtons.OkCancel) {
         okCaption = R.string.msgbox_dialog_ok;
         cancelCaption = R.string.msgbox_dialog_cancel;
      }else if(dialogButtons == DialogButtons.YesNo) {
         okCaption = R.string.msgbox_dialog_yes;
         cancelCaption = R.string.msgboxt_dialog_no;
      }
      if(okCaption != -1)
         positiveButton.setText(r.getString(okCaption));
      if(cancelCaption != -1)
         negativeButton.setText(r.getString(cancelCaption));

      // A caption left at -1 hides its button entirely, so the Ok case shows only the positive
      // button.
      positiveButton.setVisibility(okCaption == -1 ? View.GONE : View.VISIBLE);
      negativeButton.setVisibility(cancelCaption == -1 ? View.GONE : View.VISIBLE);
      } catch(Exception ex) {
         AppLog.logException("DialogMessageBox", ex);
      }
   }

   /**
    * Resolves both strings through the application resources at once, so the bundle holds plain
    * text, exactly as newFromText stores it.
    */
   public static MessageBoxDialog newFromResources(int titleResourceID, int messageResourceID, DialogButtons dialogButtons) {
      MessageBoxDialog dlg;
      String message;
      String title;

      Resources r = App.getInstance().getResources();
      title = r.getString(titleResourceID);

      message = r.getString(messageResourceID);
      dlg = new MessageBoxDialog();
      dlg.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());

      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("message", message);

      args.putSerializable("buttons", dialogButtons );

      dlg.setArguments(args);

      return dlg;
   }

   /**
    * Stores the given texts as they are. The button set is serialized under "buttons" for
    * populateMessage to read.
    */
   public static MessageBoxDialog newFromText(String title, String message, DialogButtons dialogButtons) {
      MessageBoxDialog dlg;


      dlg = new MessageBoxDialog();
      dlg.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());

      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("message", message);

      args.putSerializable("buttons", dialogButtons );

      dlg.setArguments(args);

      return dlg;
   }

   /**
    * The base class first finds and wires both buttons, then the title and message views are
    * looked up in the same content view.
    */
   @Override
   protected void setupButtons() {
      super.setupButtons();
      try {
         titleView = (TextView) contentView.findViewById(R.id.txt_title);
         messageView = (TextView) contentView.findViewById(R.id.txt_message);
      } catch (Exception ex) {
         AppLog.logException("DialogMessageBox", ex);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      // Inflates the layout here instead of calling the base onCreateView, then runs setupButtons
      // before populateMessage because the second needs the buttons.
      contentView = inflater.inflate(R.layout.dialog_message_box, null);
      setupButtons();
      populateMessage();
      return contentView;
   }
}
