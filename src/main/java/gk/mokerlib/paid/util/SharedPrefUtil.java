package gk.mokerlib.paid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The paid module's preferences file. KEY_PAID_LANG_ENG is the language the test and solution
 * screens show (true for the first language).
 */
public class SharedPrefUtil {

    public static final String KEY_PAID_LANG_ENG = "paid_lang_eng";
    private static final String PREF_NAME = "paid_mcq_pref";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
