package tasks;

import android.content.Intent;
import android.text.TextUtils;

import foundation.course.AppApplication;
import foundation.course.activity.MainActivity;
import foundation.course.util.SupportUtil;

/**
 * Work the main screen leaves until it has shown; kind names it. Kind 6 opens what the launching
 * intent carries: a tapped notification (extra "notification_data", passed on by the splash
 * screen) or a link (intent data).
 */
public final class DelayedTask implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public DelayedTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 6:
                Intent intent = activity.getIntent();
                if (intent == null) {
                    return;
                }
                String notificationData = intent.getStringExtra("notification_data");
                if (!TextUtils.isEmpty(notificationData)) {
                    SupportUtil.handleNotification(AppApplication.instance.getConfigNotificationManager()
                            .getConfigNotificationUtil().getNotificationData(notificationData));
                } else if (intent.getData() != null) {
                    // A link is handled as one that arrives while the screen is open.
                    activity.onNewIntent(intent);
                }
                break;
            default:
                break;
        }
    }
}
