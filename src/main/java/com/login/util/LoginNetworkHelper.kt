/*
 * Sends login-related network requests through a config manager's getData and turns the raw
 * response body into a callback result. Most public methods build a parameter map, pick a host id
 * and an endpoint name, and pass the success flag and body to a companion handler. The handler
 * checks the body, parses it with Gson and calls onSuccess or onError/onFailure. Two handlers also
 * store the raw body in LoginSharedPrefUtil. getDataFromJsonDataStore adds connectivity and SDK
 * checks and unwraps the "json_data" field; one lazily created instance is shared through
 * getInstance.
 */
package com.login.util

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.config.R
import com.config.config.ConfigManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.helper.callback.Response
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.model.LIBLoginMetadataResultLogin
import com.login.model.LIBLoginUserDelete
import com.login.model.LibLoginSignUpResponseFastResult
import com.login.model.LoginRequestStatus
import com.login.model.LoginUserDataSelectModelServer
import notifier.NoDataNotifier
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.TreeMap

class LoginNetworkHelper {

    /**
     * Host id used by addUserData. getMetadataLoginResult passes the same literal directly.
     */
    private val apiHost2 = "host_login_fast_result"
    private val gson: Gson = ConfigManager.getGson()

    companion object {
        // Double-checked locking: the volatile read skips the lock once an instance exists. The
        // second check inside synchronized stops two racing threads from each creating one.
        @Volatile
        private var INSTANCE: LoginNetworkHelper? = null

        @JvmStatic
        fun getInstance(): LoginNetworkHelper {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LoginNetworkHelper().also { INSTANCE = it }
            }
        }

        // A successful, non-empty body is stored in preferences without parsing and reported as
        // true. A failure or null/empty body reports an error that includes the body, such as
        // "Response Error : null".
        @JvmStatic
        private fun handleFetchPrimeUsersResponse(
            callback: LoginNetworkCallback<Boolean>,
            success: Boolean,
            body: String?
        ) {
            Log.e("Login", body)
            if (success && body != null && body.isNotEmpty()) {
                LoginSharedPrefUtil.setLibPrimeActivatedUsers(body)
                callback.onSuccess(true)
            } else {
                callback.onError(Exception("Response Error : $body"))
            }
        }

        // The raw body is stored before parsing. If Gson yields null, the preference still holds
        // the body even though onError is called.
        @JvmStatic
        private fun handleUserSelectionResponse(
            callback: LoginNetworkCallback<LoginUserDataSelectModelServer>,
            success: Boolean,
            body: String?
        ) {
            Log.e("Login", body)
            if (success && body != null && body.isNotEmpty()) {
                LoginSharedPrefUtil.setDataProfileMetadataSelectModels(body)
                val dataSelectModel: LoginUserDataSelectModelServer? = ConfigManager.getGson().fromJson(
                    body,
                    object : TypeToken<LoginUserDataSelectModelServer>() {}.type
                )
                if (dataSelectModel != null) {
                    callback.onSuccess(dataSelectModel)
                } else {
                    callback.onError(Exception("LoginUserDataSelectModelServer is Null"))
                }
            } else {
                callback.onError(Exception("Response Error : $body"))
            }
        }
        // Expects the body to be a JSON object whose "json_data" value, read as a string, holds
        // the payload; it is parsed as T using the token's type. These all give the same "Error,
        // Data not found" failure: a failed request, an empty body, a missing or empty json_data,
        // a null parse result, or a JSON or Gson syntax error.
        @JvmStatic
        private fun <T> handleDataStoreResponse(
            type: TypeToken<T>,
            requestListener: Response.Callback<T>,
            success: Boolean,
            jsonObject: String?
        ) {
            try {
                if (!success || LoginUtil.isEmptyOrNull(jsonObject)) {
                    requestListener.onFailure(Exception("Error, Data not found"))
                    return
                }
                val jsonObject1 = JSONObject(jsonObject)
                if (!TextUtils.isEmpty(jsonObject1.optString("json_data"))) {
                    val o: T? =
                        LoginSdk.getGson().fromJson<T>(jsonObject1.optString("json_data"), type.type)
                    if (o != null) {
                        requestListener.onSuccess(o)
                    } else {
                        requestListener.onFailure(Exception("Error, Data not found"))
                    }
                } else {
                    requestListener.onFailure(Exception("Error, Data not found"))
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                requestListener.onFailure(Exception("Error, Data not found"))
            } catch (e: JSONException) {
                e.printStackTrace()
                requestListener.onFailure(Exception("Error, Data not found"))
            }
        }

        // Uses the same success and emptiness rule as the other handlers but stores nothing in
        // preferences.
        @JvmStatic
        private fun handleAddUserDataResponse(
            callback: LoginNetworkCallback<LibLoginSignUpResponseFastResult>,
            success: Boolean,
            body: String?
        ) {
            Log.e("Login", body)
            if (success && body != null && body.isNotEmpty()) {
                val signUpResponse: LibLoginSignUpResponseFastResult? = ConfigManager.getGson().fromJson(
                    body,
                    object : TypeToken<LibLoginSignUpResponseFastResult>() {}.type
                )
                if (signUpResponse != null) {
                    callback.onSuccess(signUpResponse)
                } else {
                    callback.onError(Exception("LibLoginSignUpResponseFastResult is Null"))
                }
            } else {
                callback.onError(Exception("Response Error : $body"))
            }
        }
    }



