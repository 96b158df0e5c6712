/*
 * Routes a view click either to the notification negative-button handler or to opening login from
 * a popup, picked by kind.
 */
package com.login.prime;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The {@code kind} field selects which handler {@code onClick} delegates to.
 */
public final class PrimeDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object anchor;

    public PrimeDialogClickListener(int kind, Object target, Object anchor) {
        this.kind = kind;
        this.target = target;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the notification handler; any other value takes the login branch,
        // casting target and anchor to the login callback and an Activity.
        switch (kind) {
            case 0:
                LibPrimeBaseUtil.onNotificationNegativeClick((kotlin.jvm.functions.Function1) target, (Dialog) anchor, view);
                return;
            default:
                LibPrimeUtil.openLoginFromPopup((LibPrimeUtil$showLoginPopup$onLoginCallback$1) target, (Activity) anchor, view);
                return;
        }
    }
}
