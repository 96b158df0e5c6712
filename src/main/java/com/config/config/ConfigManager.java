/*
 * Keeps one process-wide manager that loads the host config and runs server requests. loadConfig
 * fetches the config, falling back to the backup config, and the loaded model fills the host table
 * read by getHostUrl and, on the main thread, feeds the ads module and the network monitor. Each
 * getData goes through one chain: cache check in cached mode, host lookup, per-endpoint call
 * limit, optional progress dialog, an access-token request to LoginSdk, then onAccessTokenResult
 * and callApi, which reuses one Retrofit interface per base URL. complete posts each outcome to
 * the main thread with a retry that repeats the whole chain. The config must be loaded first;
 * until then, calls not answered from the cache fail with "Config not loaded".
 */
package com.config.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.ConfigProvider;
import com.config.network.NetworkMonitor;
import com.config.util.ExpireMap;
import com.config.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.midanix.AdsSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The gateway of every server call. It loads the config (config/v2/get-config, from the base URL
 * in ConfigPreferences) that gives each host alias its base URL, then answers
 * getData(type, hostAlias, endpoint, params, callback) with the body of endpoint on that host.
 * Request types: 0 GET with the params as query, 1 POST form, 2 POST with the params as a JSON
 * body, 3 POST multipart (params as text parts plus a file part).
 * Every answer reaches the callback on the main thread: onComplete(true, body), or
 * onComplete(false, null) followed by onRetry on any failure.
 */
public class ConfigManager {

    /**
     * Values for getData's type; callApi sends any other value as a GET.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    public static final int TYPE_POST_JSON = 2;
    public static final int TYPE_MULTIPART = 3;

    /**
     * Call modes: a cached call is answered from the last body the same request got in this
     * process, and goes to the network only when there is none.
     */
    public static final int CALL_MODE_NETWORK = 0;
    /**
     * The private getData checks for this mode before any host lookup.
     */
    public static final int CALL_MODE_CACHE = 1;

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built manager.
     */
    private static volatile ConfigManager instance;
    /**
     * Shared Gson, also given out by getGson; used here to read the call-limit JSON.
     */
    private static final Gson gson = new Gson();

    /**
     * Returned by isEnableDebugMode, which YTPlayer.setConfigManager uses to switch its logger.
     */
    public boolean isDebug;
    /**
     * Whether the server wants the encrypted device id (Authorization-Enc) with every call.
     */
    public boolean isSecurityCodeEnc = false;
    /**
     * This popup flag and the class 12 one are reset to false by userDeleted.
     */
    public boolean isClassConfirmationPopup = false;
    public boolean class12ConfirmationPopup = false;

    /**
     * The application context when there is one, so holding it here and in ConfigProvider does not
     * keep an activity alive.
     */
    private final Context context;
    private final String securityCode;
    /**
     * Changed by setSecurityCodeEnc(String), which also drops the cached interfaces built with the
     * old value.
     */
    private String securityCodeEnc;
    /**
     * Starts from the stored preference; setEnableStatistics updates both.
     */
    private boolean isEnableStatistics;
    private boolean isEnabledStatsLog = false;
    private boolean isAdsMetadata = false;
    /**
     * volatile because onConfigLoaded writes it from a Retrofit callback thread and any thread
     * reads it; readers copy it to a local so the check and the use see the same model.
     */
    private volatile ConfigModel configModel;
    /**
     * Guarded by synchronized(this); stops a second loadConfig while one is in flight.
     */
    private boolean isConfigLoading = false;
    private final NetworkMonitor networkMonitor;
    /**
     * Main-looper handler that all callbacks and the config-loaded notice go through.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Retrofit interface per base URL, guarded by locking on this map, and cleared when the
     * encrypted id changes.
     */
    private final HashMap<String, ApiNetworkCall> apiNetworkCalls = new HashMap<>();
    /**
     * Body per cache key from successful cached-mode calls; kept only in memory, so each new
     * process starts empty, and cleared by userDeleted.
     */
    private final ConcurrentHashMap<String, String> responseCache = new ConcurrentHashMap<>();
    /**
     * One ExpireMap per endpoint, built on first use with the current limit and cleared whenever
     * the limit is read again.
     */
    private final HashMap<String, ExpireMap> networkLimits = new HashMap<>();
    /**
     * Parsed limit, loaded lazily by getNetworkLimitProperty.
     */
    private NetworkLimitProperty networkLimitProperty;
    private Object pmtInstamojoPaymentCallback;

