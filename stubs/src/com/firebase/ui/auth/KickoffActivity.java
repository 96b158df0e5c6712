/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * the target of AuthUI's sign-in Intent. It shows nothing: it signs into the FirebaseAuth stand-in
 * with a Google credential for the e-mail in EXTRA_EMAIL (anonymously when there is none), then
 * finishes with RESULT_OK and an IdpResponse, or RESULT_CANCELED and an IdpResponse with the error.
 * Needs a manifest entry (see README, "Stand-ins").
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

public class KickoffActivity extends Activity {
    /** Stand-in only: the e-mail of the Google account that "signs in" (a test puts it in the Intent). */
    public static final String EXTRA_EMAIL = "com.firebase.ui.auth.stand_in.SIGN_IN_EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra(AuthUI.EXTRA_APP_NAME);
        FirebaseAuth auth = FirebaseAuth.getInstance(appName == null ? FirebaseApp.getInstance() : FirebaseApp.getInstance(appName));
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        Task<AuthResult> signIn = email == null
                ? auth.signInAnonymously()
                : auth.signInWithCredential(GoogleAuthProvider.getCredential(email, null));
        signIn.addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                setResult(RESULT_OK, new IdpResponse(email == null ? "anonymous" : "google.com", email, null).toIntent());
            } else {
                // 0 is FirebaseUI's "unknown error" code.
                FirebaseUiException error = new FirebaseUiException(0, String.valueOf(task.getException()));
                setResult(RESULT_CANCELED, new IdpResponse(null, null, error).toIntent());
            }
            finish();
        });
    }
}
