/*
 * Holds the geometry, shared state and common behavior that skin painters build on. load stores
 * the context, layout, record and deck state and creates the label and tonearm painters. onLayout
 * calls setSize to fit the skin into the view, then works out the pixel geometry that subclasses
 * draw with. draw only advances the platter angle. hitTest, getPlatterAngle and getTonearmPosition
 * map touches onto parts of the turntable. run calls the rebuild hook and then refreshes the
 * listener, and dispose releases both painters.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TonearmPainter;
import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TurntableLayout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.utils.HitTester;
import com.Cyderel.DJMixer.adapters2.Refreshable;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class TurntablePainterBase
        implements com.Cyderel.DJMixer.Views.Turntable.Skins.TurntableSkin, com.Cyderel.DJMixer.adapters2.ImageReadyListener {
    /**
     * Static, so every painter instance reads and advances this same angle.
     */
    protected static float rotationAngle = 0;

    protected TonearmPainter tonearmPainter;
    protected com.Cyderel.DJMixer.Views.Turntable.Skins.ArtworkRenderer labelPainter;
    protected TurntableLayout layoutInfo;

    private TurntableModel turntableInfo;
    protected RecordState disc;
    protected DeckState labelInfo;
    protected SongInfo songInfo;
    protected Context context;
    private Refreshable readyListener;

    protected double scale;
    protected int scaledWidth;
    protected int scaledHeight;

    protected int baseWidth;
    protected int baseHeight;
    protected int centerX;
    protected int centerY;
    protected int platterSize;
    protected int platterOffsetX;
    protected int platterOffsetY;

    /**
     * The platter center, measured from (centerX, centerY), so a screen point is centerX + pivotX.
     */
    protected int pivotX;
    protected int pivotY;
    /**
     * labelDiameter comes from the layout. labelSize comes from the tonearm layout's record radius
     * and stays 0 until onLayout runs with a tonearm painter.
     */
    protected int labelDiameter;
    protected int labelSize;

    /// <summary>
    /// Returns the angle in degrees of the first point around the second point.
    /// </summary>
    public float degreesBetween(int x1, int y1, int x2, int y2) {
        // Add PI because we want the angle on the other side of the circle
        return (float) Math.toDegrees((Math.atan2(x1 - x2, y1 - y2)) + Math.PI);
    }

    @Override
    public void run() {
        // rebuild finishes before the listener is refreshed, so the refresh sees the new platter.
        // Any exception is logged and not passed on.
        try {
            rebuild();
            if (readyListener != null) {
                readyListener.refresh();
            }
        } catch (Exception ex) {
            AppLog.logException("TurntablePainterBase", ex);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Without a layout the method returns early and the earlier values remain.
        if (layoutInfo == null) {
            return;
        }
        // Fits by width first, then by height if the skin is too tall. For a 4000×3000 skin in
        // 800×500, the width gives scale 0.2 and height 600, which is over 500. The height fit
        // then gives scale 500/3000 ≈ 0.1667 and width 667.
        int availableWidth = width;
        this.scaledWidth = availableWidth;
        this.scale = (double) scaledWidth / layoutInfo.getSkinWidth();
        this.scaledHeight = (int) Math.round(layoutInfo.getSkinHeight() * scale);
        int availableHeight = height;

        if (scaledHeight > availableHeight) {
            scaledHeight = availableHeight;
            scale = (double) scaledHeight / layoutInfo.getSkinHeight();
            scaledWidth = (int) Math.round(layoutInfo.getSkinWidth() * scale);
        }

        baseWidth = (int) Math.round(layoutInfo.getPlatterWidth() * scale);
        baseHeight = (int) Math.round(layoutInfo.getPlatterHeight() * scale);
    }

    protected void updateTonearm(int baseDrawableId, int foregroundDrawableId, int liftDownDrawableId,
                                 int liftSwDrawableId, int liftUpDrawableId) {
        // With no tonearm painter, such as after dispose, no images load.
        if (tonearmPainter == null) {
            return;
        }
        tonearmPainter.loadImages(context, baseDrawableId, foregroundDrawableId, liftDownDrawableId, liftSwDrawableId,
                liftUpDrawableId);
    }

    @Override
    public void load(Context context, TurntableLayout layoutInfo, TurntableModel turntableInfo,
                     RecordState disc, DeckState labelInfo) {
        this.context = context;
        this.turntableInfo = turntableInfo;
        this.disc = disc;
        this.labelInfo = labelInfo;

        this.layoutInfo = layoutInfo;
        // Each load makes new label and tonearm painters and registers this object as the image
        // listener.
        labelPainter = new com.Cyderel.DJMixer.Views.Turntable.Skins.ArtworkRenderer();
        tonearmPainter = new TonearmPainter(layoutInfo);
        CoverImageUtils.setImageListener(this);
    }

    protected void drawLabel(Resources r, RecordState disc, DeckState labelInfo, SongInfo songInfo,
                             double scale, int labelSize) {
        // Without a label painter or a disc, the earlier artwork stays.
        if (labelPainter == null) {
            return;
        }
        if (disc == null) {
            return;
        }
        double desiredScale = scale;
        // A 7-inch single has its scale multiplied by this factor, so scale 0.2 becomes about
        // 0.168.
        if (disc.getSize() == RecordSize.Single7) {
            // Slightly reduce the size of the label if we are drawing a single
            desiredScale *= 0.8415841584158416;
        }
        labelPainter.update(r, labelSize, desiredScale, labelInfo, songInfo);
    }

    @Override
    public void draw(Canvas g, long elapsedMilliseconds, boolean isPlaying, PlayState currentState,
                     float rotationStep, float angleOffset, FaderState fader) {
        // Wraps the angle once per call. For example, 355 + 10 = 365 becomes 5, and -355 - 10 =
        // -365 becomes -5.
        rotationAngle += rotationStep;

        if (rotationAngle >= 360) {
            rotationAngle -= 360;
        }

        if (rotationAngle <= -360) {
            rotationAngle += 360;
        }
    }

    @Override
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    @Override
    public void setListener(Refreshable listener) {
        this.readyListener = listener;
    }

    @Override
    public float getUpscale() {
        // Returns how much larger the base is than the background resource, on the larger of the
        // two axes. A base of 800×600 over a 400×400 resource gives max(2.0, 1.5) = 2.0. Missing
        // data or an empty resource returns 1.0.
        if (layoutInfo == null) {
            return 1.0f;
        }
        if (layoutInfo.getBackgroundResId() == -1) {
            return 1.0f;
        }

        Rect bounds = CoverImageUtils.getResourceBounds(context.getResources(), layoutInfo.getBackgroundResId());
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return 1.0f;
        }

        float fromWidth = ((float) baseWidth) / bounds.width();
        float fromHeight = ((float) baseHeight) / bounds.height();
        return Math.max(fromWidth, fromHeight);
    }

    @Override
    public void onLayout(int width, int height) {
        setSize(width, height);
        if (layoutInfo == null) {
            return;
        }
        // Spare space is split evenly so the skin is centered. A view 800 wide with scaledWidth
        // 667 adds (800 - 667) / 2 = 66 to centerX.
        centerX = (int) Math.round(layoutInfo.getPlatterOffsetX() * scale);
        centerY = (int) Math.round(layoutInfo.getPlatterOffsetY() * scale);
        if (scaledWidth < width) {
            centerX += (width - scaledWidth) / 2;
        }
        if (scaledHeight < height) {
            centerY += (height - scaledHeight) / 2;
        }

        platterSize = (int) Math.round(layoutInfo.getPlatterSize() * scale);
        platterOffsetX = (int) Math.round(layoutInfo.getPlatterX() * scale);
        platterOffsetY = (int) Math.round(layoutInfo.getPlatterY() * scale);

        // The pivot is computed from unrounded values, so it can differ by one pixel from
        // platterOffsetX + platterSize / 2.
        pivotX = (int) Math.round((layoutInfo.getPlatterX()) * scale + (layoutInfo.getPlatterSize()) * scale / 2);
        pivotY = (int) Math.round((layoutInfo.getPlatterY()) * scale + (layoutInfo.getPlatterSize()) * scale / 2);

        labelDiameter = (int) Math.round(layoutInfo.getLabelDiameter() * scale);
        // labelSize and the tonearm layout are updated only when a tonearm painter exists, and
        // both depend on the current disc.
        if (tonearmPainter != null) {
            labelSize = (int) Math.round(tonearmPainter.getLayout().getRecordRadius(disc) * scale);
            tonearmPainter.updateLayout(scale, centerX, centerY, disc);
        }
    }

    @Override
    public TurntableHotspot hitTest(int x, int y) {
        // The tonearm base wins first, then the label circle. The headshell is tested only for a
        // touch to the right of and below the platter center.
        TurntableHotspot hotspot = TurntableHotspot.None;
        if (tonearmPainter != null && tonearmPainter.isOverBase(x, y)) {
            hotspot = TurntableHotspot.TonearmBase;
        } else if (HitTester.isInCircle(centerX + pivotX, centerY + pivotY, labelSize / 2, x, y)) {
            hotspot = TurntableHotspot.Label;
        } else if (x > centerX + pivotX && y > centerY + pivotY && tonearmPainter != null
                && tonearmPainter.isOverHeadshell(x, y)) {
            hotspot = TurntableHotspot.TonearmHeadshell;
        }
        return hotspot;
    }

    /**
     * An empty hook that subclasses override to redraw the label and platter; run calls it.
     */
    public void rebuild() {
    }

    @Override
    public float getTonearmPosition(int x, int y) {
        // Returns 0 when no tonearm painter exists.
        if (tonearmPainter != null) {
            return tonearmPainter.getTonearmPosition(x, y, disc);
        }
        return 0;
    }

    @Override
    public float getPlatterAngle(int x, int y) {
        // degreesBetween passes dx to atan2 as its y argument and dy as its x argument, then adds
        // π, so the result runs from 0 to 360. A touch straight below the center gives 180, to the
        // right 270, to the left 90, and straight above 360.
        return degreesBetween(x, y, centerX + pivotX, centerY + pivotY);
    }

    @Override
    public void dispose() {
        // Unregisters this object as the image listener and nulls both painters, so later calls to
        // drawLabel, updateTonearm and the tonearm-based hit tests skip them.
        CoverImageUtils.setImageListener(null);
        if (labelPainter != null) {
            labelPainter.dispose();
            labelPainter = null;
        }
        if (tonearmPainter != null) {
            tonearmPainter.release();
            tonearmPainter = null;
        }
    }
}
