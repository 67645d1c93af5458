/*
 * Caches the image and the name, description and details labels of one turntable cell for
 * TurntableInfoAdapter to rebind. dispose clears all four references.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class TurntableInfoViewHolder implements Disposable 
{
	ImageView image;
	TextView name;
	TextView description;
	TextView details;
	
	TurntableInfoViewHolder(View view)
	{
		image = (ImageView)view.findViewById(R.id.image);
    	name = (TextView)view.findViewById(R.id.labelName);
    	description = (TextView)view.findViewById(R.id.labelDescription);
    	details = (TextView)view.findViewById(R.id.labelDetails);
	}
	
	public void dispose() 
	{
		image = null;
		name = null;
    	description = null;
    	details = null;
	}
}
