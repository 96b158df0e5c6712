/*
 * Keeps one process-wide record of the FCM token, version id and user uuid, and sends it to the
 * notification host when it changes. The record lives in an AtomicReference that starts from JSON
 * stored in shared preferences. A new token from Firebase or a login result enters through
 * saveFCMData. saveFCMData merges the new fields, stores the JSON and, when shouldSendFCMToken
 * allows, posts it either at once or after a connectivity callback once config is loaded. After a
 * successful post, the exact JSON and a sync flag are written to ConfigPreferences, and later
 * calls with identical data are skipped.
 */
package com.notification

import android.content.Context
import android.text.TextUtils
import com.config.config.ConfigManager
import com.config.config.ConfigPreferences
import com.config.util.ConfigUtil
import com.config.util.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.helper.util.BasePrefUtil
import com.login.LoginSdk
import com.login.util.OnLoginCallback
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

class AppFCMUtil private constructor(context: Context, private val notificationVersion: Int) {

    private val appContext: Context = context.applicationContext
    private val configManager: ConfigManager = ConfigManager.getInstance()
    private val loginSdk: LoginSdk = LoginSdk.getInstance()

    private val gson: Gson = ConfigManager.getGson()

    private val defaultJson =
        "{\n" +
                "    \"token\": \"\",\n" +
                "    \"application_id\": \"\",\n" +
                "    \"version_id\": \"\",\n" +
                "    \"user_uuid\": \"\"\n" +
                "}"
    /**
     * Holds the current merged record; updateAndGet in saveFCMData keeps concurrent updates from
     * overwriting each other's fields.
     */
    private val currentApiData = AtomicReference<AppFCMApiData>()

    /**
     * The stored data must be loaded before registerLoginCallback reads user_uuid from it.
     */
    init {
        currentApiData.set(getApiData())
        registerLoginCallback()
    }

