package com.norlevan.utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.norlevan.interfaces.RemoteCallback;

/**
 * Reads the remote feature settings from Firebase Remote Config: a JSON RemoteModel under the key
 * {@code <package name with '_' for '.'>_app_feature}.
 */
public class RemoteConfig {

    private static final String KEY_SUFFIX = "_app_feature";

    private final String key;

    private RemoteConfig(Context context) {
        this.key = context.getPackageName().replace('.', '_') + KEY_SUFFIX;
    }

    public static RemoteConfig newInstance(Context context) {
        return new RemoteConfig(context);
    }

    /**
     * Fetches and activates, then answers on the main thread from the active values: after a
     * failed fetch these are the ones activated before, or the defaults. The status is whether
     * the fetch succeeded; an empty or unreadable value, or no Firebase app, goes to onError.
     */
    public void fetchData(int requestId, RemoteCallback callback) {
        final FirebaseRemoteConfig remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (IllegalStateException e) {
            callback.onError("Request " + requestId + " : " + e.getMessage());
            return;
        }
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            String json = remoteConfig.getString(key);
            if (TextUtils.isEmpty(json)) {
                callback.onError("Request " + requestId + " : no value for " + key);
                return;
            }
            RemoteModel remoteModel;
            try {
                remoteModel = new Gson().fromJson(json, RemoteModel.class);
            } catch (Exception e) {
                callback.onError("Request " + requestId + " : " + e.getMessage());
                return;
            }
            callback.onComplete(String.valueOf(task.isSuccessful()), remoteModel);
        });
    }
}
