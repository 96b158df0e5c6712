/*
 * Keeps the app's ad unit ids in default shared preferences and refreshes them from Firebase
 * Remote Config. If ids were stored on an earlier run, startLoadingId notifies the listener at
 * once, then fetches and activates remote values. On a first run the listener is called only after
 * activation. Remote keys are the package name with dots turned into underscores, plus a per-type
 * suffix. Only non-empty remote values overwrite stored ones, and getters return null for any id
 * never stored.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midanix.util.AdsPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdsId {

    /**
     * Read once in the constructor. It keeps its value even after handleRemoteConfig sets the
     * stored flag, so a first-run instance still notifies after activation.
     */
    private boolean isAdsPreLoad;
    private OnAdsLoadListener onAdsLoadListener;

    private Context context;
    private String packageName;

    /**
     * These strings serve both as suffixes for remote config keys and as the preference keys under
     * which each id is stored.
     */
    private String bannerAdId = "banner_id";
    private String interstitialId = "interstitial_id";
    private String nativeId = "naitve_id";
    private String FIRST_LOAD = "first_load";

    private String rewardedVideoId = "reward_id";
    private String appOpenId = "app_open_id";
    private String appId = "app_id";

    /**
     * Returned as they are by the getTEST_ID_ getters; these are never stored or fetched.
     */
    String TEST_ID_APP = "ca-app-pub-3940256099942544~3347511713";
    String TEST_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    String TEST_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    String TEST_ID_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
    String TEST_ID_NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
    String TEST_ID_NATIVE_UNIFIED_VIDEO = "ca-app-pub-3940256099942544/1044960115";
    String TEST_ID_APP_OPEN = "ca-app-pub-3940256099942544/3419835294";

    private SharedPreferences preferences;
    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Passed to fetch as the minimum interval in seconds, so a cached result under an hour old is
     * reused instead of fetching over the network.
     */
    long cacheExpiration = 3600;

    public AdsId(Context context, OnAdsLoadListener onAdsLoadListener, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.onAdsLoadListener = onAdsLoadListener;
        this.preferences = getDefaultSharedPref();
        isAdsPreLoad = preferences.getBoolean(FIRST_LOAD, false);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public interface OnAdsLoadListener {
        void OnAdsLoad();
    }

    /**
     * With ids from an earlier run, the listener fires immediately and is not called again after
     * the refresh. The refresh only writes new ids to preferences for later reads.
     */
    public void startLoadingId() {
        if (isAdsPreLoad) {
            onAdsLoadListener.OnAdsLoad();
        }
        initAdsId();
    }

    private String getString(FirebaseRemoteConfig remoteConfig, String key) {
        // For package com.example.app and key banner_id, this reads com_example_app_banner_id.
        // replaceAll takes a regex, so the dot is escaped.
        return remoteConfig.getString(packageName.replaceAll("\\.", "_") + "_" + key);
    }

    private void handleRemoteConfig(FirebaseRemoteConfig remoteConfig) {

        if (!isEmptyOrNull(getString(remoteConfig, appId))) {
            setAppId(getString(remoteConfig, appId));
        }

        if (!isEmptyOrNull(getString(remoteConfig, rewardedVideoId))) {
            setRewardedVideoId(getString(remoteConfig, rewardedVideoId));
        }

        if (!isEmptyOrNull(getString(remoteConfig, bannerAdId))) {
            setBannerAdId(getString(remoteConfig, bannerAdId));
        }

        if (!isEmptyOrNull(getString(remoteConfig, interstitialId))) {
            setInterstitialId(getString(remoteConfig, interstitialId));
        }


        if (!isEmptyOrNull(getString(remoteConfig, nativeId))) {
            setNativeId(getString(remoteConfig, nativeId));
        }

        if (!isEmptyOrNull(getString(remoteConfig, appOpenId))) {
            setAppOpenId(getString(remoteConfig, appOpenId));
        }
        // Set after the copy however many keys had values, so the next launch treats the ids as
        // preloaded.
        preferences.edit().putBoolean(FIRST_LOAD, true).commit();
    }

    private void initAdsId() {
        final FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        // If the fetch fails, onComplete does nothing and onFailure only prints the trace, so on a
        // first run the listener is never notified.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The activation result is not checked: stored values are copied
                            // whether or not new values were activated.
                            remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> activateTask) {
                                    // Runs once activation has completed.
                                    handleRemoteConfig(remoteConfig);
                                    if (!isAdsPreLoad) {
                                        onAdsLoadListener.OnAdsLoad();
                                    }
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }
    /**
     * TextUtils.isEmpty already treats null as empty, so the explicit null check gives the same
     * result.
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    public String getAppId() {
        return preferences.getString(appId, null);
    }

    public String getAppOpenId() {
        return preferences.getString(appOpenId, null);
    }

    public String getBannerAdId() {
        return preferences.getString(bannerAdId, null);
    }

    public SharedPreferences getDefaultSharedPref() {
        return AdsPreferences.getDefaultSharedPref(context);
    }

    public String getInterstitialId() {
        return preferences.getString(interstitialId, null);
    }

    public String getNativeId() {
        return preferences.getString(nativeId, null);
    }

    public String getRewardedVideoId() {
        return preferences.getString(rewardedVideoId, null);
    }

    public String getTEST_ID_APP() {
        return TEST_ID_APP;
    }

    public String getTEST_ID_APP_OPEN() {
        return TEST_ID_APP_OPEN;
    }

    public String getTEST_ID_BANNER() {
        return TEST_ID_BANNER;
    }

    public String getTEST_ID_INTERSTITIAL() {
        return TEST_ID_INTERSTITIAL;
    }

    public String getTEST_ID_NATIVE_ADVANCED() {
        return TEST_ID_NATIVE_ADVANCED;
    }

    public String getTEST_ID_REWARDED_VIDEO() {
        return TEST_ID_REWARDED_VIDEO;
    }

    /**
     * Reads the stored flag live, unlike the field captured at construction.
     */
    public boolean isAdsPreLoad() {
        return preferences.getBoolean(FIRST_LOAD, false);
    }

    /**
     * Each setter writes synchronously with commit, so a getter called right after sees the new
     * value.
     */
    public void setAppId(String appId) {
        preferences.edit().putString(this.appId, appId).commit();
    }

    public void setAppOpenId(String appOpenId) {
        preferences.edit().putString(this.appOpenId, appOpenId).commit();
    }

    public void setBannerAdId(String bannerAdId) {
        preferences.edit().putString(this.bannerAdId, bannerAdId).commit();
    }

    public void setInterstitialId(String interstitialId) {
        preferences.edit().putString(this.interstitialId, interstitialId).commit();
    }

    public void setNativeId(String nativeId) {
        preferences.edit().putString(this.nativeId, nativeId).commit();
    }

    public void setRewardedVideoId(String rewardedVideoId) {
        preferences.edit().putString(this.rewardedVideoId, rewardedVideoId).commit();
    }
}
