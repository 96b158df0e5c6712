/*
 * Opens NotificationActivity from the MainActivity it was built with whenever the view is clicked;
 * the clicked view itself is not used.
 */
package foundation.course.listeners;

import android.content.Intent;
import android.view.View;

import foundation.course.activity.MainActivity;
import foundation.course.activity.NotificationActivity;

/**
 * Click listener for the notification icon.
 * Opens NotificationActivity.
 */
public final class NotificationClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public NotificationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Explicit intent with no extras or flags.
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
