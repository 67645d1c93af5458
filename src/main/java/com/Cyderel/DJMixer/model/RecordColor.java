/*
 * Declares two record colorings, SingleColored and MultiColored; RecordState stores one.
 */
package com.Cyderel.DJMixer.model;

public enum RecordColor {
    SingleColored, MultiColored
}
