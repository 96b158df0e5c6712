/*
 * Declares one suspending step that processes an intent using a given context.
 */
package app.notification.intent

import android.content.Context
import android.content.Intent

interface IntentNotificationProcessor {
    suspend fun processFromContext(context: Context, intent: Intent)
}
