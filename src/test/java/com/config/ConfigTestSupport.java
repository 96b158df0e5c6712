package com.config;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.statistics.network.StatsNetworkManager;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.login.LoginSdk;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Shared by the com.config tests: a fresh backend stand-in with its own store file, the app
 * pointed at it through ConfigPreferences.setBaseUrl, and the singletons of an earlier test
 * dropped.
 */
final class ConfigTestSupport {

    private ConfigTestSupport() {
    }

    static BackendServer startBackend(Path storeFile) {
        System.setProperty("backend.store", storeFile.toString());
        return BackendServer.start(0);
    }

    static Path newStoreFile() throws IOException {
        Path dir = Files.createTempDirectory("config-test");
        return dir.resolve("backend-store.json");
    }

    /**
     * The singletons keep the context and config of the test that made them. getData asks LoginSdk
     * for the access token, and LoginSdk needs Firebase and Picasso's provider (the libraries'
     * providers are not created under Robolectric, so they are set up here as the app's start would).
     */
    static void resetSingletons() throws ReflectiveOperationException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(StatsNetworkManager.class, "sSoleInstance", null);
        setStatic(LoginSdk.class, "ourInstance", null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static ConfigManager newConfigManager(Context context, BackendServer server) {
        ConfigPreferences.setBaseUrl(context, server.baseUrl());
        return ConfigManager.getInstance(context, ConfigUtil.getSecurityCode(context), null, false);
    }

    /**
     * Runs the main looper until the condition holds, failing after the timeout.
     */
    static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
