package actions;

import android.app.Activity;
import android.view.View;

import com.login.LoginSdk;

/**
 * Opens a screen that asks the user to confirm an action; kind names the action. Kind 3 is
 * deleting the account, which the login module's delete screen confirms and carries out.
 */
public final class AlertOpenListener implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public AlertOpenListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                LoginSdk.deleteUser(activity);
                break;
            default:
                break;
        }
    }
}
