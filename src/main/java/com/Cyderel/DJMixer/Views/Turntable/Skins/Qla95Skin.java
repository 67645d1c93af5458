/*
 * Paints a second turntable skin from cached layers over the shared base class. onLayout sizes the
 * foreground and speed readout from design units, setSongInfo recycles and re-renders the
 * background, platter, overlay and LCD, and draw composites them each frame with the platter
 * turned by the base's angle. The readout appears only while playing. hitTest adds just the vinyl
 * label to the base hotspots, and rebuild swaps in a freshly rendered platter under the lock draw
 * holds.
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
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class Qla95Skin extends TurntablePainterBase
{
    /**
     * Built by setSongInfo; draw uses background, platter and foreground without null checks, so
     * setSongInfo must precede the first draw.
     */
    private Bitmap backgroundBitmap;
    private Bitmap foregroundBitmap;
    private Bitmap platterBitmap;
    private Bitmap lcdBitmap;

    /**
     * Readout geometry in screen pixels from onLayout; lcdX and lcdY include the skin offset.
     */
    private int lcdX;
    private int lcdY;
    private int lcdWidth;
    private int lcdHeight;
    /**
     * Pixel side of the square foreground, which renderOverlay centers inside the platter square.
     */
    private int foregroundSize;

    private Matrix rotationMatrix;

	public Qla95Skin()
	{
        super();
	}

    /**
     * Base-area layer in base coordinates; the disc's static image is shifted by the platter
     * offset so it sits under the rotating platter.
     */
    private Bitmap renderBackground(Resources res)
    {
        Bitmap background = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);

        CanvasUtils.drawResource(res, canvas, R.drawable.tt_qla95_background, new Rect(0, 0, baseWidth, baseHeight));

		if (disc != null)
		{
            if (disc.getStaticRes() != -1)
            {
                int inset = (platterSize - labelDiameter) / 2;

                CanvasUtils.drawResource(res, canvas, disc.getStaticRes(),
                        new Rect(inset + platterOffsetX, inset + platterOffsetY, inset + labelDiameter + platterOffsetX, inset + labelDiameter + platterOffsetY));
            }
		}

        canvas.setBitmap(null);

        return background;
    }

    /**
     * Rotating layer in platter-local coordinates: the disc's movable image, cropped to a circle
     * for multi-coloured discs, then the label artwork as labelPainter holds it at this moment.
     */
    private Bitmap renderPlatter(Resources res)
    {
        Bitmap platter = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(platter);

		if (disc != null)
		{
            if (disc.getMovableRes() != -1)
            {
                int inset = (platterSize - labelDiameter) / 2;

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

            CanvasUtils.drawBitmap(canvas, labelPainter.getArtwork(), new Rect(inset, inset, inset + labelSize, inset + labelSize));
        }

        canvas.setBitmap(null);

        return platter;
    }

    /**
     * Drawn unrotated at the platter's offset: disc shine, a label shadow when label info exists,
     * then the foreground.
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

        // Centers the foreground: platterSize 1000 and foregroundSize 300 give inset 350, a
        // 350..650 square.
        int inset = (platterSize - foregroundSize) / 2;

        CanvasUtils.drawResource(res, canvas, R.drawable.tt_qla95_foreground, new Rect(inset, inset, inset + foregroundSize, inset + foregroundSize));

        canvas.setBitmap(null);

        return overlay;
    }

    /**
     * The fields keep the recycled bitmaps until setSongInfo reassigns them.
     */
    private void releaseBitmaps()
    {
        CoverImageUtils.recycleBitmap(backgroundBitmap);
        CoverImageUtils.recycleBitmap(foregroundBitmap);
        CoverImageUtils.recycleBitmap(platterBitmap);
        CoverImageUtils.recycleBitmap(lcdBitmap);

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

        canvas.drawBitmap(backgroundBitmap, centerX, centerY, null);

        // The platter is rotated about its own center first, then moved to its screen position.
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationAngle, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(centerX + platterOffsetX, centerY + platterOffsetY);

        synchronized (this)
        {
            canvas.drawBitmap(platterBitmap, rotationMatrix, CoverImageUtils.getDefaultPaint());
        }

        canvas.drawBitmap(foregroundBitmap, centerX + platterOffsetX, centerY + platterOffsetY, null);

        // lcdBitmap is null for speeds other than 33 and 45, and recycled when no record is set; in
        // both cases no readout is drawn.
        if (lcdBitmap != null && !lcdBitmap.isRecycled())
        {
            if (playState == PlayState.Play)
            {
                canvas.drawBitmap(lcdBitmap, lcdX, lcdY, null);
            }
        }

        // Drawn last so the tonearm covers every other layer.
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

        releaseBitmaps();

        // Must run before renderPlatter, which copies labelPainter's artwork.
        drawLabel(res, disc, labelInfo, songInfo, scale, labelSize);

		updateTonearm(R.drawable.tt_qla95_tonearm, R.drawable.tt_qla95_tonearm_foreground, -1, -1, -1);

        // Replaces the matrix releaseBitmaps cleared; draw resets and reuses it each frame.
        rotationMatrix = new Matrix();

        backgroundBitmap = renderBackground(res);

        synchronized (this)
        {
            platterBitmap = renderPlatter(res);
        }

        foregroundBitmap = renderOverlay(res);

		// When disc is null, lcdBitmap keeps the value that releaseBitmaps left it with,
		// and it is not reassigned here.
		if (disc != null)
		{
            // 33 and 45 rpm each have their own readout image, decoded at the size from onLayout.
            if (disc.getSpeed() == Speed.Rpm33)
            {
                lcdBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_qla95_lcd_33rpm, lcdWidth, lcdHeight);
            }
            else if (disc.getSpeed() == Speed.Rpm45)
            {
                lcdBitmap = CoverImageUtils.decodeResourceScaled(res, R.drawable.tt_qla95_lcd_45rpm, lcdWidth, lcdHeight);
            }
            else
            {
                lcdBitmap = null;
            }
		}
	}

    @Override
	public void onLayout(int width, int height)
	{
		super.onLayout(width, height);

        // Design units times scale, rounded: at scale 0.5 foregroundSize is 300 and lcdX is
        // round(1611.5) = 1612 plus centerX.
        foregroundSize = (int)Math.round((double)600 * scale);

        lcdWidth = (int)Math.round((double)145 * scale);
        lcdHeight = (int)Math.round((double)221 * scale);
        lcdX = (int)Math.round((double)3223 * scale) + centerX;
        lcdY = (int)Math.round((double)1830 * scale) + centerY;
    }

    @Override
    public TurntableHotspot hitTest(int x, int y)
    {
        TurntableHotspot hotspot = super.hitTest(x, y);

        // Only when the base finds nothing is a touch inside the label circle around the pivot
        // reported as Vinyl.
        if (hotspot == TurntableHotspot.None)
        {
            if (HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelDiameter / 2, x, y))
            {
                hotspot = TurntableHotspot.Vinyl;
            }
        }

        return hotspot;
    }

    @Override
    public void rebuild()
    {
        Resources res = context.getResources();

        // The replacement is rendered before the old platter is recycled, and both steps hold
        // draw's lock, so draw does not see a half-swapped platter.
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
        // After this the matrix is null, so draw must not run again.
        super.dispose();

        releaseBitmaps();
    }
}
