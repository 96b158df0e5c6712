/*
 * Handles a dialog button press either by delegating to a static popup handler or by simply
 * dismissing the dialog.
 */
package com.login.prime;

import android.content.DialogInterface;

/**
 * The {@code kind} field selects which handler {@code onClick} delegates to.
 */
public final class PrimeDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public PrimeDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every kind except 0 just dismisses; the pressed button index is used only on the kind 0
        // path.
        switch (kind) {
            case 0:
                LibPrimeBaseUtil.dismissClass12Popup(dialog, which);
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
