/*
 * Routes a view click to one of two static handlers picked by kind, casting the stored target and
 * anchor to the types that handler needs.
 */
package com.login.prime;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The {@code kind} field selects which handler {@code onClick} delegates to.
 */
public final class PrimeActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object anchor;

    public PrimeActionClickListener(int kind, Object target, Object anchor) {
        this.kind = kind;
        this.target = target;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects a Function1 and a Dialog; any other value takes the default and expects
        // the login callback and an Activity, so mismatched objects throw ClassCastException on
        // click.
        switch (kind) {
            case 0:
                LibPrimeBaseUtil.onNotificationDismissClick((kotlin.jvm.functions.Function1) target, (Dialog) anchor, view);
                return;
            default:
                LibPrimeUtil.openLoginFromSignUp((LibPrimeUtil$showLoginPopup$onLoginCallback$1) target, (Activity) anchor, view);
                return;
        }
    }
}
