/*
 * Gives analytics calls that do nothing: the constructor ignores its context, and each of the
 * three methods ignores its arguments.
 */
package com.pelvivik.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class AnalyticsUtil extends TagManager {

    public AnalyticsUtil(Context context) {
        super();
    }

    public void setCurrentScreen(Activity activity) {
        //Do nothing
    }

    public void sendEvent(String screenName, Bundle bundle) {
        //Do nothing
    }

    public void setUserProperty(String key, String value) {
        //Do nothing
    }
}
