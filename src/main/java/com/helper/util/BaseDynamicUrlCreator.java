package com.helper.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Base for the app's dynamic (shareable deep) link handling.
 */
public class BaseDynamicUrlCreator {

    public interface DynamicUrlResult {
        void onDynamicUrlResult(Uri deepLink, String queryParams);

        void onError(Exception e);
    }

    /**
     * Whether the activity was opened by a web link, which may be a dynamic link to resolve.
     */
    public static boolean isValidIntent(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return false;
        }
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        if (data == null || data.getScheme() == null) {
            return false;
        }
        String scheme = data.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
