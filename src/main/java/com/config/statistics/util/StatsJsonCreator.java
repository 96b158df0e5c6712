/*
 * Converts a StatisticsModel to and from JSON with the Gson instance that ConfigManager provides.
 */
package com.config.statistics.util;

import com.config.config.ConfigManager;
import com.config.statistics.model.StatisticsModel;
import com.google.gson.JsonSyntaxException;

public class StatsJsonCreator {

    public static String toJson(StatisticsModel model) {
        return model == null ? null : ConfigManager.getGson().toJson(model);
    }

    /**
     * Null for null, empty or unreadable JSON.
     */
    public static StatisticsModel fromJson(String json) {
        // Blank text such as "  " is rejected before Gson sees it.
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return ConfigManager.getGson().fromJson(json, StatisticsModel.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives null rather than an exception, so callers must handle null.
            return null;
        }
    }
}
