/*
 * Callback for a selected login user data model, which may be null.
 */
package com.payment.util

import com.login.model.LoginUserDataSelectModel

interface UserDataSelectListener {
    fun onUserDataSelect(model: LoginUserDataSelectModel?)
}
