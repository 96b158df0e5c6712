package foundation.course.listeners;

import android.view.View;

import com.config.util.ConfigUtil;

import foundation.course.activity.MainActivity;

/**
 * Click listener for the share menu item.
 * Delegates to ConfigUtil.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty string is always passed as the second argument.
        ConfigUtil.share(activity, "");
    }
}
