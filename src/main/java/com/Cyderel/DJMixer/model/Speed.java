/*
 * Declares three record speeds, Rpm33, Rpm45 and Rpm78; RecordState stores one.
 */
package com.Cyderel.DJMixer.model;

public enum Speed {
    Rpm33, Rpm45, Rpm78
}
