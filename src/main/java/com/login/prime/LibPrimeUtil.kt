/*
 * Gates PDF and MCQ downloads behind a full-screen login dialog or Prime dialog, and inside the
 * Prime dialog walks the user through verifying either an email or a mobile number. Calls go from
 * handlePDFDownload or handleMCQDownload into handleDownload. That method shows the login dialog
 * while login is incomplete and the Prime dialog otherwise, and the caller's onContinue later
 * receives a flag saying whether to go on to the payment step. The Prime dialog is filled by
 * setDataInPrimeView and handleAuth, which picks an email path or a two-stage mobile path: Get OTP
 * sends a code, and on success the same button becomes Verify OTP. The fields dialog,
 * progressButton and otpView are shared across these steps, so each new dialog or button replaces
 * the one that earlier callbacks dismiss or drive.
 */
package com.login.prime

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.config.R
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.authutil.MobileSmsUtil
import com.login.listeners.LibLoginCallback
import com.login.model.LIBLoginFeatureMetadata
import com.login.model.LibLoginModelLoginUser
import com.login.util.LibLoginUIUtil
import com.login.util.LibLoginUtil
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginToast
import com.login.util.LoginUtil
import com.login.util.OnLoginCallback
import com.otpview.OTPListener
import com.otpview.OTPTextView
import com.payment.util.ResultCallback
import androidx.appcompat.app.AppCompatActivity
import progressbutton.ProgressButton
import progressbuttonview.ProgressButtonView

/**
 * The constructor casts the activity to AppCompatActivity, so any other Activity subclass throws
 * ClassCastException at construction.
 */
class LibPrimeUtil(context: Activity) {
    /**
     * Set only when the OTP stage begins; until then smsOTPCallback's safe call drops any code it
     * receives.
     */
    private var otpView: OTPTextView? = null
    /**
     * Holds the most recently opened dialog, login or Prime; every callback dismisses whichever
     * dialog this points to when it fires.
     */
    var dialog: Dialog? = null
    /**
     * Created in handleMobileAuth and later relabelled by handleMobileNumberClick; before that,
     * calls on it are skipped by safe calls.
     */
    var progressButton: ProgressButton? = null
    val activity = context as AppCompatActivity
    private val libLoginUIUtil: LibLoginUIUtil = LibLoginUIUtil.getInstance(activity)

    /**
     * Receives the code read by the SMS consent flow and types it into the OTP boxes; null data is
     * ignored whatever the success flag says.
     */
    private var smsOTPCallback: LibLoginCallback<String> = object : LibLoginCallback<String> {
        override fun onComplete(success: Boolean, data: String?) {
            if (data != null) {
                otpView?.setOTP(data)
            }
        }
    }
    /**
     * Built eagerly with the activity; its loginAuthUtil also serves the Google account picker and
     * phone-number picker used below.
     */
    private var mobileSmsUtil: MobileSmsUtil? = MobileSmsUtil(activity, smsOTPCallback)

    private fun handleAuth(view: View, onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        // Users who signed in with mobile OTP verify their email instead, everyone else verifies a mobile number
        val loginProvider = LoginSharedPrefUtil.getString("login_provider")
        // Compared in lower case, so a stored value such as MOBILE_OTP also matches; a null or
        // empty provider falls through to the mobile path.
        val providerMoc: Boolean =
            !TextUtils.isEmpty(loginProvider) && loginProvider?.lowercase() == "mobile_otp".lowercase()
        val toLowercase: String = if (providerMoc) "email" else "mobile number"
        if (providerMoc) {
            handleEmailAuth(view, onContinue)
        } else {
            handleMobileAuth(view, onContinue)
        }
        // Set after the branch so both paths get the title, for example "Verify your email to
        // become" for mobile OTP users.
        view.findViewById<TextView>(R.id.lib_prime_tv_auth_title).text =
            "Verify your $toLowercase to become"
    }

