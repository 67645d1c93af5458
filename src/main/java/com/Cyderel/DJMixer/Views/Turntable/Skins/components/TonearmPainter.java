/*
 * Turns one TurntableLayout into screen pixels and paints the turntable's moving part: the platter
 * image turned about a pivot by an angle derived from the play ratio, with the arm image on top,
 * cached in one square frame bitmap. updateLayout must run first to scale sizes and pick the start
 * and end angles for the record size; loadImages then decodes bitmaps at those sizes, and only
 * then may draw run. draw keeps the angle it painted, so isOverHeadshell tests touches against
 * what was last shown, while getTonearmPosition turns a touch back into a ratio through the
 * layout.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.HitTester;

/**
 * Scales one layout to screen pixels, caches a rotated platter-and-arm frame, and answers touch hit
 * tests.
 */
public class TonearmPainter {
	/**
	 * Source of every skin-unit value; the pixel fields below are written only by updateLayout.
	 */
	private TurntableLayout skin;

	public TonearmPainter(TurntableLayout skin) {
		this.skin = skin;
	}

	public TurntableLayout getLayout() {
		return skin;
	}

	/**
	 * Pixel geometry: center, arm and indicator include the x,y origin, while pivot and sizes
	 * carry no origin.
	 */
	private int centerX;
	private int centerY;
	private int pivotX;
	private int pivotY;
	private int armX;
	private int armY;
	private int hitDiameter;
	private int turntableWidth;
	private int turntableHeight;
	private int armWidth;
	private int armHeight;
	private int buttonWidth;
	private int buttonHeight;
	private int indicatorX;
	private int indicatorY;
	private int tonearmRadius;
	private int tonearmHitRadius;

	private float startAngle;
	private float endAngle;

	/**
	 * Written by draw and read by isOverHeadshell, so hit tests use the angle from the last draw.
	 */
	private float currentAngle = 0;
	/**
	 * Angle of the cached frame; starting far outside any layout's angles makes the first draw
	 * render the frame.
	 */
	private float lastAngle = -999f;

	/**
	 * r scales skin units to pixels, and x,y is the skin's screen origin. Sizes and pivot stay
	 * relative while center, arm and indicator become absolute. Call this before loadImages,
	 * which uses these sizes.
	 */
	public void updateLayout(double r, int x, int y, RecordState state) {
		turntableWidth = (int) Math.round(skin.getTurntableWidth() * r);
		turntableHeight = (int) Math.round(skin.getTurntableHeight() * r);

		centerX = (int) Math.round(skin.getCenterX() * r) + x;
		centerY = (int) Math.round(skin.getCenterY() * r) + y;

		pivotX = (int) Math.round(skin.getPivotX() * r);
		pivotY = (int) Math.round(skin.getPivotY() * r);

		hitDiameter = (int) Math.round(skin.getHitDiameter() * r);

		armWidth = (int) Math.round(skin.getArmWidth() * r);
		armHeight = (int) Math.round(skin.getArmHeight() * r);
		armX = (int) Math.round(skin.getArmX() * r) + x;
		armY = (int) Math.round(skin.getArmY() * r) + y;

		buttonWidth = (int) Math.round(skin.getButtonWidth() * r);
		buttonHeight = (int) Math.round(skin.getButtonHeight() * r);
		indicatorX = (int) Math.round(skin.getIndicatorX() * r) + x;
		indicatorY = (int) Math.round(skin.getIndicatorY() * r) + y;
		tonearmRadius = (int) Math.round(skin.getTonearmRadius() * r);
		tonearmHitRadius = (int) Math.round(skin.getTonearmHitRadius() * r);

		// With a null state the angles from the previous call stay, and they are 0 before any call
		// with a state.
		if (state != null) {
			startAngle = skin.getStartAngle(state.getSize());
			endAngle = skin.getEndAngle(state.getSize());
		}
	}

	private Bitmap frameBitmap;
	private Bitmap platterBitmap;
	private Bitmap armBitmap;
	private Bitmap buttonDownBitmap;
	private Bitmap buttonNormalBitmap;
	private Bitmap buttonUpBitmap;
	private Matrix matrix;

	public void loadImages(Context context, int platterId, int armId, int downId, int normalId, int upId) {
		Resources res = context.getResources();

		// Old bitmaps are recycled before the new ones are decoded, so a rescale through
		// updateLayout and loadImages does not keep both sets.
		recycleBitmaps();

		matrix = new Matrix();

		platterBitmap = CoverImageUtils.decodeResourceScaled(res, platterId, turntableWidth, turntableHeight);
		armBitmap = CoverImageUtils.decodeResourceScaled(res, armId, armWidth, armHeight);

		// The frame is square on the larger turntable side, for example 742 by 3095 skin units
		// gives a 3095 square at r = 1.
		final int dm = Math.max(turntableWidth, turntableHeight);
		frameBitmap = Bitmap.createBitmap(dm, dm, Bitmap.Config.ARGB_8888);

		// A zero button width skips lift-button decoding, and an id of -1 skips that one image.
		if (buttonWidth > 0) {
			if (downId != -1)
				buttonDownBitmap = CoverImageUtils.decodeResourceScaled(res, downId, buttonWidth, buttonHeight);
			if (normalId != -1)
				buttonNormalBitmap = CoverImageUtils.decodeResourceScaled(res, normalId, buttonWidth, buttonHeight);
			if (upId != -1)
				buttonUpBitmap = CoverImageUtils.decodeResourceScaled(res, upId, buttonWidth, buttonHeight);
		}
	}

