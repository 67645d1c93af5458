/*
 * A ViewPager that adds only the constructor used when it is inflated from a layout.
 */
package com.Cyderel.DJMixer.Views.Containers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ManagedViewPager extends ViewPager {

    public ManagedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
