/*
 * Runs a post-login form: it asks the server for result-login metadata, may first register the
 * signed-in Firebase user with the backend, then builds a form from that metadata and posts the
 * entered data, reporting a status to LoginSdk before finishing. Control goes from onCreate to
 * fetchMetadata, optionally through fetchUser and saveUserToSharedPrefAndServer, then to createUI,
 * which must run initViews before processMetadataUI because every view field is lateinit. Clicks
 * are routed through onClick to Google sign-in, phone verification, a shared date picker, save or
 * skip. The metadata field and the preference keys "userEmail" and "userPhoneVerified" carry state
 * between these steps, and a stored email or phone stops its sign-in flow from opening again.
 */
package com.login.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.config.R
import com.config.util.ConfigUtil
import com.config.util.EncryptData
import com.google.firebase.auth.FirebaseUser
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.model.LIBLoginMetadataResultLogin
import com.login.model.LIBLoginMetadataResultLoginUI
import com.login.model.LIBLoginMetadataResultLoginUIInputField
import com.login.model.LibLoginSignUpResponseFastResult
import com.login.util.LibLoginUtil
import com.login.util.LoginAuthUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginToast
import com.login.util.LoginUtil
import com.payment.util.ResultCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

/**
 * Acts as its own click listener for the email, mobile, input, save and skip views, and as a touch
 * listener whose onTouch turns a finger lift into the same click handling.
 */
