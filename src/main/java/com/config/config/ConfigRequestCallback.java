/*
 * Holds every argument of a ConfigManager request while an access token is obtained through
 * LoginSdk. The constructor stores each value in a final field, and when the token call reports
 * back, onComplete passes all of them unchanged to ConfigManager.onAccessTokenResult together with
 * the success flag and token. The request can therefore carry on with its original type, id,
 * version, body, file part, retry flag, mode, activity, progress setting and callback.
 */
package com.config.config;

import android.app.Activity;

import com.login.LoginSdk;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ConfigRequestCallback implements LoginSdk.OnAccessTokenComplete {
    public ConfigRequestCallback(ConfigManager manager, Activity activity,int type, int mode,String id, String version, Map data,RequestBody body,MultipartBody.Part filePart, boolean secondAttemp, boolean showProgress,ConfigManager.OnNetworkCall onNetworkCall) {
        configManager = manager;
        requestType = type;
        configId = id;
        appVersion = version;
        params = data;
        requestBody = body;
        imagePart = filePart;
        retryEnabled = secondAttemp;
        networkCallback = onNetworkCall;
        callMode = mode;
        activity1 = activity;
        showProgress1 = showProgress;
    }

    public final String appVersion;
    public final boolean retryEnabled;
    public final String configId;
    public final int callMode;
    public final boolean showProgress1;
    public final Activity activity1;
    public final MultipartBody.Part imagePart;
    public final RequestBody requestBody;
    public final int requestType;
    public final Map params;
    public final ConfigManager.OnNetworkCall networkCallback;
    public final ConfigManager configManager;


    /**
     * Argument order matches onAccessTokenResult: the stored request fields first, then the
     * success flag and token from LoginSdk.
     */
    @Override
    public final void onComplete(boolean success, String token) {
        ConfigManager.onAccessTokenResult(configManager,requestType, configId, appVersion, params, requestBody,imagePart,retryEnabled,networkCallback,callMode,activity1,showProgress1,success,token);
    }
}
