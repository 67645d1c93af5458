/*
 * Declares a single refresh callback with no arguments.
 */
package com.Cyderel.DJMixer.adapters2;

public interface Refreshable {
    void refresh();
}
