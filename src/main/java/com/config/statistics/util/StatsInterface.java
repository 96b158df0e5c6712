package com.config.statistics.util;

import android.os.Bundle;

import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;

/**
 * The statistics a screen keeps: the levels that led to it, carried on to the screens it opens.
 */
public interface StatsInterface {

    StatsInterface getSuperClass();

    void addStatistics(StatisticsLevel bodyInfo);

    void addStatistics(StatisticsLevel bodyInfo, String maintainStateContentType);

    void addMoreDetails(StatisticsModel statisticsModel);

    String getStatistics(boolean resetStats);

    String getStatistics();

    void addStatisticsContent(StatisticsLevel statisticsLevel);

    void addNewStatistics(StatisticsLevel statisticsInfo);

    void removeLastStatistics();

    void setEnableOnDestroyMethod();

    String getStatisticsWithoutMaintainState(StatisticsLevel currentLevel, String reason);

    StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason);

    StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason, StatisticsLevel... statisticsLevels);

    /**
     * The lifecycle steps of the statistics. A screen that only delegates to a StatsSuperClass
     * calls the delegate's from its own lifecycle and needs none of its own.
     */
    default void onCreateStats(Bundle savedInstanceState) {
    }

    void setDisableOnResumeMethod();

    StatisticsLevel getStatisticsLevel(int superLevelID, String levelID);

    void disableStatsInUpcomingActivities(boolean disableStatsInUpcomingActivities);

    default void onDestroyStats() {
    }

    default void onResumeStats() {
    }

    StatisticsModel getStatisticsModel();
}
