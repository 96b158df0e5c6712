/*
 * WorkManager worker that sends the locally stored user profile to the "host_login_state" host and
 * reports success or failure depending on which callback answers. doWork runs on a background
 * thread and must return its result synchronously, so it waits on a latch until the asynchronous
 * request calls back.
 */
package com.login.activity

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.helper.callback.Response
import com.login.model.LibLoginModelLoginUser
import com.login.util.LoginNetworkManager
import com.login.util.LoginUtil
import java.util.concurrent.CountDownLatch

class UpdateProfileWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        val user = LoginUtil.getUserDetail()
        // Blocks the worker thread until the update request has answered
        val latch = CountDownLatch(1)
        // The callbacks write this value and it is read after await; the latch's countDown/await
        // pairing makes the write visible to this thread.
        var result: Result = Result.failure()
        try {
            LoginNetworkManager.requestUpdateProfile(
                applicationContext,
                user,
                null,
                "host_login_state",
                false, object : Response.Callback<LibLoginModelLoginUser> {
                    override fun onSuccess(user: LibLoginModelLoginUser?) {
                        result = Result.success()
                        latch.countDown()
                    }

                    override fun onFailure(e: Exception?) {
                        result = Result.failure()
                        latch.countDown()
                    }
                })
            // Waits with no timeout, so it returns only after one of the callbacks has counted
            // down.
            latch.await()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception thrown while starting the request, or an interruption during await,
            // ends the work as a failure.
            return Result.failure()
        }
        return result
    }
}
