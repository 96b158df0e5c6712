/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): the error the
 * local stand-in reports for a sign-up with an e-mail that the local registry already holds.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(@NonNull String message) {
        super(message);
    }
}
