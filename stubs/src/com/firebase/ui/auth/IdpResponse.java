/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * the outcome of the stand-in sign-in screen (KickoffActivity), carried in its result Intent as
 * plain extras: the provider ("anonymous") and the e-mail (none for it), or an error.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.Nullable;

public class IdpResponse {
    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.stand_in.PROVIDER";
    private static final String EXTRA_EMAIL = "com.firebase.ui.auth.stand_in.EMAIL";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.stand_in.ERROR_CODE";
    private static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.stand_in.ERROR_MESSAGE";

    private final String providerType;
    private final String email;
    private final FirebaseUiException error;

    IdpResponse(String providerType, String email, FirebaseUiException error) {
        this.providerType = providerType;
        this.email = email;
        this.error = error;
    }

    /**
     * Parses plain extras written by toIntent; the library instead carries the whole response as
     * one Parcelable extra, so a result made by real FirebaseUI reads as null here.
     */
    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        if (resultIntent.hasExtra(EXTRA_ERROR_CODE)) {
            String message = resultIntent.getStringExtra(EXTRA_ERROR_MESSAGE);
            return new IdpResponse(null, null, new FirebaseUiException(
                    resultIntent.getIntExtra(EXTRA_ERROR_CODE, 0), message == null ? "" : message));
        }
        if (resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER), resultIntent.getStringExtra(EXTRA_EMAIL), null);
        }
        return null;
    }

    Intent toIntent() {
        Intent intent = new Intent();
        if (error != null) {
            return intent.putExtra(EXTRA_ERROR_CODE, error.getErrorCode()).putExtra(EXTRA_ERROR_MESSAGE, error.getMessage());
        }
        return intent.putExtra(EXTRA_PROVIDER, providerType).putExtra(EXTRA_EMAIL, email);
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public FirebaseUiException getError() {
        return error;
    }
}
