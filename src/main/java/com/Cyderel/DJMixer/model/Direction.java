/*
 * Declares two directions, Forward and Backward, with no behavior.
 */
package com.Cyderel.DJMixer.model;

public enum Direction {
    Forward, Backward
}
