/*
 * Keeps the base behaviour, so it never completes and stays until removed.
 */
package com.Cyderel.DJMixer.Views.Turntable.transition;

public class Idle extends StepBase {
}
