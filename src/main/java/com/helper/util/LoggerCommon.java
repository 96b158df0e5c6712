/*
 * Debug logging under the caller's tag, without a debug-mode check.
 */
package com.helper.util;

import android.util.Log;

public class LoggerCommon {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