	private void recycleBitmaps() {
		CoverImageUtils.recycleBitmap(frameBitmap);
		CoverImageUtils.recycleBitmap(platterBitmap);
		CoverImageUtils.recycleBitmap(armBitmap);
		CoverImageUtils.recycleBitmap(buttonDownBitmap);
		CoverImageUtils.recycleBitmap(buttonNormalBitmap);
		CoverImageUtils.recycleBitmap(buttonUpBitmap);

		if (matrix != null) {
			matrix.reset();
			matrix = null;
		}
	}

	public void draw(Canvas canvas, float ratio, FaderState buttonState, RecordState state) {
		// Ratio 0 gives startAngle and 1 gives endAngle, linear between and continuing past the
		// end up to 2. For example, 0.5 from 26.9 to 48.5 gives 37.7 degrees. A ratio of -1 or
		// below, above 2, or a null state keeps the initial angle.
		currentAngle = skin.getInitialAngle();
		if (state != null) {
			if (ratio >= 0 && ratio <= 2) {
				currentAngle = startAngle + (endAngle - startAngle) * ratio;
			} else if (ratio < 0 && ratio > -1) {
				// A ratio between -1 and 0 runs from startAngle back toward the initial angle:
				// start 26.9, initial 0 and ratio -0.5 give 26.9 - 26.9 * 0.5 = 13.45.
				currentAngle = startAngle - (currentAngle - startAngle) * ratio;
				matrix.postRotate(currentAngle, pivotX, pivotY);
			}
		}
		// The frame is rebuilt only when the angle moved at least 0.15 degrees from the cached
		// one, so smaller changes reuse it.
		if (frameBitmap == null || frameBitmap.isRecycled() || Math.abs(currentAngle - lastAngle) >= 0.15f) {
			matrix.reset();
			matrix.postRotate(currentAngle, pivotX, pivotY);
			// After turning about the pivot the platter shifts right by height - width - pivotX;
			// for Palmer25 at r = 1 that is 3095 - 742 - 226 = 2127.
			matrix.postTranslate(turntableHeight - turntableWidth - pivotX, 0);

			Canvas c2 = new Canvas(frameBitmap);
			// The bitmap is reused, so clearing keeps pixels of the previous angle from showing
			// where the new images do not paint.
			c2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			c2.drawBitmap(platterBitmap, matrix, CoverImageUtils.getDefaultPaint());
			// Arm position inside the frame: Palmer25 at r = 1 gives 3453 - 3538 + 2353 = 2268
			// across and 547 - 632 + 626 = 541 down.
			c2.drawBitmap(armBitmap, armX - centerX + (turntableHeight - turntableWidth), armY - centerY + pivotY, null);
			c2.setBitmap(null);

			lastAngle = currentAngle;
		}
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			// The lift button is drawn first, so the frame covers it wherever they overlap.
			Bitmap buttonBitmap = getButtonBitmap(buttonState);
			if (buttonBitmap != null) {
				canvas.drawBitmap(buttonBitmap, indicatorX, indicatorY, null);
			}

			// The frame's left edge sits height - width left of centerX and its top pivotY above
			// centerY; Palmer25 at r = 1 gives 1185, 6. It is stretched into a square whose side
			// is the turntable height.
			int l = centerX - (turntableHeight - turntableWidth);
			int t = centerY - pivotY;
			canvas.drawBitmap(frameBitmap, null, new Rect(l, t, l + turntableHeight, t + turntableHeight), null);
		}
	}

	private Bitmap getButtonBitmap(FaderState state) {
		return (state == FaderState.Down) ? buttonDownBitmap : (state == FaderState.Up) ? buttonUpBitmap : buttonNormalBitmap;
	}

	/**
	 * Returns 0 when state is null; otherwise the layout maps the touch against the absolute
	 * center.
	 */
	public float getTonearmPosition(int px, int py, RecordState state) {
		float ratio = 0;
		if (state != null) {
			ratio = skin.getProgress(px, py, centerX, centerY, state.getSize());
		}
		return ratio;
	}

	/**
	 * Passes half of hitDiameter as the extent around the center, 500 skin units in each shown
	 * layout.
	 */
	public boolean isOverBase(int x, int y) {
		return HitTester.isInSquare(centerX, centerY, hitDiameter / 2, x, y);
	}

	public boolean isOverHeadshell(int x, int y) {
		// The headshell point lies tonearmRadius from the center at 90 degrees plus the last drawn
		// angle plus the layout's offset; a touch must fall within tonearmHitRadius of it.
		Point p = HitTester.getPointOnCircle(centerX, centerY, tonearmRadius, 90f + currentAngle + skin.getTonearmAngleOffset());
		return HitTester.isInCircle(p.x, p.y, tonearmHitRadius, x, y);
	}

	/**
	 * After release, draw must not run until loadImages is called again, because matrix is null.
	 */
	public void release() {
		recycleBitmaps();
	}
}
