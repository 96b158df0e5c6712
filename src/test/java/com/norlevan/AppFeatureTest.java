/*
 * Drives AppsFeature end to end for the rating card and the update dialog, with the feature JSON
 * staged as a Remote Config default under a key built from the package name. Each test resets the
 * AppsFeature, RateUs and AppFeatureAnalytics singletons by reflection. It then starts AppsFeature
 * for version code 17 and waits until the remote callback reports "true". After that it checks the
 * inflated views, the Play Store intent and the version callback's arguments. The install date in
 * shared preferences decides whether the rating card may show.
 */
package com.norlevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norlevan.analytics.AppFeatureAnalytics;
import com.norlevan.feature.RateUs;
import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.ui.VersionDialog;
import com.norlevan.utility.DateUtil;
import com.norlevan.utility.RemoteModel;
import com.norlevan.utility.UIModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The remote feature settings come from Firebase Remote Config; its server can't be reached here,
 * so the fetch fails and the values staged as defaults are the active ones.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFeatureTest {

    /**
     * Rating card texts reused by the rating tests, which read the title, body and positive button
     * back from the inflated card.
     */
    private static final String UI = "{\"title\":\"Enjoying the app?\",\"body\":\"Rate us\",\"positiveButton\":\"Rate\",\"negativeButton\":\"Later\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each of these is a static singleton that would otherwise keep the previous test's state,
        // such as a rating already given or a finished init.
        setStatic(AppsFeature.class, "_instance", null);
        setStatic(RateUs.class, "rateUs", null);
        setStatic(AppFeatureAnalytics.class, "instance", null);
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        // Gives the activity window focus, as a visible screen has, before cards and dialogs are
        // attached to it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().windowFocusChanged(true).get();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Alternates between running queued main-looper tasks and a 10 ms sleep, because the awaited
     * work may finish on another thread and post its result to the main looper; fails after 10 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void remoteValue(String json) throws InterruptedException {
        // The key is the package name with dots replaced by underscores plus "_app_feature"; for
        // package a.b it is a_b_app_feature.
        String key = app.getPackageName().replace('.', '_') + "_app_feature";
        Task<Void> task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(key, json));
        // Waiting matters: starting AppsFeature before the defaults are stored would read no
        // feature value.
        await(task::isComplete);
    }

    private void installedHoursAgo(long hours) {
        // Backdates the install in DateUtil.DATE_FORMAT: 50 hours lies past the 48-hour wait,
        // while 80 hours lies past the repeat window.
        String date = new SimpleDateFormat(DateUtil.DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() - hours * 3600_000L));
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("af_installation_date", date).commit();
    }

    /** AppsFeature as the app starts it, waiting for the remote answer. */
    private AppsFeature startAppsFeature(AtomicReference<Object[]> versionShown) throws InterruptedException {
        AtomicReference<String> status = new AtomicReference<>();
        // 17 is the installed version code that the remote versionCode is compared with, so a
        // remote 20 fires the version callback and a remote 17 does not.
        AppsFeature feature = AppsFeature.getInstance(activity, 17)
                .addVersionCallback((forceUpdate, uiModel) -> versionShown.set(new Object[]{forceUpdate, uiModel}))
                .addRemoteCallback(1, new RemoteCallback() {
                    @Override
                    public void onComplete(String s, RemoteModel remoteModel) {
                        status.set(s);
                    }

                    @Override
                    public void onError(String error) {
                        status.set("error " + error);
                    }
                });
        feature.init();
        // status stays null until either callback fires; an onError value starts with "error " and
        // fails the assertion that follows.
        await(() -> status.get() != null);
        assertEquals("true", status.get());
        return feature;
    }

    @Test
    public void rateUsCard_showsOnceThe48HoursSinceInstallHavePassed_andRatingOpensThePlayStore() throws Exception {
        installedHoursAgo(50);
        remoteValue("{\"rating\":{\"uiModel\":" + UI + "},\"version\":{\"versionCode\":17,\"notificationType\":1}}");
        AppsFeature feature = startAppsFeature(new AtomicReference<>());

        RelativeLayout card = new RelativeLayout(activity);
        // With the install 50 hours back, the card is inflated into the container as its single
        // child.
        feature.showRating(card);

        assertEquals(1, card.getChildCount());
        assertEquals("Enjoying the app?", ((TextView) card.findViewById(R.id.tv_rate_title)).getText().toString());
        assertEquals("Rate us", ((TextView) card.findViewById(R.id.tv_message)).getText().toString());
        Button rate = card.findViewById(R.id.btn_positive);
        assertEquals("Rate", rate.getText().toString());
        // Tapping Rate must start ACTION_VIEW on this package's Play Store page and remove the
        // card.
        rate.performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(0, card.getChildCount());

        // Rated: the next start sets up no rating card at all.
        setStatic(AppsFeature.class, "_instance", null);
        // RateUs is reset as well, so the rated state must come from storage that survives
        // resetting these singletons; the null getInstance shows that no RateUs was created at
        // all.
        setStatic(RateUs.class, "rateUs", null);
        startAppsFeature(new AtomicReference<>()).showRating(card);
        assertNull(RateUs.getInstance());
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void rateUsCard_staysHiddenRightAfterInstall_andAfterTheRepeatWindow() throws Exception {
        remoteValue("{\"rating\":{\"uiModel\":" + UI + "},\"version\":{\"versionCode\":17,\"notificationType\":1}}");
        AppsFeature feature = startAppsFeature(new AtomicReference<>());
        RelativeLayout card = new RelativeLayout(activity);
        // No install date is staged, which this test treats as a fresh install, so the card stays
        // empty.
        feature.showRating(card);
        assertEquals(0, card.getChildCount());

        // Only AppsFeature is reset here; RateUs keeps its instance for the second start.
        setStatic(AppsFeature.class, "_instance", null);
        installedHoursAgo(80);
        startAppsFeature(new AtomicReference<>()).showRating(card);
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void versionDialog_forAMandatoryUpdate_hasNoLaterButtonAndCannotBeCancelled() throws Exception {
        // A newer versionCode 20 with notificationType 2 marks the update as mandatory, so the
        // callback receives forceUpdate true.
        remoteValue("{\"rating\":{},\"version\":{\"versionCode\":20,\"notificationType\":2,\"uiModel\":{\"title\":\"Update\",\"body\":\"A new version is out\",\"positiveButton\":\"Update now\",\"negativeButton\":\"Later\"}}}");
        AtomicReference<Object[]> shown = new AtomicReference<>();
        startAppsFeature(shown);

        assertNotNull(shown.get());
        assertEquals(Boolean.TRUE, shown.get()[0]);
        // The dialog is shown from the callback's arguments, where index 0 holds forceUpdate and
        // index 1 the UIModel.
        VersionDialog.newInstance(activity, (Boolean) shown.get()[0], (UIModel) shown.get()[1]).show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.tv_version_message)).getText().toString());
        // A forced update hides Later and makes the dialog not cancelable, so back press or an
        // outside tap cannot dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // Update opens the Play Store page for this package and closes the dialog.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionDialog_forAnOptionalUpdate_canBeDismissed_andNoneShowsWithoutANewerVersion() throws Exception {
        remoteValue("{\"rating\":{},\"version\":{\"versionCode\":20,\"notificationType\":1,\"uiModel\":{\"title\":\"Update\",\"body\":\"A new version is out\",\"positiveButton\":\"Update now\",\"negativeButton\":\"Later\"}}}");
        AtomicReference<Object[]> shown = new AtomicReference<>();
        startAppsFeature(shown);

        // notificationType 1 gives forceUpdate false, so Later stays visible.
        assertEquals(Boolean.FALSE, shown.get()[0]);
        VersionDialog.newInstance(activity, (Boolean) shown.get()[0], (UIModel) shown.get()[1]).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button later = dialog.findViewById(R.id.btn_negative);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        assertFalse(dialog.isShowing());

        setStatic(AppsFeature.class, "_instance", null);
        // The remote versionCode equals the installed 17, so even with notificationType 2 no
        // version callback fires and none stays null.
        remoteValue("{\"rating\":{},\"version\":{\"versionCode\":17,\"notificationType\":2}}");
        AtomicReference<Object[]> none = new AtomicReference<>();
        startAppsFeature(none);
        assertNull(none.get());
    }
}
