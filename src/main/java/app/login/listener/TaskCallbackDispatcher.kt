/*
 * Routes task, activity-result and status callbacks to a stored target; kind chooses the branch
 * only in onSuccess. The continuation completes a remote-config activation. When the input task
 * succeeded, it resets the fetch client's cached task to a completed null task and deletes the
 * stored config file. It then pushes experiments to a and queues a rollouts-state notifier for
 * each subscriber. Parse and publish failures are logged and swallowed, so the continuation
 * returns true whenever the input task succeeded.
 */
package app.login.listener

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.guard.CriticalGuard
import app.rollouts.RolloutsStateNotifier
import app.store.StoreReader
import com.canhub.cropper.CropImageActivity
import com.jalvera.activity.EditorialMultipleActivity
import com.jalvera.listeners.EditorialCallback
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.data.model.FlowParameters
import com.firebase.ui.auth.data.model.IntentRequiredException
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.data.remote.SignInKickstarter
import com.firebase.ui.auth.ui.HelperActivityBase
import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.AbtException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.G_2
import com.google.firebase.messaging.I
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import org.json.JSONException

class TaskCallbackDispatcher(
    private val target: Any?,
    private val kind: Int
) : CriticalGuard.Section, OnSuccessListener<Any>, androidx.activity.result.b_2<Any>, EditorialCallback.Status<Any>, OnCompleteListener<Any>, Continuation<Any, Any?> {

    /**
     * Ignores kind. The target must be a StoreReader, and the result of its load is returned.
     */
    override fun supply(): Any? {
        return (target as StoreReader).load()
    }

    // Shared by the success listener and the editorial status callback; the kind selects the target.
    override fun onSuccess(value: Any?) {
        // Any kind other than 1, 3 or 4, including 0 and 2, takes the messaging branch.
        when (kind) {
            1 -> {
                // Kind 1 applies a stored function to the value and discards the function's return
                // value.
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                callback(value)
            }
            // The value is cast to a non-null Int, so a null value throws.
            3 -> EditorialMultipleActivity.onReadCompleted(target as EditorialMultipleActivity?, value as Int)
            4 -> {
                // Kind 4 treats the target as the activity's saved-state bundle.
                val savedInstanceState = target as Bundle?
                // The sign-in flow only starts on a fresh launch.
                if (savedInstanceState == null) {
                    val kickstarter: SignInKickstarter = KickoffActivity.f
                    // A non-empty p on the flow parameters diverts to the email-link catcher
                    // activity; otherwise g() is called.
                    if (!TextUtils.isEmpty((kickstarter.c as FlowParameters).p)) {
                        val flowParameters = kickstarter.c as FlowParameters
                        val intent = HelperActivityBase.x(kickstarter.f, EmailLinkCatcherActivity::class.java, flowParameters)
                        // The intent is delivered inside a failure Resource, wrapped in
                        // IntentRequiredException with 106.
                        kickstarter.d(Resource.a(IntentRequiredException(intent, 106)))
                    } else {
                        kickstarter.g()
                    }
                }
            }
            else -> {
                val firebaseMessaging = target as FirebaseMessaging?
                val subscriber = value as G_2
                // Acts only when f.a() is true and h.a() is non-null; otherwise the value is
                // ignored.
                if (firebaseMessaging!!.f.a() && subscriber.h.a() != null) {
                    // Reads the flag g while holding the subscriber's own monitor. f(0L) is called
                    // only when g is false.
                    val scheduled = synchronized(subscriber) {
                        subscriber.g
                    }
                    if (!scheduled) {
                        subscriber.f(0L)
                    }
                }
            }
        }
    }

    /**
     * A null result throws at this cast. For example, true with e set copies e into a and loads
     * it. True with e null, or false, calls z().
     */
    override fun onActivityResult(result: Any?) {
        val invokeInit = result as Boolean
        // Reading the static field triggers class initialization.
        val cropActivityStaticField = CropImageActivity.p
        val cropImageActivity = target as CropImageActivity
        if (invokeInit) {
            if (cropImageActivity.e == null) {
                cropImageActivity.z()
            } else {
                cropImageActivity.a = cropImageActivity.e
                cropImageActivity.c?.setImageUriAsync(cropImageActivity.e)
            }
        } else {
            cropImageActivity.z()
        }
    }

    /**
     * Ignores the task's outcome and hands the stored intent to I.b in every case.
     */
    override fun onComplete(task: Task<Any>) {
        I.b(target as Intent)
    }

    override fun then(task: Task<Any>): Any {
        val remoteConfig = target as com.google.firebase.remoteconfig.e_2
        var abtUpdateSuccessful = false
        if (task.isSuccessful) {
            val fetchResponseStorageClient = remoteConfig.c
            // Holds the client's monitor while swapping its cached task for an already-completed
            // task with a null result.
            synchronized(fetchResponseStorageClient) {
                fetchResponseStorageClient.cachedTask = Tasks.forResult(null)
            }
            val configContentStorageClient = fetchResponseStorageClient.storageClient
            // Deletes the storage client's file while holding that client's monitor.
            synchronized(configContentStorageClient) {
                configContentStorageClient.context.deleteFile(configContentStorageClient.fileName)
            }
            val configContainer = task.result as com.google.firebase.remoteconfig.internal.b_2?
            if (configContainer != null) {
                val experimentsJson = configContainer.d
                // The experiments step is skipped entirely when a is null.
                if (remoteConfig.a != null) {
                    try {
                        // A JSON parse failure is logged at error level and an ABT failure at
                        // warning level. Neither stops the rollouts step below.
                        val experiments = com.google.firebase.remoteconfig.e_2.h(experimentsJson)
                        remoteConfig.a.updateExperiments(experiments)
                    } catch (e: JSONException) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e)
                    } catch (e: AbtException) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e)
                    }
                }
                val rolloutsStateSubscribersHandler = remoteConfig.j
                try {
                    val rolloutsState = rolloutsStateSubscribersHandler.stateFactory.create(configContainer)
                    // Builds one state object and queues a separate notifier for each subscriber
                    // on the handler's executor.
                    for (key in rolloutsStateSubscribersHandler.subscribers) {
                        rolloutsStateSubscribersHandler.executor.execute(RolloutsStateNotifier(key, rolloutsState))
                    }
                } catch (ex: FirebaseRemoteConfigException) {
                    Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", ex)
                }
            } else {
                // A null container is only logged, and the method still returns true.
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
            }
            abtUpdateSuccessful = true
        }
        // Returns false only when the input task did not succeed.
        return abtUpdateSuccessful
    }
}
