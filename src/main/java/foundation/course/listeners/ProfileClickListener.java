/*
 * Passes any click on its view to UserProfileActivity.launchLogin with the stored MainActivity;
 * the clicked view is ignored.
 */
package foundation.course.listeners;

import android.view.View;

import foundation.course.activity.MainActivity;
import foundation.course.activity.UserProfileActivity;

/**
 * Click listener that opens UserProfileActivity.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserProfileActivity.launchLogin(activity);
    }
}
