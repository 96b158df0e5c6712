package com.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.login.LoginSdk;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * What the notification tests share: a backend stand-in with its own store file, the app set up
 * as AppApplication does it (Firebase, ConfigManager pointed at the stand-in with its config
 * loaded, LoginSdk, the notification manager), and the singletons of an earlier test dropped.
 */
final class NotificationTestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    final Path storeFile;
    final BackendServer server;
    final ConfigManager configManager;
    final ConfigNotificationManager notificationManager;

    NotificationTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(LoginSdk.class, "ourInstance", null);
        setStatic(ConfigNotificationManager.class, "instance", null);
        setStatic(ConfigNotificationUtil.class, "instance", null);
        setStatic(AppFCMUtil.class, "instance", null);

        storeFile = Files.createTempDirectory("notification-test").resolve("backend-store.json");
        System.setProperty("backend.store", storeFile.toString());
        server = BackendServer.start(0);

        // The libraries' providers are not created under Robolectric: Picasso's and Firebase's start
        // are done here as the app's start would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager = ConfigManager.getInstance(app, ConfigUtil.getSecurityCode(app), null, false);
        LoginSdk.getInstance(app, configManager);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);
        notificationManager = ConfigNotificationManager.Companion.getInstance(app);
    }

    void stop() {
        notificationManager.getConfigNotificationUtil().getDb().close();
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The stand-in's items of a collection, as saved in its store file. */
    List<JsonObject> stored(String collection) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        if (!Files.exists(storeFile)) {
            return items;
        }
        JsonObject all = JsonParser.parseString(Files.readString(storeFile, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray array = all.has(collection) ? all.getAsJsonArray(collection) : new JsonArray();
        for (JsonElement e : array) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : null;
    }
}
