package com.helper.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle events passed on by ActivityTrackingApplication; override only what is needed.
 */
public interface ActivityLifecycleListener {

    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }
}
