/*
 * Checks two paths through the messaging service against the backend that NotificationTestSupport
 * runs. A new FCM token must appear in the fcm_tokens collection, tagged with the package name and
 * version "1", and the sync preference must be set. A data message must raise an arrival report
 * (is_click "1") on the logging host and post one tray notification. Opening that notification's
 * saved intent in ConfigNotificationClickActivity must raise a click report (is_click "2") and
 * start HomeActivity. setUp registers HomeActivity as the click target before the service is
 * created, and tearDown stops the shared support.
 */
package com.notification;

import static com.notification.NotificationTestSupport.await;
import static com.notification.NotificationTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.config.config.ConfigPreferences;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReportAndTokenTest {

    /**
     * Empty activity used only as the notification click target; the tap test finds it by class
     * name among the started activities.
     */
    public static class HomeActivity extends Activity {
    }

    /**
     * Holds the application, the backend server and the notification manager shared by both tests;
     * a new one is made per test and stopped in tearDown.
     */
    private NotificationTestSupport support;
    /**
     * The service is driven by calling its callbacks directly, with no FCM delivery involved.
     */
    private ConfigFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        support = new NotificationTestSupport();
        // Registered before any message is handled, so the notification built later leads through
        // the click activity to this class, which the last assertion of the tap test checks.
        support.notificationManager.setNotificationClickClass(HomeActivity.class);
        // create() runs the service's onCreate, so onNewToken and onMessageReceived can be called
        // on a fully created instance.
        service = Robolectric.buildService(ConfigFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Keeps only the records whose field equals value exactly; value.equals is called on the
     * expected string, so a record lacking the field (a null from text) is simply left out.
     */
    private List<JsonObject> stored(String collection, String field, String value) throws IOException {
        return support.stored(collection).stream()
                .filter(item -> value.equals(text(item, field)))
                .collect(Collectors.toList());
    }

    @Test
    public void newFcmToken_isSavedOnTheStandIn() throws Exception {
        // The 1 passed here comes back as version_id "1" on the saved token below and as version
        // "1" on the arrival report.
        AppFCMUtil.getInstance(support.app, 1);

        service.onNewToken("fcm-token-123");

        // The upload runs off the test thread, so the store is polled; the lambda cannot throw the
        // checked IOException, so it is rethrown as AssertionError.
        await(() -> {
            try {
                return !stored("fcm_tokens", "token", "fcm-token-123").isEmpty();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        JsonObject saved = stored("fcm_tokens", "token", "fcm-token-123").get(0);
        assertEquals(support.app.getPackageName(), text(saved, "application_id"));
        assertEquals("1", text(saved, "version_id"));
        // Awaited on its own: the test passes only once both the stored row and the preference
        // flag are seen.
        await(() -> ConfigPreferences.isSyncFCMToken(support.app));
    }

    @Test
    public void arrivalAndTap_areReportedToTheLoggingHostByApiCallWorker() throws Exception {
        // The report's work needs a validated connection (NetworkType.CONNECTED): the device has one.
        ConnectivityManager connectivity = support.app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the active network, which is the network WorkManager's
        // connectivity constraint reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A fresh WorkManager on this test's application: the one of an earlier test keeps its own.
        WorkManagerImpl.setDelegate(null);
        // Both executors are single background threads, so the report work runs apart from the
        // main looper that await keeps idling; the default process name is the current one, so
        // this process counts as the app's main process.
        WorkManager.initialize(support.app, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName())
                .setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        // Saves the token before the message arrives; the arrival report carries it back as
        // fcm_token.
        AppFCMUtil.getInstance(support.app, 1).saveFCMData("fcm-token-456", null, null);
        Map<String, String> data = new HashMap<>();
        // Its value comes back as noti_id "701" on both reports, which is what reports() filters
        // on.
        data.put("notificaion_id", "701");
        data.put("title", "Result out");
        data.put("body", "See your result");
        data.put("college_id", "9");
        // Points the reports at this test's backend path, so they land in the notification_reports
        // collection read below.
        data.put("logging_host", support.server.baseUrl() + "notification-report");
        data.put("reporting_level", "1");

        // RemoteMessage.Builder takes the destination address; the message id and data map are all
        // the service reads here.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m701").setData(data).build());

        // is_click "1" marks the arrival report; exactly one is expected before the tray is
        // checked.
        await(() -> reports("1").size() == 1);
        JsonObject arrival = reports("1").get(0);
        assertEquals("fcm-token-456", text(arrival, "fcm_token"));
        assertEquals("9", text(arrival, "college_id"));
        assertEquals("1", text(arrival, "version"));

        NotificationManager trayManager = support.app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(trayManager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(trayManager).getAllNotifications().get(0);
        // The saved intent is what the notification's PendingIntent would fire, so building the
        // click activity from it reproduces a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(ConfigNotificationClickActivity.class, tap).create();

        // The tap must add exactly one report with is_click "2".
        await(() -> reports("2").size() == 1);
        assertTrue(shadowOf(support.app).getNextStartedActivity().getComponent().getClassName().endsWith("HomeActivity"));
    }

    /**
     * Narrows the reports for notification 701 to one kind; the IOException is rethrown unchecked
     * so this can run inside await lambdas.
     */
    private List<JsonObject> reports(String isClick) {
        try {
            return stored("notification_reports", "noti_id", "701").stream()
                    .filter(item -> isClick.equals(text(item, "is_click")))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
