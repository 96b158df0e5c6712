package com.jalvera.util;

import android.util.Log;

import com.jalvera.EditorialSdk;

/**
 * The editorial module's log. It writes only while EditorialSdk's debug mode is on.
 */
public class ETLogger {

    private static final String TAG = "Editorial";

    private static boolean isEnabled() {
        return EditorialSdk.getInstance().isEnableDebugMode();
    }

    public static void e(String message) {
        if (isEnabled()) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (isEnabled()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * A log tag naming the class and method, e.g. "com.jalvera.model.ETCategoryProperty.getClone".
     */
    public static String getClassPath(Class<?> aClass, String methodName) {
        return aClass.getName() + "." + methodName;
    }
}
