/*
 * Gives the geometry of a turntable skin drawn over tt_pdx3k_background, with no lift buttons
 * since button size and indicator are 0. Its tonearm offset of 4 degrees moves only the headshell
 * hit point, not the drawn angle.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** PDX-3K */
public class Pdx3kLayout extends BaseLayout {
	public Pdx3kLayout() {
	}

	@Override
	public int getIndicatorX() {
		// Stays 0 because zero button width means no button bitmap is decoded.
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
		// LP12 span 47.5 - 24.0 = 23.5 degrees, the widest among the shown layouts.
		return 24.0f;
	}

	@Override
	public float getLp12EndAngle() {
		return 47.5f;
	}

	@Override
	public float getEp10StartAngle() {
		return 31.3f;
	}

	@Override
	public float getEp10EndAngle() {
		return 47.5f;
	}

	@Override
	public float getDefaultStartAngle() {
		// Single7 span 50.0 - 41.8 = 8.2 degrees.
		return 41.8f;
	}

	@Override
	public float getDefaultEndAngle() {
		return 50.0f;
	}

	@Override
	public int getSkinWidth() {
		return 4335;
	}

	@Override
	public int getSkinHeight() {
		return 3550;
	}

	@Override
	public int getPlatterWidth() {
		return 4277;
	}

	@Override
	public int getPlatterHeight() {
		return 3519;
	}

	@Override
	public int getPlatterOffsetX() {
		return 45;
	}

	@Override
	public int getPlatterOffsetY() {
		return 15;
	}

	@Override
	public int getPlatterSize() {
		return 3090;
	}

	@Override
	public int getPlatterX() {
		return 383;
	}

	@Override
	public int getPlatterY() {
		return 179;
	}

	@Override
	public int getLabelDiameter() {
		return 2810;
	}

	@Override
	public int getPitchSliderX() {
		return 3230;
	}

	@Override
	public int getPitchSliderY() {
		return 170;
	}

	@Override
	public int getPitchSliderSpan() {
		// Pitch slider span 121, against 10 for the Palmer25 layout.
		return 121;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_pdx3k_background;
	}

	@Override
	public int getTurntableWidth() {
		return 710;
	}

	@Override
	public int getTurntableHeight() {
		// Frame offset 2719 - 710 = 2009, so at r = 1 the frame's left edge is 3667 - 2009 = 1658
		// and its top 862 - 626 = 236.
		return 2719;
	}

	@Override
	public int getHitDiameter() {
		return 1000;
	}

	@Override
	public int getCenterX() {
		return 3667;
	}

	@Override
	public int getCenterY() {
		return 862;
	}

	@Override
	public int getPivotX() {
		return 201;
	}

	@Override
	public int getPivotY() {
		return 626;
	}

	@Override
	public int getArmWidth() {
		return 54;
	}

	@Override
	public int getArmHeight() {
		return 77;
	}

	@Override
	public int getArmX() {
		// The arm lands in the frame at 3697 - 3667 + 2009 = 2039 across and 1932 - 862 + 626 =
		// 1696 down.
		return 3697;
	}

	@Override
	public int getArmY() {
		return 1932;
	}

	@Override
	public int getTonearmRadius() {
		return 1750;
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
