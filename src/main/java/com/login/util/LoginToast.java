/*
 * Shows login messages as toasts centred on screen, short for success and long for failure,
 * through one private helper that drops a null context or an empty message. It also opens the
 * profile-completion dialog, which reports back only when the user agrees.
 */
package com.login.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.config.R;
import com.helper.callback.Response;

/**
 * Messages of the login screens: a short centred toast for success and a long one for failure.
 */
public class LoginToast {

    public static void success(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void failure(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        // A null context or a null or empty message shows nothing, so callers may pass an error
        // text without checking it.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Asks the user to complete the profile; the callback gets true when the user agrees.
     */
    public static void openDialogProfile(Activity activity, Response.Status<Boolean> callback) {
        // A finishing activity cannot host a dialog, so nothing is shown and the callback is never
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(R.string.login_dialog_profile_title)
                .setMessage(R.string.login_dialog_profile_message)
                .setPositiveButton(R.string.login_dialog_profile_update, (dialog, which) -> {
                    dialog.dismiss();
                    // Only the positive button reaches the callback, always with true; the
                    // negative button just dismisses, so the callback never hears of "later".
                    callback.onSuccess(true);
                })
                .setNegativeButton(R.string.login_dialog_profile_later, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
