/*
 * Reads and writes strings in two private SharedPreferences files: a general one, and a separate
 * one for feature data cached as JSON, so the two key sets never collide. A null context or key
 * makes writes do nothing and reads return the default value. Writes use apply, so they are saved
 * in the background.
 */
package com.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePrefUtil {

    private static final String PREF_NAME = "helper_preferences";
    private static final String PREF_RECENT_FEATURE = "helper_recent_feature_data";

    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (context == null || key == null) {
            return defaultValue;
        }
        return getPreferences(context, PREF_NAME).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getPreferences(context, PREF_NAME).edit().putString(key, value).apply();
    }

    /**
     * Stores a feature's cached data (JSON); ListMaintainer reads it back.
     */
    public static void setRecentFeatureData(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getPreferences(context, PREF_RECENT_FEATURE).edit().putString(key, value).apply();
    }

    /**
     * Package-private, so only com.helper.util classes read the cache. Its null default lets a
     * caller tell an unstored key from a stored empty value, whereas getString returns "".
     */
    static String getRecentFeatureData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return getPreferences(context, PREF_RECENT_FEATURE).getString(key, null);
    }
}
