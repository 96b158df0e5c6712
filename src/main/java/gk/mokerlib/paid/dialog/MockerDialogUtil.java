/*
 * Shows a two-button confirmation dialog on the given activity and reports only the positive
 * choice back to the caller.
 */
package gk.mokerlib.paid.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.helper.callback.Response;

/**
 * A confirmation dialog: the positive button reports true through the callback, the negative one
 * only closes the dialog.
 */
public class MockerDialogUtil {

    public static void openDialog(Activity activity, String message, String positiveText, String negativeText, Response.Status<Boolean> callback) {
        // A null or finishing activity gets no dialog, and the callback is never called in that
        // case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The callback is optional. It only ever receives true, so a caller learns
                        // of the negative choice only by receiving nothing.
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative choice calls nothing, so callers cannot tell it apart from
                        // the dialog being closed any other way.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
