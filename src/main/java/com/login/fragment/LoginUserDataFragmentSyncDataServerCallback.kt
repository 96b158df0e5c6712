/*
 * Finishes a data sync. Only when showProgress is set does it report the result and close the host
 * activity. Otherwise both outcomes are ignored.
 */
package com.login.fragment

import com.helper.callback.Response
import com.login.model.LibLoginModelLoginUser
import com.login.util.LoginToast

class LoginUserDataFragmentSyncDataServerCallback(
    private val showProgress: Boolean,
    private val fragment: LoginUserDataFragment
) : Response.Callback<LibLoginModelLoginUser> {
    
    override fun onFailure(e: Exception?) {
        if (showProgress) {
            // A toast appears only if an exception was passed, but the activity closes anyway.
            e?.let { LoginToast.failure(fragment.activity, it.message) }
            fragment.activity?.finish()
        }
    }
    
    override fun onSuccess(result: LibLoginModelLoginUser?) {
        if (showProgress) {
            LoginToast.success(fragment.activity, "Success in syncing Data.")
            fragment.activity?.finish()
        }
    }
}