    private ConfigManager(Context context, String securityCode, String securityCodeEnc, boolean isDebug) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConfigProvider.context = this.context;
        this.securityCode = securityCode != null ? securityCode : "";
        this.securityCodeEnc = securityCodeEnc;
        this.isDebug = isDebug;
        this.isEnableStatistics = ConfigPreferences.isEnableStatistics(this.context);
        // The monitor gets this manager at construction; onConfigLoaded later tells it the config
        // is in.
        this.networkMonitor = new NetworkMonitor(this);
    }

    /**
     * Only the first call creates the manager; later calls return it and ignore the arguments.
     */
    public static ConfigManager getInstance(Context context, String securityCode, String securityCodeEnc, boolean isDebug) {
        // Double-checked: the outer check skips the lock once the manager exists; the inner one
        // stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context, securityCode, securityCodeEnc, isDebug);
                }
            }
        }
        return instance;
    }

    /**
     * Null until getInstance(Context, ...) has created the manager.
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    public static ConfigManager getConfigManager() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public interface OnNetworkCall {
        void onComplete(boolean status, String data);

        /**
         * Follows onComplete(false, null); retry repeats the same request.
         */
        default void onRetry(NetworkListener.Retry retry, Throwable throwable) {
        }
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public boolean isConfigLoaded() {
        return configModel != null;
    }

    public ConfigManager setSecurityCodeEnc(boolean securityCodeEnc) {
        // Only flips the public flag; unlike the String overload, it leaves the cached interfaces
        // as they are.
        isSecurityCodeEnc = securityCodeEnc;
        return this;
    }

    /**
     * The encrypted device id sent as Authorization-Enc from now on.
     */
    public ConfigManager setSecurityCodeEnc(String securityCodeEnc) {
        this.securityCodeEnc = securityCodeEnc;
        // The cached interfaces were built with the old value, so they are dropped and
        // getApiNetworkCall rebuilds them on next use.
        synchronized (apiNetworkCalls) {
            apiNetworkCalls.clear();
        }
        return this;
    }

    public ConfigManager setEnableStatistics(boolean enableStatistics) {
        isEnableStatistics = enableStatistics;
        // Persisted, so the next process's constructor starts with this value.
        ConfigPreferences.setEnableStatistics(context, enableStatistics);
        return this;
    }

    public boolean isEnableStatistics() {
        return isEnableStatistics;
    }

    public boolean isEnableDebugMode() {
        return isDebug;
    }

    public ConfigManager setEnabledStatsLog(boolean enabledStatsLog) {
        isEnabledStatsLog = enabledStatsLog;
        return this;
    }

    public boolean isEnabledStatsLog() {
        return isEnabledStatsLog;
    }

    public boolean isClass12ConfirmationPopup() {
        return class12ConfirmationPopup;
    }

    public void setClass12ConfirmationPopup(boolean class12ConfirmationPopup) {
        this.class12ConfirmationPopup = class12ConfirmationPopup;
    }

    /**
     * Null until the payment module sets one; payments cannot start without it.
     */
    public Object getPmtInstamojoPaymentCallback() {
        return pmtInstamojoPaymentCallback;
    }

    public ConfigManager setPmtInstamojoPaymentCallback(Object pmtInstamojoPaymentCallback) {
        this.pmtInstamojoPaymentCallback = pmtInstamojoPaymentCallback;
        return this;
    }

    /**
     * Forgets what belonged to the deleted user: the answers kept for cached calls, the class
     * popups already shown and the synced FCM token.
     */
    public void userDeleted() {
        responseCache.clear();
        isClassConfirmationPopup = false;
        class12ConfirmationPopup = false;
        ConfigPreferences.setSyncFCMToken(context, false);
    }

    /**
     * Hands the ads metadata of the config to the ads module, now when the config is loaded, else
     * once it loads.
     */
    public void registerAdsMetadata() {
        // The flag is kept so onConfigLoaded can deliver the metadata later when the config is not
        // loaded yet.
        isAdsMetadata = true;
        if (isConfigLoaded()) {
            updateAdsMetadata();
        }
    }

    private void updateAdsMetadata() {
        // A local copy, so the null check and the use read the same model.
        ConfigModel model = configModel;
        // Nothing is sent unless registerAdsMetadata was called and the config carries non-empty
        // metadata.
        if (isAdsMetadata && model != null && !TextUtils.isEmpty(model.getAdsMetadata())) {
            AdsSDK.setAdsAdsMetadata(context, model.getAdsMetadata());
        }
    }

    /**
     * The call limit from Remote Config (stored under ConfigPreferences.NETWORK_RATE_LIMIT): at
     * most expireApiCount calls of one endpoint within expireTimeSeconds. Null when none is set.
     */
    public static class NetworkLimitProperty {
        @SerializedName("expire_api_count")
        private int expireApiCount;

        @SerializedName("expire_time_seconds")
        private int expireTimeSeconds;

        public int getExpireApiCount() {
            return expireApiCount;
        }

        public int getExpireTimeSeconds() {
            return expireTimeSeconds;
        }
    }

    /**
     * The stored limit, read again from preferences when isRefresh is true.
     */
    public NetworkLimitProperty getNetworkLimitProperty(boolean isRefresh) {
        // Parsed once and kept; while the result stays null, each call parses again.
        if (networkLimitProperty == null || isRefresh) {
            try {
                // Malformed JSON leaves the limit null, which means no limit.
                networkLimitProperty = gson.fromJson(ConfigPreferences.getString(context, ConfigPreferences.NETWORK_RATE_LIMIT, ""), NetworkLimitProperty.class);
            } catch (JsonSyntaxException e) {
                networkLimitProperty = null;
            }
            // Dropping the per-endpoint maps makes them be rebuilt with the new count and window
            // on next use.
            synchronized (networkLimits) {
                networkLimits.clear();
            }
        }
        return networkLimitProperty;
    }

    /**
     * Counts the call when it is within the limit.
     */
    private boolean isNetworkLimitValid(String endpoint) {
        NetworkLimitProperty limit = getNetworkLimitProperty(false);
        // No limit, or a count of zero or less, lets every call through without counting it.
        if (limit == null || limit.getExpireApiCount() <= 0) return true;
        synchronized (networkLimits) {
            ExpireMap expireMap = networkLimits.get(endpoint);
            if (expireMap == null) {
                // Keyed by endpoint alone, so the same endpoint on two hosts shares one count.
                expireMap = new ExpireMap(context, "network_limit_" + endpoint)
                        .setExpireApiCount(limit.getExpireApiCount())
                        .setExpireTimeSeconds(limit.getExpireTimeSeconds());
                networkLimits.put(endpoint, expireMap);
            }
            // A refused call is not counted. With expire_api_count 5 and expire_time_seconds 60,
            // the sixth call to one endpoint within those 60 seconds is refused.
            if (!expireMap.isApiValid()) return false;
            expireMap.addApiInMap(endpoint);
            return true;
        }
    }

    private String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null; an empty version is sent then, and also when the package
            // lookup fails.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean isValidConfig(Response<ConfigModel> response) {
        // A 2xx reply counts only with at least one host alias; anything else sends loadConfig to
        // the backup config.
        return response.isSuccessful() && response.body() != null && response.body().getHosts() != null && !response.body().getHosts().isEmpty();
    }

    /**
     * Loads the config unless it is loading. When config/v2/get-config fails, the backup config
     * is asked for with the error. Listeners of the network monitor are told once it has loaded.
     */
    public void loadConfig() {
        synchronized (this) {
            // A call made while a load is in flight returns at once and gets no result of its own.
            if (isConfigLoading) return;
            isConfigLoading = true;
        }
        // The config client comes from the stored base URL and is not kept in apiNetworkCalls.
        Retrofit retrofit = RetrofitGenerator.getClient(ConfigPreferences.getBaseUrl(context), securityCode, securityCodeEnc);
        if (retrofit == null) {
            // onConfigFailed clears the loading flag, so a later loadConfig can try again.
            onConfigFailed("no client for " + ConfigPreferences.getBaseUrl(context));
            return;
        }
        retrofit.create(ApiConfig.class).getConfig(context.getPackageName(), getAppVersion()).enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                if (isValidConfig(response)) {
                    onConfigLoaded(response.body());
                } else {
                    // An HTTP error or a config without hosts goes to the backup with a short
                    // reason, such as "get-config : HTTP 500".
                    loadBackupConfig(retrofit, "get-config : HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                loadBackupConfig(retrofit, "get-config : " + t.getMessage());
            }
        });
    }

    private void loadBackupConfig(Retrofit retrofit, String error) {
        // Reuses the same client and sends the first error along; if this also fails, both reasons
        // are joined in the log.
        retrofit.create(ApiConfigBackup.class).getConfig(context.getPackageName(), error, getAppVersion()).enqueue(new Callback<ConfigModel>() {
            @Override
            public void onResponse(Call<ConfigModel> call, Response<ConfigModel> response) {
                if (isValidConfig(response)) {
                    onConfigLoaded(response.body());
                } else {
                    onConfigFailed(error + ", backup config : HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ConfigModel> call, Throwable t) {
                onConfigFailed(error + ", backup config : " + t.getMessage());
            }
        });
    }

    private void onConfigLoaded(ConfigModel model) {
        // The model is set before the flag is cleared, so a later loadConfig that gets past the
        // flag finds the model already in place.
        configModel = model;
        synchronized (this) {
            isConfigLoading = false;
        }
        // Ads metadata and the monitor's notice run on the main thread once the model is in place.
        handler.post(() -> {
            updateAdsMetadata();
            networkMonitor.notifyConfigLoaded(context);
        });
    }

    private void onConfigFailed(String error) {
        Logger.e("loadConfig", error);
        // The model is left as it was, so a failed reload keeps an earlier config.
        synchronized (this) {
            isConfigLoading = false;
        }
    }

    /**
     * The base URL of the host alias; null before the config is loaded or for an unknown alias.
     */
    public String getHostUrl(String hostAlias) {
        ConfigModel model = configModel;
        // Any missing piece gives null, which getData reports as "Config not loaded" or "Unknown
        // host".
        if (model == null || model.getHosts() == null || hostAlias == null) return null;
        return model.getHosts().get(hostAlias);
    }

    public void getData(int type, String hostAlias, String endpoint, Map<String, String> params, OnNetworkCall callback) {
        // The public overloads all lead into the private getData; this one uses network mode, no
        // activity, no file parts and no dialog.
        getData(null, type, CALL_MODE_NETWORK, hostAlias, endpoint, params, null, null, false, callback);
    }

    public void getData(boolean enableCache, int type, String hostAlias, String endpoint, Map<String, String> params, OnNetworkCall callback) {
        // enableCache picks cached mode: a stored body answers at once; otherwise the network
        // reply fills the cache.
        getData(null, type, enableCache ? CALL_MODE_CACHE : CALL_MODE_NETWORK, hostAlias, endpoint, params, null, null, false, callback);
    }

    /**
     * Type 3: requestBody goes as the "name" part and filePart as the file.
     */
    public void getData(int type, String hostAlias, String endpoint, Map<String, String> params, RequestBody requestBody, MultipartBody.Part filePart, OnNetworkCall callback) {
        getData(null, type, CALL_MODE_NETWORK, hostAlias, endpoint, params, requestBody, filePart, false, callback);
    }

    /**
     * With showProgress a progress dialog shows on the activity until the answer.
     */
    public void getData(Activity activity, int type, String hostAlias, String endpoint, Map<String, String> params, RequestBody requestBody, MultipartBody.Part filePart, boolean showProgress, OnNetworkCall callback) {
        getData(activity, type, CALL_MODE_NETWORK, hostAlias, endpoint, params, requestBody, filePart, showProgress, callback);
    }

    /**
     * Asks LoginSdk for the access token first; the call itself runs in onAccessTokenResult.
     */
    private void getData(Activity activity, int type, int callMode, String hostAlias, String endpoint, Map<String, String> params, RequestBody requestBody, MultipartBody.Part filePart, boolean showProgress, OnNetworkCall callback) {
        // Built before any check, so each early failure offers the same full repeat, cache lookup
        // included.
        NetworkListener.Retry retry = () -> getData(activity, type, callMode, hostAlias, endpoint, params, requestBody, filePart, showProgress, callback);
        if (callMode == CALL_MODE_CACHE) {
            // A cache hit skips the host check and the call limit and costs no count.
            String cached = responseCache.get(getCacheKey(hostAlias, endpoint, params));
            if (cached != null) {
                // Success passes no retry; complete calls onRetry only after a failure.
                complete(callback, true, cached, null, null, false);
                return;
            }
        }
        if (getHostUrl(hostAlias) == null) {
            // The message separates a missing config from an alias that the loaded config lacks.
            complete(callback, false, null, new Exception(isConfigLoaded() ? "Unknown host : " + hostAlias : "Config not loaded"), retry, false);
            return;
        }
        // Checked before the dialog, so a refused call shows no dialog.
        if (!isNetworkLimitValid(endpoint)) {
            complete(callback, false, null, new Exception("Network limit reached : " + endpoint), retry, false);
            return;
        }
        if (showProgress && activity != null) {
            // Shown only with an activity; complete hides it later because showProgress is passed
            // along the chain.
            BaseUtil.showDialog(activity, "Please wait...", false);
        }
        // Carries every argument through the token request; retryEnabled is true here, so
        // onAccessTokenResult builds a retry.
        ConfigRequestCallback request = new ConfigRequestCallback(this, activity, type, callMode, hostAlias, endpoint, params, requestBody, filePart, true, showProgress, callback);
        // The hash code identifies this request to LoginSdk; the call goes on in
        // onAccessTokenResult.
        LoginSdk.getInstance().getAccessToken(request, request.hashCode());
    }

    /**
     * Runs the request that waited for the access token. The token is sent when there is one; the
     * call goes ahead without it otherwise.
     */
    public static void onAccessTokenResult(ConfigManager manager, int requestType, String hostAlias, String endpoint, Map params, RequestBody requestBody, MultipartBody.Part filePart, boolean retryEnabled, OnNetworkCall callback, int callMode, Activity activity, boolean showProgress, boolean success, String token) {
        // With retryEnabled false no retry is built, so a failure calls onComplete only.
        NetworkListener.Retry retry = retryEnabled ? () -> manager.getData(activity, requestType, callMode, hostAlias, endpoint, params, requestBody, filePart, showProgress, callback) : null;
        // A failed token request or an empty token both leave the header off.
        String accessToken = success && !TextUtils.isEmpty(token) ? token : null;
        // The raw map may hold nulls or values that are not strings, so a cleaned copy is sent; an
        // Integer 5 becomes "5".
        manager.callApi(requestType, callMode, hostAlias, endpoint, validParams(params), requestBody, filePart, accessToken, showProgress, callback, retry);
    }

    private void callApi(int type, int callMode, String hostAlias, String endpoint, Map<String, String> params, RequestBody requestBody, MultipartBody.Part filePart, String accessToken, boolean showProgress, OnNetworkCall callback, NetworkListener.Retry retry) {
        // The host is looked up again after the token wait, so a config reloaded meanwhile decides
        // the base URL; an alias gone by then gives the "No client" failure.
        ApiNetworkCall api = getApiNetworkCall(getHostUrl(hostAlias));
        if (api == null) {
            // Passes showProgress so that a dialog opened in getData is closed.
            complete(callback, false, null, new Exception("No client for host : " + hostAlias), retry, showProgress);
            return;
        }
        Call<ResponseBody> call;
        switch (type) {
            case TYPE_POST:
                call = api.post(endpoint, params, accessToken);
                break;
            case TYPE_POST_JSON:
                call = api.postJson(endpoint, params, accessToken);
                break;
            case TYPE_MULTIPART:
                call = api.postMultipart(endpoint, toParts(params), requestBody, filePart, accessToken);
                break;
            // TYPE_GET and any unknown type send a GET with the params as query.
            default:
                call = api.get(endpoint, params, accessToken);
                break;
        }
        // Built from the cleaned params; getCacheKey cleans them again, so the key matches the one
        // getData looks up.
        String cacheKey = callMode == CALL_MODE_CACHE ? getCacheKey(hostAlias, endpoint, params) : null;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status or a missing body goes through onFailure as an HttpException,
                // so logging and retry stay in one place.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String body;
                try {
                    // string() reads the whole body; a read error is handled as a failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (cacheKey != null) {
                    // Only successful bodies are cached, and the latest one replaces any earlier
                    // body for the key.
                    responseCache.put(cacheKey, body);
                }
                complete(callback, true, body, null, null, showProgress);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.e(endpoint, String.valueOf(t));
                complete(callback, false, null, t, retry, showProgress);
            }
        });
    }

    private void complete(OnNetworkCall callback, boolean status, String data, Throwable error, NetworkListener.Retry retry, boolean showProgress) {
        // Each outcome reaches the caller on the main thread in this order: hide the dialog,
        // onComplete, then onRetry on failure.
        handler.post(() -> {
            if (showProgress) {
                BaseUtil.hideDialog();
            }
            if (callback != null) {
                callback.onComplete(status, data);
                // Cache hits and successes pass no retry, so only failed calls get onRetry.
                if (!status && retry != null) {
                    callback.onRetry(retry, error);
                }
            }
        });
    }

    private ApiNetworkCall getApiNetworkCall(String baseUrl) {
        // A null base means the alias is unknown; callApi turns that into a failure.
        if (baseUrl == null) return null;
        synchronized (apiNetworkCalls) {
            ApiNetworkCall api = apiNetworkCalls.get(baseUrl);
            if (api == null) {
                Retrofit retrofit = RetrofitGenerator.getClient(baseUrl, securityCode, securityCodeEnc);
                // A failed client build is not stored, so the next call tries to build it again.
                if (retrofit == null) return null;
                api = retrofit.create(ApiNetworkCall.class);
                apiNetworkCalls.put(baseUrl, api);
            }
            return api;
        }
    }

    /**
     * A copy without null keys or values, which Retrofit refuses.
     */
    private static Map<String, String> validParams(Map<?, ?> params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Example: {a=1, b=null} gives {a=1}; values that are not strings become text
                    // through String.valueOf.
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    /**
     * Each param becomes a text/plain part named by its key; callApi passes the map already
     * cleaned of nulls.
     */
    private static Map<String, RequestBody> toParts(Map<String, String> params) {
        HashMap<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(entry.getValue(), text));
        }
        return parts;
    }

    private static String getCacheKey(String hostAlias, String endpoint, Map<?, ?> params) {
        // The TreeMap sorts params by key, so one set of params in any order gives one key; alias
        // api, endpoint list and {b=2, a=1} give "api/list?{a=1, b=2}".
        return hostAlias + "/" + endpoint + "?" + new TreeMap<>(validParams(params));
    }
}
