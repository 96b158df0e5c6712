/*
 * Collects a user's class, stream and mobile number after login, keeps each choice in shared
 * preferences and queues a background profile upload when preferences have changed. Loading runs
 * as two chained network requests. The login request status comes first, then the class and exam
 * list, and the views are bound and filled from stored preferences only after both succeed. Each
 * selection handler sets a field, writes it to preferences, then calls updateUIData, which redraws
 * the stream row, class buttons, mobile row and save button from those fields. Leaving by save,
 * close or back sends the data and reports a result code to LoginSdk before finishing.
 */
package com.login.activity

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.config.R
import com.config.util.BaseExtension.Companion.toIntList
import com.helper.callback.Response
import com.login.LoginSdk
import com.login.listeners.LibLoginVerifyOTPCallback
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
import com.payment.util.ResultCallback
import com.payment.util.UserDataSelectListener

/**
 * The activity is also the listener for its own clicks and for preference changes, and a
 * preference change only marks that an upload is due.
 */
class LibLoginResultStateLoginUserDetails : AppCompatActivity(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds the current class choice, mirrored under the "lib_login_metadata_data_class"
     * preference; it is null until the user picks one or a stored value is loaded.
     */
    private var selectedClass: LoginUserDataSelectModel? = null
    /**
     * Holds the current stream choice under "lib_login_metadata_data_stream"; a stream is only
     * offered for class 12 and is cleared when switching to class 10.
     */
    private var selectedStream: LoginUserDataSelectModel? = null
    private lateinit var tvClass12: TextView
    private lateinit var tvClass10: TextView
    private lateinit var llSelectStream: View
    private lateinit var llMobileNumber: View
    private lateinit var etStream: EditText
    private lateinit var etMobileNo: EditText
    private lateinit var tvSave: TextView

    /**
     * Both lateinit values are assigned inside the network callbacks, so code reading them must
     * run after initMetadata succeeds; the click listeners are attached only at that point.
     */
    private lateinit var loginMetadata: LoginRequestStatus
    private lateinit var userDataSelectModelServer: LoginUserDataSelectModelServer
    private lateinit var llProgress: View
    private lateinit var nsvMainContainer: NestedScrollView
    private lateinit var cvVerifyPhoneNumber: CardView

    /**
     * Read from LoginSdk at creation and set to true after a successful OTP check; when true, the
     * mobile row is hidden and a class 12 profile can save.
     */
    private var isMobileNumberVerified: Boolean = false
    /**
     * Stored and read under the "userPhoneVerified" preference key, whether or not the number has
     * passed OTP.
     */
    private var mobileNumber: String? = null
    /**
     * Raised by onSharedPreferenceChanged and cleared once an upload is enqueued, so
     * sendDataToServer skips the worker when nothing has changed since the last one.
     */
    private var isSharedPreferenceChanged : Boolean= false

    private var IS_USER_PROFILE_SYNC_COMPLETE: Boolean = false
    /**
     * Host key passed to every network and OTP call on this screen.
     */
    private val apiHost = "host_login_state"
    /**
     * Ids matched against class_exams entries; class12Id decides whether a stream is required.
     */
    private val class12Id = 14
    private val class10Id = 12
    /**
     * Gray tint for the unselected class buttons and the disabled save button; colorGrayText is
     * the matching text color.
     */
    val colorGrayBG = "#ECEFF3"
    val colorGrayText = "#969A9E"

    lateinit var loginAuthUtil: LoginAuthUtil
        private set
    lateinit var libLoginUIUtil: LibLoginUIUtil
        private set
    private lateinit var activity: Activity
    private var libLoginProfileMetadata: LIBLoginProfileMetadata? = null

    /**
     * onCreate only starts loading; views are bound later by the network callback, and the back
     * button is routed to handleCancel so it also sends data and reports a result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_login_result_state_user_details)
        activity = this
        initMetadata()
        libLoginUIUtil = LibLoginUIUtil.getInstance(this)
        libLoginUIUtil.registerReciever()
        loginAuthUtil = LoginAuthUtil(this)
        loginAuthUtil.register()
        // Registered before any selection, so each preference write from this screen raises
        // isSharedPreferenceChanged.
        LoginSharedPrefUtil.registerOnSharedPreferenceChangeListener(this)

        onBackPressedDispatcher.addCallback(this) {
            handleCancel()
        }


        isMobileNumberVerified = LoginSdk.getInstance().isMobileVerify()
    }

    override fun onDestroy() {
        // The SMS receiver and the result launchers are released with the lifecycle; the
        // preference listener registered in onCreate is released here.
        LoginSharedPrefUtil.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }


    /**
     * Restores the saved class, stream and number into the fields, then draws them; it runs after
     * initViews because updateUIData touches the views.
     */
    private fun initData() {
        selectedClass =
            LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_class")
        selectedStream =
            LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_stream")
        mobileNumber = LoginSharedPrefUtil.getString("userPhoneVerified")
        updateUIData()
    }

    /**
     * Chains the two requests. On a non-null status it stores the profile metadata and asks for
     * the selection data; on failure or a null status the page finishes with code 3.
     */
    private fun initMetadata() {
        IS_USER_PROFILE_SYNC_COMPLETE =
            LoginSharedPrefUtil.getBoolean("lib_login_metadata_user_profile_sync_complete")
        val userSelectionCallback =
            object : LoginNetworkCallback<LoginUserDataSelectModelServer> {
                override fun onSuccess(result: LoginUserDataSelectModelServer) {
                    userDataSelectModelServer = result
                    // Orders the class and exam entries by ranking, so later lookups and popups
                    // see them in that order; a list of zero or one entry is left as is.
                    if (userDataSelectModelServer.class_exams.size > 1) {
                        userDataSelectModelServer.class_exams.sortBy { it.ranking }
                    }
                    // Views are bound before initData so the redraw it triggers finds them.
                    initViews()
                    initData()
                }
            }
        val loginMetadataCallback = object : Response.Callback<LoginRequestStatus> {
            override fun onFailure(e: Exception?) {
                finishPage(3, e)
            }

            override fun onSuccess(result: LoginRequestStatus?) {
                result?.let {
                    loginMetadata = it
                    libLoginProfileMetadata = loginMetadata.libLoginProfileMetadata
                    LoginNetworkHelper.getInstance()
                        .fetchUserSelectionData(
                            userSelectionCallback,
                            apiHost
                        )
                } ?: run {
                    finishPage(3, Exception())
                }
            }
        }
        LoginNetworkManager.getLoginRequestStatus(
            activity,
            apiHost, loginMetadataCallback
        )
    }

    /**
     * Close and back both pass through here. Whatever the user has chosen is uploaded if
     * preferences changed, then the caller is told with code 3.
     */
    private fun handleCancel() {
        sendDataToServer()
        finishPage(3, Exception())
    }

    /**
     * Reports the code and exception to LoginSdk before closing, so the SDK listener hears about
     * cancels too.
     */
    private fun finishPage(resultCanceled: Int, exception: Exception?) {
        LoginSdk.getInstance().notifyResultLoginCallback(resultCanceled, exception)
        finish()
    }


    private fun initPrivacyPolicy() {
        val tvPolicy = findViewById<TextView>(R.id.lib_login_tv_login_result_policy)
        var tnc = getString(R.string.lib_accept_term_policy_result_login)
        // Replaces every case-sensitive occurrence of "Save" in the terms text.
        tnc = tnc.replace("Save", "Submit")
        val policy = getString(R.string.lib_login_result_state_privacy_policy)
        LibLoginUtil.setTermPolicyMessageResult(
            tvPolicy,
            this,
            tnc,
            policy,
            R.color.pmt_bg_blue,
            false
        )
    }


    /**
     * Binds the views and makes this activity the click listener for the class buttons, save,
     * mobile and stream pickers, close icon and verify card.
     */
    private fun initViews() {
        setupToolBar()
        initPrivacyPolicy()
        llProgress = findViewById(R.id.progress_layout)
        nsvMainContainer = findViewById(R.id.lib_login_nsv_content)
        llSelectStream = findViewById(R.id.login_ll_select_stream)
        llMobileNumber = findViewById(R.id.login_ll_select_mobile)
        etStream = findViewById(R.id.login_et_select_stream)
        etMobileNo = findViewById(R.id.login_et_second)
        tvClass12 = findViewById(R.id.lib_login_state_tv_class_12)
        tvClass10 = findViewById(R.id.lib_login_state_tv_class_10)
        tvSave = findViewById(R.id.lib_login_tv_profile_save)
        tvClass12.setOnClickListener(this)
        tvClass10.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        findViewById<View>(R.id.login_v_select_second).setOnClickListener(
            this
        )
        findViewById<View>(R.id.login_v_select_stream)
            .setOnClickListener(this)
        findViewById<View>(R.id.lib_login_iv_close).setOnClickListener(
            this
        )
        cvVerifyPhoneNumber = findViewById(R.id.lib_login_cv_profile_verify_number)
        cvVerifyPhoneNumber.setOnClickListener(this)
    }

    /**
     * Each known view id maps to one handler, and any other id is ignored.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        if (viewId == R.id.login_v_select_stream) {
            handleSelectionStream()
            return
        }else if (viewId == R.id.lib_login_state_tv_class_12) {
            handleClassSelect12()
            return

        }else if (viewId == R.id.lib_login_state_tv_class_10) {
            handleClassSelect10()
            return
        }else if (viewId == R.id.lib_login_tv_profile_save) {
            handleSaveButtonClick()
            return
        }else if (viewId == R.id.lib_login_cv_profile_verify_number) {
            handleVerifyPhoneNumber()
            return
        }else if (viewId == R.id.login_v_select_second) {
            handleMobileOptionClick()
            return
        } else if (viewId == R.id.lib_login_iv_close) {
            handleCancel()
            return
        }
    }

    /**
     * Opens the phone number picker. A chosen number is stored and shown, while a failure leaves
     * the state unchanged.
     */
    private fun handleMobileOptionClick() {
        val payUserDetailsInterface = object : ResultCallback<String> {
            override fun onSuccessCallback(data: String) {
                mobileNumber = data
                LoginSharedPrefUtil.setString("userPhoneVerified", data)
                updateUIData()
            }

            override fun onFailureCallback(e: Exception) {}
        }
        loginAuthUtil.openDropInUIPhoneNumber(payUserDetailsInterface)
    }

    /**
     * On a successful OTP the verify card is hidden, the save rule is re-evaluated through
     * updateUIData, and data is sent at once; a failed check changes nothing.
     */
    private fun handleVerifyPhoneNumber() {
        val callback = object : LibLoginVerifyOTPCallback {
            override fun onComplete(isSuccess: Boolean) {
                if (isSuccess) {
                    isMobileNumberVerified = true
                    cvVerifyPhoneNumber.isVisible = false
                    updateUIData()
                    sendDataToServer()
                }
            }
        }
        libLoginUIUtil.handleBottomSheetVerifyOtp(callback, apiHost)
    }

    /**
     * Offers only streams whose parent_id equals the chosen class id; with no class chosen,
     * nothing opens.
     */
    private fun handleSelectionStream() {
        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selected: LoginUserDataSelectModel?) {
                selected?.let {
                    selectedStream = it
                    updateUIData()
                }
            }
        }
        val classId = selectedClass?.id
        if (classId != null) {
            var data = userDataSelectModelServer.class_exams.filter { it.parent_id == classId }
            // When the profile metadata carries a non-empty selection_class_ids string, the list
            // is narrowed to the ids it yields. For example, children 21, 22 and 23 with a yielded
            // list of 22 leave only 22.
            libLoginProfileMetadata?.pre_select_metadata?.selection_class_ids?.let { streamsIds ->
                if (!TextUtils.isEmpty(streamsIds)) {
                    val intList = streamsIds.toIntList()
                    data = data.filter { intList.contains(it.id) }
                }
            }
            openSelectionPopup(data, "lib_login_metadata_data_stream", listener)
        }
    }

    /**
     * Wraps the listener and passes a mutable copy of the list, together with the preference key,
     * to the shared popup.
     */
    private fun openSelectionPopup(data: List<LoginUserDataSelectModel>, pref_key_login_data_stream: String, listener : UserDataSelectListener) {
        val callbackMain = object : UserDataSelectListener {
            override fun onUserDataSelect(selected: LoginUserDataSelectModel?) {
                listener.onUserDataSelect(selected)
            }
        }

        LibPrimeBaseUtil.getInstance().openSelectionPopup(activity, data.toMutableList(),pref_key_login_data_stream, null, callbackMain)
    }
    /**
     * True only when a class is chosen and its id equals class12Id, so it is false with no class.
     */
    private fun isClassSelect12(): Boolean {
        val classData = selectedClass
        return isClassSelect() && classData != null && classData.id == class12Id
    }

    private fun isClassSelect(): Boolean {
        return selectedClass != null
    }

    /**
     * Returns early when class 12 is already selected. Otherwise it looks up class 12 in
     * class_exams (null if absent) and saves it, keeping any stream.
     */
    private fun handleClassSelect12() {
        if (isClassSelect() && isClassSelect12()) {
            return
        }
        selectedClass =
            userDataSelectModelServer.class_exams.firstOrNull { it.id == class12Id }
        saveClassData()
    }

    /**
     * Returns early when a class other than 12 is already chosen. Otherwise it switches to class
     * 10 and clears the stream in memory and in preferences, since class 10 takes no stream.
     */
    private fun handleClassSelect10() {
        if (isClassSelect() && !isClassSelect12()) {
            return
        }
        selectedClass =
            userDataSelectModelServer.class_exams.firstOrNull { it.id == class10Id }
        selectedStream = null
        LoginSharedPrefUtil.setString("lib_login_metadata_data_stream", null)
        saveClassData()
    }

    private fun saveClassData() {
        LoginSharedPrefUtil.setLoginUserDataSelectModel(
            "lib_login_metadata_data_class",
            selectedClass
        )
        updateUIData()
    }

    /**
     * The save button keeps its click listener while grayed, so the same rule is checked here.
     * When it passes, data is sent and the page finishes with code 1.
     */
    private fun handleSaveButtonClick() {
        if (!isSaveButtonEnable()) {
            return
        }
        sendDataToServer()
        finishPage(1, Exception())
    }

    /**
     * Marks the profile sync complete whenever the save rule holds, even when called from cancel;
     * the upload itself is queued only if some preference changed.
     */
    private fun sendDataToServer() {
        if(isSaveButtonEnable()){
            LoginSharedPrefUtil.setBoolean(
                "lib_login_metadata_user_profile_sync_complete",true
            )
        }
        if(isSharedPreferenceChanged!=true){
            return
        }

        // The worker waits for a connected network, so the screen can finish before the upload
        // runs.
        val workRequest =
            OneTimeWorkRequest.Builder(UpdateProfileWorker::class.java).setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).build()
        WorkManager.getInstance(activity).enqueue(workRequest)
        isSharedPreferenceChanged=false
    }

    private fun setupToolBar() {
        supportActionBar?.setTitle(R.string.lib_login_result_state_sign_in_title_tool_bar)
    }


    /**
     * Chosen class 12 highlights the class 12 button, and any other chosen class highlights the
     * class 10 button. With no class, both buttons keep their layout look.
     */
    private fun updateClassUIData() {
        if (selectedClass != null) {
            updateClassTVUI(tvClass12, isClassSelect12())
            updateClassTVUI(tvClass10, !isClassSelect12())
        }
    }

    /**
     * A chosen stream is shown with a green border. Class 12 without a stream shows an empty field
     * with a "Stream" hint and a gray border, and in every other case the row is hidden.
     */
    private fun updateStreamUIData() {
        if (selectedStream != null) {
            llSelectStream.visibility = View.VISIBLE
            etStream.setText(selectedStream!!.title)
            etStream.setBackgroundResource(R.drawable.pmt_bg_dlg_edittext_white_green)
        } else {
            val classData = selectedClass
            if (classData != null && isClassSelect12()) {
                llSelectStream.visibility = View.VISIBLE
                etStream.setText("")
                etStream.hint = "Stream"
                etStream.setBackgroundResource(R.drawable.pmt_bg_dlg_edittext_white_gray)
            } else {
                llSelectStream.visibility = View.GONE
            }
        }
    }

    /**
     * A verified number hides the row. An unverified number is filled in with a green border, and
     * LibLoginUtil decides whether the verify card shows; with no number, nothing is touched.
     */
    private fun updateMobileNumberUIData() {
        if (isMobileNumberVerified) {
                llMobileNumber.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(mobileNumber)) {
                etMobileNo.setText(mobileNumber)
                updateVerifyPhoneButtonVisibility()
                etMobileNo.setBackgroundResource(R.drawable.pmt_bg_dlg_edittext_white_green)
            }
        }
    }

    /**
     * Skipped when there is no number or no profile metadata; otherwise LibLoginUtil sets the
     * verify card's visibility from the class and stream.
     */
    private fun updateVerifyPhoneButtonVisibility() {
        if (!TextUtils.isEmpty(mobileNumber) && libLoginProfileMetadata != null) {
            LibLoginUtil.updateVerifyPhoneButtonVisibility(
                activity,
                libLoginProfileMetadata!!,
                selectedClass,
                selectedStream,
                cvVerifyPhoneNumber
            )
        }
    }

    /**
     * The save button is drawn last because isSaveButtonEnable reads the verify card's visibility,
     * which updateMobileNumberUIData may have just changed.
     */
    private fun updateUIData() {
        updateStreamUIData()
        updateClassUIData()
        updateMobileNumberUIData()
        updateSaveButtonUI()
    }

    /**
     * Only the tint changes, blue when saving is allowed and gray otherwise; the view stays
     * clickable.
     */
    private fun updateSaveButtonUI() {
        val saveButtonEnable = isSaveButtonEnable()
        tvSave.backgroundTintList = ColorStateList.valueOf(if (saveButtonEnable) ContextCompat.getColor(this, R.color.pmt_bg_blue) else Color.parseColor(colorGrayBG))
        tvSave.backgroundTintMode = PorterDuff.Mode.SRC_IN
    }

    /**
     * Rules are checked in order: no class gives false; a non-12 class without a number gives
     * false; class 12 without a stream gives false; class 12 with a stream and a verified number
     * gives true; class 12 with a stream and a visible verify card gives false; anything else
     * gives true. For example, class 10 with any number saves without verification.
     */
    private fun isSaveButtonEnable(): Boolean {
        if (!isClassSelect()) {
            return false
        }
        if (!isClassSelect12() && TextUtils.isEmpty(mobileNumber)) {
            return false
        }
        if (isClassSelect12() && selectedStream == null) {
            return false
        }
        if (isClassSelect12() && selectedStream != null && isMobileNumberVerified) {
            return true
        }
        // An unverified number blocks saving while the verify button is shown
        if (isClassSelect12() && selectedStream != null && cvVerifyPhoneNumber.visibility == View.VISIBLE) {
            return false
        }
        return true
    }

    /**
     * Selected buttons get a green tint and white text, unselected ones gray tint and gray text.
     * SRC_IN keeps the drawable's shape while replacing its color with the tint.
     */
    private fun updateClassTVUI(tv: TextView, isSelectedMode: Boolean) {
        val backgroundColor = if (isSelectedMode) ContextCompat.getColor(
            this,
            R.color.lib_login_profile_status_green
        ) else Color.parseColor(
            colorGrayBG
        )
        val textColor = if (isSelectedMode) Color.WHITE else Color.parseColor(colorGrayText)
        tv.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        tv.backgroundTintMode = PorterDuff.Mode.SRC_IN
        tv.setTextColor(textColor)
    }

    /**
     * Any changed key raises the flag; the key and preferences arguments are not inspected.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        isSharedPreferenceChanged=true
    }
}
