/*
 * Paints one turntable skin by drawing its layers into bitmaps ahead of time and stacking them on
 * every frame. onLayout turns layout units into pixels. setSongInfo then builds the fixed
 * background, the rotating platter (dots, vinyl and label artwork) and a still overlay, and
 * decodes the strobe and speed-switch images already scaled. draw stacks these layers and turns
 * only the platter, using one reused matrix that rotates it about its own center; the shared
 * tonearm painter draws last. rebuild swaps in a new platter, and hitTest adds strobe and vinyl
 * targets to the base hotspots.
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
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.CoverImageUtils;

///<summary>
///Provides methods for drawing the PSX2-style turntable.
///</summary>
public class Psx2TurntablePainter extends TurntablePainterBase {
    /**
     * These positions and sizes are in layout units and are multiplied by the scale in onLayout.
     */
    public final int strobeWidthBase = 400;
    public final int strobeHeightBase = 400;
    public final int strobeXBase = 145;
    public final int strobeYBase = 2250;
    public final int switchWidthBase = 440;
    public final int switchHeightBase = 440;

    public final int switchXBase = 3516;
    public final int switchYBase = 2663;
    /**
     * Pixel sizes and screen positions set in onLayout. The positions already include centerX or
     * centerY, so they compare directly with touch coordinates in hitTest.
     */
    private int strobeWidth, strobeHeight, strobeX, strobeY;
    private int switchWidth, switchHeight, switchX, switchY;

    /**
     * Sized baseWidth by baseHeight and drawn with its top-left at (centerX, centerY). It never
     * rotates.
     */
    private Bitmap baseBitmap;
    /**
     * Same size as the platter and drawn at the platter's position without rotation, so the shine,
     * the label shadow and the platter foreground stay still above the spinning platter.
     */
    private Bitmap foregroundBitmap;
    /// <summary>
    /// The bitmap data for the platter.
    /// </summary>
    private Bitmap platterBitmap;
    /**
     * Decoded at the pixel sizes from onLayout, so draw places them with no further scaling.
     */
    private Bitmap strobeBitmap;
    private Bitmap switchBitmap;
    /// <summary>
    /// The rotation matrix used to rotate the platter.
    /// </summary>
    private Matrix rotationMatrix;

    public Psx2TurntablePainter() {
    }

    /**
     * The record's static image is shifted by platterOffsetX and platterOffsetY inside this bitmap
     * because the whole bitmap is later drawn at (centerX, centerY), while the platter sits at
     * that point plus the same offsets.
     */
    private Bitmap buildBackground(Resources r) {
        Bitmap result = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(result);

        // Draw the base of the turntable
        CanvasUtils.drawResource(r, g, R.drawable.tt_psx2_background, new Rect(0, 0, baseWidth, baseHeight));

        // A resource id of -1 means the record has no such image, so nothing is drawn under the
        // platter.
        if (disc != null && disc.getStaticRes() != -1) {
            // Draw the record's image on the base, under the platter area.
            int labelOffset = (platterSize - labelDiameter) / 2;
            // labelOffset centers a labelDiameter square inside the platter square. With
            // platterSize 600 and labelDiameter 580 it is (600 - 580) / 2 = 10, so the rect spans
            // 10 to 590 before the platter offset is added.
            CanvasUtils.drawResource(r, g, disc.getStaticRes(),
                    new Rect(labelOffset + platterOffsetX, labelOffset + platterOffsetY,
                            labelOffset + labelDiameter + platterOffsetX, labelOffset + labelDiameter + platterOffsetY));
        }

        // Detaches the canvas from the bitmap before the bitmap is handed back.
        g.setBitmap(null);

        return result;
    }

    /**
     * Works in the platter's own coordinates, with the origin at its top-left, because draw places
     * it through the rotation matrix. The layers go dots, then vinyl, then label artwork, so the
     * artwork ends up on top.
     */
    private Bitmap buildPlatter(Resources r) {
        Bitmap result = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(result);

        // Draw the base of the platter
        CanvasUtils.drawResource(r, g, R.drawable.tt_psx2_platter_dots, new Rect(0, 0, platterSize, platterSize));

        if (disc != null && disc.getMovableRes() != -1) {
            int labelOffset = (platterSize - labelDiameter) / 2;
            // Draw the vinyl on the platter.
            if (disc.getColorway() == RecordColor.MultiColored) {
                // Multi-colored records are decoded at full size and cropped to a circle before
                // drawing. Other colorways are drawn straight from the resource into the same
                // centered square.
                CanvasUtils.drawBitmap(g,
                        CoverImageUtils.cropToCircle(BitmapFactory.decodeResource(r, disc.getMovableRes()), true),
                        new Rect(labelOffset, labelOffset, labelOffset + labelDiameter, labelOffset + labelDiameter));
            } else {
                CanvasUtils.drawResource(r, g, disc.getMovableRes(),
                        new Rect(labelOffset, labelOffset, labelOffset + labelDiameter, labelOffset + labelDiameter));
            }
        }

        if (labelPainter != null) {
            // Draw the image on the label.
            int imageOffset = (int) ((platterSize - labelSize) / 2);
            // Copies the artwork that drawLabel last prepared, so drawLabel has to run first for
            // the label to match the current song. For example, platterSize 600 and labelSize 200
            // give an offset of 200.
            CanvasUtils.drawBitmap(g, labelPainter.getArtwork(),
                    new Rect(imageOffset, imageOffset, imageOffset + labelSize, imageOffset + labelSize));
        }

        g.setBitmap(null);

        return result;
    }

    /**
     * Builds the overlay that does not rotate. The record shine goes first, then a label shadow
     * only when deck state exists, then the platter foreground last so it covers both.
     */
    private Bitmap buildForeground(Resources r) {
        Bitmap result = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(result);
        if (disc != null && disc.getShineRes() != -1) {
            // Draw the record's overlay image.
            int labelOffset = (platterSize - labelDiameter) / 2;
            CanvasUtils.drawResource(r, g, disc.getShineRes(),
                    new Rect(labelOffset, labelOffset, labelOffset + labelDiameter, labelOffset + labelDiameter));
        }

        if (labelInfo != null) {
            // Draw a shadow over the label
            int labelOffset = (platterSize - labelSize) / 2;
            CanvasUtils.drawResource(r, g, R.drawable.label_shadow,
                    new Rect(labelOffset, labelOffset, labelOffset + labelSize, labelOffset + labelSize));
        }

        // Draw the foreground of the platter
        CanvasUtils.drawResource(r, g, R.drawable.tt_psx2_platter_foreground, new Rect(0, 0, platterSize, platterSize));

        g.setBitmap(null);

        return result;
    }

    ///<summary>
    ///Recycles the bitmaps and releases the rotation matrix.
    ///</summary>
    private void recycleBitmaps() {
        // The fields still point at the recycled bitmaps and the matrix becomes null. setSongInfo
        // has to rebuild them before draw runs again, since draw calls reset on the matrix.
        CoverImageUtils.recycleBitmap(this.baseBitmap);
        CoverImageUtils.recycleBitmap(this.foregroundBitmap);
        CoverImageUtils.recycleBitmap(this.platterBitmap);
        CoverImageUtils.recycleBitmap(this.strobeBitmap);
        CoverImageUtils.recycleBitmap(this.switchBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }


    /**
     * The base call advances the shared angle first, so this frame's platter uses the new angle.
     * Needs setSongInfo to have built every bitmap and the matrix.
     */
    @Override
    public synchronized void draw(Canvas graphics, long elapsedMilliseconds, boolean isPlaying, PlayState currentState,
                     float rotationStep, float angleTransform, FaderState fader) {
        super.draw(graphics, elapsedMilliseconds, isPlaying, currentState, rotationStep, angleTransform,
                fader);
        // Draw order sets the layering: base, rotating platter, static foreground, lights, then
        // the tonearm on top.
        // Draw the base of the turntable.
        graphics.drawBitmap(baseBitmap, centerX, centerY, null);

        // Reset, then rotate about the platter center in the platter's own coordinates, then move
        // it to the screen. With platterSize 600 the pivot is (300, 300), and the shift is
        // (centerX + platterOffsetX, centerY + platterOffsetY).
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationAngle, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(centerX + platterOffsetX, centerY + platterOffsetY);

        // draw already holds this monitor, so the inner block re-enters the same lock that guards
        // the platter swaps in setSongInfo and rebuild.
        synchronized (this) {
            // Draw the platter on the base.
            graphics.drawBitmap(platterBitmap, rotationMatrix, CoverImageUtils.getDefaultPaint());
        }

        // Draw the foreground on top of the platter.
        graphics.drawBitmap(foregroundBitmap, centerX + platterOffsetX, centerY + platterOffsetY, null);

        if (UserSettings.getStrobingBacklight()) {
            // Only draw the strobing backlight if it is enabled
            graphics.drawBitmap(strobeBitmap, strobeX, strobeY, null);
        }
        // The switch is drawn on every frame whatever the settings are. Its image was chosen by
        // record size in setSongInfo.
        graphics.drawBitmap(switchBitmap, switchX, switchY, null);
        // tonearmPainter is null after dispose, and then the tonearm is skipped.
        if (tonearmPainter != null) {
            tonearmPainter.draw(graphics, angleTransform, fader, disc);
        }
    }

    ///<summary>
    ///Clears the bitmap data for the turntable and redraws it.
    ///</summary>
    @Override
    public synchronized void setSongInfo(SongInfo songInfo) {
        // The order matters. The song is stored first so drawLabel sees it, the old bitmaps are
        // recycled before new ones replace them, and the label artwork is drawn before
        // buildPlatter copies it. The sizes come from onLayout, and Bitmap.createBitmap throws if
        // they are still zero.
        super.setSongInfo(songInfo);
        Resources r = this.context.getResources();

        recycleBitmaps();

        // Prepare the label artwork
        drawLabel(r, disc, labelInfo, songInfo, this.scale, labelSize);

        // Load the tonearm images
        updateTonearm(R.drawable.tt_psx2_tonearm, R.drawable.tt_psx2_tonearm_foreground,
                R.drawable.tt_psx2_tonearm_lift_down, R.drawable.tt_psx2_tonearm_lift_sw,
                R.drawable.tt_psx2_tonearm_lift_up);

        // A new matrix replaces the one that recycleBitmaps dropped, and draw reuses it on every
        // frame.
        this.rotationMatrix = new Matrix();
        this.baseBitmap = buildBackground(r);
        synchronized (this) {
            this.platterBitmap = buildPlatter(r);
        }

        this.foregroundBitmap = buildForeground(r);
        this.strobeBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_psx2_strobe_light, strobeWidth,
                strobeHeight);
        // The switch image follows the record size, with 7-inch, 10-inch and 12-inch variants.
        // With no disc, the 12-inch image is used.
        if (disc != null) {
            if (disc.getSize() == RecordSize.Single7) {
                this.switchBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_psx2_switch_7in, switchWidth,
                        switchHeight);
            } else if (disc.getSize() == RecordSize.EP10) {
                this.switchBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_psx2_switch_10in, switchWidth,
                        switchHeight);
            } else if (disc.getSize() == RecordSize.LP12) {
                this.switchBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_psx2_switch_12in, switchWidth,
                        switchHeight);
            }
        } else {
            this.switchBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_psx2_switch_12in, switchWidth,
                    switchHeight);
        }

    }

    /**
     * Each base value becomes round(base × scale), and each position adds centerX or centerY. With
     * scale 0.2 and centerX 40, strobeXBase 145 gives 29 + 40 = 69, and a 400-unit strobe becomes
     * 80 pixels wide.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        // Calculate the size of the components
        this.strobeWidth = (int) Math.round(strobeWidthBase * scale);
        strobeHeight = (int) Math.round(strobeHeightBase * scale);
        strobeX = (int) Math.round(strobeXBase * scale) + centerX;
        strobeY = (int) Math.round(strobeYBase * scale) + centerY;

        switchWidth = (int) Math.round(switchWidthBase * scale);
        switchHeight = (int) Math.round(switchHeightBase * scale);
        switchX = (int) Math.round(switchXBase * scale) + centerX;
        switchY = (int) Math.round(switchYBase * scale) + centerY;
    }

    @Override
    public TurntableHotspot hitTest(int x, int y) {
        // Base hotspots win first. Each later test runs only while the result is still None, so
        // the first match is kept.
        TurntableHotspot hotspot = super.hitTest(x, y);

        if (hotspot == TurntableHotspot.None && HitTester.isInRect(strobeX, strobeY, strobeWidth, strobeHeight, x, y)) {
            // The user hit the strobing backlight light
            hotspot = TurntableHotspot.StrobingBacklight;
        }

        // The vinyl is a circle of radius labelDiameter / 2 around the platter center. The base
        // tests the label circle first, so a touch inside both circles reports Label.
        if (hotspot == TurntableHotspot.None &&
                HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelDiameter / 2, x, y)) {
            // The user clicked the vinyl
            hotspot = TurntableHotspot.Vinyl;
        }

        return hotspot;
    }

    @Override
    public void rebuild() {
        // The new platter is built before the old one is recycled, and both happen under the lock.
        // Because draw is synchronized, it never sees a recycled or half-built platter.
        Resources r = context.getResources();
        synchronized (this) {
            drawLabel(r, disc, labelInfo, songInfo, scale, labelSize);
            Bitmap platter = buildPlatter(r);
            CoverImageUtils.recycleBitmap(platterBitmap);
            platterBitmap = platter;
        }
    }

    @Override
    public void dispose() {
        // The base releases the label and tonearm painters first, then this painter's bitmaps and
        // matrix are dropped.
        super.dispose();
        recycleBitmaps();
    }
}
