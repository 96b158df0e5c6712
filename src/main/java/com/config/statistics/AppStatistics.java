/*
 * Gives any lifecycle owner the statistics API by passing each StatsInterface call on to a
 * StatsSuperClass delegate. registerLifecycle must run first: it stores the context and bundle and
 * subscribes this object, so that the owner's create, resume and destroy events reach
 * onCreateStats, onResumeStats and onDestroyStats. The delegate is built on create, and only when
 * the stored bundle is non-null. Until then the forwarding calls do nothing, most getters return
 * null, and getStatisticsModel returns an empty model.
 */
package com.config.statistics;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.config.statistics.model.StatisticsLevel;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsInterface;
import com.helper.util.Logger;

public class AppStatistics implements StatsInterface, DefaultLifecycleObserver {

    /**
     * Delegate that does the real work; it stays null until onCreateStats gets a non-null bundle,
     * which is why every forwarding method checks it first.
     */
    private StatsInterface superClass;
    private Context context;
    /**
     * Handed to onCreateStats when the create event arrives; if it is null, no delegate is built
     * on that event.
     */
    private Bundle bundle;

    public AppStatistics(){
    }

    public void registerLifecycle(Lifecycle lifecycle,Context mContext,Bundle bundles){
        // A null context fails at once, after logging, instead of later when the delegate is built
        // with it.
        if(mContext==null){
            Logger.logIntegration("AppStatistics","registerLifecycle(Context == null)");
            throw new RuntimeException("registerLifecycle(Context == null)");
        }
        this.context=mContext;
        this.bundle=bundles;
        // The observer is added last so the context and bundle are already set if the lifecycle
        // replays onCreate at once for an owner that is already created.
        lifecycle.addObserver(this);
    }

    public void registerLifecycle(AppCompatActivity activity,Bundle bundle){
        // The activity serves as both the lifecycle source and the context.
        registerLifecycle(activity.getLifecycle(),activity,bundle);
    }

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
        // Returns null, not an empty string, when there is no delegate, so callers must handle it.
        if(superClass==null) return null;
        return superClass.getStatistics(resetStats);
    }

    @Override
    public String getStatistics() {
        // The form with no arguments always asks the delegate to reset.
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
    public void onCreateStats(Bundle savedInstanceState) {
        // Each call with a non-null bundle replaces any earlier delegate with a new one built from
        // the stored context, so whatever the old delegate had collected is dropped.
        if(savedInstanceState!=null){
            superClass=new StatsSuperClass(context);
            superClass.onCreateStats(savedInstanceState);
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
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
        // Uses the bundle given at registration, not anything taken from the owner.
        onCreateStats(bundle);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        onDestroyStats();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        onResumeStats();
    }

    @Override
    public void onDestroyStats() {
        if(superClass!=null){
            superClass.onDestroyStats();
        }
    }

    @Override
    public void onResumeStats() {
        if(superClass!=null){
            superClass.onResumeStats();
        }
    }

    @Override
    public StatisticsModel getStatisticsModel() {
        if(superClass!=null){
            return superClass.getStatisticsModel();
        }
        // With no delegate, returns an empty model rather than null, unlike the other getters.
        return new StatisticsModel();
    }
}
