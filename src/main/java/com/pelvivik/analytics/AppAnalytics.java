/*
 * A single process-wide AnalyticsUtil front for the PDF screens. getInstance creates it on the
 * first call under a lock on the class, from the application context, and every method passes its
 * call straight to that one AnalyticsUtil.
 */
package com.pelvivik.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * One analytics helper for the PDF screens: it keeps their tags and hands screens and events to
 * AnalyticsUtil.
 */
public class AppAnalytics {

    private static AppAnalytics instance;
    private final AnalyticsUtil analyticsUtil;

    private AppAnalytics(Context context) {
        analyticsUtil = new AnalyticsUtil(context);
    }

    /**
     * Only the first caller's context is used, reduced to the application context, so no activity
     * is held by the singleton.
     */
    public static AppAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (AppAnalytics.class) {
                if (instance == null) {
                    instance = new AppAnalytics(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void addTag(String tag) {
        analyticsUtil.addTag(tag);
    }

    public void removeTag(String tag) {
        analyticsUtil.removeTag(tag);
    }

    public void addScreenTags(Context context) {
        analyticsUtil.addScreenTags(context);
    }

    public void removeScreenTags(Context context) {
        analyticsUtil.removeScreenTags(context);
    }

    public void setCurrentScreen(Activity activity) {
        analyticsUtil.setCurrentScreen(activity);
    }

    public void sendEvent(String screenName, Bundle bundle) {
        analyticsUtil.sendEvent(screenName, bundle);
    }
}
