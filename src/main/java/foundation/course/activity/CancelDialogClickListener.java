/*
 * Click listener that cancels the bottom sheet dialog it was given; the login screen uses it for
 * the verification sheet's cancel button.
 */
package foundation.course.activity;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public CancelDialogClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
