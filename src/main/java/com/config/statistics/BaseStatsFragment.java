/*
 * Forwards every StatsInterface call to a StatsSuperClass that owns this screen's statistics
 * levels and hands them to other screens through LastStats. Lifecycle callbacks drive the
 * delegate: onCreate builds it and loads the starting levels, onResume republishes the current
 * levels, and onDestroy may restore the levels the screen started with.
 */
package com.config.statistics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsInterface;

/**
 * Same delegation as BaseStatsActivity for a fragment: the delegate is created in onCreate from
 * the fragment's arguments. Calls made before onCreate are silently dropped.
 */
public class BaseStatsFragment extends Fragment implements StatsInterface {

    /**
     * Null until onCreate runs; each forwarding method checks it.
     */
    private StatsInterface superClass;


    @Override
    public StatsInterface getSuperClass() {
        // Returns the delegate, not this fragment, and null before onCreate.
        return superClass;
    }

    @Override
    public void addStatistics(StatisticsLevel bodyInfo) {
        if(superClass!=null) {
            superClass.addStatistics(bodyInfo);
        }
    }

    @Override
    public void addStatistics(StatisticsLevel bodyInfo, String maintainStateContentType) {
        if(superClass!=null) {
            superClass.addStatistics(bodyInfo, maintainStateContentType);
        }
    }


    @Override
    public void addMoreDetails(StatisticsModel statisticsModel) {
        if(superClass!=null) {
            superClass.addMoreDetails(statisticsModel);
        }
    }


    @Override
    public String getStatistics(boolean resetStats) {
        // Before onCreate this yields null rather than an encoded JSON string.
        if(superClass==null) return null;
        return superClass.getStatistics(resetStats);
    }

    @Override
    public String getStatistics() {
        // Defaults to resetting: the delegate encodes its levels, then empties them and saves that
        // empty list to LastStats, so the next screen starts with no levels.
        return getStatistics(true);
    }

    @Override
    public void addStatisticsContent(StatisticsLevel statisticsLevel) {
        if(superClass!=null) {
            superClass.addStatisticsContent(statisticsLevel);
        }
    }


    @Override
    public void addNewStatistics(StatisticsLevel statisticsInfo) {
        if(superClass!=null) {
            superClass.addNewStatistics(statisticsInfo);
        }
    }

    @Override
    public void removeLastStatistics() {
        if (superClass != null) {
            superClass.removeLastStatistics();
        }
    }

    @Override
    public void setEnableOnDestroyMethod() {
        if(superClass!=null) {
            superClass.setEnableOnDestroyMethod();
        }
    }

    @Override
    public String getStatisticsWithoutMaintainState(StatisticsLevel currentLevel, String reason) {
        if(superClass==null) return null;
        return superClass.getStatisticsWithoutMaintainState(currentLevel,reason);
    }

    @Override
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason) {
        if(superClass==null) return null;
       return superClass.getStatisticsWithoutMaintainStateModel(currentLevel,reason);
    }

    @Override
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason, StatisticsLevel... statisticsLevels) {
        if(superClass==null) return null;
        return superClass.getStatisticsWithoutMaintainStateModel(currentLevel,reason,statisticsLevels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate reads ConfigPreferences through this context.
        superClass = new StatsSuperClass(requireContext());
        // The delegate takes its levels from LastStats only when stats for upcoming screens are
        // enabled, and keeps a clone as the start model for onDestroyStats.
        superClass.onCreateStats(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (superClass != null) {
            // Writes this screen's levels back to LastStats unless setDisableOnResumeMethod was
            // called, so screens opened after returning here start from them.
            superClass.onResumeStats();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (superClass != null) {
            // The start model is written back to LastStats only after setEnableOnDestroyMethod;
            // otherwise LastStats keeps whatever was saved last.
            superClass.onDestroyStats();
        }
    }

    @Override
    public void setDisableOnResumeMethod() {
        if(superClass!=null) {
            superClass.setDisableOnResumeMethod();
        }
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int superLevelID, String levelID) {
        // Built directly rather than through the delegate, so it works before onCreate.
        return new StatisticsLevel(superLevelID,levelID);
    }

    @Override
    public void disableStatsInUpcomingActivities(boolean disableStatsInUpcomingActivities) {
        if(superClass!=null) {
            // The delegate stores the inverted flag in ConfigPreferences, where the next screen's
            // onCreateStats reads it.
            superClass.disableStatsInUpcomingActivities(disableStatsInUpcomingActivities);
        }
    }

    /**
     * Without a delegate a new empty model is returned on each call, so changes to it are not
     * kept.
     */
    @Override
    public StatisticsModel getStatisticsModel() {
        if(superClass!=null) {
            return superClass.getStatisticsModel();
        }
        return new StatisticsModel();
    }
}
