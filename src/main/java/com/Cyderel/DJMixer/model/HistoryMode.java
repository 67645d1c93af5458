/*
 * Declares two history modes, Historical and Original; DeckState stores one.
 */
package com.Cyderel.DJMixer.model;

public enum HistoryMode {
    Historical, Original
}
