/*
 * Maps a zoom level to three scaling constants: factor, offset and ratio. ZoomHigh zooms furthest,
 * ZoomLow less, and any other level leaves all three at 1.
 */
package com.Cyderel.DJMixer.Views.Turntable;

import com.Cyderel.DJMixer.model.ZoomLevel;

public class ZoomScale {
    public static float getZoomFactor(ZoomLevel zoom) {
        float zoomFactor = 1;
        switch (zoom) {
            case ZoomHigh:
                zoomFactor = 1.5f;
                break;
            case ZoomLow:
                zoomFactor = 1.25f;
                break;
        }
        return zoomFactor;
    }

    public static float getZoomOffset(ZoomLevel zoom) {
        // For example, ZoomHigh gives factor 1.5, offset 0.83 and ratio 0.92.
        float zoomOffset = 1;
        switch (zoom) {
            case ZoomHigh:
                zoomOffset = 0.83f;
                break;
            case ZoomLow:
                zoomOffset = 0.92f;
                break;
        }
        return zoomOffset;
    }

    public static float getZoomRatio(ZoomLevel zoom) {
        float zoomRatio = 1;
        switch (zoom) {
            case ZoomHigh:
                zoomRatio = 0.92f;
                break;
            case ZoomLow:
                zoomRatio = 0.95f;
                break;
        }
        return zoomRatio;
    }
}
