/*
 * Keeps a JSON list of mock-test entries (test id, category, sub-category) in MCQ preferences and
 * builds a statistics payload from it on demand. Saving appends an entry whose test id is new,
 * writes the list back and dispatches the SDK stats-updated event. Building reads the same list
 * and looks up each test's encoded stats in the database. It decodes and parses those stats and
 * attaches their levels to the entry, then serializes the surviving entries inside a
 * StatsLevelsModel.
 */
package com.landelio.stats;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.model.StatsLevelsModel;
import com.config.statistics.util.StatsJsonCreator;
import com.config.util.EncryptData;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.GsonParser;
import com.landelio.MCQSdk;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQStatsCreator {

    public static String buildStatsJson(Context context, StatsLevelsModel statsLevelsModel) {
        return getFinalStatsData(context, statsLevelsModel);
    }

    /**
     * Stores an empty string, which isDataAvailable then reports as no data, but only when
     * ConfigPreferences has statistics enabled.
     */
    public static void clear(Context context) {
        if (ConfigPreferences.isEnableStatistics(context)) {
            MCQPreferences.setMCQStatsData(context, "");
        }
    }

    /**
     * Returns null when the stored list is missing or empty, or when no entry has usable database
     * stats. The passed model gets content mode 1 and its levels only when at least one entry
     * survives; otherwise it stays as the caller built it.
     */
    private static String getFinalStatsData(Context context, StatsLevelsModel statsLevelsModel) {
        List<MCQStatsModel> listOfIds = getMCQListData(context);
        List<MCQStatsModel> list = mergeWithDatabase(context, listOfIds);
        if (list == null) return null;
        if (list.size() != 0) {
            statsLevelsModel.setContentMode(1);
            statsLevelsModel.setLevels(list);
            return GsonParser.toJson(statsLevelsModel, new TypeToken<StatsLevelsModel<MCQStatsModel>>() {
            });
        }
        return null;
    }

    public static List<MCQStatsModel> getMCQListData(Context context) {
        return GsonParser.fromJson(MCQPreferences.getMCQStatsData(context), new TypeToken<List<MCQStatsModel>>() {
        });
    }

    public static String getMcqStatsJsonData(Context context) {
        return MCQPreferences.getMCQStatsData(context);
    }

    /**
     * Builds on a TaskRunner worker, then gives the callback both the model, filled as a side
     * effect of the build, and the JSON, which is null when nothing was reported.
     */
    @SuppressWarnings("unused")
    public static void getStatsJsonData(Context context, MCQCallback.Statistics callback) {
        final StatsLevelsModel statsLevelsModel = new StatsLevelsModel<>();
        TaskRunner.getInstance().executeAsync(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return buildStatsJson(context, statsLevelsModel);
            }
        }, new TaskRunner.Callback<String>() {
            @Override
            public void onComplete(String result) {
                callback.onStatsUpdate(statsLevelsModel, result);
            }
        });
    }

    public static String getStatsJsonData(Context context) {
        return getFinalStatsData(context, new StatsLevelsModel());
    }

    public static List<MCQStatsModel> getStatsListData(Context context) {
        StatsLevelsModel<MCQStatsModel> statsLevelsModel = new StatsLevelsModel<>();
        getFinalStatsData(context, statsLevelsModel);
        return statsLevelsModel.getLevels();
    }

    public static StatsLevelsModel<MCQStatsModel> getStatsResponseFromJson(String response) {
        return GsonParser.fromJson(response, new TypeToken<StatsLevelsModel<MCQStatsModel>>() {
        });
    }

    public static boolean isDataAvailable(Context context) {
        String data = getMcqStatsJsonData(context);
        return (!TextUtils.isEmpty(data));
    }

    /**
     * Inside callDBFunction, keeps only entries whose stats row exists, has non-empty stats JSON,
     * and decodes and parses to a non-null StatisticsModel. Each kept entry is the listOfIds
     * object itself with its levels replaced.
     */
    private static List<MCQStatsModel> mergeWithDatabase(final Context context, final List<MCQStatsModel> listOfIds) {
        if (listOfIds == null || listOfIds.size() == 0) return null;
        final List<MCQStatsModel> finalList = new ArrayList<>();
        MCQSdk.getInstance().getDBObject(context).callDBFunction(new Callable<Void>() {
            @Override
            public Void call() {
                for (MCQStatsModel model : listOfIds) {
                    MCQStatsModel statistics = MCQSdk.getInstance().getDBObject(context).getStatistics(model.getMockTestId());
                    if (statistics == null || TextUtils.isEmpty(statistics.getStatsJson())) continue;
                    String json = statistics.getStatsJson();

                    // The stored stats JSON goes through EncryptData.decode before it is parsed.
                    StatisticsModel statisticsModel = StatsJsonCreator.fromJson(EncryptData.decode(json));
                    if (statisticsModel != null) {
                        model.setLevels(statisticsModel.getLevels());
                        finalList.add(model);
                    }
                }
                return null;
            }
        });
        return finalList;
    }

    @SuppressWarnings("unused")
    public static void saveStatsData(Context context, int mockTestId, int catId, int subCatId) {
        MCQStatsModel model = new MCQStatsModel(mockTestId, catId, subCatId);
        saveStatsData(context, model);
    }

    @SuppressWarnings("unchecked")
    private static String updatePreviousList(Context context, MCQStatsModel model) {
        List<MCQStatsModel> listOfIds = GsonParser.fromJson(MCQPreferences.getMCQStatsData(context), new TypeToken<List<MCQStatsModel>>() {
        });
        if (listOfIds == null) listOfIds = new ArrayList<>();
        boolean isNew = true;
        for (MCQStatsModel mockTestIds : listOfIds) {
            if (mockTestIds.getMockTestId() == model.getMockTestId()) {
                isNew = false;
            }
        }
        if (isNew) {
            listOfIds.add(new MCQStatsModel(model.getMockTestId(), model.getCatId(), model.getSubCatId()));
        }
        if (listOfIds.size() == 0) return "";
        return GsonParser.toJson(listOfIds, new TypeToken<List<MCQStatsModel>>() {
        });
    }

    /**
     * Preferences are written and the stats-updated dispatch fires only when ConfigManager has
     * statistics enabled and the serialized list is non-empty.
     */
    public static void saveStatsData(Context context, MCQStatsModel model) {
        if (ConfigManager.getInstance().isEnableStatistics()) {
            String listOfIds = updatePreviousList(context, model);
            if (!TextUtils.isEmpty(listOfIds)) {
                MCQPreferences.setMCQStatsData(context, listOfIds);
                MCQSdk.getInstance().dispatchStatsUpdated();
            }
        }
    }
}
