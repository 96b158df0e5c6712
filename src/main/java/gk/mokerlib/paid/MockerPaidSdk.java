package gk.mokerlib.paid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.config.config.ConfigManager;
import com.login.LoginSdk;
import com.midanix.AdsSDK;

import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.activity.PaidHomeActivity;
import gk.mokerlib.paid.bean.AdvanceMCQProperty;
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;
import gk.mokerlib.paid.setting.LanguageCallback;
import gk.mokerlib.paid.setting.LanguageSettingActivity;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.util.AdMCQHomePageType;
import gk.mokerlib.paid.util.AnalyticsUtil;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.DynamicUrlGenerate;
import gk.mokerlib.paid.util.Logger;
import gk.mokerlib.paid.util.SharedPrefUtil;

import java.util.ArrayList;

/**
 * Entry point of the paid mock tests. The host builds it once with newInstance and the setters
 * below, then opens the paid home with open. Every screen of the module reads the same instance
 * through getInstance.
 */
public class MockerPaidSdk {

    private static final String KEY_PARENT_ID = "paid_parent_id";
    private static MockerPaidSdk instance;

    private final Context context;
    private ConfigManager configManager;
    private AdsSDK adsSDK;
    private AnalyticsUtil analyticsUtil;
    private AdvanceMCQProperty advanceMCQProperty;
    private MCQPaidLoginCallback loginCallback;
    private LanguageCallback languageCallback;
    private InitOperationListener initOperationListener;
    private BroadcastListener broadcastListener;
    private DynamicUrlGenerate.DynamicUrlPaidModuleGenerateCallBack dynamicUrlPaidModuleGenerateCallBack;
    private Fragment homeFragment;
    private String homePageTitle;
    private String accountName;
    private boolean isDisableHomeMenu;
    private boolean isProfileBookmarkViewVisible;
    private boolean isExitAlert = true;
    private int parentId;

    private MockerPaidSdk(Context context) {
        this.context = context.getApplicationContext();
        this.parentId = SharedPrefUtil.getPreferences(this.context).getInt(KEY_PARENT_ID, 0);
    }

    /**
     * Builds a new instance, which replaces any earlier one.
     */
    public static MockerPaidSdk newInstance(Context context) {
        instance = new MockerPaidSdk(context);
        return instance;
    }

    /**
     * Null until newInstance has run.
     */
    public static MockerPaidSdk getInstance() {
        return instance;
    }