    /**
     * With isPdf true this picks TypeDownload.PDF and the counter keys
     * lib_login_metadata_pdf_download_login and lib_login_metadata_pdf_download_prime; which
     * counter rises depends on which dialog ran.
     */
    private fun handleDownload(isPdf: Boolean, onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        val typeDownload =
            if (isPdf) LIBLoginFeatureMetadata.TypeDownload.PDF else LIBLoginFeatureMetadata.TypeDownload.MCQ
        val prefNameLogin = if (isPdf) "lib_login_metadata_pdf_download_login"
        else "lib_login_metadata_mcq_download_login"

        val prefNamePrime = if (isPdf) "lib_login_metadata_pdf_download_prime"
        else "lib_login_metadata_mcq_download_prime"

        if (LoginSdk.getInstance().isUserLoginComplete()) {
            // Under metadata version 2, a logged-in user without a verified mobile is sent to
            // mobile login, and onContinue is not called for this request.
            if (LoginSharedPrefUtil.isLibLoginMetadataVersion2() && !LoginSdk.getInstance()
                    .isMobileVerify()
            ) {
                LoginSdk.openMobileLoginV2(activity)
                return
            }
            // The counter rises only when the flow reports true; a false result is passed on
            // without being counted.
            handlePrimePopup(typeDownload) { isShowPaymentProcess ->
                if (isShowPaymentProcess) {
                    LoginSharedPrefUtil.increaseFeatureDownloadCount(prefNamePrime)
                }
                onContinue.invoke(isShowPaymentProcess)
            }
        } else {
            // Receives the activity field, so the login dialog is built on the cast
            // AppCompatActivity.
            handleLoginPopup(activity, typeDownload) { isShowPaymentProcess ->
                if (isShowPaymentProcess) {
                    LoginSharedPrefUtil.increaseFeatureDownloadCount(prefNameLogin)
                }
                onContinue.invoke(isShowPaymentProcess)
            }
        }
    }

    /**
     * Hides the mobile section and shows the Google button; choosing an account stores the email
     * under userEmail and then pushes the profile to the server.
     */
    private fun handleEmailAuth(view: View, onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        view.findViewById<View>(R.id.lib_prime_ll_mobile_auth_container).visibility =
            View.GONE
        view.findViewById<View>(R.id.bSignUpGPlus).visibility = View.VISIBLE

        val resultCallbackDropInEmail = object : ResultCallback<String> {
            // A cancelled or failed pick leaves the dialog open and does not call onContinue.
            override fun onFailureCallback(error: Exception) {}

            override fun onSuccessCallback(email: String) {
                LoginSharedPrefUtil.setString("userEmail", email)

                // true makes syncEmailToServer show a toast and close the dialog once the server
                // answers.
                syncEmailToServer(true, onContinue)
            }
        }

        view.findViewById<View>(R.id.bSignUpGPlus).setOnClickListener {
            mobileSmsUtil?.loginAuthUtil?.openDropInUiGoogle(resultCallbackDropInEmail)
        }
    }

    /**
     * Wires the OTP view, starts SMS consent and replaces the shared button's listener, so the
     * next tap verifies the code instead of requesting a new one.
     */
    private fun handleOTPProcess(
        view: View?,
        onContinue: (isShowPaymentProcess: Boolean) -> Unit,
    ) {
        otpView = view?.findViewById<OTPTextView>(R.id.otp_view)

        // Consent starts only after the send request has succeeded, so the listener is active for
        // the SMS that follows.
        mobileSmsUtil?.startSmsUserConsent()

        otpView?.setOtpListener(object : OTPListener {
            // Filling every box only hides the keyboard; verification still waits for the button
            // tap.
            override fun onOTPComplete(otp: String) {
                libLoginUIUtil.hideKeyboard(otpView)
            }

            override fun onInteractionListener() {}
        })
        // Both outcomes call onContinue(true) and dismiss the dialog; on failure the exception's
        // message is shown first when one exists.
        val callbackVerifyOtpCode: Response.Callback<String> = object : Response.Callback<String> {
            override fun onSuccess(response: String?) {
                LoginToast.success(
                    activity,
                    "Congratulations! Your mobile number is now verified."
                )
                onContinue.invoke(true)
                dialog?.dismiss()
            }

            override fun onFailure(e: Exception?) {
                e?.let {
                    it.message?.let { message ->
                        LibLoginUtil.showErrorMessage(message, activity)
                    }
                }
                onContinue.invoke(true)
                dialog?.dismiss()
            }
        }
        val otpButtonClick = object : ProgressButton.ClickListener {
            override fun onClicked(view2: View?) {
                val otp = otpView
                if (otp != null) {
                    // A non-empty code under four characters, for example "123", marks the view
                    // with an error and sends nothing; otherwise the code and the stored phone
                    // number go to verifyOtpCodeOnly under host_login_otp.
                    if (!TextUtils.isEmpty(
                            otp.otp
                        ) && otp.otp!!.length < 4
                    ) {
                        otp.showError()
                    } else {
                        progressButton?.startProgress()
                        LoginNetworkManager.verifyOtpCodeOnly(
                            activity,
                            LoginSharedPrefUtil.getUserPhoneNumber(activity),
                            otp.otp,
                            "host_login_otp",
                            callbackVerifyOtpCode
                        )
                    }
                }
            }

            override fun onValidate(): Boolean {
                return true
            }
        }

        progressButton?.clickListener = otpButtonClick
    }

