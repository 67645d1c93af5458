/*
 * Caches the panel, icon, title and separator views of one inflated quick action row, so
 * QuickActionAdapter can rebind a recycled row without repeated lookups. It also colors the title
 * from the item's state.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class ActionViewHolder implements Disposable
{
    ViewGroup panel; 
    ImageView icon;
    TextView title;
    View separator;

    ActionViewHolder(View view)
    {
    	panel = (ViewGroup)view.findViewById(R.id.panel);
    	icon = (ImageView)view.findViewById(R.id.iv_icon);
        title = (TextView)view.findViewById(R.id.tv_title);
        separator = view.findViewById(R.id.separator);
    }
    
    /**
     * Only enabled items get a theme color: toggled items use the foreground attribute and others
     * use the quick action foreground attribute. A disabled item keeps the color the recycled
     * title last had.
     */
    public void applyTextColor(ActionItem item, Context context)
    {
        if (item.isEnabled())
        	title.setTextColor(CoverImageUtils.getThemeColor(context.getTheme(),
            		item.isToggled() ? R.attr.attrColorForeground : R.attr.attrQuickActionForeground));
    }
    
    /**
     * Clears every view reference, so binding this holder afterwards would dereference null.
     */
    public void dispose()
    {
    	panel = null;
    	icon = null;
    	title = null;
    	separator = null;
    }
}
