/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): phone sign-in
 * without SMS. verifyPhoneNumber makes up a 6-digit code, keeps it with a new verification id in
 * the FirebaseAuth stand-in, and calls onCodeSent on the main thread. A malformed number (not "+"
 * and 7 to 15 digits) gets onVerificationFailed with FirebaseAuthInvalidCredentialsException.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(@NonNull PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        String phone = options.phoneNumber.replaceAll("[\\s()-]", "");
        if (!phone.matches("\\+[0-9]{7,15}")) {
            FirebaseAuthInvalidCredentialsException error = new FirebaseAuthInvalidCredentialsException(
                    "Not a phone number in international format: " + options.phoneNumber);
            main.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        options.auth.codeSent(verificationId, phone, code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static final class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {
        }

        /** Never called by the stand-in: it has no automatic SMS retrieval. */
        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException exception);
    }
}
