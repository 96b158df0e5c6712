package foundation.course;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.YTPlayer;
import com.config.config.ConfigPreferences;

import foundation.course.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The app started as the launcher starts it, against the backend stand-in: what the start command
 * and the app's tests share.
 */
final class AppTestSupport {

    final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
    final Path storeFile;
    final BackendServer server;

    AppTestSupport() throws IOException {
        storeFile = Files.createTempDirectory("app-test").resolve("backend-store.json");
        System.setProperty("backend.store", storeFile.toString());
        server = BackendServer.start(0);
        // The app's hosts stay as they are: the settings point it at the stand-in.
        ConfigPreferences.setBaseUrl(app, server.baseUrl());
        YTPlayer.setApiBaseUrl(app, server.baseUrl());
        // The system's sticky connectivity broadcast, which a receiver gets when it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The config from the stand-in, loaded as a connectivity change loads it. */
    void loadConfig() {
        app.getConfigManager().loadConfig();
        await(() -> app.getConfigManager().isConfigLoaded());
    }

    void stop() {
        server.stop();
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    SplashActivity launch() {
        return launch(launcherIntent());
    }

    SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the main looper (and its delayed work) until the condition holds, failing after 15 s. */
    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, with its delayed work, for the time given. */
    static void idle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts, or null when none starts within the time given. */
    Intent nextStarted(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    /** Builds and shows the next started activity, which must be of the given class. */
    <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted(15000);
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays a view tree out on a phone-sized screen, so lists create their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first list under root that holds rows, or null. */
    static RecyclerView filledList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0 && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = filledList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a list with rows under root and taps its row at the position. */
    static void tapRow(View root, int position) {
        await(() -> {
            layout(root);
            return filledList(root) != null;
        });
        RecyclerView list = filledList(root);
        layout(root);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Draws the activity's window into a PNG. */
    static void screenshot(Activity activity, File file) throws IOException {
        screenshot(activity.getWindow().getDecorView(), file);
    }

    /** Draws a window's view tree (an activity's or a dialog's) into a PNG. */
    static void screenshot(View root, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The modules keep process-wide instances that hold the Application of the test that made
     * them; each test starts from none, as a new process does.
     */
    static void dropInstances() throws ReflectiveOperationException {
        String[] types = {
                "com.config.config.ConfigManager", "com.config.config.ConfigPreferences",
                "com.config.statistics.network.StatsNetworkManager", "com.login.LoginSdk",
                "com.notification.AppFCMUtil", "com.notification.ConfigNotificationManager",
                "com.notification.ConfigNotificationUtil", "com.landelio.MCQSdk",
                "gk.mokerlib.paid.MockerPaidSdk", "com.study.StudySdk", "com.dordalor.BooksSdk",
                "com.pelvivik.PDFViewer", "com.helper.Helper", "com.dordalor.history.HistoryManager",
                "com.norlevan.AppsFeature", "com.login.prime.LibPrimeBaseUtil", "com.midanix.AdsSDK",
                "com.jalvera.EditorialSdk", "foundation.course.util.CategoryBranchMapper",
                "foundation.course.util.CourseStateHolder",
                // OneSignal's start initialises WorkManager on the test's application.
                "androidx.work.impl.WorkManagerImpl",
        };
        // A night-mode switch recreates every activity whose delegate AppCompat tracks, also those
        // an earlier test left with a frame still scheduled on a looper that has since been reset.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        for (String name : types) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.getType().isPrimitive()
                            && (field.getType() == type || field.getType().isAssignableFrom(type)
                            || field.getType().getName().contains("SharedPreferences"))) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
