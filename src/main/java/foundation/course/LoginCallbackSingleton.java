package foundation.course;

import com.login.util.OnLoginCallback;

/**
 * Registered once with LoginSdk, so it hears every login for the life of the process. A
 * successful login hands the queued MCQ and paid-test requests back to their screens.
 */
public final class LoginCallbackSingleton implements OnLoginCallback {

    public final AppApplication application;

    public LoginCallbackSingleton(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onLoginSuccess() {
        application.invokePendingLoginCallbacks();
    }

    @Override
    public void onLoginFailure(Exception exception) {
        // The queued requests stay queued; the next successful login delivers them.
    }
}
