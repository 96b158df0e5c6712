/*
 * Adapts one object to several Play services task callbacks and app listeners, forwarding each
 * event to a handler reached through the owner field. The kind value picks the branch inside
 * onComplete, onSuccess and the task-based then, so an instance only behaves correctly for the
 * callback its kind was built for. onFailure, onUserDataSelect and the SuccessContinuation then do
 * not switch on kind; each casts owner to one fixed type.
 */
package app.login.callback

import androidx.credentials.playservices.HiddenActivity

import com.dordalor.network.BooksNetworkManager
import com.config.config.ConfigManager
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.data.model.User
import com.firebase.ui.auth.data.remote.AnonymousSignInHandler
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.login.activity.BaseLoginActivity
import com.login.model.LoginUserDataSelectModel
import com.login.util.LibLoginUIUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper
import com.login.util.LoginUiCallback
import com.payment.util.PaymentCallback
import com.payment.util.UserDataSelectListener

class ContinuationAdapter(@JvmField val owner: Any?, @JvmField val kind: Int) :
    SuccessContinuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    ConfigManager.OnNetworkCall,
    Continuation<Any?, Any?>,
    OnFailureListener,
    UserDataSelectListener,
    PaymentCallback {

    override fun onComplete(status: Boolean, response: String?) {
        // Kind 2 goes to the books manager; any other kind is treated as a login user-selection
        // response.
        when (kind) {
            2 -> {
                BooksNetworkManager.handleHomeLatestIdsResponse(
                    owner as BooksNetworkManager, status, response
                )
            }
            else -> {
                LoginNetworkHelper.handleUserSelectionResponse(
                    owner as LoginNetworkCallback, status, response
                )
            }
        }
    }

    override fun onFailure(exception: Exception) {
        val owner = owner as WelcomeBackPasswordHandler
        // The exception is wrapped into a Resource first, so failures reach the handler through
        // the same d method as other results.
        val child = Resource.a(exception)
        owner.d(child)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                HiddenActivity.c
                (owner as L5.l_2).invoke(result)
            }
            6 -> {
                val message = result as CloudMessage?
                FirebaseMessaging.l
                val messaging = owner as FirebaseMessaging
                // A null message is ignored entirely, so e runs only after p_2.b has been given
                // the message's a field.
                if (message != null) {
                    com.google.firebase.messaging.p_2.b(message.a)
                    messaging.e()
                }
            }
            3 -> {
                val authResult = result as m3.d_2
                val newUser = authResult.c0().c
                // Builds a response for a user with the anonymous provider and no further data. It
                // then sets e from the result's c0().c and delivers the response wrapped by
                // Resource.c.
                val idpResponse = IdpResponse.Builder(User.Builder("anonymous", null).a())
                idpResponse.e = newUser
                (owner as AnonymousSignInHandler).d(Resource.c(idpResponse.a()))
            }
            8 -> {
                LibLoginUIUtil.dispatchSmsConsentSuccess(owner as LoginUiCallback, result)
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    override fun onUserDataSelect(loginUserDataSelectModel: LoginUserDataSelectModel?) {
        BaseLoginActivity.dispatchRegistrationComplete(
            owner as BaseLoginActivity,
            loginUserDataSelectModel
        )
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            4 -> {
                // Kind 4 ignores the task and returns an already completed task holding owner.
                return Tasks.forResult(owner as m3.d_2)
            }
            else -> {
                val handler = owner as LinkingSocialProviderResponseHandler
                val authResult = task.result as m3.d_2
                // With no f on the handler, the result is returned as a completed task. Otherwise
                // it is chained through E0().h1(f) and then mapped by M.b_2 with kind 6.
                return if (handler.f == null) Tasks.forResult(authResult) else authResult.E0()
                    .h1(handler.f).continueWith(M.b_2(authResult, 6))
            }
        }
    }

    override fun then(any: Any?): Task<Any?> {
        // The argument is ignored; the result is always a completed task holding owner.
        return Tasks.forResult(owner as ConfigFetchHandler.a_2)
    }
}
