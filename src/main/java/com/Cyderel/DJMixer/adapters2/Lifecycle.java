/*
 * Declares paired stop and start callbacks, neither taking arguments.
 */
package com.Cyderel.DJMixer.adapters2;

public interface Lifecycle {
    void stop();
    void start();
}
