/*
 * Sets up and holds the app's ad state as one process-wide instance. Each public constructor
 * stores itself as that instance and asks AdsId to load ad unit ids. AdsId then calls OnAdsLoad,
 * which initializes the Mobile Ads SDK and builds the interstitial, native and, when allowed,
 * app-open managers. Test mode is read at that point to pick AdsId's test ids over the loaded
 * ones, so setTestAds only affects objects built afterwards. Enablement flags, the Facebook switch
 * and ad metadata are kept in AdsPreferences, and the video mute choice in default shared
 * preferences. Callers register tagged AdsCallBack listeners, which refreshAdsCallBack notifies.
 */
package com.midanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.midanix.fbads.FBAdUtil;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;
import com.midanix.util.AdsMetadataUtil;
import com.midanix.util.AdsPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the AdsId load listener so that ad objects are created only after the ids they need
 * are available.
 */
public class AdsSDK implements AdsId.OnAdsLoadListener {


    /**
     * Model id that marks a list entry as the native ad slot; NativePagerAdapter compares each
     * item's getModelId() against it.
     */
    public static final int NATIVE_ADS_MODEL_ID = 1;
    /**
     * Default shared-preferences key for the video mute choice; true means start muted, and true
     * is also what readers assume when the key is absent.
     */
    public static final String VIDEO_ADS_MUTE_SETTING = "video_ads_mute_setting";

    /**
     * Set by init to the most recently constructed instance and null until a public constructor
     * runs; AppOpenManager and NativePagerAdapter check it for null before use.
     */
    private static AdsSDK adsSDK;
    private static AdsMetadataUtil adsMetadataUtil;
    private FBAdUtil fbAdUtil;

    private AdsId adId;
    private AdsInterstitial adsInterstitial;
    private AppOpenManager appOpenManager;
    private NativeAdManager nativeAdManager;
    private Application application;
    private Context context;
    private String packageName;

    /**
     * Snapshot of the stored enabled flag taken in init; banner placement reads this copy, while
     * initAds and AppOpenManager read the preference again each time.
     */
    private boolean isAdsEnable = true;
    private boolean isTestAds = false;
    private int pageCount = 0;
    private int pageCountShowAds = 8;
    /**
     * Upper bound on reload attempts after failed app-open loads; AppOpenManager reads it through
     * getADS_REQUEST_RETRY_LIMIT on every failure.
     */
    private int ADS_REQUEST_RETRY_LIMIT = 3;

    /**
     * Listeners keyed by caller tag; putting the same tag again replaces the earlier listener.
     */
    private HashMap<String, AdsCallBack> adsCallBackHashMap = new HashMap<>();
    private AdsBanner adsBanner;
    private boolean isVideoNativeAdMuteStart = true;
    private boolean isInstallAd = true;
    private boolean isContentAd = true;
    private boolean isVideoAd = true;

    @Override
    public void OnAdsLoad() {
        // Runs when AdsId reports its ids loaded, since every ad object built in initAds needs
        // those ids.
        initAds();
    }

    public AdsSDK(Context context, String packageName) {
        init(context, packageName);

    }

    public AdsSDK(Context context, boolean isTestAds, String packageName) {
        // Set before init so that initAds, reached through the AdsId callback, already sees the
        // test flag.
        this.isTestAds = isTestAds;
        init(context, packageName);
    }

    private AdsSDK() {
    }

    public static void logInitializationStatus(InitializationStatus initializationStatus) {
        logAdapterStatuses(initializationStatus);
    }

