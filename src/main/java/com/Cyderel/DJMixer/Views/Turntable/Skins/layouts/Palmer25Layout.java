/*
 * Gives the geometry of one turntable skin in skin units, drawn over tt_palmer25_background. It
 * has lift buttons and is the only shown layout whose tonearm angle offset is 0, so its headshell
 * hit point follows the drawn angle unshifted.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** PALMER 25 */
public class Palmer25Layout extends BaseLayout {
	/**
	 * Coordinates in skin units for tt_palmer25_background, scaled by TonearmPainter.updateLayout.
	 */
	public Palmer25Layout() {
	}

	/**
	 * Top-left of the lift button image, drawn at these coordinates plus the origin.
	 */
	@Override
	public int getIndicatorX() {
		return 3652;
	}

	@Override
	public int getIndicatorY() {
		return 1051;
	}

	@Override
	public float getInitialAngle() {
		return 0;
	}

	@Override
	public float getTonearmAngleOffset() {
		return 0;
	}

	@Override
	public float getLp12StartAngle() {
		// LP12 span 48.5 - 26.9 = 21.6 degrees, so a ratio of 0.5 draws the arm at 37.7.
		return 26.9f;
	}

	@Override
	public float getLp12EndAngle() {
		return 48.5f;
	}

	@Override
	public float getEp10StartAngle() {
		// EP10 shares the LP12 end angle, giving a 15.8-degree span.
		return 32.7f;
	}

	@Override
	public float getEp10EndAngle() {
		return 48.5f;
	}

	@Override
	public float getDefaultStartAngle() {
		// Single7 span 51.5 - 42.7 = 8.8 degrees.
		return 42.7f;
	}

	@Override
	public float getDefaultEndAngle() {
		return 51.5f;
	}

	@Override
	public int getSkinWidth() {
		return 4150;
	}

	@Override
	public int getSkinHeight() {
		return 3400;
	}

	@Override
	public int getPlatterWidth() {
		return 4045;
	}

	@Override
	public int getPlatterHeight() {
		return 3360;
	}

	@Override
	public int getPlatterOffsetX() {
		return 100;
	}

	@Override
	public int getPlatterOffsetY() {
		return 100;
	}

	@Override
	public int getPlatterSize() {
		// A 3090 platter at 118, 263 with a 2810 label leaves a 140-unit ring on each side.
		return 3090;
	}

	@Override
	public int getPlatterX() {
		return 118;
	}

	@Override
	public int getPlatterY() {
		return 263;
	}

	@Override
	public int getLabelDiameter() {
		return 2810;
	}

	@Override
	public int getPitchSliderX() {
		return 3020;
	}

	@Override
	public int getPitchSliderY() {
		return 200;
	}

	@Override
	public int getPitchSliderSpan() {
		return 10;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_palmer25_background;
	}

	@Override
	public int getTurntableWidth() {
		return 742;
	}

	@Override
	public int getTurntableHeight() {
		// Frame offset 3095 - 742 = 2353, so at r = 1 the frame's left edge is 3538 - 2353 = 1185
		// and its top 632 - 626 = 6.
		return 3095;
	}

	@Override
	public int getHitDiameter() {
		return 1000;
	}

	@Override
	public int getCenterX() {
		return 3538;
	}

	@Override
	public int getCenterY() {
		return 632;
	}

	@Override
	public int getPivotX() {
		return 226;
	}

	@Override
	public int getPivotY() {
		return 626;
	}

	@Override
	public int getArmWidth() {
		return 256;
	}

	@Override
	public int getArmHeight() {
		return 746;
	}

	@Override
	public int getArmX() {
		return 3453;
	}

	@Override
	public int getArmY() {
		return 547;
	}

	@Override
	public int getTonearmRadius() {
		return 2200;
	}

	@Override
	public int getTonearmHitRadius() {
		return 500;
	}

	@Override
	public int getButtonWidth() {
		// A nonzero button size makes TonearmPainter decode the lift button images.
		return 330;
	}

	@Override
	public int getButtonHeight() {
		return 460;
	}
}
