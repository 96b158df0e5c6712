/*
 * Feeds Firebase data messages straight into ConfigFirebaseMessagingService.onMessageReceived and
 * checks what follows. It covers the notification posted to the tray, its row in the local
 * notification store, and the tap path through ConfigNotificationClickActivity to the click class.
 * It also covers the store's list, unread counts, mark-read and delete calls. setUp builds a
 * NotificationTestSupport, which starts a backend and loads config, and tearDown closes the
 * store's database and stops that server. Store reads answer through callbacks, so each read is
 * wrapped in fetch and awaited on the main looper.
 */
package com.notification;

import static com.notification.NotificationTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.config.util.ConfigNetworkCallback;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** The app's screen that a notification tap finally opens. */
    public static class HomeActivity extends Activity {
    }

    private NotificationTestSupport support;
    private ConfigFirebaseMessagingService service;
    private NotificationManager trayManager;

    @Before
    public void setUp() throws Exception {
        support = new NotificationTestSupport();
        // Needed before any tap is handled, because ConfigNotificationClickActivity forwards to
        // this class.
        support.notificationManager.setNotificationClickClass(HomeActivity.class);
        // create() runs the service's onCreate so onMessageReceived runs on a set-up service.
        service = Robolectric.buildService(ConfigFirebaseMessagingService.class).create().get();
        trayManager = support.app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * The id goes under "notificaion_id", the key that the forwarded notification_data carries, as
     * the assertions below show; the message id is "m" plus that id.
     */
    static RemoteMessage message(String id, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("notificaion_id", id);
        data.put("title", title);
        data.put("body", title + " body");
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m" + id).setData(data).build();
    }

    private void receive(RemoteMessage message, int traySizeAfter) throws InterruptedException {
        service.onMessageReceived(message);
        // Waits until the tray holds exactly traySizeAfter notifications, because posting
        // completes later on the main looper.
        await(() -> shadowOf(trayManager).getAllNotifications().size() == traySizeAfter);
    }

    /** Runs a callback-taking call of ConfigNotificationUtil and waits for its answer. */
    private static <T> T fetch(Consumer<ConfigNetworkCallback<T>> call) throws InterruptedException {
        // result::set is the callback; a null answer is indistinguishable from no answer, so fetch
        // suits only calls that answer with non-null values such as lists and counts.
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Runs the main looper for a fixed time instead of until a condition, giving the duplicate
     * message time to show any effect before counting.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void dataMessage_isStoredOnce_postedOnDefaultChannel_andItsTapOpensTheClickClass() throws Exception {
        ConfigNotificationUtil util = support.notificationManager.getConfigNotificationUtil();

        receive(message("501", "Exam dates"), 1);
        // The same id a second time must add neither a stored row nor a second tray notification.
        service.onMessageReceived(message("501", "Exam dates"));
        idle(500);

        List<NotificationDataEntity> stored = fetch(util::getNotificationList);
        assertEquals(1, stored.size());
        assertEquals("501", stored.get(0).getNotification_id());
        assertEquals(1, shadowOf(trayManager).getAllNotifications().size());
        Notification notification = shadowOf(trayManager).getAllNotifications().get(0);
        assertEquals("default_channel", notification.getChannelId());
        assertNotNull(trayManager.getNotificationChannel("default_channel"));
        assertEquals("Exam dates", notification.extras.getString(Notification.EXTRA_TITLE));

        // The content intent targets ConfigNotificationClickActivity, not the click class
        // directly.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ConfigNotificationClickActivity.class.getName(), tap.getComponent().getClassName());
        // Creating that activity with the tap intent forwards to HomeActivity, with the
        // notification JSON under "notification_data".
        Robolectric.buildActivity(ConfigNotificationClickActivity.class, tap).create();

        Intent next = shadowOf(support.app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("notification_data").contains("\"notificaion_id\":\"501\""));
        // Opening the notification marks it read; this is polled because the unread count changes
        // only after the store update completes.
        await(() -> Integer.valueOf(0).equals(fetchQuietly(util)));
    }

    /**
     * Wraps fetch for use inside an await lambda, which cannot throw the checked
     * InterruptedException.
     */
    private static Integer fetchQuietly(ConfigNotificationUtil util) {
        try {
            return fetch(util::getTotalUnreadCount);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void storedNotifications_listNewestFirst_countUnread_markReadOnClick_andDelete() throws Exception {
        ConfigNotificationUtil util = support.notificationManager.getConfigNotificationUtil();
        receive(message("601", "First"), 1);
        // The short sleeps give the three messages distinct receive times, which the newest-first
        // order relies on.
        Thread.sleep(5);
        receive(message("602", "Second"), 2);
        Thread.sleep(5);
        receive(message("603", "Third"), 3);
        // Each tray notification's tap carries its own notification.
        for (Notification posted : shadowOf(trayManager).getAllNotifications()) {
            String data = shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("notification_data");
            assertTrue(data, data.contains("\"title\":\"" + posted.extras.getString(Notification.EXTRA_TITLE) + "\""));
        }

        List<NotificationDataEntity> list = fetch(util::getNotificationList);
        assertEquals("Third", list.get(0).getTitle());
        assertEquals("Second", list.get(1).getTitle());
        assertEquals("First", list.get(2).getTitle());
        assertEquals(Integer.valueOf(3), fetch(util::getTotalUnreadCount));
        assertEquals(Integer.valueOf(3), fetch(util::getUnreadCountLast7Days));

        // A click handled by database id marks that row read, taking the unread count from 3 to 2.
        util.handleNotificationClick(list.get(0).getId());
        await(() -> Integer.valueOf(2).equals(fetchQuietly(util)));
        // The explicit type argument is needed because the lambda alone does not let the compiler
        // infer T.
        NotificationDataEntity read = PushNotificationTest.<NotificationDataEntity>fetch(cb -> util.getNotification(list.get(0).getId(), cb));
        assertEquals(1, read.is_read());
        assertEquals(Integer.valueOf(2), fetch(util::getUnreadCountLast7Days));

        // Deletes the middle row "Second"; the list is polled until it shrinks to 2, and the
        // remaining order stays Third, First.
        util.deleteNotification(list.get(1));
        await(() -> {
            try {
                return fetch(util::getNotificationList).size() == 2;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        List<NotificationDataEntity> left = fetch(util::getNotificationList);
        assertEquals("Third", left.get(0).getTitle());
        assertEquals("First", left.get(1).getTitle());
    }
}
