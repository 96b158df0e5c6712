/*
 * Routes callbacks from several task, adapter and payment interfaces to handlers on other classes,
 * casting the stored owner and data to the type each target expects. Only onSuccess reads the kind
 * field; the other entry points ignore it. A mismatched owner or data type therefore shows up as a
 * ClassCastException only when that callback fires.
 */
package app.login.callback

import com.dordalor.network.BooksNetworkManager
import com.jalvera.adapter.EditorialAdapter
import com.jalvera.adapter.MoreArticlesAdapter
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.helper.callback.Response
import com.helper.task.TaskRunner
import com.login.util.LoginOTPVerification
import com.payment.activity.PaymentFlowCallback
import com.payment.util.PMTNetworkApi
import com.payment.util.PaymentCallback

import java.util.ArrayList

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
        // Kind 3 forwards data to the handler's e. Every other kind takes the payment branch, not
        // just one specific value.
        when (kind) {
            3 -> {
                val credential = data as m3.e_2
                (owner as WelcomeBackPasswordHandler).e(credential)
            }
            else -> {
                // Sends the subscription payment request to the server.
                PaymentFlowCallback.savePaymentRequest(owner as PaymentFlowCallback, data as PMTNetworkApi)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val headers = data as HashMap<String, String>
        // The task, a fixed 0L and the header map taken from data are passed to c unchanged, and
        // c's return value becomes the continuation result.
        return (owner as ConfigFetchHandler).c(task, 0L, headers)
    }
}
