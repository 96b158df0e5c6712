/*
 * Runs a Google sign-in step and reports an integer state through LoginSdk. Startup reads a
 * LoginProperty extra, finishes with state 1 if login is already complete, and otherwise registers
 * LoginAuthUtil and fetches LoginRequestStatus. That status either closes the page with state 3 or
 * shows its views; a null response, a failure and the skip link also give state 3. A sign-in tap
 * opens the Google UI, stores the email and sends the user to the server; success opens the user
 * details page, failure finishes with state 2.
 */
package com.login.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.config.R
import com.google.firebase.auth.FirebaseUser
import com.helper.callback.Response
import com.login.LoginSdk
import com.login.model.LibLoginModelLoginUser
import com.login.model.LoginProperty
import com.login.model.LoginRequestStatus
import com.login.util.LibLoginUtil
import com.login.util.LoginAuthUtil
import com.login.util.LoginClassUtil
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginToast
import com.login.util.LoginUtil
import com.payment.util.ResultCallback

class LibLoginResultStateLogin : AppCompatActivity() {

    /**
     * Set only in handleLoginMetadata, just before initViews reads loginSkip from it.
     */
    private lateinit var loginMetadata: LoginRequestStatus
    /**
     * Created in initFromArgs only when the page is not already finishing; the sign-in button that
     * uses it is wired up later, in initViews.
     */
    private lateinit var loginAuthUtil: LoginAuthUtil

    private lateinit var vProgressContainer: View
    private lateinit var vUIContainer: View
    private lateinit var activity: Activity

    private val apiHost = "host_login_state"

