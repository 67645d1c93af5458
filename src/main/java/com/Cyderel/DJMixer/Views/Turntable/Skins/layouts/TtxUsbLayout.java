/*
 * Gives the fixed geometry of a second turntable skin as constants, one for each BaseLayout
 * getter. The constants cover the sizes and positions of the skin, platter, label, pitch slider,
 * tonearm, arm box and button, the start and end angles for LP12, EP10 and default, and the
 * background drawable. No value depends on state or input.
 */
package com.Cyderel.DJMixer.Views.Turntable.Skins.layouts;

import com.Cyderel.DJMixer.R;

/** TTX-USB */
public class TtxUsbLayout extends BaseLayout {
	/**
	 * All coordinates are in skin units, which TonearmPainter.updateLayout multiplies by its scale.
	 * They only line up with tt_ttxusb_background.
	 */
	public TtxUsbLayout() {
	}

	@Override
	public int getIndicatorX() {
		return 3810;
	}

	@Override
	public int getIndicatorY() {
		return 1111;
	}

	@Override
	public float getInitialAngle() {
		return 0;
	}

	@Override
	public float getTonearmAngleOffset() {
		// Added to the arm angle when placing the tonearm hit circle in isOverHeadshell.
		return 6;
	}

	@Override
	public float getLp12StartAngle() {
		return 19.0f;
	}

	@Override
	public float getLp12EndAngle() {
		// LP12 and EP10 share this end value of 40.6, and LP12 starts 6.3 earlier (19.0 against
		// 25.3), so its range spans 21.6 against 15.3.
		return 40.6f;
	}

	@Override
	public float getEp10StartAngle() {
		return 25.3f;
	}

	@Override
	public float getEp10EndAngle() {
		return 40.6f;
	}

	@Override
	public float getDefaultStartAngle() {
		return 35.2f;
	}

	@Override
	public float getDefaultEndAngle() {
		// The default range, 35.2 to 43.3, spans 8.1 and ends 2.7 past the shared LP12 and EP10
		// end.
		return 43.3f;
	}

	@Override
	public int getSkinWidth() {
		return 4200;
	}

	@Override
	public int getSkinHeight() {
		return 3400;
	}

	@Override
	public int getPlatterWidth() {
		// With getPlatterOffsetX (65) added, the platter image reaches 4137, inside the 4200 skin
		// width. Its height of 3393 at offset 0 stays inside the 3400 skin height.
		return 4072;
	}

	@Override
	public int getPlatterHeight() {
		return 3393;
	}

	@Override
	public int getPlatterOffsetX() {
		return 65;
	}

	@Override
	public int getPlatterOffsetY() {
		return 0;
	}

	@Override
	public int getPlatterSize() {
		return 2970;
	}

	@Override
	public int getPlatterX() {
		return 494;
	}

	@Override
	public int getPlatterY() {
		return 423;
	}

	@Override
	public int getLabelDiameter() {
		// This is 270 less than getPlatterSize (2970).
		return 2700;
	}

	@Override
	public int getPitchSliderX() {
		return 3270;
	}

	@Override
	public int getPitchSliderY() {
		return 87;
	}

	@Override
	public int getPitchSliderSpan() {
		return 43;
	}

	@Override
	public int getBackgroundResId() {
		return R.drawable.tt_ttxusb_background;
	}

	@Override
	public int getTurntableWidth() {
		return 758;
	}

	@Override
	public int getTurntableHeight() {
		return 3151;
	}

	@Override
	public int getHitDiameter() {
		// With a scale r, isOverBase tests a square of half side round(1000*r)/2 around the
		// center.
		return 1000;
	}

	@Override
	public int getCenterX() {
		return 3600;
	}

	@Override
	public int getCenterY() {
		return 740;
	}

	@Override
	public int getPivotX() {
		return 404;
	}

	@Override
	public int getPivotY() {
		return 667;
	}

	@Override
	public int getArmWidth() {
		return 197;
	}

	@Override
	public int getArmHeight() {
		return 133;
	}

	@Override
	public int getArmX() {
		return 3495;
	}

	@Override
	public int getArmY() {
		return 1240;
	}

	@Override
	public int getTonearmRadius() {
		// The tonearm radius (2100) and hit radius (500) are the same as in Sl1200Mk2Layout, while
		// the arm box and its position differ.
		return 2100;
	}

	@Override
	public int getTonearmHitRadius() {
		return 500;
	}

	@Override
	public int getButtonWidth() {
		return 390;
	}

	@Override
	public int getButtonHeight() {
		return 450;
	}
}
