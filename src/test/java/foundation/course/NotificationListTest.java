/*
 * Checks the notification screen against notifications stored by the app's own messaging service.
 * Two data messages are fed straight into ConfigFirebaseMessagingService.onMessageReceived, and
 * the test waits after each one until the stored list has grown. NotificationActivity is then
 * opened, and its list is awaited until it holds both rows. A tap on a row must start the screen
 * named in that notification's extras and set its stored read flag. The delete mark, once its
 * dialog is confirmed, must remove only that notification from both the store and the list. The
 * helper stored() re-queries ConfigNotificationUtil on every call, so each wait sees the current
 * contents of the store.
 */
package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigNetworkCallback;
import com.google.firebase.messaging.RemoteMessage;
import com.notification.ConfigFirebaseMessagingService;
import com.notification.ConfigNotificationUtil;
import com.notification.NotificationDataEntity;

import foundation.course.activity.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The notification screen lists the stored notifications: a tap opens what the notification names
 * and marks it read, the delete mark removes it after a confirmation.
 */
@RunWith(AppTestRunner.class)
public class NotificationListTest {

    /**
     * Holds the application under test; a new one is made in each setUp.
     */
    private AppTestSupport support;

    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        AppTestSupport.dropInstances();
    }

    /**
     * Only initialises the app; the notification screen opens directly, so no login or exam choice
     * is stored here.
     */
    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
        support.app.init();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        support.stop();
        AppTestSupport.dropInstances();
    }

    /**
     * Builds an FCM data message using the keys the service reads: the id under the key
     * notificaion_id, title, body and mobile_extra_paramas. The message id is "m" plus the id, and
     * the body is the title plus " body", e.g. "Daily update body".
     */
    private static RemoteMessage message(String id, String title, String extras) {
        Map<String, String> data = new HashMap<>();
        data.put("notificaion_id", id);
        data.put("title", title);
        data.put("body", title + " body");
        data.put("mobile_extra_paramas", extras);
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m" + id).setData(data).build();
    }

    /**
     * The query answers through a callback, so the result is captured in an AtomicReference, and
     * the helper waits until it is set. An empty list is still non-null, so the wait ends on an
     * empty store too.
     */
    private List<NotificationDataEntity> stored() {
        AtomicReference<List<NotificationDataEntity>> result = new AtomicReference<>();
        ConfigNotificationUtil util = support.app.getConfigNotificationManager().getConfigNotificationUtil();
        util.getNotificationList((ConfigNetworkCallback<List<NotificationDataEntity>>) result::set);
        AppTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void storedList_opensANotificationsTarget_marksItRead_andDeletesAfterConfirmation() {
        // The service is created through Robolectric so that its lifecycle has run before messages
        // are handed to it directly.
        ConfigFirebaseMessagingService service = Robolectric.buildService(ConfigFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("8101", "Daily update", "{\"type\":2,\"id\":11}"));
        // Waiting for the first message to be stored before sending the second fixes the order in
        // which they are stored. The list then shows the later one, "Exam dates" (8102), at
        // position 0 and 8101 at position 1 (422).
        AppTestSupport.await(() -> stored().size() == 1);
        service.onMessageReceived(message("8102", "Exam dates", "{\"type\":2,\"id\":12}"));
        AppTestSupport.await(() -> stored().size() == 2);

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AppTestSupport.idle(500);
        View root = screen.getWindow().getDecorView();
        // The rows come from an asynchronous load, so the screen is laid out again on every poll
        // until its list holds both notifications.
        AppTestSupport.await(() -> {
            AppTestSupport.layout(root);
            RecyclerView list = AppTestSupport.filledList(root);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = AppTestSupport.filledList(root);
        AppTestSupport.layout(root);
        assertEquals("Exam dates", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notification_title)).getText().toString());

        // Open: the daily update the notification names, and the row turns read.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTestSupport.idle(300);
        // Row 1 is notification 8101, whose extras {"type":2,"id":11} lead to
        // DailyUpdateFullDesActivity with id 11.
        Intent opened = shadowOf(support.app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.dordalor.activity.DailyUpdateFullDesActivity", opened.getComponent().getClassName());
        assertEquals(11, opened.getIntExtra("id", 0));
        // Re-reads the store until notification 8101's read flag is 1; while it is missing or
        // unread the poll returns false.
        AppTestSupport.await(() -> {
            for (NotificationDataEntity entity : stored()) {
                if ("8101".equals(entity.getNotification_id())) {
                    return entity.is_read() == 1;
                }
            }
            return false;
        });

        // Delete: the confirmation's OK removes the stored notification and its row.
        AppTestSupport.layout(root);
        // Row 0 is 8102, "Exam dates", so after the delete only 8101 must remain (447).
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_delete).performClick();
        // The confirmation is a platform AlertDialog; pressing its positive button performs the
        // delete.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.await(() -> stored().size() == 1);
        assertEquals("8101", stored().get(0).getNotification_id());
        // The adapter must also drop the row, not just the store.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
    }
}
