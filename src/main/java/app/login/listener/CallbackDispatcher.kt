/*
 * Adapts one object to several unrelated callback interfaces by casting a stored target to the
 * type that each callback needs. The kind value picks the branch only in the failure and
 * activity-result callbacks. The other callbacks ignore kind and assume the target has their
 * single expected type. A mismatched target and callback fails with ClassCastException when the
 * callback runs, not when the dispatcher is built.
 */
package app.login.listener

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.guard.CriticalGuard
import app.sqlite.OpenHelper
import app.store.CleanableStore
import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.Fragment
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.canhub.cropper.CropImageActivity
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.K_2
import com.login.activity.BaseLoginActivity
import com.login.activity.LoginMobileActivity
import com.study.Listeners.Study
import com.study.activity.ExamSelectionActivity
import com.study.database.ExamModel

class CallbackDispatcher(
    private val target: Any,
    val kind: Int
) : CriticalGuard.Section, OnFailureListener, OpenHelper.Factory, androidx.activity.result.b_2<Any>, OnCompleteListener<Any?>, OnSuccessListener<Any>, Study.OnExamSelectionClickListener {

    /**
     * Ignores kind. The target must be a CleanableStore, and the result of its cleanUp is returned
     * unchanged.
     */
    override fun supply(): Any? {
        return (target as CleanableStore).cleanUp()
    }

    // No Backup
    override fun create(configuration: OpenHelper.Configuration): OpenHelper {
        // The target must be a Context, whatever the kind.
        val context = target as Context
        val callback = configuration.callback
        val name = configuration.name
        // A null name and an empty name both throw IllegalArgumentException before any helper is
        // built.
        require(!(name == null || name.isEmpty())) {
            ("Must set a non-null database name to a configuration that uses the"
                    + " no backup directory.")
        }
        // Puts the database in the no-backup directory and allows data loss during recovery.
        return FrameworkSQLiteOpenHelper(context, name, callback, useNoBackupDirectory = true, allowDataLossOnRecovery = true)
    }

    override fun onFailure(exception: Exception) {
        when (kind) {
            1 -> {
                val context = target as HiddenActivity?
                val errorCode: String
                val errorMsg = exception.message
                if (exception is ApiException) {
                    // An ApiException whose status code is in the set maps to CREATE_INTERRUPTED.
                    // Any other status code, and any exception that is not an ApiException, yields
                    // CREATE_UNKNOWN.
                    errorCode = if (androidx.credentials.playservices.controllers.a_2.b.contains(exception.statusCode)) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN"
                } else {
                    errorCode = "CREATE_UNKNOWN"
                }
                // Both the activity and its a property are force-unwrapped, so if either is null
                // this line throws NullPointerException.
                context!!.a(context.a!!, errorCode, "" + "During create public key credential, fido registration failure: $errorMsg")
            }
            // Wraps the exception in a FirebaseUiException with code 2 and passes it to the
            // activity as an IdpResponse, together with 0.
            4 -> (target as KickoffActivity).y(0, IdpResponse.d(FirebaseUiException(2, exception)))
            // Kind 9 and the default branch wrap the exception into the same failure Resource.
            // They differ only in the handler type that the target is cast to.
            9 -> (target as LinkingSocialProviderResponseHandler).d(Resource.a(exception))
            else -> (target as SocialProviderResponseHandler).d(Resource.a(exception))
        }
    }

    /**
     * Ignores kind and forwards the click to the static handler. A null item, or one that is not
     * an ExamModel, throws at the cast.
     */
    override fun onItemClicked(fragment: Fragment, position: Int, item: Any?) {
        ExamSelectionActivity.onExamSelectionChanged(target as ExamSelectionActivity, fragment, position, item as ExamModel)
    }

    /**
     * Kind 3 handles a crop launcher result. Every other kind treats the result as a sign-in
     * result.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            3 -> {
                val activityResult = result as androidx.activity.result.a_2
                val cropLauncher = target as com.canhub.cropper.n_2
                val resultCode = activityResult.a
                val cropImageActivity = cropLauncher.a.b as CropImageActivity
                // -1 is Activity.RESULT_OK. Any other code, including a cancel, goes straight to
                // z().
                if (resultCode == -1) {
                    val intent: Intent? = activityResult.b
                    // Falls back to the launcher's own uri when the result carries none.
                    val data: Uri? = intent?.data ?: cropLauncher.d
                    // If neither the intent's data nor the launcher's uri is set, this takes the
                    // same z() path as a non-OK result.
                    if (data == null) {
                        cropImageActivity.z()
                    } else {
                        // The uri is stored first. Loading is skipped if the image view c is null.
                        cropImageActivity.a = data
                        cropImageActivity.c?.setImageUriAsync(data)
                    }
                } else {
                    cropImageActivity.z()
                }
            }
            else -> BaseLoginActivity.dispatchSignInResult(target as BaseLoginActivity, result as FirebaseAuthUIAuthenticationResult?)
        }
    }

    /**
     * Ignores the task's outcome and completes the source with null. trySetResult leaves an
     * already-completed source as it is instead of throwing.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as K_2.a_2).b.trySetResult(null)
    }

    /**
     * Ignores kind and passes the pending intent, which may be null, to the static launcher.
     */
    override fun onSuccess(result: Any?) {
        LoginMobileActivity.launchMobilePicker(target as LoginMobileActivity, result as PendingIntent?)
    }
}
