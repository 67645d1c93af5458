/*
 * Builds list dialogs of plain text actions. Each factory packs a title resource id, the item
 * strings and an optional header icon id into the fragment's argument bundle, which
 * ActionListDialogBase reads when its view is created. A resource array is copied into an
 * ArrayList because the bundle stores string lists, and -1 means no icon.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class ActionListDialog extends ActionListDialogBase {

   public ActionListDialog() {
   }

   /**
    * Reads the array through the application-wide resources, so the dialog can be built before any
    * fragment is attached.
    */
   public static ActionListDialog newFromArrayResource(int title, int array_id, int iconID) {
      String[] categories;
      Resources r = App.getInstance().getResources();
      categories = r.getStringArray(array_id);
      return newFromList(title, new ArrayList<String>(Arrays.asList(categories)), iconID);
   }

   /**
    * The style is set before the dialog is shown. The keys "title", "source" and "header_icon"
    * must match the ones ActionListDialogBase reads back in setupViews.
    */
   public static ActionListDialog newFromList(int title, ArrayList<String> categories, int iconID) {
      ActionListDialog f = new ActionListDialog();
      f.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());
      Bundle args = new Bundle();
      args.putInt("title", title);
      args.putStringArrayList("source", categories);
      args.putInt("header_icon", iconID);
      f.setArguments(args);

      return f;
   }

   /**
    * Passes -1 as the icon id, so setupViews leaves the header image as the layout defines it.
    */
   public static ActionListDialog newFromArrayResourceDefault(int title, int array_id) {
      return ActionListDialog.newFromArrayResource(title, array_id, -1);
   }

}
