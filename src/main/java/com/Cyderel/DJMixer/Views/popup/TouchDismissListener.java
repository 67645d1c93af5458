/*
 * BasePopup installs this as its touch interceptor. An ACTION_OUTSIDE event dismisses the popup's
 * window and is consumed, while other events return false so normal handling continues.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final BasePopup popup;
    
    TouchDismissListener(BasePopup popup) {
        this.popup = popup;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }

        return false;
    }
}
