package com.config.statistics;

import android.content.Context;
import android.os.Bundle;

import com.config.config.ConfigPreferences;
import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsInterface;
import com.config.statistics.util.StatsJsonCreator;
import com.config.util.ConfigUtil;
import com.config.util.EncryptData;

import java.util.ArrayList;

/**
 * The statistics of one screen. It starts from the levels LastStats holds (those of the screen
 * that opened it), adds its own, and hands them on through LastStats to the screens it opens.
 * The string forms are the encoded JSON of a StatisticsModel.
 */
public class StatsSuperClass implements StatsInterface {

    private static final String TYPE_CONTENT = "content";

    private final Context context;
    private StatisticsModel statisticsModel = new StatisticsModel();
    private StatisticsModel startModel = new StatisticsModel();
    private boolean isEnableOnDestroy = false;
    private boolean isDisableOnResume = false;

    public StatsSuperClass(Context context) {
        this.context = context;
    }

    private void save() {
        LastStats.save(context, statisticsModel);
    }

    private static String encode(StatisticsModel model) {
        return EncryptData.encode(StatsJsonCreator.toJson(model));
    }

    @Override
    public StatsInterface getSuperClass() {
        return this;
    }

    /**
     * When statistics are off for upcoming screens, the screen starts with no levels.
     */
    @Override
    public void onCreateStats(Bundle savedInstanceState) {
        if (ConfigPreferences.isEnableStatsInUpcomingActivities(context)) {
            statisticsModel = LastStats.get(context);
        } else {
            statisticsModel = new StatisticsModel();
        }
        startModel = statisticsModel.getClone();
    }

    @Override
    public void addStatistics(StatisticsLevel bodyInfo) {
        if (bodyInfo == null) return;
        statisticsModel.getLevels().add(bodyInfo);
        save();
    }

    @Override
    public void addStatistics(StatisticsLevel bodyInfo, String maintainStateContentType) {
        if (bodyInfo == null) return;
        bodyInfo.setType(maintainStateContentType);
        addStatistics(bodyInfo);
    }

    @Override
    public void addStatisticsContent(StatisticsLevel statisticsLevel) {
        addStatistics(statisticsLevel, TYPE_CONTENT);
    }

    /**
     * Starts a new path with this level alone.
     */
    @Override
    public void addNewStatistics(StatisticsLevel statisticsInfo) {
        statisticsModel.setLevels(new ArrayList<>());
        addStatistics(statisticsInfo);
    }

    @Override
    public void removeLastStatistics() {
        ArrayList<StatisticsLevel> levels = statisticsModel.getLevels();
        if (levels != null && levels.size() > 0) {
            levels.remove(levels.size() - 1);
            save();
        }
    }

    @Override
    public void addMoreDetails(StatisticsModel model) {
        if (model == null) return;
        if (model.getLevels() != null) {
            statisticsModel.getLevels().addAll(model.getLevels());
        }
        if (model.getType() != null) {
            statisticsModel.setType(model.getType());
        }
        save();
    }

    /**
     * With resetStats the levels are dropped after they are read.
     */
    @Override
    public String getStatistics(boolean resetStats) {
        statisticsModel.setTimestamp(ConfigUtil.getCurrentTimeStamp());
        String statistics = encode(statisticsModel);
        if (resetStats) {
            statisticsModel.setLevels(new ArrayList<>());
            save();
        }
        return statistics;
    }

    @Override
    public String getStatistics() {
        return getStatistics(true);
    }

    @Override
    public String getStatisticsWithoutMaintainState(StatisticsLevel currentLevel, String reason) {
        return encode(getStatisticsWithoutMaintainStateModel(currentLevel, reason));
    }

    @Override
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason) {
        return getStatisticsWithoutMaintainStateModel(currentLevel, reason, new StatisticsLevel[0]);
    }

    /**
     * The screen's levels, then the given ones, then currentLevel, in a copy that is not kept.
     */
    @Override
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason, StatisticsLevel... statisticsLevels) {
        StatisticsModel model = statisticsModel.getClone();
        if (statisticsLevels != null) {
            for (StatisticsLevel level : statisticsLevels) {
                if (level != null) model.getLevels().add(level);
            }
        }
        if (currentLevel != null) {
            currentLevel.setType(reason);
            model.getLevels().add(currentLevel);
        }
        model.setType(reason);
        model.setTimestamp(ConfigUtil.getCurrentTimeStamp());
        return model;
    }

    @Override
    public void setEnableOnDestroyMethod() {
        isEnableOnDestroy = true;
    }

    @Override
    public void setDisableOnResumeMethod() {
        isDisableOnResume = true;
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int superLevelID, String levelID) {
        return new StatisticsLevel(superLevelID, levelID);
    }

    @Override
    public void disableStatsInUpcomingActivities(boolean disableStatsInUpcomingActivities) {
        ConfigPreferences.setEnableStatsInUpcomingActivities(context, !disableStatsInUpcomingActivities);
    }

    /**
     * Back on this screen, the next screens start from its levels again.
     */
    @Override
    public void onResumeStats() {
        if (!isDisableOnResume) {
            save();
        }
    }

    /**
     * Once enabled, leaving the screen gives back the levels it started with.
     */
    @Override
    public void onDestroyStats() {
        if (isEnableOnDestroy) {
            LastStats.save(context, startModel);
        }
    }

    @Override
    public StatisticsModel getStatisticsModel() {
        return statisticsModel;
    }
}