    /**
     * Sends the uuid, and the json text under the "student_roll_no" key, to the
     * add-student-roll-no-data endpoint on apiHost2.
     */
    fun addUserData(uuid: String, json: String, callback: LoginNetworkCallback<LibLoginSignUpResponseFastResult>) {
        val map = TreeMap<String, String>()
        map["uuid"] = uuid
        map["student_roll_no"] = json
        
        ConfigManager.getInstance().getData(
            1,
            apiHost2,
            "add-student-roll-no-data",
            map
        ) { success, body -> handleAddUserDataResponse(callback, success, body) }
    }
    /**
     * Identifies the user by the stored uuid and the app's package name. The caller supplies the
     * host and the endpoint. Parsing and error reporting follow the same rules as
     * handleAddUserDataResponse, written inline here.
     */
    fun deleteUser(
        context: Context,
        apiHost: String,
        apiName: String,
        callback: LoginNetworkCallback<LIBLoginUserDelete>
    ) {
        val map = TreeMap<String, String>()
        map["uuid"] = LibLoginUtil.getUserUuid(context)
        map["application_id"] = context.packageName

        ConfigManager.getInstance().getData(
            1,
            apiHost,
            apiName,
            map
        ) { success, body ->
            Log.e("Login", body)
            if (success && body != null && body.isNotEmpty()) {
                val deleteResponse: LIBLoginUserDelete? = ConfigManager.getGson().fromJson(
                    body,
                    object : TypeToken<LIBLoginUserDelete>() {}.type
                )
                if (deleteResponse != null) {
                    callback.onSuccess(deleteResponse)
                } else {
                    callback.onError(Exception("LIBLoginUserDelete is Null"))
                }
            } else {
                callback.onError(Exception("Response Error : $body"))
            }
        }
    }


    /**
     * Sends an empty parameter map. The caller receives only true once the returned list has been
     * cached in preferences.
     */
    fun fetchPrimeUsers(
        context: Context,
        callback: LoginNetworkCallback<Boolean>
    ) {
        val map = TreeMap<String, String>()

        ConfigManager.getInstance().getData(
            0,
            "login_host",
            "get-prime-member-list-and-count",
            map
        ) { success, body -> handleFetchPrimeUsersResponse(callback, success, body) }
    }

    /**
     * apiHost defaults to "login_host", so Kotlin callers may omit it. No parameters are sent.
     */
    fun fetchUserSelectionData(
        callback: LoginNetworkCallback<LoginUserDataSelectModelServer>,
        apiHost: String = "login_host"
    ) {
        ConfigManager.getInstance().getData(
            0,
            apiHost,
            "get-profile-basic-data",
            TreeMap<String?, String?>()
        ) { success, body -> handleUserSelectionResponse(callback, success, body) }
    }

    fun getLoginRequestStatus(activity: Activity, targetId: String?, callback: Response.Callback<LoginRequestStatus>) {
        val params = HashMap<String, String>()
        params["version"] = activity.getString(R.string.version_metadata_login)
        params["data_type"] = "1"

    }

    fun getMetadataLoginResult(
        activity: Activity,
        callback: Response.Callback<LIBLoginMetadataResultLogin>
    ) {
        val params = HashMap<String, String>()
        params["version"] = activity.getString(R.string.version_metadata_login_result)
        params["data_type"] = "1"
        // The application id is built from the stored class id: class id 7 gives "result_login_7".
        // The version comes from a string resource.
        params["application_id"] = "result_login_" + LoginSharedPrefUtil.getClassId()

        getDataFromJsonDataStore(
            activity,
            "host_login_fast_result",
            params,
            object : TypeToken<LIBLoginMetadataResultLogin>() {},
            callback
        )
    }

    /**
     * Checks run in order, each failing fast through NoDataNotifier before any request is made:
     * first connectivity, then the SDK instance and its config manager. The request then uses
     * LoginSdk's config manager, not ConfigManager.getInstance as the other methods do.
     */
    private fun <T> getDataFromJsonDataStore(
        context: Activity,
        hostId: String,
        queryParams: Map<String, String>,
        typeToken: TypeToken<T>,
        requestListener: Response.Callback<T>
    ) {
        if (!BaseUtil.isConnected(context)) {
            NoDataNotifier.notifyFailure("No Internet Connection", requestListener)
            return
        }
        if (LoginSdk.getInstance() == null || LoginSdk.getInstance().configManager == null) {
            NoDataNotifier.notifyFailure("Error, please try later.", requestListener)
            return
        }
        LoginSdk.getInstance().configManager.getData(
            0,
            hostId,
            "get-data-from-json-data-store",
            queryParams
        ) { success, body -> handleDataStoreResponse(typeToken, requestListener, success, body) }
    }
}
