/*
 * Dispatches a click, chosen by kind, to one of four actions on a single captured target: opening
 * the privacy policy, cancelling a plan dialog, a bookmark screen handler or a profile edit
 * handler.
 */
package com.login.prime;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.payment.util.PlanDialogController;
import com.pelvivik.activity.PDFBookmarkActivity;

import gk.mokerlib.paid.fragment.PaidUserProfileEditFragment;

/**
 * The {@code kind} field selects which handler {@code onClick} delegates to.
 */
public final class PrimeMultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public PrimeMultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LibPrimeUtil.openPrivacyPolicy((Activity) target, view);
                return;
            case 1:
                // Cancels only when the controller's dialog exists and is showing; an exception is
                // printed and swallowed so it does not escape the click.
                PlanDialogController controller = (PlanDialogController) target;
                try {
                    Dialog dialog = controller.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        controller.dialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                PDFBookmarkActivity.onViewClick((PDFBookmarkActivity) target, view);
                return;
            // Kind 3 and any other unmatched value land here.
            default:
                PaidUserProfileEditFragment.invokeMaleClick((PaidUserProfileEditFragment) target, view);
                return;
        }
    }
}
