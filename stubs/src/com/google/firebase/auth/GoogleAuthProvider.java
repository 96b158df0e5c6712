/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): Google
 * credentials. There is no Google server: the stand-in takes the ID token as the account's e-mail
 * (the FirebaseUI stand-in's KickoffActivity passes the e-mail it is given).
 */
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
