/*
 * Thin wrapper over android.util.Log that checks ConfigManager on every call, so nothing is logged
 * before its instance exists.
 */
package com.config.util;

import android.util.Log;

import com.config.config.ConfigManager;

/**
 * Writes only while the ConfigManager runs in debug mode; stats logs also need the stats log
 * switch.
 */
public class Logger {

    private static final String TAG = "ConfigManager";

    /**
     * A missing ConfigManager instance counts as not debugging.
     */
    private static boolean isDebug() {
        return ConfigManager.getInstance() != null && ConfigManager.getInstance().isDebug;
    }

    public static void d(String message) {
        if (isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void stats(String tag, String message) {
        // isDebug is checked first, so getInstance is dereferenced only after it is known to be
        // non-null.
        if (isDebug() && ConfigManager.getInstance().isEnabledStatsLog()) {
            // Stats logs go under a tag of their own, with the caller's tag moved into the
            // message, e.g. "Home : opened".
            Log.d("AppStatistics", tag + " : " + message);
        }
    }
}
