/*
 * Drives login UI on one AppCompatActivity: a sticky profile-completion card, and a bottom sheet
 * that sends an OTP to the stored phone number and then verifies the code the user types or the
 * one taken from an SMS. The sheet flow first sends the code. It then reveals the form, starts SMS
 * user consent and a resend countdown, and verifies when the button is pressed. SMS autofill works
 * only if registerReciever ran first: that call registers the result launcher and a broadcast
 * receiver. The consent result reaches the open sheet through the smsOTPCallback field, and the
 * countdown keeps its state in two millisecond fields shared by the timer helpers.
 */
package com.login.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.config.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.listeners.LibLoginCallback
import com.login.listeners.LibLoginVerifyOTPCallback
import com.login.model.LIBLoginBottomSheetVerifyOtpView
import com.login.model.LoginRequestStatus
import com.otpview.OTPListener
import com.otpview.OTPTextView
import progressbutton.ProgressButton
import progressbuttonview.ProgressButtonView
import java.util.Locale
import java.util.regex.Pattern

/**
 * The constructor is private, so instances come only from getInstance(activity), and every method
 * below works on that activity's window, lifecycle and context.
 */
class LibLoginUIUtil private constructor(val activity: AppCompatActivity) {

    companion object {

        /**
         * Volatile so that the read outside synchronized sees a value written by another thread.
         */
        @Volatile
        private var instance: LibLoginUIUtil? = null

        /**
         * Returns the held instance without creating one, so the result is null while none is
         * held.
         */
        @JvmStatic
        fun getInstance(): LibLoginUIUtil? = instance

        // Returns the stored instance if any, otherwise a new one for this activity (not stored)
        @JvmStatic
        fun getInstance(activity: AppCompatActivity): LibLoginUIUtil {
            return instance ?: synchronized(this) {
                instance ?: LibLoginUIUtil(activity)
            }
        }

    }

    /**
     * Set by registerReciever; while it is null, a consent intent from the SMS receiver is not
     * launched.
     */
    private var resultLauncherSMS: ActivityResultLauncher<Intent>? = null
    /**
     * Resend wait in milliseconds, taken from the saved request status's SMS resend time in
     * seconds; each countdown restarts from this value.
     */
    private var RESEND_WAITING_TIME_IN_MILLIS : Long = 0
    /**
     * Remaining countdown time, overwritten on each timer tick and read by updateCountDownText.
     */
    private var mTimeLeftInMillis : Long = 0
    /**
     * Carries the SMS consent result to the OTP field of the last opened sheet; every call to
     * handleBottomSheetVerifyOtp replaces it.
     */
    private var smsOTPCallback: LibLoginCallback<String?>? = null

    /**
     * Shows or hides the profile-status card found in the activity's root view. A progress of 100
     * or more hides it. Below that, it shows only when the saved profile metadata sets the sticky
     * flag, and a tap opens profile editing if registration is complete or the login screen
     * otherwise.
     */
    fun bindCardStickyHomePageStatus() {
        val view = activity.window.decorView.rootView
        if (view != null) {
            val cardProfileStatus = view.findViewById<RelativeLayout>(R.id.lib_login_card_profile_status_container)
            val status = LibLoginUtil.getProfileProgress(activity)
            if (status >= 100) {
                cardProfileStatus.visibility = View.GONE
                return
            }
            val profileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
            if (profileMetadata != null && profileMetadata.is_sticky_home_page_profile_status) {
                cardProfileStatus.visibility = View.VISIBLE
                val tvProfileStatus = cardProfileStatus.findViewById<TextView>(R.id.lib_login_card_tv_profile_complete_status)
                tvProfileStatus.text = "Profile Completed : ${status.toInt()}%"
                cardProfileStatus.setOnClickListener {
                    val mRegComplete = LoginSdk.getInstance().isRegComplete
                    if (mRegComplete) {
                        LoginClassUtil.openUserProfileEdit(activity)
                    } else {
                        LoginSdk.getInstance().openLogin(activity)
                    }
                }
            } else {
                cardProfileStatus.visibility = View.GONE
            }
        }
    }

