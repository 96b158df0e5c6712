/*
 * Runs a two-stage phone verification screen: the user confirms a 10-digit number, an OTP is sent
 * to it, and the typed or SMS-filled code is checked before the screen finishes with RESULT_OK.
 * Startup is a chain of network calls: the login request status is fetched, profile metadata is
 * read from shared preferences, an IP location lookup runs only when still needed, and then the
 * user selection data arrives and the hidden content is shown. The isVerifyOtp flag decides
 * whether the one action button sends or verifies. The number saved under userPhoneVerified is
 * shared by sending, the OTP subtitle and verification, and a countdown limits how often the code
 * can be resent.
 */
package com.login.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import com.config.ConfigIPLocationModel
import com.config.R
import com.config.config.ConfigManager
import com.config.util.ConfigNetworkApiKt
import com.config.util.ConfigNetworkCallback
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.authutil.MobileSmsUtil
import com.login.listeners.LibLoginCallback
import com.login.model.LIBLoginProfileMetadata
import com.login.model.LoginRequestStatus
import com.login.model.LoginUserDataSelectModel
import com.login.model.LoginUserDataSelectModelServer
import com.login.prime.LibPrimeBaseUtil
import com.login.util.LibLoginUIUtil
import com.login.util.LibLoginUtil
import com.login.util.LoginAuthUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginToast
import com.otpview.OTPListener
import com.otpview.OTPTextView
import com.payment.util.ResultCallback
import com.payment.util.UserDataSelectListener

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import progressbutton.ProgressButton

/**
 * The action button and the change-number and resend text views are all wired to this class's
 * onClick, so every tap on them routes through the same switch on view id.
 */
class LibLoginMobileVerifyActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Passed as the host argument to every LoginNetworkManager call in this class, from the status
     * check through sending and verifying the code.
     */
    private val host = "host_login_otp"
    private val TAG = "LibLoginMobileVerifyActivity"
    /**
     * Sent as the message to the login listeners when verification completes; see updateListener.
     */
    private val TAG_SUCCESS = "OTP Process Successful"

    /**
     * Stays null until the login request status succeeds, when it is read from shared preferences;
     * the IP location checks read its base URL.
     */
    var libLoginProfileMetadata: LIBLoginProfileMetadata? = null
    private lateinit var llMobileProgress: LinearLayout
    private lateinit var llMobileEditable: LinearLayout
    private lateinit var llMobileOTP: LinearLayout
    private lateinit var btnAction: Button
    private lateinit var tvNumberPre: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var etMobile: AutoCompleteTextView
    private lateinit var tvProgressUpdate: TextView
    private lateinit var pbProgressUpdate: ProgressBar
    private lateinit var ivMainIcon: ImageView
    private lateinit var tvChangeMobileNumber: TextView
    private lateinit var llResendOtp: LinearLayout
    private lateinit var tvResendOtp: TextView
    private lateinit var btnResendOtp: TextView
    private lateinit var otpView: OTPTextView
    private lateinit var cbAccept: CheckBox
    private lateinit var nsvMainContainer: NestedScrollView
    private lateinit var llLoading: LinearLayout
    private lateinit var activity: Activity

    /**
     * Filled by initLocationByIP from the stored IP location and kept once set, so a later run
     * does not replace a state that is already chosen.
     */
    private var selectedState: LoginUserDataSelectModel? = null
    private var selectedCity: LoginUserDataSelectModel? = null
    private var mobileSmsUtil: MobileSmsUtil? = null
    private var smsOTPCallback: LibLoginCallback<String>? = null
    /**
     * False while the user enters a number and true once a send has succeeded; the action button
     * and getUserNumber branch on it, and tapping Change number sets it back to false.
     */
    private var isVerifyOtp = false
    /**
     * Only one countdown exists at a time: startTimer cancels the previous one before creating a
     * new one, and onDestroy cancels the last one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * 1000 × 60 × 3 = 180000 ms, the wait between a send and the moment resending is allowed.
     */
    private val RESEND_WAITING_TIME_IN_MILLIS: Long = 1000 * 60 * 3
    private var mTimeLeftInMillis = RESEND_WAITING_TIME_IN_MILLIS
    /**
     * Decremented each time a countdown finishes, and resending stays allowed while it is zero or
     * above. Starting at 2, the first three countdowns leave it at 1, 0 and -1, so the user gets
     * two resends after the first send before the resend row is hidden.
     */
    private var RESEND_OTP_COUNT = 2
    private lateinit var loginAuthUtil: LoginAuthUtil
    private lateinit var libLoginUIUtil: LibLoginUIUtil

    /**
     * Assigned only when fetchBasicProfileData succeeds; initLocationByIP reads it, so that method
     * must not run before the assignment.
     */
    private lateinit var userDataSelectModelServer: LoginUserDataSelectModelServer

    /**
     * Views are bound first because every later step writes to them. fetchMetaDataServer then
     * starts the chain of requests that ends by showing the content initViews hid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_login_mobile_verify)
        activity = this@LibLoginMobileVerifyActivity
        initViews()
        initSetups()
        fetchMetaDataServer()
    }

    /**
     * Paired with enableButton around each send and verify request so the button cannot start a
     * second request while one is pending; the success and failure handlers of both requests
     * re-enable it.
     */
    private fun disableButton() {
        btnAction.isEnabled = false
        btnAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#CACACA"))
    }

    private fun enableButton() {
        btnAction.isEnabled = true
        btnAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#4862ED"))
    }

    /**
     * Called on each outcome of getUserNumber, so the number field becomes editable whether or not
     * a number was found.
     */
    private fun enableManualPhoneNumber() {
        etMobile.isEnabled = true
        tvNumberPre.setTextColor(Color.parseColor("#7E7F7F"))
        etMobile.setBackgroundResource(R.drawable.lib_login_rounded_corner_primary_white_sharp_active)
    }

    /**
     * Final step of the startup chain: the selection data is stored, the IP location is applied to
     * state and city, and only then is the main content shown.
     */
    internal fun fetchBasicProfileData() {
        val networkCallback = object : LoginNetworkCallback<LoginUserDataSelectModelServer> {
            override fun onSuccess(result: LoginUserDataSelectModelServer) {
                userDataSelectModelServer = result
                initLocationByIP()
                initMainView()
            }
        }
        LoginNetworkHelper.getInstance().fetchUserSelectionData(networkCallback)
    }

    /**
     * The optional action runs after the lookup whether it succeeds or fails, and it runs straight
     * away when the metadata has no base URL.
     */
    internal fun fetchLocationByIP(additionalAction: (() -> Unit)? = null) {
        val callback = object: ConfigNetworkCallback<ConfigIPLocationModel> {
            override fun onSuccess(result: ConfigIPLocationModel) {
                Log.e("Location : ", result.regionName)
                additionalAction?.invoke()
            }

            override fun onError(error: Exception) {
                super.onError(error)
                additionalAction?.invoke()
            }
        }
        val baseUrl = libLoginProfileMetadata?.url_location_ip_base
        // also returns the URL itself, so the run block after the elvis operator executes only
        // when the base URL is null, not after the lookup has been launched.
        baseUrl?.also {
            GlobalScope.launch(Dispatchers.Main) {
                ConfigNetworkApiKt.getInstance().callIPLocationAPI(activity, it, callback)
            }
        }?: kotlin.run {
            additionalAction?.invoke()
        }
    }

    /**
     * Startup entry point. On success the profile metadata is read from shared preferences, and
     * the IP lookup is placed in front of fetchBasicProfileData only when isLocationByIP says it
     * is still needed. On failure the screen shows a toast and closes.
     */
    private fun fetchMetaDataServer() {
        val callback = object : Response.Callback<LoginRequestStatus> {
            override fun onSuccess(result: LoginRequestStatus) {
                libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
                if (isLocationByIP()) {
                    fetchLocationByIP {
                        fetchBasicProfileData()
                    }
                } else {
                    fetchBasicProfileData()
                }
            }

            override fun onFailure(e: Exception?) {
                BaseUtil.showToastCentre(activity, "Error, Please try again")
                activity.finish()
            }
        }
        LoginNetworkManager.getLoginRequestStatus(activity, host, callback)
    }

    /**
     * Shows the success toast and closes; the callers set RESULT_OK before calling it.
     */
    private fun finishWithHideProgress() {
        LoginToast.success(activity, "Account Creation Successful.")
        finish()
    }

    /**
     * Reads the value saveNumberAndSendOtp stored, so after a send it returns the number the code
     * was sent to.
     */
    private fun getMobileNumber(): String {
        return LoginSharedPrefUtil.getString("userPhoneVerified")
    }

    /**
     * Pre-fills the number field with the stored number and opens the phone number picker only
     * when none is stored. It returns at once in the OTP stage so the field is not touched while a
     * code is pending.
     */
    private fun getUserNumber() {
        if (isVerifyOtp) return
        val number = getMobileNumber()
        if (!TextUtils.isEmpty(number)) {
            etMobile.setText(number)
            enableManualPhoneNumber()
            llMobileProgress.visibility = View.GONE
        } else {
            loginAuthUtil.openDropInUIPhoneNumber(object : ResultCallback<String> {
                override fun onSuccessCallback(phoneNumber: String) {
                    llMobileProgress.visibility = View.GONE
                    etMobile.setText(phoneNumber)
                    enableManualPhoneNumber()
                }

                override fun onFailureCallback(error: Exception) {
                    llMobileProgress.visibility = View.GONE
                    enableManualPhoneNumber()
                }
            })
        }
    }

    /**
     * Both checks run with error reporting on, so the user sees why a send was refused. The number
     * check runs first, and the terms check is skipped if the number check fails.
     */
    private fun handleSendOtp() {
        val number = etMobile.text.toString().trim()
        if (isMobileNumberValid(number, true) && isTermsAndConditionChecked(true)) {
            saveNumberAndSendOtp(number)
        }
    }

    /**
     * Verifies against the stored number rather than the text field, so the code is checked for
     * the number it was sent to.
     */
    private fun handleVerifyOtp() {
        val phone = getMobileNumber()
        // The listener is set again on each verify tap. It only hides the keyboard once all digits
        // are entered and does not submit the code itself.
        otpView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {
            }

            override fun onOTPComplete(otp: String) {
                libLoginUIUtil.hideKeyboard(otpView)
            }
        })
        val callback = object : Response.Callback<String> {
            override fun onSuccess(actionMessage: String?) {
                enableButton()
                // proceedAfterOTPVerify decides whether a class selection popup comes before the
                // screen finishes.
                proceedAfterOTPVerify()
            }

            override fun onFailure(e: Exception?) {
                llMobileProgress.visibility = View.GONE
                enableButton()
                e?.message?.also { LibLoginUtil.showErrorMessage(it, activity) }
            }
        }
        // an empty or partly entered OTP is rejected before any request is made
        if (TextUtils.isEmpty(otpView.otp) || otpView.otp!!.length < 4) {
            otpView.showError()
        } else {
            disableButton()
            llMobileProgress.visibility = View.VISIBLE
            tvProgressUpdate.visibility = View.GONE
            LoginNetworkManager.verifyOtpCodeOnly(activity, phone, otpView.otp, host, callback)
        }
    }

    /**
     * Does nothing once the stored location flag is set, when a city is already selected, or when
     * no IP location result is stored. Otherwise it matches the stored region to a state and the
     * stored city to a city of that state, saving each match, then pushes the profile to the
     * server and sets the flag.
     */
    private fun initLocationByIP() {
        if (!LoginSharedPrefUtil.isLocationByIP()) {
            if (selectedCity == null) {

                val model = LoginSharedPrefUtil.getDataProfileMetadataIP()
                if (model != null) {
                    val loginStartUtil = LibPrimeBaseUtil.getInstance()
                    // The lookup's region name is mapped to the title used in the state list, e.g.
                    // National Capital Territory of Delhi becomes Delhi; any other name is
                    // compared unchanged.
                    val targetRegion = if(model.regionName == "National Capital Territory of Delhi") {
                        "Delhi"
                    } else {
                        model.regionName
                    }
                    // make sure state retain
                    if (selectedState == null) {
                        // Only the first state whose title equals the region is taken. With no
                        // match selectedState stays null and no city is looked up.
                        val state = userDataSelectModelServer.states?.filter {
                            targetRegion == it.title
                        }?.firstOrNull()
                        if (state != null) {
                            selectedState = state
                            LoginSharedPrefUtil.setLoginUserDataSelectModel(
                                "lib_login_metadata_data_state", state
                            )
                        }
                    }

                    selectedState?.also {
                        // This return leaves initLocationByIP itself, not just the lambda. When a
                        // previously selected state differs from the region, neither the profile
                        // update nor the flag below happens.
                        if (it.title != targetRegion) return
                        //get city
                        val cityModels = userDataSelectModelServer.cities?.filter {
                            it.parent_id == selectedState?.id
                        }?.filter {
                            it.title == model.city
                        }?.firstOrNull()

                        if (cityModels != null) {
                            selectedCity = cityModels
                            LoginSharedPrefUtil.setLoginUserDataSelectModel(
                                "lib_login_metadata_data_city",
                                selectedCity!!
                            )
                        }
                    }

                    // Reached when the selected state matches the region or when no state was
                    // selected at all; the flag is then set so later runs skip this work.
                    loginStartUtil.updateUserProfileServer(activity)
                    LoginSharedPrefUtil.setLocationByIP(true)
                }
            }
        }
    }

    /**
     * Swaps the loading layout for the content and starts number entry; it is called only after
     * the selection data has arrived.
     */
    private fun initMainView() {
        nsvMainContainer.visibility = View.VISIBLE
        llLoading.visibility = View.GONE
        initSetupsUI()
    }

    /**
     * The SMS consent helper gets a callback that copies the received message straight into the
     * OTP boxes, so a code read from SMS fills the view without typing. Back presses open an exit
     * dialog instead of closing this screen.
     */
    private fun initSetups() {
        loginAuthUtil = LoginAuthUtil(this)
        loginAuthUtil.register()
        libLoginUIUtil = LibLoginUIUtil.getInstance(this)
        libLoginUIUtil.registerReciever()
        smsOTPCallback = object : LibLoginCallback<String> {
            override fun onComplete(status: Boolean, message: String?) {
                if (message != null) {
                    otpView.setOTP(message)
                }
            }
        }
        mobileSmsUtil = MobileSmsUtil(activity as AppCompatActivity, smsOTPCallback!!)

        onBackPressedDispatcher.addCallback(this, object :  OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitConfirmationDialog()
            }
        })
    }

    /**
     * Hides the OTP boxes so the screen opens in the number-entry stage.
     */
    private fun initSetupsUI() {
        getUserNumber()
        llMobileOTP.visibility = View.GONE
    }

    /**
     * Restores the number-entry stage after Change number is tapped, hiding the OTP, change and
     * resend views that showProgressAndUpdateViewForOTPVerify revealed.
     */
    private fun initViewMobileNumber() {
        llMobileProgress.visibility = View.GONE
        tvProgressUpdate.visibility = View.GONE
        ivMainIcon.setImageResource(R.drawable.ic_login_verify_number_1)
        llMobileEditable.visibility = View.VISIBLE
        llMobileOTP.visibility = View.GONE

        tvTitle.setText("Mobile Verification!")
        tvSubTitle.setText("Confirm your mobile number for an enhanced your experience")

        tvChangeMobileNumber.visibility = View.GONE
        llResendOtp.visibility = View.GONE
    }

    /**
     * Binds the views and hooks the clickable ones to onClick. The content starts hidden behind
     * the loading layout until initMainView runs.
     */
    private fun initViews() {
        cbAccept = findViewById(R.id.lib_login_cb_accept)
        LibLoginUtil.setTermPolicyMessage(cbAccept, activity)
        llMobileProgress = findViewById(R.id.lib_login_ll_fetch_number_progress)
        llMobileEditable = findViewById(R.id.lib_login_ll_mobile_number_container)
        llMobileOTP = findViewById(R.id.lib_login_ll_otp_container)
        tvNumberPre = findViewById(R.id.lib_login_tv_number_pre)
        tvTitle = findViewById(R.id.tv_mobile_verification_title)
        tvSubTitle = findViewById(R.id.tv_mobile_verification_subtitle)
        tvProgressUpdate = findViewById(R.id.tv_fetch_number_status)
        pbProgressUpdate = findViewById(R.id.pb_fetch_number)
        ivMainIcon = findViewById(R.id.iv_mobile_verification_icon)
        btnAction = findViewById(R.id.lib_login_btn_action)
        btnAction.setOnClickListener(this)

        tvChangeMobileNumber = findViewById(R.id.tv_change_mobile_number)
        tvChangeMobileNumber.setOnClickListener(this)

        etMobile = findViewById(R.id.lib_login_et_mobile)
        otpView = findViewById(R.id.otp_view)
        val actionRequest = object : ProgressButton.ClickListener {
            override fun onValidate(): Boolean {
                return true
            }

            override fun onClicked(view: View) {
                if (isVerifyOtp) {
                    handleVerifyOtp()
                } else {
                    handleSendOtp()
                }
            }
        }

        llResendOtp = findViewById(R.id.lib_login_ll_resend_otp)
        btnResendOtp = findViewById(R.id.lib_login_tv_resend_otp)
        tvResendOtp = findViewById(R.id.lib_login_tv_resend_otp_label)
        btnResendOtp.setOnClickListener(this)

        nsvMainContainer = findViewById(R.id.lib_login_nsv_content)
        nsvMainContainer.visibility = View.GONE
        llLoading = findViewById(R.id.progress_layout)
        llLoading.visibility = View.VISIBLE
    }

    /**
     * True only when the metadata has a non-empty IP location base URL and no IP location result
     * is stored yet. The lookup is therefore skipped once a result exists or when no URL is
     * configured.
     */
    internal fun isLocationByIP() : Boolean {
        libLoginProfileMetadata?.url_location_ip_base?.also {
            if (!TextUtils.isEmpty(it) && LoginSharedPrefUtil.getDataProfileMetadataIP() == null) {
                return true
            }
        }
        return false
    }

    /**
     * Accepts exactly 10 characters, all digits, so a 9-digit string or one containing a space or
     * plus sign fails. With isError true it also puts the message on the field and focuses it.
     */
    private fun isMobileNumberValid(number: String, isError: Boolean): Boolean {
        if (number.isEmpty()) {
            if (isError) {
                etMobile.error = "Please enter your mobile number"
                etMobile.requestFocus()
            }
            return false
        } else {
            val expression = "\\d+"
            if (number.matches(expression.toRegex()) && number.length == 10) {
                return true
            } else {
                if (isError) {
                    etMobile.error = "Please enter a valid mobile number"
                    etMobile.requestFocus()
                }
                return false
            }
        }
    }

    /**
     * Allows resending while RESEND_OTP_COUNT is zero or above, so a count of 0 still permits one
     * more countdown.
     */
    private fun isResendOtpValid(): Boolean {
        return RESEND_OTP_COUNT >= 0
    }

    /**
     * With isError true, an unchecked box shows a centred toast and the send is refused.
     */
    private fun isTermsAndConditionChecked(isError: Boolean): Boolean {
        if (!cbAccept.isChecked && isError) {
            BaseUtil.showToastCentre(activity, "Please accept the terms and conditions")
            return false
        }
        return true
    }

    private fun onResendButtonEnable(enable: Boolean) {
        btnResendOtp.isEnabled = enable
    }

    /**
     * Public so code holding the activity can show or hide the resend control; startTimer shows it
     * at each new countdown.
     */
    fun onResendButtonVisibility(visibility: Int) {
        btnResendOtp.visibility = visibility
    }

    private fun onResendButtonText(text: String) {
        btnResendOtp.text = text
    }

    /**
     * Every branch ends the same way: it notifies the login listeners, sets RESULT_OK and
     * finishes. When the metadata has is_class or is_stream above zero, this happens only after
     * the user picks in the class selection popup; is_class is checked first.
     */
    private fun proceedAfterOTPVerify() {
        val model = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
        if (model != null) {
            when {
                model.is_class > 0 -> {
                    ConfigManager.getInstance().class12ConfirmationPopup = true
                    LibPrimeBaseUtil.getInstance().manageClassSelectionPopup(
                        context = this, callback = object : UserDataSelectListener {
                            override fun onUserDataSelect(model: LoginUserDataSelectModel?) {
                                updateListener(true, TAG_SUCCESS)
                                setResult(Activity.RESULT_OK)
                                finishWithHideProgress()
                            }
                        }
                    )
                }

                model.is_stream > 0 -> {
                    ConfigManager.getInstance().class12ConfirmationPopup = true
                    LibPrimeBaseUtil.getInstance().manageClassSelectionPopup(
                        context = this, callback = object : UserDataSelectListener {
                            override fun onUserDataSelect(model: LoginUserDataSelectModel?) {
                                updateListener(true, TAG_SUCCESS)
                                setResult(Activity.RESULT_OK)
                                finishWithHideProgress()
                            }
                        }
                    )
                }
                else -> {
                    updateListener(true, TAG_SUCCESS)
                    setResult(Activity.RESULT_OK)
                    finishWithHideProgress()
                }
            }
        } else {
            updateListener(true, TAG_SUCCESS)
            setResult(Activity.RESULT_OK)
            finishWithHideProgress()
        }
    }

    /**
     * The number is stored before the request, so even a failed send leaves it as the number that
     * the OTP subtitle and verification will use.
     */
    private fun saveNumberAndSendOtp(phone: String) {
        LoginSharedPrefUtil.setString("userPhoneVerified", phone)
        val callback = object : Response.Callback<String> {
            override fun onSuccess(status: String?) {
                // Switching the flag here makes the next action tap verify instead of send. The
                // SMS consent listener starts only after the send succeeded.
                isVerifyOtp = true
                enableButton()
                mobileSmsUtil?.startSmsUserConsent()
                showProgressAndUpdateViewForOTPVerify()
            }

            override fun onFailure(e: Exception?) {
                llMobileProgress.visibility = View.GONE
                enableButton()
                e?.printStackTrace()
                e?.message?.also { LibLoginUtil.showErrorMessage(it, activity) }
            }
        }
        llMobileProgress.visibility = View.VISIBLE
        tvProgressUpdate.visibility = View.GONE
        disableButton()
        LoginNetworkManager.sendVerificationCode(activity, phone, host, callback)
    }

    /**
     * Exit calls finishAffinity, which finishes this activity and the activities below it in the
     * same task, not only this screen; Cancel just closes the dialog.
     */
    private fun showExitConfirmationDialog() {
        AlertDialog.Builder(this).apply {
            setTitle("Exit App")
            setMessage("Are you sure you want to exit?")
            setPositiveButton(
                "Exit",
                DialogInterface.OnClickListener { d, s ->
                    finishAffinity()
                }
            )
            setNegativeButton(
                "Cancel",
                DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                })
            setCancelable(true)
            show()
        }
    }

    /**
     * Moves to the OTP stage: the subtitle repeats the stored number, the action button label
     * becomes Verify, and the resend countdown starts.
     */
    private fun showProgressAndUpdateViewForOTPVerify() {
        llMobileProgress.visibility = View.GONE
        ivMainIcon.setImageResource(R.drawable.ic_login_verify_number_2)
        llMobileEditable.visibility = View.GONE
        llMobileOTP.visibility = View.VISIBLE

        tvTitle.setText("OTP Verification!")
        tvSubTitle.setText("Confirm the OTP sent to +91 ${getMobileNumber()} ")

        tvChangeMobileNumber.visibility = View.VISIBLE
        llResendOtp.visibility = View.VISIBLE
        btnAction.setText("Verify")

        resetTimerAndStartTimer()
    }

    /**
     * When resends are used up the resend row is hidden instead. Otherwise the full 180000 ms is
     * restored, the resend button shows 03:00 and stays disabled until the countdown ends.
     */
    fun resetTimerAndStartTimer() {
        if (!isResendOtpValid()) {
            llResendOtp.visibility = View.GONE
        } else {
            mTimeLeftInMillis = RESEND_WAITING_TIME_IN_MILLIS
            updateCountDownText()
            onResendButtonEnable(false)
            startTimer()
        }
    }

    private fun startTimer() {
        onResendButtonVisibility(View.VISIBLE)
        countDownTimer?.cancel()
        // Ticks every 1000 ms from the remaining time and saves each remaining value so that
        // updateCountDownText can show it.
        countDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText()
            }

            // Each finished countdown uses up one resend. If that leaves the count below zero the
            // whole resend row is hidden; otherwise the label is hidden and the button becomes
            // Resend OTP.
            override fun onFinish() {
                RESEND_OTP_COUNT -= 1
                if (!isResendOtpValid()) {
                    llResendOtp.visibility = View.GONE
                } else {
                    tvResendOtp.visibility = View.GONE
                    onResendButtonText("Resend OTP")
                    onResendButtonEnable(true)
                }
            }
        }.start()
    }

    /**
     * Converts the remaining milliseconds to whole seconds before splitting them, e.g. 125400 ms
     * gives 125 s, which is 2 minutes and 5 seconds, shown as 02:05.
     */
    private fun updateCountDownText() {
        val minutes = ((mTimeLeftInMillis / 1000).toInt()) / 60
        val seconds = ((mTimeLeftInMillis / 1000).toInt()) % 60
        val timeFormatted =
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        onResendButtonText(timeFormatted)
    }

    /**
     * The message is passed wrapped in an Exception even on success, together with the status
     * flag. Any exception thrown while notifying is logged and not rethrown, so the caller still
     * sets the result and finishes.
     */
    private fun updateListener(status: Boolean, message: String) {
        try {
            if (LoginSdk.getInstance() != null) {
                LoginSdk.getInstance().updateOnLoginCallbackArrayList(
                    status,
                    Exception(message)
                )
            }
        } catch (ne: NullPointerException) {
            Log.e(TAG, ne.toString())
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Cancels the resend countdown and releases the SMS receiver taken for user consent after a
     * successful send.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        mobileSmsUtil?.unregisterSmsReceiver()
    }

    override fun onClick(view: View?) {
        when (view?.id ) {
            R.id.lib_login_btn_action -> {
                if (isVerifyOtp) {
                    handleVerifyOtp()
                } else {
                    handleSendOtp()
                }
            }

            R.id.tv_change_mobile_number -> {
                // Clearing the flag makes the next action tap send a code again instead of
                // verifying.
                isVerifyOtp = false
                initViewMobileNumber()
            }

            R.id.lib_login_tv_resend_otp -> {
                // Resend goes through handleSendOtp with the number still in the hidden text
                // field, so the number is validated and the terms checked again before a new code
                // is sent.
                tvResendOtp.visibility = View.VISIBLE
                handleSendOtp()
            }
        }
    }

}
