/*
 * Declares a single accessor that returns a title string.
 */
package com.Cyderel.DJMixer.adapters2;

public interface Titled {
    String getTitle();
}