    companion object {
        @Volatile
        private var instance: AppFCMUtil? = null

        private const val API_DATA_KEY = "app_fcm_api_data"
        private const val FCM_TOKEN_ENDPOINT = "save-mobile-fcm-token"

        /**
         * Returns null until the two-argument overload has run once, so callers such as the
         * messaging service must handle null.
         */
        @JvmStatic
        fun getInstance(): AppFCMUtil? {
            return instance
        }

        @JvmStatic
        fun getInstance(context: Context, notificationVersion: Int): AppFCMUtil {
            // Uses double-checked locking on the @Volatile field. Once the instance exists, the
            // notificationVersion of later calls is ignored.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AppFCMUtil(context.applicationContext, notificationVersion)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Gọi API lưu FCM Token.
     */
    private fun callFCMTokenApi(apiData: AppFCMApiData) {
        val params = buildApiParamMap(apiData)
        configManager.getData(
            1,
            "host_notification",
            FCM_TOKEN_ENDPOINT,
            params
        ) { isSuccess, response ->
            if (isSuccess) {
                // Saves the exact JSON that shouldSendFCMToken later compares with, so identical
                // data is not posted twice.
                ConfigPreferences.setFCMToken(appContext, gson.toJson(apiData))
                ConfigPreferences.setSyncFCMToken(appContext, true)
            } else {
                Logger.e("Failed to send FCM token to server")
            }
        }
    }

    /**
     * Đăng ký callback khi người dùng đăng nhập xong.
     */
    private fun registerLoginCallback() {
        // The callback is registered only when no user uuid is stored yet.
        if (!TextUtils.isEmpty(currentApiData.get().user_uuid)) return

        loginSdk.setLoginCallback(object : OnLoginCallback {
            override fun onLoginSuccess() {
                // Token and version are passed as null, so the merge in saveFCMData keeps their
                // old values and replaces only user_uuid.
                val userFirebaseId = LoginSdk.getUserFirebaseId(appContext)
                userFirebaseId?.let { saveFCMData(null, null, it) }
            }

            override fun onLoginFailure(e: Exception?) {
                Logger.e("Login failed: " + e?.message)
            }
        })
    }

    /**
     * Đợi config load xong rồi gọi API.
     */
    private fun waitForConfigAndCallApi(apiData: AppFCMApiData) {
        // The listener key is apiData.hashCode(), which is derived from the data-class fields.
        // Equal records therefore share one key, and removing that key before posting makes the
        // callback post only once.
        configManager.getNetworkMonitor()
            .setConnectivityListener(apiData.hashCode()) { isConnected, isLimit ->
                if (!isConnected) return@setConnectivityListener

                if (!isLimit) return@setConnectivityListener
                configManager.getNetworkMonitor()
                    .removeConnectivityListener(apiData.hashCode())
                callFCMTokenApi(apiData)
            }
    }

    ///  utils
    internal fun buildApiParamMap(apiData: AppFCMApiData): MutableMap<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (loginSdk.isUserLoginComplete()) {
            // user_uuid is taken from the login SDK at send time, not from apiData, and it is
            // omitted when login is incomplete.
            loginSdk.getUserFirebaseId()?.let { map.put("user_uuid", it) }
        }
        // In debug, "com.example.app" becomes "com.example.app.DebugUser".
        map.put(
            "application_id",
            if (configManager.isDebug) (appContext.packageName + ".DebugUser") else appContext.packageName.toString()
        )
        map.put("version_id", apiData.version_id)
        map.put("token", apiData.token)
        return map
    }

    fun getApiData(): AppFCMApiData {
        val json: String? = BasePrefUtil.getString(appContext, API_DATA_KEY, defaultJson)
        try {
            return gson.fromJson<AppFCMApiData>(json, AppFCMApiData::class.java)
        } catch (e: Exception) {
            Logger.e("Error parsing FCM API data: " + e.message)
            return gson.fromJson<AppFCMApiData>(defaultJson, AppFCMApiData::class.java)
        }
    }

    fun getNotificationVersion(): Int {
        return notificationVersion
    }

    ///   send token
    fun initFCMToken() {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(OnCompleteListener { task: Task<String> ->
                if (!task.isSuccessful()) return@OnCompleteListener

                sendFCMTokenToServer(task.getResult())
            })
    }

    fun saveFCMData(token: String?, versionId: String?, userUuid: String?) {
        // Only non-null arguments replace fields. For example, with old data token "a", version
        // "3" and uuid "u", the call saveFCMData(null, null, "v") yields "a", "3" and "v".
        val updatedData = currentApiData.updateAndGet { oldData ->
            oldData.copy(
                token = token ?: oldData.token,
                version_id = versionId ?: oldData.version_id,
                user_uuid = userUuid ?: oldData.user_uuid
            )
        }
        // Without a token nothing is stored or sent, so a login that happens before the token
        // arrives only updates the in-memory record.
        val newData = (if (updatedData.token.length > 0) updatedData else null)

        if (newData != null) {
            val jsonData: String = gson.toJson(newData)
            BasePrefUtil.setString(appContext, API_DATA_KEY, jsonData)
            sendFCMTokenToServer(newData)
        }
    }

    fun sendFCMTokenToServer(token: String?) {
        if (TextUtils.isEmpty(token)) return

        // When no user is logged in, the uuid is passed as null, so the merge keeps the previously
        // stored uuid.
        val userUUID =
            if (LoginSdk.getInstance() != null && !TextUtils.isEmpty(LoginSdk.getInstance()
                    .getUserFirebaseId())
            ) LoginSdk.getInstance().getUserFirebaseId() else null

        saveFCMData(token, notificationVersion.toString(), userUUID)
    }

    fun sendFCMTokenUserToServer() {
        if (LoginSdk.getInstance() != null && !TextUtils.isEmpty(LoginSdk.getInstance()
                .getUserFirebaseId())
        ) {
            val userUUID = LoginSdk.getInstance().getUserFirebaseId()
            saveFCMData(null, null, userUUID)
        }
    }

    ///  send token to Host manager
    internal fun shouldSendFCMToken(apiData: AppFCMApiData): Boolean {
        // A post is needed only when a token exists, the device is online, and either no sync has
        // happened or the last synced JSON differs. For example, the same token and uuid that were
        // already synced give false.
        return apiData.token.length > 0 && ConfigUtil.isConnected(appContext) &&
                (!ConfigPreferences.isSyncFCMToken(appContext) || ConfigPreferences.getFCMToken(
                    appContext
                ) != gson.toJson(apiData))
    }

    private fun sendFCMTokenToServer(apiData: AppFCMApiData) {
        if (shouldSendFCMToken(apiData)) {
            // When config is not loaded yet, the post is deferred to the connectivity listener in
            // waitForConfigAndCallApi.
            if (configManager.isConfigLoaded()) {
                callFCMTokenApi(apiData)
            } else {
                waitForConfigAndCallApi(apiData)
            }
        }
    }
}
