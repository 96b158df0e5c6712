package com.norlevan.utility

import android.app.Activity
import android.content.Context

import com.norlevan.analytics.AppFeatureAnalytics
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewApi(activity: Activity) {
    private val manager: ReviewManager
    private val activity: Activity
    private val analyticsUtil: AppFeatureAnalytics

    init {
        this.activity = activity
        val applicationContext: Context? = activity.applicationContext
        // The manager gets the application context when there is one. The activity is kept
        // separately because launchReviewFlow needs an Activity.
        val context: Context = if (applicationContext != null) {
            applicationContext
        } else {
            activity
        }
        manager = ReviewManagerFactory.create(context)
        analyticsUtil = AppFeatureAnalytics.getInstance(activity)
    }

    /**
     * Passes no callback, so results are only written to the log.
     */
    fun requestReviewFlowAPI() {
        requestReviewFlowAPI(null)
    }

    fun requestReviewFlowAPI(status: ReviewAPIStatus? = null) {
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(activity, reviewInfo)
                    .addOnCompleteListener { flowTask ->
                        if (flowTask.isSuccessful) {
                            // Log that the in-app review flow from launchFlowTask completed successfully.
                            logWarning(
                                status,
                                "In-app review launchReviewFlow completed successfully"
                            )
                            // Continue the flow of our app.
                        } else {
                            // Log that the in-app review flow from launchFlowTask completed with a failure.
                            logWarning(
                                status,
                                "In-app review launchReviewFlow failed to complete"
                            )
                            // Report the error as part of our app flow.
                        }
                    }
                // Recorded as soon as the launch is started, before its outcome is known. It is
                // recorded only when requestReviewFlow succeeded.
                analyticsUtil.onLaunchInAppReview("true")
                // The flow has finished. The API does not indicate whether the user
                // reviewed or not, or even whether the review dialog was shown. Thus, no
                // matter the result, we continue our app flow.
            } else {
                // Log that the in-app review request flow completed with a failure.
                val exception = task.exception
                // A failed request with a null exception is neither logged nor passed to the
                // callback, so status may never be called.
                if (exception != null) {
                    logWarning(
                        status,
                        "In-app review requestReviewFlow task.isSuccessful() request failed, reason=$exception"
                    )
                }
                // There was some error. Continue the flow of our app indicating the error.
            }
        }
    }

    private fun logWarning(status: ReviewAPIStatus?, warningString: String) {
        // An empty message skips both the log and the callback.
        if (warningString.isNotEmpty()) {
            Utility.log(warningString)
            status?.onComplete(warningString)
        }
    }

    /**
     * Called for success and failure alike; only the message text tells them apart.
     */
    interface ReviewAPIStatus {
        fun onComplete(warningString: String)
    }
}
