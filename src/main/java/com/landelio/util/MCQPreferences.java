package com.landelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's own preferences: play levels, the statistics id list, pending offline results and
 * database settings.
 */
public class MCQPreferences {

    private static final String PREF_NAME = "mcq_sdk_pref";
    private static final String PLAY_LEVEL = "play_level_";
    private static final String MCQ_STATS_DATA = "mcq_stats_data";
    private static final String OFFLINE_RESULT_SYNC = "offline_result_sync";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPref(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPref(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPref(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The play level reached in a category; 1 before the first game.
     */
    public static int getPlayLevel(Context context, int catId) {
        return getInt(context, PLAY_LEVEL + catId, 1);
    }

    public static void setPlayLevel(Context context, int catId, int level) {
        setInt(context, PLAY_LEVEL + catId, level);
    }

    /**
     * The JSON list of test ids whose statistics wait to be sent; "" when none.
     */
    public static String getMCQStatsData(Context context) {
        return getString(context, MCQ_STATS_DATA, "");
    }

    public static void setMCQStatsData(Context context, String data) {
        setString(context, MCQ_STATS_DATA, data);
    }

    /**
     * True while a finished test's result is kept only on the device, waiting to be sent.
     */
    public static boolean isOfflineResultSync(Context context) {
        return getBoolean(context, OFFLINE_RESULT_SYNC, false);
    }

    public static void setOfflineResultSync(Context context, boolean isPending) {
        setBoolean(context, OFFLINE_RESULT_SYNC, isPending);
    }
}
