/*
 * Singleton that, once registered on an Application, records the most recently created or resumed
 * activity through a weak reference, so holding it does not keep a finished activity in memory.
 * getInstance is synchronized. register must run before getCurrentActivity can return anything.
 */
package com.helper.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in the foreground, for code that has no activity of its own at hand.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleObserver instance;
    /**
     * Weak, so the activity can still be garbage-collected, after which get() returns null.
     */
    private WeakReference<Activity> currentActivity;
    private Application registeredWith;

    private ActivityLifecycleObserver() {
    }

    public static synchronized ActivityLifecycleObserver getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleObserver();
        }
        return instance;
    }

    public void register(Application application) {
        // Registering the same application again is ignored, so callbacks are never delivered
        // twice.
        if (application == null || application == registeredWith) {
            return;
        }
        // Switching to another application first unregisters from the old one.
        if (registeredWith != null) {
            registeredWith.unregisterActivityLifecycleCallbacks(this);
        }
        registeredWith = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The last created or resumed activity that has not been destroyed, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also replaces the record, so returning to an earlier activity makes it current
        // again.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the recorded one; destroying a background
        // activity leaves the current one in place.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
