/*
 * Prepares each paid module test and drives its screens through Robolectric. start() first nulls
 * static singletons by reflection. It then points the config at a local BackendServer that saves
 * to a fresh temp store file, waits for the config to load, marks user 42 as logged in and builds
 * the paid SDK. The other helpers work by pumping the main looper: await polls a condition,
 * startNext and awaitNext take launched activities from the application's started-activity queue,
 * and itemAt forces a RecyclerView layout until a row is bound. start() has to run before any
 * helper that touches the SDK, and callers stop the server it returns.
 */
package gk.mokerlib.paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.google.firebase.FirebaseApp;
import com.login.LoginSdk;
import com.login.util.LoginSharedPrefUtil;
import com.squareup.picasso.PicassoProvider;

import gk.mokerlib.paid.adapter.PaidResultScrollHandler;
import gk.mokerlib.paid.fragment.PaidHomeFragment;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SingletonPaidQuestionList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Shared by the paid module tests: a backend stand-in with a fresh store file, the config loaded
 * from it, a logged-in user (id "42", the user of the seeded results and orders), the paid SDK
 * built as the app builds it, and the singletons of an earlier test dropped.
 */
final class PaidTestSupport {
    /**
     * Written as the login's auto_id in start(), so requests made by the paid screens carry this
     * id.
     */
    static final String USER = "42";
    /**
     * Reassigned by every start() to a file in a new temp directory, so tests can parse what the
     * backend saved during that test.
     */
    static Path storeFile;

    private PaidTestSupport() {
    }

    /**
     * Clearing the statics comes first, so every test begins with those holders null. The config
     * must be loaded before LoginSdk and MockerPaidSdk are built with it. The caller owns the
     * returned server and must stop it.
     */
    static BackendServer start(Context context) throws Exception {
        // A renamed or removed field makes getDeclaredField throw here, so setup fails loudly
        // instead of keeping an earlier test's object.
        setStatic(ConfigManager.class, "instance");
        setStatic(ConfigPreferences.class, "sharedPreferences");
        setStatic(LoginSdk.class, "ourInstance");
        setStatic(DbHelper.class, "instance");
        setStatic(DbHelper.class, "db");
        setStatic(MockerPaidSdk.class, "instance");
        setStatic(PaidHomeFragment.class, "instance");
        setStatic(PaidResultScrollHandler.class, "instance");
        setStatic(SingletonPaidQuestionList.class, "instance");
        setStatic(AdvSolutionDataHolderMap.class, "instance");
        // The libraries' providers are not created under Robolectric; set up as the app's start would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Dropping the FirebaseApp instances of an earlier test lets this test initialize a
        // default app afresh.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        // The property must be set before BackendServer.start, which reads backend.store to choose
        // the file it saves to. A new temp directory per test keeps written state from leaking
        // between tests.
        storeFile = Files.createTempDirectory("paid-test").resolve("backend-store.json");
        System.setProperty("backend.store", storeFile.toString());
        // Port 0 lets the system pick a free port, and baseUrl() then reports the port actually
        // bound.
        BackendServer server = BackendServer.start(0);
        ConfigPreferences.setBaseUrl(context, server.baseUrl());
        ConfigManager configManager = ConfigManager.getInstance(context, ConfigUtil.getSecurityCode(context), null, false);
        configManager.loadConfig();
        // loadConfig does not finish before returning, so the looper is pumped until the config
        // reports it is loaded, for up to thirty seconds.
        await(configManager::isConfigLoaded);
        LoginSdk.getInstance(context, configManager);
        LoginSharedPrefUtil.setBoolean("isLogComplete", true);
        LoginSharedPrefUtil.setBoolean("isRegComplete", true);
        LoginSharedPrefUtil.setString("auto_id", USER);
        // The login callback is empty, so a login request from the SDK has no effect in tests.
        MockerPaidSdk.newInstance(context)
                .setConfigManager(configManager)
                .setProfileBookmarkViewVisible(true)
                .setDisableHomeMenu(true)
                .setExitAlert(false)
                .setLoginCallback((loginContext, loginSuccessful) -> {
                });
        MockerPaidSdk.getInstance().setParentId(context, 0);
        return server;
    }

    /**
     * The first-run screens (language, exam selection) counted as done.
     */
    static void skipFirstRun(Context context) {
        SettingPreference.setLanguageSettingOpened(context, true);
        SettingPreference.setExamSubjectSelected(context, true, 0);
    }

    /**
     * field.set(null, null) works only because these fields are static. A missing name throws
     * NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall time. Each pass idles the main looper so that posted
        // callbacks run, then sleeps 10 ms so background threads such as HTTP calls can progress.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, started as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Class<T> type) throws Exception {
        // Intents for other activity types that are queued ahead of the wanted one are popped and
        // discarded, so a later call cannot find them. setup() drives the activity through create,
        // start and resume.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("not started: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next started activity of the given type. */
    static <T extends Activity> T awaitNext(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            // Peeking leaves the matching intent queued for startNext, while the non-matching
            // intents ahead of it are popped so the loop can reach it.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        // Pops the same intent the condition found and launches its activity.
        return startNext(type);
    }

    /** The list item at the position, laid out and ready to be clicked. */
    static View itemAt(RecyclerView recyclerView, int position) throws InterruptedException {
        await(() -> {
            // Each pass measures the list at 1080 px wide and at most 4000 px tall, then lays it
            // out, which binds the rows that fit. A row that would fall beyond that height never
            // binds, and await then times out.
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            recyclerView.layout(0, 0, 1080, recyclerView.getMeasuredHeight());
            return recyclerView.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again because the condition only returns a boolean.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // no view with the id exists under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, for assertions on lists. */
    static String allText(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    /**
     * Walks the tree depth-first in child order and appends a newline after each text. Buttons and
     * EditTexts are included because they are TextView subclasses.
     */
    private static void collect(View view, StringBuilder builder) {
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), builder);
            }
        }
    }
}
