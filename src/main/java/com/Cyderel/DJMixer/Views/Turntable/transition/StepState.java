package com.Cyderel.DJMixer.Views.Turntable.transition;

/**
 * Lifecycle of a step: Created until first advanced, Processing while running, Completed when
 * StepQueue may replace it.
 */
public enum StepState { Created, Processing, Completed };
