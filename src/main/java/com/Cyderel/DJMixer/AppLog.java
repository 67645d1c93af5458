/*
 * Static helpers that write error-level entries to the Android log under tags built from a fixed
 * prefix plus the caller's tag, and that record a start timestamp.
 */
package com.Cyderel.DJMixer;

import android.util.Log;

public class AppLog {
    private static String tagPrefix = "VNL-";
    private static long startTime = 0;

    public static void markStartTime() {
        // Called from App.onCreate before anything else starts.
        startTime = System.currentTimeMillis();
    }

    public static void logError(String tag, String message) {
        Log.e(tagPrefix + tag, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable exception) {
        Log.e(tagPrefix + tag, message, exception);
    }

    /**
     * Sends the full stack trace as the message text instead of passing the throwable to Log.e.
     */
    public static void logException(String tag, Throwable exception) {
        Log.e(tagPrefix + tag, android.util.Log.getStackTraceString(exception));
    }
}
