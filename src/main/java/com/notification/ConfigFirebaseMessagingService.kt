/*
 * Receives Firebase Cloud Messaging callbacks and hands their data to the app's notification
 * singletons. Non-empty data payloads are passed to ConfigNotificationManager.sendNotification.
 * Refreshed tokens go to AppFCMUtil, which calls nothing until its singleton has been created.
 */
package com.notification

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

open class ConfigFirebaseMessagingService : FirebaseMessagingService() {
    var configNotificationUtil: ConfigNotificationUtil? = null


    /**
     * Caches the util from the manager lazily. It stays null while the manager has not been
     * created, and the lookup is tried again on the next callback.
     */
    private fun initConfigNotificationUtil() {
        if (configNotificationUtil == null) {
            val manager = ConfigNotificationManager.getInstance()
            if (manager != null) {
                configNotificationUtil = manager.getConfigNotificationUtil()
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        initConfigNotificationUtil()
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a notification payload.
        val notification = remoteMessage.notification
        if (notification != null) {
            Log.d(TAG, "Message Notification Title: " + notification.title)
            Log.d(TAG, "Message Notification Body: " + notification.body)
        }

        // Only the data map is forwarded. The notification block above is only logged, so a
        // message with no data builds nothing here.
        if (!remoteMessage.getData().isEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData())
            val manager = ConfigNotificationManager.getInstance()
            manager?.sendNotification(remoteMessage.getData())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token: $token")
        initConfigNotificationUtil()
        // A null instance, meaning AppFCMUtil was never initialized in this process, silently
        // drops the token.
        val appFCMUtil: AppFCMUtil? = AppFCMUtil.getInstance()
        appFCMUtil?.sendFCMTokenToServer(token)
    }

    companion object {
        private const val TAG = "FCMService"
    }
}
