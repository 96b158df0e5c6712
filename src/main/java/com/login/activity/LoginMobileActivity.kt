/*
 * Runs a multi-step sign-in screen whose current step is held in mLoginState: mobile number entry,
 * OTP entry, name entry, email and state details, exam preference selection, and a result form
 * with name, roll number and roll code. onUiUpdate switches the shared views, the title and the
 * action button label for each step. onClicked reads the same state to validate the visible fields
 * and hand the input to a LoginOTPVerification instance. The activity implements that helper's
 * listener interfaces, whose callbacks show progress, errors, resend timers, autofilled values and
 * exam lists, or finish the screen. Every exit path reports its outcome through onUpdateListener
 * to the LoginSdk singleton, and activity-result launchers feed the account chooser, phone hint
 * and SMS results back into the fields or the helper.
 */
package com.login.activity

import android.accounts.AccountManager
import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.helper.callback.NetworkListener
import com.helper.callback.Response
import com.helper.util.BaseAnimationUtil
import com.helper.util.BaseUtil
import com.helper.util.DayNightPreference
import com.helper.util.Logger
import com.helper.util.StyleUtil
import com.login.LoginSdk
import com.login.model.LoginProperty
import com.login.model.LoginRequestStatus
import com.login.model.UserPreferenceAdapter
import com.login.model.UserPreferenceModel
import com.login.util.FieldValidation
import com.login.util.LoginAnimation
import com.login.util.LoginOTPVerification
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginToast
import com.otpview.OTPListener
import com.otpview.OTPTextView
import com.util.ParentAppCompatActivity
import progressbutton.ProgressButton
import progressbuttonview.ProgressButtonView
import java.io.Serializable
import java.util.Collections

/**
 * Acts as the click listener for the progress action button (onClicked), for the skip, resend and
 * email views (onClick) and for exam adapter items (onItemClicked), besides implementing the
 * LoginOTPVerification listener interfaces.
 */
class LoginMobileActivity : ParentAppCompatActivity(), ProgressButton.ClickListener, View.OnClickListener, LoginOTPVerification.MobileAuthListener, Response.OnClickListener<UserPreferenceModel>, LoginOTPVerification.LoginOTPListener {
    /**
     * Current step: 0 while the login request status is fetched, then 1, 2, 3, 5, 6, 7 or 8 as set
     * by onUiUpdate. onClicked, onClick, back handling, failure handling and onResendButtonEnable
     * all branch on it.
     */
    private var mLoginState = 0
    private lateinit var llMain: View
    private lateinit var llMobile: View
    private lateinit var layoutMobile: View
    private lateinit var layoutDetail: View
    private lateinit var layoutExam: View
    private lateinit var layoutExamList: View
    private lateinit var etMobile: EditText
    private lateinit var etName: EditText
    private lateinit var etName2: EditText
    private lateinit var etEmail: EditText

    private lateinit var spState: Spinner
    private lateinit var tvTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var tvSubTitleExam: TextView

    private lateinit var tvExamTitle: TextView
    private lateinit var cbAccept: CheckBox
    private lateinit var btnSkip: TextView

    private lateinit var btnResend: View
    private lateinit var pbProgressResend: View
    private lateinit var tvCountDown: TextView
    private lateinit var otpView: OTPTextView
    private lateinit var llResultSelection: View
    private lateinit var llResultSelection2: View

    private lateinit var llResultRollNo: View
    private lateinit var etRollNo: EditText
    private lateinit var llResultRollCode: View
    private lateinit var etRollCode: EditText
    private lateinit var ivGraphic: ImageView
    private lateinit var rvExams: RecyclerView
    private lateinit var rvSubExams: RecyclerView
    private lateinit var llNoData: View

    private lateinit var mProperty: LoginProperty
    private lateinit var mobileAuth: LoginOTPVerification
    private lateinit var btnAction: ProgressButton

    /**
     * Backing list shared by reference with the exam adapters built in steps 6 and 8.
     * onExamSelectionListUpdate replaces its contents in place and isValidSelection scans it, so
     * it is never reassigned.
     */
    private val mExamsList: MutableList<UserPreferenceModel> = mutableListOf()

