/*
 * Contract for processing queued work, either in bulk or one notification work item at a time.
 */
package app.work

import notification.NotificationQueue.NotificationWork

interface WorkProcessor {
    suspend fun process()
    suspend fun processNotification(notification: NotificationWork, mutabilityRequirements: Int = 0)
}
