package com.Cyderel.DJMixer.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView drawn rotated 90 degrees; bottom vertical gravity means bottom-up text, any other
 * gravity top-down.
 */
public class VerticalTextView extends TextView {
	final boolean topDown;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final int gravity = getGravity();
		if (Gravity.isVertical(gravity) &&
				(gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			// Gravity is switched to top because after rotation that side becomes the text's
			// start.
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
			topDown = false;
		} else topDown = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height specs are swapped so text is measured as if horizontal, then the result
		// is swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		// The frame is given swapped width and height so the unrotated text fits its rotated
		// bounds.
		return super.setFrame(left, top, left + bottom - top, top + right - left);
	}

	@Override
	public void draw(Canvas canvas) {
		if (topDown) {
			// Translation moves the rotated content back into view: by height for clockwise, by
			// width for counter-clockwise.
			canvas.translate(getHeight(), 0);
			canvas.rotate(90);
		} else {
			canvas.translate(0, getWidth());
			canvas.rotate(-90);
		}
		// REPLACE resets the clip to the view's own bounds in rotated coordinates, discarding the
		// parent clip.
		canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
		super.draw(canvas);
	}
}
