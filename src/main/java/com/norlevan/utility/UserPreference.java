/*
 * Keeps the rating state in a private preferences file named by the given package name: dates as
 * text in DateUtil.DATE_FORMAT, plus flags for the first-install check, a submitted rating and
 * show-only-once. The date getters write the current time on their first read, so that read fixes
 * the date until it is reset or updated.
 */
package com.norlevan.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating state of the app, in the preferences file named by the package name. The
 * installation and last-usage dates are set to now the first time they are read.
 */
public class UserPreference {

    private static final String INSTALLATION_DATE = "af_installation_date";
    private static final String LAST_USAGE_DATE = "af_last_usage_date";
    private static final String FIRST_INSTALL_CHECK = "af_first_install_check";
    private static final String RATING_SUBMITTED = "af_rating_submitted";
    private static final String RATING_SHOW_ONLY_ONCE = "af_rating_show_only_once";

    private final SharedPreferences preferences;

    /**
     * Each distinct packageName opens a separate file, so all callers must pass the same name to
     * share this state.
     */
    public UserPreference(Context context, String packageName) {
        this.preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public String getCurrentDate() {
        return DateUtil.getCurrentDate();
    }

    public String getInstallationDate() {
        return getDate(INSTALLATION_DATE);
    }

    public String getLastUsageDate() {
        return getDate(LAST_USAGE_DATE);
    }

    /**
     * A missing date is stored as now with apply and returned. For example, two hours after that
     * first read, differenceBetween(now, stored) gives 2.
     */
    private String getDate(String key) {
        String date = preferences.getString(key, null);
        if (date == null) {
            date = getCurrentDate();
            preferences.edit().putString(key, date).apply();
        }
        return date;
    }

    public void reInitializeInstallationDate() {
        preferences.edit().putString(INSTALLATION_DATE, getCurrentDate()).apply();
    }

    public void updateLastUsageDate() {
        preferences.edit().putString(LAST_USAGE_DATE, getCurrentDate()).apply();
    }

    /**
     * Reads true until setFirstInstallCheck(false) is called, so a fresh install reads true.
     */
    public boolean isFirstInstallCheck() {
        return preferences.getBoolean(FIRST_INSTALL_CHECK, true);
    }

    public void setFirstInstallCheck(boolean firstInstallCheck) {
        preferences.edit().putBoolean(FIRST_INSTALL_CHECK, firstInstallCheck).apply();
    }

    public boolean isRatingSubmitted() {
        return preferences.getBoolean(RATING_SUBMITTED, false);
    }

    public void ratingSubmitted() {
        preferences.edit().putBoolean(RATING_SUBMITTED, true).apply();
    }

    /**
     * Defaults to false here, while Rating's setting of the same name defaults to true; these are
     * separate values.
     */
    public boolean isRatingShowOnlyOnce() {
        return preferences.getBoolean(RATING_SHOW_ONLY_ONCE, false);
    }

    public void setRatingShowOnlyOnce(boolean ratingShowOnlyOnce) {
        preferences.edit().putBoolean(RATING_SHOW_ONLY_ONCE, ratingShowOnlyOnce).apply();
    }
}
