package com.helper.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The user's night-mode choice, kept in preferences and applied through AppCompatDelegate.
 */
public class DayNightPreference {

    private static final String PREF_NAME = "day_night_preference";
    private static final String KEY_NIGHT_MODE = "night_mode";

    public static boolean isNightModeEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NIGHT_MODE, false);
    }

    /**
     * Stores the choice and applies it, which recreates the running activities.
     */
    public static void setNightMode(Context context, boolean isNightMode) {
        if (context != null) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NIGHT_MODE, isNightMode).apply();
        }
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Whether the mode now in force is day, as last set through AppCompatDelegate.
     */
    public static boolean isDayMode() {
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }
}
