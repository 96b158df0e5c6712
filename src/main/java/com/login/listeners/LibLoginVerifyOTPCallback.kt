package com.login.listeners

/**
 * Told whether the mobile number was verified with the OTP.
 */
interface LibLoginVerifyOTPCallback {
    fun onComplete(isVerified: Boolean)
}
