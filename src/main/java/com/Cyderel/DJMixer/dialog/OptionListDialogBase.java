/*
 * A single-choice list dialog. setupViews reads the arguments, keeps the current choice in
 * selectedValue, and gives an OptionAdapter the strings plus this dialog as its Countable. A tap
 * rebinds that row, reports it to the OptionItemClickListener, saves the scroll position and
 * dismisses. onStart posts an OptionScrollRestoreTask after 100 ms to restore the position. The
 * scroll state lives in static fields shared by all instances of this class, kept apart from the
 * ones in ActionListDialogBase.
 */
package com.Cyderel.DJMixer.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.OptionAdapter;
import com.Cyderel.DJMixer.adapters.OptionViewHolder;
import com.Cyderel.DJMixer.adapters2.Countable;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import java.util.ArrayList;

/**
 * Option list that hands its selected index to OptionAdapter through Countable.getSelectedIndex().
 */
public abstract class OptionListDialogBase extends DialogFragment implements View.OnClickListener,
   AdapterView.OnItemClickListener, Countable {
   protected View contentView;
   protected ListView listView;
   private Handler handler = new Handler();
   /**
    * Set only in setupViews from the "value" argument; -1 when that key is absent.
    */
   protected int selectedValue;
   private final Runnable scrollRestoreTask = new OptionScrollRestoreTask(this);
   private static int savedPosition = 0;
   private static int savedTopOffset = 0;
   private OptionItemClickListener itemClickListener;
   private OptionCancelListener cancelListener;

   /**
    * Restores only a row index that lies within the current list count, and ignores any exception
    * so the dialog still shows.
    */
   final void restoreScrollPosition() {
      try {
         if (listView != null && savedPosition >= 0 && savedPosition < listView.getCount()) {
            listView.setSelectionFromTop(savedPosition, savedTopOffset);
         }
      } catch (Exception ex) {
      }
   }

   private void setupViews() {
      Resources r;
      int titleID;
      ArrayList<String> sources;

      r = getResources();
      selectedValue = getArguments().getInt("value", -1);

      titleID = getArguments().getInt("title", -1);
      if (titleID != -1) {
         TextView tview = (TextView) contentView.findViewById(R.id.txt_title);
         tview.setText(r.getString(titleID));
      }
      {
         Button btn = (Button) contentView.findViewById(R.id.cancel_button);
         btn.setOnClickListener(this);
      }
      listView = (ListView) contentView.findViewById(R.id.list);

      sources = getArguments().getStringArrayList("source");
      // Passing this as the Countable lets the adapter call getSelectedIndex while it binds each
      // row.
      OptionAdapter adapter = new OptionAdapter(contentView.getContext(), R.id.label, sources, this);
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(this);
      {
         int resid = getArguments().getInt("header_icon", -1);
         if (resid != -1) {
            ImageView view = (ImageView) contentView.findViewById(R.id.image);
            Resources.Theme theme = contentView.getContext().getTheme();
            view.setImageDrawable(CoverImageUtils.getThemeDrawable(theme, resid));
         }
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      contentView = inflater.inflate(R.layout.dialog_generic, null);
      setupViews();
      return contentView;
   }

   public void setItemClickListener(OptionItemClickListener listener) {
      itemClickListener = listener;
   }

   @Override
   public void onStart() {
      super.onStart();
      // The delay gives the list time to get its items and a layout before the saved row is
      // applied.
      handler.postDelayed(scrollRestoreTask, 100);
   }

   @Override
   public void onClick(View v) {
      try {
         switch (v.getId()) {
            case R.id.cancel_button: {
               if (cancelListener != null) {
                  cancelListener.onCancelClick(v);
               }
               dismiss();
               break;
            }
         }
      } catch (Exception ex) {
         AppLog.logException("DialogOptionListBase", ex);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         // Rebinds the tapped row before the listener runs. The dialog is dismissed whether or not
         // a listener is set.
         refreshItemView(view, position);

         if (itemClickListener != null && position >= 0) {
            itemClickListener.onItemSelected(view, position);
            saveScrollPosition();
         }
         dismiss();
      } catch (Exception ex) {
         AppLog.logException("DialogOptionListBase", ex);
      }
   }

   /**
    * Rebinds only when the row carries an OptionViewHolder tag and the list has an adapter. The
    * cast assumes the adapter is the OptionAdapter that setupViews installed.
    */
   private void refreshItemView(View view, int position) {
      if(listView == null || listView.getAdapter() == null || view == null || view.getTag() == null)
         return;
      OptionViewHolder holder = (OptionViewHolder) view.getTag();
      if (holder != null) {
         OptionAdapter adapter = (OptionAdapter) listView.getAdapter();
         adapter.bindView(position, view, holder);
      }
   }

   /**
    * Same calculation as in ActionListDialogBase: the first visible row, and the first child's top
    * minus the top padding, with 0 when there is no child. The results go to this class's static
    * fields.
    */
   public void saveScrollPosition() {
      {
         try {
            int y = 0;
            int firstVisPos = 0;
            if (listView != null) {
               View startView = listView.getChildAt(0);
               y = (startView == null ? 0 : startView.getTop() - listView.getPaddingTop());
               firstVisPos = listView.getFirstVisiblePosition();
               savedPosition = firstVisPos;
               savedTopOffset = y;
            }
         } catch (Exception ex) {
         }
      }
   }

   /**
    * Queried by OptionAdapter through Countable to find the row to mark.
    */
   @Override
   public int getSelectedIndex() {
      return selectedValue;
   }
}
