package gk.mokerlib.paid.listeners;

import android.content.Context;

/**
 * Set by the host app: the paid module asks it to log the user in, and, where the host has one,
 * to open its profile screen.
 */
public interface MCQPaidLoginCallback {

    void openLoginWindow(Context context, LoginSuccessful loginSuccessful);

    default void openProfileWindow(Context context, boolean gotoBookmark) {
    }

    interface LoginSuccessful {
        void onLoginSuccessful();
    }
}
