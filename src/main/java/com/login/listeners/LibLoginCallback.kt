package com.login.listeners

/**
 * Result of a login step that carries a value, such as the OTP read from an SMS.
 */
interface LibLoginCallback<T> {
    fun onComplete(isSuccessful: Boolean, value: T?)
}
