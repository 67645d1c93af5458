/*
 * Shows String items as radio-style rows where at most one row looks selected. Theme icons and
 * text colours are read once in the constructor through loadStyle. Each bind compares the row
 * position with the index reported by the Countable selector at that moment. A change of selection
 * therefore shows only when rows are bound again.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Countable;

import java.util.ArrayList;

/**
 * Options list adapter
 */
public class OptionAdapter extends ArrayAdapter {
    /**
     * Selected index comes from selector.getSelectedIndex().
     */
    private Context context;
    /**
     * Filled once by loadStyle; if the theme gives no drawable it stays null, and the matching
     * apply method leaves the row's current icon in place.
     */
    private Drawable offDrawable;
    private Drawable onDrawable;
    private int textColor;
    private int selectedTextColor;
    /**
     * May be null, in which case every row is drawn in the normal state.
     */
    private Countable selector;

    public OptionAdapter(Context context, int resource, ArrayList items, Countable selector) {
        super(context, resource, items);

        this.context = context;
        this.selector = selector;

        loadStyle();
    }

    /**
     * Load style
     */
    private void loadStyle() {
        // The order here fixes the indexes read below: 0 is the off icon, 1 the on icon, 2 the
        // normal text colour, and 3 the selected text colour.
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.attrRadioButtonOff,
                R.attr.attrRadioButtonOn,
                R.attr.attrDialogValueForeground,
                R.attr.attrDialogValueForegroundSelected
        });

        offDrawable = styledAttributes.getDrawable(0);
        onDrawable = styledAttributes.getDrawable(1);

        // The default 0 is used when the theme lacks the attribute, which is a fully transparent
        // colour.
        textColor = styledAttributes.getColor(2, 0);
        selectedTextColor = styledAttributes.getColor(3, 0);

        // The TypedArray must be recycled; the needed values are already held in fields.
        styledAttributes.recycle();
    }

    /**
     * Apply normal style
     */
    private void applyNormalState(View view, OptionViewHolder viewHolder) {
        Resources resources = App.getInstance().getResources();

        ((TextView) view.findViewById(R.id.label)).setTextColor(textColor);

        // Found through the row view, not through the holder.
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (offDrawable != null) {
            image.setImageDrawable(offDrawable);
        }
    }

    /**
     * Apply selected style
     */
    private void applySelectedState(View view, OptionViewHolder viewHolder) {
        Resources resources = App.getInstance().getResources();

        ((TextView) view.findViewById(R.id.label)).setTextColor(selectedTextColor);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (onDrawable != null) {
            image.setImageDrawable(onDrawable);
        }
    }

    /**
     * Bind view
     */
    public void bindView(int position, View view, OptionViewHolder viewHolder) {
        // Items must be Strings; any other type makes this cast throw.
        String item = (String) getItem(position);

        viewHolder.label.setText(item);

        boolean selected = false;
        if (selector != null) {
            // Only an exact match selects a row; an index outside the list, such as -1, leaves
            // every row normal.
            selected = position == selector.getSelectedIndex();
        }

        // Both branches set the colour and the icon, so a recycled row that changes state is fully
        // restyled.
        if (selected) {
            applySelectedState(view, viewHolder);
        } else {
            applyNormalState(view, viewHolder);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder viewHolder;

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_option, parent, false);

            viewHolder = new OptionViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OptionViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, so selection is re-read on every bind.
        bindView(position, view, viewHolder);
        
        return view;
    }
}
