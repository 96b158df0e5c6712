/*
 * Declares one suspending handler for an HMS notification-open intent, given an activity.
 */
package app.notification.intent

import android.app.Activity
import android.content.Intent

interface HmsOpenIntentHandler {
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, hmsOpenIntent: Intent)
}
