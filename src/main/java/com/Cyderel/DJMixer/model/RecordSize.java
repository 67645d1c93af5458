/*
 * Declares three record sizes, LP12, EP10 and Single7; RecordState stores one.
 */
package com.Cyderel.DJMixer.model;

public enum RecordSize {
    LP12, EP10, Single7
}
