/*
 * Decides, from login state, prime status, the stored class selection and the cached profile
 * metadata, whether prime features, download limits, MCQ solutions and prime screens apply, and
 * runs the dialogs that gather missing answers. Most checks read the class stored under
 * "lib_login_metadata_data_class" and compare its id with feature_prime.classIds from the cached
 * profile metadata. manageClassSelectionPopup fetches class data, filters it and opens
 * openSelectionPopup, whose list stores a class and then an optional stream before the profile is
 * sent through updateUserProfileServer. The notification prompt and the class 12 question record
 * answers in shared preferences or ConfigManager flags that stop repeat prompts.
 */
package com.login.prime

import notifier.NoDataNotifier
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.config.config.ConfigManager
import com.config.util.BaseExtension.Companion.toIntList
import com.config.util.ConfigUtil
import com.helper.callback.Response
import com.login.LoginSdk
import com.login.adapter.LoginUserDataSelectAdapter
import com.login.model.LIBLoginFeatureMetadata
import com.login.model.LibLoginMetadataSelectionPopup
import com.login.model.LibLoginModelLoginUser
import com.login.model.LoginUserDataSelectModel
import com.login.model.LoginUserDataSelectModelServer
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginUtil
import com.payment.util.UserDataSelectListener

/**
 * Holds no fields of its own; all state lives in shared preferences, ConfigManager and LoginSdk,
 * so the single instance only groups the helpers.
 */
class LibPrimeBaseUtil {

    companion object {
        /**
         * Volatile makes an instance published inside the synchronized block visible to other
         * threads that read it without taking the lock.
         */
        @Volatile
        private var instance: LibPrimeBaseUtil? = null

        @JvmStatic
        fun getInstance(): LibPrimeBaseUtil {
            // Double-checked locking: the unlocked read is the fast path, and the second null
            // check inside the lock stops two threads that both saw null from each creating an
            // instance.
            return instance
                ?: synchronized(this) {
                    instance ?: LibPrimeBaseUtil().also { instance = it }
                }
        }
    }

    /**
     * Returns true only when the device is online, the class popup has not been flagged as shown,
     * login is complete and no class is stored yet.
     */
    private fun isClassSelectionPopupValid(context: Context): Boolean {
        if (!ConfigUtil.isConnected(context)) {
            return false
        }
        if (ConfigManager.getInstance().isClassConfirmationPopup) {
            return false
        }
        if (!LoginSdk.getInstance().isUserLoginComplete) {
            return false
        }
        val userDataSelectModel =
            LoginSharedPrefUtil.getLoginUserDataSelectModel(context, "lib_login_metadata_data_class")

        // A stored class means no popup is needed, but the profile is still synced to the server
        // quietly, without a progress bar, as a side effect of this check.
        if (userDataSelectModel != null) {
            updateUserProfileServer(context, null)
        }
        return userDataSelectModel == null
    }

