/*
 * Thin wrapper over Firebase Analytics bound to one context: events are logged only with a
 * non-null params Bundle, and user properties are forwarded unchanged.
 */
package com.norlevan.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppFeatureAnalyticsUtil {

    private final FirebaseAnalytics mFirebaseAnalytics;

    public AppFeatureAnalyticsUtil(Context context) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * A null bundle drops the event silently instead of logging it without parameters.
     */
    public void sendEvent(String eventName, Bundle params) {
        if (mFirebaseAnalytics != null && params != null)
            mFirebaseAnalytics.logEvent(eventName, params);
    }

    public void setUserProperty(String property, String value) {
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.setUserProperty(property, value);
    }
}
