/*
 * Routes a view click to one of two static handlers, passing along the stored target and dialog.
 * The kind given to the constructor picks the handler, and target and dialog must match that
 * handler's casts or the click throws ClassCastException.
 */
package com.norlevan.ui;

import function.ClickCallback;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.login.prime.LibPrimeBaseUtil;

/**
 * Click listener that forwards the click and its dialog to one of several handlers, chosen by {@code kind}.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final Dialog dialog;
    public final int kind;

    public ActionClickListener(Object target, Dialog dialog, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the update-dialog handler; any other value, including negative ones, goes
        // to the notification handler.
        switch (kind) {
            case 0:
                InAppUpdateManagerKTX.onDialogButtonClick((InAppUpdateManagerKTX) target, (BottomSheetDialog) dialog, v);
                break;
            default:
                LibPrimeBaseUtil.onNotificationPositiveClick((ClickCallback) target, dialog, v);
                break;
        }
    }
}
