/*
 * Keeps the label and icon views of one option row; OptionAdapter writes to the label through the
 * package-private field.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

/**
 * Option view holder
 */
public class OptionViewHolder implements Disposable {
    TextView label;
    private ImageView icon;

    /**
     * Constructor
     */
    OptionViewHolder(View view) {
        label = (TextView) view.findViewById(R.id.label);
        icon = (ImageView) view.findViewById(R.id.image);
    }

    @Override
    public void dispose() {
        // Leaves the holder unusable for binding, as label becomes null.
        label = null;
        icon = null;
    }
}
