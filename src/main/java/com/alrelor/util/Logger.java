package com.alrelor.util;

import android.util.Log;

/**
 * Debug log of the playlist module; silent unless enabled (YTPlayer turns it on with the
 * config's debug mode).
 */
public class Logger {

    private static final String TAG = "YTPlayer";
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
