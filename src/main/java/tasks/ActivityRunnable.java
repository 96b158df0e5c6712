package tasks;

import androidx.fragment.app.FragmentActivity;

import foundation.course.R;
import foundation.course.fragment.NotificationFragment;

/**
 * Sets up an activity's content after its onCreate has returned; kind names the screen. Kind 6 is
 * the notification list.
 */
public final class ActivityRunnable implements Runnable {

    public final FragmentActivity activity;
    public final int kind;

    public ActivityRunnable(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A finished activity takes no fragment.
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 6:
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.exam_holder, new NotificationFragment())
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