    /**
     * Applied at the end of initAds; the request configuration is global to the Mobile Ads SDK, so
     * it covers every later request from any class.
     */
    private void enableTestingDevices() {
        // Registers the devices that receive test ads.
        List<String> testDeviceIds = Arrays.asList("5EE6CE7C3C2AB2E2EE53FC4C57272D71",
                "2C374DC7F25FC3474B235578C446D36F",
                "A3B72905D6C2F896FBDB8A01F186A77D",
                "E669E5355919702FEA2860542288BC0B",
                "B3EEABB8EE11C2BE770B684D95219ECB"
        );
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * A plain request with no extras; each call builds a new one.
     */
    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    /**
     * Lazily caches the AdsMetadataUtil singleton; synchronized so concurrent first calls store a
     * single reference.
     */
    public static synchronized AdsMetadataUtil getAdsMetadataUtil() {
        if (adsMetadataUtil == null) {
            adsMetadataUtil = AdsMetadataUtil.getInstance();
        }
        return adsMetadataUtil;
    }

    private void init(Context context, String packageName) {
        // Published before AdsId is created so getInstance already returns this object when the
        // load callback runs initAds, which checks it.
        adsSDK = this;

        this.context = context;
        isAdsEnable = isAdsEnable(context);
        // App-open ads need an Application to register lifecycle callbacks; with an Activity
        // context, application stays null and initAds skips AppOpenManager.
        if (context instanceof Application) {
            application = (Application) context;
        }
        this.packageName = packageName;

        adId = new AdsId(context, this, packageName);
        adId.startLoadingId();
        adsBanner = new AdsBanner();
    }

    private void handleNetwork() {
        // Lets a banner request restart id loading when AdsId reports the ids are not preloaded.
        if (!adId.isAdsPreLoad()) {
            adId.startLoadingId();
        }
    }

    private void initAds() {
        // Completion is only logged through AdsInitListener; the managers below are built without
        // waiting for it.
        MobileAds.initialize(context, new AdsInitListener());
        adsInterstitial = new AdsInterstitial(context, isTestAds ? adId.getTEST_ID_INTERSTITIAL()
                : adId.getInterstitialId());
        nativeAdManager = NativeAdManager.init(context, isTestAds ?
                adId.getTEST_ID_NATIVE_ADVANCED() : adId.getNativeId());
        // App-open ads need a non-empty unit id, an Application context and the enabled
        // preference, read fresh here rather than from the snapshot.
        if (!TextUtils.isEmpty(adId.getAppOpenId())
                && application != null
                && AdsSDK.getInstance() != null
                && isAdsEnable(context)) {
            appOpenManager = new AppOpenManager(application, isTestAds ? adId.getTEST_ID_APP_OPEN()
                    : adId.getAppOpenId());
        }
        enableTestingDevices();
    }

    public static boolean isAdsEnable(Context context) {
        return AdsPreferences.isAdsEnabled(context);
    }

    public static void setAdsEnable(Context context, boolean isAdsEnable) {
        AdsPreferences.setAdsEnabled(context, isAdsEnable);
    }

    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        // Logs each mediation adapter's name, latency and initialization state under the AdsSdk
        // tag.
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        Iterator<String> it = statusMap.keySet().iterator();
        while (it.hasNext()) {
            String adapter = it.next();
            AdapterStatus status = statusMap.get(adapter);
            String message = "Adapter name: %s,  Latency: %d , " +
                    status.getInitializationState();
            Log.d("AdsSdk", String.format(message, adapter, status.getLatency()));
        }
    }

    public void refreshAdsCallBack() {
        if (adsCallBackHashMap != null && adsCallBackHashMap.size() > 0) {
            // Keys are copied into an array first so a listener that removes its own tag during
            // onNativeAdsCache cannot break iteration of the live key set.
            String[] objects = adsCallBackHashMap.keySet().toArray(new String[adsCallBackHashMap.keySet().size()]);
            for (String onEvent : objects) {
                // Tags mapped to a null listener are skipped.
                if (adsCallBackHashMap.get(onEvent) != null) {
                    adsCallBackHashMap.get(onEvent).onNativeAdsCache();
                }
            }
        }
    }

    public static boolean isEmptyOrNull(String text) {
        // True for null or zero-length text.
        return text == null || TextUtils.isEmpty(text);
    }

    public void removeAdsCallBack(String adsCallBackKey) {
        adsCallBackHashMap.remove(adsCallBackKey);
    }

    public boolean isTestAds() {
        return isTestAds;
    }

    /**
     * Setters here return this so calls can be chained after construction.
     */
    public AdsSDK setTestAds(boolean testAds) {
        isTestAds = testAds;
        return this;
    }

    public int getADS_REQUEST_RETRY_LIMIT() {
        return ADS_REQUEST_RETRY_LIMIT;
    }

    public void setADS_REQUEST_RETRY_LIMIT(int ADS_REQUEST_RETRY_LIMIT) {
        this.ADS_REQUEST_RETRY_LIMIT = ADS_REQUEST_RETRY_LIMIT;
    }

    public Context getContext() {
        return context;
    }

    public boolean isVideoNativeAdMuteStart() {
        return isVideoNativeAdMuteStart;
    }

    public AdsSDK setVideoNativeAdMuteStart(boolean videoNativeAdMuteStart) {
        isVideoNativeAdMuteStart = videoNativeAdMuteStart;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public AdsSDK setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }


