/*
 * Supplies the fixed geometry of one turntable skin by overriding every BaseLayout getter with a
 * constant. The constants cover the sizes and positions of the skin, platter, label, pitch slider,
 * tonearm, arm box and button, the start and end angles for LP12, EP10 and default, and the
 * background drawable. Nothing is computed or stored, and the constructor does nothing, so every
 * instance returns the same values.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** SL-1200MK2 */
public class Sl1200Mk2Layout extends BaseLayout {
	public Sl1200Mk2Layout() {
	}

	@Override
	public int getIndicatorX() {
		return 3823;
	}

	@Override
	public int getIndicatorY() {
		return 957;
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
		return 24.2f;
	}

	@Override
	public float getLp12EndAngle() {
		// This is the same end as getEp10EndAngle (45.5), so the LP12 range (24.2 to 45.5, span
		// 21.3) differs from the EP10 range only by its earlier start.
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
		return 39.2f;
	}

	@Override
	public float getDefaultEndAngle() {
		// The default range, 39.2 to 48.0, spans 8.8 and ends 2.5 past the 45.5 shared by the
		// other two ranges.
		return 48.0f;
	}

	@Override
	public int getSkinWidth() {
		return 4330;
	}

	@Override
	public int getSkinHeight() {
		return 3400;
	}

	@Override
	public int getPlatterWidth() {
		// With getPlatterOffsetX (80) added, the platter image reaches 4317, inside the 4330 skin
		// width.
		return 4237;
	}

	@Override
	public int getPlatterHeight() {
		return 3371;
	}

	@Override
	public int getPlatterOffsetX() {
		return 80;
	}

	@Override
	public int getPlatterOffsetY() {
		return 50;
	}

	@Override
	public int getPlatterSize() {
		return 2890;
	}

	@Override
	public int getPlatterX() {
		return 500;
	}

	@Override
	public int getPlatterY() {
		return 480;
	}

	@Override
	public int getLabelDiameter() {
		// This is 260 less than getPlatterSize (2890).
		return 2630;
	}

	@Override
	public int getPitchSliderX() {
		return 3300;
	}

	@Override
	public int getPitchSliderY() {
		return 30;
	}

	@Override
	public int getPitchSliderSpan() {
		return 3;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_sl1200mk2_background;
	}

	@Override
	public int getTurntableWidth() {
		return 797;
	}

	@Override
	public int getTurntableHeight() {
		return 3099;
	}

	@Override
	public int getHitDiameter() {
		return 1000;
	}

	@Override
	public int getCenterX() {
		// This equals getArmX plus half of getArmWidth (3145 + 1000 / 2), so changing either arm
		// value moves the arm box off this x.
		return 3645;
	}

	@Override
	public int getCenterY() {
		return 788;
	}

	@Override
	public int getPivotX() {
		return 355;
	}

	@Override
	public int getPivotY() {
		return 615;
	}

	@Override
	public int getArmWidth() {
		return 1000;
	}

	@Override
	public int getArmHeight() {
		return 1000;
	}

	@Override
	public int getArmX() {
		return 3145;
	}

	@Override
	public int getArmY() {
		return 305;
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
		return 325;
	}

	@Override
	public int getButtonHeight() {
		return 545;
	}
}
