/*
 * Wraps a single SharedPreferences file named after the app's package in static getters and
 * setters. These cover settings and cached data such as the API base URL, web font size, daily
 * update data and telegram channel lists. The file is opened lazily and cached in a static field
 * that every method shares. Each getter supplies a default for a missing key. Some setters use
 * commit, which writes synchronously on the caller's thread; the others use apply, which writes in
 * the background.
 */
package com.dordalor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.landelio.util.MCQPreferences;

public class BooksPreferences {
    public static final String WEBFONT_SIZE = "web_font_size";

    /**
     * Set on first use and reused afterwards, so later Context arguments only matter until this is
     * non-null.
     */
    private static SharedPreferences sharedPreferences;
    private static final String DAILY_UPDATES_ARTICLE_OFFLINE_DATA = "daily_updates_offline_data";
    private static final String API_URL = "api_url";
    private static final String TELEGRAM_CHANNEL_LIST = "telegram_channel_list";
    private static final String MAXID_DAILY_UPDATE = "daily_update";
    private static final String IS_UPDATES_DATA_LOADED = "is_updates_data_loaded";
    private static final String SELECTED_UPDATES_ID = "selected_updates_id";

    /**
     * Lazily opens the package-named file with MODE_PRIVATE on the first call and returns the
     * cached instance on every later call.
     */
    public static SharedPreferences getSharedPreferenceObj(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * True when the stored LASTHIT string matches BooksUtil.TodayTime() ignoring case; the pair
     * with setTodayQuoteHitServer limits a hit to once per TodayTime() value.
     */
    public static boolean isTodateQuoteHit(Context context) {
        String lastHitTime = getSharedPreferenceObj(context).getString("LASTHIT", "");
        if (lastHitTime.equalsIgnoreCase(BooksUtil.TodayTime()))
            return true;
        else
            return false;
    }

    public static void setTodayQuoteHitServer(Context context) {
        // Stores the current TodayTime() string, so isTodateQuoteHit returns true until
        // TodayTime() yields a different string.
        getSharedPreferenceObj(context).edit().putString("LASTHIT", "" + BooksUtil.TodayTime()).apply();
    }

    public static String getDailyUpdatesArticleOfflineData(Context context) {
        return getSharedPreferenceObj(context).getString(DAILY_UPDATES_ARTICLE_OFFLINE_DATA, "");
    }

    public static void setDailyUpdatesArticleOfflineData(Context context, String offlineData) {
        getSharedPreferenceObj(context).edit().putString(DAILY_UPDATES_ARTICLE_OFFLINE_DATA, offlineData).commit();
    }
    /**
     * Falls back to BooksConstant.BASE_HOME_URL until setBaseUrl stores an override.
     */
    public static String getBaseUrl(Context context) {
        return getSharedPreferenceObj(context).getString(API_URL, BooksConstant.BASE_HOME_URL);
    }

    public static void setBaseUrl(Context context, String url) {
        getSharedPreferenceObj(context).edit().putString(API_URL, url).apply();
    }


    /**
     * The stored key is the prefix with the caller's key appended, so each key gets its own entry;
     * for example, key "x" reads "telegram_channel_listx".
     */
    public static String getTelegramChannelList(Context context,String key) {
        return getSharedPreferenceObj(context).getString(TELEGRAM_CHANNEL_LIST+key, "");
    }

    public static void setTelegramChannelList(Context context,String key, String data) {
        getSharedPreferenceObj(context).edit().putString(TELEGRAM_CHANNEL_LIST+key, data).commit();
    }


    public static void setMaxIdDailyUpdate(Context context, int maxId) {
         getSharedPreferenceObj(context).edit().putInt(MAXID_DAILY_UPDATE, maxId).apply();
    }
    public static int getMaxIdDailyUpdate(Context context) {
        // Returns 0 when no id has been stored.
        return getSharedPreferenceObj(context).getInt(MAXID_DAILY_UPDATE, 0);
    }

    public static void setWebFontSize(Context context, int text) {
        getSharedPreferenceObj(context).edit().putInt(WEBFONT_SIZE, text).apply();
    }
    public static int getWebFontSize(Context context) {
        // Defaults to 110 until setWebFontSize stores a value.
        return getSharedPreferenceObj(context).getInt(WEBFONT_SIZE, 110);
    }
    public static boolean isUpdatesDataLoaded(Context context){
        // This is the one method that checks for a null context; it returns false without touching
        // the preference file.
        if(context != null){
           return getSharedPreferenceObj(context).getBoolean(IS_UPDATES_DATA_LOADED,false);
        }else{
           return false;
        }

    }
    public static void setUpdatesDataLoaded(Context context,boolean isDataLoaded){
         getSharedPreferenceObj(context).edit().putBoolean(IS_UPDATES_DATA_LOADED,isDataLoaded).commit();
    }

    public static void setUpdatesIds(Context context,String ids){
        getSharedPreferenceObj(context).edit().putString(SELECTED_UPDATES_ID,ids).commit();
    }
    public static String getUpdatesIds(Context context){
       return getSharedPreferenceObj(context).getString(SELECTED_UPDATES_ID,"");
    }

    /**
     * Delegates to MCQPreferences.getPlayLevel with the same arguments and reads nothing from this
     * class's cached preferences.
     */
    public static int getPlayLevel(Context context,int subjectId) {
        return MCQPreferences.getPlayLevel(context, subjectId);
    }

}
