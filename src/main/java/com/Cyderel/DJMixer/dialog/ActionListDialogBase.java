/*
 * Shows a generic layout with a title, a list of strings and a cancel button, reports the tapped
 * row to an ItemClickListener, and then dismisses. onCreateView inflates the layout and calls
 * setupViews, which reads the arguments stored by the factories. onStart posts a ScrollRestoreTask
 * that calls restoreScrollPosition 100 ms later. The saved position and offset are static, so
 * every instance of this class shares them: a scroll saved when a row is picked carries over to
 * the next dialog of this class that is shown.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.util.CoverImageUtils;

import java.util.ArrayList;

public class ActionListDialogBase extends DialogFragment implements View.OnClickListener,
   AdapterView.OnItemClickListener {
   protected View contentView;
   protected ListView listView;
   private Handler handler = new Handler();
   private final Runnable scrollRestoreTask = new ScrollRestoreTask(this);
   /**
    * Index of the first visible row and its pixel offset below the list's top padding; both start
    * at 0 and are written only by saveScrollPosition.
    */
   private static int savedPosition = 0;
   private static int savedTopOffset = 0;
   private ItemClickListener itemClickListener;
   private CancelListener cancelListener;

   /**
    * Applies the saved row only when it lies inside the current list. For example, a saved row of
    * 12 on a list of 5 items leaves the list at its top. Any exception is ignored, so a failed
    * restore never breaks showing the dialog.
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
      r = getResources();
      // A missing "title" key yields -1, and the title text from the layout is then kept.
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

      // A null list clears the adapter, giving an empty list instead of a failure. Each row uses
      // the list_item_action layout, with its text placed in the label view.
      ArrayList<String> sources = getArguments().getStringArrayList("source");
      if (sources != null) {
         ArrayAdapter<String> adapter = new ArrayAdapter<String>(contentView.getContext(), R.layout.list_item_action, R.id.label, sources);
         listView.setAdapter(adapter);
      } else {
         listView.setAdapter(null);
      }
      listView.setOnItemClickListener(this);

      {
         // The icon id is resolved against the dialog context's theme by CoverImageUtils. With -1,
         // the image view keeps its layout content.
         int resid = getArguments().getInt("header_icon", -1);
         if(resid != -1) {
            ImageView view = (ImageView)contentView.findViewById(R.id.image);
            Resources.Theme theme = contentView.getContext().getTheme();
            view.setImageDrawable(CoverImageUtils.getThemeDrawable(theme, resid));
         }
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout is inflated with no parent, so the container's layout params are not applied to
      // the root view.
      contentView = inflater.inflate(R.layout.dialog_generic, null);
      setupViews();
      return contentView;
   }

   public void setItemClickListener(ItemClickListener listener) {
      itemClickListener = listener;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Deferred by 100 ms so the list has items and a layout before the selection is applied.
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
         AppLog.logException("DialogActionListBase", ex);
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         // The listener runs before the scroll is saved, and the scroll is saved only when a
         // listener is set. The dialog is dismissed on every tap, even when no listener exists.
         if (itemClickListener != null && position >= 0) {
            itemClickListener.onItemSelected(view, position);
            saveScrollPosition();
         }
         dismiss();
      } catch (Exception ex) {
         AppLog.logException("DialogActionListBase", ex);
      }
   }

   /**
    * The offset is the first child's top minus the list's top padding. For example, with row 7
    * first visible, a child top of 40 and a padding of 16, this saves 7 and 24, and
    * restoreScrollPosition passes 24 to setSelectionFromTop. With no child, the offset is 0.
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
}
