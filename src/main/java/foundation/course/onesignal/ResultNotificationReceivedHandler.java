/*
 * Intercepts each incoming push notification and logs its extra data. It then passes the title,
 * body, big picture, id and data to the application's notification manager and stops the library
 * from showing its own copy.
 */
package foundation.course.onesignal;

import com.helper.util.Logger;
import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import foundation.course.AppApplication;

import org.json.JSONObject;

public class ResultNotificationReceivedHandler implements INotificationServiceExtension {
    @Override
    public void onNotificationReceived(INotificationReceivedEvent event) {
        IDisplayableMutableNotification notification = event.getNotification();

        JSONObject data = notification.getAdditionalData();
        Logger.e("OneSignalExample", "data: " + data);

        // The data goes over as a JSON string. A notification with no additional data sends an
        // empty object "{}", so the receiver never gets null. AppApplication.instance must already
        // be set when this runs.
        AppApplication.instance.getConfigNotificationManager().sendNotificationOneSignal(notification.getTitle(), notification.getBody(), notification.getBigPicture(), notification.getNotificationId(), data != null ? data.toString() : new JSONObject().toString());

        // The notification is handed to the app's own notification manager, so OneSignal must not display it
        event.preventDefault();
    }
}
