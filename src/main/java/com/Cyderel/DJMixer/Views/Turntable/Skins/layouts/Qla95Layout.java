/*
 * Gives the geometry of a turntable skin drawn over tt_qla95_background, with no lift buttons and
 * whole-degree angles for the two larger record sizes. Its pivotY equals centerY, so the frame's
 * top edge lines up with the origin's row.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** QLA95 */
public class Qla95Layout extends BaseLayout {
	public Qla95Layout() {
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
		return 4;
	}

	@Override
	public float getLp12StartAngle() {
		// LP12 span 49 - 29 = 20 degrees, and EP10 49 - 35 = 14, both ending at 49.
		return 29;
	}

	@Override
	public float getLp12EndAngle() {
		return 49;
	}

	@Override
	public float getEp10StartAngle() {
		return 35;
	}

	@Override
	public float getEp10EndAngle() {
		return 49;
	}

	@Override
	public float getDefaultStartAngle() {
		// Single7 span 51 - 43.7 = 7.3 degrees.
		return 43.7f;
	}

	@Override
	public float getDefaultEndAngle() {
		return 51;
	}

	@Override
	public int getSkinWidth() {
		return 4500;
	}

	@Override
	public int getSkinHeight() {
		return 3600;
	}

	@Override
	public int getPlatterWidth() {
		return 4377;
	}

	@Override
	public int getPlatterHeight() {
		return 3578;
	}

	@Override
	public int getPlatterOffsetX() {
		return 60;
	}

	@Override
	public int getPlatterOffsetY() {
		return 10;
	}

	@Override
	public int getPlatterSize() {
		return 3090;
	}

	@Override
	public int getPlatterX() {
		return 198;
	}

	@Override
	public int getPlatterY() {
		return 379;
	}

	@Override
	public int getLabelDiameter() {
		return 2810;
	}

	@Override
	public int getPitchSliderX() {
		return 2980;
	}

	@Override
	public int getPitchSliderY() {
		return 220;
	}

	@Override
	public int getPitchSliderSpan() {
		// Pitch slider span 312, the largest of the shown layouts.
		return 312;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_qla95_background;
	}

	@Override
	public int getTurntableWidth() {
		return 597;
	}

	@Override
	public int getTurntableHeight() {
		// Frame offset 3472 - 597 = 2875, so at r = 1 the frame's left edge is 3751 - 2875 = 876
		// and the platter shift is 2875 - 210 = 2665.
		return 3472;
	}

	@Override
	public int getHitDiameter() {
		return 1000;
	}

	@Override
	public int getCenterX() {
		return 3751;
	}

	@Override
	public int getCenterY() {
		return 812;
	}

	@Override
	public int getPivotX() {
		return 210;
	}

	@Override
	public int getPivotY() {
		// Equal to centerY, which puts the frame's top at 812 - 812 = 0.
		return 812;
	}

	@Override
	public int getArmWidth() {
		return 491;
	}

	@Override
	public int getArmHeight() {
		return 945;
	}

	@Override
	public int getArmX() {
		// The arm lands in the frame at 3427 - 3751 + 2875 = 2551 across and 559 - 812 + 812 = 559
		// down.
		return 3427;
	}

	@Override
	public int getArmY() {
		return 559;
	}

	@Override
	public int getTonearmRadius() {
		return 2350;
	}

	@Override
	public int getTonearmHitRadius() {
		return 500;
	}

	@Override
	public int getButtonWidth() {
		// Zero makes TonearmPainter skip every lift-button image.
		return 0;
	}

	@Override
	public int getButtonHeight() {
		return 0;
	}
}
