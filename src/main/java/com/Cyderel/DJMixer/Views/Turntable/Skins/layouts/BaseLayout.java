/*
 * Supplies the defaults shared by every skin layout: a touch-to-ratio mapping, a record radius per
 * size, dispatch of start and end angles to per-size hooks, and fixed or zero values for all
 * geometry. Subclasses override the angle hooks and geometry getters, while getStartAngle,
 * getEndAngle and getProgress stay here and call those hooks.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.Views.Turntable.Skins.components.TurntableLayout;
import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.state.RecordState;

/** 唱机皮肤基类 */
public class BaseLayout implements TurntableLayout {
	public BaseLayout() {
	}

	@Override
	public int getIndicatorX() {
		return 0;
	}

	@Override
	public int getIndicatorY() {
		return 0;
	}

	@Override
	public float getInitialAngle() {
		return 0;
	}

	@Override
	public float getTonearmAngleOffset() {
		return 0;
	}

	/**
	 * Measured at the center from straight down and growing toward the left: a touch directly
	 * below gives 0, directly left 90 and directly above 180.
	 */
	@Override
	public float getProgress(int px, int py, int cx, int cy, RecordSize size) {
		// 触摸点相对于中心的角度(度)
		float angle = (float) Math.toDegrees(Math.atan2(cx - px, py - cy));

		float start = getStartAngle(size);// 起始角度
		float end = getEndAngle(size);// 结束角度

		// Before the start the span runs to the initial angle instead of the end, so -1 falls at
		// the initial angle, the same mapping TonearmPainter.draw uses for negative ratios.
		if (angle < start) {
			end = getInitialAngle();
		}

		float total = Math.abs(end - start);

		// Clamped to -1..1: with start 26.9 and end 48.5, 37.7 degrees maps to 0.5, and 13.45
		// degrees with initial angle 0 maps to -0.5.
		return Math.min(Math.max((angle - start) / total, -1.0f), 1.0f);
	}

	/** 获取指定大小的唱片半径 */
	public float getRadiusForSize(RecordSize size) {
		// LP12 and EP10 keep 1010; only Single7 becomes 850.
		float result = 1010;
		switch (size) {
			case LP12:
				break;
			case Single7:
				result = 850;
				break;
			case EP10:
				break;
		}
		return result;
	}

	@Override
	public float getRecordRadius(RecordState state) {
		// A null state gives the 1010 default.
		return (state != null) ? getRadiusForSize(state.getSize()) : 1010;
	}

	/** 获取指定大小的唱片起始角度 */
	@Override
	public float getStartAngle(RecordSize size) {
		float start;
		switch (size) {
			case LP12:
				start = getLp12StartAngle();
				break;
			case EP10:
				start = getEp10StartAngle();
				break;
			// Single7 and any other size share the default angles.
			case Single7:
			default:
				start = getDefaultStartAngle();
				break;
		}
		return start;
	}

	/** 获取指定大小的唱片结束角度 */
	@Override
	public float getEndAngle(RecordSize size) {
		float end;
		switch (size) {
			case LP12:
				end = getLp12EndAngle();
				break;
			case EP10:
				end = getEp10EndAngle();
				break;
			case Single7:
			default:
				end = getDefaultEndAngle();
				break;
		}
		return end;
	}

	/** LP-12起始/终点角度 */
	public float getLp12StartAngle() {
		// Every angle hook returns 0 here, so a layout that overrides none has a zero span.
		return 0;
	}

	public float getLp12EndAngle() {
		return 0;
	}

	/** EP-10起始/终点角度 */
	public float getEp10StartAngle() {
		return 0;
	}

	public float getEp10EndAngle() {
		return 0;
	}

	/** 默认(7英寸单曲)起始/终点角度 */
	public float getDefaultStartAngle() {
		return 0;
	}

	public float getDefaultEndAngle() {
		return 0;
	}

	/**
	 * A default skin size of 4300 by 3400 units; each shown subclass overrides it.
	 */
	@Override
	public int getSkinWidth() {
		return 4300;
	}

	@Override
	public int getSkinHeight() {
		return 3400;
	}

	@Override
	public int getPlatterWidth() {
		return 0;
	}

	@Override
	public int getPlatterHeight() {
		return 0;
	}

	@Override
	public int getPlatterOffsetX() {
		return 0;
	}

	@Override
	public int getPlatterOffsetY() {
		return 0;
	}

	@Override
	public int getPlatterSize() {
		return 0;
	}

	@Override
	public int getPlatterX() {
		return 0;
	}

	@Override
	public int getPlatterY() {
		return 0;
	}

	@Override
	public int getLabelDiameter() {
		return 0;
	}

	/**
	 * No shown subclass overrides this, so all of them use 2980.
	 */
	@Override
	public int getPitchAreaTop() {
		return 2980;
	}

	@Override
	public int getPitchSliderX() {
		return 0;
	}

	@Override
	public int getPitchSliderY() {
		return 0;
	}

	@Override
	public int getPitchSliderSpan() {
		return 0;
	}

	@Override
	public int getBackgroundResId() {
		// Stays -1 unless a subclass names a drawable.
		return -1;
	}

	@Override
	public int getTurntableWidth() {
		// TonearmPainter.loadImages sizes a bitmap from the larger turntable side and
		// Bitmap.createBitmap rejects zero, so a layout it draws must override these.
		return 0;
	}

	@Override
	public int getTurntableHeight() {
		return 0;
	}

	@Override
	public int getHitDiameter() {
		return 0;
	}

	@Override
	public int getCenterX() {
		return 0;
	}

	@Override
	public int getCenterY() {
		return 0;
	}

	@Override
	public int getPivotX() {
		return 0;
	}

	@Override
	public int getPivotY() {
		return 0;
	}

	@Override
	public int getArmWidth() {
		return 0;
	}

	@Override
	public int getArmHeight() {
		return 0;
	}

	@Override
	public int getArmX() {
		return 0;
	}

	@Override
	public int getArmY() {
		return 0;
	}

	@Override
	public int getTonearmRadius() {
		return 0;
	}

	@Override
	public int getTonearmHitRadius() {
		return 0;
	}

	@Override
	public int getButtonWidth() {
		return 0;
	}

	@Override
	public int getButtonHeight() {
		return 0;
	}
}
