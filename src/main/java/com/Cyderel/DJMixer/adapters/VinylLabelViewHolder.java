/*
 * Caches the image, name and description views of one vinyl label cell for VinylLabelInfoAdapter;
 * dispose clears all three references.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class VinylLabelViewHolder implements Disposable 
{
	ImageView image;
	TextView name;
	TextView description;
	
	VinylLabelViewHolder(View view)
	{
		image = (ImageView)view.findViewById(R.id.image);
    	name = (TextView)view.findViewById(R.id.labelName);
    	description = (TextView)view.findViewById(R.id.labelDescription);
	}
	
	public void dispose() 
	{
		image = null;
		name = null;
    	description = null;
	}
}
