/*
 * Forwards a click or an item lookup to the attached QuickAction; while none is attached, a click
 * does nothing and a lookup returns null.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.view.View;

public class ActionDispatcher
{
	public QuickAction quickAction;
	
	public void dispatchClick(View sender)
	{
		if(quickAction != null)
			quickAction.show(sender);
	}
	
	public ActionItem getItem(int actionID)
	{
		return quickAction != null ? quickAction.getItemById(actionID) : null; 
	}
}
