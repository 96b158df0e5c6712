/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): the result of a
 * local sign-in, holding the signed-in user.
 */
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
