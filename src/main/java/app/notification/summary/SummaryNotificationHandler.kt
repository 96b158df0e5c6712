/*
 * Contract for keeping group summary notifications in step with summary clicks, dismissals and
 * removed child notifications.
 */
package app.notification.summary

interface SummaryNotificationHandler {
    suspend fun clearNotificationOnSummaryClick(groupKey: String)
    suspend fun updatePossibleDependentSummaryOnDismiss(notificationId: Int)
    suspend fun updateSummaryNotificationAfterChildRemoved(groupKey: String, child: Boolean)
}
