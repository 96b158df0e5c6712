/*
 * Action-runner callback that hands its stored text to a static OTP handler on the target when
 * run. Kind 0 picks the handler for a LoginOTPVerification$7 target, and any other kind picks the
 * one for LoginOTPVerification.
 */
package com.login.util;

import action.ActionRunner;

public final class LoginOtpAction implements ActionRunner.Callback {

    public final int kind;

    public final Object target;

    public final String text;

    public LoginOtpAction(String text, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginOTPVerification$7.runAction((LoginOTPVerification$7) this.target, this.text);
                return;
            default:
                LoginOTPVerification.runOtpAction((LoginOTPVerification) this.target, this.text);
                return;
        }
    }
}
