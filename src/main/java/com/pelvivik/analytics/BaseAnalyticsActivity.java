/*
 * Links an activity's lifecycle to the shared AppAnalytics instance. onCreate registers screen
 * tags and adds a tag named after the concrete class, and onStart reports the current screen.
 * onDestroy removes the tag held in currentTag, then the screen tags. Because addTag overwrites
 * currentTag, a subclass that calls addTag replaces the class-name tag as the one removed on
 * destroy.
 */
package com.pelvivik.analytics;

import android.content.Context;
import android.os.Bundle;

import com.config.statistics.BaseStatsActivity;

public abstract class BaseAnalyticsActivity extends BaseStatsActivity
{
    /**
     * Last tag passed to addTag; onDestroy removes only this tag.
     */
    private String currentTag;

    private void removeTag(Context currentActivity, String tag)
    {
        this.currentTag = tag;
        AppAnalytics.getInstance(this).removeTag(tag);
        AppAnalytics.getInstance(this).removeScreenTags(currentActivity);
    }

    public void addTag(String tag)
    {
        this.currentTag = tag;
        AppAnalytics.getInstance(this).addTag(tag);
    }

    public AppAnalytics getAppAnalytics()
    {
        return AppAnalytics.getInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppAnalytics.getInstance(this).addScreenTags(this);
        getAppAnalytics();
        // Runs after addScreenTags, so the class-name tag is recorded last and becomes currentTag.
        addTag(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the tags are cleared while the activity is still alive.
        removeTag(this, currentTag);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.getInstance(this).setCurrentScreen(this);
    }
}
