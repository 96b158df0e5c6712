/*
 * Wraps two activity-result flows for an AppCompatActivity, the phone-number hint picker and
 * FirebaseUI Google sign-in, each reporting a String through a ResultCallback. register must run
 * first, while the activity can still register result launchers, which is before it is started.
 * Until then both open methods fail at once with the cancel-status exception. Each open call
 * stores its callback in activeCallback, and the launcher handlers report to that field, so a
 * later call redirects the result of an earlier pending one.
 */
package com.login.util

import android.app.Activity.RESULT_OK
import android.app.PendingIntent
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.config.R
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.AuthUI.IdpConfig
import com.firebase.ui.auth.AuthUI.IdpConfig.GoogleBuilder
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.payment.util.ResultCallback

class LoginAuthUtil(private val activity: AppCompatActivity) {
    private var activeCallback: ResultCallback<String>? = null
    /**
     * Cancel status, used for user cancels, launchers that were never registered and sign-ins
     * without an email.
     */
    private val apiException = ApiException(Status(CommonStatusCodes.CANCELED, "Cancelled by user."))
    /**
     * Reported when the phone picker returns OK but no number can be read.
     */
    private val apiFailException = ApiException(Status(404, "API failed to get response"))
    private var googleActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var phoneNumberActivityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * True for every status other than CANCELED, so apiFailException gives true and apiException
     * gives false.
     */
    fun isPhoneAPINotWorking(exception: ApiException): Boolean {
        return exception.statusCode != CommonStatusCodes.CANCELED
    }

    /**
     * Fetches a hint PendingIntent and launches it. Failures while getting or launching it go to
     * the callback argument, while the picked number arrives later through activeCallback in the
     * handler set up by register.
     */
    fun openDropInUIPhoneNumber(callback: ResultCallback<String>) {
        if (phoneNumberActivityResultLauncher == null) {
            callback.onFailureCallback(
                apiException
            )
            return
        }
        activeCallback = callback
        val request: GetPhoneNumberHintIntentRequest = GetPhoneNumberHintIntentRequest.builder().build()
        val task = Identity.getSignInClient(activity)
            .getPhoneNumberHintIntent(request)
        task.addOnSuccessListener { result: PendingIntent? ->
            try {
                phoneNumberActivityResultLauncher?.launch(
                    IntentSenderRequest.Builder(
                        result!!.intentSender
                    )
                        .build()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                callback.onFailureCallback(e)
            }
        }.addOnFailureListener { e: java.lang.Exception ->
            e.printStackTrace()
            callback.onFailureCallback(e)
        }
    }

    fun openDropInUiGoogle(callback: ResultCallback<String>) {
        if (googleActivityResultLauncher == null) {
            callback.onFailureCallback(
                apiException
            )
            return
        }
        activeCallback = callback
        val providers: List<IdpConfig> = listOf(GoogleBuilder().build())
        val intent: Intent = AuthUI.getInstance().createSignInIntentBuilder()
            .setAvailableProviders(providers).setTheme(R.style.FirebaseUI)
            .build()
        googleActivityResultLauncher?.launch(intent)
    }

    fun register() {
        googleActivityResultLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult -> handleGoogleSignInResult(result) }
        phoneNumberActivityResultLauncher =
            activity.registerForActivityResult<IntentSenderRequest, ActivityResult>(
                ActivityResultContracts.StartIntentSenderForResult()
            ) { result ->
                try {
                    val callBackPhoneNumber = result.data
                    var value: String? = null
                    if (callBackPhoneNumber != null && result.resultCode == RESULT_OK) {
                        value = Identity.getSignInClient(activity)
                            .getPhoneNumberFromIntent(callBackPhoneNumber)
                    }
                    // A user cancel is reported with apiException; no result data otherwise is
                    // reported with apiFailException.
                    if (value != null) {
                        // Keeps the last 10 characters, so +15551234567 becomes 5551234567.
                        if (value.length > 10) value =
                            value.substring(value.length - 10)
                        activeCallback?.onSuccessCallback(value)
                    } else {
                        activeCallback?.onFailureCallback(
                            if (result.resultCode == RESULT_OK) apiFailException else apiException
                        )
                    }
                } catch (e: java.lang.Exception) {
                    // Exceptions raised while reading the returned intent also go to
                    // activeCallback.
                    e.printStackTrace()
                    activeCallback?.onFailureCallback(e)
                }
            }
    }

    /**
     * On success it reports the signed-in Firebase user's email. A non-OK result, missing data or
     * a null email all report apiException.
     */
    private fun handleGoogleSignInResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK && result.data != null) {
            val userToken =
                FirebaseAuth.getInstance().currentUser?.email
            if (userToken != null) {
                activeCallback?.onSuccessCallback(userToken)
            } else {
                activeCallback?.onFailureCallback(
                    apiException
                )
            }
        } else {
            activeCallback?.onFailureCallback(
                apiException
            )
        }
    }
}
