/*
 * Waits for a one-time-code SMS through the Play services SMS User Consent API and hands the
 * extracted code to a callback. Construction creates and registers a LoginAuthUtil, registers an
 * activity-result launcher on the activity and checks Play services. startSmsUserConsent starts
 * the retriever client, and only when that succeeds does it register a broadcast receiver. When
 * the retriever broadcasts success, the receiver launches the consent intent through the launcher.
 * handleLauncherResult reads the shared SMS text and getOtpFromMessage pulls out the code before
 * smsOTPCallback is called. The receiver stays registered until unregisterSmsReceiver is called.
 */
package com.login.authutil

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.login.listeners.LibLoginCallback
import com.login.util.LoginAuthUtil
import java.util.regex.Pattern

class MobileSmsUtil(context: AppCompatActivity, smsOTPCallback: LibLoginCallback<String?>?) {

    private val TAG = "MobileSmsUtil"

    private val activity = context

    private val intentFilter = IntentFilter(
        SmsRetriever.SMS_RETRIEVED_ACTION
    )

    // BroadcastReceiver to receive the consent result
    private var smsVerificationReceiver: BroadcastReceiver? = null
    private var resultLauncherSMS: ActivityResultLauncher<Intent>? = null

    /**
     * Nullable, so every result path uses a safe call and the result is dropped when no callback
     * was given.
     */
    private var smsOTPCallback: LibLoginCallback<String?>? = smsOTPCallback

    val loginAuthUtil: LoginAuthUtil
        get() = this.libAuthUtil


    private val libAuthUtil: LoginAuthUtil

    /**
     * registerReciever must run here, since androidx throws if registerForActivityResult is called
     * once the activity has reached STARTED; this object therefore has to be built early, such as
     * in onCreate.
     */
    init {
        Log.e(TAG, "Initializing MobileSmsUtil")

        libAuthUtil = LoginAuthUtil(context)
        this.libAuthUtil.register()

        this.registerReciever()
        // The Boolean result is not used here; the error dialog or log entry is the check's only
        // effect.
        this.checkGooglePlayServices(context)
    }

