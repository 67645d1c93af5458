package com.Cyderel.DJMixer.Views.Turntable.Skins.components;

import com.Cyderel.DJMixer.model.RecordSize;
import com.Cyderel.DJMixer.state.RecordState;

/**
 * Geometry of one turntable model in skin units: the skin and base image, the rotating platter,
 * and the tonearm strip with its pivot, angles per record size and lift buttons.
 */
public interface TurntableLayout {
	int getIndicatorX();
	int getIndicatorY();
	/**
	 * Angles are in degrees. This one is used when no record state applies.
	 */
	float getInitialAngle();
	float getTonearmAngleOffset();
	/**
	 * The touch and center are in screen pixels. The result is a ratio clamped to -1..1.
	 */
	float getProgress(int px, int py, int cx, int cy, RecordSize size);
	float getRecordRadius(RecordState state);
	/**
	 * Start and end differ per record size, and the tonearm moves linearly between them.
	 */
	float getStartAngle(RecordSize size);
	float getEndAngle(RecordSize size);
	int getSkinWidth();
	int getSkinHeight();
	int getPlatterWidth();
	int getPlatterHeight();
	int getPlatterOffsetX();
	int getPlatterOffsetY();
	/**
	 * The square of the rotating platter and its top-left corner inside the base image, placed so
	 * that the tonearm's start and end angles fall on the record's outer and inner grooves.
	 */
	int getPlatterSize();
	int getPlatterX();
	int getPlatterY();
	/**
	 * Diameter of the record image drawn centred on the platter.
	 */
	int getLabelDiameter();
	int getPitchAreaTop();
	int getPitchSliderX();
	int getPitchSliderY();
	int getPitchSliderSpan();
	/**
	 * BaseLayout returns -1 when there is no background resource.
	 */
	int getBackgroundResId();
	int getTurntableWidth();
	int getTurntableHeight();
	int getHitDiameter();
	int getCenterX();
	int getCenterY();
	int getPivotX();
	int getPivotY();
	int getArmWidth();
	int getArmHeight();
	int getArmX();
	int getArmY();
	int getTonearmRadius();
	int getTonearmHitRadius();
	int getButtonWidth();
	int getButtonHeight();
}
