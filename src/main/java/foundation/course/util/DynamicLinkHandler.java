/*
 * Receives the result of resolving a dynamic link. It logs the link and passes it, with its query
 * parameters, to DynamicUrlCreator to open a screen from the stored MainActivity. Errors are only
 * logged and nothing else is done with them.
 */
package foundation.course.util;

import android.net.Uri;
import android.util.Log;

import com.jalvera.util.DynamicUrlCreator;
import com.helper.util.BaseDynamicUrlCreator;

import foundation.course.activity.MainActivity;

public final class DynamicLinkHandler implements BaseDynamicUrlCreator.DynamicUrlResult {

    public final MainActivity activity;

    public DynamicLinkHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDynamicUrlResult(Uri deepLink, String queryParams) {
        Log.d("handleDynamicLinks", deepLink.toString());
        DynamicUrlCreator.openActivity(activity, deepLink, queryParams);
    }

    @Override
    public void onError(Exception e) {
        Log.d("handleDynamicLinks", e.toString());
    }
}
