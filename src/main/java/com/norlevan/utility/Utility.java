/*
 * Logging and toast helpers: debug logs under one fixed tag, errors under the caller's tag, and
 * short toasts.
 */
package com.norlevan.utility;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utility {

    private static final String TAG = "AppFeature";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * For mistakes in how the app sets the library up.
     */
    public static void logIntegration(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void toast(Context context, String message) {
        // A null context shows nothing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
