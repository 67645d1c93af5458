/*
 * Binds TurntableState items into grid cells that alternate between an even and an odd layout.
 * Each cell shows a name, a description, a country-and-year details line and a preview image that
 * ResourceBitmapTask loads for it. Cells are reused through TurntableInfoViewHolder tags, and the
 * view type keeps the two layouts apart.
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
import com.Cyderel.DJMixer.state.TurntableState;

import java.util.ArrayList;

public class TurntableInfoAdapter extends ArrayAdapter
{
	public TurntableInfoAdapter(Context context, int layoutId, ArrayList objects) 
    {
		super(context, layoutId, objects);
        this.context = context;
	}
	
	/**
	 * Shifts which positions count as odd. With offset 1, position 0 gets type 1 and uses the odd
	 * layout.
	 */
	public void setRowOffset(int offset)
	{
		rowOffset = offset;
	}
	
    @Override
    public int getViewTypeCount()
    {
        // There are two types, one per layout, so the list recycles cells separately for each
        // type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With offset 0, positions 0, 2 and 4 are type 0, and positions 1, 3 and 5 are type 1.
        return (rowOffset + position) % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        TurntableInfoViewHolder holder;
        if(convertView == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
        	// The layout is picked at inflation by the row's view type, so a row is recycled only
        	// into one of the same stripe.
        	convertView = inflater.inflate(getItemViewType(position) != 0 ? R.layout.grid_item_turntable_info_odd : R.layout.grid_item_turntable_info_even, parent, false);
        	holder = new TurntableInfoViewHolder(convertView);
        	convertView.setTag(holder);
        }
        else
        	holder = (TurntableInfoViewHolder)convertView.getTag();

        TurntableState turntable = (TurntableState)this.getItem(position);
        if(turntable != null)
        {
        	final Resources resources = App.getInstance().getResources();
        	
        	// The name and description values are used as string resource ids.
        	holder.name.setText(resources.getString(turntable.getNameRes()));
        	holder.description.setText(resources.getString(turntable.getDescriptionRes()));
        	// The details line is the country string, then a comma and a space, then the year as
        	// decimal digits.
        	final String details = App.getInstance().getResources().getString(turntable.getCountryRes()) + ", " + String.valueOf(turntable.getYear());
        	holder.details.setText(details);
            // The old bitmap is cleared first so a recycled cell does not show the previous item's
            // image while the new one loads.
            holder.image.setImageBitmap(null);
            // A new task starts on every bind, with getPreviewRes as its argument.
            new ResourceBitmapTask(App.getInstance().getContentResolver(), holder.image).execute(turntable.getPreviewRes());
        }
        
        return convertView;
    }
	
	Context context;
	private int rowOffset = 0;
}
