/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): the options of
 * PhoneAuthProvider.verifyPhoneNumber. The stand-in sends no SMS, so timeout and activity are
 * accepted and not used.
 */
package com.google.firebase.auth;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public final class PhoneAuthOptions {
    final FirebaseAuth auth;
    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        auth = builder.auth;
        phoneNumber = builder.phoneNumber;
        callbacks = builder.callbacks;
    }

    @NonNull
    public static Builder newBuilder(@NonNull FirebaseAuth auth) {
        return new Builder(auth);
    }

    public static final class Builder {
        private final FirebaseAuth auth;
        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        private Builder(FirebaseAuth auth) {
            this.auth = auth;
        }

        @NonNull
        public Builder setPhoneNumber(@NonNull String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        @NonNull
        public Builder setTimeout(@NonNull Long timeout, @NonNull TimeUnit unit) {
            return this;
        }

        @NonNull
        public Builder setActivity(@NonNull Activity activity) {
            return this;
        }

        @NonNull
        public Builder setCallbacks(@NonNull PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        @NonNull
        public Builder setForceResendingToken(@NonNull PhoneAuthProvider.ForceResendingToken token) {
            // The token is dropped here, unlike Firebase Auth, which keeps it so that
            // verifyPhoneNumber can force a resend to the same number.
            return this;
        }

        @NonNull
        public PhoneAuthOptions build() {
            if (auth == null || callbacks == null || phoneNumber == null || phoneNumber.isEmpty()) {
                throw new IllegalArgumentException("PhoneAuthOptions need an auth instance, callbacks and a phone number");
            }
            return new PhoneAuthOptions(this);
        }
    }
}
