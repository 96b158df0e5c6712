/*
 * Declares a suspending trim of the oldest notifications beyond a fixed cap of 49, given the count
 * of new ones.
 */
package app.notification.limit

interface NotificationLimiter {
    object Limits {
        private const val MAX_NUMBER_OF_NOTIFICATIONS = 49
        val maxNumberOfNotifications: Int
            get() = MAX_NUMBER_OF_NOTIFICATIONS
    }

    suspend fun clearOldestOverLimit(newNotificationCount: Int)
}
