/*
 * Reports that a user received or clicked a notification by queuing a background network job.
 * sendNotificationReport gathers the FCM token and the user's Firebase id, then passes them with
 * the notification's logging fields to logUserResponse. That method builds a URL on the logging
 * host with URL-encoded query parameters and enqueues a one-time ApiCallWorker that WorkManager
 * runs once a network connection exists. Each failed condition is only logged.
 */
package com.notification

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.login.LoginSdk
import java.net.URLEncoder
import java.util.Locale

class NotificationLogger(private val context: Context) {

     companion object {
        private const val TAG = "NotificationLogger"
    }


    fun logUserResponse(
        userUUID: String,
        fcmToken: String,
        notiId: String,
        isClick: Int,
        loggingHost: String?,
        reportingLevel: String?,
        collegeName: String?
    ) {
        try {
            // A missing or non-numeric level becomes 0, which falls outside 1..2, so nothing is
            // sent.
            val newReportingLevel: Int = reportingLevel?.toIntOrNull() ?: 0

            // Both sides are lowercased, so a host containing one_signal in any letter case is
            // skipped.
            if (!loggingHost.isNullOrEmpty() && !loggingHost.lowercase().contains("ONE_SIGNAL".lowercase(Locale.ROOT))) {
                // Reporting level checks
                if (newReportingLevel in 1..2) {
                    // Level 2 sends only when isClick is at least 2, so level 2 with isClick 1
                    // returns here, while level 1 sends for any isClick.
                    if (newReportingLevel == 2 && isClick < 2) {
                        Log.d(TAG, "Condition not met: $loggingHost ; $newReportingLevel ; $isClick ; $notiId")
                        return
                    }

                    // A null collegeName is sent as the text null, because toString is called on
                    // it.
                    val inputData = Data.Builder()
                        .putString("url","$loggingHost?noti_id=${URLEncoder.encode(notiId, "UTF-8")}&is_click=$isClick&version=1&uuid=${URLEncoder.encode(userUUID, "UTF-8")}&fcm_token=${URLEncoder.encode(fcmToken, "UTF-8")}&college_id=${URLEncoder.encode(collegeName.toString(), "UTF-8")}")
                        .build()
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                    val networkRequest= OneTimeWorkRequestBuilder<ApiCallWorker>().setInputData(inputData).setConstraints(constraints).build()
                    WorkManager.getInstance(context).enqueue(networkRequest)

                } else {
                    Log.d(TAG, "Condition not met: $loggingHost ; $newReportingLevel ; $isClick ; $notiId")
                }
            } else {
                Log.d(TAG, "Condition not met: $loggingHost ; $newReportingLevel ; $isClick ; $notiId")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error retrieving item from SharedPreferences", e)
        }
    }

    fun sendNotificationReport(data: ConfigNotificationUtil.NotificationData, isClick: Int) {
        // If the instance, its data or the token is null, no report is made.
        val firebaseToken = AppFCMUtil.getInstance()?.getApiData()?.token ?: return
        // A null or empty Firebase id is passed on as an empty string.
        val userUUID = if (LoginSdk.getUserFirebaseId(context).isNullOrEmpty()) "" else LoginSdk.getUserFirebaseId(context)!!
        logUserResponse(
            userUUID,
            firebaseToken,
            data.notificaion_id ?: "",
            isClick,
            data.logging_host,
            data.reporting_level,
            data.college_id
        )
    }
}
