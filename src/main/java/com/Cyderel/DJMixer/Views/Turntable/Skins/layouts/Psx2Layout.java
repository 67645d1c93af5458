/*
 * Gives the geometry of a turntable skin drawn over tt_psx2_background, with lift buttons and a
 * 2-degree initial angle. The initial angle is both the resting arm angle and the far end of
 * negative touch ratios. It has the smallest platter and label of the shown layouts.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** PSX-2 */
public class Psx2Layout extends BaseLayout {
	public Psx2Layout() {
	}

	@Override
	public int getIndicatorX() {
		// Top-left of the lift button image, before the origin is added.
		return 3602;
	}

	@Override
	public int getIndicatorY() {
		return 864;
	}

	@Override
	public float getInitialAngle() {
		// The only skin with a nonzero initial angle. It is drawn when no state applies and is the
		// end value in BaseLayout.getProgress when the touch is before the start.
		return 2;
	}

	@Override
	public float getTonearmAngleOffset() {
		return 4;
	}

	@Override
	public float getLp12StartAngle() {
		// LP12 span 45.5 - 23.5 = 22.0 degrees; a touch at 12.75 degrees gives (12.75 - 23.5) /
		// (23.5 - 2) = -0.5.
		return 23.5f;
	}

	@Override
	public float getLp12EndAngle() {
		return 45.5f;
	}

	@Override
	public float getEp10StartAngle() {
		return 30.0f;
	}

	@Override
	public float getEp10EndAngle() {
		return 45.5f;
	}

	@Override
	public float getDefaultStartAngle() {
		// Single7 span 48.0 - 39.2 = 8.8 degrees.
		return 39.2f;
	}

	@Override
	public float getDefaultEndAngle() {
		return 48.0f;
	}

	@Override
	public int getSkinWidth() {
		return 4150;
	}

	@Override
	public int getSkinHeight() {
		return 3300;
	}

	@Override
	public int getPlatterWidth() {
		return 3963;
	}

	@Override
	public int getPlatterHeight() {
		return 3209;
	}

	@Override
	public int getPlatterOffsetX() {
		return 100;
	}

	@Override
	public int getPlatterOffsetY() {
		return 45;
	}

	@Override
	public int getPlatterSize() {
		// A 2900 platter with a 2640 label leaves 130 units on each side.
		return 2900;
	}

	@Override
	public int getPlatterX() {
		return 367;
	}

	@Override
	public int getPlatterY() {
		return 309;
	}

	@Override
	public int getLabelDiameter() {
		return 2640;
	}

	@Override
	public int getPitchSliderX() {
		return 3120;
	}

	@Override
	public int getPitchSliderY() {
		return 105;
	}

	@Override
	public int getPitchSliderSpan() {
		return 6;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_psx2_background;
	}

	@Override
	public int getTurntableWidth() {
		return 902;
	}

	@Override
	public int getTurntableHeight() {
		// Frame offset 3147 - 902 = 2245, so at r = 1 the frame's left edge is 3476 - 2245 = 1231
		// and its top 726 - 702 = 24.
		return 3147;
	}

	@Override
	public int getHitDiameter() {
		return 1000;
	}

	@Override
	public int getCenterX() {
		return 3476;
	}

	@Override
	public int getCenterY() {
		return 726;
	}

	@Override
	public int getPivotX() {
		return 409;
	}

	@Override
	public int getPivotY() {
		return 702;
	}

	@Override
	public int getArmWidth() {
		return 219;
	}

	@Override
	public int getArmHeight() {
		return 118;
	}

	@Override
	public int getArmX() {
		// The arm lands in the frame at 3486 - 3476 + 2245 = 2255 across and 1583 - 726 + 702 =
		// 1559 down.
		return 3486;
	}

	@Override
	public int getArmY() {
		return 1583;
	}

	@Override
	public int getTonearmRadius() {
		return 2100;
	}

	@Override
	public int getTonearmHitRadius() {
		return 500;
	}

	@Override
	public int getButtonWidth() {
		// A nonzero button size makes TonearmPainter decode the lift button images.
		return 340;
	}

	@Override
	public int getButtonHeight() {
		return 540;
	}
}
