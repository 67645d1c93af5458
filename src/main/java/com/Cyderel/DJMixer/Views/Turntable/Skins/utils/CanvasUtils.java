/*
 * Draws a resource or a given bitmap scaled into a rectangle, then recycles that bitmap.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.Cyderel.DJMixer.util.CoverImageUtils;

public class CanvasUtils {
	public static void drawResource(Resources res, Canvas canvas, int id, Rect rect) {
		Bitmap bmp = BitmapFactory.decodeResource(res, id);
		drawBitmap(canvas, bmp, rect);
	}

	public static void drawBitmap(Canvas canvas, Bitmap bmp, Rect rect) {
		if (bmp != null) {
			canvas.drawBitmap(bmp, null, rect, CoverImageUtils.getDefaultPaint());
			// Callers must not reuse the bitmap afterwards; a null bitmap, such as a failed
			// decode, draws nothing.
			bmp.recycle();
		}
	}
}
