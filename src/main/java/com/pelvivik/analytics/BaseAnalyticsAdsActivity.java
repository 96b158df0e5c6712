/*
 * Links an ads-capable activity's lifecycle to the shared AppAnalytics instance: onCreate
 * registers screen tags, onStart reports the current screen, and onDestroy removes currentTag and
 * then the screen tags. Unlike the non-ads base, onCreate adds no class-name tag. currentTag is
 * therefore set only when a subclass calls addTag; otherwise it is still null when onDestroy
 * passes it to removeTag.
 */
package com.pelvivik.analytics;

import android.content.Context;
import android.os.Bundle;

import com.midanix.PageAdsAppCompactActivity;

public abstract class BaseAnalyticsAdsActivity extends PageAdsAppCompactActivity
{
    /**
     * Null until addTag runs; only the most recent tag is kept.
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
    }

    @Override
    public void onDestroy() {
        // currentTag may be null here if addTag was never called.
        removeTag(this, currentTag);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.getInstance(this).setCurrentScreen(this);
    }
}
