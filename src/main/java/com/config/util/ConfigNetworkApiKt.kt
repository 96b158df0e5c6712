/*
 * Fetches an IP-location JSON document over HTTP with OkHttp, parses it with the shared Gson into
 * ConfigIPLocationModel, stores the raw JSON through LoginSharedPrefUtil and reports the model or
 * an exception through a ConfigNetworkCallback. One lazily created instance is shared through
 * getInstance.
 */
package com.config.util

import android.app.Activity
import com.config.ConfigIPLocationModel
import com.config.config.ConfigManager
import com.google.gson.Gson
import com.login.util.LoginSharedPrefUtil

class ConfigNetworkApiKt {

    private val gson: Gson = ConfigManager.getGson()

    fun <T> callIPLocationAPI(
        activity: Activity,
        url: String,
        callback: ConfigNetworkCallback<T>
    ) {
        try {
            val client = okhttp3.OkHttpClient()
            val request: okhttp3.Request = okhttp3.Request.Builder().url(url).build()
            val call = client.newCall(request)
            // execute() blocks the calling thread until the response arrives, so this must run off
            // the Android main thread.
            val response: okhttp3.Response = call.execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    val model = gson.fromJson(responseBody, ConfigIPLocationModel::class.java)
                    LoginSharedPrefUtil.setDataProfileMetadataIP(responseBody)
                    // The cast to T is unchecked, so T must accept a ConfigIPLocationModel; an
                    // exception thrown inside onSuccess is also caught below and sent to onError.
                    callback.onSuccess(model as T)
                } else {
                    callback.onError(Exception("Null response body"))
                }
            } else {
                response.close()
                callback.onError(Exception("Unsuccessful network response"))
            }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    companion object {
        @Volatile
        private var instance: ConfigNetworkApiKt? = null

        @JvmStatic
        fun getInstance(): ConfigNetworkApiKt {
            // The volatile read skips the lock once set, and the second check inside synchronized
            // keeps racing threads from creating two instances.
            return instance ?: synchronized(this) {
                instance ?: ConfigNetworkApiKt().also { instance = it }
            }
        }
    }
}
