/*
 * Declares one suspending step that processes a notification's JSON data together with its
 * creation timestamp, opened flag and foreground-display value.
 */
package app.notification.data

import android.content.Context
import org.json.JSONObject

interface NotificationDataProcessor {
    suspend fun processNotificationData(context: Context,
                                        createTimestamp: Int,
                                        data: JSONObject,
                                        opened: Boolean,
                                        displayedInForeground: Long)
}
