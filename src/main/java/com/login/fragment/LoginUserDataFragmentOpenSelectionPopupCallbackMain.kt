/*
 * Wraps a selection listener. The chosen model, which may be null, goes to it first, and only then
 * does the fragment refresh its UI.
 */
package com.login.fragment

import com.login.model.LoginUserDataSelectModel
import com.payment.util.UserDataSelectListener

class LoginUserDataFragmentOpenSelectionPopupCallbackMain(
    private val callback: UserDataSelectListener,
    private val fragment: LoginUserDataFragment
) : UserDataSelectListener {
    override fun onUserDataSelect(model: LoginUserDataSelectModel?) {
        callback.onUserDataSelect(model)
        fragment.updateUIData()
    }
}
