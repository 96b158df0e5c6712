package com.study;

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
import com.dordalor.BooksSdk;
import com.dordalor.history.HistoryManager;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.helper.Helper;
import com.jalvera.EditorialSdk;
import com.jalvera.util.database.ETDbHelper;
import com.landelio.MCQSdk;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQTemplate;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.login.LoginSdk;
import com.login.util.LoginSharedPrefUtil;
import com.pelvivik.PDFViewer;
import com.pelvivik.database.PDFDatabase;
import com.squareup.picasso.PicassoProvider;
import com.study.Listeners.Study;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;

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
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.util.DbHelper;
import stubs.backend.BackendServer;

/**
 * What the study tests share: a backend stand-in with its own store file, the app set up as
 * AppApplication does it (Firebase, ConfigManager pointed at the stand-in, LoginSdk, the PDF
 * viewer, then StudySdk, which builds the MCQ, books, paid and editorial SDKs), the singletons of
 * an earlier test dropped, and the steps of driving the lists.
 */
final class StudyTestSupport {

    /** The signed-in user of the tests, with the selections seeded for it on the stand-in. */
    static final String USER = "test-user-1";
    /** The seeded board, and its class whose items the study home lists. */
    static final int BOARD_ID = 2101;
    static final int CLASS_ID = 2201;

    final Application app = RuntimeEnvironment.getApplication();
    final Path storeFile;
    BackendServer server;
    final ConfigManager configManager;
    final StudySdk studySdk;
    final List<String> examSelections = new ArrayList<>();

    StudyTestSupport() throws IOException, ReflectiveOperationException, InterruptedException {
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
        setStatic(EditorialSdk.class, "_instance", null);
        setStatic(ETDbHelper.class, "instance", null);
        setStatic(ETDbHelper.class, "db", null);
        setStatic(MockerPaidSdk.class, "instance", null);
        setStatic(DbHelper.class, "instance", null);
        setStatic(DbHelper.class, "db", null);
        setStatic(StudySdk.class, "studySdk", null);

        storeFile = Files.createTempDirectory("study-test").resolve("backend-store.json");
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
        studySdk = StudySdk.newInstance(app)
                .setEnableYoutubeFeature("test-key", 50)
                .setLoginListener(new Study.LoginListener() {
                    @Override
                    public void onWebUrlClick(Activity activity, String url, String title) {
                    }

                    @Override
                    public void openLoginPage() {
                    }

                    @Override
                    public void openProfilePage(boolean profile) {
                    }

                    @Override
                    public void initOperations() {
                    }
                })
                .setExamSelectionListener((examId, examCode, colorType) -> examSelections.add(examId + "/" + examCode + "/" + colorType));
    }

    void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A signed-in user with a numeric id, as the login module stores it. */
    static void signIn() {
        LoginSharedPrefUtil.setBoolean("isLogComplete", true);
        LoginSharedPrefUtil.setBoolean("isRegComplete", true);
        LoginSharedPrefUtil.setString("userUid", USER);
        LoginSharedPrefUtil.setString("auto_id", "12");
    }

    /** The class the user chose on the exam selection, as ExamSelectionFragment saves it. */
    static void chooseClass(int boardId, String boardName, int classId, String className, int itemType) {
        ExamModel model = new ExamModel();
        model.setId(classId);
        model.setName(className);
        model.setItemType(itemType);
        model.setParentId(boardId);
        model.setParentName(boardName);
        StudySharedPrefUtil.setExamDetail(model);
    }

    String store() throws IOException {
        return Files.isRegularFile(storeFile) ? Files.readString(storeFile, StandardCharsets.UTF_8) : "";
    }

    static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds (network answers, task results and posted
     * work arrive on it), failing after 10 s.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The activity the app started last, which must be of the given class. */
    Intent nextStarted(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the app started last, created and shown as the system would. */
    <T extends Activity> T startNext(Class<T> type) {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** A screen of the app's holding the fragment, as the app's main screen holds the study lists. */
    static <T extends Fragment> T showFragment(AppCompatActivity activity, T fragment, Bundle arguments) {
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(View.generateViewId());
        activity.setContentView(frame);
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        activity.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        return fragment;
    }

    /** The list's rows laid out, so that they can be read and clicked. */
    static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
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

    /** The row of the list whose text view holds the text. */
    static View row(RecyclerView recyclerView, int textId, String text) {
        layout(recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView view = recyclerView.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(recyclerView, textId));
    }

    /** Room is used off the main thread, which is the test's thread under Robolectric. */
    static <T> T background(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
