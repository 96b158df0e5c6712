/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth is not served here, and the
 * interop artifact that holds this class is not on the class path): the base of the sign-in
 * errors that the local stand-in reports.
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(@NonNull String message) {
        super(message);
    }
}
