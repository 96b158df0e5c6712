/*
 * Keeps a list of article statistics as one JSON string in BooksPreferences and builds an upload
 * payload from it. saveStatsData reads the stored list, appends the new entry unless its id is
 * already there, writes the list back and notifies BooksSdk. getStatsJsonData, getStatsListData
 * and isDataAvailable read that same string, and clear empties it. All methods are static and
 * share only this preference value, so each call parses the latest saved JSON.
 */
package com.dordalor.stats.article;

import android.content.Context;
import android.text.TextUtils;

import com.dordalor.BooksSdk;
import com.dordalor.util.BooksPreferences;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatsLevelsModel;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

import java.util.ArrayList;
import java.util.List;

public class ArticleStatsCreator {

    /**
     * Empties the stored list only when ConfigPreferences reports statistics enabled; otherwise
     * the saved entries stay.
     */
    public static void clear(Context context) {
        if (ConfigPreferences.isEnableStatistics(context)) {
            BooksPreferences.setDailyUpdatesArticleOfflineData(context, "");
        }
    }

    public static String getArticleJsonData(Context context) {
        return BooksPreferences.getDailyUpdatesArticleOfflineData(context);
    }

    private static List<ArticleStatsModel> getArticleListData(String articleJsonData) {
        List<ArticleStatsModel> articleStatsModels = GsonParser.fromJson(articleJsonData, new TypeToken<List<ArticleStatsModel>>() {
        });
        return articleStatsModels;
    }

    /**
     * Returns null when nothing parses into at least one entry; otherwise it wraps the list in a
     * StatsLevelsModel with content mode 1 and serializes that wrapper, not the bare list.
     */
    public static String getStatsJsonData(Context context) {
        List<ArticleStatsModel> articleStatsList = getStatsListData(context);
        if (articleStatsList == null || articleStatsList.size() == 0)
            return null;

        StatsLevelsModel<ArticleStatsModel> statsLevelsModel = new StatsLevelsModel<>();
        statsLevelsModel.setContentMode(1);
        statsLevelsModel.setLevels(articleStatsList);

        return GsonParser.toJson(statsLevelsModel, new TypeToken<StatsLevelsModel<ArticleStatsModel>>() {
        });
    }

    public static List<ArticleStatsModel> getStatsListData(Context context) {
        String articleJsonData = getArticleJsonData(context);
        List<ArticleStatsModel> articleStatsModels = GsonParser.fromJson(articleJsonData, new TypeToken<List<ArticleStatsModel>>() {
        });
        return articleStatsModels;
    }

    /**
     * Checks only that the stored string is non-empty without parsing it, so a stored empty JSON
     * array still counts as available.
     */
    public static boolean isDataAvailable(Context context) {
        return !TextUtils.isEmpty(getArticleJsonData(context));
    }

    /**
     * Runs only when ConfigManager reports statistics enabled, and dispatches only after the new
     * list is written, so listeners see the updated data; a failing dispatch is logged and does
     * not undo the save.
     */
    public static void saveStatsData(Context context, ArticleStatsModel articleStatsModel) {
        if (ConfigManager.getInstance().isEnableStatistics()) {
            String updatedArticleList = updateArticleList(context, articleStatsModel);
            if (!TextUtils.isEmpty(updatedArticleList)) {
                BooksPreferences.setDailyUpdatesArticleOfflineData(context, updatedArticleList);
                try {
                    BooksSdk.getInstance().dispatchArticleStatsUpdated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: with stored ids 5 and 7, a new id 7 gives back the same two entries re-serialized,
     * while a new id 9 is appended as the third; a matching id never replaces the stored entry.
     */
    private static String updateArticleList(Context context, ArticleStatsModel articleStatsModel) {
        String articleJsonData = getArticleJsonData(context);
        List<ArticleStatsModel> articleStatsModels = getArticleListData(articleJsonData);
        if (articleStatsModels == null)
            articleStatsModels = new ArrayList<>();

        boolean addNewStats = true;
        for (ArticleStatsModel item : articleStatsModels) {
            if (item.getId() == articleStatsModel.getId()) {
                addNewStats = false;
            }
        }

        if (addNewStats) {
            articleStatsModels.add(articleStatsModel);
        }

        // An empty string here makes saveStatsData skip the write and the dispatch.
        if (articleStatsModels.size() == 0)
            return "";

        return GsonParser.toJson(articleStatsModels, new TypeToken<List<ArticleStatsModel>>() {
        });

    }
}
