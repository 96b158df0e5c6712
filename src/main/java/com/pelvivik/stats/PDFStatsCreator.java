/*
 * Collects viewed-PDF statistics in a private preferences file as one JSON string holding a list
 * of PDFStatsModel. saveStatsData reads the list, appends a new id and writes the whole list back;
 * getStatsJsonData wraps the current list in a StatsLevelsModel for sending; clear resets the
 * string to empty.
 */
package com.pelvivik.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatsLevelsModel;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the viewed PDFs (one entry per id) as a JSON list in preferences until the statistics
 * are sent and cleared.
 */
public class PDFStatsCreator {

    private static final String PREFS = "pdf_viewer_stats";
    private static final String KEY_STATS = "pdf_stats_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getPdfJsonData(Context context) {
        return getPreferences(context).getString(KEY_STATS, "");
    }

    public static void clear(Context context) {
        // Reads the statistics flag through ConfigPreferences, whereas saving checks
        // ConfigManager; when this flag is off the stored list is left in place.
        if (ConfigPreferences.isEnableStatistics(context)) {
            getPreferences(context).edit().putString(KEY_STATS, "").apply();
        }
    }

    /**
     * Null when nothing is stored, so callers can skip sending.
     */
    public static String getStatsJsonData(Context context) {
        List<PDFStatsModel> list = getStatsListData(context);
        if (list == null || list.size() == 0)
            return null;
        StatsLevelsModel<PDFStatsModel> statsLevelsModel = new StatsLevelsModel<>();
        statsLevelsModel.setContentMode(1);
        statsLevelsModel.setLevels(list);
        return GsonParser.toJson(statsLevelsModel, new TypeToken<StatsLevelsModel<PDFStatsModel>>() {
        });
    }

    public static List<PDFStatsModel> getStatsListData(Context context) {
        return GsonParser.fromJson(getPdfJsonData(context), new TypeToken<List<PDFStatsModel>>() {
        });
    }

    public static boolean isDataAvailable(Context context) {
        // True for any non-empty stored string: false after clear, true after any save, since a
        // saved list always holds at least one item.
        return !TextUtils.isEmpty(getPdfJsonData(context));
    }

    /**
     * Saved only while statistics are enabled; an id already listed is kept as it is.
     */
    public static void saveStatsData(Context context, PDFStatsModel model) {
        ConfigManager configManager = ConfigManager.getInstance();
        // A null ConfigManager instance counts as statistics off, so nothing is saved before it
        // exists.
        if (configManager == null || !configManager.isEnableStatistics()) {
            return;
        }
        List<PDFStatsModel> list = getStatsListData(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are matched by id alone: with id 5 already stored, saving id 5 under another
        // category returns here and the list keeps one entry.
        for (PDFStatsModel item : list) {
            if (item.getId() == model.getId()) {
                return;
            }
        }
        list.add(model);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a read right after sees the new list.
        getPreferences(context).edit().putString(KEY_STATS, GsonParser.toJson(list, new TypeToken<List<PDFStatsModel>>() {
        })).apply();
    }
}
