/*
 * Declares three zoom levels: Normal, ZoomLow and ZoomHigh.
 */
package com.Cyderel.DJMixer.model;

public enum ZoomLevel {
    Normal, ZoomLow, ZoomHigh
}
