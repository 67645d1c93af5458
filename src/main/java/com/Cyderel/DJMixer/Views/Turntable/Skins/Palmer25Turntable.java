/*
 * Paints one turntable skin from bitmap layers that setSongInfo builds once and draw composites
 * each frame. setSongInfo frees and rebuilds every layer, using sizes that onLayout derives from
 * scale. draw spins the mat and record layer by the static rotationAngle, turns a roller ten times
 * as far per step, and hands the tonearm to tonearmPainter. rebuild replaces only the record
 * layer, under the object lock that draw also holds. dispose frees the bitmaps.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.CanvasUtils;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.HitTester;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class Palmer25Turntable extends TurntablePainterBase {
    /**
     * Static, so every instance advances and draws the same roller angle, and each instance's draw
     * call moves it.
     */
    private static float rollerAngle = 0f;

    private int rollerSize;
    /**
     * Side of the square press bitmap, which is centred on the platter pivot.
     */
    private int rollerSizeAlt;

    /**
     * Side of the roller bitmap, and of the roller drawable baked into the rotating platter layer.
     */
    private int stylusSize;
    private int stylusSizeAlt;
    /**
     * stylusX and stylusY are absolute canvas coordinates of the roller centre, because onLayout
     * already adds centerX and centerY. Pivot-based positions add them in draw instead.
     */
    private int stylusX;
    private int stylusY;

    /**
     * draw paints these layers in this order: background, mat, base, platter, label, press,
     * roller, then roller shadow.
     */
    private Bitmap backgroundBitmap;
    private Bitmap baseBitmap;
    private Bitmap matBitmap;
    private Bitmap platterBitmap;
    private Bitmap labelBitmap;
    private Bitmap rollerBitmap;
    private Bitmap rollerShadowBitmap;
    private Bitmap pressBitmap;

    /**
     * Reused for two transforms per frame. It is null from recycleBitmaps until the next
     * setSongInfo, so draw needs setSongInfo to have run.
     */
    private Matrix matrix;

    /**
     * onLayout feeds these design values into the roller and stylus sizes and position.
     */
    public final int rollerSizeBase = 2920;
    public final int rollerSizeAltBase = 1040;
    public final int stylusSizeBase = 550;
    public final int stylusSizeAltBase = 441;
    public final int stylusXBase = 306;
    public final int stylusYBase = 2840;

    /**
     * Builds a transparent platter-sized square with the disc's static art centred in a
     * labelDiameter square. A resource id of -1 means none. Example: platterSize 500 and
     * labelDiameter 300 give left0 100 and the rect 100..400.
     */
    private Bitmap createBaseBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(this.platterSize, this.platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        if (disc != null && disc.getStaticRes() != -1) {
            int left0 = (this.platterSize - this.labelDiameter) / 2;
            CanvasUtils.drawResource(resources, canvas, disc.getStaticRes(), new Rect(left0, left0, left0 + this.labelDiameter, left0 + this.labelDiameter));
        }

        // Detaches the bitmap from the canvas so that only the returned bitmap refers to it.
        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Builds the layer that rotates, from bottom to top: disc movable art, label artwork, then the
     * roller drawable. It reads labelPainter, so drawLabel must run first.
     */
    private Bitmap createPlatterBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(this.platterSize, this.platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        if (disc != null)
        {
            if (disc.getMovableRes() != -1)
            {
                int left0 = (this.platterSize - this.labelDiameter) / 2;

                // Multicoloured art is decoded at full size and cropped to a circle before being
                // scaled into the rect. Other colourways are drawn straight from the resource.
                if (disc.getColorway() == RecordColor.MultiColored)
                {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, disc.getMovableRes());
                    Bitmap newBitmap = CoverImageUtils.cropToCircle(bitmap, true);

                    CanvasUtils.drawBitmap(canvas, newBitmap, new Rect(left0, left0, left0 + this.labelDiameter, left0 + this.labelDiameter));
                }
                else
                {
                    CanvasUtils.drawResource(resources, canvas, disc.getMovableRes(), new Rect(left0, left0, left0 + this.labelDiameter, left0 + this.labelDiameter));
                }
            }
        }

        if (this.labelPainter != null)
        {
            int left = (this.platterSize - this.labelSize) / 2;
            CanvasUtils.drawBitmap(canvas, this.labelPainter.getArtwork(), new Rect(left, left, left + this.labelSize, left + this.labelSize));
        }

        // The roller drawable is centred on the platter at stylusSize, so it turns with the
        // record.
        int left = (this.platterSize - this.stylusSize) / 2;
        CanvasUtils.drawResource(resources, canvas, R.drawable.tt_palmer25_roller_movables, new Rect(left, left, left + this.stylusSize, left + this.stylusSize));

        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Builds the shine overlay. draw paints it unrotated over the platter, so the highlight stays
     * still while the record turns.
     */
    private Bitmap createLabelBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(this.platterSize, this.platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        if (this.disc != null && this.disc.getShineRes() != -1)
        {
            int left0 = (this.platterSize - this.labelDiameter) / 2;
            CanvasUtils.drawResource(resources, canvas, this.disc.getShineRes(), new Rect(left0, left0, left0 + this.labelDiameter, left0 + this.labelDiameter));
        }

        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Frees every layer and drops the matrix. This runs both before a rebuild in setSongInfo and
     * on dispose.
     */
    private void recycleBitmaps() {
        CoverImageUtils.recycleBitmap(this.backgroundBitmap);
        CoverImageUtils.recycleBitmap(this.baseBitmap);
        CoverImageUtils.recycleBitmap(this.matBitmap);
        CoverImageUtils.recycleBitmap(this.platterBitmap);
        CoverImageUtils.recycleBitmap(this.labelBitmap);
        CoverImageUtils.recycleBitmap(this.rollerBitmap);
        CoverImageUtils.recycleBitmap(this.rollerShadowBitmap);
        CoverImageUtils.recycleBitmap(this.pressBitmap);

        if (this.matrix != null) {
            this.matrix.reset();
            this.matrix = null;
        }
    }

    /**
     * Runs under the object lock, the same lock that setSongInfo and rebuild use.
     */
    @Override
    public synchronized void draw(Canvas canvas, long totalTime, boolean animate, PlayState playState, float rotationStep, float angle, FaderState faderState) {
        super.draw(canvas, totalTime, animate, playState, rotationStep, angle, faderState);
        // The skin's top-left corner is placed at (centerX, centerY).
        canvas.drawBitmap(this.backgroundBitmap, this.centerX, this.centerY, null);
        int size2 = this.platterSize / 2;

        // x and y are the top-left of the platter square centred on (centerX+pivotX,
        // centerY+pivotY). Example: platterSize 500, centerX 20 and pivotX 300 give x = 20 + 300 -
        // 250 = 70.
        int x = this.centerX + this.pivotX - size2;
        int y = this.centerY + this.pivotY - size2;
        // Rotating first, about the bitmap centre, then translating turns the layer in place. In
        // the reverse order it would swing around a canvas point.
        this.matrix.reset();
        this.matrix.postRotate(Palmer25Turntable.rotationAngle, size2, size2);
        this.matrix.postTranslate(x, y);

        // The mat is not drawn under LP12 records
        if (this.disc == null || this.disc.getSize() != RecordSize.LP12) {
            canvas.drawBitmap(this.matBitmap, this.matrix, CoverImageUtils.getDefaultPaint());
        }

        // The base layer has the same top-left as the mat but is never rotated.
        canvas.drawBitmap(this.baseBitmap, x, y, null);

        // draw already holds this lock, so the block re-enters it.
        synchronized (this) {
            canvas.drawBitmap(this.platterBitmap, this.matrix, CoverImageUtils.getDefaultPaint());
        }

        // Same top-left as x and y, but unrotated.
        canvas.drawBitmap(this.labelBitmap, this.centerX + this.pivotX - this.platterSize / 2, this.centerY + this.pivotY - this.platterSize / 2, null);

        int rollerSize2 = this.rollerSizeAlt / 2;
        canvas.drawBitmap(this.pressBitmap, this.centerX + this.pivotX - rollerSize2, this.centerY + this.pivotY - rollerSize2, null);

        // The roller turns 10 times as far as the platter each frame and is wrapped back into the
        // range -360 to 360. Only one wrap happens per frame, so very large steps can stay out of
        // range.
        Palmer25Turntable.rollerAngle += 10f * rotationStep;
        if (Palmer25Turntable.rollerAngle >= 360f) {
            Palmer25Turntable.rollerAngle -= 360f;
        }

        if (Palmer25Turntable.rollerAngle <= -360f) {
            Palmer25Turntable.rollerAngle += 360f;
        }

        // reset clears the platter transform before the matrix is reused for the roller.
        int stylusSize2 = this.stylusSize / 2;
        this.matrix.reset();
        this.matrix.postRotate(Palmer25Turntable.rollerAngle, stylusSize2, stylusSize2);
        // The roller turns about its own centre, then moves so that centre lands on (stylusX,
        // stylusY).
        this.matrix.postTranslate(this.stylusX - stylusSize2, this.stylusY - stylusSize2);
        canvas.drawBitmap(this.rollerBitmap, this.matrix, CoverImageUtils.getDefaultPaint());

        int stylusSizeAlt2 = this.stylusSizeAlt / 2;
        canvas.drawBitmap(this.rollerShadowBitmap, this.stylusX - stylusSizeAlt2, this.stylusY - stylusSizeAlt2, null);

        // The tonearm is drawn last, over every layer.
        if (this.tonearmPainter != null) {
            this.tonearmPainter.draw(canvas, angle, faderState, this.disc);
        }
    }

    /**
     * Order matters here. Old bitmaps are freed first, drawLabel must precede createPlatterBitmap,
     * and the sizes come from onLayout.
     */
    @Override
    public synchronized void setSongInfo(SongInfo songInfo) {
        super.setSongInfo(songInfo);

        Resources resources = this.context.getResources();
        recycleBitmaps();

        drawLabel(resources, this.disc, this.labelInfo, this.songInfo, this.scale, this.labelSize);

        updateTonearm(R.drawable.tt_palmer25_tonearm, R.drawable.tt_palmer25_tonearm_foreground,
                R.drawable.tt_palmer25_tonearm_lift_down, R.drawable.tt_palmer25_tonearm_lift_sw, R.drawable.tt_palmer25_tonearm_lift_up);

        // A new matrix is needed because recycleBitmaps set it to null.
        this.matrix = new Matrix();

        this.backgroundBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_palmer25_background, this.baseWidth, this.baseHeight);
        this.matBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_palmer25_mat, this.platterSize, this.platterSize);
        this.baseBitmap = createBaseBitmap(resources);
        synchronized (this)
        {
            this.platterBitmap = createPlatterBitmap(resources);
        }
        this.labelBitmap = createLabelBitmap(resources);
        this.rollerBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_palmer25_roller_movables, this.stylusSize, this.stylusSize);
        this.rollerShadowBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_palmer25_roller_shadow, this.stylusSizeAlt, this.stylusSizeAlt);
        this.pressBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_palmer25_press, this.rollerSizeAlt, this.rollerSizeAlt);
    }

    /**
     * Scales the design values and rounds them. Example: with scale 0.25, rollerSizeAlt = 260 and
     * stylusX = round(76.5) = 77 + centerX.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);

        this.rollerSize = (int) Math.round(rollerSizeBase * this.scale);
        this.rollerSizeAlt = (int) Math.round(rollerSizeAltBase * this.scale);

        this.stylusSize = (int) Math.round(stylusSizeBase * this.scale);
        this.stylusSizeAlt = (int) Math.round(stylusSizeAltBase * this.scale);
        this.stylusX = (int) Math.round(stylusXBase * this.scale) + this.centerX;
        this.stylusY = (int) Math.round(stylusYBase * this.scale) + this.centerY;
    }

    /**
     * Hotspots from the base class take priority. Vinyl is reported only for a point within
     * labelDiameter/2 of the pivot.
     */
    @Override
    public TurntableHotspot hitTest(int x, int y) {
        TurntableHotspot ret = super.hitTest(x, y);
        if (ret == TurntableHotspot.None && HitTester.isInCircle(this.centerX + this.pivotX, this.centerY + this.pivotY, this.labelDiameter / 2, x, y)) {
            ret = TurntableHotspot.Vinyl;
        }

        return ret;
    }

    /**
     * The new platter is built before the old one is freed, and the swap happens under the lock
     * that draw holds. draw therefore never meets a freed platter. Other layers stay unchanged.
     */
    @Override
    public void rebuild() {
        Resources resources = this.context.getResources();

        synchronized (this) {
            drawLabel(resources, this.disc, this.labelInfo, this.songInfo, this.scale, this.labelSize);

            Bitmap platter = createPlatterBitmap(resources);
            CoverImageUtils.recycleBitmap(this.platterBitmap);
            this.platterBitmap = platter;
        }
    }

    @Override
    public void dispose() {
        // Base cleanup runs first, then this skin's bitmaps are freed.
        super.dispose();

        recycleBitmaps();
    }
}
