package com.jalvera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.config.RetrofitGenerator;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.network.ApiEndpointInterface;
import com.jalvera.util.ETTextToSpeechUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

import stubs.backend.BackendServer;

/**
 * What the editorial tests share: a backend stand-in with its own store file, the app set up as
 * the app does it (Firebase, ConfigManager pointed at the stand-in, EditorialSdk with its
 * utilities, the translator host pointed at the stand-in), the singletons of an earlier test
 * dropped, and the steps of driving the screens.
 */
final class EditorialTestSupport {

    /**
     * The seeded category with three sub-categories (Economy 1011, Polity 1012, Environment 1013)
     * and six articles, 5001 to 5006; 102 is the date-wise category.
     */
    static final int CAT_ID = 101;
    static final int DATE_CAT_ID = 102;

    final Application app = RuntimeEnvironment.getApplication();
    final Path storeFile;
    final BackendServer server;
    final ConfigManager configManager;

    EditorialTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
        this(null);
    }

    /**
     * storeJson, when given, is the stand-in's store file as the test wants it (collections that
     * replace their seeds).
     */
    EditorialTestSupport(String storeJson) throws IOException, ReflectiveOperationException, InterruptedException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(EditorialSdk.class, "_instance", null);
        setStatic(ETDbHelper.class, "instance", null);
        setStatic(ETDbHelper.class, "db", null);
        setStatic(ETTextToSpeechUtil.class, "textToSpeechUtil", null);
        setStatic(EditorialUtil.class, "dialog", null);

        storeFile = Files.createTempDirectory("editorial-test").resolve("backend-store.json");
        if (storeJson != null) {
            Files.writeString(storeFile, storeJson, StandardCharsets.UTF_8);
        }
        System.setProperty("backend.store", storeFile.toString());
        server = BackendServer.start(0);

        // The providers of the manifest are not created under Robolectric: Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager = ConfigManager.getInstance(app, ConfigUtil.getSecurityCode(app), null, false);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);
        EditorialSdk.HOST_EDITORIAL_TRANSLATOR = server.baseUrl();
        EditorialSdk.getInstance().setDebugMode(false).initUtils(app);
        // On Android, Retrofit hands its answers to the main thread; on the JVM it keeps them on
        // OkHttp's thread. The translator client the app builds is given the Android delivery.
        Retrofit translator = RetrofitGenerator.getClient(EditorialSdk.HOST_EDITORIAL_TRANSLATOR,
                ConfigUtil.getSecurityCode(app), CryptoUtil.getUuidEncrypt(app));
        Field client = EditorialSdk.class.getDeclaredField("apiEndpointInterface");
        client.setAccessible(true);
        client.set(EditorialSdk.getInstance(), translator.newBuilder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build()
                .create(ApiEndpointInterface.class));
    }

    void stop() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds (network answers, task results and delayed
     * posts arrive on it), failing after 10 s.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The activity the app started last, created and shown as the system would.
     */
    <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return startFrom(type, intent);
    }

    /**
     * The activity the given activity started last, created and shown as the system would.
     */
    <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return startFrom(type, intent);
    }

    <T extends Activity> T startFrom(Class<T> type, Intent intent) {
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Opens the category and taps its latest article, "Heat waves and city planning" (5006).
     */
    EditorialMultipleActivity openLatestArticle() throws InterruptedException {
        EditorialSdk.getInstance().openCategoryActivity(app,
                EditorialUtil.getCatProperty(CAT_ID, "Editorials", 0, "", true, true, false));
        ETCategoryActivity category = startNext(ETCategoryActivity.class);
        ViewPager pager = category.findViewById(R.id.viewpager);
        ETCategoryFragment latest = (ETCategoryFragment) ((ETCategoryActivity.ViewPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = latest.getView().findViewById(R.id.itemsRecyclerView);
        await(() -> list.getAdapter() != null && rowTexts(list, R.id.item_tv_title).startsWith("Heat waves and city planning\n"));
        list.getChildAt(0).performClick();
        EditorialMultipleActivity article = startNext(category, EditorialMultipleActivity.class);
        await(() -> page(article) != null);
        return article;
    }

    static View page(EditorialMultipleActivity article) {
        ViewPager pager = article.findViewById(R.id.vp_detail);
        return pager.findViewWithTag("pager_item" + pager.getCurrentItem());
    }

    static TextView articleText(EditorialMultipleActivity article) {
        return page(article).findViewById(R.id.tv_desc);
    }

    /**
     * The texts of the given view in the list's rows that are laid out.
     */
    static String rowTexts(RecyclerView list, int textId) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.append(text.getText()).append('\n');
            }
        }
        return texts.toString();
    }

    static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * The first column of the first row the query finds in the editorial database, as text.
     */
    String dbValue(String sql, String... args) {
        try (Cursor cursor = EditorialSdk.getInstance().getDBObject(app).getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