    private var mProperty: LoginProperty? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_login_result_state_sign_in)
        activity = this
        initFromArgs()
    }

    private fun initPrivacyPolicy() {
        val tvPolicy: TextView = findViewById(R.id.lib_login_tv_login_result_policy)
        // Every occurrence of Save in the shared policy text becomes Log in, adapting it to this
        // page.
        val message = getString(R.string.lib_accept_term_policy_result_login)
            .replace("Save", "Log in")

        LibLoginUtil.setTermPolicyMessageResult(
            tvPolicy,
            this,
            message,
            getString(R.string.lib_login_result_state_privacy_policy),
            R.color.pmt_bg_blue,
            false
        )
    }

    /**
     * When opened from splash, only the result is reported, with no details page. finish() does
     * not stop initFromArgs by itself; initFromArgs checks isFinishing and skips the remaining
     * setup.
     */
    private fun verifyLoginStatus(splashScreenOpen: Boolean) {
        val isLoginComplete = LoginSdk.getInstance().isUserLoginComplete

        if (isLoginComplete) {
            if (!splashScreenOpen) {
                openUserDetailsPage()
            }
            // Already logged in: state 1 is reported with a new Exception() as the error argument,
            // then the page closes.
            finishPage(1, Exception())
        }
    }

    private fun finishPage(state: Int, error: java.lang.Exception?) {
        LoginSdk.getInstance().notifyResultLoginCallback(state, error)
        finish()
    }

    private fun initViews() {
        initPrivacyPolicy()

        findViewById<RelativeLayout>(R.id.bSignUpGPlus).setOnClickListener { handleClickEmailLogin() }

        vProgressContainer = findViewById(R.id.lib_login_ll_progress_container)
        vUIContainer = findViewById(R.id.lib_login_ll_ui_container)

        vProgressContainer.visibility = View.GONE
        vUIContainer.visibility = View.VISIBLE

        // The skip link appears only when loginSkip is exactly 1; a tap finishes with state 3.
        if (loginMetadata.loginSkip == 1) {
            findViewById<View>(R.id.tv_skip).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_skip).setOnClickListener {
                finishPage(
                    3,
                    Exception()
                )
            }
        }
    }

    private fun handleLoginMetadata(response: LoginRequestStatus, isOpenFromSplash: Boolean) {
        loginMetadata = response
        if(isOpenFromSplash) {
            // Launched from the splash screen with loginSplash 0, the page closes with state 3
            // without ever showing its views; any other value, or a non-splash launch, shows them.
            if (loginMetadata.loginSplash == 0) {
                finishPage(
                    3,
                    Exception()
                )
                return
            }
        }

        initViews()
    }

    private fun initMetadata(isOpenFromSplashScreen: Boolean) {
        val callBack = object : Response.Callback<LoginRequestStatus> {
            override fun onSuccess(response: LoginRequestStatus?) {
                if (response != null) {
                    handleLoginMetadata(response, isOpenFromSplashScreen)
                } else {
                    finishPage(
                        3,
                        Exception()
                    )
                }
            }

            override fun onFailure(exception: java.lang.Exception?) {
                finishPage(3, exception)
            }
        }

        LoginNetworkManager.getLoginRequestStatus(activity, apiHost, callBack)
    }

    private fun initFromArgs() {
        var isOpenFromSplashScreen = false

        intent?.let { helper ->
            mProperty = if (Build.VERSION.SDK_INT >= 33) {    // Android Tiramisu
                helper.getSerializableExtra("extra_property", LoginProperty::class.java)
            } else {
                helper.getSerializableExtra("extra_property") as? LoginProperty
            }

            isOpenFromSplashScreen = mProperty?.isSplashOpen ?: false
        }

        verifyLoginStatus(isOpenFromSplashScreen)
        if (isFinishing) return

        loginAuthUtil = LoginAuthUtil(this)
        loginAuthUtil.register()

        initMetadata(isOpenFromSplashScreen)
    }

    private fun handleClickEmailLogin() {
        // A non-empty stored userEmail makes the tap do nothing: no progress, no Google UI.
        if (isEmailLoginComplete())
            return

        val responseCallback = object : ResultCallback<String> {

            override fun onFailureCallback(error: Exception) {
                // Sign-in failed: progress is hidden and the buttons shown again so the user can
                // retry.
                vProgressContainer.visibility = View.GONE
                vUIContainer.visibility = View.VISIBLE
            }

            override fun onSuccessCallback(result: String) {

                //save email
                LoginSharedPrefUtil.setString("userEmail", result)

                //save data to local and remote
                LoginSdk.getInstance().firebaseAuth.currentUser?.let {
                    // Runs only when Firebase has a current user; the email just saved is passed
                    // as the preferred address.
                    saveUserToSharedPrefAndServer(it, result)
                }
            }
        }

        // Progress shows during Google sign-in and is hidden again on sign-in or save failure.
        vProgressContainer.visibility = View.VISIBLE
        vUIContainer.visibility = View.GONE
        loginAuthUtil.openDropInUiGoogle(responseCallback)
    }


    private fun saveUserToSharedPrefAndServer(firebaseUser: FirebaseUser, sharedEmail: String?, callBackUser: Response.Callback<LibLoginModelLoginUser>? = null) {
        LoginSdk.getInstance()?.reInitFirebaseUser()

        // The passed email wins unless null or empty; for example "" falls back to
        // firebaseUser.email.
        val userEmail = if (sharedEmail.isNullOrEmpty()) firebaseUser.email else sharedEmail

        LoginSharedPrefUtil.setString("login_provider", "google")

        val callBack = object : Response.Callback<LibLoginModelLoginUser> {
            override fun onSuccess(response: LibLoginModelLoginUser?) {
                if (response != null) {
                    callBackUser?.onSuccess(response)
                }

                // Success does not go through finishPage, so no result is sent to LoginSdk here;
                // the details page gets resultLoginCallback instead.
                openUserDetailsPage()

                //finish activity
                finish()
            }

            override fun onFailure(exception: java.lang.Exception?) {
                // The toast appears only for a non-null exception, but state 2 is reported either
                // way.
                exception?.let { LoginToast.failure(activity, it.message) }
                vProgressContainer.visibility = View.GONE
                finishPage(2, exception)
            }
        }

        LoginUtil.saveData(firebaseUser, userEmail, "google")
        LoginNetworkManager.requestLoginSignup(this, apiHost, callBack)
    }

    private fun isEmailLoginComplete(): Boolean {
        val userEmail = LoginSharedPrefUtil.getString("userEmail")
        // True for any non-empty stored value; null and "" both give false.
        return !TextUtils.isEmpty(userEmail)
    }

    private fun openUserDetailsPage() {
        // Hands LoginSdk's resultLoginCallback to the details page, used both after a server save
        // and, for non-splash launches, when already logged in.
        LoginClassUtil.openLoginResultStateUserDetails(activity, LoginSdk.getInstance().resultLoginCallback)
    }
}
