/*
 * Builds single-choice option dialogs. The factories put the title, the item strings, the index of
 * the current choice under "value" and an optional header icon into the arguments that
 * OptionListDialogBase reads. The enum-based factories use the enum's ordinal as that index, so
 * the string array has to list the options in the enum's declaration order.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class OptionListDialog extends OptionListDialogBase {


   /**
    * For example, a value whose ordinal is 2 marks the third string of the array as selected.
    */
   public static OptionListDialog newFromResource(int title, int array_id, Enum value) {
      return newFromResourceWithIcon(title, array_id, value, -1);
   }

   /**
    * Loads the strings through the application resources and converts the enum to its ordinal. An
    * icon id of -1 means no header icon.
    */
   public static OptionListDialog newFromResourceWithIcon(int title, int array_id, Enum value, int iconID) {
      String[] categories;
      Resources r = App.getInstance().getResources();
      categories = r.getStringArray(array_id);
      return newFromListWithIcon(title, new ArrayList<String>(Arrays.asList(categories)), value.ordinal(), iconID);
   }

   public static OptionListDialog newFromList(int title, ArrayList<String> categories, int value) {
      return newFromListWithIcon(title, categories, value, -1);
   }

   /**
    * The keys must match the ones OptionListDialogBase reads in setupViews.
    */
   public static OptionListDialog newFromListWithIcon(int title, ArrayList<String> categories, int value, int iconID) {

      OptionListDialog f = new OptionListDialog();
      f.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());
      Bundle args = new Bundle();
      args.putInt("title", title);
      args.putInt("value", value);
      args.putStringArrayList("source", categories);
      args.putInt("header_icon", iconID);
      f.setArguments(args);

      return f;
   }

}
