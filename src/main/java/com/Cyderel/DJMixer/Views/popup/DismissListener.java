/*
 * Callback with one method, onDismiss, which takes no arguments and returns nothing.
 */
package com.Cyderel.DJMixer.Views.popup;

public interface DismissListener
{
    public void onDismiss();
}
