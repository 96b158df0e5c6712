package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.dordalor.history.HistoryManager;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.helper.Helper;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.MCQTheme;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQTemplate;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.login.LoginSdk;
import com.pelvivik.PDFViewer;
import com.pelvivik.database.PDFDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * What the books tests share: a backend stand-in with its own store file, the app set up as
 * AppApplication does it (Firebase, ConfigManager pointed at the stand-in, LoginSdk, the MCQ SDK,
 * the PDF viewer and BooksSdk), and the singletons of an earlier test dropped.
 */
final class BooksTestSupport {

    /** The category the app opens the class list of; its children are the seeded classes. */
    static final int BOOKS_ROOT_ID = 4000;
    static final String HOST_BOOKS = "host_books";

    final Application app = RuntimeEnvironment.getApplication();
    final Path storeFile;
    BackendServer server;
    final ConfigManager configManager;
    final BooksSdk booksSdk;
    final List<String> openedUrls = new ArrayList<>();

    BooksTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
        setStatic(ConfigManager.class, "instance", null);
        setStatic(ConfigPreferences.class, "sharedPreferences", null);
        setStatic(LoginSdk.class, "ourInstance", null);
        setStatic(MCQSdk.class, "mcqSdk", null);
        setStatic(MCQDbHelper.class, "instance", null);
        setStatic(MCQDbUtil.class, "instance", null);
        setStatic(MCQNetworkUtil.class, "instance", null);
        setStatic(MCQTemplate.class, "mcqTemplate", null);
        setStatic(Class.forName("com.landelio.util.database.BaseDbHelper"), "db", null);
        setStatic(PDFViewer.class, "instance", null);
        setStatic(PDFDatabase.class, "instance", null);
        setStatic(BooksSdk.class, "sInstance", null);
        setStatic(BooksDBHelper.class, "instance", null);
        setStatic(BooksDBHelper.class, "db", null);
        setStatic(BooksPreferences.class, "sharedPreferences", null);
        setStatic(HistoryManager.class, "sSoleInstance", null);

        storeFile = Files.createTempDirectory("books-test").resolve("backend-store.json");
        System.setProperty("backend.store", storeFile.toString());
        server = BackendServer.start(0);

        // The providers of the manifest are not created under Robolectric: Picasso's and
        // Firebase's start are done here as the app's start would.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("test-key").setProjectId("test").build());
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        configManager = ConfigManager.getInstance(app, ConfigUtil.getSecurityCode(app), null, false);
        LoginSdk.getInstance(app, configManager).setEnableFeatures(true, true);
        configManager.loadConfig();
        await(configManager::isConfigLoaded);

        Helper.getInstance().setDownloadDirectory(app, "Foundation");
        PDFViewer.getInstance().setMaxCountHistoryOldRecords(250)
                .setFileProvider(app, "foundation.course.fileprovider").init(app);
        MCQSdk mcqSdk = MCQSdk.getInstance()
                .setMcqTheme(new MCQTheme().setDesign(10003))
                .setConfigManager(configManager);
        booksSdk = BooksSdk.getInstance(app)
                .setMcqSdk(mcqSdk)
                .setMcqTestHandler(new MCQTestHandler(app))
                .setOnItemClickListener(new BooksCallback.OnItemClicked() {
                    @Override
                    public void onItemClicked(Activity activity, BooksCategory categoryData) {
                    }

                    @Override
                    public void openUrl(Activity activity, String url, String title) {
                        openedUrls.add(url);
                    }
                });
    }

    void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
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
        Intent intent = nextStarted(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> Intent nextStarted(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * A screen of the app's holding the fragment, as the app's fragment screens hold the books
     * fragments.
     */
    static <T extends Fragment> T showFragment(T fragment, Bundle arguments) {
        AppCompatActivity activity = host();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        return fragment;
    }

    /**
     * The category as the app hands it to the books screens (StudyUtil.getBookCategory).
     */
    static BooksCategory category(int id, String title) {
        return new BooksCategory().setId(id).setTag(title).setTitle(title).setHost(HOST_BOOKS);
    }

    static Bundle arguments(BooksCategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", category);
        return bundle;
    }

    /**
     * The list's rows laid out, so that they can be read and clicked.
     */
    static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
    }

    static List<String> texts(RecyclerView recyclerView, int textId) {
        layout(recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView text = recyclerView.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The row of the list whose text view holds text.
     */
    static View row(RecyclerView recyclerView, int textId, String text) {
        layout(recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView view = recyclerView.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** SQLite and Room are used off the main thread, which is the test's thread under Robolectric. */
    static <T> T background(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
