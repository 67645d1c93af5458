package com.Cyderel.DJMixer.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.ImageReadyListener;
import com.Cyderel.DJMixer.playback.UserSettings;

/**
 * Bitmap decoding and cropping, the theme's cover placeholders and attribute lookups, and the one
 * shared cover of the current song with the listener told when it changes.
 */
public class CoverImageUtils
{
	/**
	 * One instance is shared by all callers. It smooths edges and scaled bitmaps.
	 */
	private static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static Bitmap coverBitmap;
	private static ImageReadyListener imageListener;
	private static Drawable coverSong;
	private static Drawable coverEmpty;

	public static Paint getDefaultPaint()
	{
		return defaultPaint;
	}

	/**
	 * Decodes a file at the largest power-of-two reduction that still covers width x height; null
	 * when the path is empty or not an image.
	 */
	public static Bitmap decodeSampledFile(String path, int width, int height)
	{
		if (path == null || path.isEmpty())
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The decoder leaves the bounds at 0 or -1 when it cannot read the file.
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes a resource at exactly width x height.
	 */
	public static Bitmap decodeResourceScaled(Resources res, int id, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap decoded = BitmapFactory.decodeResource(res, id, options);
		if (decoded == null)
		{
			return null;
		}
		// Sampling only shrinks by powers of two, so the result is scaled again to the exact size.
		// Math.max keeps a 0 request from reaching createScaledBitmap, which rejects sizes below
		// 1.
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, width), Math.max(1, height), true);
		// createScaledBitmap can return its input when no scaling is needed; recycling it then
		// would free the result.
		if (scaled != decoded)
		{
			decoded.recycle();
		}
		return scaled;
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height)
	{
		int sample = 1;
		// A zero or negative target keeps the full size.
		if (width > 0 && height > 0)
		{
			// Example: a 4000x3000 image for 900x600 gives sample 4 (1000x750), since 8 would give
			// 500x375, below the request.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			{
				sample *= 2;
			}
		}
		return sample;
	}

	/**
	 * The resource's size, read without decoding its pixels.
	 */
	public static Rect getResourceBounds(Resources res, int id)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);
		return new Rect(0, 0, options.outWidth, options.outHeight);
	}

	/**
	 * A new bitmap holding the largest centred circle of the source.
	 */
	public static Bitmap toCircle(Bitmap source)
	{
		// A non-square source loses the excess of its longer side.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		// This centres the source under the circle; a 300x200 source is shifted 50 px left.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return result;
	}

	public static Bitmap cropToCircle(Bitmap source, boolean recycleSource)
	{
		if (source == null)
		{
			return null;
		}
		Bitmap result = toCircle(source);
		if (recycleSource)
		{
			source.recycle();
		}
		return result;
	}

	public static void recycleBitmap(Bitmap bitmap)
	{
		// The isRecycled check makes a second call a no-op.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
	}

	/**
	 * Drops the images and backgrounds of a view and all its children, so they can be collected.
	 */
	public static void recycleViewTree(View view)
	{
		if (view == null)
		{
			return;
		}
		view.setBackground(null);
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				recycleViewTree(group.getChildAt(i));
			}
		}
	}

	public static Bitmap getCoverBitmap()
	{
		return coverBitmap;
	}

	public static void setCoverBitmap(Bitmap bitmap)
	{
		// The listener runs synchronously on the caller's thread, also when the cover is cleared
		// to null.
		coverBitmap = bitmap;
		if (imageListener != null)
		{
			imageListener.run();
		}
	}

	public static void setImageListener(ImageReadyListener listener)
	{
		// Only one listener is kept; setting another replaces it.
		imageListener = listener;
	}

	/**
	 * Loads the "no cover" placeholder of the current theme, shown for songs and for albums and
	 * artists without art.
	 */
	public static void loadCoverDrawables(Resources.Theme theme)
	{
		int id;
		switch (UserSettings.getTheme())
		{
			case BlackIris:
				id = R.drawable.xd_cover_empty_small;
				break;
			case Walnut:
				id = R.drawable.xw_cover_empty_small;
				break;
			case GrayLime:
			case GrayTangerine:
				id = R.drawable.xg_cover_empty_small;
				break;
			default:
				id = R.drawable.xb_cover_empty_small;
				break;
		}
		coverSong = theme.getResources().getDrawable(id, theme);
		// Both getters hand out the same drawable instance.
		coverEmpty = coverSong;
	}

	public static Drawable getCoverSong()
	{
		return coverSong;
	}

	public static Drawable getCoverEmptyDrawable()
	{
		return coverEmpty;
	}

	public static void release()
	{
		coverSong = null;
		coverEmpty = null;
		// This goes through setCoverBitmap so the listener hears that the cover went away.
		setCoverBitmap(null);
	}

	/**
	 * The resource id a theme attribute points at; 0 when the theme does not set it.
	 */
	public static int getThemeResourceId(Resources.Theme theme, int attr)
	{
		TypedValue value = new TypedValue();
		// resolveRefs is true, so chained attribute references are followed to the final value.
		return theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
	}

	public static int resolveThemeAttribute(Resources.Theme theme, int attr)
	{
		return getThemeResourceId(theme, attr);
	}

	public static Drawable getThemeDrawable(Resources.Theme theme, int attr)
	{
		int id = getThemeResourceId(theme, attr);
		return id == 0 ? null : theme.getResources().getDrawable(id, theme);
	}

	public static int getThemeColor(Resources.Theme theme, int attr)
	{
		TypedValue value = new TypedValue();
		if (!theme.resolveAttribute(attr, value, true))
		{
			return 0;
		}
		// An attribute naming a colour resource is looked up, while a literal colour sits in data.
		// A returned 0 is also transparent black.
		return value.resourceId != 0 ? theme.getResources().getColor(value.resourceId, theme) : value.data;
	}

	/**
	 * Gives the view the theme's window background.
	 */
	public static void applyBackground(Activity activity, View view)
	{
		setViewBackground(view, getThemeDrawable(activity.getTheme(), android.R.attr.windowBackground));
	}

	public static void clearBackground(View view)
	{
		setViewBackground(view, null);
	}

	public static void setViewBackground(View view, Drawable background)
	{
		if (view != null)
		{
			view.setBackground(background);
		}
	}
}