    /**
     * Switches the dialog from number entry to OTP entry and relabels the shared button; it runs
     * once the send-code request succeeds.
     */
    fun handleMobileNumberClick(
        view: View,
        onContinue: (isShowPaymentProcess: Boolean) -> Unit,
    ) {

        view.findViewById<View>(R.id.lib_prime_ll_mobile_header).visibility = View.GONE
        view.findViewById<View>(R.id.lib_prime_rl_mobile_number).visibility = View.GONE
        progressButton?.setText("Verify OTP")
        view.findViewById<View>(R.id.lib_prime_ll_otp_header).visibility = View.VISIBLE

        view.findViewById<View>(R.id.otp_view_holder).visibility = View.VISIBLE
        // The prompt shows the phone number stored in preferences in bold.
        setHTMLMobileOtp(view.findViewById(R.id.lib_prime_tv_otp_text))

        handleOTPProcess(view, onContinue)

    }

    /**
     * Builds the Get OTP button over lib_prime_ll_mobile_number and stores it in progressButton,
     * then offers a phone-number picker and pre-fills a known number.
     */
    private fun handleMobileAuth(view: View, onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        val llActionHolder: LinearLayout? = view.findViewById(R.id.ll_btn_action)
        val btpBtn: Button? = view.findViewById(R.id.btp_btn_action_disable)

        // On success the same dialog moves to OTP entry; on failure the error is shown,
        // onContinue(true) is called and the dialog closes.
        val callbackGenerateOtp = object : Response.Callback<String> {
            override fun onSuccess(response: String?) {
                progressButton?.revertProgress()
                handleMobileNumberClick(view, onContinue)
            }

            override fun onFailure(e: Exception?) {
                e?.let {
                    it.printStackTrace()
                    it.message?.let { message ->
                        LibLoginUtil.showErrorMessage(message, activity)
                    }
                }

                progressButton?.revertProgress()
                onContinue.invoke(true)
                dialog?.dismiss()
            }
        }

        val sendOTPButtonClick = object : ProgressButton.ClickListener {
            override fun onClicked(view: View?) {
                // The number is read from preferences, not from the edit text, which only displays
                // it.
                if (TextUtils.isEmpty(LoginSharedPrefUtil.getUserPhoneNumber(activity))) {
                    progressButton?.revertProgress()
                    BaseUtil.showToastCentre(
                        activity,
                        "Please update the mobile number"
                    )
                } else {
                    progressButton?.startProgress()
                    LoginNetworkManager.sendVerificationCode(
                        activity,
                        LoginSharedPrefUtil.getUserPhoneNumber(activity),
                        "host_login_otp",
                        callbackGenerateOtp
                    )
                }
            }

            override fun onValidate(): Boolean {
                return true
            }
        }
        // Must be assigned here, before handleMobileNumberClick and handleOTPProcess run, because
        // both reach the button through this field.
        progressButton =
            ProgressButtonView(view.findViewById(R.id.lib_prime_ll_mobile_number)).also {
                it.setText("Get OTP")
                it.clickListener = sendOTPButtonClick
            }

        // A picked number is shown in the field and stored under userPhoneVerified, and the action
        // holder replaces the disabled button; a cancelled pick changes nothing.
        val resultCallbackDropInMobile = object : ResultCallback<String> {
            override fun onFailureCallback(error: Exception) {}

            override fun onSuccessCallback(phoneNumber: String) {
                view.findViewById<EditText>(R.id.login_et_mobile_number)
                    .setText(phoneNumber)
                LoginSharedPrefUtil.setString(
                    "userPhoneVerified",
                    phoneNumber
                )

                llActionHolder?.visibility = View.VISIBLE
                btpBtn?.visibility = View.GONE
            }
        }
        view.findViewById<View>(R.id.login_v_select_mobile_number).setOnClickListener {
            mobileSmsUtil?.loginAuthUtil?.openDropInUIPhoneNumber(resultCallbackDropInMobile)
        }

        // When a number is already stored, it is filled in and the action holder is revealed
        // without using the picker.
        if (!TextUtils.isEmpty(LoginSharedPrefUtil.getUserPhoneNumber(activity))) {
            view.findViewById<EditText>(R.id.login_et_mobile_number)
                .setText(LoginSharedPrefUtil.getUserPhoneNumber(activity))

            llActionHolder?.visibility = View.VISIBLE
            btpBtn?.visibility = View.GONE
        }
    }

