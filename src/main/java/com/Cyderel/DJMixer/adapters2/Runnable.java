/*
 * Declares a no-argument run callback; inside this package it shadows java.lang.Runnable.
 */
package com.Cyderel.DJMixer.adapters2;

public interface Runnable {
    void run();
}