    /**
     * Pixel height of layoutExamList cached after the first expand animation; 0 means not measured
     * yet, and getHeight then falls back to a fixed default.
     */
    var mHeight: Int = 0
    /**
     * Adapter for rvExams, rebuilt on entering step 6 or 8. It stays null until one of those steps
     * runs, so onExamSelectionListUpdate skips the notify call before then.
     */
    private var adapter: UserPreferenceAdapter? = null
    /**
     * Original backgrounds captured in updateViews, so the focus handlers can restore them after
     * showing the active-box drawable.
     */
    private var mobileFieldBackground: Drawable? = null
    private var nameFieldBackground: Drawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is applied before super.onCreate and before the layout is
        // inflated.
        StyleUtil.setStatusBarColor(this, DayNightPreference.isDayMode(), R.color.themeBackgroundCardColor)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_activity_login_mobile)

        getArguments()
        // Activity is already finishing when the property is invalid
        if (!this::mProperty.isInitialized) return
        // The helper must exist before initViews and updateViews, because the OTP listener, the
        // text watcher and onUiUpdate all call into mobileAuth.
        mobileAuth = LoginOTPVerification(this, mProperty)
        initViews() // Intializing layout
        updateViews() // set views
    }

    /**
     * Locks a prefilled field so it can no longer be clicked, focused or edited, and greys its
     * text with the hint colour. It is used for a stored name in step 8 and for a known email in
     * the detail step.
     */
    private fun disableEdittext(text: EditText) {
        text.isClickable = false
        text.isEnabled = false
        text.isFocusable = false
        text.setTextColor(ContextCompat.getColor(this, R.color.themeHintColor))
    }

    /**
     * Reads the LoginProperty from the "extra_property" extra. A missing extra, or one of another
     * type, leaves mProperty unassigned, and onCreate checks for that afterwards.
     */
    private fun getArguments() {
        if (intent != null && intent.getSerializableExtra("extra_property") is LoginProperty) {
            mProperty = intent.getSerializableExtra("extra_property") as LoginProperty
        }
        // Invalid Login Property. send invalid call back
        if (!this::mProperty.isInitialized) {
            Logger.logIntegration("LoginMobileActivity", "Error, This is not supported. Please update")
            BaseUtil.showToast(this, "Invalid Property!")
            finish()
            // Reports isSuccess as false, with the text as the message, after finish has been
            // requested.
            onUpdateListener(false, "Invalid Property!")
        }
    }

    /**
     * Binds every lateinit view field. This must run before updateViews or any state change
     * touches those views.
     */
    private fun initViews() {
        // For No data handling
        llNoData = findViewById(R.id.ll_no_data)
        llMain = findViewById(R.id.layout_main)
        layoutMobile = findViewById(R.id.layout_mobile)
        layoutDetail = findViewById(R.id.layout_detail)
        layoutExam = findViewById(R.id.layout_exam)
        layoutExamList = findViewById(R.id.layout_exam_list)
        tvTitle = findViewById(R.id.tv_title)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSubTitleExam = findViewById(R.id.tv_sub_title_exam)

        ivGraphic = findViewById(R.id.iv_graphic)
        llMobile = findViewById(R.id.ll_mobile)

        etMobile = findViewById(R.id.et_mobile)
        etName = findViewById(R.id.et_name)
        etName2 = findViewById(R.id.et_name2)
        etEmail = findViewById(R.id.et_email)
        spState = findViewById(R.id.sp_state)
        cbAccept = findViewById(R.id.cb_accept)
        btnSkip = findViewById(R.id.btn_skip)

        btnResend = findViewById(R.id.btn_resend)
        pbProgressResend = findViewById(R.id.pb_progress_resend)
        tvCountDown = findViewById(R.id.tv_count_down)
        otpView = findViewById(R.id.otp_view)

        tvExamTitle = findViewById(R.id.tv_exam_title)
        rvExams = findViewById(R.id.rv_exams)
        rvSubExams = findViewById(R.id.rv_exams_child)

        llResultSelection = findViewById(R.id.ll_result_selection)
        llResultSelection2 = findViewById(R.id.ll_result_selection2)

        llResultRollNo = findViewById(R.id.ll_result_roll_no)
        etRollNo = findViewById(R.id.et_roll_no)

        llResultRollCode = findViewById(R.id.ll_result_roll_code)
        etRollCode = findViewById(R.id.et_roll_code)

        // The sub-exam list gets a flexbox layout manager configured with a flex direction and
        // justification; rvExams receives the same configuration in step 6.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexDirection(0)
        layoutManager.setJustifyContent(2)
        rvSubExams.layoutManager = layoutManager

        // Entering the last OTP digit only hides the keyboard; verification still waits for the
        // action button.
        otpView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {
                // fired while user interaction with OTP View, you can fire during entering the OTP if you need
            }

            override fun onOTPComplete(otp: String?) {
                // fired when user has entered the OTP fully.
                mobileAuth.hideKeyboard(otpView)
            }
        })

        etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Hides the keyboard as soon as exactly ten characters are present. Format checks
                // happen later in onClicked through FieldValidation.isMobileNumber.
                if (s?.length == 10) {
                    mobileAuth.hideKeyboard(etMobile)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btnSkip.setOnClickListener(this)
        btnResend.setOnClickListener(this)
        // The email field takes no focus and shows no cursor, so a tap reaches onClick, which
        // opens the Google account chooser instead of allowing typing.
        etEmail.isClickable = true
        etEmail.isCursorVisible = false
        etEmail.isFocusable = false
        etEmail.setOnClickListener(this)

        // The action button is built over the window's root view, so this must run after
        // setContentView. It starts with the get-the-code label and routes taps to onClicked.
        val rootView = window.decorView.rootView
        val progressButton = ProgressButtonView(rootView)
        progressButton.setText(getString(R.string.get_the_code))
        progressButton.clickListener = this
        btnAction = progressButton
    }

    /**
     * Applies the property-driven start: terms text, skip visibility and the first step from
     * mProperty.loginType. It then captures the field backgrounds before the focus handlers that
     * restore them are attached.
     */
    private fun updateViews() {
        mobileAuth.setTermPolicyMessage(cbAccept)
        updateSkipVisibility(mProperty.isSkipEnable)
        onUiUpdate(mProperty.loginType)
        // Focus changes switch the fields between the active and their original background.
        mobileFieldBackground = llMobile.background
        nameFieldBackground = etName.background
        etMobile.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            highlightMobileField(view, hasFocus)
        }
        etName.onFocusChangeListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            highlightNameField(view, hasFocus)
        }
    }

    /**
     * Shows the children of a tapped exam in rvSubExams under a title naming the parent. With
     * children, a new adapter is built with no click listener, and the panel expands if it is
     * gone; without children, a visible panel collapses. Example: tapping an item with three
     * children while the panel is gone shows three entries and expands to mHeight, or to the
     * default before the first measurement.
     */
    private fun addingSubExams(item: UserPreferenceModel) {
        if (item.childList != null && item.childList.size > 0) {
            val list = item.childList
            tvExamTitle.text = getString(R.string.login_select_your_preference, item.title)
            val adapter = UserPreferenceAdapter(mLoginState, list as MutableList<UserPreferenceModel>, null)
            rvSubExams.adapter = adapter
            if (layoutExamList.visibility == View.GONE) {
                getHeight(object : Response.Status<Int> {
                    override fun onFailure(exception: Exception) {}

                    override fun onSuccess(t: Int) {
                        expandExamList(t)
                    }
                })
            }
        } else {
            if (layoutExamList.visibility == View.VISIBLE) {
                getHeight(object : Response.Status<Int> {
                    override fun onFailure(exception: Exception) {}

                    override fun onSuccess(t: Int) {
                        collapseExamList(t)
                    }
                })
            }
        }
    }

    /**
     * onCreate returns before creating mobileAuth when the property is invalid, so both lifecycle
     * forwards check initialization first.
     */
    override fun onStart() {
        super.onStart()
        if (::mobileAuth.isInitialized) {
            mobileAuth.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        if (::mobileAuth.isInitialized) {
            mobileAuth.onStop()
        }
    }

    /**
     * Switches the screen to a step and records it in mLoginState before any view changes. Each
     * branch sets the visibility of the shared views, the title and the button label, and some
     * also start work on mobileAuth. Values without a branch, such as 4, only update mLoginState.
     */
    override fun onUiUpdate(state: Int) {
        mLoginState = state
        when (state) {
            // Initial step: the content stays hidden while the login request status is requested.
            // onMobileAuthFailure has a dedicated branch for failures in this step.
            0 -> {
                llMain.visibility = View.INVISIBLE
                mobileAuth.getLoginRequestStatus()
            }
            // Mobile entry step. The skip button follows isEnableSkip, which comes from the
            // LoginRequestStatus, rather than from mProperty.
            1 -> {
                llMain.visibility = View.VISIBLE
                llMobile.visibility = View.VISIBLE
                etName.visibility = View.GONE
                otpView.visibility = View.GONE

                updateSkipVisibility(isEnableSkip)
                btnResend.visibility = View.GONE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.VISIBLE

                tvTitle.text = getString(R.string.let_s_verify_your_number)
                tvSubTitle.text = getString(R.string.please_enter_your_mobile)
                btnAction.setText(getString(R.string.get_the_code))
                ivGraphic.setImageResource(R.drawable.ic_login_lets_verify_your_number)
                if (!isDebugMode()) {
                    startPickerMobileOld()
                }
            }
            // OTP step. The OTP field is cleared so a previous code is not shown again, and the
            // subtitle quotes the number still in etMobile. mobileAuth's resetAndStartTimer and
            // startSmsUserConsent are then called.
            2 -> {
                llMain.visibility = View.VISIBLE
                llMobile.visibility = View.GONE
                etName.visibility = View.GONE
                otpView.visibility = View.VISIBLE
                otpView.setOTP("")

                btnSkip.visibility = View.GONE
                btnResend.visibility = View.VISIBLE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.GONE

                tvTitle.text = getString(R.string.enter_verification_code)
                tvSubTitle.text = getString(R.string.please_enter_verification_code, etMobile.text.toString())
                btnAction.setText(getString(R.string.verify_the_code))
                ivGraphic.setImageResource(R.drawable.ic_login_enter_verification_code)
                mobileAuth.resetAndStartTimer()
                mobileAuth.startSmsUserConsent()
            }
            // Name step, prefilled from the stored user profile. The button label for this state
            // comes from mobileAuth.
            3 -> {
                llMain.visibility = View.VISIBLE
                llMobile.visibility = View.GONE
                etName.visibility = View.VISIBLE
                etName.setText(LoginSharedPrefUtil.getUserProfile().userName)
                otpView.visibility = View.GONE

                btnSkip.visibility = View.GONE
                btnResend.visibility = View.GONE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.GONE

                tvTitle.text = getString(R.string.enter_your_name)
                tvSubTitle.text = getString(R.string.please_enter_full_name)
                btnAction.setText(mobileAuth.getActionButtonText(mLoginState))
                ivGraphic.setImageResource(R.drawable.ic_login_please_enter_your_name)
            }
            // Detail step for email and state, with the full-screen progress hidden first. When
            // isOpenUpdateDetailPage is set, updateUserDetails may move on at once to step 6, or
            // finish, if stored details already exist.
            5 -> {
                onProgressUpdate(false)
                llMain.visibility = View.VISIBLE
                layoutDetail.visibility = View.VISIBLE
                layoutMobile.visibility = View.GONE
                btnResend.visibility = View.GONE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.GONE
                updateSkipVisibility(mProperty.isSkipEnable)
                tvTitle.text = getString(R.string.enter_your_detail)
                btnAction.setText(mobileAuth.getActionButtonText(mLoginState))
                if (mProperty.isOpenUpdateDetailPage) {
                    updateUserDetails()
                }
            }
            // Exam preference step. The full-screen progress is shown, and a fresh flexbox manager
            // and a fresh adapter over mExamsList, with this activity as item listener, replace
            // any earlier ones before mobileAuth.getExamsList is called.
            6 -> {
                onProgressUpdate(true)
                layoutExam.visibility = View.VISIBLE
                llMain.visibility = View.VISIBLE
                layoutDetail.visibility = View.GONE
                layoutMobile.visibility = View.GONE
                btnResend.visibility = View.GONE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.GONE

                tvSubTitleExam.visibility = View.VISIBLE
                llResultSelection.visibility = View.GONE
                llResultSelection2.visibility = View.GONE
                updateSkipVisibility(mProperty.isSkipEnable)

                tvTitle.text = getString(R.string.login_welcome, LoginSharedPrefUtil.getUserProfile().userName)

                btnAction.setText(mobileAuth.getActionButtonText(mLoginState))

                val layoutManager = FlexboxLayoutManager(this)
                layoutManager.setFlexDirection(0)
                layoutManager.setJustifyContent(2)
                rvExams.layoutManager = layoutManager

                val adapter1 = UserPreferenceAdapter(state, mExamsList as MutableList<UserPreferenceModel>, this)
                adapter = adapter1
                rvExams.adapter = adapter1
                mobileAuth.getExamsList()
            }
            // Completed step: closes the screen and reports success.
            7 -> {
                onMobileAuthCompleted(true)
            }
            // Result step. The name is prefilled from the profile and locked only when non-empty.
            // Roll number and roll code rows appear only when the property enables them, skip is
            // always hidden, and exams use a two-column grid filled after
            // mobileAuth.getResultExamPreferenceList.
            8 -> {
                onProgressUpdate(false)
                layoutExam.visibility = View.VISIBLE
                llMain.visibility = View.VISIBLE
                layoutDetail.visibility = View.GONE
                layoutMobile.visibility = View.GONE

                btnResend.visibility = View.GONE
                pbProgressResend.visibility = View.GONE
                tvCountDown.visibility = View.GONE
                cbAccept.visibility = View.GONE

                tvSubTitleExam.visibility = View.GONE
                llResultSelection.visibility = View.VISIBLE

                llResultSelection2.visibility = View.VISIBLE

                etName2.setText(LoginSharedPrefUtil.getUserProfile().userName)

                if (!TextUtils.isEmpty(etName2.text.toString())) {
                    disableEdittext(etName2)
                }
                if (mProperty.isEnableRollNumber) {
                    llResultRollNo.visibility = View.VISIBLE
                }
                if (mProperty.isEnableRollCode) {
                    llResultRollCode.visibility = View.VISIBLE
                }
                updateSkipVisibility(false)

                tvTitle.text = getString(R.string.one_last_step)

                btnAction.setText(mobileAuth.getActionButtonText(mLoginState))

                rvExams.layoutManager = GridLayoutManager(this, 2)
                val adapter1 = UserPreferenceAdapter(state, mExamsList as MutableList<UserPreferenceModel>, this)
                adapter = adapter1
                rvExams.adapter = adapter1
                mobileAuth.getResultExamPreferenceList()
            }
        }
    }

    /**
     * Reports the outcome to the LoginSdk singleton. The message is always wrapped in an
     * Exception, even on success, and any exception from the SDK call is logged rather than
     * rethrown.
     */
    override fun onUpdateListener(isSuccess: Boolean, message: String?) {
        try {
            if (LoginSdk.getInstance() != null) {
                LoginSdk.getInstance().updateOnLoginCallbackArrayList(isSuccess, Exception(message))
            }
        } catch (e: Exception) {
            Log.e(BaseLoginActivity::class.java.name, e.toString())
        }
    }

    // Opens the account chooser limited to Google accounts
    private fun startPickerEmail() {
        // Only Google account types are offered, and the other extras carry null, false or 0. The
        // chosen account name comes back through resultLauncherHintEmail.
        val accountTypes = ArrayList(Collections.singletonList("com.google"))
        val chooserIntent = Intent()
        chooserIntent.action = "com.google.android.gms.common.account.CHOOSE_ACCOUNT"
        chooserIntent.setPackage("com.google.android.gms")
        chooserIntent.putExtra("allowableAccounts", null as Serializable?)
        chooserIntent.putExtra("allowableAccountTypes", accountTypes.toTypedArray())
        chooserIntent.putExtra("addAccountOptions", null as Bundle?)
        chooserIntent.putExtra("selectedAccount", null as Parcelable?)
        chooserIntent.putExtra("selectedAccountIsNotClickable", false)
        chooserIntent.putExtra("alwaysPromptForAccount", false)
        chooserIntent.putExtra("descriptionTextOverride", null as String?)
        chooserIntent.putExtra("setGmsCoreAccount", false)
        chooserIntent.putExtra("realClientPackage", null as String?)
        chooserIntent.putExtra("overrideTheme", 0)
        chooserIntent.putExtra("overrideCustomTheme", 0)
        chooserIntent.putExtra("hostedDomainFilter", null as String?)
        val firstPartyOptions = Bundle()
        if (!firstPartyOptions.isEmpty) {
            chooserIntent.putExtra("first_party_options_bundle", firstPartyOptions)
        }
        resultLauncherHintEmail.launch(chooserIntent)
    }

    /**
     * Registered in a property initializer, so registration happens during construction, which the
     * Activity Result API needs before the activity starts. A returned account name replaces the
     * etEmail text; cancelled results are ignored.
     */
    private val resultLauncherHintEmail = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            try {
                val result = it.data
                if (result != null) {
                    val email = result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    etEmail.setText(email)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val CREDENTIAL_PICKER_REQUEST = 1019

    /**
     * Extracts the number from the phone hint result, passes it through
     * mobileAuth.getValidMobileNumber and writes it to etMobile through onAutofillMobile. Any
     * exception while extracting is printed, and the field is left unchanged.
     */
    private val resultLauncherHintMobile = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == RESULT_OK) {
            try {
                val phoneNumber = Identity.getSignInClient(this).getPhoneNumberFromIntent(it.data)
                onAutofillMobile(mobileAuth.getValidMobileNumber(phoneNumber))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Results that arrive through the onActivityResult path are forwarded to mobileAuth only when
     * it has been created.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::mobileAuth.isInitialized) {
            mobileAuth.onActivityResult(requestCode, resultCode, data)
        }
    }

    // pass callback to hit api
    override fun onClicked(view: View) {

        // Handles the action button for the current step. Each branch validates its fields and
        // shows an error toast on failure, or otherwise hands the input to mobileAuth. Step 0 has
        // no branch, so a tap does nothing there.
        val mobile: String = etMobile.text.toString()
        when (mLoginState) {
            1 -> {
                mobileAuth.hideKeyboard(etMobile)
                // The terms checkbox is checked only after the number passes validation, so an
                // invalid number never produces the terms error.
                if (FieldValidation.isMobileNumber(this, etMobile, true)) {
                    if (!cbAccept.isChecked) {
                        showErrorMessage(getString(R.string.login_please_accept_the_terms_and_privacy_policy))
                        return
                    }
                    mobileAuth.sendVerificationCode(mobile)
                }
            }
            2 -> {
                mobileAuth.hideKeyboard(otpView)

                // An empty OTP gets a toast and a field error. A shorter code, for example 3
                // digits, only marks the field. Four or more digits go to verifyOtpCode together
                // with the number still in etMobile.
                if (TextUtils.isEmpty(otpView.otp)) {
                    showErrorMessage(getString(R.string.login_please_enter_otp))
                    otpView.showError()
                } else if (otpView.otp != null && otpView.otp.length < 4) {
                    otpView.showError()
                } else {
                    mobileAuth.verifyOtpCode(mobile, otpView.otp)
                }
            }

            3 -> {
                mobileAuth.hideKeyboard(etName)
                if (!FieldValidation.isEmpty(this, etName, "Invalid Name")) {
                    mobileAuth.updateFullName(etName.text.toString())
                }
            }
            8 -> {
                mobileAuth.hideKeyboard(etName2)
                if (FieldValidation.isName(this, etName2, true)) {
                    if (!isValidSelection()) {
                        showErrorMessage(getString(R.string.login_please_select_class))
                        return
                    }
                    // The roll code is required only when a roll number is typed. If the roll
                    // number is filled and FieldValidation.isEmpty reports the roll code field,
                    // submission stops; an empty roll number skips this check.
                    if (!TextUtils.isEmpty(etRollNo.text) && FieldValidation.isEmpty(this, etRollCode, "Invalid Roll Code")) {
                        return // Do nothing
                    }
                    mobileAuth.updateFullNameWithExamSelection(etName2.text.toString(), etRollNo.text.toString(), etRollCode.text.toString(), mExamsList)
                }
            }
            5 -> {
                if (!FieldValidation.isEmpty(this, etEmail, "Invalid Email")) {
                    // The spinner position is used as the state id, so position 0 counts as no
                    // selection. Example: the first entry gives 0 and shows the toast, while the
                    // third gives 2 and proceeds.
                    if (getSelectedStateId() <= 0) {
                        showErrorMessage("Please select state.")
                        return
                    }
                    mobileAuth.hideKeyboard(etName)
                    mobileAuth.updateDetail(etEmail.text.toString(), getSelectedStateId())
                }
            }
            6 -> {
                mobileAuth.hideKeyboard(etName)
                // At least one exam in mExamsList must be selected before the selection is saved.
                if (isValidSelection()) {
                    mobileAuth.saveUserExamSelection(mExamsList)
                } else {
                    showErrorMessage(getString(R.string.login_please_select_exam))
                }
            }
            7 -> {
                onMobileAuthCompleted(true)
            }
        }
    }

    // Back pressed override
    override fun OnBackPressedCustom() {

        // On otp enter screen, back should move to mobile page
        if (mLoginState == 2) {
            onUiUpdate(1)
            return
        }

        // On initial, detail or logged in state, close with success
        if (mLoginState == 7 || mLoginState == 0 || mLoginState == 5) {
            onUpdateListener(true, "success")
            super.OnBackPressedCustom()
            return
        }

        // The name and result steps block leaving while the SDK has no user name. Otherwise they
        // close without reporting an outcome from here.
        if (mLoginState == 3 || mLoginState == 8) {
            // when name is empty, ask to fill the fields
            if (TextUtils.isEmpty(LoginSdk.getInstance().userName)) {
                BaseUtil.showToast(this, "Please update all fields.")
                return
            }
            super.OnBackPressedCustom()
            return
        }

        // Move back to home screen
        onUpdateListener(false, "User Action : Back pressed")
        // The remaining steps, such as mobile entry and exam preference, report failure before
        // closing.
        super.OnBackPressedCustom()

    }

    /**
     * Enables skip only when loginSkip equals 1, for example a value of 0 or 2 hides it. It also
     * hands smsResendTime to mobileAuth as the resend wait.
     */
    override fun onLoginRequestPropertyUpdate(loginRequestStatus: LoginRequestStatus) {
        /** Update Properties **/
        isEnableSkip = loginRequestStatus.loginSkip == 1
        mobileAuth.setTimeLeftInSec(loginRequestStatus.smsResendTime)
        updateSkipVisibility(isEnableSkip)
    }

    // Handles resend, skip and email field clicks
    override fun onClick(view: View) {
        val mobile: String = etMobile.text.toString()
        // Resend hides its button while the request runs. Failure shows the button again with a
        // toast, and success shows a toast and restarts the timer.
        if (view.id == R.id.btn_resend) {
            btnResend.visibility = View.GONE
            mobileAuth.resendVerificationCode(mobile, object : Response.Callback<String> {
                override fun onSuccess(t: String) {
                    LoginToast.success(this@LoginMobileActivity, t)
                    mobileAuth.resetAndStartTimer()
                }

                override fun onFailure(exception: Exception) {
                    btnResend.visibility = View.VISIBLE
                    LoginToast.failure(this@LoginMobileActivity, exception.message)
                }

                override fun onProgressUpdate(flag: Boolean) {
                    pbProgressResend.visibility = if (flag) View.VISIBLE else View.GONE
                }
            })
        } else if (view.id == R.id.btn_skip) {
            // On mobile entry, skip closes and reports failure. On the detail step it goes to exam
            // preference when mobileAuth.userExam is empty, and completes otherwise. On exam
            // preference it completes, and other steps ignore skip.
            if (mLoginState == 1) {
                finish()
                onUpdateListener(false, "User Action : Skipped")
            } else if (mLoginState == 5) {
                if (TextUtils.isEmpty(mobileAuth.userExam)) {
                    onUiUpdate(6)
                } else {
                    onMobileAuthCompleted(true)
                }
            } else if (mLoginState == 6) {
                onMobileAuthCompleted(true)
            }
        } else if (view.id == R.id.et_email) {
            startPickerEmail()
        }

    }

    /*********** Mobile Auth **********/

    override fun onAutofillCode(code: String) {
        otpView.setOTP(code)
    }

    override fun onAutofillMobile(number: String?) {
        etMobile.setText(number)
    }

    override fun onValidate(): Boolean {
        return true
    }

    override fun onProgressUpdate(flag: Boolean) {
        // When Progress, Hide/show full layout
        if (flag) {
            BaseUtil.showNoDataProgress(llNoData)
        } else {
            BaseUtil.showNoData(llNoData, View.GONE)
        }
    }

    /**
     * Both progress callbacks pass the requested type straight to the action button.
     */
    override fun onStartProgressButton(progressButtonType: ProgressButton.Type?) {
        btnAction.startProgress(progressButtonType)
    }

    override fun onRevertProgressButton(progressButtonType: ProgressButton.Type?) {
        btnAction.revertProgress(progressButtonType)
    }

    /**
     * Fills the detail form: the spinner goes to the given state index, and the email is set and
     * locked when non-empty. The account chooser opens when no email is known. Example: state 4
     * with an empty email selects position 4 and opens the chooser.
     */
    override fun onUpdateUserDetails(state: Int, emailId: String?) {
        spState.setSelection(state)
        etEmail.setText(emailId)
        if (!TextUtils.isEmpty(etEmail.text.toString())) {
            disableEdittext(etEmail)
        }
        if (TextUtils.isEmpty(emailId)) {
            startPickerEmail()
        }
    }

    override fun onRetry(retry: NetworkListener.Retry?) {
        BaseUtil.showNoDataRetry(llNoData, retry)
    }

    /**
     * Closes the screen before reporting success; the flag argument is not consulted.
     */
    override fun onMobileAuthCompleted(isCompleted: Boolean?) {
        finish()
        onUpdateListener(true, "success")
    }

    /**
     * Failures are shown as a toast, except in the initial step when the screen was opened from
     * the splash. In that case it closes and reports success instead.
     */
    override fun onMobileAuthFailure(msg: String?) {
        // For First time on login screen
        when (mLoginState) {
            0 -> {
                // For splash case, we will not show error on message
                if (mProperty.isSplashOpen) {
                    finish()
                    onUpdateListener(true, "success")
                    return
                }
                showErrorMessage(msg)
            }
            2 -> {
                // When OTP Page, and failed to send otp
                if (!msg.equals("No Internet Connection")) {
                    otpView.setOTP("")
                    otpView.showError()
                }
                showErrorMessage(msg)
            }
            else -> {
                showErrorMessage(msg)
            }
        }
    }

    /**
     * Swaps between the resend button and the countdown text, but only while on the OTP step;
     * calls during other steps are ignored.
     */
    override fun onResendButtonEnable(flag: Boolean) {
        if (mLoginState == 2) {
            if (flag) {
                btnResend.visibility = View.VISIBLE
                tvCountDown.visibility = View.GONE
            } else {
                btnResend.visibility = View.GONE
                tvCountDown.visibility = View.VISIBLE
            }
        }
    }

    override fun onResendButtonText(text: String?) {
        tvCountDown.text = text
    }

    /*********** Login OTP Verification **********/

    private fun showErrorMessage(msg: String?) {
        LoginToast.failure(this, msg)
    }

    /**
     * Skip flag from the login request status. It starts as false and is only ever assigned
     * non-null values, so the !! in updateSkipVisibility holds for it.
     */
    private var isEnableSkip: Boolean? = false

    /**
     * Results from the intent launched by onLoginOTPListener are passed to mobileAuth with request
     * code 2, and only when the result is OK.
     */
    private val resultLauncherSMS = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            try {
                if (::mobileAuth.isInitialized) {
                    mobileAuth.onActivityResult(2, it.resultCode, it.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Launches the supplied intent through resultLauncherSMS; the given request and result codes
     * are ignored.
     */
    override fun onLoginOTPListener(requestCode: Int, resultCode: Int, data: Intent) {
        resultLauncherSMS.launch(data)
    }

    /*********** Login OTP Verification **********/

    private fun highlightMobileField(view: View, b: Boolean) {
        if (b) {
            llMobile.setBackgroundResource(R.drawable.lib_bg_otp_box_active)
        } else {
            llMobile.background = mobileFieldBackground
        }
    }

    private fun highlightNameField(view: View, b: Boolean) {
        if (b) {
            etName.setBackgroundResource(R.drawable.lib_bg_otp_box_active)
        } else {
            etName.background = nameFieldBackground
        }
    }

    /**
     * Throws if given null, because !! is applied. The callers pass isEnableSkip,
     * mProperty.isSkipEnable or false.
     */
    private fun updateSkipVisibility(skipEnable: Boolean?) {
        btnSkip.visibility = if (skipEnable!!) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the contents of mExamsList in place, so adapters holding the same list see the
     * change after notifyDataSetChanged. A non-empty list also refreshes the button's enabled
     * look, while a null or empty list leaves mExamsList empty and shows the no-data layout.
     */
    override fun onExamSelectionListUpdate(list: MutableList<UserPreferenceModel>?) {
        mExamsList.clear()
        if (list != null && list.size > 0) {
            mExamsList.addAll(list)
            setEnableButton(isValidSelection())
        }

        // If list is empty, just show no data layout
        if (list == null || list.size <= 0) {
            BaseUtil.showNoData(llNoData, View.VISIBLE)
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * True when any exam in mExamsList is selected; an empty list gives false.
     */
    private fun isValidSelection(): Boolean {
        if (mExamsList.size > 0) {
            for (item in mExamsList) {
                if (item.isSelected) return true
            }
        }
        return false
    }

    /**
     * Only dims the action button background, with alpha 255 for enabled and 100 for dimmed. Taps
     * still reach onClicked, which validates again. Returns early if the button is not built yet.
     */
    private fun setEnableButton(flag: Boolean) {
        if (!this::btnAction.isInitialized) return
        btnAction.getView().background.alpha = if (flag) 255 else 100
    }

    private fun getSelectedStateId(): Int {
        return spState.selectedItemPosition
    }

    private fun isDebugMode(): Boolean {
        return false
    }

    /**
     * Measures layoutExamList once; later calls keep the first measurement.
     */
    private fun updateHeight() {
        if (mHeight > 0) return
        mHeight = BaseAnimationUtil.getViewHeight(layoutExamList)
    }

    /**
     * Answers synchronously through onSuccess and never calls onFailure. It passes the cached
     * mHeight when positive, and the fixed default otherwise.
     */
    private fun getHeight(param: Response.Status<Int>) {
        if (mHeight > 0) {
            param.onSuccess(mHeight)
            return
        }
        // Default height when the list has not been measured yet
        param.onSuccess(322)
    }

    /**
     * A height of 0 shows the list without animation. Any other height expands it over 500 ms from
     * 0 to that height and then measures the list, so later expands use the measured height.
     */
    private fun expandExamList(height: Int?) {
        if (height == 0) {
            layoutExamList.visibility = View.VISIBLE
            return
        }
        LoginAnimation.viewExpandAnimation(layoutExamList, View.VISIBLE, 500, 0, height!!) { animator -> onExpandAnimationEnd(animator) }
    }

    private fun onExpandAnimationEnd(animator: Animator) {
        updateHeight()
    }

    /**
     * Collapses over 500 ms from the given height to 0, ending with the list gone.
     */
    private fun collapseExamList(height: Int?) {
        LoginAnimation.viewCollapseAnimation(layoutExamList, View.GONE, 500, height!!, 0, null)
    }

    fun startPickerMobileOld() {
    }

    /**
     * Requests a phone number hint intent from the Identity sign-in client and launches it through
     * resultLauncherHintMobile. A failed request is only logged, and an IllegalStateException
     * raised here is printed.
     */
    fun startPickerMobile() {
        try {
            val hintRequest = GetPhoneNumberHintIntentRequest.builder().build()
            Identity.getSignInClient(this).getPhoneNumberHintIntent(hintRequest)
                .addOnSuccessListener { pendingIntent ->
                    resultLauncherHintMobile.launch(IntentSenderRequest.Builder(pendingIntent.intentSender).build())
                }
                .addOnFailureListener { e -> Logger.e(e.message) }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * When a positive stored state index and a stored email both exist, the detail form is
     * skipped: the screen goes to exam preference if mobileAuth.userExam is empty and completes
     * otherwise. Otherwise the form is filled with what is stored; for example, state 0 with an
     * email keeps the form open with that email locked.
     */
    fun updateUserDetails() {
        val userState = LoginSharedPrefUtil.getInt("userState")
        val userEmail = LoginSharedPrefUtil.getUserProfile().emailId
        if (userState > 0 && !TextUtils.isEmpty(userEmail)) {
            // The data is already there
            if (TextUtils.isEmpty(mobileAuth.userExam)) {
                onUiUpdate(6)
            } else {
                onMobileAuthCompleted(true)
            }
        } else {
            onUpdateUserDetails(userState, userEmail)
        }
    }

    /**
     * On an adapter item tap, refreshes the button's enabled look from the current selection, then
     * shows or hides the tapped item's sub-exams.
     */
    override fun onItemClicked(view: View, item: UserPreferenceModel) {
        setEnableButton(isValidSelection())
        addingSubExams(item)
    }


}
