/*
 * Declares suspending checks for whether a notification may be received or opened.
 */
package app.notification.gate

import android.app.Activity
import org.json.JSONObject

interface NotificationGate {
    suspend fun canReceiveNotification(json: JSONObject?): Boolean
    suspend fun canOpenNotification(activity: Activity, dataObj: JSONObject): Boolean
}
