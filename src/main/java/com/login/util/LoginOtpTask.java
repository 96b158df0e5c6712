/*
 * Action-runner callback that passes its stored text to an OTP task handler when run. Kind 0
 * expects a LoginOTPVerification$6 target, and every other kind expects a LoginOTPVerification
 * target.
 */
package com.login.util;

import action.ActionRunner;

public final class LoginOtpTask implements ActionRunner.Callback {

    public final int kind;

    public final Object target;

    public final String text;

    public LoginOtpTask(String text, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginOTPVerification$6.runTask((LoginOTPVerification$6) this.target, this.text);
                return;
            default:
                LoginOTPVerification.runOtpTask((LoginOTPVerification) this.target, this.text);
                return;
        }
    }
}
