/*
 * Drives Firebase phone-number sign-in for one Activity, which must implement MobileAuthListener
 * because the constructor casts it. sendVerificationCode starts verification for the number
 * prefixed with +91. Firebase then reports to mCallbacks, whose onCodeSent stores the verification
 * id and resend token, switches the UI to OTP entry and starts a 90-second resend countdown.
 * verifyCode builds a credential from that id and the typed code, and
 * signInWithPhoneAuthCredential reports the outcome to the listener. Every UI change goes through
 * listener calls, and the timer methods share the remaining-time field.
 */
package com.login.util;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.helper.util.BaseUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class MobileAuthentication {

    /**
     * 90 seconds, the same span as the verification timeout and the countdown reset.
     */
    public static final long RESEND_WAITING_TIME_IN_MILLIS = 90 * 1000;
    private static final int CREDENTIAL_PICKER_REQUEST = 205;
    private final String TAG = "MobileAuthentication";

    private final Activity activity;
    private final FirebaseAuth mAuth;
    private final MobileAuthListener mListener;
    /**
     * Set only by onCodeSent; verifyCode reads it, so a code can be checked only after one was
     * sent.
     */
    private String mVerificationId;

    /**
     * Also set by onCodeSent. While it is null, resendVerificationCode falls back to an ordinary
     * send.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Milliseconds left in the resend countdown. It is updated on every tick, and startTimer
     * counts down from its current value.
     */
    private long mTimeLeftInMillis = RESEND_WAITING_TIME_IN_MILLIS;
    /**
     * Holds at most one live timer, because startTimer cancels the previous one before creating
     * the next.
     */
    private CountDownTimer mCountDownTimer;

    public MobileAuthentication(Activity context, FirebaseAuth mAuth) {
        this.activity = context;
        // Throws ClassCastException here if the activity does not implement MobileAuthListener.
        this.mListener = (MobileAuthListener) context;
        this.mAuth = mAuth;
    }

    /**
     * Shared by every send and resend request, so each result updates this instance's id, token
     * and timer.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            // Save verification ID and resending token so we can use them later
            mVerificationId = verificationId;
            mResendToken = token;
            mListener.onSendButtonVisibility(View.GONE);
            mListener.onVerifyButtonVisibility(View.VISIBLE);
            mListener.onEdittextOtpVisibility(View.VISIBLE);
            LoginToast.success(activity, "OTP has been sent.");
            resetTimerAndStartTimer();

        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Firebase verified the number without manual code entry, through instant verification
            // or auto-retrieval, so sign-in starts directly.
            signInWithPhoneAuthCredential(credential);

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid request
                LoginToast.failure(activity, "Phone number format is not valid");

            } else if (e instanceof FirebaseTooManyRequestsException) {
                // The SMS quota for the project has been exceeded
                LoginToast.failure(activity, "The SMS quota for the project has been exceeded.");
            }

            // Other exception types get no toast, but for every failure Send comes back and Verify
            // is hidden.
            mListener.onSendButtonVisibility(View.VISIBLE);
            mListener.onVerifyButtonVisibility(View.GONE);
        }
    };

    private String getOtpFromMessage(String message) {
        // Returns the first run of six digits, e.g. "Code 123456 is yours" gives "123456". A
        // longer run yields its first six digits, and without any such run the whole message is
        // returned. The empty alternative lets a match start anywhere, not only at the beginning.
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return message;
    }

    private void requestHint() {
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The completion listener is scoped to the activity, so with the Tasks API it is removed
        // when the activity stops and no result is delivered after that.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // A successful task with no user is still reported as a failure. On
                        // failure, an invalid code gets its own message, other errors their own
                        // message (or a general one), and Verify and Resend always come back.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();

                            if (user != null) {
                                mListener.onMobileAuthSuccessful(user);
                            } else {
                                mListener.onMobileAuthFailure("User not found");
                            }
                        } else {
                            // Sign in failed, display a message and update the UI
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                mListener.onMobileAuthFailure("The verification code entered was invalid");

                            } else {
                                mListener.onMobileAuthFailure(task.getException() != null
                                        ? task.getException().getMessage() : "Sign in failed");
                            }

                            // Update UI
                            mListener.onSendButtonVisibility(View.GONE);
                            mListener.onVerifyButtonVisibility(View.VISIBLE);
                            mListener.onResendButtonVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void startTimer() {
        // Resend becomes visible at once but stays disabled until onFinish. Until then each tick
        // replaces its text with the remaining time.
        mListener.onResendButtonVisibility(View.VISIBLE);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Counts down from the stored remaining time in one-second ticks.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer of a closed screen stops at its next tick.
                if (activity.isDestroyed()) {
                    cancel();
                    return;
                }
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mListener.onResendButtonText("Resend OTP");
                mListener.onResendButtonEnable(true);
            }
        }.start();
    }

    private void updateCountDownText() {
        // Whole seconds are split into minutes and seconds, e.g. 75500 ms is 75 s and shows
        // "01:15", and right after a reset the text is "01:30".
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);

        mListener.onResendButtonText(timeLeftFormatted);
    }

    /**
     * Removes plain spaces only and keeps the last ten characters, e.g. "+91 12345 67890" becomes
     * "+911234567890" and then "1234567890". Dashes or other characters stay and count toward the
     * ten, shorter input is returned as it is, and a null number throws.
     */
    public static String getValid10DigitNumber(String mobileNumber) {
        /*Remove space and keep only the last 10 digits*/

        mobileNumber = mobileNumber.replaceAll(" ", "");
        if (mobileNumber.length() > 10) {
            mobileNumber = mobileNumber.substring(mobileNumber.length() - 10);
        }
        return mobileNumber;
    }

    public void init(boolean initiateMobileNumberMethod) {
        if (initiateMobileNumberMethod) {
            requestHint();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void resendVerificationCode(String phoneNumber) {
        // The countdown restarts before the request is made, so it runs even when the send fails.
        // With a stored token the request forces a new SMS to the same +91 number; without one
        // this is a first send.
        resetTimerAndStartTimer();
        if (mResendToken != null) {
            // Validate the phone auth options and start verification with the resend token
            Preconditions.checkNotNull(mAuth);

            String formattedNumber = "+91" + phoneNumber;
            // Converting seconds to seconds leaves 90, so the 0 to 120 range check below always
            // passes here.
            Long timeout = TimeUnit.SECONDS.convert(90, TimeUnit.SECONDS);
            PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = this.mCallbacks;
            Preconditions.checkNotNull(mCallbacks,
                    "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
            if (timeout < 0L || timeout > 120L) {
                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
            }
            Preconditions.checkNotEmpty(formattedNumber,
                    "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");

            PhoneAuthProvider.verifyPhoneNumber(
                    PhoneAuthOptions.newBuilder(mAuth)
                            .setTimeout(timeout, TimeUnit.SECONDS)
                            .setCallbacks(mCallbacks)
                            .setPhoneNumber(formattedNumber)
                            .setActivity(activity)
                            .setForceResendingToken(mResendToken)
                            .build());

        } else {
            sendVerificationCode(phoneNumber);
        }
        // Applies to both branches. The OTP field becomes visible only later, in onCodeSent.
        mListener.onSendButtonVisibility(View.GONE);
        mListener.onVerifyButtonVisibility(View.VISIBLE);
    }

    public void resetTimerAndStartTimer() {
        // Refills the full 90 seconds, shows "01:30" and disables Resend before the fresh timer
        // starts.
        mTimeLeftInMillis = 90 * 1000;
        updateCountDownText();
        mListener.onResendButtonEnable(false);
        startTimer();
    }

    public void sendVerificationCode(String mobileNumber) {
        BaseUtil.hideKeyboard(activity);

        // Validate the phone auth options and start verification
        Preconditions.checkNotNull(mAuth);
        // A fixed +91 prefix is added, so callers pass the number without a country code, such as
        // the ten-digit form from getValid10DigitNumber.
        String formattedNumber = "+91" + mobileNumber;
        Long timeout = TimeUnit.SECONDS.convert(90, TimeUnit.SECONDS);
        Preconditions.checkNotNull(mCallbacks,
                "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
        if (timeout < 0L || timeout > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        Preconditions.checkNotEmpty(formattedNumber,
                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");

        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(mAuth).setTimeout(timeout, TimeUnit.SECONDS)
                .setCallbacks(mCallbacks).setPhoneNumber(formattedNumber).setActivity(activity).build());

        // Only Send is hidden here. Verify and the OTP field appear in onCodeSent, and Send
        // returns in onVerificationFailed.
        mListener.onSendButtonVisibility(View.GONE);
    }

    public void verifyCode(String code) {
        BaseUtil.hideKeyboard(activity);

        // mVerificationId is set only by onCodeSent, so this call must follow a sent code.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);

        // Both buttons stay hidden while sign-in runs; on failure the completion listener shows
        // Verify and Resend again.
        mListener.onSendButtonVisibility(View.GONE);
        mListener.onVerifyButtonVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting Activity. Visibility arguments are View constants such as VISIBLE
     * and GONE.
     */
    public interface MobileAuthListener {
        void onMobileAuthFailure(String message);

        void onMobileAuthSuccessful(FirebaseUser user);

        void onAutofillMobile(String mobileNumber);

        void onAutofillCode(String code);

        void onResendButtonVisibility(int visibility);

        void onSendButtonVisibility(int visibility);

        void onVerifyButtonVisibility(int visibility);

        void onResendButtonText(String text);

        void onResendButtonEnable(boolean enable);

        void onEdittextOtpVisibility(int visibility);
    }
}
