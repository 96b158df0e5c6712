package com.jalvera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvera.EditorialSdk;

/**
 * The reader's settings for editorials (text size, speaking the meaning of a word) and the web
 * prefix of shared daily-update links.
 */
public class ETPreferences {

    private static final String PREF_NAME = "editorial_preferences";
    private static final String SPEAKER_ENABLED = "speaker_enabled";
    private static final String FONT_SIZE = "font_size";
    private static final String URL_PREFIX_UPDATE_SLUG = "url_prefix_update_slug";
    /**
     * Article text size in sp until the reader changes it.
     */
    private static final int DEFAULT_FONT_SIZE = 16;
    /**
     * The locale the speech engine starts in.
     */
    private static final String DEFAULT_LOCATE_NAME = "en";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isSpeakerEnabled(Context context) {
        return getPreferences(context).getBoolean(SPEAKER_ENABLED, true);
    }

    public static void setSpeakerEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean(SPEAKER_ENABLED, enabled).apply();
    }

    public static int getFontSize(Context context) {
        return getPreferences(context).getInt(FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    public static void setFontSize(Context context, int fontSize) {
        getPreferences(context).edit().putInt(FONT_SIZE, fontSize).apply();
    }

    public static String getUrlPrefixUpdateSlug(Context context) {
        return getPreferences(context).getString(URL_PREFIX_UPDATE_SLUG, "");
    }

    /**
     * The web address daily-update links start with, as the server sends it with the updates.
     */
    public static void setUrlPrefixUpdateSlug(Context context, String urlPrefix) {
        getPreferences(context).edit().putString(URL_PREFIX_UPDATE_SLUG, urlPrefix).apply();
    }

    /**
     * The day/night choice of the app, as EditorialSdk reads it.
     */
    public static boolean isDayMode() {
        return EditorialSdk.getInstance().isDayMode();
    }

    /**
     * The translator's key is kept hidden from readers of this code; none is held here, so the
     * translate request goes out with an empty key.
     */
    public static String getKeyTrans(Context context) {
        return "";
    }

    public static String getLocateName(Context context) {
        return DEFAULT_LOCATE_NAME;
    }
}
