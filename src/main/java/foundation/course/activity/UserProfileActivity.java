/*
 * Sends the user either to this profile screen or to the login SDK's login flow. It sets up the
 * screen with immersive mode and hands the base profile activity a gender profile fragment.
 */
package foundation.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.helper.util.DayNightPreference;
import com.login.activity.BaseProfileActivity;
import com.study.util.StudyUtil;

import foundation.course.AppApplication;
import foundation.course.fragment.GenderProfileFragment;
import foundation.course.util.ImmersiveModeUtil;

public class UserProfileActivity extends BaseProfileActivity {
    /**
     * Does nothing unless the application instance and its login SDK both exist. Login opens with
     * the application, not the activity, as context, and the activity is read only by the
     * isAppCUET check.
     */
    public static void launchLogin(Activity activity){
        if(AppApplication.getInstance() != null && AppApplication.getInstance().getLoginSdk() != null){
            if(AppApplication.getInstance().getLoginSdk().isLoginComplete()) {
                if(StudyUtil.isAppCUET(activity))
                    AppApplication.getInstance().getLoginSdk().openLogin(AppApplication.getInstance(), false, true);
                else
                    AppApplication.getInstance().getLoginSdk().openLogin(AppApplication.getInstance(), false, true);
            } else {
                AppApplication.getInstance().getLoginSdk().openLogin(AppApplication.getInstance(), false, true);
            }
        }
    }

    /**
     * The profile destinations of the main screen: this screen for a registered user, the login
     * (launchLogin) for anyone else.
     */
    public static void open(Activity activity) {
        // Needs registration to be complete, not just login. A missing login SDK also leads to
        // launchLogin, which then does nothing.
        if (AppApplication.getInstance().getLoginSdk() != null && AppApplication.getInstance().getLoginSdk().isRegComplete()) {
            activity.startActivity(new Intent(activity, UserProfileActivity.class));
        } else {
            launchLogin(activity);
        }
    }

    @Override
    public final Fragment getProfileFragment() {
        // A new fragment is built on every call.
        return new GenderProfileFragment();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the day or night mode is applied before any of the base
        // activity's creation steps.
        ImmersiveModeUtil.setImmersive(this,DayNightPreference.isDayMode());
        super.onCreate(savedInstanceState);
    }
}