    /**
     * Returns without calling onContinue if the user is already logged in; otherwise the feature
     * check decides between showing the login dialog and continuing at once with true.
     */
    fun handleLoginPopup(
        activity: Activity, type_download: LIBLoginFeatureMetadata.TypeDownload,
        onContinue: (isShowPaymentProcess: Boolean) -> Unit,
    ) {
        if (LoginSdk.getInstance().isUserLoginComplete()) return

        if (LibPrimeBaseUtil.getInstance()
                .isFeatureEnable(activity, type_download, false)
        ) {
            showLoginPopup(activity, onContinue)
        } else {
            onContinue.invoke(true)
        }
    }

    fun handlePDFDownload(onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        handleDownload(true, onContinue)
    }

    fun handleMCQDownload(onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        handleDownload(false, onContinue)
    }

    /**
     * Each call builds a new full-screen dialog and overwrites dialog; an exception while building
     * it is printed and swallowed, so onContinue is not called in that case.
     */
    fun handlePrimeDialog(onContinue: (isShowPaymentProcess: Boolean) -> Unit) {
        try {
            dialog = Dialog(activity, R.style.DialogThemeFullScreen)
            dialog?.let {
                it.setContentView(R.layout.layout_lib_prime_active_dialog)

                val view = it.findViewById<View>(R.id.lib_prime_ll_dialog_container)


                setDataInPrimeView(view, onContinue)

                it.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The embedded container appears only when isPrimeUIValid passes for a null type; tapping the
     * Prime label opens the dialog and re-checks validity afterwards.
     */
    fun handlePrimeEmbedLayout(view: View) {
        if (LibPrimeBaseUtil.getInstance().isPrimeUIValid(activity, null) == true) {
            val llViewContainer: View? =
                view.findViewById(R.id.lib_prime_ll_view_container)
            if (llViewContainer != null) {
                llViewContainer.visibility = View.VISIBLE
                view.findViewById<View>(R.id.lib_prime_tv_prime_active).setOnClickListener {
                    handlePrimeDialog {
                        // Runs whenever the dialog flow calls onContinue, whatever flag it passes,
                        // and hides the container once Prime UI is no longer valid.
                        llViewContainer?.visibility =
                            if (LibPrimeBaseUtil.getInstance().isPrimeUIValid(activity)) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * When Prime UI is not valid for this download type, no dialog is shown and onContinue
     * receives true at once.
     */
    fun handlePrimePopup(
        type_download: LIBLoginFeatureMetadata.TypeDownload,
        onContinue: (isShowPaymentProcess: Boolean) -> Unit,
    ) {
        if (LibPrimeBaseUtil.getInstance()
                .isPrimeUIValid(activity, type_download) == true
        ) {
            handlePrimeDialog(onContinue)
        } else {
            onContinue.invoke(true)
        }
    }

    /**
     * Fills the policy text, close button and member row, then hands the auth section to
     * handleAuth with the same onContinue.
     */
    fun setDataInPrimeView(view: View, onContinue: (isShowPaymentProcess: Boolean) -> Unit,) {
        setDataUIPolicy(view.findViewById(R.id.lib_prime_tv_result_policy), activity)
        // Cancelling closes the dialog without calling onContinue, so the caller gets no result.
        view.findViewById<View>(R.id.iv_dialog_close)
            .setOnClickListener { dialog?.cancel() }
        setDataUIPrimeUserRow(
            view.findViewById(R.id.lib_prime_tv_users_intro),
            view.findViewById(R.id.lib_prime_iv_user_image_1)
        )
        handleAuth(view, onContinue)
    }

    /**
     * The whole text view is one click target; it opens the terms link under the title "Privacy
     * policy" using the URL held in string resources.
     */
    private fun setDataUIPolicy(view: TextView, activity: Activity) {
        view.text = Html.fromHtml(
            "By continueing, you agree to our <b><font color='#2D81F7'>terms</font> and <font color='#2D81F7'>privacy policy</font></b>.",
            Html.FROM_HTML_MODE_LEGACY
        )
        view.setOnClickListener {
            LibLoginUtil.openLink(
                activity,
                "Privacy policy",
                activity.getString(R.string.lib_login_accept_term_policy_data_gather)
            )
        }
    }

    /**
     * Sets a fixed HTML intro and loads one member image into view1 through LoginUtil with a
     * placeholder and then again through the SDK's Picasso, both from the same address.
     */
    private fun setDataUIPrimeUserRow(view: TextView, view1: ImageView) {
        val introText =
            "<font color='#7A8B94'>Benefit yourself with </font><b><font color='#2D81F7'>Prime</font></b> <b><i><font color='#374957'>like Aman Sharma &amp; 136 more students did.</font></i></b>"
        view.text = Html.fromHtml(introText, Html.FROM_HTML_MODE_LEGACY)

        val url =
            "https://www.study-portal.example/viewncert/design-april-2022/images/prime-members.png"
        LoginUtil.loadUserImage(url, view1, R.drawable.ic_pmt_user_place_holder_image, false)

        LoginSdk.getInstance().picasso.load(url)
            .into(view1)
    }


    /**
     * The number is read from preferences each time this runs, so the text matches whatever number
     * the send request used.
     */
    private fun setHTMLMobileOtp(view: TextView) {
        view.text = Html.fromHtml(
            "Please enter OTP sent to <b>" +
                    LoginSharedPrefUtil.getUserPhoneNumber(activity) + "</b>",
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Sends the user from LoginUtil.getUserDetail through requestUpdateProfile; showProgress
     * decides whether a toast appears and the dialog closes, and onContinue(true) runs on success
     * and on failure alike.
     */
    private fun syncEmailToServer(
        showProgress: Boolean,
        onContinue: (isShowPaymentProcess: Boolean) -> Unit,
    ) {
        val user: LibLoginModelLoginUser = LoginUtil.getUserDetail()
        val response: Response.Callback<LibLoginModelLoginUser> =
            object : Response.Callback<LibLoginModelLoginUser> {
                override fun onSuccess(user: LibLoginModelLoginUser?) {
                    if (showProgress) {
                        LoginToast.success(activity, "Success")
                        dialog?.dismiss()
                    }
                    onContinue.invoke(true)
                }

                override fun onFailure(e: Exception?) {
                    if (showProgress) {
                        e?.let {
                            LoginToast.failure(
                                activity,
                                e.message
                            )
                        }
                        dialog?.dismiss()
                    }
                    onContinue.invoke(true)
                }
            }
        // activity is a non-null field, so this block always runs; the application context is
        // passed, not the activity.
        activity?.let {
            LoginNetworkManager.requestUpdateProfile(
                it.applicationContext,
                user,
                null,
                showProgress,
                response
            )
        }
    }

    /**
     * Login and Sign Up open the same login screen with the same callback: success continues with
     * true and closes the dialog, failure continues with true but leaves it open, and skipping
     * continues with false.
     */
    fun showLoginPopup(activity: Activity, onContinue: (isShowPaymentProcess: Boolean) -> Unit,) {

        val onLoginCallback: OnLoginCallback = object : OnLoginCallback {
            override fun onLoginSuccess() {
                onContinue.invoke(true)
                dialog?.dismiss()
            }

            override fun onLoginFailure(obj: Exception?) {
                onContinue.invoke(true)
            }

            override fun onLoginSkipped() {
                super.onLoginSkipped()
                onContinue.invoke(false)
            }
        }

        try {
            dialog = Dialog(activity, R.style.DialogThemeFullScreen)
            dialog?.let {
                it.setContentView(R.layout.layout_lib_login_active_dialog)
                it.findViewById<TextView>(R.id.lib_prime_tv_sign_up).text = Html.fromHtml(
                    "New ? <b><font color='#2D81F7'>Sign Up</font></b>",
                    Html.FROM_HTML_MODE_LEGACY
                )

                setDataUIPolicy(it.findViewById(R.id.lib_prime_tv_result_policy), activity)

                // Closing this dialog calls neither the login flow nor onContinue.
                it.findViewById<View>(R.id.iv_dialog_close).setOnClickListener { _ ->
                    it.dismiss()
                }
                it.findViewById<View>(R.id.lib_prime_tv_login)
                    .setOnClickListener {
                        LoginSdk.getInstance().setLoginCallback(onLoginCallback)
                            .openLogin(activity, false, false)
                    }
                it.findViewById<View>(R.id.lib_prime_tv_sign_up)
                    .setOnClickListener {
                        LoginSdk.getInstance().setLoginCallback(onLoginCallback)
                            .openLogin(activity, false, false)
                    }

                it.show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