    /**
     * Builds a bare instance from the context when none exists.
     */
    public static MockerPaidSdk getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new MockerPaidSdk(context);
        }
        return instance;
    }

    /**
     * A user counts as logged in when login and registration are complete and a user id is stored.
     */
    public static boolean isValidLoginDetails() {
        LoginSdk loginSdk = LoginSdk.getInstance();
        return loginSdk.isUserLoginComplete() && !TextUtils.isEmpty(loginSdk.getUserId());
    }

    public static void openPackageActivity(Context context, int packageId) {
        Intent intent = new Intent(context, PackageActivity.class);
        intent.putExtra("cat_id", packageId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the paid home as the property describes.
     */
    public void open(AdvanceMCQProperty advanceMCQProperty) {
        this.advanceMCQProperty = advanceMCQProperty;
        Intent intent = new Intent(context, PaidHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the paid home on one exam, with exam selection disabled.
     */
    public void open(int examId) {
        ArrayList<Integer> examIds = new ArrayList<>();
        examIds.add(examId);
        AdvanceMCQProperty property = new AdvanceMCQProperty();
        property.setExamDisable(true);
        property.setExamIds(examIds);
        property.setAdMCQHomePageType(AdMCQHomePageType.CATEGORY);
        open(property);
    }

    /**
     * Loads the config when it is not loaded yet (its result arrives as the "_config_loaded" or
     * "_config_failure" broadcast) and tells the host's init listener.
     */
    public void initOperations() {
        if (configManager != null && !configManager.isConfigLoaded()) {
            configManager.loadConfig();
        }
        if (initOperationListener != null) {
            initOperationListener.onInitOperations();
        }
    }

    public boolean isConfigSync() {
        return configManager != null && configManager.isConfigLoaded();
    }

    /**
     * Reports a user action on one of the module's screens, e.g. the language screen closed with
     * (true) or without (false) a choice. After a language choice the test screens follow the new
     * language.
     */
    public void refreshOnActionCallBacks(String className, boolean isActionTaken, String message) {
        Logger.d(className, message + " : " + isActionTaken);
        if (isActionTaken && LanguageSettingActivity.class.getName().equals(className)) {
            SettingPreference.updateLanguageInPref(context, true);
        }
    }

    public Context getContext() {
        return context;
    }

    public DbHelper getDbHelper() {
        return DbHelper.getInstance(context);
    }

    public DbHelper getDBObject() {
        return getDbHelper();
    }

    public AnalyticsUtil getAnalyticsUtil() {
        if (analyticsUtil == null) {
            analyticsUtil = new AnalyticsUtil();
        }
        return analyticsUtil;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * The parent id is kept in the preferences, so it outlives the process.
     */
    public void setParentId(Context context, int parentId) {
        this.parentId = parentId;
        SharedPrefUtil.getPreferences(context).edit().putInt(KEY_PARENT_ID, parentId).apply();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MockerPaidSdk setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public MockerPaidSdk setAdsSDK(AdsSDK adsSDK) {
        this.adsSDK = adsSDK;
        return this;
    }

    public AdvanceMCQProperty getAdvanceMCQProperty() {
        return advanceMCQProperty;
    }

    public MCQPaidLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public MockerPaidSdk setLoginCallback(MCQPaidLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        return this;
    }

    public LanguageCallback getLanguageCallback() {
        return languageCallback;
    }

    public MockerPaidSdk setLanguageCallback(LanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
        return this;
    }

    /**
     * Sets the language of the module.
     */
    public MockerPaidSdk setLanguage(boolean isLanguageEnglish) {
        SettingPreference.setLanguage(context, isLanguageEnglish);
        return this;
    }

    public MockerPaidSdk setInitOperationListener(InitOperationListener initOperationListener) {
        this.initOperationListener = initOperationListener;
        return this;
    }

    public BroadcastListener getBroadcastListener() {
        return broadcastListener;
    }

    public MockerPaidSdk setBroadcastListener(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
        return this;
    }

    public DynamicUrlGenerate.DynamicUrlPaidModuleGenerateCallBack getDynamicUrlPaidModuleGenerateCallBack() {
        return dynamicUrlPaidModuleGenerateCallBack;
    }

    public MockerPaidSdk setDynamicUrlPaidModuleGenerateCallBack(DynamicUrlGenerate.DynamicUrlPaidModuleGenerateCallBack callBack) {
        this.dynamicUrlPaidModuleGenerateCallBack = callBack;
        return this;
    }

    /**
     * A host page shown before the test page of the paid home; none by default.
     */
    public Fragment getHomeFragment() {
        return homeFragment;
    }

    public MockerPaidSdk setHomeFragment(Fragment homeFragment) {
        this.homeFragment = homeFragment;
        return this;
    }

    public String getHomePageTitle() {
        return homePageTitle;
    }

    public MockerPaidSdk setHomePageTitle(String homePageTitle) {
        this.homePageTitle = homePageTitle;
        return this;
    }

    public String getAccountName() {
        return accountName;
    }

    public MockerPaidSdk setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public boolean isDisableHomeMenu() {
        return isDisableHomeMenu;
    }

    public MockerPaidSdk setDisableHomeMenu(boolean disableHomeMenu) {
        isDisableHomeMenu = disableHomeMenu;
        return this;
    }

    public boolean isProfileBookmarkViewVisible() {
        return isProfileBookmarkViewVisible;
    }

    public MockerPaidSdk setProfileBookmarkViewVisible(boolean profileBookmarkViewVisible) {
        isProfileBookmarkViewVisible = profileBookmarkViewVisible;
        return this;
    }

    public boolean isExitAlert() {
        return isExitAlert;
    }

    public MockerPaidSdk setExitAlert(boolean exitAlert) {
        isExitAlert = exitAlert;
        return this;
    }

    public interface InitOperationListener {
        void onInitOperations();
    }

    /**
     * Lets the host register its own receivers while the paid home is open.
     */
    public interface BroadcastListener {
        void onRegister();

        void onUnregister();
    }
}
