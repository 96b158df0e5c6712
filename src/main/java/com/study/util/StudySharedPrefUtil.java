/*
 * Wraps the SDK's default SharedPreferences with typed getters and setters, plus helpers for the
 * selected exam, cached JSON strings and day/night mode. The selected exam is stored as one Gson
 * JSON string and parsed again on every read, so each exam getter deserialises it afresh. When
 * nothing usable is stored, these getters fall back to 0 or an empty string. setBoolean saves with
 * commit, while the other writers use apply.
 */
package com.study.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.reflect.TypeToken;
import com.study.StudySdk;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;

public class StudySharedPrefUtil {

    private static final String STUDY_USER_PREFERENCE = "study_user_preference";
    private static final String EXAM_BOARD_DETAIL = "exam_board_detail";
    private static final String STUDY_EXAM_SELECTION_CHANGED = "study_exam_selection_changed";
    private static final String HOME_LIST_JSON = "home_list_json";
    private static final String DAY_MODE = "dayMode";
    private static final String LOGIN_FIRST_ATTEMPT = "login_first_attempt";
    private static final String IS_STUDY_DATA_LOADED = "is_study_data_loaded";

    /**
     * This removes every key in the SDK's preference file, not only the keys named here.
     * Afterwards the exam getters return 0 or an empty string, and isDayMode returns true.
     */
    public static void clearPreferences() {
        SharedPreferences.Editor pref = getDefaultSharedPref().edit();
        pref.clear();
        pref.apply();

    }

    /**
     * Every read and write goes through StudySdk.getInstance(), so this class keeps no preferences
     * object of its own.
     */
    private static SharedPreferences getDefaultSharedPref() {
        return StudySdk.getInstance().getDefaultSharedPref();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefaultSharedPref().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor pref = getDefaultSharedPref().edit();
        pref.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes; its
        // boolean result is ignored here.
        pref.commit();
    }

    /**
     * The stored ExamModel is held as a BaseCategoryModel. The board id is the selection's parent
     * id and the class id is its own id; 0 means no exam has been saved or the JSON failed to
     * parse.
     */
    public static int getExamBoardId() {
        BaseCategoryModel baseCategoryModel = getExamDetail();
        if (baseCategoryModel != null) {
            return baseCategoryModel.getParentId();
        }
        return 0;
    }

    public static int getExamClassId() {
        BaseCategoryModel baseCategoryModel = getExamDetail();
        if (baseCategoryModel != null) {
            return baseCategoryModel.getId();
        }
        return 0;
    }

    public static String getExamBoardName() {
        BaseCategoryModel baseCategoryModel = getExamDetail();
        if (baseCategoryModel != null) {
            return baseCategoryModel.getParentName();
        }
        return "";
    }

    public static String getExamClassName() {
        BaseCategoryModel baseCategoryModel = getExamDetail();
        if (baseCategoryModel != null) {
            return baseCategoryModel.getName();
        }
        return "";
    }


    public static int getItemType() {
        BaseCategoryModel baseCategoryModel = getExamDetail();
        if (baseCategoryModel != null) {
            return baseCategoryModel.getItemType();
        }
        return 0;
    }

    public static ExamModel getExamDetail() {
        // If no exam has been saved, getString returns an empty string, and Gson turns that into
        // null. Malformed JSON also ends as null through GsonParser, so callers must null-check.
        String examData = getString(EXAM_BOARD_DETAIL);
        return GsonParser.fromJson(examData, new TypeToken<ExamModel>() {
        });
    }

    public static void setExamDetail(ExamModel examDetail) {
        // Only ExamModel fields marked @Expose are saved, because GsonParser skips the rest.
        setString(EXAM_BOARD_DETAIL, GsonParser.toJson(examDetail, new TypeToken<ExamModel>() {
        }));
    }

    public static int getInt(String key) {
        // A missing key reads as 0, the same as a stored zero, so callers cannot tell the two
        // apart; getFloat behaves the same way.
        return getDefaultSharedPref().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor pref = getDefaultSharedPref().edit();
        pref.putInt(key, value);
        pref.apply();
    }

    public static boolean isChangedSelection() {
        return getBoolean(STUDY_EXAM_SELECTION_CHANGED);
    }

    public static void setChangedSelection(boolean isChanged) {
        setBoolean(STUDY_EXAM_SELECTION_CHANGED, isChanged);
    }

    public static void setLong(String key, long value) {
        SharedPreferences.Editor pref = getDefaultSharedPref().edit();
        pref.putLong(key, value);
        pref.apply();
    }

    public static float getFloat(String key) {
        return getDefaultSharedPref().getFloat(key, 0);
    }

    public static void setFloat(String key, float value) {
        SharedPreferences.Editor pref = getDefaultSharedPref().edit();
        pref.putFloat(key, value);
        pref.apply();
    }


    public static String getString(String key) {
        return getDefaultSharedPref().getString(key, "");
    }

    public static void setString(String key, String value) {
        // A null value is ignored rather than stored, so setString(key, null) keeps whatever value
        // was there before.
        if (value != null) {
            SharedPreferences.Editor pref = getDefaultSharedPref().edit();
            pref.putString(key, value);
            pref.apply();
        }
    }

    public static String getUserPreference() {
        return getString(STUDY_USER_PREFERENCE);
    }

    public static void setUserPreference(String preference) {
        setString(STUDY_USER_PREFERENCE, preference);
    }

    public static String getHomeListJson() {
        return getString(HOME_LIST_JSON);
    }

    public static void setHomeListJson(String homeListJson) {
        setString(HOME_LIST_JSON, homeListJson);
    }

    public static boolean isDayMode(Context context) {
        // This defaults to true when the key has never been written, so the day theme is the
        // starting state.
        return getDefaultSharedPref().getBoolean(DAY_MODE, true);
    }

    public static void setDayMode(Context context, boolean dayMode) {
        // The flag is saved first, so isDayMode already returns the new value while the theme is
        // still switching.
        getDefaultSharedPref().edit().putBoolean(DAY_MODE, dayMode).apply();
        // 1 selects the day theme, 2 the night theme
        if (context instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) context;
            compatActivity.getDelegate().setLocalNightMode(dayMode ? 1 : 2);
        }
        if (dayMode) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else {
            AppCompatDelegate.setDefaultNightMode(2);
        }
    }

    /**
     * This and isStudyDataLoaded read false until their setters store true.
     */
    public static boolean isLoginFirstAttempt() {
        return getBoolean(LOGIN_FIRST_ATTEMPT);
    }

    public static void setLoginFirstAttempt(boolean value) {
        setBoolean(LOGIN_FIRST_ATTEMPT, value);
    }

    public static boolean isStudyDataLoaded() {
        return getBoolean(IS_STUDY_DATA_LOADED, false);
    }

    public static void setStudyDataLoaded(boolean value) {
        setBoolean(IS_STUDY_DATA_LOADED, value);
    }
}
