/*
 * Declares a single dispose callback with no arguments or result.
 */
package com.Cyderel.DJMixer.adapters2;

public interface Disposable {
    void dispose();
}
