/*
 * Runs one animation frame for a TurntableDriver. It steps every queued effect, redraws the view
 * and drops finished effects, then reposts itself after frameDelay ms while any remain. The
 * driver's animating flag stays true only while a frame is pending.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.model.Level;

class AnimationTask implements Runnable {
    final TurntableDriver driver;
    AnimationTask(TurntableDriver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        try {
            driver.animating = true;
            // A frozen view, empty queue, disabled quality or disposed driver ends the loop
            // without drawing.
            if (driver.view.getIsFreezed() || driver.effects.size() == 0 || driver.getAnimationQuality() == Level.Disable || driver.disposed) {
                driver.animating = false;
                return;
            }
            driver.effects.advanceAll();
            driver.view.invalidate();
            driver.effects.removeCompleted();
            if (driver.handler != null && driver.effects.size() != 0) driver.handler.postDelayed(driver.animationTask, driver.frameDelay); else driver.animating = false;

        } catch (Exception e) {
            AppLog.logErrorWithThrowable("TurntableDriver", "Exception was thrown on scheduling of animation", e);
        }
    }
}
