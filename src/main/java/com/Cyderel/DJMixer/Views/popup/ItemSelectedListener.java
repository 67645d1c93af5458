/*
 * Callback that reports the source QuickAction, the selected position and that item's action id.
 */
package com.Cyderel.DJMixer.Views.popup;

public interface ItemSelectedListener
{
    public void onItemSelected(QuickAction source, int pos, int actionId);
}
