package com.helper.util;

import android.util.Log;

import com.helper.Helper;

/**
 * Debug logs, written only while Helper's debug mode is on; integration errors are always written.
 */
public class Logger {

    private static final String TAG = "Helper";

    public static void d(String message) {
        if (Helper.getInstance().isEnableDebugMode()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (Helper.getInstance().isEnableDebugMode()) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * For a library used the wrong way by the app, e.g. a missing setup call.
     */
    public static void logIntegration(String tag, String message) {
        Log.e(tag, "Integration error: " + message);
    }
}
