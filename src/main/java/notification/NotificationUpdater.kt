/*
 * Declares suspending calls that report a notification as opened or as received for an app,
 * subscription and device type; each may throw BackendException.
 */
package notification

import com.onesignal.common.exceptions.BackendException
import com.onesignal.core.internal.device.IDeviceService

interface NotificationUpdater {
    @Throws(BackendException::class)
    suspend fun updateNotificationAsOpened(appId: String, notificationId: String, subscriptionId: String, deviceType: IDeviceService.DeviceType)

    @Throws(BackendException::class)
    suspend fun updateNotificationAsReceived(appId: String, notificationId: String, subscriptionId: String, deviceType: IDeviceService.DeviceType)
}
