/*
 * Caches the letter TextView of one letter row so a recycled row can be rebound without a lookup;
 * dispose clears that reference.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class LetterViewHolder implements Disposable
{
	TextView letter;
	
	LetterViewHolder(View view)
	{
		letter = (TextView)view.findViewById(R.id.letter);
	}
	
	public void dispose()
	{
		letter = null;
	}
}