    public int getPageCountShowAds() {
        return pageCountShowAds;
    }

    public AdsSDK setPageCountShowAds(int pageCountShowAds) {
        this.pageCountShowAds = pageCountShowAds;
        return this;
    }

    /**
     * Older accessor pair kept beside get/setPageCountShowAds; both read and write the same field.
     */
    @Deprecated
    public int getPAGE_COUNT_SHOW_ADS() {
        return pageCountShowAds;
    }

    @Deprecated
    public void setPAGE_COUNT_SHOW_ADS(int pageCountShowAds) {
        this.pageCountShowAds = pageCountShowAds;
    }

    public static AdsSDK getInstance() {
        return adsSDK;
    }


    public SharedPreferences getDefaultSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isStartVideoAdsMuted() {
        // Uses the Context stored at init; returns true when the user has never chosen.
        return getDefaultSharedPref(context).getBoolean(VIDEO_ADS_MUTE_SETTING, true);
    }

    public void showVideoAdsMutedSettings(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Video Ads Audio Setting");
        // Maps the stored flag to a list index: muted or unset gives index 0, with sound gives
        // index 1; for example a stored false preselects "Play with Sound".
        final int choice = !getDefaultSharedPref(activity).getBoolean(VIDEO_ADS_MUTE_SETTING, true)
                ? 1 : 0;
        builder.setSingleChoiceItems(new String[]{"Play with No Sound",
                "Play with Sound"}, choice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Writes only when the user picks a different entry; index 0 stores true (muted)
                // and index 1 stores false, and any tap closes the dialog.
                if (i != choice) {
                    getDefaultSharedPref(activity).edit().putBoolean(VIDEO_ADS_MUTE_SETTING,
                            i == 0)
                            .apply();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public AdsInterstitial getAdsInterstitial() {
        return adsInterstitial;
    }

    public AdsSDK setInstallAd(boolean installAd) {
        isInstallAd = installAd;
        return this;
    }

    public AdsSDK setContentAd(boolean contentAd) {
        isContentAd = contentAd;
        return this;
    }

    // Enable or Disable facebook ads.
    public void setFBAds(Context context, boolean isEnableFacebook) {
        AdsPreferences.setAdsEnabledFB(context, isEnableFacebook);
    }

    public boolean isFBAds(Context context) {
        return AdsPreferences.isAdsEnabledFB(context);
    }

    /**
     * Created with the first Activity passed in; later calls return the cached helper whatever
     * Activity they pass.
     */
    public FBAdUtil getFbAdUtil(Activity activity) {
        if (fbAdUtil == null) {
            fbAdUtil = FBAdUtil.getInstance(activity);
        }
        return fbAdUtil;
    }

    public void initFBAdsWithHomeActivity(Activity activity) {
        // Called from the home Activity so the Facebook helper is created before screens need it.
        getFbAdUtil(activity);
    }


    /**
     * @param activity is use to get current app adaptive banner ads size
     */
    public void setAdoptiveBannerAdsOnView(RelativeLayout viewGroup, Activity activity) {
        setAdoptiveBannerAdsOnView(viewGroup, activity, "default");
    }

    /**
     * @param activity is use to get current app adaptive banner ads size
     */
    public void setAdoptiveBannerAdsOnView(RelativeLayout viewGroup, Activity activity, String adsType) {
        // Restarts id loading if needed before checking the enabled snapshot; in test mode the
        // test banner id replaces the loaded one.
        handleNetwork();
        if (isAdsEnable) {
            adsBanner.initAds(viewGroup, isTestAds ? adId.getTEST_ID_BANNER() :
                    adId.getBannerAdId(), adsBanner.getAdSize(activity), context, adsType);
        }
    }

    /**
     * The same tag replaces the previous listener; removeAdsCallBack with that tag stops
     * notifications.
     */
    public void setAdsCallBack(String tag, AdsCallBack adsCallBack) {
        adsCallBackHashMap.put(tag, adsCallBack);
    }

    public AdsSDK setVideoAd(boolean videoAd) {
        isVideoAd = videoAd;
        return this;
    }

    public static void setAdsAdsMetadata(Context context, String adsMetadata) {
        // Stores the metadata string, then reinitializes the shared AdsMetadataUtil so later reads
        // follow the new value.
        AdsPreferences.setAdsAdsMetadata(context, adsMetadata);
        getAdsMetadataUtil().reInit();
    }
}
