/*
 * Reads and writes app settings in one SharedPreferences file named after the package, held in a
 * static field that the first call creates and every later call reuses. Static accessors pair
 * fixed keys (token, sync and statistics flags, level stats, base URLs) with typed getters and
 * setters. Instance methods store under keys prefixed with the package name and an underscore, so
 * their entries stay apart from the static keys in the same file. The static setters write with
 * commit(), which finishes before returning, while putString uses apply(), which writes in the
 * background.
 */
package com.config.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    public static final String FCM_TOKEN = "fcm_token";
    public static final String IS_SYNC_FCM_TOKEN = "is_sync_fcm_token";
    private static final String IS_ENABLE_UPCOMING_ACTIVITIES = "is_enable_upcoming_activities";
    private static final String IS_ENABLE_STATISTICS = "isEnableStatistics";
    private static final String LAST_STATS = "last_stats";
    public static final String NETWORK_RATE_LIMIT = "network_rate_limit";
    public static final String CONFIG_LEVEL_STATS = "config_level_stats";
    static String HOSTNAME = "https://host-one.example/v3/android/hindi/";
    static String HOSTNAME_3 = "https://host-two.example/api/v7/";
    /**
     * Shared by all instances and static methods, and filled on first use by
     * initSharedPreferenceObj.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Prefix for the instance getString and putString keys.
     */
    private String PRE_TEXT;

    public static final String API_URL = "api_url";
    public static final String API_URL_3 = "api_url_3";
    /**
     * Sets the prefix and makes sure the shared file is open, which the instance methods rely on
     * because they read the static field directly.
     */
    public ConfigPreferences(Context context) {
        String packageName = context.getPackageName().toString();
        PRE_TEXT = packageName+"_";
        initSharedPreferenceObj(context);
    }

    public static SharedPreferences getSharedPreference(Context context){
        return initSharedPreferenceObj(context);
    }

    /**
     * Lazy, with no locking: the file is named after the package of the first context passed in,
     * and later contexts are ignored.
     */
    public static SharedPreferences initSharedPreferenceObj(Context context) {
        if (sharedPreferences == null) {
            String packageName = context.getPackageName().toString();
            sharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
    public static void setFCMToken(Context context, String _val) {
        setString(context,FCM_TOKEN,_val);
    }
    public static void setSyncFCMToken(Context context, boolean _val) {
        putBoolean(context,IS_SYNC_FCM_TOKEN,_val);
    }

    public static void setConfigLevelStats(Context mContext, String value) {
        setString(mContext, CONFIG_LEVEL_STATS, value);
    }

    public static Boolean isEnableStatistics(Context cc) {
        return getBoolean(cc, IS_ENABLE_STATISTICS,false);
    }

    public static void setEnableStatistics(Context cc, boolean is) {
        putBoolean(cc,IS_ENABLE_STATISTICS,is);
    }

    /**
     * Unlike the other flags here, this one reads as true until it is set.
     */
    public static Boolean isEnableStatsInUpcomingActivities(Context cc) {
        return getBoolean(cc, IS_ENABLE_UPCOMING_ACTIVITIES,true);
    }

    public static void setEnableStatsInUpcomingActivities(Context cc, boolean is) {
        putBoolean(cc,IS_ENABLE_UPCOMING_ACTIVITIES,is);
    }

    public static String getFCMToken(Context mContext) {
        return getString(mContext,FCM_TOKEN, "");
    }
    public static String getConfigLevelStats(Context mContext) {
        return getString(mContext,CONFIG_LEVEL_STATS, "");
    }

    public static Boolean isSyncFCMToken(Context mContext) {
        return getBoolean(mContext,IS_SYNC_FCM_TOKEN, false);
    }

    public static String getLastStats(Context mContext) {
        return getString(mContext, LAST_STATS, "");
    }

    public static void setLastStats(Context mContext, String value) {
        setString(mContext, LAST_STATS, value);
    }

    /**
     * A null context returns the default without touching the file.
     */
    public static String getString(Context mContext, String key,String defaultVal) {
        if (mContext==null) return defaultVal;
        SharedPreferences sharedPreferences = initSharedPreferenceObj(mContext);
        return sharedPreferences.getString(key, defaultVal);
    }


    /**
     * A null context makes this do nothing; commit() writes to disk before returning.
     */
    public static void setString(Context mContext, String key,String value) {
        if (mContext==null) return;
        SharedPreferences.Editor editor= initSharedPreferenceObj(mContext).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context mContext, String key) {
        return getString(mContext, key, "");
    }

    /**
     * With package "com.app" and key "x", this reads "com.app_x" and gives null when it is absent.
     */
    public String getString(String key) {
        return sharedPreferences.getString(PRE_TEXT + key, null);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(PRE_TEXT + key, value).apply();
    }


    /**
     * Unlike the string and int accessors, there is no null-context check before the file is
     * opened.
     */
    public static Boolean getBoolean(Context mContext, String key,boolean defVal) {
        SharedPreferences sharedPreferences = initSharedPreferenceObj(mContext);
        return sharedPreferences.getBoolean(key, defVal);
    }

    public static void putBoolean(Context mContext, String key,Boolean value) {
        SharedPreferences sharedPreferences = initSharedPreferenceObj(mContext);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }


    public static void setInt(Context mContext, String key,int value) {
        if (mContext==null) return;
        SharedPreferences.Editor editor= initSharedPreferenceObj(mContext).edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public static int getInt(Context context, String key, int defaultVal) {
        if (context == null) return defaultVal;
        SharedPreferences sharedPreferences = initSharedPreferenceObj(context);
        return sharedPreferences.getInt(key, defaultVal);
    }
    private ConfigPreferences(){}

    /**
     * Returns the stored URL, or HOSTNAME when none has been saved.
     */
    public static String getBaseUrl(Context mContext) {
        SharedPreferences sharedPreferences= initSharedPreferenceObj(mContext);
        return sharedPreferences.getString(API_URL, HOSTNAME);
    }

    public static void setBaseUrl(Context mContext, String value) {
        SharedPreferences sharedPreferences= initSharedPreferenceObj(mContext);
        sharedPreferences.edit().putString(API_URL, value).commit();
    }

    /**
     * Same as getBaseUrl, but keyed by API_URL_3 with HOSTNAME_3 as the default.
     */
    public static String getBaseUrl_3(Context mContext) {
        SharedPreferences sharedPreferences= initSharedPreferenceObj(mContext);
        return sharedPreferences.getString(API_URL_3, HOSTNAME_3);
    }
    public static void setBaseUrl_3(Context mContext, String value) {
        SharedPreferences sharedPreferences= initSharedPreferenceObj(mContext);
        sharedPreferences.edit().putString(API_URL_3, value).commit();
    }
}
