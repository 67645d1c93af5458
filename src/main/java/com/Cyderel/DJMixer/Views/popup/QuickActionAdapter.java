/*
 * Binds a list of ActionItem objects into quick action popup rows. It inflates a horizontal or
 * vertical row layout according to the layout mode and reuses rows through ActionViewHolder tags.
 * Enabled items get an ItemClickListener that reports the row position to the ItemClickHandler
 * given to setListener. Disabled items are dimmed and get no click listener.
 */
package com.Cyderel.DJMixer.Views.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.ItemClickHandler;

import java.util.ArrayList;

public class QuickActionAdapter extends ArrayAdapter {

    public QuickActionAdapter(Context context, int layoutId, ArrayList objects, int layoutMode) {
        super(context, layoutId, objects);
        this.context = context;
        this.layoutMode = layoutMode;
    }

    public void setListener(ItemClickHandler listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder;
        if (convertView == null) {
            // Mode 0 selects the horizontal layout; any other value selects the vertical one.
            if (layoutMode == 0) // horizontal
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.qa_action_item_horizontal, parent, false);
            } else // vertical
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.qa_action_item_vertical, parent, false);
            }

            holder = new ActionViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ActionViewHolder) convertView.getTag();

        ActionItem item = (ActionItem) this.getItem(position);
        if (item != null) {
            // The panel listener is replaced or cleared on every bind because a recycled row may
            // still hold the listener of the item it showed before.
            if (item.isEnabled())
                holder.panel.setOnClickListener(new ItemClickListener(this, position));
            else
                holder.panel.setOnClickListener(null);

            holder.title.setText(item.getTitle());
            holder.title.setEnabled(item.isEnabled());
            // Disabled items are drawn at 40% opacity and enabled items at full opacity.
            holder.title.setAlpha(item.isEnabled() ? 1f : 0.4f);
            holder.applyTextColor(item, context);

            holder.icon.setImageDrawable(item.getIcon());
            holder.icon.setAlpha(item.isEnabled() ? 1f : 0.4f);

            // The separator is hidden only after the last row. With 3 items, positions 0 and 1
            // show it and position 2 does not.
            holder.separator.setVisibility(position < (getCount() - 1) ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    private Context context;
    private int layoutMode;
    /**
     * Package-visible so ItemClickListener can read it at click time. While it is null, clicks are
     * ignored.
     */
    ItemClickHandler listener;
}