class LibLoginResultLoginActivity : AppCompatActivity(), View.OnClickListener,
    View.OnTouchListener {

    private lateinit var tvPolicy: TextView
    private lateinit var tvGuide: TextView
    private lateinit var tvTitle: TextView
    /**
     * Root content view, hidden in fetchMetadata before the request and shown again only by
     * initViews, so the form stays invisible until the metadata has been accepted.
     */
    private lateinit var vContainer: View
    private lateinit var etEmail: EditText
    private lateinit var etMobile: EditText
    private lateinit var etInput1: EditText
    private lateinit var etInput2: EditText
    private lateinit var etInput3: EditText

    private lateinit var ivBoardImage: ImageView

    /**
     * Hidden while no email is stored in preferences; shown by handleMobileAndStudentData or by
     * the sign-up callback after a Google sign-in.
     */
    private lateinit var vDataContainer: View

    private lateinit var tvMobile: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvInput1: TextView
    private lateinit var tvInput2: TextView
    private lateinit var tvInput3: TextView

    private lateinit var llInput2: LinearLayout
    private lateinit var llInput3: LinearLayout

    /**
     * Null until fetchMetadata accepts a response with isResultLogin set and non-null ui_data;
     * handleClickSave and processMetadataUI do nothing while it is null.
     */
    private var metadata: LIBLoginMetadataResultLoginUI? = null
    /**
     * Progress overlay shown while the Google sign-in runs; it is bound only in initViews, which
     * is why the sign-up failure path checks isInitialized before touching it.
     */
    private lateinit var vProgressContainer: View

    /**
     * Created in onCreate after fetchMetadata starts; the email and mobile click handlers use it
     * to open their sign-in flows.
     */
    private lateinit var loginAuthUtil: LoginAuthUtil
    private lateinit var activity: Activity
    /**
     * One calendar shared by all three date fields, so each picker opens on the date chosen last
     * in any of them, or on today before the first pick.
     */
    private val myCalendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_login_result_login)
        activity = this
        checkIfUserDataPreSet()
        // checkIfUserDataPreSet may already have called finish() with status 1; this check keeps
        // the metadata request and auth setup from running for a closing activity.
        if (isFinishing) {
            return
        }

        fetchMetadata()
        loginAuthUtil = LoginAuthUtil(this)
        loginAuthUtil.register()
    }

    /**
     * Finishes with status 1 when LibLoginUtil reports the user data as already set; it is re-run
     * after a successful sign-up, so data present on the backend closes the page at that point.
     */
    private fun checkIfUserDataPreSet() {
        if (LibLoginUtil.checkIfUserDataPreSet()) {
            finishPage(1, null)
        }
    }

    private fun createUI() {
        // initViews binds the lateinit views and shows vContainer; processMetadataUI reads those
        // views, so the two calls cannot be swapped.
        initViews()
        processMetadataUI()
    }

    private fun fetchMetadata() {
        val responseCallback = object : Response.Callback<LIBLoginMetadataResultLogin> {
            override fun onSuccess(resultLoginMetadata: LIBLoginMetadataResultLogin?) {
                // Status 3 covers a missing response, a response without isResultLogin, and one
                // without ui_data; in each case no form is shown.
                if (resultLoginMetadata == null || !resultLoginMetadata.isResultLogin || resultLoginMetadata.ui_data == null) {
                    finishPage(3)
                    return
                }

                metadata = resultLoginMetadata.ui_data

                // With no user data stored yet, the Firebase user is first registered with the
                // backend and the form is built only after that succeeds; otherwise the form is
                // built at once.
                if (!LibLoginUtil.checkIfUserDataExist()) {
                    fetchUser()
                } else {
                    createUI()
                }
            }

            override fun onFailure(exception: Exception?) {
                finishPage(2, exception)
            }
        }
        // vContainer is bound here rather than in initViews because it must be hidden before the
        // request returns, and initViews later makes it visible.
        vContainer = findViewById(R.id.lib_login_nsv_content)
        vContainer.visibility = View.GONE
        LoginNetworkHelper.getInstance().getMetadataLoginResult(this, responseCallback)
    }

    private fun fetchUser() {
        // Without a signed-in Firebase user, this method finishes the page with status 2.
        val firebaseUser: FirebaseUser? = LoginSdk.getInstance().firebaseAuth.currentUser

        if (firebaseUser != null) {
            val response = object : Response.Callback<LibLoginSignUpResponseFastResult> {
                override fun onSuccess(result: LibLoginSignUpResponseFastResult?) {
                    createUI()
                }

                override fun onFailure(exception: Exception?) {
                    finishPage(2, exception)
                }

            }
            // The sign-up outcome reaches the callback above, so a null result arrives as
            // onFailure with "API Failed" and closes with status 2, while a non-null result builds
            // the form.
            saveUserToSharedPrefAndServer(
                firebaseUser, LoginSdk.getInstance().getEmailId(),
                response
            )
        } else {
            finishPage(2)
        }
    }

    /**
     * Reports the status and optional exception to LoginSdk before closing; in this class 1
     * follows stored or saved data, 2 a failed request, a null response or no signed-in user, and
     * 3 unusable metadata or the skip button.
     */
    private fun finishPage(status: Int, exception: Exception? = null) {
        LoginSdk.getInstance().notifyResultLoginCallback(status, exception)
        finish()
    }

    /**
     * Opens Google sign-in only while no email is stored, so once an email is in preferences
     * tapping the field does nothing.
     */
    private fun handleClickEmailLogin() {
        if (isEmailLoginComplete()) {
            return
        }

        val resultCallback = object : ResultCallback<String> {
            // The new email is stored before the sign-up call, and that call is made without
            // callBackUser, so its success callback hides the progress view and reveals the data
            // container.
            override fun onSuccessCallback(response: String) {
                etEmail.setText(response)
                LoginSharedPrefUtil.setString("userEmail", response)
                val firebaseUser: FirebaseUser? = LoginSdk.getInstance().firebaseAuth.currentUser
                if (firebaseUser != null) {
                    saveUserToSharedPrefAndServer(firebaseUser, response)
                }
            }

            override fun onFailureCallback(exception: Exception) {
                vProgressContainer.visibility = View.GONE
            }

        }
        // The progress view is hidden by a sign-in failure above, or by the sign-up callbacks in
        // saveUserToSharedPrefAndServer.
        vProgressContainer.visibility = View.VISIBLE
        loginAuthUtil.openDropInUiGoogle(resultCallback)
    }

    /**
     * Opens a date picker seeded from myCalendar and writes the chosen date back into etInput as
     * day-month-year.
     */
    private fun handleClickInputField(etInput: EditText) {
        val date =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                // The picker reports a zero-based month while the MM pattern prints it one-based,
                // so month index 2 on day 5 shows as 05-03 followed by the year.
                val myFormat = "dd-MM-yyyy"
                val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
                etInput.setText(sdf.format(myCalendar.time))
            }
        DatePickerDialog(
            activity, date, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH],
            myCalendar[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /**
     * Opens phone verification only while no verified number is stored; a failure is ignored and
     * the field stays as it was.
     */
    private fun handleClickMobileLogin() {
        if (!TextUtils.isEmpty(LoginSharedPrefUtil.getString("userPhoneVerified"))) {
            return
        }

        val resultCallback = object : ResultCallback<String> {
            override fun onSuccessCallback(response: String) {
                etMobile.setText(response)
                LoginSharedPrefUtil.setString(
                    "userPhoneVerified",
                    response
                )
            }

            override fun onFailureCallback(exception: Exception) {
            }

        }

        loginAuthUtil.openDropInUIPhoneNumber(resultCallback)
    }

    /**
     * Requires only a stored email when metadata asks for one and a filled first extra field;
     * mobile and the second and third fields are not checked.
     */
    private fun handleClickSave() {
        if (metadata == null) {
            return
        }

        val requiredEmail = metadata!!.input_email
        if (requiredEmail != null && !this.isEmailLoginComplete()) {
            BaseUtil.showToastCentre(this.activity, "Please add " + requiredEmail.title)
            return
        }

        val requiredFields = metadata!!.input_fields

        if (requiredFields != null) {
            // An empty field list ends the save here with no message, so nothing is posted.
            if (requiredFields.isEmpty())
                return

            if (TextUtils.isEmpty(etInput1.text)) {
                BaseUtil.showToastCentre(this.activity, "Please add " + requiredFields[0].title)
                return
            }
        }

        proceedToSave(metadata!!)
    }

    /**
     * Until an email is stored, the data container stays hidden so only the email row can be used.
     */
    private fun handleEmailLogin() {
        vDataContainer.visibility = View.GONE
    }

    /**
     * Fills email and mobile from preferences; the mobile text is replaced only when a verified
     * number exists.
     */
    private fun handleMobileAndStudentData() {
        etEmail.setText(LoginSharedPrefUtil.getString("userEmail"))

        if (!TextUtils.isEmpty(LoginSharedPrefUtil.getString("userPhoneVerified"))) {
            etMobile.setText(LoginSharedPrefUtil.getString("userPhoneVerified"))
        }
        vDataContainer.visibility = View.VISIBLE
    }

    /**
     * When etInput is given, sets title and hint, then for ordinary fields picks the input type by
     * data_type: 1 is text, 2 is numeric, and 3 makes the field click-only so onClick opens the
     * date picker. Any other data_type keeps the input type from the layout. Predefined fields
     * return before backgroundView is touched, and a null etInput goes straight to showing
     * backgroundView.
     */
    private fun handleUserInputFieldUI(
        tvInput: TextView,
        etInput: EditText?,
        dataResult: LIBLoginMetadataResultLoginUIInputField,
        isPreDefValue: Boolean = false,
        backgroundView: LinearLayout? = null
    ) {
        if (etInput != null) {
            tvInput.text = dataResult.title
            etInput.hint = dataResult.hint

            if (!isPreDefValue) {
                when (dataResult.data_type) {
                    1 -> {
                        etInput.inputType = InputType.TYPE_CLASS_TEXT
                    }

                    2 -> {
                        etInput.inputType = InputType.TYPE_CLASS_NUMBER
                    }

                    3 -> {
                        etInput.inputType = InputType.TYPE_NULL
                        etInput.isClickable = true
                        etInput.isFocusable = false
                        etInput.inputType = InputType.TYPE_NULL
                        etInput.setOnClickListener(this)
                    }
                }
            } else {
                // pre-defined values keep their input type and the layout is left as it is
                return
            }
        }

        // Only the second and third rows pass a backgroundView, so those rows become visible only
        // when metadata supplies a second or third field.
        if (backgroundView != null) {
            backgroundView.visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        tvPolicy = findViewById(R.id.lib_login_tv_login_result_policy)
        tvGuide = findViewById(R.id.lib_login_tv_login_result_title_guideline)
        tvTitle = findViewById(R.id.lib_login_tv_login_result_title)
        ivBoardImage = findViewById(R.id.lib_login_iv_board_image)

        etEmail = findViewById(R.id.lib_login_et_email)
        etMobile = findViewById(R.id.lib_login_et_mobile)
        etInput1 = findViewById(R.id.lib_login_et_input_1)
        etInput2 = findViewById(R.id.lib_login_et_input_2)
        etInput3 = findViewById(R.id.lib_login_et_input_3)
        tvMobile = findViewById(R.id.lib_login_tv_mobile)
        tvEmail = findViewById(R.id.lib_login_tv_email)
        tvInput1 = findViewById(R.id.lib_login_tv_input_1)
        tvInput2 = findViewById(R.id.lib_login_tv_input_2)
        tvInput3 = findViewById(R.id.lib_login_tv_input_3)
        llInput2 = findViewById(R.id.lib_login_ll_input_2)
        llInput3 = findViewById(R.id.lib_login_ll_input_3)
        vDataContainer = findViewById(R.id.lib_login_ll_data_container)
        vProgressContainer = findViewById(R.id.lib_login_ll_progress_container)

        // Shows the content hidden in fetchMetadata; vContainer was bound there, so fetchMetadata
        // must have run before this.
        vContainer.visibility = View.VISIBLE

        etEmail.setOnClickListener(this)
        etMobile.setOnClickListener(this)
        findViewById<TextView>(R.id.lib_login_tv_profile_save)
            .setOnClickListener(this)

        findViewById<ImageView>(R.id.lib_login_skip).setOnClickListener(this)
    }

    private fun isEmailLoginComplete(): Boolean {
        return !TextUtils.isEmpty(LoginSharedPrefUtil.getString("userEmail"))
    }

    /**
     * Builds a JSON object keyed by each metadata entry's server_key: the stored email, the stored
     * verified phone, then the input texts by position. For example, with input_email and two
     * input_fields the object has three entries, the email from preferences plus the texts of
     * etInput1 and etInput2; a fourth or later field is never read. The JSON text goes through
     * EncryptData.encodeNoWrap and is sent with the user UUID.
     */
    private fun proceedToSave(ui: LIBLoginMetadataResultLoginUI) {
        val data = JSONObject()
        val requiredEmail = ui.input_email

        if (requiredEmail != null) {
            data.put(
                requiredEmail.server_key,
                LoginSharedPrefUtil.getString("userEmail")
            )
        }

        val requiredMobile = ui.input_mobile

        if (requiredMobile != null) {
            data.put(
                requiredMobile.server_key,
                LoginSharedPrefUtil.getString("userPhoneVerified")
            )
        }

        val dataFields = ui.input_fields

        if (dataFields != null) {
            if (dataFields.isEmpty()) {
                return
            }

            for ((i, value) in dataFields.withIndex()) {
                when (i) {
                    0 -> data.put(value.server_key, etInput1.text)
                    1 -> data.put(value.server_key, etInput2.text)
                    2 -> data.put(value.server_key, etInput3.text)
                    else -> {}
                }
            }
        }

        // A non-null response is stored in preferences and closes with status 1; the error path
        // shows the message, then closes with status 2.
        val apiCallback = object : LoginNetworkCallback<LibLoginSignUpResponseFastResult> {
            override fun onSuccess(response: LibLoginSignUpResponseFastResult) {
                if (response != null) {
                    LoginSharedPrefUtil.saveRawModelLoginUserFastResult(response)
                    LoginToast.success(activity, "Success")
                    finishPage(1)
                } else {
                    finishPage(2, Exception("API Failed"))
                }
            }

            override fun onError(error: Exception) {
                super.onError(error)
                BaseUtil.showToastCentre(activity, error.message)
                finishPage(2, error)
            }
        }

        LoginNetworkHelper.getInstance().addUserData(
            LibLoginUtil.getUserUuid(activity),
            EncryptData.encodeNoWrap(data.toString()), apiCallback
        )
    }

    private fun processMetadataUI() {
        if (metadata == null) {
            return
        }

        LibLoginUtil.setTermPolicyMessageResult(
            this.tvPolicy,
            this,
            metadata!!.policy_url
        )

        if (!TextUtils.isEmpty(metadata!!.image)) {
            LoginSdk.getInstance().picasso
                .load(metadata!!.image)
                .into(ivBoardImage)
        }

        if (!TextUtils.isEmpty(metadata!!.guideline)) {
            tvGuide.text = Html.fromHtml(
                metadata!!.guideline,
                Html.FROM_HTML_MODE_LEGACY
            )
        }

        if (!TextUtils.isEmpty(metadata!!.title)) {
            tvTitle.text = metadata!!.title
        }

        // Chooses between the email-only state and the full form from whether an email is stored,
        // before any field labels are filled.
        if (isEmailLoginComplete()) {
            handleMobileAndStudentData()
        } else {
            handleEmailLogin()
        }

        val phone = metadata!!.input_mobile

        // Email and mobile are passed as predefined, so only their title and hint come from
        // metadata and their input type stays as laid out.
        if (phone != null) {
            handleUserInputFieldUI(
                tvMobile, etMobile,
                phone, true, null
            )
        }

        val email = metadata!!.input_email

        if (email != null) {
            handleUserInputFieldUI(
                tvEmail, etEmail,
                email, true, null
            )
        }

        val requiredFields = metadata!!.input_fields

        if (requiredFields == null || requiredFields.isEmpty())
            return

        // Position in input_fields decides the row: index 0 fills the first row, 1 and 2 also
        // reveal their row containers, and further entries are ignored.
        for ((i, value) in requiredFields.withIndex()) {
            when (i) {
                0 -> handleUserInputFieldUI(tvInput1, etInput1, value)
                1 -> handleUserInputFieldUI(tvInput2, etInput2, value, false, llInput2)
                2 -> handleUserInputFieldUI(tvInput3, etInput3, value, false, llInput3)
                else -> {}
            }
        }

    }

    /**
     * Registers a Firebase user with the backend through LoginNetworkManager.loginSignUpResult and
     * stores the results in preferences. The provider is always "google", and userUid holds the
     * Firebase uid first, then is overwritten by the server's appUser.uid on success. callBackUser
     * is optional: fetchUser passes one to build the form, handleClickEmailLogin does not.
     */
    private fun saveUserToSharedPrefAndServer(
        user: FirebaseUser,
        email: String?,
        callBackUser: Response.Callback<LibLoginSignUpResponseFastResult>? = null,
    ) {

        if (LoginSdk.getInstance() != null) {
            LoginSdk.getInstance().reInitFirebaseUser()
            LoginSharedPrefUtil.setString("userUid", user.uid)
        }
        // A null or empty email argument falls back to the Firebase account email; a missing phone
        // number becomes "".
        val userEmail = if (TextUtils.isEmpty(email)) user.email else email
        val userName = user.displayName

        val userPhotoUrl = user?.photoUrl?.toString() ?: ""
        val userId = user!!.uid
        val userPhone =
            if (user.phoneNumber == null) "" else user.phoneNumber.toString()
        val prefProvider = "google"
        LoginSharedPrefUtil.setString(
            "login_provider",
            prefProvider
        )
        val callback = object : Response.Callback<LibLoginSignUpResponseFastResult> {
            override fun onSuccess(result: LibLoginSignUpResponseFastResult?) {
                // On a non-null result the stored user is replaced, checkIfUserDataPreSet may
                // finish the page with status 1, and callBackUser still receives the result.
                if (result != null) {
                    LoginSharedPrefUtil.setString(
                        "userUid", result.appUser.uid
                    )
                    LoginSharedPrefUtil.saveRawModelLoginUserFastResult(result)

                    checkIfUserDataPreSet()

                    if (callBackUser != null) {
                        callBackUser.onSuccess(result)
                    }
                } else if (callBackUser != null) {
                    callBackUser.onFailure(Exception("API Failed"))
                    return
                }

                // Without callBackUser, a null result still hides the progress view and shows
                // the fields.
                vProgressContainer.visibility = View.GONE
                vDataContainer.visibility = View.VISIBLE
            }

            // Any sign-up failure shows its message, hides the progress view if initViews has run,
            // and closes with status 2.
            override fun onFailure(exception: Exception?) {
                if (exception != null) {
                    LoginToast.failure(activity, exception.message)
                }

                if (::vProgressContainer.isInitialized) {
                    vProgressContainer.visibility = View.GONE
                }
                finishPage(2, exception)
            }

        }

        // LoginUtil.saveData receives the same email and provider before the network call is
        // started.
        LoginUtil.saveData(user, userEmail, prefProvider)

        LoginNetworkManager.loginSignUpResult(
            prefProvider,
            ConfigUtil.getDeviceId(this),
            userEmail,
            userName,
            userPhone,
            userId,
            userPhotoUrl,
            "1",
            "1",
            null,
            callback
        )
    }

    /**
     * Dispatches by view id; the skip button closes with status 3 without saving anything.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        val id = view.id

        when (id) {
            R.id.lib_login_et_email -> {
                handleClickEmailLogin()
            }

            R.id.lib_login_et_mobile -> {
                handleClickMobileLogin()
            }

            R.id.lib_login_et_input_1 -> {
                handleClickInputField(etInput1)
            }

            R.id.lib_login_et_input_2 -> {
                handleClickInputField(etInput2)
            }

            R.id.lib_login_et_input_3 -> {
                handleClickInputField(etInput3)
            }

            R.id.lib_login_et_input_3 -> {
                handleClickInputField(etInput3)
            }

            R.id.lib_login_tv_profile_save -> {
                handleClickSave()
            }

            R.id.lib_login_skip -> {
                finishPage(3)
            }

        }
    }

    /**
     * A finger lift is handled as a click and consumed; every other touch action is left to the
     * view.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            if (view != null) {
                onClick(view)
            }
            return true
        }
        return false
    }
}
