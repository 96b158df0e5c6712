package com.config.statistics;

import android.content.Context;

import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsJsonCreator;

/**
 * The levels of the screen the user is on, kept in ConfigPreferences so the next screen starts
 * from them. Written only while statistics are enabled.
 */
public class LastStats {

    public static void clear(Context context) {
        ConfigPreferences.setLastStats(context, "");
    }

    /**
     * A new empty model when nothing is stored.
     */
    public static StatisticsModel get(Context context) {
        StatisticsModel model = StatsJsonCreator.fromJson(ConfigPreferences.getLastStats(context));
        return model != null ? model : new StatisticsModel();
    }

    public static void save(Context context, StatisticsModel model) {
        if (context != null && ConfigPreferences.isEnableStatistics(context)) {
            ConfigPreferences.setLastStats(context, model == null ? "" : StatsJsonCreator.toJson(model));
        }
    }
}
