/*
 * Lets a signed-in user delete their account after confirming in a dialog. The "login_host" extra
 * sets the API host, and the host sets the endpoint name; both are passed to
 * LoginNetworkHelper.deleteUser. When the server reports the deletion, it clears the login
 * preferences, deletes the current Firebase user, re-initialises the SDK's Firebase user and
 * notifies ConfigManager. On success or on a negative answer the screen finishes with a toast. On
 * an error it restores the delete button so the user can retry.
 */
package com.login.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.config.R
import com.config.config.ConfigManager
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.model.LIBLoginUserDelete
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginSharedPrefUtil

/**
 * Tells R8/ProGuard shrinking to keep this class and not rename or remove it.
 */
@Keep
class LibLoginUserDeleteActivity : AppCompatActivity() {
    /**
     * These are only defaults; onCreate always replaces both from the intent.
     */
    private var apiHost: String = "login_host"
    private var apiName: String = "delete-user"
    private lateinit var progressBar: ProgressBar
    private lateinit var btnShowPopup: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_login_user_delete)
        val apiHostValue = intent.getStringExtra("login_host")
        // Example: with no extra, apiHost becomes "login_host" and apiName "delete-user"; with the
        // extra "host_login_state", apiName becomes "delete-user-v2".
        apiHost = if (apiHostValue != null) {
            apiHostValue
        } else {
            "login_host"
        }
        apiName =
            if (apiHost == "host_login_state") "delete-user-v2" else "delete-user"
        initUI()
        // The theme may provide no action bar, and in that case neither the up arrow nor the title
        // is set.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = this.getString(R.string.title_user_delete)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow simply finishes this activity rather than navigating to a parent.
            android.R.id.home -> {                 // Handle the back button
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initUI() {
        btnShowPopup = findViewById(R.id.btnShowPopup)

        btnShowPopup.setOnClickListener {
            showAlertEmailVerify()
        }
    }

    internal class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Holds the activity so the positive button can call its private deleteUser, which a nested
     * class may access in Kotlin.
     */
    internal class DeleteConfirmListener(private val activity: LibLoginUserDeleteActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            activity.deleteUser()
        }
    }

    private fun deleteUser() {
        // The progress bar is assigned here, before the request starts, so that onError can hide
        // it later.
        progressBar = findViewById(R.id.lib_login_pb)
        // Hiding the button means no second delete can be started while this one is pending.
        btnShowPopup.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        val loginNetworkHelper = LoginNetworkHelper.getInstance()
        loginNetworkHelper.deleteUser(this, apiHost, apiName, object :
            LoginNetworkCallback<LIBLoginUserDelete> {
            override fun onSuccess(userDelete: LIBLoginUserDelete) {
                // A response that arrives but reports no deletion still ends the screen, with an
                // error toast, unlike onError.
                if (userDelete.isUserDeleted()) {
                    BaseUtil.showToastCentre(this@LibLoginUserDeleteActivity,
                        "User Account is Deleted")
                    LoginSharedPrefUtil.deleteAllLoginSharedPreferences()
                    // Also removes the account from Firebase when a user is signed in
                    val firebaseAuth = LoginSdk.getInstance().firebaseAuth
                    if (firebaseAuth != null) {
                        val firebaseUser = firebaseAuth.currentUser
                        if (firebaseUser != null) {
                            // The result of the Firebase deletion is not observed here; the steps
                            // that follow run right away.
                            firebaseUser.delete()
                        }
                    }
                    LoginSdk.getInstance().reInitFirebaseUser()
                    ConfigManager.getInstance().userDeleted()
                } else {
                    BaseUtil.showToastCentre(this@LibLoginUserDeleteActivity,
                        "Unable to delete user account. Please try later")
                }
                finish()
            }

            // On error the activity stays open, the progress bar is hidden and the button is shown
            // again.
            override fun onError(error: Exception) {
                super.onError(error)
                progressBar.visibility = View.GONE
                btnShowPopup.visibility = View.VISIBLE
                BaseUtil.showToastCentre(this@LibLoginUserDeleteActivity,
                    "Unable to delete user account. Please try later")
            }
        })
    }

    private fun showAlertEmailVerify() {
        val builder =
            AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(this.getString(R.string.title_user_delete))
            .setMessage("Are you sure you want to delete your account?")
            .setPositiveButton("Delete", DeleteConfirmListener(this))
            .setNegativeButton("Cancel", DismissClickListener())
        val alertDialog = builder.create()
        alertDialog.show()
    }
}
