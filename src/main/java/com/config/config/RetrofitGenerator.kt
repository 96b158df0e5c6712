/*
 * Builds Retrofit instances that convert JSON with Gson, over a new OkHttp client made on every
 * call. The shorter getClient overloads pass into the six-argument one, filling in the debug-mode
 * flag and a 30-second timeout. That method picks the Authorization-Enc value, using CryptoUtil
 * when none is given, then getHttpClient builds the client. Its first interceptor stamps the
 * authorization headers on each request, followed by an optional download-progress interceptor and
 * an optional body-logging interceptor. Any failure while building returns null instead of
 * throwing.
 */
package com.config.config

import android.text.TextUtils

import com.config.ConfigProvider
import com.config.network.download.DownloadProgressCallback
import com.config.network.download.DownloadProgressInterceptor
import com.config.util.CryptoUtil
import com.google.gson.Gson
import com.helper.Helper

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitGenerator {
    /**
     * One instance is shared by every client built here with logging on; at BODY level it logs
     * full request and response bodies.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY//NONE, BODY, BASIC, HEADERS
        // Keep credentials out of the debug log
        redactHeader("Authorization")
        redactHeader("Authorization-Enc")
    }

    @JvmStatic
    fun getClient(baseUrl: String?, secret: String?, uuid: String?): Retrofit? {
        // The debug-mode flag from Helper is passed as requestProgress, so debug mode turns on
        // body logging; no download callback is used.
        return getClient(
            baseUrl,
            secret,
            uuid,
            null,
            Helper.getInstance().isEnableDebugMode
        )
    }
    private fun getHttpClient(
        secret: String?,
        uuid: String?,
        requestProgress: Boolean,
        downloadProgressCallback: DownloadProgressCallback?,
        timeOutSecond: Int
    ): OkHttpClient.Builder {
        // A progress interceptor is only made when a callback is given; null means none is added
        // below.
        val interceptor = if (downloadProgressCallback != null) {
            DownloadProgressInterceptor(downloadProgressCallback)
        } else {
            null
        }
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(timeOutSecond.toLong(), TimeUnit.SECONDS)
        httpClient.readTimeout(timeOutSecond.toLong(), TimeUnit.SECONDS)
        httpClient.writeTimeout(timeOutSecond.toLong(), TimeUnit.SECONDS)
        // This is added first, so the interceptors registered after it see the request with the
        // authorization headers already set, which is why the logger redacts them.
        httpClient.addInterceptor(Interceptor { chain ->
            val original = chain.request()
            // Authorization is set from secret in both branches; Authorization-Enc is added only
            // when uuid is non-empty, and method and body are kept unchanged.
            val request = if (!TextUtils.isEmpty(uuid)) {
                val requestBuilder = original.newBuilder()
                    .header("Authorization", secret!!)
                    .header("Authorization-Enc", uuid!!)
                    .method(original.method, original.body)
                requestBuilder.build()
            } else {
                val requestBuilder = original.newBuilder()
                    .header("Authorization", secret!!)
                    .method(original.method, original.body)
                requestBuilder.build()
            }
            chain.proceed(request)
        })
        if (interceptor != null) {
            httpClient.addInterceptor(interceptor)
        }
        if (requestProgress) {
            // Here requestProgress switches on logging, not progress reporting.
            httpClient.addInterceptor(loggingInterceptor)
        }
        return httpClient
    }
    @JvmStatic
    fun getClient(
        baseUrl: String?,
        secret: String?,
        uuid: String?,
        downloadProgressCallback: DownloadProgressCallback?,
        requestProgress: Boolean
    ): Retrofit? {
        // Uses a default timeout of 30 seconds, applied separately to connect, read and write.
        return getClient(baseUrl, secret, uuid, downloadProgressCallback, 30, requestProgress)
    }
    @JvmStatic
    fun getClient(
        baseUrl: String?,
        secret: String?,
        uuid: String?,
        downloadProgressCallback: DownloadProgressCallback?,
        timeoutSecond: Int,
        requestProgress: Boolean
    ): Retrofit? {
        // Any exception, such as a null baseUrl or a URL Retrofit rejects, is printed and turned
        // into null, so callers must check the result.
        return try {
            // A null or empty uuid falls back to the value CryptoUtil derives from the app
            // context, so getClient(url, s, null) can still send Authorization-Enc.
            val uuidEnqrypt = if (TextUtils.isEmpty(uuid)) {
                CryptoUtil.getUuidEncrypt(ConfigProvider.context)
            } else {
                uuid!!
            }
            val builder = Retrofit.Builder()
                .baseUrl(baseUrl!!)
            val gson = Gson()
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            val httpClient = getHttpClient(secret, uuidEnqrypt, requestProgress, downloadProgressCallback, timeoutSecond)
            // Each call builds a fresh OkHttpClient, so the returned Retrofit instances do not
            // share a connection pool.
            builder.callFactory(httpClient.build())
            builder.build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
