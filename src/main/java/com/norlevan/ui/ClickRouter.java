/*
 * Routes a view click by kind. Kind 0 goes to the update button handler, 1 restarts a 60-second
 * countdown on a confirmation-code fragment, and 2 builds a plan-expiry dialog on a premium
 * activity's helper. Any other value goes to the exam screen's back handler. The target is cast to
 * the type each case needs, so a kind paired with the wrong target throws ClassCastException.
 */
package com.norlevan.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.config.R;
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment;
import com.payment.activity.GetPremiumActivity;
import com.payment.util.PlanDialogController;
import com.study.activity.ExamSelectionActivity;

import java.text.ParseException;

/**
 * Click listener that forwards the click to one of several handlers, chosen by {@code kind}.
 */
public final class ClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                InAppUpdateManagerKTX.onUpdateButtonClick((InAppUpdateManagerKTX) target, v);
                break;
            case 1:
                SubmitConfirmationCodeFragment frag = (SubmitConfirmationCodeFragment) target;
                frag.d.e(frag.requireActivity(), frag.e, true);
                // Hides p (8 is View.GONE) and shows r (0 is View.VISIBLE), then fills r with a
                // formatted string carrying 60, which matches the 60000 ms stored in w.
                frag.p.setVisibility(8);
                frag.r.setVisibility(0);
                frag.r.setText(String.format(frag.getString(2131951805), 60L));
                frag.w = 60000L;
                frag.b.postDelayed(frag.c, 500);
                break;
            case 2:
                PlanDialogController controller = ((GetPremiumActivity) target).paymentHelper;
                // A ParseException while building or updating the header is printed and ends the
                // click with no further action.
                try {
                    // Stores the new full-screen dialog on the controller, replacing whatever
                    // dialog it held before.
                    controller.dialog = new Dialog(controller.activity, R.style.DialogThemeFullScreen);
                    controller.dialog.setContentView(R.layout.layout_pmt_dlg_plan_expire);

                    View view = controller.dialog.findViewById(R.id.ll_pmt_dialog_expire);
                    PlanDialogController.PlanHeaderView couponViewHandler = controller.new PlanHeaderView(view, controller.activity, controller.userId, "expire_popup");

                    couponViewHandler.updateView(null);

                    TextView tvExpireDate = view.findViewById(R.id.pmt_tv_my_subscribe_expire_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                // the expiry date view is never filled; this path always ends in a NullPointerException
                throw null;
            default:
                // Every kind other than 0, 1 or 2 ends here.
                ExamSelectionActivity.onBackButtonClick((ExamSelectionActivity) target, v);
                break;
        }
    }
}
