/*
 * A three-slot adapter that serves three callbacks, and each one casts the slots to its own types.
 * The OTP action forwards a LoginOTPVerification and two strings. The network completion forwards
 * the manager, context and response callback to a BooksNetworkManager handler. The failure
 * listener treats the first slot as a SocialProviderResponseHandler, the second as an IdpResponse
 * and the third as SignInParams, and maps sign-in exceptions to handler calls.
 */
package com.dordalor.network;

import android.content.Context;

import com.canhub.cropper.f_2;
import com.config.config.ConfigManager;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.util.FirebaseAuthError;
import com.firebase.ui.auth.util.data.ProviderUtils;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.helper.callback.Response;
import com.login.util.LoginOTPVerification;

import otp.OtpHelper;
import providers.ProvidersFetchedListener;
import signin.SignInParams;

public final class SignInCallbackAdapter implements ConfigManager.OnNetworkCall, OtpHelper.Callback, OnFailureListener {
    public final Object first;
    public final Object second;
    public final Object third;

    public SignInCallbackAdapter(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onAction() {
        LoginOTPVerification.handleOtpAction((LoginOTPVerification) this.first, (String) this.second, (String) this.third);
    }

    @Override
    public void onComplete(boolean status, String data) {
        BooksNetworkManager.handleDailyArticleMetadataResponse((BooksNetworkManager) first, (Context) second, (Response.Callback) third, status, data);
    }

    @Override
    public void onFailure(Exception exception) {
        // The outcomes, in order, are: an invalid or disabled user gets a fixed
        // FirebaseUiException, a collision either reports the exception or fetches the providers
        // for the identifier, and any other exception returns without calling the handler.
        SocialProviderResponseHandler handler = (SocialProviderResponseHandler) this.first;
        boolean invalidUser;
        boolean userDisabled = false;
        if (exception instanceof FirebaseAuthInvalidUserException) {
            invalidUser = true;
        } else {
            invalidUser = false;
        }
        // Either this test or the invalid-user test alone sends control to the same error, so the
        // order of the two checks does not matter.
        if (exception instanceof FirebaseAuthException && FirebaseAuthError.fromException((FirebaseAuthException) exception) == FirebaseAuthError.ERROR_USER_DISABLED) {
            userDisabled = true;
        }
        if (invalidUser || userDisabled) {
            handler.d(Resource.a(new FirebaseUiException(12)));
            return;
        }
        // A user-collision exception that is also an invalid-user exception never reaches this
        // point, because the earlier branch has already returned.
        if (exception instanceof FirebaseAuthUserCollisionException) {
            IdpResponse idpResponse = (IdpResponse) second;
            String identifier = idpResponse.c();
            // Without an identifier there is nothing to look providers up by, so the original
            // exception is reported as it is.
            if (identifier == null) {
                handler.d(Resource.a(exception));
                return;
            } else {
                // The provider lookup is asynchronous. Its success goes to
                // ProvidersFetchedListener with the same handler, response and params, and its
                // failure goes to a separate listener built from the handler.
                ProviderUtils.a(handler.e, handler.c, identifier).addOnSuccessListener(new ProvidersFetchedListener(handler, idpResponse, (SignInParams) this.third)).addOnFailureListener(new f_2(handler, 10));
            }
        }
    }
}
