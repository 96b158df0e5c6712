package app.login.listener;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import foundation.course.AppApplication;
import foundation.course.R;
import foundation.course.activity.MainActivity;
import foundation.course.activity.UserProfileActivity;
import foundation.course.fragment.NotificationFragment;
import foundation.course.fragment.UpdatesFragment;

/**
 * The main screen's bottom navigation. Home, updates and notifications show in the screen's
 * fragment holder and stay selected; mock tests and profile open their own screens, so the
 * selection stays where it was.
 */
public final class BottomNavItemSelectListener implements NavigationBarView.OnItemSelectedListener {

    public final MainActivity activity;

    public BottomNavItemSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            activity.showFragment(activity.getStudyFragment());
            activity.searchHelper.setIconVisible(true);
            return true;
        } else if (id == R.id.action_updates) {
            activity.showFragment(new UpdatesFragment());
            activity.searchHelper.setIconVisible(false);
            return true;
        } else if (id == R.id.action_notification) {
            activity.showFragment(new NotificationFragment());
            activity.searchHelper.setIconVisible(false);
            return true;
        } else if (id == R.id.action_mcq) {
            AppApplication.instance.openAdvancedMcq();
        } else if (id == R.id.action_profile) {
            UserProfileActivity.open(activity);
        }
        return false;
    }
}
