package gk.mokerlib.paid.util;

import android.app.Activity;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;

import java.util.concurrent.Callable;

/**
 * Runs an action for a logged-in user. Without valid login details the host's login window opens
 * and the action runs after a successful login; without a login callback nothing happens.
 */
public class Login {

    public static void handleLogin(Activity activity, Callable<Void> action) {
        if (MockerPaidSdk.isValidLoginDetails()) {
            call(action);
        } else if (MockerPaidSdk.getInstance() != null && MockerPaidSdk.getInstance().getLoginCallback() != null) {
            MockerPaidSdk.getInstance().getLoginCallback().openLoginWindow(activity, new MCQPaidLoginCallback.LoginSuccessful() {
                @Override
                public void onLoginSuccessful() {
                    call(action);
                }
            });
        }
    }

    private static void call(Callable<Void> action) {
        try {
            action.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
