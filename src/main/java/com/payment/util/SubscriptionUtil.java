package com.payment.util;

import android.app.Activity;
import android.app.Dialog;

import com.config.R;

/**
 * Checks used before the plan dialogs touch their activity.
 */
public final class SubscriptionUtil {
    private SubscriptionUtil() {
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A full-screen dialog for the renewal box, not shown yet; null when the activity is gone.
     */
    public static Dialog getRenewalDialog(Activity activity) {
        if (isActivityGone(activity)) return null;
        return new Dialog(activity, R.style.DialogThemeFullScreen);
    }
}