    fun handleBottomSheetVerifyOtp(callback: LibLoginVerifyOTPCallback?, type: String? = null) {
        try {
            // Without a type, the code is sent and verified for host_login_otp.
            val otpFor = type ?: "host_login_otp"
            val phone = LoginSharedPrefUtil.getUserPhoneNumber(activity)
            // Both checks return before any dialog is built, leaving only a toast.
            if (TextUtils.isEmpty(phone)) {
                LoginUtil.showToastCentre(activity, "Please update Phone Number")
                return
            }
            if (!BaseUtil.isConnected(activity)) {
                BaseUtil.showToastCentre(activity, "No Internet Connection")
                return
            }

            // The saved login request status supplies the resend wait; an exception thrown while
            // building the sheet is caught below, and the sheet is then not shown.
            val status = LoginSdk.getGson().fromJson(LoginSharedPrefUtil.getLoginRequestStatusJson(activity), LoginRequestStatus::class.java)

            // For example, a resend time of 30 gives 30000 ms, which the button shows as 00:30.
            RESEND_WAITING_TIME_IN_MILLIS = (status.getSmsResendTime().toLong() * 1000L)

            val bottomSheetDialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
            val bottomSheetView = LayoutInflater.from(activity).inflate(R.layout.lib_login_layout_verify_otp_bottom_sheet, null)

            val resendLayout = bottomSheetView.findViewById<Button>(R.id.btn_resend_otp)
            val view = LIBLoginBottomSheetVerifyOtpView(resendLayout)
            val otpView = bottomSheetView.findViewById<OTPTextView>(R.id.otp_view)


            // Completing the digits only hides the keyboard; verification waits for the button.
            otpView.setOtpListener(object : OTPListener {
                override fun onInteractionListener() {
                }

                override fun onOTPComplete(otp: String) {
                    hideKeyboard(otpView)
                }

            })

            // Success and failure both dismiss the sheet and report the outcome through callback,
            // so a wrong code closes it and a new attempt needs a new call.
            val responseVerifyOtp = object : Response.Callback<String> {
                override fun onSuccess(result: String?) {
                    LoginToast.success(activity, "Congratulations! Your mobile number is now verified.")
                    callback?.onComplete(true)
                    if (bottomSheetDialog.isShowing) {
                        bottomSheetDialog.dismiss()
                    }
                }

                override fun onFailure(ex: Exception?) {
                    if (ex != null) {
                        ex.message?.let { LibLoginUtil.showErrorMessage(it, activity) }

                    }
                    callback?.onComplete(false)
                    if (bottomSheetDialog.isShowing) {
                        bottomSheetDialog.dismiss()
                    }

                }
            }

            // Declared before the listener so that onClicked can start its progress; it is
            // assigned right after the listener is built.
            var progressButton: ProgressButton? = null
            val buttonCallBacks = object : ProgressButton.ClickListener {
                // Always passes; the length check is done in onClicked instead.
                override fun onValidate(): Boolean {
                    return true
                }

                override fun onClicked(view: View?) {
                    // An OTP shorter than 4 digits is rejected before verifying
                    if (TextUtils.isEmpty(otpView.otp) || otpView.otp.length < 4) {
                        otpView.showError()
                        return
                    }
                    // Progress starts only after the check, and the code is verified with the same
                    // phone and purpose that were used for sending.
                    progressButton?.startProgress()
                    LoginNetworkManager.verifyOtpCodeOnly(activity, phone, otpView.otp, otpFor, responseVerifyOtp)
                }

            }
            progressButton = ProgressButtonView(bottomSheetView)
            progressButton.setText(activity.getString(R.string.verify_the_code))
            progressButton.clickListener = buttonCallBacks


            val contentLayout = bottomSheetView.findViewById<LinearLayout>(R.id.lib_login_ll_main_content)
            // The form stays hidden behind the progress layout until the send answers. A
            // successful send reveals it and starts consent and the timer; a failed one reveals it
            // with Resend enabled.
            contentLayout.visibility = View.GONE
            val progressLayout = bottomSheetView.findViewById<LinearLayout>(R.id.progress_layout)
            progressLayout.visibility = View.VISIBLE
            // Shared by the first send and every Resend tap.
            val sendVerificationCodeResponse = object : Response.Callback<String> {
                override fun onSuccess(result: String?) {
                    progressLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    // SMS consent and the countdown start only after the server has accepted the
                    // send.
                    startSmsUserConsent()
                    resetTimerAndStartTimer(view)
                }

                override fun onFailure(ex: Exception?) {
                    ex?.message?.let { LibLoginUtil.showErrorMessage(it, activity) }
                    progressLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    // After a failed send, Resend is usable at once, with no countdown.
                    onResendButtonVisibility(View.VISIBLE, view)
                    onResendButtonText("Resend OTP", view)
                    onResendButtonEnable(true, view)
                }
            }
            LoginNetworkManager.sendVerificationCode(activity, phone, otpFor, sendVerificationCodeResponse)
            // Each Resend tap sends again and hides the form until the response arrives; while a
            // countdown runs, the button is disabled by resetTimerAndStartTimer.
            view.btnResendOtp.setOnClickListener {
                LoginNetworkManager.sendVerificationCode(activity, phone, otpFor, sendVerificationCodeResponse)
                contentLayout.visibility = View.GONE
                progressLayout.visibility = View.VISIBLE
            }

            // Filled from the consent result in registerReciever; a null value leaves the typed
            // digits untouched.
            smsOTPCallback = object : LibLoginCallback<String?> {
                override fun onComplete(isSuccessful: Boolean, value: String?) {

                    if (value != null) {
                        otpView.setOTP(value)
                    }
                }

            }

            bottomSheetDialog.setContentView(bottomSheetView)
            bottomSheetDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Hides the soft keyboard for the window holding view; a null view does nothing, and any
     * exception is printed.
     */
    fun hideKeyboard(view: View?) {
        try {
            if (view != null) {
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onResendButtonText(text: String, view: LIBLoginBottomSheetVerifyOtpView) {
        view.btnResendOtp.text = text
    }

    private fun onResendButtonEnable(isEnable: Boolean, view: LIBLoginBottomSheetVerifyOtpView) {
        view.btnResendOtp.setEnabled(isEnable)
    }

    fun onResendButtonVisibility(visibility: Int, view: LIBLoginBottomSheetVerifyOtpView) {
        view.btnResendOtp.visibility = visibility
    }

    /**
     * Shows the remaining time as minutes and seconds on the Resend button; for example, 125000 ms
     * is 125 s, shown as 02:05.
     */
    private fun updateCountDownText(view: LIBLoginBottomSheetVerifyOtpView) {
        val minutes = (mTimeLeftInMillis / 1000).toInt() / 60
        val seconds = (mTimeLeftInMillis / 1000).toInt() % 60
        val timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        onResendButtonText(timeLeftFormatted, view)
    }

    /**
     * Restarts from the full wait, shows it at once, and disables Resend until the timer finishes.
     */
    fun resetTimerAndStartTimer(view: LIBLoginBottomSheetVerifyOtpView) {
        mTimeLeftInMillis = RESEND_WAITING_TIME_IN_MILLIS
        updateCountDownText(view)
        onResendButtonEnable(false, view)
        startTimer(view)
    }

    /**
     * Ticks once per second from the current remaining time; onFinish restores the Resend label
     * and enables the button.
     */
    private fun startTimer(view: LIBLoginBottomSheetVerifyOtpView) {
        onResendButtonVisibility(View.VISIBLE, view)
        object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText(view)
            }

            override fun onFinish() {
                onResendButtonText("Resend OTP", view)
                onResendButtonEnable(true, view)
            }
        }.start()
    }


    /**
     * Must run before the activity reaches STARTED, because registerForActivityResult throws after
     * that; it also registers the SMS receiver, so without this call no code is filled from SMS.
     */
    fun registerReciever() {
        resultLauncherSMS = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // Result of the SMS user consent screen: extract the OTP from the received message
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val message = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    val otp = message?.let { getOtpFromMessage(it) }
                    // A message with no 4-digit run still yields its full text, which is passed on
                    // as the code.
                    if (!TextUtils.isEmpty(otp)) {
                        smsOTPCallback?.onComplete(true, otp)
                    } else {
                        smsOTPCallback?.onComplete(false, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        registerSmsReceiver()
    }

    /**
     * Asks Play services to watch for one incoming SMS, and the null sender accepts any sender; a
     * match arrives as the broadcast handled in registerSmsReceiver.
     */
    fun startSmsUserConsent() {
        val client = SmsRetriever.getClient(activity)
        client.startSmsUserConsent(null)
            .addOnSuccessListener {
                Log.e(
                    "startSmsUserConsent",
                    "OnSuccessListener"
                )
            }
            .addOnFailureListener { e -> e.printStackTrace() }

    }

    private fun registerSmsReceiver() {
        // Below Android 8.0 no receiver is registered, so SMS autofill does not happen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
            val smsVerificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    try {
                        if (intent.extras != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                            val extras = intent.extras
                            val status: Status? =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS, Status::class.java)
                                } else {
                                    val smsRetrieverStatus: Parcelable? =
                                        intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS)
                                    smsRetrieverStatus as Status?
                                }
                            // Only a SUCCESS status carries the consent intent; timeouts and other
                            // codes are ignored.
                            if (status != null && status.statusCode == CommonStatusCodes.SUCCESS) {
                                val consentIntent: Intent?
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    consentIntent = extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java)
                                } else {
                                    consentIntent =
                                        extras?.getParcelable<Parcelable>(SmsRetriever.EXTRA_CONSENT_INTENT) as Intent?
                                }
                                consentIntent?.let {
                                    // The consent screen is not launched while the activity is
                                    // finishing; its result goes to the launcher registered in
                                    // registerReciever.
                                    if (!activity.isFinishing) {
                                        resultLauncherSMS?.launch(it)
                                    }
                                }

                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            }

            // Only senders holding SmsRetriever.SEND_PERMISSION can deliver this broadcast; it is
            // exported so the broadcast from Google Play services can reach it.
            activity.registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
            // Unregisters on ON_DESTROY and then removes itself; an IllegalArgumentException from
            // a receiver that is already gone is caught.
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        try {
                            activity.unregisterReceiver(smsVerificationReceiver)
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        }
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    // Returns the first 4-digit code in the message, or the whole message if there is none
    private fun getOtpFromMessage(message: String): String {
        // The empty alternative lets a match start anywhere, so for "Code 567890" the first four
        // digits, 5678, are returned.
        val p = Pattern.compile("(|^)\\d{4}")
        val m = p.matcher(message)
        var otp = message
        if (m.find()) {
            otp = m.group(0)
        }
        return otp
    }

}
