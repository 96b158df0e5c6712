/*
 * Converts between JSON and objects with a Gson that reads and writes only @Expose fields and
 * writes null fields out explicitly. Instead of throwing, each method prints the error and returns
 * null or an empty string.
 */
package com.study.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonParser {

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            // A new Gson is built on every call. A model field without @Expose is skipped both
            // when writing and when reading, so it is never persisted.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a parse error and null input from Gson end here as null, so callers must null-check
        // the result.
        return null;
    }

    public static <T> String toJson(Object object, TypeToken<T> typeToken) {
        try {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            return gson.toJson(object, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
