/*
 * Custom view that draws an interactive turntable deck through a TurntableSkin and turns touches
 * on its parts into player commands. Changing the song, turntable, record, label, zoom or size
 * clears bitmapReady; the next onDraw then rebuilds the skin for the turntable model, sizes it for
 * the zoom level and allocates an offscreen bitmap. Each frame the skin draws into that bitmap
 * using disc angle and arm values from the inherited driver, and the bitmap is copied to the
 * canvas, scaled and offset. Touches are mapped back into bitmap pixels with the same offsetX,
 * offsetY and scale before hit-testing, so drawing and input stay aligned.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.SongInfo;
import com.Cyderel.DJMixer.MediaPlayer.states.TrackState;
import com.Cyderel.DJMixer.Views.Turntable.Skins.TurntableSkin;
import com.Cyderel.DJMixer.adapters2.Refreshable;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.library.PlayerCommands;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.model.AutoMode;
import com.Cyderel.DJMixer.model.DragTarget;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.model.ZoomLevel;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.state.TurntableState;
import com.Cyderel.DJMixer.util.CoverImageUtils;

public class TurntableView extends TurntableViewBase implements Refreshable {
    /**
     * False whenever the skin, bitmap and layout must be rebuilt on the next onDraw; set true only
     * at the end of a rebuild.
     */
    private boolean bitmapReady;
    private Bitmap bitmap;
    /**
     * Platter angle under the finger at the previous disc-drag event, from the skin's
     * getPlatterAngle.
     */
    private float lastAngle;
    private int measuredHeight;
    private int measuredWidth;
    private int scaledHeight;
    private int scaledWidth;
    /**
     * Signed platter angle change from the last move, wrapped to -180..180 and passed to
     * driver.computeVelocity on each frame.
     */
    private float spinDelta;
    /**
     * Ratio of screen pixels to bitmap pixels, never below 1 after a rebuild; reset to 1 on each
     * measure.
     */
    private float scale;
    /**
     * Passed unchanged to the skin's draw; it is 0 from construction and this class never changes
     * it.
     */
    private long timeOffset;
    /**
     * Arm position as a fraction of the track, from the skin's getTonearmPosition during a
     * headshell drag; it feeds driver.computePitch.
     */
    private float tonearmPosition;
    private float zoomFactor;
    /**
     * Drag in progress: set on ACTION_DOWN, kept through moves, and reset to None by any other
     * action.
     */
    private DragTarget dragState = DragTarget.None;
    protected RecordState vinylDiscInfo;
    protected DeckState vinylLabelInfo;
    private ScratchSoundPlayer scratchPlayer;
    private SongInfo songInfo;
    /**
     * Service state saved when a disc drag starts, used on release to decide between resuming
     * playback and restarting the motor.
     */
    private com.Cyderel.DJMixer.MediaPlayer.states.TrackState playbackStatus = TrackState.Paused;
    private TurntableState turntableInfo;
    private ZoomLevel zoomLevel;
    /**
     * Pixel shift of the zoomed image inside the view, applied when drawing and subtracted from
     * touch coordinates.
     */
    private int offsetX;
    private int offsetY;
    private TurntableSkin renderer;
    public final int designWidth = 4300;
    public final int designHeight = 3400;
    /**
     * Reused for every scaled draw and reset before each use.
     */
    private Matrix transformMatrix;

    public TurntableView(Context context) {
        super(context);
        bitmapReady = false;
        transformMatrix = new Matrix();
        zoomLevel = ZoomLevel.Normal;
        timeOffset = 0;
        createScratchPlayer();
    }

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapReady = false;
        transformMatrix = new Matrix();
        zoomLevel = ZoomLevel.Normal;
        timeOffset = 0;
        createScratchPlayer();
    }

    public TurntableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bitmapReady = false;
        transformMatrix = new Matrix();
        zoomLevel = ZoomLevel.Normal;
        timeOffset = 0;
        createScratchPlayer();
    }

    private void createScratchPlayer() {
        if (!isInEditMode()) {
            // Skipped in the layout editor, so scratchPlayer may be null; every use checks for that.
            this.scratchPlayer = new ScratchSoundPlayer();
        }
    }

    /**
     * Runs before each rebuild and on dispose; the skin's listener is cleared first so it stops
     * calling back into this view.
     */
    private void releaseRenderer() {
        if(this.renderer != null) {
            this.renderer.setListener(null);
            this.renderer.dispose();
        }

        CoverImageUtils.recycleBitmap(this.bitmap);
    }

    /**
     * Exceptions from the redraw request are logged and not passed to the caller.
     */
    @Override
    public void refresh() {
        try {
            super.requestRedraw();
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    @Override
    public void dispose() {
        super.dispose();

        try {
            this.releaseRenderer();
            if(this.scratchPlayer != null) {
                this.scratchPlayer.dispose();
            }

            // Clearing the flag makes a later onDraw build a fresh skin and bitmap if the view is
            // drawn again.
            this.bitmapReady = false;
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    public SongInfo getSongInfo() {
        return this.songInfo;
    }

    public TurntableState getTurntableInfo() {
        return this.turntableInfo;
    }

    public RecordState getVinylDiscInfo() {
        return this.vinylDiscInfo;
    }

    public DeckState getVinylLabelInfo() {
        return this.vinylLabelInfo;
    }

    public ZoomLevel getZoomLevel() {
        return this.zoomLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if(!this.bitmapReady && this.turntableInfo != null) {
                this.releaseRenderer();
                // Speed falls back to Rpm33 when no record is set; the driver gets it together
                // with the turntable's pitch.
                Speed defaultSpeed = Speed.Rpm33;
                if(this.vinylDiscInfo != null) {
                    defaultSpeed = vinylDiscInfo.getSpeed();
                }

                driver.configureSpeed(defaultSpeed, this.turntableInfo.getPitch());
                // The skin is chosen by the turntable's model and gets both the record and the
                // label state.
                this.renderer = TurntableFactory.create(this.getContext(), this.turntableInfo.getModel(), this.vinylDiscInfo, this.vinylLabelInfo);
                this.renderer.setListener(this);
                this.zoomFactor = ZoomScale.getZoomFactor(zoomLevel);
                this.scaledWidth = (int)(measuredWidth * this.zoomFactor);
                this.scaledHeight = (int)(measuredHeight * this.zoomFactor);
                this.renderer.setSize(scaledWidth, this.scaledHeight);
                // Scale is never below 1, so the bitmap is never larger than the zoomed size; a
                // skin upscale of 2 halves each dimension and draws it back scaled up 2x.
                this.scale = Math.max(this.renderer.getUpscale(), 1.0F);
                // Offsets come from the size difference times a per-zoom fraction, e.g. width 1000
                // and zoom factor 1.5 give scaledWidth 1500, and a fraction of 0.5 would give
                // offsetX −250.
                this.offsetX = (int)((measuredWidth - scaledWidth) * ZoomScale.getZoomOffset(zoomLevel));
                this.offsetY = (int)((measuredHeight - scaledHeight) * ZoomScale.getZoomRatio(zoomLevel));
                // onLayout and createBitmap use the same divided size, so the skin's coordinates
                // match bitmap pixels.
                this.renderer.onLayout((int)(scaledWidth / this.scale), (int)(scaledHeight / this.scale));
                this.renderer.setSongInfo(this.songInfo);
                this.bitmap = Bitmap.createBitmap((int)(scaledWidth / this.scale), (int)(scaledHeight / this.scale), Bitmap.Config.ARGB_8888);
                this.bitmapReady = true;
            }

            // A temporary canvas wraps the cached bitmap for this frame, and clearing it to
            // transparent removes the previous frame.
            Canvas cachedBitmap = new Canvas(bitmap);
            cachedBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Disc angle comes from the spin delta; arm pitch from reel state, position, length
            // and tonearm; arm height from reel state.
            float diskAngle = this.driver.computeVelocity(this.spinDelta);
            float playbackPosition = this.driver.computePitch(this.getReelState(), this.getCurrentPosition(), this.getMaxTimeLength(), this.tonearmPosition);
            FaderState armHeight = this.driver.getDirection(this.getReelState());
            this.renderer.draw(cachedBitmap, this.timeOffset, this.getIsEnabled(), reelState, diskAngle, playbackPosition, armHeight);
            // Fast path is used only at scale 1 and this view's normal zoom; otherwise the matrix
            // scales first, then translates.
            if(scale == 1.0D && zoomLevel == ZoomLevel.Normal) {
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            } else {
                transformMatrix.reset();
                // Because the translate is applied after the scale, offsetX and offsetY are in
                // view pixels and are not scaled.
                this.transformMatrix.postScale(scale, scale);
                this.transformMatrix.postTranslate(offsetX, offsetY);
                canvas.drawBitmap(bitmap, transformMatrix, CoverImageUtils.getDefaultPaint());
            }

            cachedBitmap.setBitmap(null);
            // Each frame cuts the spin delta to a third, so a flick fades out: 30, then 10, then
            // about 3.3.
            this.spinDelta /= 3.0F;
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every measure pass resets scale and marks a rebuild, so the bitmap is reallocated even
        // when the size hasn't changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            this.measuredWidth = this.getMeasuredWidth();
            this.measuredHeight = this.getMeasuredHeight();
            super.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
            this.scale = 1.0F;
            this.bitmapReady = false;
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.renderer != null) {
                int action = event.getAction();
                TurntableHotspot hotspot;
                // Reverses the draw transform to reach bitmap pixels, e.g. offsetX −250, scale 2
                // and x 150 give (150+250)/2 = 200.
                int touchX = (int)((event.getX() - this.offsetX) / this.scale);
                int touchY = (int)((event.getY() - this.offsetY) / this.scale);

                hotspot = this.renderer.hitTest(touchX, touchY);
                // With scratching off in user settings, the vinyl counts as empty space.
                if (hotspot == TurntableHotspot.Vinyl && !UserSettings.getScratching()) {
                    hotspot = TurntableHotspot.None;
                }

                // Disable Swiping the TurnTable View
                if(!(hotspot == TurntableHotspot.None)) {
                    // Touches on empty parts still reach the pager, so swiping works there.
                    if(LibraryIndex.getMainActivity() != null) {
                        ViewPager vPager = LibraryIndex.getMainActivity().getPager();
                        if (vPager != null) {
                            vPager.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                switch(action) {
                    // Label and tonearm base open options pages 1 and 2 and switch the main
                    // activity to page 0; the backlight hotspots toggle their setting and redraw;
                    // the toggle button flips the speed controller's play state and sends
                    // TOGGLE_PLAYBACK.
                    case MotionEvent.ACTION_DOWN:
                        if(hotspot == TurntableHotspot.Label) {
                            if(LibraryIndex.getOptionsPanel() != null) {
                                LibraryIndex.getOptionsPanel().selectPage(1);
                            }

                            if(LibraryIndex.getMainActivity() != null) {
                                LibraryIndex.getMainActivity().setPage(0);
                            }
                        } else if(hotspot == TurntableHotspot.TonearmBase) {
                            if(LibraryIndex.getOptionsPanel() != null) {
                                LibraryIndex.getOptionsPanel().selectPage(2);
                            }

                            if(LibraryIndex.getMainActivity() != null) {
                                LibraryIndex.getMainActivity().setPage(0);
                            }
                        } else if(hotspot == TurntableHotspot.StrobingBacklight) {
                            UserSettings.setStrobingBacklight(!UserSettings.getStrobingBacklight());
                            this.requestRedraw();
                        } else if(hotspot == TurntableHotspot.StylusBacklight) {
                            UserSettings.setStylusBacklight(!UserSettings.getStylusBacklight());
                            this.requestRedraw();
                        } else if(hotspot == TurntableHotspot.ToggleButton) {
                            this.driver.getSpeedController().setPlayState(this.getReelState() == PlayState.Play ? PlayState.Stop : PlayState.Play);
                            PlayerCommands.sendAction("com.Cyderel.DJMixer.TOGGLE_PLAYBACK");
                        } else if(hotspot == TurntableHotspot.TonearmHeadshell) {
                            // Grabbing the headshell starts an arm drag in manual pitch mode; the
                            // arm position is read only when the track length is known.
                            this.dragState = DragTarget.TonarmDragging;
                            if(this.renderer != null && this.getMaxTimeLength() > 0L) {
                                this.tonearmPosition = this.renderer.getTonearmPosition(touchX, touchY);
                            }

                            this.driver.setPitchMode(AutoMode.Manual);
                            this.driver.getSpeedController().setFaderDirection(FaderState.Up);
                        } else if(hotspot == TurntableHotspot.Vinyl) {
                            // Grabbing the vinyl starts a scratch: the motor goes manual, the
                            // service state is saved, and if a track is playing it pauses silently
                            // and the motor stops so the disc follows the finger.
                            this.dragState = DragTarget.DiscDragging;
                            this.lastAngle = this.renderer.getPlatterAngle(touchX, touchY);
                            this.driver.setMotorMode(AutoMode.Manual);
                            this.playbackStatus = ServiceEvents.getServiceState();
                            if(this.playbackStatus == TrackState.Playing) {
                                PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE_SILENT");
                                this.driver.setMotorRunning(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(this.dragState == DragTarget.TonarmDragging) {
                            if(this.renderer != null && this.getMaxTimeLength() > 0L) {
                                this.tonearmPosition = this.renderer.getTonearmPosition(touchX, touchY);
                                // Positions outside 0 to 0.9 don't seek; when the reel is not
                                // playing, a redraw is still requested.
                                if(!(this.tonearmPosition >= 0.0F && this.tonearmPosition < 0.9F)) {
                                    if(this.getReelState() != PlayState.Play) {
                                        super.requestRedraw();
                                    }
                                    break;
                                }

                                // The position is a fraction of track length, e.g. 0.5 on a 200000ms
                                // track seeks to 100000.
                                PlayerCommands.seekTo((int)(tonearmPosition * this.getMaxTimeLength()));
                            }
                        } else if(this.dragState == DragTarget.DiscDragging && this.renderer != null && this.getMaxTimeLength() > 0L) {
                            float newAngle = this.renderer.getPlatterAngle(touchX, touchY);
                            // E.g. last angle 10 and new angle 350 give −340, which wraps to 20.
                            this.spinDelta = this.lastAngle - newAngle;
                            // A move across the zero angle wraps by a full turn: back to -180..180.
                            if(this.spinDelta > 180.0F) {
                                this.spinDelta -= 360.0F;
                            } else if(this.spinDelta < -180.0F) {
                                this.spinDelta += 360.0F;
                            }
                            this.lastAngle = newAngle;
                            this.requestRedraw();
                            // Scratch sound follows the drag direction only while the reel state
                            // is Play.
                            if(this.scratchPlayer != null && this.reelState == PlayState.Play) {
                                this.scratchPlayer.setDirection(this.spinDelta);
                            }
                        }
                        break;
                    default:
                        // Any action other than down or move, such as up or cancel, ends the drag
                        // here.
                        if(this.dragState == DragTarget.TonarmDragging) {
                            this.driver.setPitchMode(AutoMode.Auto);
                            if(this.renderer != null) {
                                if(this.getMaxTimeLength() > 0L) {
                                    this.driver.getSpeedController().setFaderDirection(FaderState.Up);
                                    float endPosition = this.renderer.getTonearmPosition(touchX, touchY);
                                    // A release below −0.6 while playing stops the reel and sends
                                    // PAUSE; the position stays negative, so nothing is sought.
                                    // Any other negative position clamps to 0, which seeks to the
                                    // start.
                                    if(endPosition < -0.6D && ServiceEvents.getServiceState() == TrackState.Playing) {
                                        this.reelState = PlayState.Stop;
                                        PlayerCommands.sendAction("com.Cyderel.DJMixer.PAUSE");
                                    } else if(endPosition < 0.0F) {
                                        endPosition = 0.0F;
                                    }

                                    // A drop onto the record seeks there, then lowers the fader if
                                    // already playing, or otherwise starts the speed controller
                                    // and sends PLAY.
                                    if(endPosition >= 0.0F && endPosition <= 1.0F) {
                                        PlayerCommands.seekTo((int)(endPosition * this.getMaxTimeLength()));
                                        if(ServiceEvents.getServiceState() == TrackState.Playing) {
                                            this.driver.getSpeedController().setFaderDirection(FaderState.Down);
                                        } else {
                                            this.driver.getSpeedController().setPlayState(PlayState.Play);
                                            this.reelState = PlayState.Play;
                                            PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
                                        }
                                    }
                                }
                            }
                        } else if(this.dragState == DragTarget.DiscDragging) {
                            // Ending a scratch returns the motor to auto and stops the scratch
                            // sound, then sends PLAY if the track was playing when grabbed, or
                            // else restarts the motor.
                            this.driver.setMotorMode(AutoMode.Auto);
                            if(this.scratchPlayer != null) {
                                this.scratchPlayer.stopScratch();
                            }

                            if(this.playbackStatus == TrackState.Playing) {
                                this.reelState = PlayState.Play;
                                PlayerCommands.sendAction("com.Cyderel.DJMixer.PLAY");
                            } else {
                                this.driver.setMotorRunning(true);
                            }
                        }

                        this.dragState = DragTarget.None;
                }
            }
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

        // Every event is still passed to the base class, and its result is returned.
        return super.onTouchEvent(event);
    }

    /**
     * Each setter stores its value and clears bitmapReady, so the next onDraw rebuilds the skin
     * with it.
     */
    public void setSongInfo(SongInfo songInfo) {
        try {
            this.songInfo = songInfo;
            this.bitmapReady = false;
            this.requestRedraw();
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    public void setTurntableInfo(TurntableState turntableInfo) {
        this.turntableInfo = turntableInfo;
        this.bitmapReady = false;
        super.requestRedraw();
    }

    public void setVinylDiscInfo(RecordState vinylDiscInfo) {
        try {
            this.vinylDiscInfo = vinylDiscInfo;
            this.bitmapReady = false;
            this.requestRedraw();
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }

    }

    public void setVinylLabelInfo(DeckState vinylLabelInfo) {
        try {
            this.vinylLabelInfo = vinylLabelInfo;
            this.bitmapReady = false;
            this.requestRedraw();
        } catch (Exception e) {
            AppLog.logException("TurntableView", e);
        }
    }

    /**
     * A new zoom level changes the zoom factor, bitmap size and offsets at the next rebuild.
     */
    public void setZoomLevel(ZoomLevel level) {
        this.zoomLevel = level;
        this.bitmapReady = false;
        this.requestRedraw();
    }
}
