/*
 * Sends the library's analytics events through one AppFeatureAnalyticsUtil, held by a singleton
 * that is created on the first getInstance call.
 */
package com.norlevan.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * The library's analytics events, sent through AppFeatureAnalyticsUtil.
 */
public class AppFeatureAnalytics {

    private static final String EVENT_IN_APP_REVIEW = "in_app_review";
    private static final String PARAM_STATUS = "status";

    private static AppFeatureAnalytics instance;
    private final AppFeatureAnalyticsUtil analyticsUtil;

    private AppFeatureAnalytics(Context context) {
        this.analyticsUtil = new AppFeatureAnalyticsUtil(context);
    }

    public static AppFeatureAnalytics getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so no activity is held; the first caller's context
            // serves every later call.
            instance = new AppFeatureAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void onLaunchInAppReview(String status) {
        Bundle params = new Bundle();
        params.putString(PARAM_STATUS, status);
        // The event carries the status as its only parameter.
        analyticsUtil.sendEvent(EVENT_IN_APP_REVIEW, params);
    }
}
