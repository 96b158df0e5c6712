/*
 * Stand-in for FirebaseUI auth (com.firebaseui:firebase-ui-auth needs the unserved firebase-auth):
 * only the member the project calls (payment/PaymentHandler.kt). In the library handleSuccess is
 * SignInViewModelBase's protected step that ends a sign-in with its response; here nothing observes
 * the outcome, so it does nothing.
 */
package com.firebase.ui.auth.viewmodel.idp;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthResult;

public class LinkingSocialProviderResponseHandler {
    public void handleSuccess(IdpResponse response, AuthResult result) {
    }
}
