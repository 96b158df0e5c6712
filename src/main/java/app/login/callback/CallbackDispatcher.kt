package app.login.callback

import com.dordalor.network.BooksNetworkManager
import com.config.config.ConfigManager
import com.jalvera.adapter.EditorialAdapter
import com.jalvera.adapter.MoreArticlesAdapter
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.helper.callback.Response
import com.helper.task.TaskRunner
import com.login.LoginSdk
import com.login.util.LoginOTPVerification
import com.payment.activity.PMTStartPaymentActivity
import com.payment.util.PMTNetworkApi
import com.payment.util.PaymentCallback
import com.payment.util.PaymentUserInfo

import paymentrequest.SavePaymentRequestCallback

import java.util.ArrayList
import java.util.HashMap

/**
 * One object serves several callback interfaces. Each entry point casts owner and data to the
 * types it expects, so a wrong constructor pairing fails with ClassCastException only when that
 * callback fires.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val data: Any?
) : Continuation<Any?, Any?>, TaskRunner.Callback<Void>, MoreArticlesAdapter.OnClick, OnSuccessListener<Any?>,
    x5.a_2.b_2, PaymentCallback {

    override fun a() {
        LoginOTPVerification.handleResult(owner as LoginOTPVerification, data as List<*>)
    }

    override fun onComplete(result: Void?) {
        BooksNetworkManager.deliverDailyUpdatesServerModel(
            owner as Response.Callback<*>,
            data as List<*>,
            result
        )
    }

    override fun onCustomItemClick(i2: Int, i3: Int) {
        EditorialAdapter.dispatchMoveAtPosition(
            owner as EditorialAdapter,
            data as ArrayList<*>,
            i2,
            i3
        )
    }

    override fun onSuccess(o2: Any?) {
        // Only kind 3 takes the credential branch. Any other kind runs the payment request, so it
        // must be built with a PaymentFlowCallback owner and PMTNetworkApi data.
        when (kind) {
            3 -> {
                val credential = data as m3.e_2
                (owner as WelcomeBackPasswordHandler).e(credential)
            }
            else -> {
                // Sends the subscription payment request to the server.
                val callback = owner as PMTStartPaymentActivity.PaymentFlowCallback
                val activity = callback.activity
                activity.showStatus("Update server")
                val context = activity.context
                val subscribePlanModel = activity.subscribePlanModel
                val source = activity.source
                val medium = activity.medium
                // Kind 10 matches no special case in ContinuationAdapter, so that adapter takes
                // its default branches.
                val paymentCallback = ContinuationAdapter(callback, 10)
                val networkApi = data as PMTNetworkApi
                val userFirebaseId = LoginSdk.getUserFirebaseId(context)
                // The capacity of 1 is only a starting size; the map grows to hold all twelve
                // entries.
                val map = HashMap<String, String?>(1)
                map["uuid"] = userFirebaseId
                map["payment_req_id"] = null
                map["amount"] = null
                // Concatenation turns the numeric id into text, e.g. id 42 is sent as "42".
                map["package_id"] = "" + subscribePlanModel.id
                val packageName = context.packageName
                // The !! throws NullPointerException when no user id is available, so the request
                // is never sent without a uuid.
                map["purpose"] = PMTNetworkApi.getPurpose(subscribePlanModel, userFirebaseId!!, packageName)
                map["name"] = PaymentUserInfo.getName(context)
                map["email"] = PaymentUserInfo.getEmail(context)
                map["phone"] = PaymentUserInfo.getPhone(context)
                map["webhook"] = "1"
                map["source"] = source
                map["medium"] = medium
                ConfigManager.getInstance()
                    .getData(
                        1,
                        "host_pmt_subscribe",
                        "save-payment-request",
                        map,
                        SavePaymentRequestCallback(networkApi, paymentCallback, context)
                    )
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val headers = data as HashMap<String, String>
        // The 0L argument and the header map are passed unchanged with the task.
        return (owner as ConfigFetchHandler).c(task, 0L, headers)
    }
}
