/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): a verification
 * id with the SMS code the user typed; FirebaseAuth.signInWithCredential checks it against the code
 * that PhoneAuthProvider.verifyPhoneNumber made up.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
