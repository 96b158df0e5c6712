package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.login.util.LoginNetworkManager;
import com.login.util.LoginUtil;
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
 * What the login tests share: a backend stand-in with its own store file, the app set up as
 * AppApplication does it (Firebase, ConfigManager pointed at the stand-in, LoginSdk), and the
 * singletons of an earlier test dropped.
 */
final class LoginTestSupport {

    final Application app = RuntimeEnvironment.getApplication();
    final Path storeFile;
    final BackendServer server;
    final ConfigManager configManager;
    final LoginSdk loginSdk;

    LoginTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(LoginSdk.class, "ourInstance", null);
        setStatic(LoginUtil.class, "dialog", null);
        Field running = LoginNetworkManager.class.getDeclaredField("isRequestRunning");
        running.setAccessible(true);
        running.set(LoginNetworkManager.INSTANCE, false);

        storeFile = Files.createTempDirectory("login-test").resolve("backend-store.json");
        System.setProperty("backend.store", storeFile.toString());
        server = BackendServer.start(0);

        // The libraries' providers are not created under Robolectric: Picasso's and Firebase's start
        // are done here as the app's start would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager = ConfigManager.getInstance(app, ConfigUtil.getSecurityCode(app), null, false);
        loginSdk = LoginSdk.getInstance(app, configManager).setEnableFeatures(true, true);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);
    }

    void stop() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), failing after 10 s. */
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

    /** The next activity the app started, which must be of the given class, built and set up. */
    <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
