/*
 * Declares an empty final class with no members.
 */
package com.Cyderel.DJMixer;

public final class Constants {
}
