/*
 * Base activity that collects statistics by passing each StatsInterface call on to a
 * StatsSuperClass, which onCreate builds and feeds with the launching intent's extras. Calls made
 * before super.onCreate find no delegate, so the forwarding methods ignore them and the getters
 * return null or an empty model. Resume and destroy reach the delegate after the framework has
 * handled them.
 */
package com.config.statistics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsInterface;

public class BaseStatsActivity extends AppCompatActivity implements StatsInterface {

    /**
     * Set in onCreate and never cleared, so it is null only before onCreate runs.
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
        if(superClass==null) return null;
        // Null here means onCreate has not run yet.
        return superClass.getStatistics(resetStats);
    }

    @Override
    public String getStatistics() {
        // Always asks the delegate to reset.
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
    public void onResume() {
        super.onResume();
        // super.onResume runs first, so the delegate hears of the resume after the activity itself
        // is resumed.
        if(superClass!=null) {
            superClass.onResumeStats();
        }
    }

    @Override
    public void onDestroy() {
        // The framework's destroy handling runs first, and the delegate's onDestroyStats follows.
        super.onDestroy();
        if(superClass!=null) {
            superClass.onDestroyStats();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike AppStatistics, the delegate is always built here, even when the activity is
        // recreated from saved state.
        superClass=new StatsSuperClass(this);
        // Reads the extras of the intent that started the activity, not savedInstanceState;
        // getExtras returns null when the intent has none, and the delegate then receives that
        // null.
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
        // Needs no delegate, so it can be called at any time.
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

    @Override
    public Intent getIntent() {
        // Only calls the framework's getIntent, so onCreate reads the same intent the activity was
        // started with.
        return super.getIntent();
    }
}
