package com.landelio.util;

import android.util.Log;

/**
 * Logging for the MCQ module. Debug lines are written only in debug mode (MCQSdk.setDebugMode);
 * errors always.
 */
public class Logger {

    private static final String TAG = "MCQ";
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * "ClassName.method", the tag the module's log lines use.
     */
    public static String getClassPath(Class<?> aClass, String method) {
        return (aClass == null ? "" : aClass.getSimpleName()) + "." + method;
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * The text of a fault the user sees only in debug mode; a general message otherwise.
     */
    public static String leak(String message) {
        return isDebug ? message : "Error, please try later.";
    }
}
