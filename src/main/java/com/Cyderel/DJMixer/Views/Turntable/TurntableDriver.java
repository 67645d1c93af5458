/*
 * Drives a turntable view's disc animation from playback and settings events, holding motion as
 * typed steps in a StepQueue shared with TurntableController. Start, stop, track-completion and
 * refresh calls add or remove Idle, Accelerate, Decelerate and pitch steps. scheduleAnimation then
 * runs the first AnimationTask frame directly, and that task reposts itself through the handler
 * until the queue empties. computeVelocity and computePitch read which steps are queued and write
 * into static TurntableState fields.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import android.os.Handler;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.adapters2.Disposable;
import com.Cyderel.DJMixer.library.CompletionListener;
import com.Cyderel.DJMixer.library.ServiceEvents;
import com.Cyderel.DJMixer.model.AutoMode;
import com.Cyderel.DJMixer.model.FaderState;
import com.Cyderel.DJMixer.model.Level;
import com.Cyderel.DJMixer.model.PlayState;
import com.Cyderel.DJMixer.model.Speed;
import com.Cyderel.DJMixer.playback.ItemListener;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.util.FrameRates;
import com.Cyderel.DJMixer.Views.Turntable.transition.Accelerate;
import com.Cyderel.DJMixer.Views.Turntable.transition.Decelerate;
import com.Cyderel.DJMixer.Views.Turntable.transition.FaderDown;
import com.Cyderel.DJMixer.Views.Turntable.transition.FaderUp;
import com.Cyderel.DJMixer.Views.Turntable.transition.Finished;
import com.Cyderel.DJMixer.Views.Turntable.transition.Idle;
import com.Cyderel.DJMixer.Views.Turntable.transition.PitchNudge;
import com.Cyderel.DJMixer.Views.Turntable.transition.PitchSettle;
import com.Cyderel.DJMixer.Views.Turntable.transition.StepQueue;
import com.Cyderel.DJMixer.Views.Turntable.transition.TurntableController;
import com.Cyderel.DJMixer.Views.Turntable.transition.TurntableState;

public class TurntableDriver implements ItemListener, Disposable, CompletionListener {
	protected AutoMode motorMode = AutoMode.Auto;
	protected AutoMode pitchMode = AutoMode.Auto;
	
	protected StepQueue effects;
	boolean             disposed = false;
	/**
	 * True from the start of a frame until the loop stops reposting, so scheduleAnimation never
	 * starts a second loop.
	 */
	boolean animating = false;

	protected float frameRate;
	protected Level         animationQuality;
	protected int frameDelay;
	/**
	 * Created on the constructing thread, so frames run on that thread's looper.
	 */
	Handler handler = new Handler();
	protected TurntableController speedController;
	final Runnable animationTask = new AnimationTask(this);

	protected TurntableViewBase view;

	private float normalizeAngle(float angle) {
		float result = angle;
		// Folds one turn back past ±300 degrees: 350 becomes -10, -320 becomes 40, and values
		// within ±300 pass through.
		if (result > 300f) {
			result -= 360f;
		}
		if (result < -300f) {
			result += 360f;
		}
		return result;
	}

	private void setAnimationQuality(Level item) {
		animationQuality = item;
		frameRate = FrameRates.getFrameRate(animationQuality);
		frameDelay = FrameRates.getFrameIntervalMs(animationQuality);
	}

	public TurntableDriver(TurntableViewBase view) {
		try {
			this.view = view;
			effects = new StepQueue();
			speedController = new TurntableController(effects);
			setAnimationQuality(UserSettings.getAnimationQuality());
			UserSettings.animationNotifier.addListener(this);
			ServiceEvents.completionNotifier.addListener(this);
		} catch (Exception e) {
			AppLog.logException("TurntableDriver", e);
		}
	}

	private void clearSpeedRamps() {
		effects.remove(Accelerate.class);
		effects.remove(Decelerate.class);
	}

	private void scheduleAnimation() {
		if (!animating && !disposed) {
			animationTask.run();
		}
	}

	private void cancelAnimation() {
		if (animating && this.handler != null) {
			this.handler.removeCallbacks(animationTask);
		}
	}

	public float computeVelocity(float factor) {

		float correct=0;
		float velocity=0;

		if (motorMode == AutoMode.Manual) {
			// Caps the stored velocity at twice maxVelocity but returns the uncapped factor: with
			// maxVelocity 4 and factor -10, velocity is -8 and -10 is returned.
			velocity = Math.min(Math.abs(factor), TurntableState.maxVelocity * 2f) * Math.signum(factor);
			correct = factor;
		}
		else {
			if (effects.contains(Accelerate.class) || effects.contains(Decelerate.class)){
				// During a speed ramp the ramp writes TurntableState.velocity, so it is read back
				// here.
				correct = velocity = TurntableState.velocity;
			}
			else {
				// With no ramp and no Idle step the motor is off and both values stay 0.
				if (effects.contains(Idle.class)) {
					correct = velocity = TurntableState.maxVelocity;
				}
			}
		}
		TurntableState.velocity = normalizeAngle(velocity);
		return normalizeAngle(correct);
	}

	public float computePitch(PlayState playMode, float position, float length, float tonearmPosition) {
		TurntableState.playState = playMode;

		// For example, position 30 of length 120 while playing gives target 0.25.
		if (length > 0f && playMode == PlayState.Play) {
			// The ratio is clamped to 0..1; -1 marks "no target" when stopped or when length
			// is not positive.
			TurntableState.targetPitch = Math.min(Math.max(position / length, 0f), 1f);
		}
		else {
			TurntableState.targetPitch = -1f;
		}

		if (pitchMode == AutoMode.Manual) {
			TurntableState.pitch = tonearmPosition;
		}
		else {
			if (effects.contains(PitchSettle.class) ||
					effects.contains(PitchNudge.class) ||
					effects.contains(FaderUp.class) ||
					effects.contains(FaderDown.class)) {
				// a running pitch transition drives the pitch
			}
			else {
				TurntableState.pitch = playMode == PlayState.Play ? TurntableState.targetPitch : -1f;
			}
		}
		return TurntableState.pitch;
	}

	public FaderState getDirection(PlayState playMode) {
		// With smooth tonearm movement off, Play moves the fader Down and any other state Up.
		return UserSettings.getSmoothTonearmMovement() ? TurntableState.faderDirection : playMode == PlayState.Play ? FaderState.Down : FaderState.Up;
	}

	@Override
	public void onTrackCompleted() {
		try {
			// Decelerate is queued before Idle is removed, so the queue never goes empty and the
			// animation keeps running to the slow stop; a running start ramp is cleared first.
			clearSpeedRamps();
			effects.add(new Decelerate());
			effects.remove(Idle.class);
			effects.add(new PitchNudge(true));
		} catch (Exception e) {
			AppLog.logException("TurntableDriver", e);
		}
	}

	@Override
	public void onItemChanged(Level item) {
		try {
			setAnimationQuality(item);
		} catch (Exception e) {
			AppLog.logException("TurntableDriver", e);
		}
	}

	public void setMotorMode(AutoMode state) {
		motorMode = state;
		// Clearing ramps keeps an unfinished ramp from overriding computeVelocity under the new
		// mode.
		clearSpeedRamps();
	}

	public void configureSpeed(Speed speed, float angle) {
		float maxVelocity;
		switch (speed) {
			case Rpm33:
				// Degrees per second over frame rate gives degrees per frame: at 60 fps, 200/60 ≈
				// 3.33.
				maxVelocity = 200f / frameRate;
				break;
			case Rpm45:
				maxVelocity = 270f / frameRate;
				break;
			default:
				maxVelocity = 468f / frameRate;
				break;
		}

		TurntableState.maxVelocity = maxVelocity;
		angle = angle < 0f ? 0f : angle > 1f ? 1f : angle;

		// For example, velocity 3.33 with angle 0.5 gives 11.1 / 180 ≈ 0.062.
		TurntableState.step = maxVelocity * maxVelocity / (angle * 360f);
	}

	public void startTurntable(boolean hasSlow) {
		effects.add(new Idle());
		// Any pitch transition still moving is replaced by one fresh PitchSettle toward Play.
		if (effects.contains(PitchNudge.class) || effects.contains(FaderUp.class) || effects.contains(PitchSettle.class)) {
			effects.remove(FaderUp.class);
			effects.remove(PitchNudge.class);
			effects.remove(PitchSettle.class);
			effects.add(new PitchSettle(PlayState.Play));
		}

		clearSpeedRamps();
		if (hasSlow) effects.add(new Accelerate());

		// Runs the first frame on the caller's thread unless a loop is already running.
		scheduleAnimation();
	}

	/**
	 * Stops the motor at once when the disc is held; letting go only redraws, since a deck that
	 * was not playing has no motor to spin up.
	 */
	public void setMotorRunning(boolean running) {
		if (running) {
			refresh();
		} else {
			stopTurntable(false);
		}
	}

	public TurntableController getSpeedController() {
		return speedController;
	}

	public void setPitchMode(AutoMode state) {
		pitchMode = state;
	}

	public void stopTurntable(boolean isSlow) {

		effects.remove(Idle.class);
		clearSpeedRamps();
		if (isSlow)
			effects.add(new Decelerate());
		// Restarts the loop only if steps remain, such as Decelerate or a pitch step.
		if (effects.size() > 0)
			scheduleAnimation();
	}

	public Level getAnimationQuality() {
		return animationQuality;
	}

	public void refresh() {
		effects.add(new Finished());
		// With Idle queued the loop is not restarted and the Finished step is only added.
		if (effects.find(Idle.class) == null) {
			scheduleAnimation();
		}
	}

	@Override
	public void dispose() {
		try {
			// Clearing first makes a pending frame find an empty queue and stop; disposed set last
			// turns later scheduleAnimation calls into no-ops.
			effects.clear();
			ServiceEvents.completionNotifier.removeListener(this);
			UserSettings.animationNotifier.removeListener(this);
			cancelAnimation();
			disposed = true;
		} catch (Exception e) {
			AppLog.logException("TurntableDriver", e);
		}
	}
}
