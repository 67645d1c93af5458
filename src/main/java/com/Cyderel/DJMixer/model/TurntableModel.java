/*
 * Declares six turntable models; TurntableState stores one of them.
 */
package com.Cyderel.DJMixer.model;

public enum TurntableModel {
    TechnicsSL1200MK2, Palmer25, NumarkTTXUSB, SonyPSX2, VictorQLA95, VestaxPDX3000
}
