/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * the error carried by an IdpResponse when the stand-in sign-in fails.
 */
package com.firebase.ui.auth;

import androidx.annotation.NonNull;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int code, @NonNull String message) {
        super(message);
        errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
