/*
 * Declares ten sleep timer choices, Disabled first, then increasing durations.
 */
package com.Cyderel.DJMixer.model;

public enum SleepTimer {
    Disabled, Min05, Min10, Min15, Min20, Min30, Min45, Hour01, Hour02, Hour03
}
