/*
 * Wraps the login module's server calls, from fetching login metadata through sign-up, profile
 * update, OTP send and verify, exam selection and category lookup. Each public method builds a
 * string map from its arguments, the stored user detail and shared preferences, then hands it to
 * LoginSdk's configManager.getData with a host token, an endpoint name and a
 * ConfigManager.OnNetworkCall. When the call completes, the handler parses the body with Gson,
 * writes what it needs through LoginSharedPrefUtil or LoginSdk setters, and reports on the
 * Response.Callback. Most methods check connectivity and that the SDK and its configManager exist
 * before sending, and answer through NoDataNotifier when they fail. One piece of shared state,
 * isRequestRunning, lets only one requestLoginSignup call run at a time.
 */
package com.login.util

import notifier.NoDataNotifier

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.config.R
import com.config.config.ConfigManager
import com.config.config.ConfigPreferences
import com.config.util.ConfigUtil
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.helper.util.GsonParser
import com.login.LoginSdk
import com.login.model.LibLoginModelLoginUser
import com.login.model.LibLoginSignUpResponseFastResult
import com.login.model.LoginRequestStatus
import com.login.model.LoginUserResponse
import com.login.model.ParamMobile
import com.login.model.UserPreferenceModel

import java.io.File
import java.util.Collections
import java.util.Comparator

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles the login module's network calls through ConfigManager.
 */
object LoginNetworkManager {

    /**
     * Server status values that count as success for sign-up and OTP checks: the status in the
     * response is converted with toInt() and compared against 1 and 3, and either one is accepted.
     */
    const val STATUS_CODE_SIGN_UP = 1
    const val STATUS_CODE_LOGIN = 3

    // Guards against starting a second login/sign-up request while one is running.
    private var isRequestRunning = false

    // =========================================================================
    // Login Request Status
    // =========================================================================


    @JvmStatic
    fun getLoginRequestStatus(
        activity: Activity,
        token: String?,
        callback: Response.Callback<LoginRequestStatus>
    ) {
        // Passes everything on unchanged, so both entry points behave the same.
        getLoginRequestStatusOld(activity, token, callback)
    }

    /**
     * Fetches the login request status document. It holds a JSON string inside a JSON field: the
     * outer body is parsed, and its jsonData text is parsed again into a LoginRequestStatus. The
     * inner object's version and profile metadata are stored, and the raw jsonData is cached so a
     * later call can fall back to it when the network gives nothing.
     */
    @JvmStatic
    fun getLoginRequestStatusOld(
        activity: Activity,
        token: String?,
        callback: Response.Callback<LoginRequestStatus>
    ) {
        // Returns before any network or cache access, so when offline the cached status is never
        // consulted and the caller gets only the failure.
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }

