/*
 * Declares suspending hooks for a received notification job, and for notifications opened from an
 * activity, given as a JSON array.
 */
package app.notification.gate

import android.app.Activity
import com.onesignal.notifications.internal.common.NotificationGenerationJob
import org.json.JSONArray

interface NotificationEventListener {
    suspend fun onNotificationReceived(groupedNotification: NotificationGenerationJob)
    suspend fun onNotificationOpened(activity: Activity, notifications: JSONArray, inAppAlert: String?)
}
