/*
 * Gives activities built on PageAdsAppCompactActivity the same statistics behaviour as
 * BaseStatsActivity, passing each StatsInterface call on to a StatsSuperClass that onCreate builds
 * from the launching intent's extras. Calls made before super.onCreate find no delegate, so the
 * forwarding methods ignore them and the getters return null or an empty model. Resume and destroy
 * reach the delegate only after the parent activity has handled them.
 */
package com.config.statistics;

import android.os.Bundle;

import com.midanix.PageAdsAppCompactActivity;
import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsInterface;

public class BaseStatsAdsActivity extends PageAdsAppCompactActivity implements StatsInterface {

    /**
     * Set in onCreate and never cleared; every forwarding method checks it because it is null
     * until then.
     */
    private StatsInterface superClass;


    @Override
    public StatsInterface getSuperClass() {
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
        // Null here means onCreate has not run yet.
        if(superClass==null) return null;
        return superClass.getStatistics(resetStats);
    }

    @Override
    public String getStatistics() {
        // Always passes true, so reading through this form resets the delegate's statistics.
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
       // Returns null, not an empty model, when there is no delegate, unlike getStatisticsModel.
       return superClass.getStatisticsWithoutMaintainStateModel(currentLevel,reason);
    }

    @Override
    public StatisticsModel getStatisticsWithoutMaintainStateModel(StatisticsLevel currentLevel, String reason, StatisticsLevel... statisticsLevels) {
        if(superClass==null) return null;
        return superClass.getStatisticsWithoutMaintainStateModel(currentLevel,reason,statisticsLevels);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The parent's onResume runs first, so the delegate hears of the resume after the activity
        // itself is resumed.
        if(superClass!=null) {
            superClass.onResumeStats();
        }
    }

    @Override
    public void onDestroy() {
        // The parent's destroy handling runs before the delegate's onDestroyStats.
        super.onDestroy();
        if(superClass!=null) {
            superClass.onDestroyStats();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is built on every create, including recreation from saved state, and the
        // activity serves as its context.
        superClass=new StatsSuperClass(this);
        // Takes the launching intent's extras, which are null when the intent has none, rather
        // than savedInstanceState.
        superClass.onCreateStats(getIntent().getExtras());
    }

    @Override
    public void setDisableOnResumeMethod() {
        if(superClass!=null) {
            superClass.setDisableOnResumeMethod();
        }
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int superLevelID, String levelID) {
        // Built directly, so it works even before a delegate exists.
        return new StatisticsLevel(superLevelID,levelID);
    }

    @Override
    public void disableStatsInUpcomingActivities(boolean disableStatsInUpcomingActivities) {
        if(superClass!=null) {
            superClass.disableStatsInUpcomingActivities(disableStatsInUpcomingActivities);
        }
    }

    @Override
    public StatisticsModel getStatisticsModel() {
        if(superClass!=null) {
            return superClass.getStatisticsModel();
        }
        // An empty model rather than null lets callers use the result without checking it.
        return new StatisticsModel();
    }


}
