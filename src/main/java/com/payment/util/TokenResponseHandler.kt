/*
 * Handles the reply of the get-token network call. On a successful, non-empty reply it parses the
 * JSON into a TokenResponse, stores it as the api's service and passes it to the payment handler.
 * Otherwise it builds an error message and an error JSON record containing the user id, the
 * package name and the raw data, and reports them through the api.
 */
package com.payment.util

import android.text.TextUtils
import android.util.Log
import com.config.config.ConfigManager
import com.login.LoginSdk
import com.payment.activity.PMTStartPaymentActivity
import model.TokenResponse
import payment.PaymentHandler

class TokenResponseHandler(
    private val api: PMTNetworkApi,
    private val callback: PaymentHandler,
    private val activity: PMTStartPaymentActivity
) : ConfigManager.OnNetworkCall {

    override fun onComplete(status: Boolean, data: String?) {
        Log.e("PMT", data.toString())
        // isEmpty treats both null and "" as empty, so an empty body takes the error path even
        // when status is true.
        if (status && !TextUtils.isEmpty(data)) {
            val serviceApi = api.gson.fromJson(data, TokenResponse::class.java)
            api.service = serviceApi
            callback.onSuccess(serviceApi)
        } else {
            Exception("API Failed : get-token").printStackTrace()
            val error = PMTNetworkApi.formatError("get-token")
            val userid = LoginSdk.getUserFirebaseId(activity)
            val errorJson = PMTNetworkApi.buildErrorJson(
                1,
                "get-token",
                userid,
                200,
                activity.packageName,
                data
            )
            api.reportError(activity, 1, error, errorJson)
        }
    }
}
