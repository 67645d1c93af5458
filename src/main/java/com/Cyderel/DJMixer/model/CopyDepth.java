/*
 * Declares two copy depths, SHALLOW and DEEP, with no behavior.
 */
package com.Cyderel.DJMixer.model;

public enum CopyDepth {
    SHALLOW, DEEP
}
