package com.midanix;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.midanix.util.AdsPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: a Firebase app for AdsId's Remote Config, and fresh ad preferences (ads enabled by
 * default) with the ad ids marked as loaded by an earlier run, so a new AdsSDK builds its banner,
 * interstitial and native loaders at once.
 */
final class AdsTestSupport {

    private AdsTestSupport() {
    }

    static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        AdsPreferences.getDefaultSharedPref(app).edit().clear().putBoolean("first_load", true).commit();
        ShadowLog.clear();
        return app;
    }

    /** Runs the main looper, delayed tasks (ad row binding after 100 ms) included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Ad requests of one format that reached the AdMob stand-in (each one fails to load). */
    static long requests(String format) {
        return ShadowLog.getLogsForTag("AdMobStandIn").stream()
                .filter(log -> log.msg.startsWith("load " + format)).count();
    }
}
