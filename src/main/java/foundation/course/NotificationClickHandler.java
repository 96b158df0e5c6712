package foundation.course;

import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;

import foundation.course.util.SupportUtil;

import org.json.JSONObject;

/**
 * OneSignal click listener. A tapped push opens the target named in its additional data, on the
 * last resumed activity.
 */
public final class NotificationClickHandler implements INotificationClickListener {

    @Override
    public void onClick(INotificationClickEvent event) {
        JSONObject data = event.getNotification().getAdditionalData();
        // A push without additional data names no target.
        if (data != null) {
            SupportUtil.openNotificationAction(AppApplication.instance.currentActivity, data);
        }
    }
}
