/*
 * Paints one turntable skin as cached bitmap layers over a base class that supplies geometry,
 * disc, label and tonearm state. onLayout turns fixed design coordinates into screen positions and
 * sizes, setSongInfo recycles and re-renders every cached bitmap at those sizes, and draw
 * composites them each frame: background, rotating platter, unrotated overlay, optional stylus
 * lights, power and speed LEDs while playing, then the tonearm. rebuild redraws only the label and
 * platter, and hitTest adds this skin's controls to the base hotspots. draw, setSongInfo and
 * rebuild's swap all hold the object's lock.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.CanvasUtils;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.HitTester;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class Pdx3kSkin extends TurntablePainterBase
{
    /**
     * Created by setSongInfo and recycled by releaseBitmaps; draw uses them without null checks,
     * so setSongInfo must run before the first draw.
     */
    private Bitmap backgroundBitmap;
    private Bitmap foregroundBitmap;
    private Bitmap platterBitmap;
    private Bitmap powerLedBitmap;
    private Bitmap illuminatorBitmap;
    private Bitmap illuminationBitmap;
    private Bitmap ledBitmap;

    /**
     * Screen pixels computed by onLayout; the positions already include centerX and centerY.
     */
    private int powerX;
    private int powerY;
    private int powerWidth;
    private int powerHeight;
    private int illuminatorX;
    private int illuminatorY;
    private int illuminatorWidth;
    private int illuminatorHeight;
    private int illuminationX;
    private int illuminationY;
    private int illuminationWidth;
    private int illuminationHeight;
    private int toggleX;
    private int toggleY;
    private int toggleRadius;
    private int ledRpm33X;
    private int ledRpm33Y;
    private int ledRpm45X;
    private int ledRpm45Y;
    private int ledWidth;
    private int ledHeight;

    /**
     * LED size and positions in design units, converted in onLayout.
     */
    public final int ledWidthDesign = 67;
    public final int ledHeightDesign = 67;
    public final int ledRpm33DesignX = 436;
    public final int ledRpm33DesignY = 3171;
    public final int ledRpm45DesignX = 689;
    public final int ledRpm45DesignY = 3214;

    /**
     * Reused each frame for the platter transform; created in setSongInfo and set to null by
     * releaseBitmaps.
     */
    private Matrix rotationMatrix;

	public Pdx3kSkin()
	{
		super();
	}

    /**
     * Keeps a scaled size at 1 px or more: 67 design units at scale 0.005 round to 0 and become 1,
     * so the LED decode never gets a zero dimension.
     */
    private int atLeastOne(int n) { return (n > 0 ? n : 1); }

    /**
     * Covers the base area in base coordinates, so the disc's static image is shifted by the
     * platter offset to sit under the platter drawn later.
     */
    private Bitmap renderBackground(Resources res)
    {
        Bitmap background = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);

        CanvasUtils.drawResource(res, canvas, R.drawable.tt_pdx3k_background, new Rect(0, 0, baseWidth, baseHeight));

		if (disc != null)
		{
            if (disc.getStaticRes() != -1)
            {
                // Centers a labelDiameter square in the platter: platterSize 1000 and
                // labelDiameter 900 give inset 50, a 50..950 square.
                int inset = (platterSize - labelDiameter) / 2;

                CanvasUtils.drawResource(res, canvas, disc.getStaticRes(),
                        new Rect(inset + platterOffsetX, inset + platterOffsetY, inset + labelDiameter + platterOffsetX, inset + labelDiameter + platterOffsetY));
            }
		}

        canvas.setBitmap(null);

        return background;
    }

    /**
     * Holds everything that turns with the record, in platter-local coordinates so draw can rotate
     * it about its center: dots, the disc's movable image, then the label.
     */
    private Bitmap renderPlatter(Resources res)
    {
        Bitmap platter = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(platter);

        CanvasUtils.drawResource(res, canvas, R.drawable.tt_pdx3k_dots, new Rect(0, 0, platterSize, platterSize));

		if (disc != null)
		{
            if (disc.getMovableRes() != -1)
            {
                int inset = (platterSize - labelDiameter) / 2;

                // Multi-coloured discs are decoded and cropped to a circle first; other colourways
                // draw the resource directly.
                if (disc.getColorway() == RecordColor.MultiColored)
                {
                    CanvasUtils.drawBitmap(canvas, CoverImageUtils.cropToCircle(BitmapFactory.decodeResource(res, disc.getMovableRes()),
                            true), new Rect(inset, inset, inset + labelDiameter, inset + labelDiameter));
                }
                else
                {
                    CanvasUtils.drawResource(res, canvas, disc.getMovableRes(), new Rect(inset, inset, inset + labelDiameter, inset + labelDiameter));
                }
            }
		}

		if (labelPainter != null)
		{
            int inset = (platterSize - labelSize) / 2;

            // Copies labelPainter's artwork as it is now, so the label must be drawn for the
            // current song before this runs.
            CanvasUtils.drawBitmap(canvas, labelPainter.getArtwork(), new Rect(inset, inset, inset + labelSize, inset + labelSize));
        }

        canvas.setBitmap(null);

        return platter;
    }

    /**
     * Layer drawn unrotated over the platter at the same offset: disc shine, a label shadow when
     * label info exists, then the foreground across the whole platter square.
     */
    private Bitmap renderOverlay(Resources res)
    {
        Bitmap overlay = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

		if (disc != null)
		{
            if (disc.getShineRes() != -1)
            {
                int inset = (platterSize - labelDiameter) / 2;

                CanvasUtils.drawResource(res, canvas, disc.getShineRes(),
                        new Rect(inset, inset, inset + labelDiameter, inset + labelDiameter));
            }
		}

		if (labelInfo != null)
		{
            int inset = (platterSize - labelSize) / 2;

            CanvasUtils.drawResource(res, canvas, R.drawable.label_shadow,
                    new Rect(inset, inset, inset + labelSize, inset + labelSize));
        }

        CanvasUtils.drawResource(res, canvas, R.drawable.tt_pdx3k_foreground, new Rect(0, 0, platterSize, platterSize));

        canvas.setBitmap(null);

        return overlay;
    }

    /**
     * The fields keep their recycled references until setSongInfo reassigns them.
     */
    private void releaseBitmaps()
    {
        CoverImageUtils.recycleBitmap(backgroundBitmap);
        CoverImageUtils.recycleBitmap(foregroundBitmap);
        CoverImageUtils.recycleBitmap(platterBitmap);
        CoverImageUtils.recycleBitmap(powerLedBitmap);
        CoverImageUtils.recycleBitmap(illuminatorBitmap);
        CoverImageUtils.recycleBitmap(illuminationBitmap);
        CoverImageUtils.recycleBitmap(ledBitmap);

        if (rotationMatrix != null)
        {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }

    @Override
	public synchronized void draw(Canvas canvas, long deltaTime, boolean isActive, PlayState playState, float rotationStep, float tonearmPosition, FaderState faderState)
    {
        super.draw(canvas, deltaTime, isActive, playState, rotationStep, tonearmPosition, faderState);

        // centerX and centerY act as the skin's top-left offset on the canvas.
        canvas.drawBitmap(backgroundBitmap, centerX, centerY, null);

        // Rotating about the platter's own center must come before translating it to the screen;
        // in the reverse order the pivot would be in screen space and the platter would swing off
        // position.
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationAngle, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(centerX + platterOffsetX, centerY + platterOffsetY);

        synchronized (this)
        {
            canvas.drawBitmap(platterBitmap, rotationMatrix, CoverImageUtils.getDefaultPaint());
        }

        canvas.drawBitmap(foregroundBitmap, centerX + platterOffsetX, centerY + platterOffsetY, null);

        // Stylus lights follow the user setting and are drawn whether or not the record plays.
        if (UserSettings.getStylusBacklight())
        {
            canvas.drawBitmap(illuminatorBitmap, illuminatorX, illuminatorY, null);
            canvas.drawBitmap(illuminationBitmap, illuminationX, illuminationY, null);
        }

        if (playState == PlayState.Play)
        {
            canvas.drawBitmap(powerLedBitmap, powerX, powerY, null);

            if (disc != null)
            {
                // 33 rpm lights the first LED, 45 rpm the second, and 78 rpm both.
                if (disc.getSpeed() == Speed.Rpm33 || disc.getSpeed() == Speed.Rpm78)
                {
                    canvas.drawBitmap(ledBitmap, ledRpm33X, ledRpm33Y, null);
                }

                if (disc.getSpeed() == Speed.Rpm45 || disc.getSpeed() == Speed.Rpm78)
                {
                    canvas.drawBitmap(ledBitmap, ledRpm45X, ledRpm45Y, null);
                }
            }
        }

        // Drawn last so the tonearm lies above every other layer.
        if (tonearmPainter != null)
        {
            tonearmPainter.draw(canvas, tonearmPosition, faderState, disc);
        }
    }

    @Override
	public synchronized void setSongInfo(SongInfo info)
	{
		super.setSongInfo(info);

        Resources res = context.getResources();

        // Old bitmaps are recycled before new ones are allocated, so the two sets are not held at
        // once.
        releaseBitmaps();

        // Must precede renderPlatter, which copies the label artwork.
        drawLabel(res, disc, labelInfo, songInfo, scale, labelSize);

		updateTonearm(R.drawable.tt_pdx3k_tonearm, R.drawable.tt_pdx3k_tonearm_foreground, -1, -1, -1);

        rotationMatrix = new Matrix();

        // Every layer is sized from the last onLayout, so onLayout must have run for the current
        // view size before this call.
        backgroundBitmap = renderBackground(res);

        synchronized (this)
        {
            platterBitmap = renderPlatter(res);
        }

        foregroundBitmap = renderOverlay(res);

        illuminatorBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_pdx3k_illuminator_on, illuminatorWidth, illuminatorHeight);
        illuminationBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_pdx3k_illumination, illuminationWidth, illuminationHeight);
        powerLedBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_pdx3k_power_on, powerWidth, powerHeight);
        ledBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_pdx3k_led_on, ledWidth, ledHeight);
	}

    @Override
	public void onLayout(int width, int height)
	{
		super.onLayout(width, height);

        // Design units times scale, rounded, plus the offset for positions: scale 0.25 and centerX
        // 10 give powerWidth round(97.5) = 98 and powerX round(22.75) + 10 = 33.
        powerWidth = (int)Math.round(390.0 * scale);
        powerHeight = (int)Math.round(390.0 * scale);
        powerX = (int)Math.round(91.0 * scale) + centerX;
        powerY = (int)Math.round(201.0 * scale) + centerY;

        illuminatorWidth = (int)Math.round(250.0 * scale);
        illuminatorHeight = (int)Math.round(310.0 * scale);
        illuminatorX = (int)Math.round(2508.0 * scale) + centerX;
        illuminatorY = (int)Math.round(3236.0 * scale) + centerY;

        illuminationWidth = (int)Math.round(724.0 * scale);
        illuminationHeight = (int)Math.round(1323.0 * scale);
        illuminationX = (int)Math.round(1932.0 * scale) + centerX;
        illuminationY = (int)Math.round(1990.0 * scale) + centerY;

        toggleRadius = (int)Math.round(500.0 * scale);
        toggleX = (int)Math.round(0.0 * scale) + centerX;
        toggleY = (int)Math.round(2850.0 * scale) + centerY;

        ledWidth = atLeastOne((int)Math.round(ledWidthDesign * scale));
        ledHeight = atLeastOne((int)Math.round(ledHeightDesign * scale));
        ledRpm33X = (int)Math.round(ledRpm33DesignX * scale) + centerX;
        ledRpm33Y = (int)Math.round(ledRpm33DesignY * scale) + centerY;
        ledRpm45X = (int)Math.round(ledRpm45DesignX * scale) + centerX;
        ledRpm45Y = (int)Math.round(ledRpm45DesignY * scale) + centerY;
    }

    @Override
    public TurntableHotspot hitTest(int x, int y)
    {
        // Base hotspots take priority; this skin's areas are tried only when the base reports
        // None, in the order illuminator, toggle button, then vinyl.
        TurntableHotspot hotspot = super.hitTest(x, y);

        if (hotspot == TurntableHotspot.None)
        {
            if (HitTester.isInRect(illuminatorX, illuminatorY, illuminatorWidth, illuminatorHeight, x, y))
            {
                hotspot = TurntableHotspot.StylusBacklight;
            }
            else {
                if (HitTester.isInCircle(toggleX, toggleY, toggleRadius, x, y))
                {
                    hotspot = TurntableHotspot.ToggleButton;
                }
                else {
                    // The vinyl circle is centered on the pivot relative to the skin offset, with
                    // half the label diameter as radius.
                    if (HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelDiameter / 2, x, y))
                    {
                        hotspot = TurntableHotspot.Vinyl;
                    }
                }
            }
        }

        return hotspot;
    }

    @Override
    public void rebuild()
    {
        Resources res = context.getResources();

        // The new platter is rendered before the old one is recycled, and both happen under draw's
        // lock, so draw does not see a half-swapped platter.
        synchronized (this)
        {
            drawLabel(res, disc, labelInfo, songInfo, scale, labelSize);

            Bitmap platter = renderPlatter(res);
            CoverImageUtils.recycleBitmap(platterBitmap);
            platterBitmap = platter;
        }
    }

    @Override
    public void dispose()
    {
        // After this the matrix is null, so draw must not be called again.
        super.dispose();

        releaseBitmaps();
    }
}
