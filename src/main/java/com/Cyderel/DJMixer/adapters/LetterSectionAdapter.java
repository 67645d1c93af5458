/*
 * Shows the section letters built by SectionIndexAdapter, one row per letter in sorted order. It
 * inflates list_item_letter and reuses rows through LetterViewHolder tags.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Cyderel.DJMixer.R;

import java.util.ArrayList;

public class LetterSectionAdapter extends SectionIndexAdapter
{
    public LetterSectionAdapter(Context context, final int layoutId, final ArrayList objects)
    {
		super(context, layoutId, objects);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LetterViewHolder holder;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_letter, parent, false);
            holder = new LetterViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        	holder = (LetterViewHolder)convertView.getTag();

    	// The position indexes the sorted letter list, not the original objects. An out-of-range
    	// position yields null, and the row keeps its previous text.
    	final String letter = getSectionTitle(position);
        if(letter != null)
        {
        	holder.letter.setText(letter);
        }

        return convertView;
    }
}
