/*
 * Declares three drag targets: None, TonarmDragging and DiscDragging.
 */
package com.Cyderel.DJMixer.model;

public enum DragTarget {
    None, TonarmDragging, DiscDragging
}