        val queryParams = HashMap<String, String>()
        queryParams["version"] =
            activity.getString(R.string.version_metadata_login)
        queryParams["data_type"] = "1"
        // Without an SDK instance or config manager there is nothing to send through, so the
        // callback fails at once.
        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                0,
                token,
                "get-data-from-json-data-store",
                queryParams,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        try {
                            // The cache is read only when the call failed or the body was empty; a
                            // successful body whose outer object or jsonData is null drops to the
                            // failure at the end instead.
                            if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                                var requestStatusResponse: LoginRequestStatus? = LoginSdk.getGson()
                                    .fromJson(muniData, LoginRequestStatus::class.java)
                                // jsonData is itself a serialized LoginRequestStatus, so the
                                // second fromJson replaces the outer wrapper with the real
                                // content.
                                if (requestStatusResponse != null && requestStatusResponse!!.jsonData != null) {
                                    val jsonData = requestStatusResponse!!.jsonData
                                    requestStatusResponse = LoginSdk.getGson()
                                        .fromJson(
                                            jsonData,
                                            LoginRequestStatus::class.java
                                        )

                                    // The metadata version is stored before the profile metadata
                                    // and whether or not that metadata is present.
                                    LoginSharedPrefUtil.setLibLoginMetadataVersion(
                                        requestStatusResponse!!.version
                                    )
                                    // The isLoginVersion2 flag picks which of the two metadata
                                    // fields is stored, and both go to the same preference; a null
                                    // field leaves whatever was stored before.
                                    if (requestStatusResponse!!.isLoginVersion2) {
                                        if (requestStatusResponse!!.libLoginProfileMetadataV2 != null) {
                                            LoginSharedPrefUtil.setLibLoginProfileMetadata(
                                                requestStatusResponse!!.libLoginProfileMetadataV2
                                            )
                                        }
                                    } else {
                                        if (requestStatusResponse!!.libLoginProfileMetadata != null) {
                                            LoginSharedPrefUtil.setLibLoginProfileMetadata(
                                                requestStatusResponse!!.libLoginProfileMetadata
                                            )
                                        }
                                    }
                                    // The inner jsonData is cached, not the outer body, which is
                                    // why the fallback below can parse the cached text straight
                                    // into LoginRequestStatus without unwrapping it.
                                    LoginSharedPrefUtil.setLoginRequestStatusJson(
                                        jsonData
                                    )
                                    callback.onSuccess(requestStatusResponse)
                                    return
                                }
                            } else {
                                // Fallback path: the cached inner JSON from an earlier success is
                                // served as if it were fresh, without storing version or metadata
                                // again.
                                val requestStatusResponse: LoginRequestStatus? = LoginSdk.getGson()
                                    .fromJson(
                                        LoginSharedPrefUtil.getLoginRequestStatusJson(
                                            activity
                                        ),
                                        LoginRequestStatus::class.java
                                    )
                                if (requestStatusResponse != null) {
                                    callback.onSuccess(requestStatusResponse)
                                    return
                                }
                            }
                            // Reached when a live body gave no jsonData, or when the cached text
                            // parsed to nothing.
                            callback.onFailure(Exception("Error, Data not found"))
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }

                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    // =========================================================================
    // Login Sign Up Result
    // =========================================================================


    @JvmStatic
    fun loginSignUpResult(
        providerId: String?,
        deviceId: String?,
        email: String?,
        name: String?,
        mobile: String?,
        firebaseId: String?,
        photoUrl: String?,
        phoneVerified: String?,
        deviceType: String?,
        playerId: String?,
        callback: Response.Callback<LibLoginSignUpResponseFastResult>
    ) {
        // Null arguments become empty strings, so every key is always present in the form sent to
        // the server.
        val formBody = HashMap<String, String>()
        formBody["provider_id"] = providerId ?: ""
        formBody["device_id"] = deviceId ?: ""
        formBody["email"] = email ?: ""
        formBody["name"] = name ?: ""
        formBody["phone"] = mobile ?: ""
        formBody["firebase_id"] = firebaseId ?: ""
        formBody["photo_url"] = photoUrl ?: ""
        formBody["is_verified"] = phoneVerified ?: ""
        formBody["device_type"] = deviceType ?: ""
        formBody["player_id"] = playerId ?: ""
        // getClassId() is turned into text by prefixing an empty string.
        formBody["result_category_id"] = "" + LoginSharedPrefUtil.getClassId()

        // Sends the fast-result sign-up form under the "host_login_fast_result" token; the reply
        // is parsed and reported by onLoginSignUpResultComplete.
        LoginSdk.getInstance().configManager.getData(
            1,
            "host_login_fast_result",
            "login-signup-mobile-user",
            formBody,
            ConfigManager.OnNetworkCall { status, muniData ->
                onLoginSignUpResultComplete(callback, status, muniData)
            }
        )
    }

    /**
     * Registers the fast-result user only when a Firebase id exists but no userId is set yet; in
     * every other case it reports success at once without any network call. After a sign-up
     * succeeds it marks registration and login complete and sends the user's leaderboardId through
     * studyLoginUserUpdate. It reports true without waiting for that call, whose result reaches no
     * callback.
     */
    @JvmStatic
    fun registerFastResultUser(
        context: Context,
        callback: Response.Callback<Boolean>
    ) {
        if (!TextUtils.isEmpty(LoginSdk.getInstance().userFirebaseId) && TextUtils.isEmpty(
                LoginSdk.getInstance().userId
            )
        ) {
            // progress is false, so no dialog is shown. The doubleLogin flag is also false, so the
            // full user is saved locally before onSuccess runs.
            requestFastResultSignup(context, false, object : Response.Callback<LibLoginModelLoginUser> {
                override fun onSuccess(loginUser: LibLoginModelLoginUser?) {
                    LoginSdk.getInstance().setRegComplete(true)
                    LoginSdk.getInstance().setLoginComplete(true)
                    if (loginUser != null) {
                        studyLoginUserUpdate(
                            LoginSdk.getUserFirebaseId(context),
                            "" + loginUser.leaderboardId
                        )
                    }
                    callback.onSuccess(true)
                }

                override fun onFailure(exception: Exception) {
                    // On failure only the registration flag is reset; the login-complete flag is
                    // left unchanged.
                    Log.e("", exception.toString())
                    LoginSdk.getInstance().setRegComplete(false)
                    callback.onFailure(exception)
                }
            })
        } else {
            callback.onSuccess(true)
        }
    }

    /**
     * Runs a sign-up against the fast-result endpoint with the "login_host" token and the normal
     * save path (doubleLogin false).
     */
    @JvmStatic
    fun requestFastResultSignup(
        context: Context,
        progress: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>
    ) {
        // The form is built from the user detail that is stored now, so whatever
        // LoginUtil.getUserDetail() returns at call time is what gets sent.
        requestLoginSignup(
            context,
            LoginUtil.getUserDetail(),
            "login_host",
            "create-user-by-mobile-number-result-app",
            progress, false, callback
        )
    }

    /**
     * Lets the caller choose the host token while fixing the endpoint to "login-register", with no
     * progress dialog and the full save on success.
     */
    @JvmStatic
    fun requestLoginSignup(
        context: Context,
        token: String,
        callback: Response.Callback<LibLoginModelLoginUser>
    ) {
        requestLoginSignup(
            context,
            LoginUtil.getUserDetail(),
            token,
            "login-register",
            false,
            false,
            callback
        )
    }

    // =========================================================================
    // Login Sign Up
    // =========================================================================

    @JvmStatic
    fun requestLoginSignup(
        context: Context,
        progress: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>
    ) {
        // The usual sign-up: "login_host" token and "login-register" endpoint, with an optional
        // progress dialog.
        requestLoginSignup(
            context,
            LoginUtil.getUserDetail(),
            "login_host",
            "login-register",
            progress,
            false,
            callback
        )
    }

    @JvmStatic
    fun requestLoginSignupWhiteBoardTopCoaching(
        context: Context,
        progress: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>
    ) {
        // Uses the "host_login_study" token with doubleLogin true. On success, only LoginSdk's
        // userId is set from the returned leaderboardId, and the stored user detail stays as it
        // is.
        requestLoginSignup(
            context,
            LoginUtil.getUserDetail(),
            "host_login_study",
            "login-register",
            progress,
            true,
            callback
        )
    }

    /**
     * Shared sign-up path for every overload. Calls made while isRequestRunning is true return at
     * once without touching the callback, so each caller gets at most one answer and overlapping
     * calls are dropped. On status 1 or 3, the response either replaces the stored user (normal)
     * or only sets userId (doubleLogin). The callback then gets the locally stored user detail.
     */
    @JvmStatic
    fun requestLoginSignup(
        context: Context?,
        user: LibLoginModelLoginUser,
        token: String,
        url: String,
        progress: Boolean,
        doubleLogin: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>?
    ) {
        if (!isRequestRunning) {
            // Form values come from the user and device state held now; fcm_token is sent so that
            // the token can be marked synced later.
            val formBody = HashMap<String, String>()
            formBody["email"] = user.email
            formBody["firebase_id"] = user.uuid
            formBody["name"] = user.name
            formBody["photo_url"] = user.photoUrl
            formBody["provider_id"] = user.providerId
            formBody["device_id"] = LoginUtil.getDeviceId()
            formBody["device_type"] = "1"
            formBody["player_id"] = LoginSharedPrefUtil.getString("PLAYER_ID")
            formBody["application_id"] = LoginSdk.getInstance().appPackageName
            formBody["fcm_token"] = ConfigPreferences.getFCMToken(context)

            // The stream selection has priority for class_id. The class selection is tried only
            // when no positive stream id was stored. Example: stream id 0 and class id 7 give
            // class_id "7"; stream id 4 gives "4" and the class id is never read.
            addValueInMapFromSharedPref(context, formBody, "class_id", "lib_login_metadata_data_stream")
            if (!formBody.containsKey("class_id")) {
                addValueInMapFromSharedPref(context, formBody, "class_id", "lib_login_metadata_data_class")
            }
            // State, city and board are added only when a positive id is stored, so the server
            // sees those keys only for real selections.
            addValueInMapFromSharedPref(context, formBody, "state_id", "lib_login_metadata_data_state")
            addValueInMapFromSharedPref(context, formBody, "city_id", "lib_login_metadata_data_city")
            addValueInMapFromSharedPref(context, formBody, "board_id", "lib_login_metadata_data_board")


            // The progress dialog and the running flag are set only once sending is sure, so the
            // else branch never leaves a dialog open or the flag set.
            if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
                if (progress && context != null) {
                    LoginUtil.showProgressDialog(context, "Completing Registration Process...")
                }
                // Set just before the asynchronous call and cleared when it completes, whatever
                // the outcome.
                isRequestRunning = true
                LoginSdk.getInstance().configManager.getData(
                    1,
                    token,
                    url,
                    formBody,
                    object : ConfigManager.OnNetworkCall {
                        override fun onComplete(status: Boolean, muniData: String?) {
                            // Hidden on every completion, including when no dialog was shown
                            // because progress was false.
                            LoginUtil.hideProgressDialog()
                            if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                                try {
                                    val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                                    // Status 1 (sign-up) and 3 (login) both count as a successful
                                    // account sync; any other status, or a body that parses to
                                    // null, reports "Account Sync failed."
                                    if (response != null &&
                                        (response.status.toInt() == STATUS_CODE_LOGIN ||
                                                response.status.toInt() == STATUS_CODE_SIGN_UP)
                                    ) {
                                        if (!doubleLogin) {
                                            // The photo URL is resolved against userImagePath
                                            // before saving. The FCM token is marked synced only
                                            // when one exists, because the form sent the token's
                                            // current value.
                                            saveUserSyncData(response.loginUser, response.userImagePath)
                                            LoginSdk.getInstance().setRegComplete(true)
                                            if (!TextUtils.isEmpty(ConfigPreferences.getFCMToken(context))) {
                                                ConfigPreferences.setSyncFCMToken(context, true)
                                            }
                                        } else {
                                            updateUserDetailsForDoubleLogin(response.loginUser)
                                        }
                                        // The callback gets what LoginUtil.getUserDetail() returns
                                        // after saving, not the raw response object.
                                        callback?.onSuccess(LoginUtil.getUserDetail())
                                    } else {
                                        callback?.onFailure(Exception("Account Sync failed."))
                                    }
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                    callback?.let { NoDataNotifier.notifyFailure("Account Sync failed.", it) }
                                }
                            } else {
                                callback?.let { NoDataNotifier.notifyFailure("Account Sync failed.", it) }
                            }
                            // Runs after every branch of the handler, so a finished request always
                            // lets the next call through.
                            isRequestRunning = false
                        }
                    })
            } else {
                // Resets the guard for symmetry with the success path, so a missing config manager
                // never blocks later calls.
                isRequestRunning = false
                LoginUtil.hideProgressDialog()
                callback?.let { NoDataNotifier.notifyFailure("Account Sync failed.", it) }
            }
        }
    }

    // =========================================================================
    // Profile Update
    // =========================================================================

    @JvmStatic
    fun requestUpdateProfile(
        context: Context,
        user: LibLoginModelLoginUser,
        imageUrl: String?,
        progress: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>?
    ) {
        // The default profile update uses the "login_host" token.
        requestUpdateProfile(context, user, imageUrl, "login_host", progress, callback)
    }

    /**
     * Sends the stored profile to "update-user-profile-v2", adding an image part when imageUrl
     * points to a file that exists. Apart from the user's name, the form fields come from
     * LoginUtil.getUserDetail() and shared preferences, not from the user argument. After a
     * successful reply, the sent snapshot is saved so that isProfileUpdateMapParamsNotChanged can
     * later tell whether anything changed.
     */
    @JvmStatic
    fun requestUpdateProfile(
        context: Context,
        user: LibLoginModelLoginUser,
        imageUrl: String?,
        token: String?,
        progress: Boolean,
        callback: Response.Callback<LibLoginModelLoginUser>?
    ) {
        var imgFile: File? = null
        // Text starting with "file" is treated as a URI and resolved to a real path through
        // FilePath.getPath; any other non-empty text is used directly as a filesystem path.
        if (!LoginUtil.isEmptyOrNull(imageUrl)) {
            if (imageUrl!!.startsWith("file")) {
                val actualImagePath = FilePath.getPath(context, Uri.parse(imageUrl))
                if (actualImagePath != null) {
                    imgFile = File(actualImagePath)
                }
            } else {
                imgFile = File(imageUrl)
            }
        }
        var body: MultipartBody.Part? = null
        // A path that does not resolve or does not exist leaves body null, which sends the update
        // as a plain form without an image.
        if (imgFile != null && imgFile.exists()) {
            val fileReqBody = imgFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            body = MultipartBody.Part.createFormData("image", imgFile.name, fileReqBody)
        }

        if (LoginSdk.getInstance().configManager != null) {
            if (progress) {
                LoginUtil.showProgressDialog(context, "Updating Your Info.....")
            }
            // Two maps are built from the same stored state: mapParams is sent, and mapSave is
            // what gets persisted as the last synced snapshot.
            val mapParams = getProfileUpdateMapParams(context)
            val mapSave = getProfileUpdateMapParams(context)
            // The user's name goes as a separate text part, but only the multipart request (the
            // one with an image) uses it.
            val name = RequestBody.create("text/plain".toMediaTypeOrNull(), user.name)

            val requestCallback = object : ConfigManager.OnNetworkCall {
                override fun onComplete(status: Boolean, muniData: String?) {
                    LoginUtil.hideProgressDialog()
                    if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                        try {
                            // The snapshot is saved as soon as a successful non-empty body
                            // arrives, before the body is parsed and whatever its content.
                            saveProfileUpdateMapParams(mapSave)
                            val requestStatusResponse = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                            if (requestStatusResponse != null) {
                                if (requestStatusResponse.loginUser != null &&
                                    !LoginUtil.isEmptyOrNull(requestStatusResponse.loginUser!!.photoUrl)
                                ) {
                                    // The stored photo URL joins the server's image path and file
                                    // name with no separator. Example: "dir/" and "a.jpg" give
                                    // "dir/a.jpg".
                                    LoginSharedPrefUtil.setString(
                                        "photoUrl",
                                        requestStatusResponse.userImagePath + requestStatusResponse.loginUser!!.photoUrl
                                    )
                                }
                                // The update form included fcm_token, so a successful reply marks
                                // an existing token as synced.
                                if (!TextUtils.isEmpty(ConfigPreferences.getFCMToken(context))) {
                                    ConfigPreferences.setSyncFCMToken(context, true)
                                }
                                callback?.onSuccess(LoginUtil.getUserDetail())
                            } else {
                                callback?.onFailure(Exception("Error in syncing Data. Please try again."))
                            }
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            callback?.let { NoDataNotifier.notifyFailure("Error in syncing Data. Please try again.", it) }
                        }
                    } else {
                        callback?.let { NoDataNotifier.notifyFailure("Error in syncing Data. Please try again.", it) }
                    }
                }
            }

            // With an image, the call goes out as the multipart variant carrying the name and
            // image parts; without one it is the plain form variant, with the same endpoint, token
            // and callback.
            if (body != null) {
                LoginSdk.getInstance().configManager.getData(
                    3,
                    token,
                    "update-user-profile-v2",
                    mapParams,
                    name,
                    body,
                    requestCallback
                )
            } else {
                LoginSdk.getInstance().configManager.getData(
                    1,
                    token,
                    "update-user-profile-v2",
                    mapParams,
                    requestCallback
                )
            }
        } else {
            // Shuts any dialog on the path where no request was sent and reports the sync error.
            LoginUtil.hideProgressDialog()
            callback?.let { NoDataNotifier.notifyFailure("Error in syncing Data. Please try again.", it) }
        }
    }

    // =========================================================================
    // Personal Detail Updates
    // =========================================================================

    @JvmStatic
    fun updatePersonalDetail(
        activity: Activity,
        name: String?,
        rollNum: String?,
        studyCategoryId: String?,
        token: String?,
        callback: Response.Callback<String>
    ) {
        // firebase_id and uuid both carry the Firebase id. The category and roll number are added
        // only when non-empty, so an empty argument leaves that field unsent.
        val formBody = HashMap<String, String?>()
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)
        formBody["uuid"] = LoginUtil.getUserFirebaseId(activity)
        formBody["name"] = name
        if (!TextUtils.isEmpty(studyCategoryId)) {
            formBody["result_category_id"] = studyCategoryId
        }
        if (!TextUtils.isEmpty(rollNum)) {
            formBody["roll_number"] = rollNum
        }

        updatePersonalDetail(activity, formBody, token, callback)
    }

    /**
     * The mobile argument is sent under the "email" key and rand as decimal text under "state".
     * Example: rand 42 gives state "42".
     */
    @JvmStatic
    fun updatePersonalDetail(
        activity: Activity,
        mobile: String?,
        rand: Int,
        token: String?,
        callback: Response.Callback<String>
    ) {
        val formBody = HashMap<String, String?>()
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)
        formBody["email"] = mobile
        formBody["state"] = "" + rand

        updatePersonalDetail(activity, formBody, token, callback)
    }

    /**
     * Common sender for personal-detail updates. Status 1 stores the returned user and preferences
     * through updateUserDetail and passes the server message to onSuccess. Any other status passes
     * the server message to onFailure.
     */
    @JvmStatic
    fun updatePersonalDetail(
        activity: Activity,
        formBody: Map<String, String?>,
        token: String?,
        callback: Response.Callback<String>
    ) {
        // The connectivity check comes before the SDK check, so offline callers always see "No
        // Internet Connection".
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }
        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                1,
                token,
                "update-profile-for-otp-login",
                formBody,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        try {
                            if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                                val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                                if (response != null) {
                                    if (response.status.toInt() == 1) {
                                        updateUserDetail(response)
                                        callback.onSuccess(response.message)
                                    } else {
                                        callback.onFailure(Exception(response.message))
                                    }
                                    return
                                }
                                // Reached only when a non-empty body parses to null.
                                callback.onFailure(Exception("Error, Data not found"))
                            } else {
                                NoDataNotifier.notifyFailure("Error, Data not found", callback)
                            }
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }
                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    /**
     * Saves the chosen exam categories. Success needs the response to echo back a non-empty
     * userPreferences list, and then userPreferencesJson is stored as the local exam selection.
     */
    @JvmStatic
    fun saveUserExamSelection(
        activity: Activity,
        selectedSubcategories: String?,
        token: String?,
        callback: Response.Callback<Boolean>
    ) {
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }
        val formBody = HashMap<String, String?>()
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)
        formBody["category_ids"] = selectedSubcategories

        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                1,
                token,
                "save-top-coaching-user-preferences",
                formBody,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        try {
                            if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                                val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                                // A response with no preferences, or an empty list, counts as
                                // failure even when the call succeeded, and the stored selection
                                // stays as it was.
                                if (response != null && response.userPreferences != null && response.userPreferences!!.size > 0) {
                                    LoginSharedPrefUtil.setUserExamSelection(
                                        response.userPreferencesJson
                                    )
                                    callback.onSuccess(true)
                                    return
                                }
                                callback.onFailure(Exception("Error, Data not found"))
                            } else {
                                callback.onFailure(Exception("Error, Data not found"))
                            }
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }
                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    // =========================================================================
    // OTP Operations
    // =========================================================================

    @JvmStatic
    fun resendVerificationCode(
        activity: Activity,
        mobile: String?,
        token: String?,
        callback: Response.Callback<String>
    ) {
        // Resending uses the same endpoint and payload as the first send.
        sendVerificationCode(activity, mobile, token, callback)
    }

    @JvmStatic
    fun sendVerificationCode(
        activity: Activity,
        mobile: String?,
        token: String?,
        callback: Response.Callback<String>
    ) {
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }
        val formBody = HashMap<String, String?>()
        // The mobile number and the app's security code are packed into one otp_data field by
        // ParamMobile.get.
        formBody["otp_data"] = ParamMobile.get(mobile, ConfigUtil.getSecurityCode(activity))

        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                1,
                token,
                "generate-otp-for-login-v2",
                formBody,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                            try {
                                val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                                if (response != null) {
                                    // For sending an OTP only status 1 counts as success; the
                                    // server message is passed on either way.
                                    if (response.status.toInt() == 1) {
                                        callback.onSuccess(response.message)
                                    } else {
                                        callback.onFailure(Exception(response.message))
                                    }
                                    return
                                }
                                callback.onFailure(Exception("Error, Data not found"))
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                                NoDataNotifier.notifyFailure("Error, Data not found", callback)
                            }
                        } else {
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }
                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    /**
     * Checks the submitted OTP and the categories together. Status 1 or 3 marks the mobile as
     * verified, stores the returned user and preferences, and reports the server message. Any
     * other status reports that message as a failure.
     */
    @JvmStatic
    fun verifyOtpCode(
        activity: Activity,
        mobile: String?,
        otp: String?,
        categoryId: String?,
        token: String?,
        callback: Response.Callback<String>
    ) {
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }
        val formBody = HashMap<String, String?>()
        // The mobile number is sent under "phone_verified" and device_type is fixed at "1".
        formBody["phone_verified"] = mobile
        formBody["user_submitted_otp"] = otp
        formBody["category_ids"] = categoryId
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)
        formBody["device_type"] = "1"

        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                1,
                token,
                "validate-otp-for-login-v2",
                formBody,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                            try {
                                val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                                if (response != null) {
                                    if (response.status.toInt() == STATUS_CODE_SIGN_UP || response.status.toInt() == STATUS_CODE_LOGIN) {
                                        LoginSdk.getInstance().setMobileVerify(true)
                                        updateUserDetail(response)
                                        callback.onSuccess(response.message)
                                    } else {
                                        callback.onFailure(Exception(response.message))
                                    }
                                    return
                                }
                                callback.onFailure(Exception("Error, Data not found"))
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                                NoDataNotifier.notifyFailure("Error, Data not found", callback)
                            }
                        } else {
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }
                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    /**
     * Verifies an OTP for the phone number alone. Unlike verifyOtpCode, success only sets the
     * mobile-verified flag and stores no user data.
     */
    @JvmStatic
    fun verifyOtpCodeOnly(
        activity: Activity,
        phoneHide: String?,
        otpSubmitted: String?,
        token: String?,
        callback: Response.Callback<String>
    ) {
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }
        val formBody = HashMap<String, String?>()
        formBody["phone_verified"] = phoneHide
        formBody["user_submitted_otp"] = otpSubmitted
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)

        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                1,
                token,
                "update-phone-verified",
                formBody,
                ConfigManager.OnNetworkCall { status, muniData ->
                    onVerifyOtpCodeOnlyComplete(callback, status, muniData)
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    /**
     * Handles the reply for verifyOtpCodeOnly. A parse error here goes straight to
     * callback.onFailure instead of through NoDataNotifier.
     */
    private fun onVerifyOtpCodeOnlyComplete(
        callback: Response.Callback<String>,
        status: Boolean,
        muniData: String?
    ) {
        if (status && !LoginUtil.isEmptyOrNull(muniData)) {
            try {
                val response = LoginSdk.getGson().fromJson(muniData, LoginUserResponse::class.java)
                if (response != null) {
                    // Status 1 and STATUS_CODE_LOGIN are accepted, the same pair as the sign-up
                    // checks.
                    if (response.status.toInt() == 1 || response.status.toInt() == STATUS_CODE_LOGIN) {
                        LoginSdk.getInstance().setMobileVerify(true)
                        callback.onSuccess(response.message)
                    } else {
                        callback.onFailure(Exception(response.message))
                    }
                    return
                }
                callback.onFailure(Exception("Error, Data not found"))
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                callback.onFailure(Exception("Error, Data not found"))
            }
        } else {
            NoDataNotifier.notifyFailure("Error, Data not found", callback)
        }
    }

    /**
     * Changes the passed user in place, replacing its photoUrl with the path resolved by
     * LoginUtil.getImagePath, then stores it. A null user is ignored.
     */
    @JvmStatic
    fun saveUserSyncData(user: LibLoginModelLoginUser?, userImagePath: String?) {
        if (user != null) {
            user.photoUrl = LoginUtil.getImagePath(userImagePath, user.photoUrl)
            LoginSharedPrefUtil.setUserDetail(user, true, true)
        }
    }

    /**
     * Stores the response's user with a resolved photo URL and, when the response has a non-empty
     * preference list, its preferences as well. A null response does nothing.
     */
    private fun updateUserDetail(response: LoginUserResponse?) {
        if (response != null) {
            response.loginUser!!.photoUrl =
                LoginUtil.getImagePath(response.userImagePath, response.loginUser!!.photoUrl)
            LoginSharedPrefUtil.setUserDetail(response.loginUser, true, true)
            if (response.userPreferences != null && response.userPreferences!!.size > 0) {
                LoginSharedPrefUtil.setUserExamSelection(response.userPreferencesJson)
            }
        }
    }

    /**
     * In double-login mode only the leaderboardId is kept, as text in LoginSdk's userId; the
     * stored user detail is untouched.
     */
    private fun updateUserDetailsForDoubleLogin(user: LibLoginModelLoginUser?) {
        if (user != null) {
            LoginSdk.getInstance().userId = "" + user.leaderboardId
        }
    }

    // =========================================================================
    //  Category Operations
    // =========================================================================


    @JvmStatic
    fun getSubCategoriesTree(
        activity: Activity,
        categoryId: String?,
        token: String?,
        callback: Response.Callback<List<UserPreferenceModel>>
    ) {
        // Fetches the child categories one level below categoryId and delivers them in ranking
        // order.
        if (!BaseUtil.isConnected(activity)) {
            NoDataNotifier.notifyFailure("No Internet Connection", callback)
            return
        }

        val queryParams = HashMap<String, String>()
        // Kotlin string concatenation makes a null categoryId the text "null" in both id and
        // parent_id.
        queryParams["id"] = "" + categoryId
        queryParams["parent_id"] = "" + categoryId
        queryParams["children_level"] = "1"

        if (LoginSdk.getInstance() != null && LoginSdk.getInstance().configManager != null) {
            LoginSdk.getInstance().configManager.getData(
                0,
                token,
                "get-subcategories-with-map-categories",
                queryParams,
                object : ConfigManager.OnNetworkCall {
                    override fun onComplete(status: Boolean, muniData: String?) {
                        try {
                            if (status && !LoginUtil.isEmptyOrNull(muniData)) {
                                // The list sits in the "data" field as JSON text; optString gives
                                // an empty string when the field is missing, and that string is
                                // then parsed as the list.
                                val rootObject = JSONObject(muniData)
                                val objectJson = rootObject.optString("data")
                                val preferenceList: MutableList<UserPreferenceModel>? = GsonParser.fromJsonAll(
                                    objectJson,
                                    object : TypeToken<MutableList<UserPreferenceModel>>() {
                                    }
                                )
                                // A missing or empty list counts as failure; otherwise the list is
                                // sorted in place by ranking before it is returned.
                                if (preferenceList != null && preferenceList.size > 0) {
                                    sortByRanking(preferenceList)
                                    callback.onSuccess(preferenceList)
                                    return
                                }
                                callback.onFailure(Exception("Error, Data not found"))
                            } else {
                                callback.onFailure(Exception("Error, Data not found"))
                            }
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            NoDataNotifier.notifyFailure("Error, Data not found", callback)
                        }
                    }
                })
        } else {
            NoDataNotifier.notifyFailure("Error, please try later.", callback)
        }
    }

    /**
     * Sorts ascending by ranking. Collections.sort is stable, so items with equal rankings keep
     * the order the server gave. Example: rankings 3, 1, 2 become 1, 2, 3.
     */
    private fun sortByRanking(userPreferenceModels: MutableList<UserPreferenceModel>) {
        Collections.sort(userPreferenceModels, object : Comparator<UserPreferenceModel> {
            override fun compare(o1: UserPreferenceModel?, o2: UserPreferenceModel?): Int {
                return o1!!.ranking.compareTo(o2!!.ranking)
            }
        })
    }

    // =========================================================================
    //  Helper Methods
    // =========================================================================

    private fun onLoginSignUpResultComplete(
        callback: Response.Callback<LibLoginSignUpResponseFastResult>,
        status: Boolean,
        muniData: String?
    ) {
        // This handler parses with ConfigManager's Gson instead of LoginSdk's. A body that parses
        // to null reports "Invalid Study", and a parse error passes the JsonSyntaxException itself
        // to onFailure.
        if (status && !TextUtils.isEmpty(muniData)) {
            try {
                val loginSignUpResponse: LibLoginSignUpResponseFastResult? =
                    ConfigManager.getGson().fromJson(
                        muniData,
                        object : TypeToken<LibLoginSignUpResponseFastResult?>() {}.type
                    )
                if (loginSignUpResponse != null) {
                    callback.onSuccess(loginSignUpResponse)
                } else {
                    callback.onFailure(Exception("Invalid Study"))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                callback.onFailure(e)
            }
        } else {
            NoDataNotifier.notifyFailure(
                "No Data",
                callback
            )
        }
    }

    /**
     * Builds the profile snapshot from the stored user, device ids, FCM token and stored
     * selections, turning numeric fields into text with an empty-string prefix. The same map is
     * used for the update request and for the change check, so any key added here changes both
     * what is sent and what counts as changed.
     */
    private fun getProfileUpdateMapParams(context: Context): MutableMap<String, String> {
        val user: LibLoginModelLoginUser = LoginUtil.getUserDetail()
        val mapParams = HashMap<String, String>()
        mapParams["email"] = user.email
        mapParams["id"] = "" + user.leaderboardId
        mapParams["phone"] = "" + user.phone
        mapParams["dob"] = user.dob
        mapParams["gender"] = "" + user.gender
        mapParams["device_id"] = LoginUtil.getDeviceId()
        mapParams["player_id"] = LoginSharedPrefUtil.getString("PLAYER_ID")
        mapParams["application_id"] = LoginSdk.getInstance().appPackageName
        mapParams["name"] = user.name
        mapParams["fcm_token"] = ConfigPreferences.getFCMToken(context)

        // Same class_id rule as sign-up: a positive stream id has priority, and the class
        // selection is used only when it is missing.
        addValueInMapFromSharedPref(context, mapParams, "class_id", "lib_login_metadata_data_stream")
        if (!mapParams.containsKey("class_id")) {
            addValueInMapFromSharedPref(context, mapParams, "class_id", "lib_login_metadata_data_class")
        }
        addValueInMapFromSharedPref(context, mapParams, "state_id", "lib_login_metadata_data_state")
        addValueInMapFromSharedPref(context, mapParams, "city_id", "lib_login_metadata_data_city")
        addValueInMapFromSharedPref(context, mapParams, "board_id", "lib_login_metadata_data_board")
        return mapParams
    }

    /**
     * Copies a stored selection id into the map as text only when it is positive. Example: a
     * stored id of 5 adds "5" under key, while 0 or below adds nothing and leaves any value
     * already under that key.
     */
    @JvmStatic
    fun addValueInMapFromSharedPref(
        context: Context?,
        formBody: MutableMap<String, String>,
        key: String,
        token: String?
    ) {
        val classId: Int = LoginSharedPrefUtil.getLoginUserDataSelectModelId(context, token)
        if (classId > 0) {
            formBody[key] = "" + classId
        }
    }

    /**
     * Keeps the last successfully sent profile map as JSON under a fixed preference key, for
     * isProfileUpdateMapParamsNotChanged to read.
     */
    private fun saveProfileUpdateMapParams(mapParams: Map<String, String>) {
        LoginSharedPrefUtil.setString(
            "lib_login_metadata_profile_update_map",
            ConfigManager.getGson().toJson(mapParams)
        )
    }

    /**
     * Returns true only when a saved snapshot exists and equals a newly built one. Map equality
     * compares entries, not map type or order. Example: if the FCM token or a stored class id
     * changed since the last update, the maps differ and the result is false.
     */
    @JvmStatic
    fun isProfileUpdateMapParamsNotChanged(context: Context): Boolean {
        val returnValue: Boolean
        val syncJson = LoginSharedPrefUtil.getString(
            "lib_login_metadata_profile_update_map",
            ""
        )
        // With no update ever saved, the result is false, so callers treat the profile as changed.
        if (TextUtils.isEmpty(syncJson)) {
            returnValue = false
        } else {
            val mapParams = LoginSdk.getGson().fromJson<Map<String, String>>(
                syncJson,
                object : TypeToken<Map<String, String>?>() {}.type
            )
            returnValue = if (mapParams == null) {
                false
            } else {
                mapParams == getProfileUpdateMapParams(context)
            }
        }
        return returnValue
    }

    /**
     * Links the Firebase uuid to a server uid under the "top_coaching_login_id" server name, using
     * the "host_fastresult" token. No callback is taken, so callers go on without waiting for the
     * reply.
     */
    @JvmStatic
    fun studyLoginUserUpdate(firebaseId: String?, id: String?) {
        val formBody = HashMap<String, String?>()
        formBody["uuid"] = firebaseId
        formBody["server"] = "top_coaching_login_id"
        // The id is turned into text with an empty-string prefix, so a null id is sent as "null".
        formBody["server_uid"] = "" + id
        LoginSdk.getInstance().configManager.getData(
            1,
            "host_fastresult",
            "add-server-uid",
            formBody,
            ConfigManager.OnNetworkCall { status, muniData ->
                onStudyLoginUserUpdateComplete(muniData, status)
            }
        )
    }

    /**
     * Name-only variant that goes through the shared update path, so a success also stores the
     * returned user detail.
     */
    @JvmStatic
    fun updatePersonalDetail(activity: Activity, name: String?, token: String?, callback: Response.Callback<String>) {
        val formBody = HashMap<String, String?>()
        formBody["firebase_id"] = LoginUtil.getUserFirebaseId(activity)
        formBody["name"] = name
        updatePersonalDetail(activity, formBody, token, callback)
    }

    /**
     * Here callback holds the response body text. The body is parsed but nothing is stored or
     * reported, and a parse error is only printed.
     */
    private fun onStudyLoginUserUpdateComplete(callback: String?, status: Boolean) {
        if (status && !ConfigUtil.isEmptyOrNull(callback)) {
            try {
                val userResponse: LoginUserResponse? = ConfigManager.getGson().fromJson(
                    callback,
                    LoginUserResponse::class.java
                )

                if (userResponse != null && userResponse.status.toInt() != STATUS_CODE_LOGIN) {
                    return
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }
}
