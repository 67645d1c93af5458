package com.Cyderel.DJMixer.Views.CircleButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.Cyderel.DJMixer.adapters2.Disposable;

/**
 * A button that can drop its click listener through Disposable. It has only the layout-inflation
 * constructor.
 */
public class CircleButton extends Button implements Disposable {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the click listener, so the button no longer keeps its page reachable.
     */
    @Override
    public void dispose() {
        setOnClickListener(null);
    }
}
