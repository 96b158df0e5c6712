package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQTemplate;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.login.LoginSdk;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import foundation.course.activity.AppLoginActivity;
import stubs.backend.BackendServer;

/**
 * What the MCQ tests share: a backend stand-in with its own store file, the app set up as
 * AppApplication does it (Firebase, ConfigManager pointed at the stand-in, LoginSdk, MCQSdk with
 * the self-study design), the singletons of an earlier test dropped, and the steps of taking a
 * test.
 */
final class MCQTestSupport {

    /**
     * The seeded category with sub-categories, and its first history test: 5 questions, 1 mark
     * each, 0.25 off for a wrong answer, right options 2, 1, 3, 2, 3.
     */
    static final int CAT_ID = 101;
    static final int TEST_ID = 5001;
    static final String TEST_TITLE = "History Mock Test 1";

    final Application app = RuntimeEnvironment.getApplication();
    Path storeFile;
    BackendServer server;
    final ConfigManager configManager;
    final LoginSdk loginSdk;

    MCQTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(LoginSdk.class, "ourInstance", null);
        setStatic(MCQSdk.class, "mcqSdk", null);
        setStatic(MCQDbHelper.class, "instance", null);
        setStatic(MCQDbUtil.class, "instance", null);
        setStatic(MCQNetworkUtil.class, "instance", null);
        setStatic(MCQTemplate.class, "mcqTemplate", null);
        // The view models' factory keeps the first test's Application otherwise.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        setStatic(Class.forName("com.landelio.util.database.BaseDbHelper"), "db", null);

        storeFile = Files.createTempDirectory("mcq-test").resolve("backend-store.json");
        server = startServer();

        // The providers of the manifest are not created under Robolectric: Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager = ConfigManager.getInstance(app, ConfigUtil.getSecurityCode(app), null, false);
        loginSdk = LoginSdk.getInstance(app, configManager).setEnableFeatures(true, true);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);
        MCQSdk.getInstance()
                .setMcqTheme(new MCQTheme().setDesign(10003))
                .setConfigManager(configManager)
                .setBookmarkViewVisible(true);
    }

    private BackendServer startServer() {
        System.setProperty("backend.store", storeFile.toString());
        return BackendServer.start(0);
    }

    /**
     * The stand-in goes away (the device is offline for the app's server).
     */
    void stopServer() {
        server.stop();
    }

    /**
     * The stand-in comes back on the same store, at a new port the app is pointed at.
     */
    void restartServer() throws InterruptedException {
        server = startServer();
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager.loadConfig();
        await(() -> server.baseUrl().equals(configManager.getHostUrl("gk_main_host")));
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
     * Runs the main looper until the condition holds (network answers and task results arrive on
     * it), failing after 10 s.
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
     * The next activity the app started, which must be of the given class, built and set up.
     */
    <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Signs up and logs in through the app's login screen, as a user does.
     */
    void logIn() throws InterruptedException {
        loginSdk.openLoginPage(host(), false);
        AppLoginActivity login = startNext(AppLoginActivity.class);
        login.findViewById(foundation.course.R.id.tvCreateNewAccount).performClick();
        ((EditText) login.findViewById(foundation.course.R.id.email)).setText("mcq.student@example.com");
        ((EditText) login.findViewById(foundation.course.R.id.password)).setText("secret-42");
        login.findViewById(foundation.course.R.id.bt_sign_up).performClick();
        await(() -> login.findViewById(foundation.course.R.id.bLogin).isShown());
        login.findViewById(foundation.course.R.id.bLogin).performClick();
        await(login::isFinishing);
        await(() -> !loginSdk.getUserId().isEmpty());
    }

    /**
     * The list's rows laid out, so that they can be clicked.
     */
    static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    /**
     * The row of the list whose title view holds title.
     */
    static View row(RecyclerView recyclerView, int titleId, String title) {
        layout(recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView tvTitle = recyclerView.getChildAt(i).findViewById(titleId);
            if (tvTitle != null && title.equals(tvTitle.getText().toString())) {
                return recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * From the instruction screen of the given test, started by the app, to its test screen with
     * the questions shown.
     */
    MCQTestActivity startTestFromInstruction() throws InterruptedException {
        MCQInstructionActivity instruction = startNext(MCQInstructionActivity.class);
        instruction.findViewById(R.id.tv_start).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MCQTestActivity test = startNext(MCQTestActivity.class);
        await(() -> ((TextView) test.findViewById(R.id.tv_que_count)).getText().length() > 0);
        return test;
    }

    /**
     * Chooses option (1 for the first, 0 for none) for each question in turn and submits.
     */
    static void answerAndSubmit(MCQTestActivity test, int... options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i] > 0) {
                RadioGroup rgOptions = test.findViewById(R.id.rg_options);
                rgOptions.getChildAt(options[i] - 1).performClick();
            }
            if (i < options.length - 1) {
                test.findViewById(R.id.bt_next).performClick();
            }
        }
        test.findViewById(R.id.bt_submit).performClick();
    }

    /**
     * The result screen the test opened, once the attempt is finished in the result table (its time
     * shows).
     */
    MCQResultActivity startResult() throws InterruptedException {
        MCQResultActivity result = startNext(MCQResultActivity.class);
        await(() -> result.findViewById(R.id.item_tv_time_taken).getVisibility() == View.VISIBLE);
        return result;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The stand-in's items of a collection, as saved in its store file.
     */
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
