/*
 * Wraps a PopupWindow. The constructor creates the window with a touch interceptor that dismisses
 * it on outside touches. A subclass sets a content view and then calls show(). show() runs the
 * onPrepare hook, applies the background, wrap-content size and touch flags, and re-attaches the
 * content view. show() does not display the window; QuickAction calls showAtLocation after it.
 * Because onPrepare runs before the background is applied, a subclass can set background there.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;
    /**
     * When this is null, show() uses a transparent ColorDrawable instead.
     */
    protected Drawable background = null;
    /**
     * Kept so show() can check that it exists and set it on the window again.
     */
    protected View contentView;

    public BasePopup(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new TouchDismissListener(this));
        // Subclasses read the default display size from this.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(View root) {
        this.contentView = root;
        popupWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    protected void onPrepare() {
    }

    protected void onDismiss() {
    }

    protected void show() {
        if (contentView == null) {
            // QuickAction sets the content view in its constructor, so this only throws for
            // subclasses that never set one.
            throw new IllegalStateException("setContentView was not called with a view to display.");   
        }
        
        onPrepare();
        
        if (background == null) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        
        // Width and height follow the content's wrapped size.
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches are enabled so that TouchDismissListener can receive them.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }
    
    public void dismiss() {
        popupWindow.dismiss();
    }
}
