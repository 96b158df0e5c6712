package com.login.util;

/**
 * Told how a login that was asked for ended. A Custom listener also names the app's own login
 * screen, which LoginSdk opens instead of the default one.
 */
public interface OnLoginCallback {

    void onLoginSuccess();

    void onLoginFailure(Exception exception);

    default void onLoginSkipped() {
    }

    interface Custom extends OnLoginCallback {

        Class<?> getAppLoginActivity();
    }
}
