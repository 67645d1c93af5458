/*
 * Paints a turntable skin with an LCD, a power LED and a stylus backlight. setSongInfo rebuilds
 * these layers from drawables at sizes set by onLayout: a full-size base with static disc art, a
 * rotating dots layer with record art and label, a fixed overlay with shine, label shadow and
 * platter foreground, and a speed-specific LCD image. draw composites them, turning only the dots
 * layer by the static rotationAngle. It adds the backlight when the user setting is on, and the
 * LCD, roller and LED only during play. hitTest maps touches on the stylus area, toggle buttons or
 * record to hotspots.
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
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class TtxUsbTurntable extends TurntablePainterBase {
    /**
     * Every position field is an absolute canvas coordinate: onLayout scales a design value and
     * adds centerX or centerY.
     */
    private int powerLedWidth;
    private int powerLedHeight;
    private int powerLedX;
    private int powerLedY;

    private int lcdWidth;
    private int lcdHeight;
    private int lcdX;
    private int lcdY;

    private int rollerSize;
    private int rollerX;
    private int rollerY;

    /**
     * These fields are read only by hitTest, to locate the stylus-backlight area.
     */
    private int stylusSize;
    private int stylusSizeAlt;
    private int stylusX;
    private int stylusY;

    private int illuminationWidth;
    private int illuminationHeight;
    private int illuminationX;
    private int illuminationY;

    /**
     * These fields are read only by hitTest for the toggle buttons. buttonSize is passed to
     * isInCircle in the slot where the vinyl check passes labelDiameter/2.
     */
    private int buttonSize;
    private int toggleX;
    private int toggleY;
    private int vinylToggleX;
    private int vinylToggleY;

    /**
     * baseBitmap covers the whole skin, at baseWidth by baseHeight. The other layers are sized to
     * the platter or to their own parts.
     */
    private Bitmap baseBitmap;
    private Bitmap rotatingBitmap;
    private Bitmap platterBitmap;
    private Bitmap powerLedBitmap;
    private Bitmap illuminationBitmap;
    private Bitmap lcdBitmap;
    private Bitmap rollerBitmap;

    private Matrix matrix;

    /**
     * Paints the full background, then places the disc's static art at the platter offset so it
     * lines up with where draw puts the platter. Example: left0 100 and platterOffsetX 40 start
     * the art at x 140.
     */
    private Bitmap createBaseBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        CanvasUtils.drawResource(resources, canvas, R.drawable.tt_ttxusb_background, new Rect(0, 0, baseWidth, baseHeight));
        if (disc != null && disc.getStaticRes() != -1)
        {
            int left0 = (platterSize - labelDiameter) / 2;
            CanvasUtils.drawResource(resources, canvas, disc.getStaticRes(), new Rect(left0 + platterOffsetX, left0 + platterOffsetY, left0 + labelDiameter + platterOffsetX, left0 + labelDiameter + platterOffsetY));
        }

        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Builds the rotating layer. The dots go first so the disc art covers them, then the label
     * artwork goes on top. It reads labelPainter, so drawLabel must run first.
     */
    private Bitmap createDotsBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        CanvasUtils.drawResource(resources, canvas, R.drawable.tt_ttxusb_dots, new Rect(0, 0, platterSize, platterSize));

        if (disc != null)
        {
            if (disc.getMovableRes() != -1)
            {
                int left0 = (platterSize - labelDiameter) / 2;

                // Multicoloured art is decoded at full size and cropped to a circle, while other
                // colourways draw the resource directly.
                if (disc.getColorway() == RecordColor.MultiColored)
                {
                    Bitmap bitmap = BitmapFactory.decodeResource(resources, disc.getMovableRes());
                    Bitmap newBitmap = CoverImageUtils.cropToCircle(bitmap, true);

                    CanvasUtils.drawBitmap(canvas, newBitmap, new Rect(left0, left0, left0 + labelDiameter, left0 + labelDiameter));
                }
                else
                {
                    CanvasUtils.drawResource(resources, canvas, disc.getMovableRes(), new Rect(left0, left0, left0 + labelDiameter, left0 + labelDiameter));
                }
            }
        }

        if (labelPainter != null)
        {
            int left = (platterSize - labelSize) / 2;

            CanvasUtils.drawBitmap(canvas, labelPainter.getArtwork(), new Rect(left, left, left + labelSize, left + labelSize));
        }

        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Builds the fixed overlay above the rotating layer. The label shadow appears only when
     * labelInfo is set, and the platter foreground, drawn last, covers the whole square.
     */
    private Bitmap createPlatterBitmap(Resources resources) {
        Bitmap ret = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        if (disc != null && disc.getShineRes() != -1)
        {
            int left0 = (platterSize - labelDiameter) / 2;
            CanvasUtils.drawResource(resources, canvas, disc.getShineRes(), new Rect(left0, left0, left0 + labelDiameter, left0 + labelDiameter));
        }

        if (labelInfo != null) {
            int left = (platterSize - labelSize) / 2;
            CanvasUtils.drawResource(resources, canvas, R.drawable.label_shadow, new Rect(left, left, left + labelSize, left + labelSize));
        }

        CanvasUtils.drawResource(resources, canvas, R.drawable.tt_ttxusb_platter_foreground, new Rect(0, 0, platterSize, platterSize));

        canvas.setBitmap(null);
        return ret;
    }

    /**
     * Frees every layer and drops the matrix, which stays null until setSongInfo makes a new one.
     */
    private void recycleBitmaps() {
        CoverImageUtils.recycleBitmap(baseBitmap);
        CoverImageUtils.recycleBitmap(platterBitmap);
        CoverImageUtils.recycleBitmap(rotatingBitmap);
        CoverImageUtils.recycleBitmap(powerLedBitmap);
        CoverImageUtils.recycleBitmap(illuminationBitmap);
        CoverImageUtils.recycleBitmap(lcdBitmap);
        CoverImageUtils.recycleBitmap(rollerBitmap);

        if (matrix != null) {
            matrix.reset();
            matrix = null;
        }
    }

    /**
     * Runs under the object lock, the same lock that setSongInfo and rebuild use.
     */
    @Override
    public synchronized void draw(Canvas canvas, long totalTime, boolean animate, PlayState playState, float rotationStep, float angle, FaderState faderState) {
        super.draw(canvas, totalTime, animate, playState, rotationStep, angle, faderState);
        // The skin's top-left corner is placed at (centerX, centerY).
        canvas.drawBitmap(baseBitmap, centerX, centerY, null);

        matrix.reset();
        // The dots layer turns about its own centre and is then moved to the platter offset.
        matrix.postRotate(TtxUsbTurntable.rotationAngle, platterSize / 2, platterSize / 2);
        matrix.postTranslate(centerX + platterOffsetX, centerY + platterOffsetY);

        synchronized (this) {
            canvas.drawBitmap(rotatingBitmap, matrix, CoverImageUtils.getDefaultPaint());
        }

        // The overlay shares the rotating layer's top-left but is not rotated.
        canvas.drawBitmap(platterBitmap, centerX + platterOffsetX, centerY + platterOffsetY, null);

        // The setting is read every frame, so a toggle shows on the next frame without a rebuild.
        if (UserSettings.getStylusBacklight()) {
            canvas.drawBitmap(illuminationBitmap, illuminationX, illuminationY, null);
        }

        // The LCD, roller and power LED are painted only in the Play state.
        if (playState == PlayState.Play) {
            // With no record the LCD keeps the bitmap recycled by recycleBitmaps, or none at all.
            if (lcdBitmap != null && !lcdBitmap.isRecycled()) {
                canvas.drawBitmap(lcdBitmap, lcdX, lcdY, null);
            }

            // The LCD roller turns in 15-degree steps
            int rollerSize2 = rollerSize / 2;
            matrix.reset();
            // The int cast truncates toward zero. Example: an angle of 37.9 gives 2 * 15 = 30
            // degrees, and -20 gives -15.
            matrix.postRotate(((int) (TtxUsbTurntable.rotationAngle / 15f)) * 15, rollerSize2, rollerSize2);
            matrix.postTranslate(rollerX - rollerSize2, rollerY - rollerSize2);

            canvas.drawBitmap(rollerBitmap, matrix, CoverImageUtils.getDefaultPaint());
            canvas.drawBitmap(powerLedBitmap, powerLedX, powerLedY, null);
        }

        // The tonearm is drawn last, over every layer.
        if (tonearmPainter != null) {
            tonearmPainter.draw(canvas, angle, faderState, disc);
        }
    }

    /**
     * Order matters here. Old bitmaps are freed first, drawLabel must precede createDotsBitmap,
     * and the sizes come from onLayout.
     */
    @Override
    public synchronized void setSongInfo(SongInfo songInfo) {
        super.setSongInfo(songInfo);

        Resources resources = context.getResources();
        recycleBitmaps();

        drawLabel(resources, disc, labelInfo, this.songInfo, scale, labelSize);

        updateTonearm(R.drawable.tt_ttxusb_tonearm,
                R.drawable.tt_ttxusb_tonearm_foreground,
                R.drawable.tt_ttxusb_tonearm_lift_down,
                R.drawable.tt_ttxusb_tonearm_lift_sw,
                R.drawable.tt_ttxusb_tonearm_lift_up);

        // A new matrix is needed because recycleBitmaps set it to null.
        matrix = new Matrix();
        baseBitmap = createBaseBitmap(resources);
        synchronized (this) {
            rotatingBitmap = createDotsBitmap(resources);
        }
        platterBitmap = createPlatterBitmap(resources);

        illuminationBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_illumination, illuminationWidth, illuminationHeight);
        powerLedBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_power_on, powerLedWidth, powerLedHeight);

        // lcdBitmap is assigned only for the 33, 45 and 78 speeds. If disc is null it keeps its
        // recycled value, which draw skips.
        if (disc != null) {
            if (disc.getSpeed() == Speed.Rpm33) {
                lcdBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_lcd_33rpm_on, lcdWidth, lcdHeight);
            } else if (disc.getSpeed() == Speed.Rpm45) {
                lcdBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_lcd_45rpm_on, lcdWidth, lcdHeight);
            } else if (disc.getSpeed() == Speed.Rpm78) {
                lcdBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_lcd_78rpm_on, lcdWidth, lcdHeight);
            }
        }

        // The roller image is square, at the side rollerSize.
        rollerBitmap = CoverImageUtils.decodeResourceScaled(resources, R.drawable.tt_ttxusb_lcd_roller, rollerSize, rollerSize);
    }

    /**
     * Converts design coordinates into scaled absolute ones. Example: with scale 0.2, rollerSize =
     * round(96.4) = 96 and rollerX = 691 + centerX.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);

        powerLedWidth = (int) Math.round(300.0 * scale);
        powerLedHeight = (int) Math.round(300.0 * scale);
        powerLedX = (int) Math.round(2847.0 * scale) + centerX;
        powerLedY = (int) Math.round(28.0 * scale) + centerY;

        lcdWidth = (int) Math.round(695.0 * scale);
        lcdHeight = (int) Math.round(749.0 * scale);
        lcdX = (int) Math.round(3122.0 * scale) + centerX;
        lcdY = (int) Math.round(2318.0 * scale) + centerY;

        rollerSize = (int) Math.round(482.0 * scale);
        rollerX = (int) Math.round(3455.0 * scale) + centerX;
        rollerY = (int) Math.round(2701.0 * scale) + centerY;

        stylusSize = (int) Math.round(240.0 * scale);
        stylusSizeAlt = (int) Math.round(240.0 * scale);
        stylusX = (int) Math.round(2490.0 * scale) + centerX;
        stylusY = (int) Math.round(3110.0 * scale) + centerY;

        illuminationWidth = (int) Math.round(827.0 * scale);
        illuminationHeight = (int) Math.round(1267.0 * scale);
        illuminationX = (int) Math.round(1847.0 * scale) + centerX;
        illuminationY = (int) Math.round(1976.0 * scale) + centerY;

        buttonSize = (int) Math.round(650.0 * scale);
        toggleX = (int) Math.round(0.0 * scale) + centerX;
        toggleY = (int) Math.round(0.0 * scale) + centerY;
        vinylToggleX = (int) Math.round(0.0 * scale) + centerX;
        vinylToggleY = (int) Math.round(2670.0 * scale) + centerY;
    }

    /**
     * Base-class hotspots win first, then the checks run in order: stylus area, the two toggle
     * buttons, then the record within labelDiameter/2 of the pivot. A point in both the stylus
     * area and the record circle reports StylusBacklight.
     */
    @Override
    public TurntableHotspot hitTest(int x, int y) {
        TurntableHotspot ret = super.hitTest(x, y);

        if (ret == TurntableHotspot.None) {
            if (HitTester.isInRect(stylusX, stylusY, stylusSize, stylusSizeAlt, x, y)) {
                ret = TurntableHotspot.StylusBacklight;
            } else if (HitTester.isInCircle(toggleX, toggleY, buttonSize, x, y) || HitTester.isInCircle(vinylToggleX, vinylToggleY, buttonSize, x, y)) {
                ret = TurntableHotspot.ToggleButton;
            } else if (HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelDiameter / 2, x, y)) {
                ret = TurntableHotspot.Vinyl;
            }
        }

        return ret;
    }

    /**
     * The new dots layer is built before the old one is freed, and the swap happens under the lock
     * that draw holds. draw therefore never meets a freed layer.
     */
    @Override
    public void rebuild() {
        Resources resources = context.getResources();

        synchronized (this) {
            drawLabel(resources, disc, labelInfo, songInfo, scale, labelSize);

            Bitmap dots = createDotsBitmap(resources);
            CoverImageUtils.recycleBitmap(rotatingBitmap);
            rotatingBitmap = dots;
        }
    }

    @Override
    public void dispose() {
        // Base cleanup runs first, then this skin's bitmaps are freed.
        super.dispose();

        recycleBitmaps();
    }
}
