/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * builds the sign-in Intent, which opens the stand-in KickoffActivity instead of the library's
 * screens. The stand-in shows no screen and signs in anonymously, so the providers (the app asks
 * for Google only) and the theme are accepted and not used.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class AuthUI {
    static final String EXTRA_APP_NAME = "com.firebase.ui.auth.stand_in.APP_NAME";

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    @NonNull
    public static AuthUI getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    @NonNull
    public static AuthUI getInstance(@NonNull FirebaseApp app) {
        return new AuthUI(app);
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public final class SignInIntentBuilder {
        private SignInIntentBuilder() {
        }

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        @NonNull
        public Intent build() {
            return new Intent(app.getApplicationContext(), KickoffActivity.class)
                    .putExtra(EXTRA_APP_NAME, app.getName());
        }
    }

    public static final class IdpConfig {
        private IdpConfig() {
        }

        public static final class GoogleBuilder {
            public GoogleBuilder() {
            }

            @NonNull
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
