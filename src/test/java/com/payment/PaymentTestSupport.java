package com.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.login.LoginSdk;
import com.login.util.LoginSharedPrefUtil;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Shared by the payment tests: a backend stand-in with a fresh store file, the config loaded from
 * it, and a registered user (uid "test-user-1", the user of the seeded transactions).
 */
final class PaymentTestSupport {
    static final String USER = "test-user-1";

    private PaymentTestSupport() {
    }

    static BackendServer startBackend(Context context) throws Exception {
        // The singletons keep the context of the test that made them.
        setStatic(ConfigManager.class, "instance");
        setStatic(ConfigPreferences.class, "sharedPreferences");
        setStatic(LoginSdk.class, "ourInstance");
        // LoginSdk needs Firebase and Picasso's provider: the libraries' providers are not created
        // under Robolectric, so they are set up here as the app's start would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        System.setProperty("backend.store", Files.createTempDirectory("payment-test").resolve("backend-store.json").toString());
        BackendServer server = BackendServer.start(0);
        ConfigPreferences.setBaseUrl(context, server.baseUrl());
        ConfigManager configManager = ConfigManager.getInstance(context, ConfigUtil.getSecurityCode(context), null, false);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);
        LoginSdk.getInstance(context, configManager);
        LoginSharedPrefUtil.setBoolean("isRegComplete", true);
        LoginSharedPrefUtil.setString("userUid", USER);
        return server;
    }

    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (the first calls load OkHttp). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
