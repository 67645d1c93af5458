/*
 * Caches the image, the track, album, artist and duration labels, and the action button of one
 * track row. An adapter can then rebind a recycled row without repeated findViewById lookups.
 * dispose clears every reference, and binding afterwards would dereference null.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class TrackViewHolder implements Disposable 
{
	ImageView image;
	TextView trackLabel;
	TextView albumLabel;
	TextView artistLabel;
	TextView durationLabel;
	Button actionButton;
	
	TrackViewHolder(View view) 
	{
		image = (ImageView)view.findViewById(R.id.image);
		trackLabel = (TextView)view.findViewById(R.id.labelTrack);
		albumLabel = (TextView)view.findViewById(R.id.labelAlbum);
		artistLabel = (TextView)view.findViewById(R.id.labelArtist);
		durationLabel = (TextView)view.findViewById(R.id.labelDuration);
		actionButton = (Button)view.findViewById(R.id.btn);
	}
	
	public void dispose() 
	{
		image = null;
		trackLabel = null;
		albumLabel = null;
		artistLabel = null;
		durationLabel = null;
		actionButton = null;
	}
}
