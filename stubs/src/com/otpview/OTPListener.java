/*
 * Stand-in for the OTP view library's listener (com.otpview, not served here): told of every edit
 * of an OTPTextView, and of the whole code once it has its full length.
 */
package com.otpview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