    /**
     * Asks a yes/no class 12 question with a dialog that cannot be cancelled, so the user must
     * press one of the two buttons.
     */
    private fun showClass12ConfirmationPopup(context: Context) {
        // The flag is set before the dialog opens so that handleClass12ConfirmationPopup, which
        // checks it, will not open a second copy while it stays true.
        ConfigManager.getInstance().isClass12ConfirmationPopup = (true)
        val builder = AlertDialog.Builder(context, R.style.DialogTheme)
        builder.setTitle("Confirmation")
        builder.setMessage("Are you in class 12?")
        // Yes stores a fixed class record through updateUserClass12; No only closes the dialog and
        // stores nothing.
        builder.setPositiveButton(
            "Yes",
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                this@LibPrimeBaseUtil.updateUserClass12()
                dialog.dismiss()
            })
        builder.setNegativeButton(
            "No",
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            })
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Opens the class 12 question only once login is complete, no class is stored and the key
     * names class 12; for example "xii" or "12" match because the comparison ignores case, while
     * "12th" does not.
     */
    fun handleClass12ConfirmationPopup(context: Context, key: String) {
        if (!ConfigManager.getInstance().isClass12ConfirmationPopup && LoginSdk.getInstance().isUserLoginComplete) {
            val userDataSelectModel =
                LoginSharedPrefUtil.getLoginUserDataSelectModel(context, "lib_login_metadata_data_class")
            if (userDataSelectModel == null && (key.equals("12", ignoreCase = true) || key.equals("XII", ignoreCase = true))) {
                showClass12ConfirmationPopup(context)
            }
        }
    }

    /**
     * Calls onContinue(true) at once if the user accepted the prompt before; otherwise shows the
     * dialog and passes on its answer.
     */
    fun handleNotificationDialog(activity: Activity, onContinue: (Boolean) -> Unit) {
        Log.e(
            "handleNotificationDialog",
            "value : " + LoginSharedPrefUtil.getBoolean("lib_showNotificationDialog")
        )
        if (LoginSharedPrefUtil.getBoolean("lib_showNotificationDialog")) {
            onContinue.invoke(true)
            return
        }

        showNotificationDialog(activity) { value ->
            Log.e("handleNotificationDialog", "Click value : $value")
            // Only acceptance is saved, so after a "maybe later" or close the dialog appears again
            // on the next call.
            if (value) {
                // positive click
                LoginSharedPrefUtil.setBoolean(
                    "lib_showNotificationDialog",
                    true
                )
                Log.e(
                    "handleNotificationDialog",
                    "value : " + LoginSharedPrefUtil.getBoolean(
                        "lib_showNotificationDialog"
                    )
                )
            }

            onContinue.invoke(value)

        }
    }

    /**
     * Returns false when the feature status is 0; otherwise compares the stored download count for
     * the chosen type with its limit, so with count_mcq 5 a stored MCQ count of 5 gives true and 4
     * gives false.
     */
    fun isFeatureContinue(
        type_download: LIBLoginFeatureMetadata.TypeDownload, mcqKey: String,
        pdfKey: String, featureData: LIBLoginFeatureMetadata
    ): Boolean {
        if(featureData.status == 0){
            return false
        }
        return when (type_download) {
            LIBLoginFeatureMetadata.TypeDownload.MCQ -> {
                val mcqCount = LoginSharedPrefUtil.getFeatureDownloadCount(mcqKey)
                mcqCount >= featureData.count_mcq
            }

            LIBLoginFeatureMetadata.TypeDownload.PDF -> {
                val pdfCount = LoginSharedPrefUtil.getFeatureDownloadCount(pdfKey)
                pdfCount >= featureData.count_pdf
            }
        }
    }

    /**
     * The isFeatureEnable flag picks the tier: true reads feature_prime and the "_prime" download
     * counters, false reads feature_login and the "_login" counters, so each tier keeps its own
     * counts. Missing profile metadata or a missing feature block gives false.
     */
    fun isFeatureEnable(
        activity: Activity,
        download: LIBLoginFeatureMetadata.TypeDownload? = null,
        isFeatureEnable: Boolean
    ): Boolean {
        val libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
        if (libLoginProfileMetadata != null) {
            val isPrime = isFeatureEnable
            if (isPrime) {
                val featureData = libLoginProfileMetadata.feature_prime
                if (featureData != null) {
                    // The prime tier needs a stored class; without one the answer is false.
                    val classData = LoginSharedPrefUtil.getLoginUserDataSelectModel(
                        activity,
                        "lib_login_metadata_data_class"
                    )
                        ?: return false

                    // A null classIds list places no class limit on prime; a present list must
                    // contain the stored class id, so classIds [10, 11] with class 12 returns
                    // false.
                    val classIds = featureData.classIds
                    if (classIds != null && !classIds.contains(classData.id)) {
                        return false
                    }

                    // Without a download type the check ends at feature and class eligibility;
                    // with one, the download counter decides.
                    if (download != null) {
                        return isFeatureContinue(
                            download, "lib_login_metadata_mcq_download_prime",
                            "lib_login_metadata_pdf_download_prime", featureData
                        )
                    }

                    return true
                }
            } else {
                val featureData = libLoginProfileMetadata.feature_login
                if (featureData != null) {
                    if (download != null) {
                        return isFeatureContinue(
                            download, "lib_login_metadata_mcq_download_login",
                            "lib_login_metadata_pdf_download_login", featureData
                        )
                    }
                    return true
                }
            }
        }
        return false
    }


    /**
     * Returns false before login is complete and true for prime users. For other users, false
     * means the stored class is listed in feature_prime.classIds; a missing class, metadata,
     * feature block or id list all give true. For example, classIds [10, 11] with class 11 gives
     * false.
     */
    fun isMCQSolutionValid(activity: Activity): Boolean {
        if (!LoginSdk.getInstance().isUserLoginComplete) {
            return false
        }

        val isPrime = LoginSdk.getInstance().isUserPrime(activity)
        if (isPrime) {
            return true
        }

        val classData = LoginSharedPrefUtil.getLoginUserDataSelectModel(
            activity,
            "lib_login_metadata_data_class"
        )
            ?: return true

        val libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
        if (libLoginProfileMetadata != null) {
            val featureData = libLoginProfileMetadata.feature_prime
            if (featureData != null) {
                val classIds = featureData.classIds
                return if (classIds != null) {
                    !classIds.contains(classData.id)
                } else {
                    true
                }
            }
        }
        return true
    }

    /**
     * A prime user whose mobile is verified gets false, and a logged-in non-prime user gets true;
     * a prime user without mobile verification needs a stored class and a passing prime-tier
     * isFeatureEnable check.
     */
    fun isPrimeUIValid(
        activity: Activity,
        download: LIBLoginFeatureMetadata.TypeDownload? = null
    ): Boolean {
        if (!LoginSdk.getInstance().isUserLoginComplete) {
            return false
        }

        if (LoginSdk.getInstance().isUserPrime(activity) && LoginSdk.getInstance().isMobileVerify) {
            return false
        }

        if (!LoginSdk.getInstance().isUserPrime(activity)) {
            return true
        }

        val classData = LoginSharedPrefUtil.getLoginUserDataSelectModel(
            activity,
            "lib_login_metadata_data_class"
        )
            ?: return false

        return getInstance().isFeatureEnable(activity, download, true)
    }

    /**
     * Unlike isFeatureEnable, a null classIds list here gives false: the user must be prime and
     * the stored class must be listed explicitly.
     */
    fun isPrimeUser(activity: Activity): Boolean {
        if (!LoginSdk.getInstance().isUserLoginComplete) {
            return false
        }

        val isPrime = LoginSdk.getInstance().isUserPrime(activity)
        if (!isPrime) {
            return false
        }

        val classData = LoginSharedPrefUtil.getLoginUserDataSelectModel(
            activity,
            "lib_login_metadata_data_class"
        )
            ?: return false

        val libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
        if (libLoginProfileMetadata != null) {
            val featureData = libLoginProfileMetadata.feature_prime
            if (featureData != null) {
                val classIds = featureData.classIds
                return if (classIds != null) {
                    classIds.contains(classData.id)
                } else {
                    false
                }
            }
        }
        return false
    }

    /**
     * Same class test as isPrimeUser without the prime requirement, so it says whether the stored
     * class is one listed for prime, whatever the user's status.
     */
    fun isPrimeUserTargetAudience(activity: Activity): Boolean {
        if (!LoginSdk.getInstance().isUserLoginComplete) {
            return false
        }
        val classData = LoginSharedPrefUtil.getLoginUserDataSelectModel(
            activity,
            "lib_login_metadata_data_class"
        )
            ?: return false

        val libLoginProfileMetadata = LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
        if (libLoginProfileMetadata != null) {
            val featureData = libLoginProfileMetadata.feature_prime
            if (featureData != null) {
                val classIds = featureData.classIds
                return if (classIds != null) {
                    classIds.contains(classData.id)
                } else {
                    false
                }
            }
        }
        return false
    }

    /**
     * Any early exit reports null to the callback, which covers a null activity and every case
     * where isClassSelectionPopupValid refuses, including a class already being stored.
     */
    fun manageClassSelectionPopup(context: Activity?, callback: UserDataSelectListener? = null) {
        if (context == null) {
            callback?.onUserDataSelect(null)
            return
        }
        if (!isClassSelectionPopupValid(context)) {
            callback?.onUserDataSelect(null)
            return
        }

        LoginNetworkHelper.getInstance().fetchUserSelectionData(object :
            LoginNetworkCallback<LoginUserDataSelectModelServer> {
            override fun onSuccess(result: LoginUserDataSelectModelServer) {
                if(context == null) {
                    return
                }
                val isShowStream = true

                // Only entries whose parent_id is 1 are listed as classes; the full class_exams
                // list is kept separately for the stream step.
                var classItemsPopup = ArrayList<LoginUserDataSelectModel>().apply {
                    result.class_exams.forEach { item ->
                        if (item.parent_id.toInt() == 1) {
                            this.add(item)
                        }
                    }
                }

                val libLoginProfileMetadata =
                    LoginSharedPrefUtil.getLibLoginProfileMetadata(context)
                if (libLoginProfileMetadata != null) {
                    val preSelectMetadata = libLoginProfileMetadata.pre_select_metadata
                    if (preSelectMetadata != null) {
                        val selectionClassIds = preSelectMetadata.selection_class_ids
                        // When the profile metadata names pre-selected class ids, the list is
                        // narrowed to them; for example classes 10, 11 and 12 with selection ids
                        // giving [11, 12] leave 11 and 12.
                        if (selectionClassIds != null && !TextUtils.isEmpty(selectionClassIds)) {
                            val classIds = (selectionClassIds.toIntList())
                            val filteredClasses = classItemsPopup.filter {
                                classIds.contains(it.id)
                            }
                            classItemsPopup = filteredClasses as ArrayList<LoginUserDataSelectModel>
                        }
                    }
                }

                // Set before the dialog opens so later calls to isClassSelectionPopupValid return
                // false and the popup is not queued twice.
                ConfigManager.getInstance().isClassConfirmationPopup = (true)
                // Classes are stored under the class key and streams under the stream key; streams
                // are taken from the unfiltered class_exams list by matching parent_id to the
                // chosen class id.
                openSelectionPopup(context, classItemsPopup.toMutableList(), "lib_login_metadata_data_class",
                    LibLoginMetadataSelectionPopup(
                        isShowStream,
                        result.class_exams.toMutableList(),
                        1,
                        "lib_login_metadata_data_stream",
                    ),
                    object : UserDataSelectListener {
                        // A non-null selection sends the profile to the server with the progress
                        // bar, which is why the activity rather than the application context is
                        // used there.
                        override fun onUserDataSelect(data: LoginUserDataSelectModel?) {
                            if(data == null) {
                                callback?.onUserDataSelect(null)
                                return
                            }
                            updateUserProfileServer(context, null, true)
                        }

                    })
            }
        })
    }

    /**
     * Shows a full-screen searchable list whose choice is written to preferences under
     * selectTitle. When a popup config is given and the chosen class has child streams, the same
     * dialog switches to those streams for a second choice stored under popup.keySelectionStream.
     */
    fun openSelectionPopup(
        context: Activity?,
        items: List<LoginUserDataSelectModel>, selectTitle: String,
        popup: LibLoginMetadataSelectionPopup? = null,
        callback: UserDataSelectListener? = null
    ) {
        try {
            // A null activity returns without calling the callback.
            if (context == null) {
                return
            }
            val dialog = Dialog(context, R.style.DialogThemeFullScreen)
            dialog.setContentView(R.layout.layout_login_dlg_user_data_select)
            val rootView = dialog.findViewById<View>(R.id.login_dlg_ll_user_select)

            if (popup != null && popup.isTitleEnable) {
                rootView.findViewById<TextView>(R.id.login_dlg_tv_title).visibility =
                    View.VISIBLE
            }

            val searchView =
                rootView.findViewById<SearchView>(R.id.login_dlg_sv_user_select)
            // Expanding the search field at once lets the user type without first tapping the
            // search icon.
            searchView.isIconified = false

            val classLayout = rootView.findViewById<View>(R.id.login_rl_class_select)
            val classSelectEditText =
                rootView.findViewById<EditText>(R.id.login_et_select_class)
            classLayout.visibility = View.GONE

            // Tracks which step the dialog is in: false while a class is being chosen, true once
            // the list shows streams.
            var isItemClickStream = false
            // Declared before the click listener because the listener swaps the adapter's list,
            // while the adapter needs the listener to be built; the variable is filled in after
            // the listener exists.
            var adapter: LoginUserDataSelectAdapter? = null

            val recyclerView =
                rootView.findViewById<RecyclerView>(R.id.login_dlg_rv_user_select)

            recyclerView.layoutManager = LinearLayoutManager(context)
            val callbackAdapter = object : UserDataSelectListener {
                override fun onUserDataSelect(data: LoginUserDataSelectModel?) {
                    if (data == null) {
                        callback?.onUserDataSelect(null)
                        return
                    }

                    // The storage key depends on the step: selectTitle for the first choice and
                    // the popup's stream key for the second.
                    var classTitle = selectTitle
                    if (isItemClickStream) {
                        if (popup != null) {
                            classTitle = popup.keySelectionStream
                        }
                    }

                    LoginSharedPrefUtil.setLoginUserDataSelectModel(
                        classTitle,
                        data
                    )

                    // Choosing a class clears any stored stream so an old stream cannot stay
                    // paired with a new class.
                    if (popup != null && !isItemClickStream) {
                        LoginSharedPrefUtil.setString(
                            popup.keySelectionStream,
                            null
                        )
                        val streams = popup.itemsStreams.filter {
                            it.parent_id == data.id
                        }
                        // If the class has streams, the dialog stays open showing them, with the
                        // class name in the field above, and nothing is reported yet; a class with
                        // no streams ends the dialog like a final choice.
                        if (streams.isNotEmpty()) {
                            adapter?.refreshList(streams)
                            classSelectEditText.setText(data.title)
                            classLayout.visibility = View.VISIBLE
                            isItemClickStream = true
                            return
                        }
                    }

                    callback?.onUserDataSelect(data)
                    try {
                        if (dialog != null && dialog.isShowing) {
                            dialog.cancel()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            adapter = LoginUserDataSelectAdapter(context, items, callbackAdapter)

            // A choice stored earlier under the same key is passed to the adapter as the selected
            // item.
            val userDataSelectModel =
                LoginSharedPrefUtil.getLoginUserDataSelectModel(context, selectTitle)
            if (userDataSelectModel != null) {
                adapter.selectedModel =
                    userDataSelectModel
            }
            recyclerView.adapter = adapter

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // Each change to the search text filters the adapter list.
                override fun onQueryTextChange(newText: String?): Boolean {
                    adapter.filter.filter(newText)
                    return true
                }
            })

            // Closing the dialog in any way reports null to the callback.
            dialog.setOnDismissListener {
                callback?.onUserDataSelect(null)
                return@setOnDismissListener
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onUserDataSelect(null)
        }
    }

    /**
     * Three controls close the dialog: the close icon and "maybe later" report false, and the main
     * button reports true. Html.fromHtml with flags 0 renders the bold labels.
     */
    fun showNotificationDialog(activity: Activity, onContinue: (Boolean) -> Unit) {
        try {
            val dialog = Dialog(activity, R.style.DialogThemeFullScreen)
            dialog.setContentView(R.layout.layout_lib_dialog_notification_permission)


            val tv_one = dialog.findViewById<View>(R.id.lib_dialog_tv_one) as TextView
            tv_one.text =
                Html.fromHtml("\uD83D\uDCDA <b>Latest Study Materials:</b> Immediate access to new educational content.", 0)

            val tv_two = dialog.findViewById<View>(R.id.lib_dialog_tv_two) as TextView
            tv_two.text =
                Html.fromHtml("\uD83D\uDCDA <b>Important Updates:</b> Stay informed about important announcements and changes.", 0)



            dialog.findViewById<View>(R.id.iv_dialog_close)
                .setOnClickListener { onNotificationDismissClick(onContinue, dialog, it) }

            dialog.findViewById<View>(R.id.btn_maybe_later)
                .setOnClickListener { onNotificationNegativeClick(onContinue, dialog, it) }

            dialog.findViewById<View>(R.id.lib_btn_click).setOnClickListener {
                onNotificationPositiveClick(onContinue, dialog, it)
            }

            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The answer is passed on before the dialog closes; a null dialog is only skipped.
     */
    private fun onNotificationNegativeClick(
        function1: (Boolean) -> Unit,
        dialog: Dialog?,
        view: View
    ) {
        function1.invoke(false)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    private fun onNotificationPositiveClick(
        function1: (Boolean) -> Unit,
        dialog: Dialog?,
        view: View
    ) {
        function1.invoke(true)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    private fun onNotificationDismissClick(
        function1: (Boolean) -> Unit,
        dialog: Dialog?,
        view: View
    ) {
        function1.invoke(false)
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Sends the current user detail to the server unless LoginNetworkManager reports that the
     * profile parameters have not changed, in which case no request is made.
     */
    fun updateUserProfileServer(
        context: Context?,
        callback: Response.Callback<LibLoginModelLoginUser>? = null,
        showBar: Boolean = false
    ) {
        // A null context is reported as a failure only when a callback was given.
        if (context == null) {
            callback?.let { NoDataNotifier.notifyFailure("Context is null", it) }
            return
        }
        val mapModified = LoginNetworkManager.isProfileUpdateMapParamsNotChanged(context)
        if (mapModified) {
            return
        }
        val userDetail = LoginUtil.getUserDetail()

        // Without the progress bar the application context is passed, so the request holds no
        // reference to the Activity; the bar is a dialog and needs the Activity's window.
        LoginNetworkManager.requestUpdateProfile(
            if (showBar) context else context.applicationContext,
            userDetail,
            null,
            showBar,
            callback
        )
    }

    /**
     * Stores a fixed class record under the class key, which the class checks in this class then
     * read as the user's class.
     */
    fun updateUserClass12() {
        LoginSharedPrefUtil.setLoginUserDataSelectModel(
            "lib_login_metadata_data_class",
            LoginUserDataSelectModel(14, "12th", 1, 1)
        )
    }
}
