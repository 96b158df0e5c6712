/*
 * Data class with one field: a Button reference, btnResendOtp.
 */
package com.login.model

import android.widget.Button

data class LIBLoginBottomSheetVerifyOtpView(
    val btnResendOtp: Button
)
