/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): the error the
 * local stand-in reports for an e-mail or user that the local registry does not hold.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(@NonNull String message) {
        super(message);
    }
}