    // Check if Google Play Services is available and updated
    fun checkGooglePlayServices(context: Context): Boolean {
        val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode: Int = availability.isGooglePlayServicesAvailable(
            context,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        )
        // Any code other than SUCCESS returns false; a resolvable error shows Play services' own
        // dialog, which needs an Activity, so context is cast to one only in this branch.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {
                val dialog: Dialog? =
                    availability.getErrorDialog(context as Activity, resultCode, 2404, null)
                if (dialog != null) {
                    dialog.show()
                }
            } else {
                Log.e(TAG, "GooglePlayServices Device not supported.")
            }
            return false
        }
        Log.e(TAG, "Google Play Services is available and up-to-date.")
        return true
    }

    fun registerReciever() {
        Log.e(TAG, "Registering ActivityResultLauncher for SMS")
        // Stored for the receiver to use later; the callback sends every consent result to
        // handleLauncherResult.
        resultLauncherSMS =
            activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> this.handleLauncherResult(result) }
    }

    // Start listening for the SMS with User Consent
    fun startSmsUserConsent() {
        Log.e(TAG, "Starting SMS User Consent flow")
        val client = SmsRetriever.getClient(activity)
        // Start listening for SMS with User Consent
        client.startSmsUserConsent(null)
            .addOnSuccessListener {
                Log.e(TAG, "SMS User Consent started successfully.")
                // The receiver is registered only after the retriever has started; a failed start
                // is reported to the callback with the exception message and leaves no receiver
                // registered.
                registerSmsReceiver()
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Error starting SMS User Consent: " + e.message, e)
                smsOTPCallback?.onComplete(false, "Failed to start SMS listener: " + e.message)
            }
    }

    // Register the broadcast receiver to listen for SMS consent result
    private fun registerSmsReceiver() {
        Log.e(TAG, "Activity state: " + activity.lifecycle.currentState)
        Log.e(TAG, "Registering SMS receiver")

        // Below SDK level O no receiver is registered, so the consent intent is never launched and
        // the callback is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intentFilter = IntentFilter(
                SmsRetriever.SMS_RETRIEVED_ACTION
            )
            val smsConsentReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Log.e(TAG, "SMS BroadcastReceiver onReceive called")
                    try {
                        if (intent.getExtras() != null) {
                            Log.e(TAG, "Intent and extras are not null")


                            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                                Log.e(TAG, "Action is SMS_RETRIEVED_ACTION")

                                val extras = intent.extras
                                val smsRetrieverStatus: Status?
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    smsRetrieverStatus =
                                        intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS, Status::class.java)
                                } else {
                                    smsRetrieverStatus =
                                        intent.getParcelableExtra<Status>(SmsRetriever.EXTRA_STATUS)
                                }

                                Log.e(TAG, "SMS Retriever Status: " + smsRetrieverStatus)

                                if (smsRetrieverStatus != null) {
                                    // Only SUCCESS and TIMEOUT are handled; on TIMEOUT, as with
                                    // any other code, the callback is not called.
                                    when (smsRetrieverStatus.statusCode) {
                                        CommonStatusCodes.SUCCESS -> {
                                            // Register for the consent dialog
                                            val consentIntent: Intent?
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                consentIntent = if (extras != null) extras.getParcelable(
                                                    SmsRetriever.EXTRA_CONSENT_INTENT,
                                                    Intent::class.java
                                                ) else null
                                            } else if (extras != null) {
                                                consentIntent =
                                                    extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                                            } else {
                                                consentIntent =
                                                    null
                                            }

                                            Log.e(TAG, "Consent Intent: " + consentIntent)
                                            // The consent intent opens the system prompt asking
                                            // the user to share this one message; it is not
                                            // launched into a finishing activity, and the launcher
                                            // is already set once init has run.
                                            if (consentIntent != null && !activity.isFinishing) {
                                                Log.e(
                                                    TAG,
                                                    "Launching consent intent"
                                                )
                                                Log.e(
                                                    TAG,
                                                    "Activity state: " + activity.lifecycle.currentState
                                                )
                                                if (resultLauncherSMS != null) {
                                                    resultLauncherSMS!!.launch(consentIntent)
                                                }
                                            }
                                        }
                                        CommonStatusCodes.TIMEOUT -> Log.e(
                                            TAG,
                                            "SMS Retriever status: TIMEOUT"
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the broadcast is logged and swallowed, and
                        // the callback is not called.
                        Log.e(
                            TAG,
                            "Error in SMS BroadcastReceiver onReceive: " + e.message,
                            e
                        )
                        e.printStackTrace()
                    }
                }
            }
            Log.e(TAG, "Registering broadcast receiver with activity")
            // Only broadcasts from a sender holding this Play services permission are delivered,
            // and the null handler runs onReceive on the main thread.
            activity.registerReceiver(
                smsConsentReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND", null,
                2
            )
            // Kept so unregisterSmsReceiver can remove it; a later successful start replaces this
            // reference with the new receiver.
            smsVerificationReceiver = smsConsentReceiver
        }
    }

    // Unregister the receiver
    fun unregisterSmsReceiver() {
        Log.e(TAG, "Unregistering SMS receiver")

        // Does nothing when no receiver is stored; the field is cleared only after a successful
        // unregister, and an IllegalArgumentException for a receiver that is no longer registered
        // is logged.
        if (smsVerificationReceiver != null) {
            try {
                activity.unregisterReceiver(smsVerificationReceiver)
                smsVerificationReceiver = null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                Log.w(TAG, "Error unregistering SMS receiver: " + e.message, e)
            }
        }
    }

    // Handle the result from the SMS consent dialog
    private fun handleLauncherResult(result: ActivityResult) {
        Log.e(TAG, "Activity state: " + activity.lifecycle.currentState)

        Log.e(TAG, "Received Launcher SMS result: " + result)

        // Only RESULT_OK is handled; if the user denies the prompt the callback is not called.
        if (result.resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "Activity result OK for SMS consent")
            try {
                val data = result.data
                val message =
                    data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

                // Only whether a message arrived is logged, never its text.
                Log.e(TAG, "Received SMS message: " + if (message != null) "[hidden]" else null)

                // Extract OTP from the SMS message
                val otp = message?.let { getOtpFromMessage(it) }

                Log.e(TAG, "Extracted OTP: " + if (otp != null) "[hidden]" else null)

                // TextUtils.isEmpty treats null as empty, so both a missing message and a message
                // without a code go to the failure path with a null value.
                if (!TextUtils.isEmpty(otp)) {
                    Log.e(
                        TAG,
                        "OTP extracted successfully, invoking callback with success"
                    )
                    smsOTPCallback?.onComplete(true, otp)
                } else {
                    Log.e(
                        TAG,
                        "Failed to extract OTP, invoking callback with failure"
                    )
                    smsOTPCallback?.onComplete(false, null)
                }
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "Error processing SMS result: " + e.message,
                    e
                )
                e.printStackTrace()
            }
        }
    }

    // Extract OTP from the message using regex
    private fun getOtpFromMessage(msg: String): String? {
        Log.e(TAG, "Attempting to extract OTP from message")

        // Takes the first run of 4 to 8 digits between word boundaries; "Code 483920 valid for 10
        // min" yields "483920" because "10" is too short, and a 9-digit run never matches because
        // there are no boundaries inside it.
        val pattern = Pattern.compile("\\b(\\d{4,8})\\b") // Change regex if OTP length changes
        val matcher = pattern.matcher(msg)
        // group(0) is the whole match, which equals the captured digits because the word
        // boundaries consume no characters.
        val otp = if (matcher.find()) matcher.group(0) else null

        Log.e(TAG, "OTP extraction result: " + if (otp != null) "[hidden]" else null)
        return otp
    }
}
