/*
 * Static helpers that read and write module settings in the shared preferences file from
 * SharedPrefUtil, each write using apply so it is saved in the background. The language setting
 * here is separate from SharedPrefUtil.KEY_PAID_LANG_ENG, the flag the test screens read.
 * updateLanguageInPref copies this setting into that flag after a change, and SupportUtil.openMock
 * does the same copy before each test opens.
 */
package gk.mokerlib.paid.setting;

import android.content.Context;
import android.content.SharedPreferences;

import gk.mokerlib.paid.util.SharedPrefUtil;

/**
 * Settings of the paid module: its language (English unless set), whether the language screen
 * was confirmed, and whether exams were chosen under a parent id.
 */
public class SettingPreference {

    private static final String KEY_LANGUAGE_ENGLISH = "paid_setting_lang_eng";
    private static final String KEY_LANGUAGE_SETTING_OPENED = "paid_setting_lang_opened";
    /**
     * A prefix only: the parent id is appended, so parent 5 uses "paid_exam_selected_5" and each
     * parent keeps its own flag.
     */
    private static final String KEY_EXAM_SUBJECT_SELECTED = "paid_exam_selected_";
    private static final String KEY_CATEGORY_ID = "paid_category_id";

    private static SharedPreferences getPreferences(Context context) {
        return SharedPrefUtil.getPreferences(context);
    }

    public static boolean isLanguageEnglish(Context context) {
        return getPreferences(context).getBoolean(KEY_LANGUAGE_ENGLISH, true);
    }

    public static void setLanguage(Context context, boolean isLanguageEnglish) {
        getPreferences(context).edit().putBoolean(KEY_LANGUAGE_ENGLISH, isLanguageEnglish).apply();
    }

    /**
     * After a change of the language setting, the language the test screens show follows it.
     */
    public static void updateLanguageInPref(Context context, boolean isLanguageChanged) {
        // When nothing changed, the test language is left alone, so a choice made in a test's own
        // language dialog is kept.
        if (isLanguageChanged) {
            SharedPrefUtil.setBoolean(context, SharedPrefUtil.KEY_PAID_LANG_ENG, isLanguageEnglish(context));
        }
    }

    public static boolean isLanguageSettingOpened(Context context) {
        return getPreferences(context).getBoolean(KEY_LANGUAGE_SETTING_OPENED, false);
    }

    public static void setLanguageSettingOpened(Context context, boolean isOpened) {
        getPreferences(context).edit().putBoolean(KEY_LANGUAGE_SETTING_OPENED, isOpened).apply();
    }

    public static boolean isExamSubjectSelected(Context context, int parentId) {
        return getPreferences(context).getBoolean(KEY_EXAM_SUBJECT_SELECTED + parentId, false);
    }

    public static void setExamSubjectSelected(Context context, boolean isSelected, int parentId) {
        getPreferences(context).edit().putBoolean(KEY_EXAM_SUBJECT_SELECTED + parentId, isSelected).apply();
    }

    public static int getCategoryId(int defaultId, Context context) {
        // The default comes from the caller and is returned until an int is stored under this key;
        // note that defaultId comes before context.
        return getPreferences(context).getInt(KEY_CATEGORY_ID, defaultId);
    }
}
