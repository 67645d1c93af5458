/*
 * Paints a turntable skin that has several lights, by drawing its layers into bitmaps ahead of
 * time and stacking them on every frame. After onLayout turns layout units into pixel rectangles,
 * setSongInfo builds the background, rotating-platter and still-overlay bitmaps and decodes the
 * strobe, stylus illuminator and speed LED images at their scaled sizes. draw stacks the base, the
 * matrix-rotated platter and the overlay. It then lights the strobe and illuminator according to
 * user settings and the speed LEDs according to play state and record speed, and the tonearm goes
 * last. hitTest adds strobe, illuminator, toggle and vinyl targets; the toggle has a hit area but
 * no image.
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

///<summary>
///Provides methods for drawing the SL-1200 MK2-style turntable.
///</summary>
public class Sl1200Mk2TurntablePainter extends TurntablePainterBase {
    /**
     * Layout-unit values that onLayout multiplies by scale. The strobe rectangle is both drawn and
     * hit-tested, while the strobe light rectangle is only drawn.
     */
    public final int strobeWidthBase = 285;
    public final int strobeHeightBase = 285;
    public final int strobeXBase = 0;
    public final int strobeYBase = 2540;
    public final int strobeLightWidthBase = 340;
    public final int strobeLightHeightBase = 346;
    public final int strobeLightXBase = 225;
    public final int strobeLightYBase = 2345;

    /**
     * The illuminator rectangle is drawn and hit-tested. It lies inside the larger illuminator
     * light rectangle, which is only drawn.
     */
    public final int illuminatorWidthBase = 268;
    public final int illuminatorHeightBase = 196;
    public final int illuminatorXBase = 2425;
    public final int illuminatorYBase = 3120;

    public final int illuminatorLightWidthBase = 735;
    public final int illuminatorLightHeightBase = 1185;
    public final int illuminatorLightXBase = 1805;
    public final int illuminatorLightYBase = 2015;
    /**
     * The toggle values feed hitTest only; no toggle image is loaded or drawn.
     */
    public final int toggleWidthBase = 428;
    public final int toggleHeightBase = 343;
    public final int toggleXBase = 20;
    public final int toggleYBase = 2955;
    /**
     * Both speed LEDs share one size, one image and one y position. Only x differs, and the 33 LED
     * is the further left of the two.
     */
    public final int ledWidthBase = 62;
    public final int ledHeightBase = 35;
    public final int rpm33LedXBase = 630;
    public final int rpm45LedXBase = 881;
    public final int ledYBase = 3230;

    /**
     * Pixel results from onLayout. Positions include centerX or centerY, so they match the touch
     * coordinates given to hitTest.
     */
    private int strobeWidth, strobeHeight, strobeX, strobeY;

    private int strobeLightWidth, strobeLightHeight, strobeLightX, strobeLightY;

    private int illuminatorWidth, illuminatorHeight, illuminatorX, illuminatorY;

    private int illuminatorLightWidth, illuminatorLightHeight, illuminatorLightX, illuminatorLightY;

    private int toggleWidth, toggleHeight, toggleX, toggleY;

    private int ledWidth, ledHeight, rpm33LedX, rpm45LedX, ledY;

    private Bitmap baseBitmap;
    private Bitmap foregroundBitmap;
    /// <summary>
    /// The bitmap data for the platter.
    /// </summary>
    private Bitmap platterBitmap;
    /**
     * These light images are drawn only when the matching light is on. When it is off, nothing is
     * drawn over that spot.
     */
    private Bitmap strobeOnBitmap;

    private Bitmap strobeLightBitmap;
    private Bitmap illuminatorOnBitmap;
    private Bitmap illuminatorLightBitmap;
    /**
     * One LED image is drawn at either speed position or at both.
     */
    private Bitmap ledOnBitmap;
    /// <summary>
    /// The rotation matrix used to rotate the platter.
    /// </summary>
    private Matrix rotationMatrix;


    // Keeps a scaled size at least one pixel.
    private int clampMinOne(int value) {
        // At scale 0.01, the LED height of 35 rounds to 0 and becomes 1. Only the LED sizes go
        // through this clamp.
        return value <= 0 ? 1 : value;
    }

    ///<summary>
    ///Draws the base graphics on a bitmap.
    ///</summary>
    private Bitmap buildBackground(Resources r) {
        // The static record image is offset by platterOffsetX and platterOffsetY because this
        // bitmap is drawn at (centerX, centerY) and the platter sits at that point plus the
        // offsets.
        Bitmap result = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(result);

        // Draw the base of the turntable
        CanvasUtils.drawResource(r, g, R.drawable.tt_sl1200mk2_background, new Rect(0, 0, baseWidth, baseHeight));

        // A resource id of -1 means the record has no static image.
        if (disc != null && disc.getStaticRes() != -1) {
            // Draw the record's image on the base, under the platter area.
            int labelOffset = (platterSize - labelDiameter) / 2;
            CanvasUtils.drawResource(r, g, disc.getStaticRes(),
                    new Rect(labelOffset + platterOffsetX, labelOffset + platterOffsetY,
                            labelOffset + labelDiameter + platterOffsetX, labelOffset + labelDiameter + platterOffsetY));
        }

        g.setBitmap(null);

        return result;
    }

    /**
     * Drawn in platter-local coordinates, because draw moves and rotates it with the matrix. The
     * layers go dots, then vinyl, then label artwork.
     */
    private Bitmap buildPlatter(Resources r) {
        Bitmap result = Bitmap.createBitmap(platterSize, platterSize, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(result);

        // Draw the base of the platter
        CanvasUtils.drawResource(r, g, R.drawable.tt_sl1200mk2_dots, new Rect(0, 0, platterSize, platterSize));

        if (disc != null && disc.getMovableRes() != -1) {
            int labelOffset = (platterSize - labelDiameter) / 2;
            // Draw the vinyl on the platter.
            if (disc.getColorway() == RecordColor.MultiColored) {
                // Multi-colored vinyl is decoded at full size and cropped to a circle first. Other
                // colorways are drawn from the resource into the same square, which is centered by
                // (platterSize - labelDiameter) / 2.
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
            // Copies the artwork that drawLabel last prepared. For example, platterSize 640 and
            // labelSize 240 give a 240-pixel square at offset 200.
            CanvasUtils.drawBitmap(g, labelPainter.getArtwork(),
                    new Rect(imageOffset, imageOffset, imageOffset + labelSize, imageOffset + labelSize));
        }

        g.setBitmap(null);

        return result;
    }

    /**
     * The still overlay above the platter. The shine goes first, then a label shadow only when
     * deck state exists, then the skin's shadow image on top of both.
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
        CanvasUtils.drawResource(r, g, R.drawable.tt_sl1200mk2_shadows, new Rect(0, 0, platterSize, platterSize));

        g.setBitmap(null);

        return result;
    }

    ///<summary>
    ///Recycles the bitmaps and releases the rotation matrix.
    ///</summary>
    private void recycleBitmaps() {
        // The fields keep referring to the recycled bitmaps and the matrix becomes null. Until
        // setSongInfo runs again, draw would fail on the matrix.
        CoverImageUtils.recycleBitmap(this.baseBitmap);
        CoverImageUtils.recycleBitmap(this.foregroundBitmap);
        CoverImageUtils.recycleBitmap(this.platterBitmap);
        CoverImageUtils.recycleBitmap(this.strobeOnBitmap);
        CoverImageUtils.recycleBitmap(this.strobeLightBitmap);
        CoverImageUtils.recycleBitmap(this.illuminatorOnBitmap);
        CoverImageUtils.recycleBitmap(this.illuminatorLightBitmap);
        CoverImageUtils.recycleBitmap(this.ledOnBitmap);

        if (rotationMatrix != null) {
            rotationMatrix.reset();
            rotationMatrix = null;
        }
    }


    /**
     * The base call advances the shared angle before the platter is placed. Needs setSongInfo to
     * have built every bitmap and the matrix.
     */
    @Override
    public synchronized void draw(Canvas g, long elapsedMilliseconds, boolean isPlaying, PlayState currentState,
                     float rotationStep, float angleTransform, FaderState fader) {
        super.draw(g, elapsedMilliseconds, isPlaying, currentState, rotationStep, angleTransform, fader);
        // Draw the base of the turntable.
        g.drawBitmap(baseBitmap, centerX, centerY, null);

        // Rotating before translating keeps the pivot at the platter center, (platterSize / 2,
        // platterSize / 2), and the translate then moves the platter to its screen spot.
        rotationMatrix.reset();
        rotationMatrix.postRotate(rotationAngle, platterSize / 2, platterSize / 2);
        rotationMatrix.postTranslate(centerX + platterOffsetX, centerY + platterOffsetY);

        // This re-enters the lock that draw already holds. The same lock guards the platter
        // replacement in setSongInfo and rebuild.
        synchronized (this) {
            // Draw the platter on the base.
            g.drawBitmap(platterBitmap, rotationMatrix, CoverImageUtils.getDefaultPaint());
        }

        // Draw the foreground on top of the platter.
        g.drawBitmap(foregroundBitmap, centerX + platterOffsetX, centerY + platterOffsetY, null);

        // When the strobe setting is on, the strobe and its separate glow are drawn together.
        if (UserSettings.getStrobingBacklight()) {
            // Only draw the strobing backlight if it is enabled
            g.drawBitmap(strobeOnBitmap, strobeX, strobeY, null);
            g.drawBitmap(strobeLightBitmap, strobeLightX, strobeLightY, null);
        }

        // The stylus backlight setting lights both the illuminator and its larger glow area.
        if (UserSettings.getStylusBacklight()) {
            g.drawBitmap(illuminatorOnBitmap, illuminatorX, illuminatorY, null);
            g.drawBitmap(illuminatorLightBitmap, illuminatorLightX, illuminatorLightY, null);
        }

        // LEDs light only in the Play state with a disc loaded. Rpm33 lights the 33 position and
        // Rpm45 the 45 position. Rpm78 matches both checks, so both LEDs light.
        if (currentState == PlayState.Play && disc != null) {
            if (disc.getSpeed() == Speed.Rpm33 || disc.getSpeed() == Speed.Rpm78) {
                g.drawBitmap(ledOnBitmap, rpm33LedX, ledY, null);
            }
            if (disc.getSpeed() == Speed.Rpm45 || disc.getSpeed() == Speed.Rpm78) {
                g.drawBitmap(ledOnBitmap, rpm45LedX, ledY, null);
            }
        }
        // Drawn last so it sits above every light. It is skipped once dispose has nulled the
        // painter.
        if (tonearmPainter != null) {
            tonearmPainter.draw(g, angleTransform, fader, disc);
        }
    }

    @Override
    public synchronized void setSongInfo(SongInfo songInfo) {
        // The song is stored first so drawLabel can use it, and the old bitmaps are recycled
        // before new ones replace them. The label artwork is drawn before buildPlatter copies it.
        // The sizes come from onLayout, so onLayout must run first or Bitmap.createBitmap throws
        // on zero sizes.
        super.setSongInfo(songInfo);
        Resources r = this.context.getResources();
        recycleBitmaps();
        // Prepare the label artwork
        drawLabel(r, disc, labelInfo, songInfo, this.scale, labelSize);

        // Load the tonearm images
        updateTonearm(R.drawable.tt_sl1200mk2_tonearm, R.drawable.tt_sl1200mk2_tonearm_foreground,
                R.drawable.tt_sl1200mk2_tonearm_lift_down, R.drawable.tt_sl1200mk2_tonearm_lift_sw,
                R.drawable.tt_sl1200mk2_tonearm_lift_up);
        // A new matrix replaces the one recycleBitmaps dropped, and draw reuses it for every
        // frame.
        this.rotationMatrix = new Matrix();
        this.baseBitmap = buildBackground(r);
        synchronized (this) {
            this.platterBitmap = buildPlatter(r);
        }

        this.foregroundBitmap = buildForeground(r);
        // Each light image is decoded at its onLayout size, so draw never scales it.
        this.strobeOnBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_sl1200mk2_strobe_on, strobeWidth,
                strobeHeight);
        this.strobeLightBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_sl1200mk2_strobe_light,
                strobeLightWidth, strobeLightHeight);
        this.illuminatorOnBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_sl1200mk2_illuminator_on,
                illuminatorWidth, illuminatorHeight);
        this.illuminatorLightBitmap = CoverImageUtils.decodeResourceScaled(r,
                R.drawable.tt_sl1200mk2_illuminator_light, illuminatorLightWidth, illuminatorLightHeight);
        this.ledOnBitmap = CoverImageUtils.decodeResourceScaled(r, R.drawable.tt_sl1200mk2_led_on, ledWidth, ledHeight);
    }

    /**
     * Sizes are round(base × scale), and positions add centerX or centerY. At scale 0.25,
     * illuminatorXBase 2425 gives round(606.25) = 606 plus centerX, and ledWidthBase 62 gives
     * round(15.5) = 16.
     */
    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        // Calculate the size of the components
        this.strobeWidth = (int) Math.round(strobeWidthBase * scale);
        strobeHeight = (int) Math.round(strobeHeightBase * scale);
        strobeX = (int) Math.round(strobeXBase * scale) + centerX;
        strobeY = (int) Math.round(strobeYBase * scale) + centerY;
        strobeLightWidth = (int) Math.round(strobeLightWidthBase * scale);
        strobeLightHeight = (int) Math.round(strobeLightHeightBase * scale);
        strobeLightX = (int) Math.round(strobeLightXBase * scale) + centerX;
        strobeLightY = (int) Math.round(strobeLightYBase * scale) + centerY;
        illuminatorWidth = (int) Math.round(illuminatorWidthBase * scale);
        illuminatorHeight = (int) Math.round(illuminatorHeightBase * scale);
        illuminatorX = (int) Math.round(illuminatorXBase * scale) + centerX;
        illuminatorY = (int) Math.round(illuminatorYBase * scale) + centerY;
        illuminatorLightWidth = (int) Math.round(illuminatorLightWidthBase * scale);
        illuminatorLightHeight = (int) Math.round(illuminatorLightHeightBase * scale);
        illuminatorLightX = (int) Math.round(illuminatorLightXBase * scale) + centerX;
        illuminatorLightY = (int) Math.round(illuminatorLightYBase * scale) + centerY;
        toggleWidth = (int) Math.round(toggleWidthBase * scale);
        toggleHeight = (int) Math.round(toggleHeightBase * scale);
        toggleX = (int) Math.round(toggleXBase * scale) + centerX;
        toggleY = (int) Math.round(toggleYBase * scale) + centerY;
        ledWidth = clampMinOne((int) Math.round(ledWidthBase * scale));
        ledHeight = clampMinOne((int) Math.round(ledHeightBase * scale));
        rpm33LedX = (int) Math.round(rpm33LedXBase * scale) + centerX;
        rpm45LedX = (int) Math.round(rpm45LedXBase * scale) + centerX;
        ledY = (int) Math.round(ledYBase * scale) + centerY;
    }

    @Override
    public TurntableHotspot hitTest(int x, int y) {
        TurntableHotspot hotspot = super.hitTest(x, y);
        // The skin's own targets are tested only when the base found nothing, and the first
        // rectangle that matches wins: strobe, then illuminator, then toggle.
        if (hotspot == TurntableHotspot.None) {
            if (HitTester.isInRect(strobeX, strobeY, strobeWidth, strobeHeight, x, y)) {
                // The user hit the strobing backlight light
                hotspot = TurntableHotspot.StrobingBacklight;
            } else if (HitTester.isInRect(illuminatorX, illuminatorY, illuminatorWidth, illuminatorHeight, x, y)) {
                // The user clicked the stylus backlight.
                hotspot = TurntableHotspot.StylusBacklight;
            } else if (HitTester.isInRect(toggleX, toggleY, toggleWidth, toggleHeight, x, y)) {
                // The user clicked the toggle button.
                hotspot = TurntableHotspot.ToggleButton;
            }
        }

        // The vinyl circle has radius labelDiameter / 2 around the platter center. The base tested
        // the label circle earlier, so a touch inside both reports Label.
        if (hotspot == TurntableHotspot.None &&
                HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelDiameter / 2, x, y)) {
            // The user clicked the vinyl
            hotspot = TurntableHotspot.Vinyl;
        }

        return hotspot;
    }

    @Override
    public void rebuild() {
        // The new platter is built before the old one is recycled and swapped. Because this holds
        // the same lock as draw, a frame never sees a recycled or half-built platter.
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
