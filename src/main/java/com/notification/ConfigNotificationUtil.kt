/*
 * Stores incoming push notification payloads in a local database, then reads, counts, marks read
 * and deletes them, and converts payloads to and from JSON with the shared Gson. One instance is
 * created lazily by getInstance(context) and reused; the no-argument getInstance returns null
 * until that call has run. Reads, deletes and read-marking each launch a new IO coroutine for the
 * DAO call and, when a result is expected, hand it to the callback on the Main dispatcher.
 * insertNotification and getNotificationUnique are suspend functions, so the caller chooses their
 * coroutine. A click marks the row read and sends a report only when it was still unread.
 */
package com.notification

import android.content.Context
import android.util.Log
import com.config.config.ConfigManager
import com.config.util.ConfigNetworkCallback
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context.
 */
class ConfigNotificationUtil private constructor(val context: Context) {
    private val gson: Gson = ConfigManager.getGson()

    data class NotificationData constructor(
        val title: String?,
        val body: String?,
        val image: String?,
        val college_id: String?,
        val logging_host: String?,
        val mobile_extra_paramas: String?,
        var notificaion_id: String?,
        val reporting_level: String?,
    )

    /**
     * The database is opened as soon as the singleton is built, from the application context.
     */
    val db: ConfigDB = ConfigDB.create(context.applicationContext)

    companion object {
        private const val TAG = "ConfigNotificationUtil"

        @JvmStatic
        fun getInstance(): ConfigNotificationUtil? {
            return instance
        }

        @Volatile
        private var instance: ConfigNotificationUtil? = null

        @JvmStatic
        fun getInstance(context: Context): ConfigNotificationUtil =
            instance ?: synchronized(this) {
                instance
                    ?: ConfigNotificationUtil(context.applicationContext).also { instance = it }
            }

        private const val KEY_NOTIFICATION_ID = "notificaion_id"
        const val NOTIFICATION_DATA = "notification_data"
        // Report type sent on the first click; other callers of submitNotificationReport get the
        // default type 1.
        const val NOTIFICATION_TYPE_IS_CLICK_CLICK = 2
    }

    fun getNotification(id: Int, callback: ConfigNetworkCallback<NotificationDataEntity?>) {
        CoroutineScope(Dispatchers.IO).launch {
            // A missing row is passed to the callback as null.
            val notification = db.NotificationDataDao().getNotificationById(id)
            withContext(Dispatchers.Main) {
                callback.onSuccess(notification)
            }
        }
    }

    fun getNotificationList(
        callback: ConfigNetworkCallback<List<NotificationDataEntity>?>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = db.NotificationDataDao().getAllNotifications()
            withContext(Dispatchers.Main) {
                callback.onSuccess(list)
            }
        }
    }

    fun handleNotificationClick(notificationId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // If no row has this id, the coroutine ends without logging or reporting.
            val notification = db.NotificationDataDao().getNotificationById(notificationId) ?: return@launch
            Log.d(TAG, "handleNotificationClick: $notification")
            // Cập nhật is_read = 1 nếu chưa đọc
            if (notification.is_read == 0) {
                notification.is_read = 1
                db.NotificationDataDao().update(notification)
                //REPORT_DATA
                val notificationData = notification.json_data?.let { getNotificationData(it) }
                if (notificationData != null) {
                    submitNotificationReport(
                        notificationData,
                        NOTIFICATION_TYPE_IS_CLICK_CLICK
                    )
                }
            }
        }
    }
    suspend fun insertNotification(data: NotificationData) {
        val image = data.image
        // Either the parsed payload id or a time-based id; a non-numeric id throws here and the
        // row is not inserted.
        val notification_id = getNotificationId(data)
        val title = data.title ?: ""
        val body = data.body ?: ""
        val imagePath = image ?: ""
        val entity = NotificationDataEntity(
            notification_id = notification_id.toString(),
            title = title,
            body = body,
            imageUrl = imagePath,
            json_data = gson.toJson(data),
            updated_at = System.currentTimeMillis(),
        )
        db.NotificationDataDao().insert(entity)
    }
    fun getNotificationId(data: NotificationData): Int{
        data.notificaion_id?.let { id ->
                if(id.isNotEmpty()){
                    return Integer.parseInt(id)
                }
        }
        // With no usable id, the current milliseconds are truncated to an Int, which can be
        // negative.
        return System.currentTimeMillis().toInt()
    }
    /**
     * Deletes by the entity's row id, not by its notification_id string.
     */
    fun deleteNotification(entity: NotificationDataEntity) {
        CoroutineScope(Dispatchers.IO).launch {
            db.NotificationDataDao().deleteNotificationById(entity.id)
        }
    }

    fun deleteNotification(id: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            db.NotificationDataDao().deleteNotificationById(id)
        }
    }

    /**
     * Malformed JSON prints a stack trace and returns null.
     */
    fun getNotificationData(data: String): NotificationData? {
        return try {
            gson.fromJson(data, NotificationData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getNotificationDataString(notificationData: NotificationData): String? {
        return try {
            notificationData.let { gson.toJson(it).toString() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The map is turned into JSON and parsed back, so keys must match the field names such as
     * notificaion_id; missing keys become null.
     */
    fun getNotificationData(data: Map<String, String>): NotificationData? {
        return try {
            val json = gson.toJson(data)
            gson.fromJson(json, NotificationData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getTotalUnreadCount(callback: ConfigNetworkCallback<Int?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            val count = db.NotificationDataDao().getUnreadCount()
            withContext(Dispatchers.Main) {
                callback?.onSuccess(count)
            }
        }
    }

    fun getUnreadCountLast7Days(callback: ConfigNetworkCallback<Int?>?) {
        CoroutineScope(Dispatchers.IO).launch {
            val now = System.currentTimeMillis()
            // The result of 7 * 24 * 60 * 60 * 1000 is 604,800,000, which fits in an Int, and it
            // is widened to Long when subtracted from now.
            val sevenDaysAgo = now - 7 * 24 * 60 * 60 * 1000
            val count = db.NotificationDataDao().getUnreadCountLast7Days(sevenDaysAgo)
            withContext(Dispatchers.Main) {
                callback?.onSuccess(count)
            }
        }
    }
    fun unreadNotification(notificationData: NotificationData) {
        CoroutineScope(Dispatchers.IO).launch {
            // Looks up the row by the payload's notification_id string; a null id or no match
            // leaves everything unchanged, and no report is sent.
            val notification = notificationData.notificaion_id?.let {
                db.NotificationDataDao().getNotificationByNotificationId(it)
            }
            notification?.let {
                it.is_read = 1
                db.NotificationDataDao().update(it)
            }
        }
    }

    suspend fun getNotificationUnique(data: NotificationData): Boolean {
        // A payload without an id always counts as unique; false means a row with the same
        // notification_id already exists.
        val notificationId = data.notificaion_id ?: return true
        val notification =
            db.NotificationDataDao().getNotificationByNotificationId(notificationId)
        if (notification == null) {
            return true
        } else {
            return false
        }
    }

    fun submitNotificationReport(
        data: NotificationData,
        type: Int = 1,
    ) {
        // Each call builds a new NotificationLogger from this instance's application context.
        val report = NotificationLogger(context)
        report.sendNotificationReport(data, type)
    }
}
