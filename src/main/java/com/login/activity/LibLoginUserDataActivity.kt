/*
 * Hosts either an editable profile form or a read-only profile view in a single fragment
 * container, picked by the "isOpenEditProfile" extra, which defaults to true. onCreate sets up the
 * UI and auth helpers, reuses a restored fragment or builds a new one, and decides when to attach
 * it. For the read-only view while online, it shows a loading layout and attaches the fragment
 * only after a request-status call answers. The close button calls the form's cancel handling or
 * falls back to the back dispatcher.
 */
package com.login.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.config.R
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.fragment.LibLoginProfileViewFragment
import com.login.fragment.LoginUserDataFragment
import com.login.model.LoginRequestStatus
import com.login.util.LibLoginUIUtil
import com.login.util.LoginAuthUtil
import com.login.util.LoginNetworkManager

class LibLoginUserDataActivity : AppCompatActivity() {
    /**
     * Public getter with a private setter: other classes can read it, but only this activity
     * assigns it, and it stays null until onCreate runs.
     */
    var libLoginUIUtil: LibLoginUIUtil? = null
        private set
    var loginAuthUtil: LoginAuthUtil? = null
        private set
    /**
     * Assigned only on the online read-only path, right before fetchMetaDataServer, whose
     * callbacks hide it; any other path never initialises it.
     */
    private lateinit var llLoading: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_user_data)

        libLoginUIUtil = LibLoginUIUtil.getInstance(this)
        libLoginUIUtil?.registerReciever()

        loginAuthUtil = LoginAuthUtil(this)
        loginAuthUtil?.register()

        val isOpenedEditProfile =
            intent.getBooleanExtra("isOpenEditProfile", true)
        // The same fragment instance is both attached and checked by the close button, so it is
        // built once here, or taken from the fragment manager when it was restored. The edit form
        // gets the "status_code_profile_edit_user_data" extra, defaulting to 2.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val fragment = restoredFragment ?: if (isOpenedEditProfile) LoginUserDataFragment.newInstance(
            intent.getIntExtra("status_code_profile_edit_user_data", 2)
        ) else LibLoginProfileViewFragment()

        if (restoredFragment != null) {
            // The fragment manager has already restored the fragment into its container.
        } else if (isOpenedEditProfile) {
            attachFragment(fragment)
        } else {
            if (BaseUtil.isConnected(this)) {
                llLoading = findViewById(R.id.progress_layout)
                llLoading.visibility = View.VISIBLE
                fetchMetaDataServer(fragment)
            } else {
                attachFragment(fragment)
            }
        }

        val ivCloseBtn = findViewById<ImageView>(R.id.lib_login_iv_close)
        ivCloseBtn.setOnClickListener {
            // The type check matters when a restored fragment does not match the extra, for
            // example a restored profile view while the extra is true; in that case the tap falls
            // back to back navigation.
            if (isOpenedEditProfile && fragment is LoginUserDataFragment) fragment.handleCancel() else handleOnBackPress()
        }
    }

    // The profile view is attached once the request status has been fetched, whatever the outcome
    private fun fetchMetaDataServer(fragment: Fragment) {
        LoginNetworkManager.getLoginRequestStatus(
            this, "host_login_otp",
            object : Response.Callback<LoginRequestStatus> {
                override fun onSuccess(result: LoginRequestStatus) {
                    llLoading.visibility = View.GONE
                    attachFragment(fragment)
                }

                override fun onFailure(e: Exception?) {
                    llLoading.visibility = View.GONE
                    attachFragment(fragment)
                }
            }
        )
    }

    private fun attachFragment(fragment: Fragment) {
        try {
            // Skips the transaction when the activity is already closing, for example when the
            // network callback arrives after the user has left.
            if (!isFinishing) {
                val supportFragmentManager = supportFragmentManager
                if (supportFragmentManager != null) {
                    val ft = supportFragmentManager.beginTransaction()
                    ft.add(R.id.fragment_container, fragment)
                    // Lets the commit go through even after the activity state has been saved,
                    // which can happen because the attach may come from a late network callback.
                    ft.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Goes through the dispatcher so that registered back callbacks run before the default
     * handling.
     */
    private fun handleOnBackPress(){
        onBackPressedDispatcher.onBackPressed()
    }
}
