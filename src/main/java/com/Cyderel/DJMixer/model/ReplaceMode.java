/*
 * Declares three replace modes: NeverReplace, Randomly and InListOrder.
 */
package com.Cyderel.DJMixer.model;

public enum ReplaceMode {
    NeverReplace, Randomly, InListOrder
}
