/*
 * Wraps Gson reads and writes so callers get null instead of an exception. Every method goes
 * through getGson, which builds the single shared instance on first use, and each failure is
 * logged under TAG before null is returned.
 */
package com.helper.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON conversions through one shared Gson. Reading returns null for empty or malformed JSON;
 * writing returns null when the object cannot be written.
 */
public class GsonParser {

    private static final String TAG = "GsonParser";
    private static Gson gson;

    /**
     * Synchronized, so two threads calling it at the same moment cannot each build their own
     * instance; every later call returns the same Gson.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * The token keeps generic arguments, so new TypeToken<List<String>>(){} reads "[\"a\"]" as a
     * List<String>. A null token, or a null or "" json, returns null without parsing.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json) || typeToken == null) {
            return null;
        }
        try {
            return getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Log.e(TAG, "fromJson: " + e.getMessage());
            return null;
        }
    }

    /**
     * Gives the same result as fromJson with a token; it only adds a second name.
     */
    public static <T> T fromJsonAll(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken);
    }

    public static <T> T fromJsonAll(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json) || classOfT == null) {
            return null;
        }
        try {
            return getGson().fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "fromJsonAll: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only a null token stops early; a null model is not checked and is handed to Gson as it is.
     */
    public static String toJson(Object model, TypeToken<?> typeToken) {
        if (typeToken == null) {
            return null;
        }
        try {
            return getGson().toJson(model, typeToken.getType());
        } catch (Exception e) {
            Log.e(TAG, "toJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJsonAll(Object model, Class<?> classOfModel) {
        if (classOfModel == null) {
            return null;
        }
        try {
            return getGson().toJson(model, classOfModel);
        } catch (Exception e) {
            Log.e(TAG, "toJsonAll: " + e.getMessage());
            return null;
        }
    }
}
