/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): a credential for
 * FirebaseAuth.signInWithCredential. Made only by PhoneAuthProvider (a PhoneAuthCredential).
 */
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
