package payment

import android.os.Trace
import android.text.TextUtils
import android.util.Log

import com.midanix.AdsSDK
import com.config.config.ConfigManager
import com.config.config.ConfigPreferences
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.reflect.TypeToken
import com.payment.activity.PMTStartPaymentActivity
import com.payment.model.PMTSubscribePlanDataModel
import com.payment.util.PMTNetworkApi
import com.payment.util.PlanFetcher.Callback
import com.payment.util.ResultCallback2

import java.util.Locale

import o3.a_2
import o3.d_2
import o3.q_2

class PaymentHandler(
    @JvmField val handlerCallWithCode: Int,
    @JvmField val target: Any?,
    @JvmField val callback: Any?
) : d_2<Any?>, ResultCallback2, ConfigManager.OnNetworkCall, OnSuccessListener<Any?> {

    /**
     * target names the trace section. The finally block closes the section even when the chained
     * call throws.
     */
    override fun c(chain: q_2): Any? {
        val buildTearDownMessage = target as String
        val realCall = callback as a_2<*>
        return try {
            Trace.beginSection(buildTearDownMessage)
            realCall.f.c(chain)
        } finally {
            Trace.endSection()
        }
    }

    override fun onComplete(success: Boolean, response: String?) {
        // response must be non-null here, because the non-null assertion throws before any
        // callback is reached.
        Log.e("PMT", response!!)
        val callback: ResultCallback2 = this.callback as Callback

        // Only a successful, non-empty response is parsed. Otherwise onError receives the raw
        // response text.
        if (success && !TextUtils.isEmpty(response)) {
            val gson = ConfigManager.getGson()
            val type = object : TypeToken<PMTSubscribePlanDataModel>() {}.getType()
            val buildTearDownMessage = gson.fromJson<PMTSubscribePlanDataModel>(response, type)
            // A null parse result is reported through onError, never onSuccess.
            if (buildTearDownMessage != null) {
                // Saves the subscription flag and disables ads for subscribed users. A null
                // isUserSubscribed throws here.
                ConfigPreferences.putBoolean(target as h.d_2, "_pmt_cred_isUserSubscribe", buildTearDownMessage.isUserSubscribed)
                val isUserSubscribed = buildTearDownMessage.isUserSubscribed
                AdsSDK.setAdsEnable(target, !isUserSubscribed!!)
                if (buildTearDownMessage.isUserSubscribed!!) {
                    // For subscribers, a copy with plans cleared is saved. A save failure is only
                    // printed, so onSuccess still runs.
                    val clone = buildTearDownMessage.getClone()
                    clone.setSubscribePlanModels(null)
                    try {
                        ConfigPreferences.setString(target, "".lowercase(Locale.getDefault()), ConfigManager.getGson().toJson(clone))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                callback.onSuccess(buildTearDownMessage)
                return
            }
            callback.onError(java.lang.Exception("PMTSubscribePlanDataModel is Null"))
            return
        }
        callback.onError(Exception("Response Error : $response"))
    }

    override fun onSuccess(result: Any?) {
        // Code 1 expects a PMTStartPaymentActivity target and PMTNetworkApi callback. Any other
        // code expects a linking handler and IdpResponse.
        when (handlerCallWithCode) {
            1 -> { // callTokenAPI
                val activity = target as PMTStartPaymentActivity
                Log.e("PaymentProcess", "callTokenAPI success")
                activity.showStatus("Create Payment Id")
                val plan = activity.plan
                val networkApi = callback as PMTNetworkApi
                networkApi.createPayment(activity, plan, PMTStartPaymentActivity.PaymentFlowCallback(activity, networkApi))
            }
            else -> { // LinkingSocialProviderResponseHandler
                val authResult = result as m3.d_2
                (target as LinkingSocialProviderResponseHandler).f(callback as IdpResponse, authResult)
            }
        }
    }
}
