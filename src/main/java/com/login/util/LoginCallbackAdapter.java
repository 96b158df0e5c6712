/*
 * Wraps one target object so it can act as an action-runner callback, an activity-result callback
 * or a network-call listener. Each interface method casts the target to the type its static
 * handler expects, so only the method matching the target's real type may be called.
 */
package com.login.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.config.config.ConfigManager;
import com.helper.callback.Response;

import action.ActionRunner;

public final class LoginCallbackAdapter implements ActionRunner.Callback, ActivityResultCallback, ConfigManager.OnNetworkCall {

    public final Object target;

    public LoginCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        LoginOTPVerification$9.runCallback((LoginOTPVerification$9) this.target);
    }

    @Override
    public void onActivityResult(Object obj) {
        LibLoginUIUtil.onSmsResultReceived((LibLoginUIUtil) this.target, (ActivityResult) obj);
    }

    @Override
    public void onComplete(boolean success, String str) {
        LoginNetworkManager.onLoginSignUpResultComplete((Response.Callback) this.target, success, str);
    }
}
