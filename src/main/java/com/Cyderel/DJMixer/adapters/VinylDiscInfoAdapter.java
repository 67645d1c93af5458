/*
 * Binds RecordState items into vinyl disc grid cells. Each cell shows the record's name, a
 * description chosen by its playback speed, and a preview image that ResourceBitmapTask loads for
 * it. Cells are inflated once from grid_item_vinyl_disc_info and reused through
 * VinylDiscViewHolder tags.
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
import com.Cyderel.DJMixer.state.RecordState;

import java.util.ArrayList;

public class VinylDiscInfoAdapter extends ArrayAdapter
{
	public VinylDiscInfoAdapter(Context context, int layoutId, ArrayList objects)
	{
		super(context, layoutId, objects);
        this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        VinylDiscViewHolder holder;
        if(convertView == null)
        {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
        	convertView = inflater.inflate(R.layout.grid_item_vinyl_disc_info, parent, false);
        	holder = new VinylDiscViewHolder(convertView);
        	convertView.setTag(holder);
        }
        else
        	holder = (VinylDiscViewHolder)convertView.getTag();

        RecordState record = (RecordState)getItem(position);
        if(record != null)
        {
        	final Resources resources = App.getInstance().getResources();
        	
        	// getNameRes is used as a string resource id.
        	holder.name.setText(resources.getString(record.getNameRes()));
        	
        	// The summary starts empty, so a speed other than the three listed below leaves the
        	// description blank. A null speed would make the switch throw NullPointerException.
        	String summary = "";
            switch(record.getSpeed())
            {
        	case Rpm33: summary = resources.getString(R.string.parts_vinyl_speed_33); break;
        	case Rpm45: summary = resources.getString(R.string.parts_vinyl_speed_45); break;
        	case Rpm78: summary = resources.getString(R.string.parts_vinyl_speed_78); break;
        	default: break;
            }
        	holder.description.setText(summary);

            // The old bitmap is cleared so a recycled cell does not briefly show the previous
            // record's image.
            holder.image.setImageBitmap(null);
            // A new task starts on every bind, with getPreviewRes as its argument.
            new ResourceBitmapTask(App.getInstance().getContentResolver(), holder.image).execute(record.getPreviewRes());
        }

        return convertView;
	}
	
	Context context;
}
