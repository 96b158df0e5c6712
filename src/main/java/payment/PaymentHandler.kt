/*
 * Adapts one object to several callback interfaces, reading its two untyped fields differently on
 * each path. As a component factory it wraps another component's factory in a named trace section.
 * As a network callback it parses a subscription-plan reply, stores the subscribed flag, toggles
 * ads and forwards the model or an error. As a success listener it either starts payment creation
 * or finishes social-provider linking, chosen by the integer code.
 */
package payment

import android.os.Trace
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.midanix.AdsSDK
import com.config.config.ConfigManager
import com.config.config.ConfigPreferences
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.gson.reflect.TypeToken
import com.payment.activity.PMTStartPaymentActivity
import com.payment.activity.PaymentFlowCallback
import com.payment.model.PMTSubscribePlanDataModel
import com.payment.util.PMTNetworkApi
import com.payment.util.ResultCallback2

import java.util.Locale

/**
 * target and callback hold different types on each path, and every path casts them without checks,
 * so a mismatch fails with ClassCastException at the first cast.
 */
class PaymentHandler(
    @JvmField val handlerCallWithCode: Int,
    @JvmField val target: Any?,
    @JvmField val callback: Any?
) : ComponentFactory<Any?>, ResultCallback2<Any?>, ConfigManager.OnNetworkCall, OnSuccessListener<Any?> {

    override fun create(chain: ComponentContainer): Any? {
        val buildTearDownMessage = target as String
        val realCall = callback as Component<*>
        return try {
            // endSection runs in finally, so begin and end stay paired even when the wrapped
            // factory throws.
            Trace.beginSection(buildTearDownMessage)
            realCall.factory.create(chain)
        } finally {
            Trace.endSection()
        }
    }

    override fun onComplete(success: Boolean, response: String?) {
        // response may be null here; it is logged as text before any callback is reached.
        Log.e("PMT", response.toString())
        val callback = this.callback as ResultCallback2<PMTSubscribePlanDataModel>

        // A null or empty response skips parsing; a null one, for example, reaches onError as
        // "Response Error : null".
        if (success && !TextUtils.isEmpty(response)) {
            val gson = ConfigManager.getGson()
            val type = object : TypeToken<PMTSubscribePlanDataModel>() {}.getType()
            val buildTearDownMessage = gson.fromJson<PMTSubscribePlanDataModel>(response, type)
            if (buildTearDownMessage != null) {
                ConfigPreferences.putBoolean(target as AppCompatActivity, "_pmt_cred_isUserSubscribe", buildTearDownMessage.isUserSubscribed)
                val isUserSubscribed = buildTearDownMessage.isUserSubscribed
                // isUserSubscribed must be non-null here and below, because the !! throws
                // otherwise.
                AdsSDK.setAdsEnable(target, !isUserSubscribed!!)
                if (buildTearDownMessage.isUserSubscribed!!) {
                    val clone = buildTearDownMessage.getClone()
                    // The plan list is cleared on the clone before it is serialised, so it is not
                    // saved with the model; a storage failure is only printed and does not stop
                    // onSuccess.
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
        // Code 1 creates a payment for the activity's plan; any other code treats result as an
        // AuthResult for the linking handler.
        when (handlerCallWithCode) {
            1 -> { // callTokenAPI
                val activity = target as PMTStartPaymentActivity
                Log.e("PaymentProcess", "callTokenAPI success")
                activity.showStatus("Create Payment Id")
                val plan = activity.plan
                val networkApi = callback as PMTNetworkApi
                networkApi.createPayment(activity, plan, PaymentFlowCallback(activity, networkApi))
            }
            else -> { // LinkingSocialProviderResponseHandler
                val authResult = result as AuthResult
                (target as LinkingSocialProviderResponseHandler).handleSuccess(callback as IdpResponse, authResult)
            }
        }
    }
}
