/*
 * Tests the turntable view parts without a running player. They cover skins that TurntableFactory
 * builds from PresetFactory presets and their hit tests, TonearmPainter's angle geometry, and
 * TurntableDriver's velocity, pitch and effect list. Several checks read static TurntableState
 * fields (velocity, pitch, faderDirection). The last test draws real views into bitmaps in native
 * graphics mode and compares pixels.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Views.VerticalTextView;
import com.Cyderel.DJMixer.Views.Turntable.Skins.TurntableSkin;
import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TonearmPainter;
import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TurntableLayout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Palmer25Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Pdx3kLayout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Psx2Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Qla95Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.Sl1200Mk2Layout;
import com.Cyderel.DJMixer.Views.Turntable.Skins.layouts.TtxUsbLayout;
import com.Cyderel.DJMixer.Views.Turntable.transition.Accelerate;
import com.Cyderel.DJMixer.Views.Turntable.transition.Decelerate;
import com.Cyderel.DJMixer.Views.Turntable.transition.TurntableState;
import com.Cyderel.DJMixer.model.AutoMode;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.model.TurntableHotspot;
import com.Cyderel.DJMixer.model.TurntableModel;
import com.Cyderel.DJMixer.model.ZoomLevel;
import com.Cyderel.DJMixer.playback.PresetFactory;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.util.FrameRates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.EnumMap;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TurntableDriver newDriver() {
        // Each call builds a fresh TurntableViewBase and uses only its driver field.
        return new TurntableViewBase(context).driver;
    }

    @Test
    public void eachModelDrawsFromItsPresetWithTheRecordOnThePlatter() {
        // One layout per model. Each preset removes its model's entry, so entries left at the end
        // are models with no preset. A preset whose model is not listed makes layout null and
        // fails at its first use.
        EnumMap<TurntableModel, TurntableLayout> layouts = new EnumMap<>(TurntableModel.class);
        layouts.put(TurntableModel.SonyPSX2, new Psx2Layout());
        layouts.put(TurntableModel.TechnicsSL1200MK2, new Sl1200Mk2Layout());
        layouts.put(TurntableModel.NumarkTTXUSB, new TtxUsbLayout());
        layouts.put(TurntableModel.Palmer25, new Palmer25Layout());
        layouts.put(TurntableModel.VictorQLA95, new Qla95Layout());
        layouts.put(TurntableModel.VestaxPDX3000, new Pdx3kLayout());
        // The first disc preset and the second label preset are shared by every skin.
        RecordState record = (RecordState) PresetFactory.createDiscs(context).get(0);
        DeckState label = (DeckState) PresetFactory.createLabels(context).get(1);
        ArrayList presets = PresetFactory.createTurntables(context);

        for (Object o : presets) {
            TurntableModel model = ((com.Cyderel.DJMixer.state.TurntableState) o).getModel();
            TurntableLayout layout = layouts.remove(model);
            // A fifth of the skin size, so the scale is exactly 0.2 and nothing is centred.
            int w = layout.getSkinWidth() / 5, h = layout.getSkinHeight() / 5;
            TurntableSkin skin = TurntableFactory.create(context, model, record, label);
            skin.onLayout(w, h);
            // No song info is set, so the draw must work without one.
            skin.setSongInfo(null);
            skin.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)), 0, true, PlayState.Play, 1f, 0.5f, FaderState.Down);

            // The scaled platter offset and the scaled platter centre are rounded separately and
            // then added. For example, offset 50, platter x 100 and size 500 give round(10) +
            // round(70) = 80.
            int cx = (int) Math.round(layout.getPlatterOffsetX() * 0.2) + (int) Math.round((layout.getPlatterX() + layout.getPlatterSize() / 2.0) * 0.2);
            int cy = (int) Math.round(layout.getPlatterOffsetY() * 0.2) + (int) Math.round((layout.getPlatterY() + layout.getPlatterSize() / 2.0) * 0.2);
            // A horizontal distance of 0.4 label diameters, at scale 0.2, that the skin is
            // expected to report as vinyl.
            int onVinyl = (int) (layout.getLabelDiameter() * 0.2 * 0.4);
            assertEquals(model.name(), TurntableHotspot.Label, skin.hitTest(cx, cy));
            assertEquals(model.name(), TurntableHotspot.Vinyl, skin.hitTest(cx - onVinyl, cy));
            // Each skin is disposed before the next is built.
            skin.dispose();
        }
        // Lists any models that no preset covered.
        assertTrue("a model without a preset: " + layouts.keySet(), layouts.isEmpty());
    }

    @Test
    public void tonearmFollowsTheTrackAndADragGivesTheSeekPositionForEachRecordSize() {
        // Scale 1.0 and origin (0, 0), so the hit points below are in raw skin pixels.
        TonearmPainter arm = new TonearmPainter(new Sl1200Mk2Layout());
        RecordState record = new RecordState();
        record.setSize(RecordSize.LP12);
        arm.updateLayout(1.0, 0, 0, record);
        arm.loadImages(context, R.drawable.tt_sl1200mk2_tonearm, R.drawable.tt_sl1200mk2_tonearm_foreground,
                R.drawable.tt_sl1200mk2_tonearm_lift_down, R.drawable.tt_sl1200mk2_tonearm_lift_sw, R.drawable.tt_sl1200mk2_tonearm_lift_up);
        TurntableDriver driver = newDriver();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        // The last minute of a four-minute track puts the arm at the LP's end angle (45.5).
        float ratio = driver.computePitch(PlayState.Play, 240000, 240000, 0f);
        arm.draw(canvas, ratio, FaderState.Down, record);
        // Points 2100 px from (3645, 788) along the arm direction. At 49.5° the point must be over
        // the headshell; at 28.2° it must not.
        assertTrue(arm.isOverHeadshell(3645 - (int) (2100 * Math.sin(Math.toRadians(49.5))), 788 + (int) (2100 * Math.cos(Math.toRadians(49.5)))));
        assertFalse(arm.isOverHeadshell(3645 - (int) (2100 * Math.sin(Math.toRadians(28.2))), 788 + (int) (2100 * Math.cos(Math.toRadians(28.2)))));
        // A stopped deck returns -1, which the arm reads as its rest position.
        assertEquals("a stopped deck rests its arm", -1f, driver.computePitch(PlayState.Stop, 1000, 240000, 0f), 0f);

        // A touch a quarter of the way from each size's start to end angle seeks to a quarter.
        Object[][] sizes = { { RecordSize.LP12, 24.2, 45.5 }, { RecordSize.EP10, 30.0, 45.5 }, { RecordSize.Single7, 39.2, 48.0 } };
        for (Object[] size : sizes) {
            record.setSize((RecordSize) size[0]);
            arm.updateLayout(0.5, 10, 20, record);
            // For LP12: 24.2 + 0.25 × (45.5 − 24.2) = 29.525°.
            double angle = Math.toRadians((Double) size[1] + 0.25 * ((Double) size[2] - (Double) size[1]));
            // The pivot (3645, 788) is scaled by 0.5 and shifted by the (10, 20) origin; the 1000
            // px reach along the arm is not scaled.
            int x = 10 + (int) Math.round(3645 * 0.5 - 1000 * Math.sin(angle));
            int y = 20 + (int) Math.round(788 * 0.5 + 1000 * Math.cos(angle));
            assertEquals(size[0].toString(), 0.25f, arm.getTonearmPosition(x, y, record), 0.01f);
        }
        driver.setPitchMode(AutoMode.Manual);
        // In manual mode, computePitch returns the dragged value (0.6) unchanged, whatever the
        // play position. Auto is restored afterwards.
        assertEquals("a held arm shows the drag", 0.6f, driver.computePitch(PlayState.Play, 0, 240000, 0.6f), 0f);
        driver.setPitchMode(AutoMode.Auto);
    }

    @Test
    public void platterTurnsAtTheRecordSpeedAndStopsUnderTheHand() {
        TurntableDriver driver = newDriver();
        // Velocity is computed per frame, so multiplying by the frame rate gives degrees per
        // second.
        float fps = FrameRates.getFrameRate(UserSettings.getAnimationQuality());
        driver.startTurntable(false);
        Speed[] speeds = { Speed.Rpm33, Speed.Rpm45, Speed.Rpm78 };
        // These values are rpm × 6: 33⅓ rpm × 360° / 60 s = 200, 45 × 6 = 270, and 78 × 6 = 468.
        float[] degreesPerSecond = { 200f, 270f, 468f };
        for (int i = 0; i < speeds.length; i++) {
            driver.configureSpeed(speeds[i], 1f);
            assertEquals(speeds[i].name(), degreesPerSecond[i], driver.computeVelocity(0f) * fps, 0.01f);
        }

        // The disc grabbed while playing follows the finger and its motor stops.
        driver.setMotorMode(AutoMode.Manual);
        // With the motor in manual mode and stopped, velocity equals the finger's input (12)
        // exactly.
        driver.setMotorRunning(false);
        assertEquals(12f, driver.computeVelocity(12f), 0f);
        driver.setMotorMode(AutoMode.Auto);
        assertEquals(0f, driver.computeVelocity(0f), 0f);
        // Let go while not playing, the platter is redrawn but not spun up.
        driver.setMotorRunning(true);
        // Restarting the motor while in auto mode leaves velocity at 0, with no spin-up.
        assertEquals(0f, driver.computeVelocity(0f), 0f);
        driver.dispose();
    }

    @Test
    public void atTrackEndThePlatterSlowsToRestAndTheArmLiftsBack() {
        TurntableDriver driver = newDriver();
        driver.configureSpeed(Speed.Rpm45, 0.5f);
        driver.startTurntable(false);
        // The shared static direction starts as Down, so the later Up check shows that the arm was
        // lifted.
        TurntableState.faderDirection = FaderState.Down;
        driver.computeVelocity(0f);
        driver.computePitch(PlayState.Play, 180000, 180000, 0f);

        driver.onTrackCompleted();
        // A track ending must not queue an Idle step.
        assertFalse(driver.effects.contains(com.Cyderel.DJMixer.Views.Turntable.transition.Idle.class));
        // Frames as onDraw runs them once the service reports the stop.
        for (int frame = 0; frame < 200 && driver.effects.size() > 0; frame++) {
            driver.animationTask.run();
            driver.computeVelocity(0f);
            driver.computePitch(PlayState.Stop, 180000, 180000, 0f);
        }
        assertEquals("all steps finish", 0, driver.effects.size());
        assertEquals(0f, TurntableState.velocity, 0f);
        assertEquals(FaderState.Up, driver.getDirection(PlayState.Stop));
        // After the effects finish, pitch is -1, the rest position.
        assertEquals(-1f, TurntableState.pitch, 0f);
        driver.dispose();
    }

    @Test
    public void aTrackEndingDuringTheStartRampOnlySlowsDown() {
        TurntableDriver driver = newDriver();
        // Starting with true puts an Accelerate step in the effect list.
        driver.startTurntable(true);
        driver.onTrackCompleted();
        // An end during the ramp removes the acceleration and keeps only the slowdown.
        assertFalse(driver.effects.contains(Accelerate.class));
        assertTrue(driver.effects.contains(Decelerate.class));
        driver.dispose();
    }

    @Test
    public void aReelThatIsNotPlayingKeepsItsPositionWhenStopped() {
        TurntableViewBase reel = new TurntableViewBase(context);
        reel.setMaxTimeLength(240000);
        // Stopping a reel that is not playing must not move its position from 0.
        reel.stopPlaying();
        reel.stop();
        assertEquals(0, reel.getCurrentTimePosition());
    }

    private Bitmap draw(View view, int w, int h) {
        // Measures exactly w×h, lays the view out at the origin, and draws it into a fresh
        // transparent bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aZoomedDeckAndVerticalTextDrawWhereTheirViewsAre() {
        // The deck's own zoom places its picture, whatever the zoom setting says.
        UserSettings.setZoomLevel(ZoomLevel.Normal);
        // The deck's own zoom is set to ZoomHigh while the global setting is Normal. The global
        // setting is then changed, and the two drawings must be pixel-identical.
        TurntableView deck = new TurntableView(context);
        deck.setTurntableInfo((com.Cyderel.DJMixer.state.TurntableState) PresetFactory.createTurntables(context).get(0));
        deck.setZoomLevel(ZoomLevel.ZoomHigh);
        Bitmap picture = draw(deck, 430, 340);
        UserSettings.setZoomLevel(ZoomLevel.ZoomHigh);
        assertTrue(picture.sameAs(draw(deck, 430, 340)));
        deck.dispose();

        // Vertical text taller than its parent stays inside it.
        FrameLayout parent = new FrameLayout(context);
        // The text is 300 px tall, inside a parent that is 150 px tall. Rows 150 through 299 of
        // the 100×300 window must stay fully transparent.
        VerticalTextView text = new VerticalTextView(context, Robolectric.buildAttributeSet().build());
        text.setText("WWWWWWWWWWWWWWWWWWWW");
        text.setTextColor(Color.BLACK);
        parent.addView(text, new FrameLayout.LayoutParams(40, 300));
        FrameLayout window = new FrameLayout(context);
        window.addView(parent, new FrameLayout.LayoutParams(100, 150));
        Bitmap page = draw(window, 100, 300);
        for (int y = 150; y < 300; y++)
            for (int x = 0; x < 100; x++)
                assertEquals(0, page.getPixel(x, y));
        // The page must still differ from an empty bitmap, so the text did draw.
        assertFalse(page.sameAs(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)));
    }
}
