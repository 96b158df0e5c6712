/*
 * Abstract Application that forwards activity created, resumed and paused events to listeners kept
 * under int keys, and runs initLibs through init(). init() skips initLibs once isLoaded is true.
 * onCreate installs the dispatcher, so a subclass that overrides it must call super. Started,
 * stopped, save-state and destroyed events are not forwarded.
 */
package com.helper.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.helper.callback.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Application base: passes activity lifecycle events to the listeners added with
 * addActivityLifecycleListener, and runs initLibs once through init().
 */
public abstract class ActivityTrackingApplication extends Application {

    /**
     * Set once the libraries are initialised; subclasses may also set it at the start of initLibs.
     */
    protected boolean isLoaded = false;
    /**
     * LinkedHashMap keeps the order in which keys were first added; putting a listener under an
     * existing key keeps that key's original position.
     */
    private final Map<Integer, ActivityLifecycleListener> lifecycleListeners = new LinkedHashMap<>();

    public abstract boolean isDebugMode();

    protected abstract void initLibs();

    @Override
    public void onCreate() {
        super.onCreate();
        // If a subclass skips super.onCreate, no listener ever receives events.
        registerActivityLifecycleCallbacks(new Dispatcher());
    }

    public void init() {
        if (isLoaded) {
            return;
        }
        // If initLibs throws, isLoaded stays false and a later init() tries again.
        initLibs();
        isLoaded = true;
    }

    /**
     * A listener added again under the same key replaces the earlier one.
     */
    public void addActivityLifecycleListener(int key, ActivityLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (lifecycleListeners) {
            lifecycleListeners.put(key, listener);
        }
    }

    private ArrayList<ActivityLifecycleListener> getListeners() {
        synchronized (lifecycleListeners) {
            // Returns a snapshot, so a listener can add another during dispatch without a
            // ConcurrentModificationException. The new listener receives only later events.
            return new ArrayList<>(lifecycleListeners.values());
        }
    }

    private class Dispatcher implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleListener listener : getListeners()) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleListener listener : getListeners()) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleListener listener : getListeners()) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
