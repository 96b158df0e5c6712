package app.notification.gate

import android.app.Activity
import app.notification.model.GroupedNotification
import org.json.JSONArray

interface NotificationEventListener {
    suspend fun onNotificationReceived(groupedNotification: GroupedNotification)
    /**
     * inAppAlert may be null; opened notifications arrive together in one array.
     */
    suspend fun onNotificationOpened(activity: Activity, notifications: JSONArray, inAppAlert: String?)
}
