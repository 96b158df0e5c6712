/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * instead of passing null on to Log.
 */
package gk.mokerlib.paid.util;

import android.util.Log;

/**
 * Log lines of the paid module.
 */
public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
