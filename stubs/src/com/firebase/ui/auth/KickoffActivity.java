/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * the target of AuthUI's sign-in Intent. It shows nothing: it signs into the FirebaseAuth stand-in
 * anonymously (no Google account is at hand), then finishes with RESULT_OK and an IdpResponse, or
 * RESULT_CANCELED and an IdpResponse with the error.
 * Needs a manifest entry (see README, "Stand-ins").
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra(AuthUI.EXTRA_APP_NAME);
        FirebaseAuth auth = FirebaseAuth.getInstance(appName == null ? FirebaseApp.getInstance() : FirebaseApp.getInstance(appName));
        auth.signInAnonymously().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                setResult(RESULT_OK, new IdpResponse("anonymous", null, null).toIntent());
            } else {
                // 0 is FirebaseUI's "unknown error" code.
                FirebaseUiException error = new FirebaseUiException(0, String.valueOf(task.getException()));
                setResult(RESULT_CANCELED, new IdpResponse(null, null, error).toIntent());
            }
            finish();
        });
    }
}
