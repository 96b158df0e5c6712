package com.login.listeners

/**
 * Result of a login step that carries a value, such as the OTP read from an SMS. The value may be
 * null whatever T is, so a callback for String also serves where one for String? is expected.
 */
interface LibLoginCallback<out T> {
    fun onComplete(isSuccessful: Boolean, value: @UnsafeVariance T?)
}
