/*
 * Checks Google Play for an app update once, at construction, and drives either a flexible or an
 * immediate update flow. The constructor flag picks the update type. checkUpdate then queries the
 * update info in the activity's lifecycle scope and either starts the flow or resumes one already
 * in progress; for flexible updates it also registers an install-state listener. When a flexible
 * download finishes, the listener or the check itself prompts the user with a snackbar, or with a
 * bottom sheet as a fallback, and its button completes the install. Each step prefers the globally
 * tracked current activity over the one passed in.
 */
package com.norlevan.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.norlevan.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.helper.application.ActivityLifecycleObserver
import kotlinx.coroutines.launch

class InAppUpdateManagerKTX(private val updateTypeFlexible: Boolean, private var activity: Activity) {

    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * FLEXIBLE downloads in the background while the app stays usable; IMMEDIATE runs the blocking
     * full-screen update flow.
     */
    private val updateType: Int = if (updateTypeFlexible)
        AppUpdateType.FLEXIBLE else AppUpdateType.IMMEDIATE

    companion object {
        private const val IMMEDIATE_APP_UPDATE_REQ_CODE = 124
        private const val TAG = "InAppUpdateManager"
    }

    /**
     * The check runs only if some activity is available, and this class never repeats it.
     */
    init {
        if (getCurrentActivity() != null) {
            checkUpdate()
        }
    }

    /**
     * Registers the install-state listener and ties its removal to the destroy event of the
     * current activity; if that activity is not a LifecycleOwner, the listener stays registered.
     */
    private fun addListener() {
        appUpdateManager.registerListener(listener)
        (getCurrentActivity() as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                appUpdateManager.unregisterListener(listener)
                // The observer removes itself so that it does not linger after the cleanup.
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Reacts only to DOWNLOADED and ignores every other install state.
     */
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Once the update is downloaded, ask the user to complete it.
            popupSnackbarForCompleteUpdate()
        }
    }

    private fun checkUpdate() {
        Log.d(TAG, "checkUpdate")
        val activity = getCurrentActivity()
        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            try {
                val appUpdateInfo = appUpdateManager.requestAppUpdateInfo()
                // A new update starts only when Play reports one and allows the chosen type; a
                // flexible flow also needs the listener to learn when the download ends.
                if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(updateType))
                ) {
                    Log.d(TAG, "UPDATE_AVAILABLE")
                    startUpdateFlow(appUpdateInfo)
                    if (updateTypeFlexible) addListener()
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    Log.d(TAG, "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS")
                    if (updateTypeFlexible) {
                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            popupSnackbarForCompleteUpdate()
                        } else addListener()
                    } else startUpdateFlow(appUpdateInfo)
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    Log.d(TAG, "DOWNLOADED")
                    if (updateTypeFlexible) popupSnackbarForCompleteUpdate()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error checking for updates", e)
            }
        } ?: Log.e(TAG, "Activity is not a LifecycleOwner")
    }

    // Current activity from the global lifecycle observer, falling back to the one passed in
    private fun getCurrentActivity(): Activity? {
        return ActivityLifecycleObserver.getInstance()?.getCurrentActivity() ?: activity
    }

    private fun popupSnackbarForCompleteUpdate() {
        Log.d(TAG, "popupSnackbarForCompleteUpdate")
        try {
            val activity = getCurrentActivity()
            val contentLayout = activity?.findViewById<View>(android.R.id.content)
            // Without a content view the dialog is used instead; with no activity at all, nothing
            // is shown.
            if (activity == null || contentLayout == null) {
                if (activity != null) showDialog(activity, "Update Pending")
                return
            }
            try {
                Log.d(TAG, "show snackbar")
                val snackbar = Snackbar.make(contentLayout, "Update Pending", Snackbar.LENGTH_LONG)
                val snackbarView = snackbar.view as ViewGroup
                snackbar.setAction("Install") {
                    Log.d(TAG, "Update started")
                    // completeUpdate installs the update that has already been downloaded.
                    appUpdateManager.completeUpdate()
                }
                // Child 0 of the snackbar view is cast to SnackbarContentLayout to recolor the
                // message and action text; if the cast or lookup throws, the catch below falls
                // back to the dialog.
                val text = ContextCompat.getColor(activity, R.color.af_whiteColor)
                (snackbarView.getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(text)
                val background = ContextCompat.getColor(activity, R.color.af_colorAccent)
                (snackbarView.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(background)
                snackbar.show()
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    showDialog(activity, "Update Pending")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            val activity = getCurrentActivity()
            activity?.let {
                // Passes the same update type that isUpdateTypeAllowed was checked against.
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    it,
                    AppUpdateOptions.defaultOptions(updateType)
                )
            } ?: Log.e(TAG, "activity == null")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public fallback prompt: a cancelable bottom sheet that shows the title and has a button that
     * completes the update and cancels the sheet. Any failure is only printed.
     */
    fun showDialog(context: Context, title: String) {
        try {
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(true)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_snack_bar)
            // The views are looked up after the layout is set; if an id is absent, its view is
            // simply left untouched.
            dialog.findViewById<TextView>(R.id.tv_dialog_title)?.apply {
                text = title
            }
            dialog.findViewById<View>(R.id.btn_dialog)?.apply {
                setOnClickListener {
                    Log.d(TAG, "Update started")
                    appUpdateManager.completeUpdate()
                    dialog.cancel()
                }
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
