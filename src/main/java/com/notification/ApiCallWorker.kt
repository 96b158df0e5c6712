/*
 * Runs a single HTTP GET to the URL given in the work input and reports the result to WorkManager.
 * The URL comes from the "url" input key and a new OkHttpClient is built on each run; any
 * completed response counts as success, whatever its status code.
 */
package com.notification

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import okhttp3.OkHttpClient
import okhttp3.Request

class ApiCallWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

        companion object {
            private const val TAG = "ApiCallWorker"
        }

        override fun doWork(): Result {
            // Lấy URL từ inputData
            val url = inputData.getString("url")
            Log.d(TAG,"url: $url")
            try {
                // A missing or empty URL returns failure rather than retry, because rerunning the
                // same input could never succeed.
                if (url.isNullOrEmpty()) {
                    Log.e(TAG, "URL is null or empty")
                    return Result.failure()
                }

                // Khởi tạo OkHttpClient
                val client = OkHttpClient()

                // Tạo request GET
                val request = Request.Builder().url(url).build()

                // Gửi request và lấy phản hồi
                client.newCall(request).execute().use { response ->
                    Log.d(TAG, "response.code: ${response.code}")
                    // Success is returned for any HTTP status, so a 4xx or 5xx response is logged
                    // but not retried.
                    return Result.success()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error making API call", e)
                // Any exception, such as a network error or a malformed URL rejected by the
                // builder, returns retry, so WorkManager schedules the work again.
                return Result.retry()
            }
        }
 }
