/*
 * Shows the rate-us layout with the button handling of MessageBoxDialogBase. newInstance only
 * applies the no-title style and the user's dialog theme, and sets no arguments. onCreateView
 * inflates dialog_rate_us, then setupButtons wires its positive and negative buttons, and clicking
 * either one dismisses.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.UserSettings;

public class RateUsDialog extends MessageBoxDialogBase {
   public static RateUsDialog newInstance() {
      RateUsDialog dlg;
      Resources r = App.getInstance().getResources();

      dlg = new RateUsDialog();
      dlg.setStyle(STYLE_NO_TITLE, UserSettings.getDialogThemeResId());
      return dlg;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      contentView = inflater.inflate(R.layout.dialog_rate_us, null);
      setupButtons();
      return contentView;
   }
}
