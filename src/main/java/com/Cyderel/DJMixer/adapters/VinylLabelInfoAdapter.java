/*
 * Binds DeckState items into vinyl label grid cells. Each cell shows a name, a description and a
 * preview image that ResourceBitmapTask loads for it. Cells are inflated once from
 * grid_item_vinyl_label_info and reused through VinylLabelViewHolder tags.
 */
package com.Cyderel.DJMixer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.library.ResourceBitmapTask;
import com.Cyderel.DJMixer.state.DeckState;

import java.util.ArrayList;

public class VinylLabelInfoAdapter extends ArrayAdapter
{
	public VinylLabelInfoAdapter(Context context, int layoutId, ArrayList objects) 
    {
		super(context, layoutId, objects);
        this.context = context;	
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	VinylLabelViewHolder holder;
        if(convertView == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
        	convertView = inflater.inflate(R.layout.grid_item_vinyl_label_info, parent, false);
        	holder = new VinylLabelViewHolder(convertView);
        	convertView.setTag(holder);
        }
        else
        	holder = (VinylLabelViewHolder)convertView.getTag();
       
        DeckState deckState = (DeckState)getItem(position);
        if(deckState != null)
        {
        	final Resources resources = App.getInstance().getResources();
        	
        	// The name and description values are used as string resource ids.
        	holder.name.setText(resources.getString(deckState.getNameRes()));
        	holder.description.setText(resources.getString(deckState.getDescriptionRes()));
            // The previous bitmap is cleared before the new task starts, so a recycled cell does
            // not show the old label while the new one loads.
            holder.image.setImageBitmap(null);
            new ResourceBitmapTask(App.getInstance().getContentResolver(), holder.image).execute(deckState.getPreviewRes());
        }
         
        return convertView;
    }
	
	Context context;
}
