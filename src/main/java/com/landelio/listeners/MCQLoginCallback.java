package com.landelio.listeners;

import android.content.Context;

/**
 * Set by the app: opens its login screen. The MCQ screens pass a LoginSuccessful that is called
 * once the login is done.
 */
public interface MCQLoginCallback {

    void openLoginWindow(Context context, LoginSuccessful loginSuccessful);

    interface LoginSuccessful {
        void onLoginSuccessful(boolean isLoginComplete);
    }
}
