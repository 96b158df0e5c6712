/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): a credential for
 * FirebaseAuth.signInWithCredential. Made only by PhoneAuthProvider and GoogleAuthProvider.
 */
package com.google.firebase.auth;

public class AuthCredential {
    /** The provider id, "phone" or "google.com". */
    final String provider;
    /** For "google.com": the account's e-mail, which the stand-in takes as the Google ID token. */
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
