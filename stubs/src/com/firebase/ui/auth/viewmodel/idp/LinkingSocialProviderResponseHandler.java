/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * only the member the project calls (payment/PaymentHandler.kt). In the library handleSuccess is
 * SignInViewModelBase's protected step that ends a sign-in with its response; here it keeps the pair.
 */
package com.firebase.ui.auth.viewmodel.idp;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthResult;

public class LinkingSocialProviderResponseHandler {
    public IdpResponse response;
    public AuthResult result;

    public void handleSuccess(IdpResponse response, AuthResult result) {
        this.response = response;
        this.result = result;
    }
}
