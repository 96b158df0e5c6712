package com.helper.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

/**
 * Keeps a list or map in preferences as JSON, under the same keys as BasePrefUtil.setRecentFeatureData.
 */
public class ListMaintainer {

    public static void saveList(Context context, String key, Object list) {
        if (context == null || list == null) {
            return;
        }
        BasePrefUtil.setRecentFeatureData(context, key, GsonParser.getGson().toJson(list));
    }

    /**
     * The saved value read as the given type, or null when nothing (readable) is saved.
     */
    public static <T> T getList(Context context, String key, TypeToken<T> typeToken) {
        return GsonParser.fromJson(BasePrefUtil.getRecentFeatureData(context, key), typeToken);
    }
}
