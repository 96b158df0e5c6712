/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): the error the
 * local stand-in reports for a wrong password, a malformed e-mail or phone number, or a wrong SMS code.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(@NonNull String message) {
        super(message);
    }
}
