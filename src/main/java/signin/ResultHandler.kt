/*
 * Adapts one untyped callback object to four listener interfaces, with an integer code choosing
 * the success branch. A success result is passed to a function, wrapped as a pending-intent
 * resource for a phone check, or turned into an email-link user and response. Network completions
 * go to the prime-user response helper, and a failed task falls back to the stored object. Each
 * path casts callback to the type it needs.
 */
package signin

import function.Function1

import android.app.PendingIntent
import android.util.Log

import com.config.config.ConfigManager
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.PendingIntentRequiredException
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.data.model.User
import com.firebase.ui.auth.ui.phone.CheckPhoneHandler
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper

import m3.d_2

import okhttp3.Call
import okhttp3.EventListener

class ResultHandler(
    @JvmField val callback: Any?,
    @JvmField val checkPhoneHandlerResultCode: Int
) : EventListener.Factory, OnSuccessListener<Any?>, ConfigManager.OnNetworkCall, Continuation<d_2?, d_2?> {

    override fun onSuccess(result: Any?) {
        when (checkPhoneHandlerResultCode) {
            // Code 2 passes the raw result to the stored function without conversion.
            2 -> { // HiddenActivity
                @Suppress("UNCHECKED_CAST")
                val onResult = callback as Function1<Any?, Any?>
                onResult.invoke(result)
            }
            3 -> { // CheckPhoneHandler
                val pendingIntent = result as PendingIntent
                val checkPhoneHandler = callback as CheckPhoneHandler
                try {
                    // Request code 101 is passed along with the intent sender; if building the
                    // wrapper throws, that exception is reported as the resource instead.
                    val pendingIntentRequiredException = PendingIntentRequiredException(pendingIntent.getIntentSender(), 101)
                    checkPhoneHandler.d(Resource.a(pendingIntentRequiredException))
                } catch (e: Exception) {
                    Log.e("CheckPhoneHandler", "Launching the IntentSender failed", e)
                    checkPhoneHandler.d(Resource.a(e))
                }
            }
            else -> { // EmailLinkSignInHandler
                // Any code other than 2 or 3 lands here and builds a user under the provider id
                // "emailLink" from fields of the result.
                val emailLinkSignInHandler = callback as EmailLinkSignInHandler
                val authResult = result as d_2
                val firebaseUser = authResult.E0()
                val providerData = firebaseUser.b

                val localEmail = providerData.f
                val builder = User.Builder("emailLink", localEmail)
                builder.d = providerData.c
                builder.e = firebaseUser.c1()
                val user = builder.a()
                emailLinkSignInHandler.f(IdpResponse.Builder(user).a(), authResult)
            }
        }
    }

    override fun onComplete(success: Boolean, response: String?) {
        LoginNetworkHelper.handleFetchPrimeUsersResponse(callback as LoginNetworkCallback, success, response)
    }

    /**
     * A successful task passes its result through; a failed one yields the stored callback,
     * possibly null, in place of the task's exception.
     */
    override fun then(task: Task<d_2?>): d_2? {
        return if (task.isSuccessful) {
            task.result
        } else {
            callback as d_2?
        }
    }

    // Every call gets the stored listener.
    override fun create(call: Call): EventListener = callback as EventListener
}
