/*
 * Collects a user's study and profile choices (class, stream, board, state, city), plus date of
 * birth, gender, photo and a second contact field. It stores each choice through
 * LoginSharedPrefUtil and uploads the profile to the server. onCreateView reads the edit level and
 * registers the crop launcher and the preference listener. onViewCreated binds the views, applies
 * the edit level and calls fetchMetaDataServer. When fetchBasicProfileData succeeds, the server
 * lists are sorted and five ordered steps fill the selections from saved data, presets and IP
 * location. Any preference change sets isSharedPreferenceChanged, which syncDataServer checks to
 * decide between uploading and simply finishing the activity.
 */
package com.login.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentResolver
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.config.R
import com.config.util.BaseExtension.Companion.toIntList
import com.config.util.ConfigNetworkApiKt
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.activity.LibLoginUserDataActivity
import com.login.listeners.LibLoginVerifyOTPCallback
import com.login.model.LIBLoginProfileMetadata
import com.login.model.LibLoginMetadataPreSelect
import com.login.model.LibLoginModelLoginUser
import com.login.model.LoginUserDataSelectModel
import com.login.model.LoginUserDataSelectModelServer
import com.login.prime.LibPrimeBaseUtil
import com.login.util.LibLoginUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginNetworkManager
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginUtil
import com.payment.util.ResultCallback
import com.payment.util.UserDataSelectListener

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale


import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every tappable row is routed through onClick. The preference listener turns any write made while
 * the fragment is alive into a pending upload.
 */
