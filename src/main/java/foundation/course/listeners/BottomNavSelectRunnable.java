/*
 * Switches the bottom navigation of the given MainActivity to the updates item when run.
 */
package foundation.course.listeners;

import foundation.course.R;
import foundation.course.activity.MainActivity;

/**
 * Runnable that selects the updates item in the bottom navigation.
 */
public final class BottomNavSelectRunnable implements Runnable {

    public final MainActivity activity;

    public BottomNavSelectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is selected while bottomNavigation is still null.
        if (activity.bottomNavigation != null) {
            activity.bottomNavigation.setSelectedItemId(R.id.action_updates);
        }
    }
}
