/*
 * Receives the network result for a children request, clears the loader's forceLoadNetwork flag,
 * records in shared preferences that data was loaded, and hands the list back to
 * ChildrenLoader.loadChildren. Failures and retries go straight to the loader's callback when one
 * is set.
 */
package app.course.loader;

import android.content.SharedPreferences;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;

import foundation.course.database.AppModel;
import foundation.course.util.SharedPrefUtil;

import java.util.List;

public final class ChildrenCallback implements Response.CallbackImage {
    public final ChildrenLoader loader;

    public ChildrenCallback(ChildrenLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object result, String url, String thumbnailUrl) {
        List<AppModel> modelList = (List<AppModel>) result;
        // Clearing the flag before calling loadChildren stops that call from starting another
        // network request, so the reload ends after one fetch.
        loader.forceLoadNetwork = false;

        SharedPreferences preferences = SharedPrefUtil.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDataLoaded", true);
        editor.apply();
        loader.loadChildren(url,modelList);
    }

    @Override
    public void onFailure(Exception cause) {
        if (loader.callback != null) {
            loader.callback.onFailure(cause);
        }
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        if (loader.callback != null) {
            loader.callback.onRetry(retry);
        }
    }
}