class LoginUserDataFragment : Fragment(), View.OnClickListener,
    SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * These text fields show the titles of the current selections. updateUIData fills them, and
     * changing a parent selection clears its dependent field.
     */
    private lateinit var etClass: EditText
    private lateinit var etStream: EditText
    private lateinit var etBoard: EditText
    private lateinit var etState: EditText
    private lateinit var etCity: EditText
    private lateinit var etDob: EditText
    private lateinit var etSecond: EditText
    private lateinit var etName: EditText

    /**
     * Row containers are hidden according to the edit level, the enable flags, preset metadata or
     * metadata version 2.
     */
    private lateinit var rlStream: RelativeLayout
    private lateinit var rlClass: RelativeLayout
    private lateinit var rlBoard: RelativeLayout
    private lateinit var rlState: RelativeLayout
    private lateinit var rlSecond: RelativeLayout

    /**
     * These section containers are shown or hidden together by handleProfileEditUserDataLevel and
     * by class selection.
     */
    private lateinit var llSelectOtherStreamDataView: LinearLayout
    private lateinit var llSelectPhotoView: LinearLayout
    private lateinit var llSelectDOBGenderView: LinearLayout
    private lateinit var llSelectSaveView: LinearLayout
    private lateinit var cvVerifyPhoneNumber: CardView
    private lateinit var llLoading: LinearLayout
    private lateinit var cvCancel: CardView
    private lateinit var tvTitle: TextView

    /**
     * Supplies the IP-location URL, the preset selections and the input for the verify-button
     * decision. While it is null, each of those paths does nothing.
     */
    var libLoginProfileMetadata: LIBLoginProfileMetadata? = null

    /**
     * Assigned only in fetchBasicProfileData's success path. Every selection handler and sync step
     * reads it, so they need that load to have finished first.
     */
    private lateinit var userDataSelectModelServer: LoginUserDataSelectModelServer

    private lateinit var nsvMainContainer: NestedScrollView

    // General fields
    private var selectedClass: LoginUserDataSelectModel? = null
    /**
     * Each selection mirrors a preference entry stored under the matching
     * "lib_login_metadata_data_*" key. initData reloads all of them from there.
     */
    private var selectedStream: LoginUserDataSelectModel? = null
    private var selectedBoard: LoginUserDataSelectModel? = null
    private var selectedState: LoginUserDataSelectModel? = null
    private var selectedCity: LoginUserDataSelectModel? = null
    private lateinit var view: View
    private lateinit var selectedDate: String
    private lateinit var maleButton: ToggleButton
    private lateinit var femaleButton: ToggleButton
    private lateinit var cbAccept: CheckBox
    lateinit var ivProfilePic: ImageView

    /**
     * Registered in register(), which runs from onCreateView. That is early enough for
     * registerForActivityResult, which must be called before the fragment reaches STARTED.
     */
    private lateinit var cropImage: ActivityResultLauncher<CropImageContractOptions>
    /**
     * File URI of the copied profile image in the app's external files directory. syncDataServer
     * sends it as a string, or as an empty string when it is null.
     */
    private var uriImage: Uri? = null
    /**
     * Level 1 shows a compact screen with the title and class row only. Level 2 shows every
     * section. The value comes from the arguments and defaults to 1.
     */
    private var STATUS_CODE_PROFILE_EDIT: Int = 1
    /**
     * When false, handleClassStreamUIEnable hides the class and stream rows and shows the
     * remaining section directly.
     */
    internal var isClassStreamEnable = true
    internal var isBoardEnable = true
    private var builder: StringBuilder? = null
    /**
     * Set by onSharedPreferenceChanged and by a successful image pick. While it is false,
     * syncDataServer finishes the activity without uploading.
     */
    private var isSharedPreferenceChanged = false

    /**
     * Recomputed in updatePhoneOrEmailView from the stored login provider. It decides whether
     * etSecond asks for an email or a phone number.
     */
    private var isUserLoginMobileOtp = false

    companion object {

        /**
         * The edit level goes into the arguments under the key that onCreateView reads back.
         */
        fun newInstance(statusCodeProfileEditUserData: Int): LoginUserDataFragment {
            val fragment = LoginUserDataFragment()
            val args = Bundle()
            args.putInt("status_code_profile_edit_user_data", statusCodeProfileEditUserData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Requests the selection lists. On success it hides the loader and shows the content before
     * populating anything.
     */
    fun fetchBasicProfileData() {
        val listener = object : LoginNetworkCallback<LoginUserDataSelectModelServer> {

            override fun onSuccess(value: LoginUserDataSelectModelServer) {
                llLoading.visibility = View.GONE
                nsvMainContainer.visibility = View.VISIBLE
                userDataSelectModelServer = value
                // For metadata version 2 the second contact row is hidden entirely.
                if (LoginSharedPrefUtil.isLibLoginMetadataVersion2()) {
                    rlSecond.visibility = View.GONE
                }

                with(userDataSelectModelServer) {
                    // Cities, states and boards are sorted by title, and class_exams by id, before
                    // any lookup or popup uses them. Popups therefore list sorted entries, and
                    // firstOrNull matches the first sorted entry. The size check skips sorting
                    // empty or single-item lists.
                    if (cities.size > 1) {
                        cities.sortBy { it.title }
                    }
                    if (states.size > 1) {
                        states.sortBy { it.title }
                    }
                    if (class_exams.size > 1) {
                        class_exams.sortBy { it.id }
                    }
                    if (boards.size > 1) {
                        boards.sortBy { it.title }
                    }
                }
                // The order matters. Server-saved ids are written to preferences first, then read
                // into the fields. Presets only fill fields that are still null, and IP location
                // only fills a still-empty state and city. The UI is rendered last. Reordering
                // would let presets override saved choices or show stale titles.
                syncDataWithPref()
                initData()
                syncDataPreSelect()
                initLocationByIP()
                updateUIData()
            }
        }

        LoginNetworkHelper.getInstance().fetchUserSelectionData(listener)
    }

    /**
     * When the metadata or its URL is missing, the function is invoked at once. Otherwise it is
     * handed to the callback object and the IP lookup runs on the IO dispatcher.
     */
    fun fetchLocationByIP(function: (() -> Unit)? = null) {

        val callbackNetwork = LoginUserDataFragmentFetchLocationByIpCallback(function)

        libLoginProfileMetadata?.let {
            val url = it.url_location_ip_base
            if (url == null) {
                function?.invoke()
                return
            }

            GlobalScope.launch(Dispatchers.IO) {
                // If the fragment has been detached by the time the coroutine runs, no request is
                // made and the function is not invoked.
                val activity = this@LoginUserDataFragment.activity ?: return@launch
                ConfigNetworkApiKt.getInstance().callIPLocationAPI(activity, url, callbackNetwork)
            }

        } ?: function?.invoke()
    }

    /**
     * Asks for the login request status of "host_login_otp", and hands the result to a callback
     * that holds this fragment.
     */
    private fun fetchMetaDataServer() {
        val activity = activity ?: return
        val uHostLoginOTP = "host_login_otp"
        val callback = LoginUserDataFragmentFetchMetaDataServerCallback(this)
        LoginNetworkManager.getLoginRequestStatus(activity, uHostLoginOTP, callback)
    }

    /**
     * Can only hide the board row. It never makes the row visible again.
     */
    private fun handleBoardUIEnable() {
        if (!isBoardEnable) {
            rlBoard.visibility = View.GONE
        }
    }

    /**
     * With a class chosen, the stream row appears only when class_exams has children of that
     * class. For example, class id 5 with entries whose parent_id is 5 shows the row, and no such
     * entries hide it. With no class at level 1, the other section stays hidden. The phone/email
     * field is refreshed in every case.
     */
    private fun handleClassSelection() {
        if (selectedClass == null) {

            if (STATUS_CODE_PROFILE_EDIT == 1) {
                llSelectOtherStreamDataView.visibility = View.GONE
            }

        } else {

            if (this.isClassStreamEnable()) {
                val streams: List<LoginUserDataSelectModel> =
                    userDataSelectModelServer.class_exams.filter { classStream: LoginUserDataSelectModel ->
                        classStream.parent_id == selectedClass?.id
                    }
                rlStream.visibility =
                    if (streams.isNotEmpty()) View.VISIBLE else View.GONE
            }
            llSelectOtherStreamDataView.visibility = View.VISIBLE
        }

        updatePhoneOrEmailView()
    }

    /**
     * When class and stream are disabled, nothing can gate the other section, so it is shown
     * directly.
     */
    private fun handleClassStreamUIEnable() {
        if (!isClassStreamEnable()) {
            llSelectOtherStreamDataView.visibility = View.VISIBLE
            rlClass.visibility = View.GONE
            rlStream.visibility = View.GONE
        }
    }

    /**
     * Level 2 also hides the stream row until a class is chosen, because handleClassSelection can
     * show it again. Any level other than 1 or 2 leaves the layout as inflated.
     */
    private fun handleProfileEditUserDataLevel() {
        when (STATUS_CODE_PROFILE_EDIT) {
            1 -> {
                tvTitle.visibility = View.VISIBLE
                llSelectOtherStreamDataView.visibility = View.GONE
                llSelectPhotoView.visibility = View.GONE
                llSelectDOBGenderView.visibility = View.GONE
                llSelectSaveView.visibility = View.GONE
                cvCancel.visibility = View.GONE
            }
            2 -> {
                tvTitle.visibility = View.GONE
                llSelectOtherStreamDataView.visibility = View.VISIBLE
                llSelectPhotoView.visibility = View.VISIBLE
                llSelectDOBGenderView.visibility = View.VISIBLE
                llSelectSaveView.visibility = View.VISIBLE
                rlStream.visibility = View.GONE
            }
        }
    }

    /**
     * Works only inside LibLoginUserDataActivity. Mobile-OTP users pick an email through the
     * Google drop-in. Everyone else picks a phone number, stored as "userPhoneVerified". Failures
     * are ignored.
     */
    private fun handleSecondOptionClick() {

        val resultCallback = object : ResultCallback<String> {

            override fun onFailureCallback(error: Exception) {}

            override fun onSuccessCallback(t: String) {
                etSecond.setText(t)
                LoginSharedPrefUtil.setString(if (isUserLoginMobileOtp) "userEmail" else "userPhoneVerified", t)
                updateVerifyPhoneButtonVisibility()
            }
        }
        val activity = activity
        if (activity !is LibLoginUserDataActivity)
            return

        if (!isUserLoginMobileOtp) {
            activity.loginAuthUtil?.openDropInUIPhoneNumber(resultCallback)
        } else {
            activity.loginAuthUtil?.openDropInUiGoogle(resultCallback)
        }
    }

    private fun handleSelectionBoard() {

        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selectModel: LoginUserDataSelectModel?) {
                selectedBoard = selectModel
            }
        }
        openSelectionPopup(userDataSelectModelServer.boards, "lib_login_metadata_data_board", listener)
    }

    /**
     * Cities depend on the state. Without one the user gets a toast, and with one the list is
     * narrowed to entries whose parent_id equals the state id.
     */
    private fun handleSelectionCity() {
        if (selectedState == null) {
            BaseUtil.showToastCentre(activity, "Please select the state first")
            return
        }
        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selectModel: LoginUserDataSelectModel?) {
                selectedCity = selectModel
            }
        }
        val cities: MutableList<LoginUserDataSelectModel> = userDataSelectModelServer.cities.filter {
            it.parent_id == selectedState?.id
        }.toMutableList()

        openSelectionPopup(cities.toList(), "lib_login_metadata_data_city", listener)
    }

    /**
     * Top-level classes are the class_exams entries with parent_id 1. A non-empty
     * selection_class_ids narrows them further; for example, ids [3, 4] against classes 3, 4 and 7
     * leave only 3 and 4 in the popup.
     */
    private fun handleSelectionClass() {
        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selectModel: LoginUserDataSelectModel?) {
                if (selectModel == null) return

                // Choosing a different class clears the stream text, field and preference, so a
                // stream from the old class cannot remain. Re-choosing the same class keeps the
                // stream.
                if (selectedClass != null &&
                    selectedClass!!.id != selectModel.id
                ) {
                    selectedStream = null
                    etStream.setText("")
                    LoginSharedPrefUtil.setString("lib_login_metadata_data_stream", null)
                }
                selectedClass = selectModel
                // The save row appears after any class choice, because a class is the minimum
                // needed to save.
                llSelectSaveView.visibility = View.VISIBLE
                handleClassSelection()
            }
        }

        val classes: List<LoginUserDataSelectModel> =
            userDataSelectModelServer.class_exams.filter { it.parent_id == 1 }
        val selection_class_ids = libLoginProfileMetadata
            ?.pre_select_metadata
            ?.selection_class_ids
        val filteredClasses: List<LoginUserDataSelectModel> = if (!selection_class_ids.isNullOrEmpty()) {
            val preSelectedClasses = selection_class_ids.toIntList()
            classes.filter { it.id in preSelectedClasses }
        } else {
            classes
        }
        openSelectionPopup(filteredClasses, "lib_login_metadata_data_class", listener)
    }

    /**
     * Choosing a different state clears the city in the field, text and preference. A null pick
     * leaves everything unchanged.
     */
    private fun handleSelectionState() {
        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selectModel: LoginUserDataSelectModel?) {
                if (selectModel != null) {
                    if (selectedState != null && selectedState!!.id != selectModel.id) {
                        selectedCity = null
                        etCity.setText("")
                        LoginSharedPrefUtil.setString("lib_login_metadata_data_city", null)
                    }
                    selectedState = selectModel
                }
            }
        }
        val states: MutableList<LoginUserDataSelectModel> = userDataSelectModelServer.states
        openSelectionPopup(states, "lib_login_metadata_data_state", listener)
    }

    /**
     * Does nothing until a class is chosen. Streams are the class_exams entries whose parent_id is
     * the selected class id.
     */
    private fun handleSelectionStream() {
        val listener = object : UserDataSelectListener {
            override fun onUserDataSelect(selectModel: LoginUserDataSelectModel?) {
                selectedStream = selectModel
            }
        }

        if (selectedClass != null) {
            val streams: List<LoginUserDataSelectModel> =
                userDataSelectModelServer.class_exams.filter {
                    it.parent_id == selectedClass!!.id
                }

            val selection_class_ids = libLoginProfileMetadata
                ?.pre_select_metadata
                ?.selection_class_ids
            if (!selection_class_ids.isNullOrEmpty()) {
                val preSelectedClasses = selection_class_ids.toIntList()
                streams.filter { it.id in preSelectedClasses }
            }
            openSelectionPopup(streams, "lib_login_metadata_data_stream", listener)
        }
    }

    /**
     * Works only inside LibLoginUserDataActivity. A successful verification hides both the verify
     * button and the contact field, and a failed one changes nothing.
     */
    private fun handleVerifyPhoneNumber() {


        val callback = object : LibLoginVerifyOTPCallback {

            override fun onComplete(isVerified: Boolean) {
                if (isVerified) {
                    cvVerifyPhoneNumber.visibility = View.GONE
                    etSecond.visibility = View.GONE
                }
            }
        }

        val activity = activity
        if (activity is LibLoginUserDataActivity) {
            activity.libLoginUIUtil?.handleBottomSheetVerifyOtp(callback)
        }
    }

    /**
     * Reloads every selection from the keys that the popups, syncDataWithPref and the preset and
     * IP steps write. This lets all those writes reach the fields in one pass.
     */
    private fun initData() {
        selectedClass = LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_class")
        selectedStream = LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_stream")
        selectedState = LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_state")
        selectedCity = LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_city")
        selectedBoard = LoginSharedPrefUtil.getLoginUserDataSelectModel(activity, "lib_login_metadata_data_board")
    }

    /**
     * Runs only while the IP flag is unset and no city is chosen, using the stored IP location.
     * The state is filled only if empty. The city is filled only when the state's title equals the
     * IP region name. The flag is set at the end even when nothing matched.
     */
    private fun initLocationByIP() {

        if (LoginSharedPrefUtil.isLocationByIP() || selectedCity != null)
            return

        val cityIP = LoginSharedPrefUtil.getDataProfileMetadataIP() ?: return

        // This one region name differs from the state title in the list, so it is mapped before
        // matching. Every other region name is used as is.
        val nameState = when (cityIP.regionName == "National Capital Territory of Delhi") {
            true -> "Delhi"
            else -> cityIP.regionName
        }

        if (selectedState == null) {
            val stateSelected = userDataSelectModelServer.states
                .firstOrNull { it.title == nameState }
            if (stateSelected != null) {
                selectedState = stateSelected
                LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_state", stateSelected)
            }
        }
        val state = selectedState
        if (state != null) {
            if (state.title != nameState)
                // A chosen state that differs from the IP region returns before the flag is set,
                // so the lookup is tried again on the next load.
                return

            val cities = userDataSelectModelServer.cities
                .filter { it.parent_id == state.id }

            val city = cities.firstOrNull { it.title == cityIP.city }

            if (city != null) {
                selectedCity = city
                LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_city", city)
            }
        }
        LoginSharedPrefUtil.setLocationByIP(true)
    }

    /**
     * The name field is hidden once the SDK already has a user name. Gender defaults to 1 when
     * nothing is stored: 1 checks male, and any other value checks female.
     */
    private fun initPrefDataWithUI() {

        if (!TextUtils.isEmpty(LoginSdk.getInstance().userName)) {
            etName.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(LoginSdk.getInstance().userImage)) {
            LoginUtil.loadUserImage(LoginSdk.getInstance().userImage, ivProfilePic, R.drawable.lib_login_ic_profile_thumbnail, false)
        }
        etDob.setText(LoginSharedPrefUtil.getString("user_date_of_birth"))
        val gender = LoginSharedPrefUtil.getIntDef("user_gender", 1)
        if (gender == 1) {
            maleButton.isChecked = true
            femaleButton.isChecked = false
        } else {
            maleButton.isChecked = false
            femaleButton.isChecked = true
        }
    }

    private fun isClassStreamEnable(): Boolean {
        return isClassStreamEnable
    }

    /**
     * True only when a non-empty lookup URL exists and no IP location has been stored yet, meaning
     * the lookup is still needed.
     */
    fun isLocationByIP() = when(val url = libLoginProfileMetadata?.url_location_ip_base) {
        null -> false
        else -> !TextUtils.isEmpty(url) && LoginSharedPrefUtil.getDataProfileMetadataIP() == null
    }

    /**
     * The picker opens on today. The result is stored as year-MM-dd. One is added to monthOfYear
     * because the picker's months start at 0, so monthOfYear 0 becomes "01" and day 7 becomes
     * "07". Locale.ENGLISH keeps the digits ASCII.
     */
    private fun openDateDialog() {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val activity = activity ?: return

        // Launch Date Picker Dialog
        DatePickerDialog(
            activity, { view, year, monthOfYear, dayOfMonth ->
                val locale = Locale.ENGLISH
                builder = StringBuilder()
                builder?.apply {
                    append(year)
                        .append(String.format(locale, "-%02d-", monthOfYear + 1))
                        .append(String.format(locale, "%02d", dayOfMonth))
                }
                val selectedDate = builder.toString()
                this.selectedDate = selectedDate
                etDob.setText(selectedDate)
                LoginSharedPrefUtil.setString("user_date_of_birth", selectedDate)
            }, year, month, day
        ).show()
    }

    /**
     * Offers both camera and gallery, and locks the crop to a 1:1 square with a 5% initial padding
     * around the crop window.
     */
    private fun openImagePicker() {
        val crop = CropImageContractOptions(
            null,
            CropImageOptions(
                imageSourceIncludeCamera = true,
                imageSourceIncludeGallery = true,
                initialCropWindowPaddingRatio = 0.05f,
                fixAspectRatio = true,
                aspectRatioX = 1,
                aspectRatioY = 1
            )
        )
        cropImage.launch(crop)
    }

    /**
     * Delegates to LibPrimeBaseUtil with the preference key for the list. The callback object
     * receives both the listener and this fragment.
     */
    private fun openSelectionPopup(selectionDataList: List<LoginUserDataSelectModel>, pref: String, listener: UserDataSelectListener) {

        val callbackMain = LoginUserDataFragmentOpenSelectionPopupCallbackMain(listener, this)

        LibPrimeBaseUtil.getInstance().openSelectionPopup(activity, selectionDataList, pref, null, callbackMain)
    }

    private fun register() {
        cropImage = registerForActivityResult(CropImageContract()) { result ->
            val activity = activity ?: return@registerForActivityResult

            if (result.error == null) {
                val uri = result.uriContent
                val path = when (true) {
                    (uri != null && (uri.path != null) && (uri.path!!.startsWith("file://"))) -> {
                        uri.path!!
                    }
                    else -> {
                        val extension: String?

                        //Check uri format to avoid null
                        extension = if (uri?.scheme == ContentResolver.SCHEME_CONTENT) {
                            //If scheme is a content
                            val mime = MimeTypeMap.getSingleton()
                            mime.getExtensionFromMimeType(activity.contentResolver.getType(uri!!))
                        } else {
                            //If scheme is a File
                            //This will replace white spaces with %20 and also other special characters. This will avoid returning null values on file name with spaces and special characters.
                            uri?.path?.let { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString()) }
                        }
                        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                        val imageFileName = "temp_file_.${extension ?: ""}"
                        // The cache name is fixed, so each pick overwrites the previous temporary
                        // copy. FileOutputStream truncates an existing file.
                        if (uri != null) {
                            val file = File(activity.cacheDir, imageFileName)
                            file.createNewFile()
                            try {
                                FileOutputStream(file).use { output ->
                                    activity.contentResolver.openInputStream(uri).use { input ->
                                        if (input != null) {
                                            val buffer = ByteArray(8 * 1024)
                                            var read: Int
                                            // Copies in 8 KiB chunks until read returns -1 at end
                                            // of stream.
                                            while (input.read(buffer).also { read = it } > 0) {
                                                output.write(buffer, 0, read)
                                            }
                                        }
                                        output.flush()
                                    }
                                }
                            } catch (e: Exception) {
                                // A copy failure abandons the whole result: no new file is made
                                // and nothing is uploaded.
                                e.printStackTrace()
                                return@registerForActivityResult
                            }
                            file.path
                        } else {
                            null
                        }
                    }
                }

                val externalStorage = activity.getExternalFilesDir("")
                if (externalStorage != null && !externalStorage.exists())
                    externalStorage.mkdir()
                // Naming the file after the current milliseconds gives each pick its own file.
                val newFile = File(externalStorage, "${System.currentTimeMillis()}.jpg")
                if (!newFile.exists())
                    newFile.createNewFile()
                uriImage = Uri.fromFile(newFile)

                uriImage?.let {
                    // The flag is forced on so syncDataServer uploads even when no preference
                    // changed. The copy runs on IO, and the upload is started back on the main
                    // thread.
                    isSharedPreferenceChanged = true
                    GlobalScope.launch(Dispatchers.IO) {
                        if (path != null) {
                            copyFile(path, it.path!!)
                        }
                        withContext(Dispatchers.Main) {
                            syncDataServer(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * The terms checkbox must be ticked before anything is saved. A blank name is not stored, so a
     * name already known to the SDK is kept.
     */
    private fun saveData() {
        if (!cbAccept.isChecked) {
            val activity: Activity? = activity
            if (activity != null) {
                val msg = getString(R.string.login_please_accept_the_terms_and_privacy_policy)
                LibLoginUtil.showErrorMessage(msg, activity)
            }
            return
        }
        if (!TextUtils.isEmpty(etName.text)) {
            LoginSharedPrefUtil.setString("userName", etName.text.toString())
        }
        syncDataServer(true)
    }

    /**
     * An id of 0 or less means "no preset". An id missing from the list is ignored. Otherwise the
     * item is stored under pref and then handed to onSelected.
     */
    private fun <T: LoginUserDataSelectModel> selectItemById(
        id: Int,
        list: List<T>,
        pref: String, onSelected: (T) -> Unit
    ) {
        if (id <= 0) return

        val item = list.firstOrNull { it.id == id } ?: return

        LoginSharedPrefUtil.setLoginUserDataSelectModel(pref, item)
        onSelected(item)
    }

    private fun selectPreSetData(select: LibLoginMetadataPreSelect) {

        // Applies the preset only when nothing is selected yet; type 2 hides the row once a value is set
        fun <T : LoginUserDataSelectModel> selectData(
            current: T?,
            id: Int,
            list: List<T>,
            pref: String,
            rowView: View,
            typeSelection: Int,
            onSelected: (T) -> Unit
        ) {
            var selected = current
            if (current == null) {
                selectItemById(id, list, pref) { item ->
                    selected = item
                    onSelected(item)
                }
            }
            // The row is hidden whenever the preset id is positive and a selection exists, even
            // when that selection came from saved data rather than from this preset.
            if (id > 0 && selected != null && typeSelection == 2) {
                rowView.visibility = View.GONE
            }
        }

        // The class is looked up among all class_exams entries, streams included. Its callback
        // refreshes the stream row and the other section through handleClassSelection.
        selectData(
            selectedClass,
            select.class_id,
            userDataSelectModelServer.class_exams,
            "lib_login_metadata_data_class",
            rlClass,
            select.type_selection
        ) { selectedClass = it; handleClassSelection() }

        selectData(
            selectedBoard,
            select.board_id,
            userDataSelectModelServer.boards,
            "lib_login_metadata_data_board",
            rlBoard,
            select.type_selection
        ) { selectedBoard = it }

        selectData(
            selectedState,
            select.state_id,
            userDataSelectModelServer.states,
            "lib_login_metadata_data_state",
            rlState,
            select.type_selection
        ) { selectedState = it }
    }

    /**
     * A preset makes the save row visible. When the whitelist holds exactly one id and a preset
     * class is set, the class row stops responding to taps so the class cannot be changed. The
     * enable flags are applied last, after every preset.
     */
    private fun syncDataPreSelect() {
        val select = this.libLoginProfileMetadata?.pre_select_metadata
        if (select != null) {
            val ids = select.selection_class_ids?.let { it.toIntList() } ?: listOf()

            llSelectSaveView.visibility = View.VISIBLE

            if (ids.size == 1 && select.class_id > 0) {
                view.findViewById<View>(R.id.login_v_select_class).setOnClickListener(null)
            }

            selectPreSetData(select)
        }

        handleClassStreamUIEnable()
        handleBoardUIEnable()
    }

    /**
     * When no preference changed since the screen opened, nothing is sent and the activity simply
     * finishes. Otherwise the profile is sent and LoginUserDataFragmentSyncDataServerCallback
     * reports the outcome.
     */
    private fun syncDataServer(isSetLoading: Boolean) {

        if (!isSharedPreferenceChanged) {
            activity?.finish()
            return
        }

        if (isSetLoading) {
            llLoading.visibility = View.VISIBLE
        }

        // The user details come from LoginUtil.getUserDetail. The listener receives isSetLoading
        // so it can handle the loader it may have shown.
        val jUser = LoginUtil.getUserDetail()
        val listener = LoginUserDataFragmentSyncDataServerCallback(isSetLoading, this)
        activity?.let {
            LoginNetworkManager.requestUpdateProfile(it.applicationContext, jUser, uriImage?.toString() ?: "", isSetLoading, listener)
        }
    }

    /**
     * Copies the server user record's ids into preference selections, but only when its class id
     * is positive and no class is stored yet. A class id whose parent exists in class_exams is
     * treated as a stream. For example, classId 12 with parent_id 5 and an entry with id 5 stores
     * stream 12 and class 5.
     */
    private fun syncDataWithPref() {

        val user = LoginSharedPrefUtil.getLoginUserRaw(activity) ?: return
        if (user.classId <= 0
            || LoginSharedPrefUtil.containKeyWithNotNullValue("lib_login_metadata_data_class")
        ) {
            return
        }

        llSelectSaveView.visibility = View.VISIBLE

        with(userDataSelectModelServer) {
            class_exams.filter { it.id == user.classId }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    val parents = class_exams.filter { it.id == this[0].parent_id }
                    if (parents.isEmpty()) {
                        LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_class", this[0])
                    } else {
                        LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_stream", this[0])
                        LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_class", parents[0])
                    }
                }

            // State, city and board are matched independently. An id with no matching entry leaves
            // that preference untouched.
            states.filter { it.id == user.stateId }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_state", this[0])
                }
            cities.filter {
                it.id == user.cityId
            }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_city", this[0])
                }
            boards.filter {
                it.id == user.boardId
            }
                .takeIf { it.isNotEmpty() }
                ?.run {
                    LoginSharedPrefUtil.setLoginUserDataSelectModel("lib_login_metadata_data_board", this[0])
                }
        }
    }

    /**
     * The provider check ignores case, and a null or empty provider counts as not mobile OTP.
     * Mobile-OTP users are asked for an email unless the SDK already has one. Others are asked for
     * a phone number unless it is verified. A known but unverified number is prefilled, and
     * LibLoginUtil decides whether the verify button shows.
     */
    private fun updatePhoneOrEmailView() {

        isUserLoginMobileOtp = LoginSharedPrefUtil.getString("login_provider").takeUnless { it.isNullOrEmpty() }
            ?.lowercase(Locale.ROOT) ==
                "mobile_otp".lowercase(Locale.ROOT)

        if (isUserLoginMobileOtp) {

            if (!TextUtils.isEmpty(LoginSdk.getInstance().emailId)) {
                etSecond.visibility = View.GONE
            } else {
                etSecond.visibility = View.VISIBLE
                etSecond.hint = "Email id*"
            }
            return
        }

        if (LoginSdk.getInstance().isMobileVerify) {
            etSecond.visibility = View.GONE
        } else {
            etSecond.visibility = View.VISIBLE

            if (!TextUtils.isEmpty(LoginSdk.getUserPhoneNumber(activity))) {
                etSecond.setText(LoginSdk.getUserPhoneNumber(activity))
                updateVerifyPhoneButtonVisibility()
            } else {
                etSecond.hint = "Mobile No*"
                cvVerifyPhoneNumber.visibility = View.GONE
            }
        }
    }

    private fun updatePrefForGender(gender: Int) {
        // Stores 1 for male and 2 for female, the same values that initPrefDataWithUI reads back.
        LoginSharedPrefUtil.setInt("user_gender", gender)
    }

    /**
     * Only non-null selections are written, so a field whose selection is null keeps its current
     * text.
     */
    fun updateUIData() {
        selectedClass?.let { etClass.setText(it.title) }
        selectedStream?.let { etStream.setText(it.title) }
        selectedBoard?.let { etBoard.setText(it.title) }
        selectedState?.let { etState.setText(it.title) }
        selectedCity?.let { etCity.setText(it.title) }
        handleClassSelection()
    }

    /**
     * Needs both an attached activity and the metadata. If either is missing, the button's
     * visibility is left as it is.
     */
    private fun updateVerifyPhoneButtonVisibility() {
        activity?.let {
            libLoginProfileMetadata?.let { libProfMeta ->
                LibLoginUtil.updateVerifyPhoneButtonVisibility(it, libProfMeta, selectedClass, cvVerifyPhoneNumber)
            }
        }
    }
    /**
     * Runs on the IO dispatcher after a crop. It copies in 1 KiB chunks. An IOException is printed
     * and swallowed, so the caller goes on to upload whatever the destination holds.
     */
    fun copyFile(sourcePath:String,destinationUriPath: String){
        try {
            val fileInputStream = File(sourcePath)
            val fileOutputStream = File(destinationUriPath)

            val inputStream = FileInputStream(fileInputStream)
            inputStream.use {
                val outputStream: OutputStream = FileOutputStream(fileOutputStream)
                outputStream.use {
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads without the loader when something changed, then finishes. When nothing changed,
     * syncDataServer has already finished the activity.
     */
    fun handleCancel(): Unit {
        syncDataServer(false)
        activity?.finish()
    }

    /**
     * Taps on ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.login_v_select_class -> handleSelectionClass()
            R.id.login_v_select_stream -> handleSelectionStream()
            R.id.login_v_select_board -> handleSelectionBoard()
            R.id.login_v_select_state -> handleSelectionState()
            R.id.login_v_select_city -> handleSelectionCity()
            R.id.login_v_select_second -> handleSecondOptionClick()
            R.id.login_v_select_dob -> openDateDialog()
            R.id.lib_login_cv_upload_image -> openImagePicker()
            R.id.lib_login_tv_profile_cancel -> handleCancel()
            R.id.lib_login_tv_profile_save -> saveData()
            R.id.lib_login_cv_profile_verify_number -> handleVerifyPhoneNumber()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The edit level falls back to 1 when the argument is absent.
        view = inflater.inflate(R.layout.fragment_login_user_data, container, false)
        arguments?.let {
            STATUS_CODE_PROFILE_EDIT = it.getInt("status_code_profile_edit_user_data", 1)
        }
        register()

        // Registered here and removed in onDestroy, so a preference change at any point in the
        // fragment's life counts as an edit.
        LoginSharedPrefUtil.registerOnSharedPreferenceChangeListener(this)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginSharedPrefUtil.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any key sets the flag; neither the key nor the value is checked.
        isSharedPreferenceChanged = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        etClass = view.findViewById(R.id.login_et_select_class)
        etStream = view.findViewById(R.id.login_et_select_stream)
        etBoard = view.findViewById(R.id.login_et_select_board)
        etState = view.findViewById(R.id.login_et_select_state)
        etCity = view.findViewById(R.id.login_et_select_city)
        etDob = view.findViewById(R.id.login_et_select_dob)
        etSecond = view.findViewById(R.id.login_et_second)
        etName = view.findViewById(R.id.login_et_name)

        rlStream = view.findViewById(R.id.login_rl_select_stream)
        rlClass = view.findViewById(R.id.login_rl_class_select)
        rlBoard = view.findViewById(R.id.login_rl_select_board)
        rlState = view.findViewById(R.id.login_rl_select_state)

        llSelectOtherStreamDataView = view.findViewById(R.id.login_ll_select_stream_other)
        llSelectPhotoView = view.findViewById(R.id.login_ll_select_photo)
        llSelectDOBGenderView = view.findViewById(R.id.login_ll_select_gender_dob)
        llSelectSaveView = view.findViewById(R.id.login_ll_save)
        cvVerifyPhoneNumber = view.findViewById(R.id.lib_login_cv_profile_verify_number)
        cvVerifyPhoneNumber.setOnClickListener(this)
        cvCancel = view.findViewById(R.id.lib_login_cv_profile_cancel)
        tvTitle = view.findViewById(R.id.lib_login_tv_title_select)
        ivProfilePic = view.findViewById(R.id.lib_login_iv_profile)


        nsvMainContainer = view.findViewById(R.id.lib_login_nsv_content)
        rlSecond = view.findViewById(R.id.lib_login_rl_second)
        llLoading = view.findViewById(R.id.progress_layout)
        // The loader stays visible until fetchBasicProfileData succeeds and swaps it for the
        // content.
        llLoading.visibility = View.VISIBLE

        view.findViewById<View>(R.id.login_v_select_class).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_stream).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_board).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_state).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_city).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_second).setOnClickListener(this)
        view.findViewById<View>(R.id.login_v_select_dob).setOnClickListener(this)
        view.findViewById<View>(R.id.lib_login_cv_upload_image).setOnClickListener(this)
        view.findViewById<View>(R.id.lib_login_tv_profile_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.lib_login_tv_profile_save).setOnClickListener(this)

        maleButton = view.findViewById(R.id.login_tb_male)
        femaleButton = view.findViewById(R.id.login_tb_female)

        // Each toggle sets its partner to the opposite state, so exactly one stays checked. The
        // partner's listener then writes back the value this toggle already has, which fires no
        // further change. The checked toggle turns white and the gender preference is updated.
        maleButton.setOnCheckedChangeListener { _, isChecked ->
            femaleButton.isChecked = !isChecked
            maleButton.setTextColor(if (isChecked) Color.WHITE else
                ContextCompat.getColor(activity as AppCompatActivity, R.color.pmt_black_title_2))
            updatePrefForGender(if (maleButton.isChecked) 1 else 2)
        }

        femaleButton.setOnCheckedChangeListener { _, isChecked ->
            maleButton.isChecked = !isChecked
            femaleButton.setTextColor(if (isChecked) Color.WHITE else
                ContextCompat.getColor(activity as AppCompatActivity, R.color.pmt_black_title_2))
            updatePrefForGender(if (femaleButton.isChecked) 2 else 1)
        }

        cbAccept = view.findViewById(R.id.lib_login_cb_accept)
        // Fills the terms checkbox's text only while attached to an activity.
        val activity = activity
        if (activity != null) {
            LibLoginUtil.setTermPolicyMessage(cbAccept, activity)
        }



        // The edit level is applied first because updatePhoneOrEmailView and the later data load
        // change visibility on top of it. The metadata request goes out last, once every view is
        // bound.
        handleProfileEditUserDataLevel()
        initPrefDataWithUI()
        updatePhoneOrEmailView()
        fetchMetaDataServer()
    }

}
