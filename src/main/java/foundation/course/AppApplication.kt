/*
 * Sets up process-wide state for the app. Each getter builds its database, config, login,
 * notification, MCQ, paid-mock, books, study or ads object on its first call, caches it, and wires
 * in the other objects it needs. onCreate assigns the static instance first, then starts push
 * notifications, PDF sharing and activity tracking. initLibs, guarded by isLoaded, runs the
 * heavier library setup once. Login requests from the MCQ and paid-mock modules store their
 * success callbacks in fields and open the login screen, and invokePendingLoginCallbacks fires and
 * clears those callbacks once registration is complete.
 */
package foundation.course

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.multidex.MultiDex
import com.midanix.AdsSDK
import com.norlevan.AppsFeature
import com.dordalor.BooksSdk
import com.dordalor.history.HistoryManager
import com.dordalor.model.BooksCategory
import com.dordalor.util.BooksCallback
import com.dordalor.util.BooksUtil
import com.config.config.ConfigManager
import com.config.util.ConfigUtil
import com.config.util.CryptoUtil
import com.jalvera.EditorialSdk
import com.jalvera.util.DynamicUrlCreator
import com.google.firebase.FirebaseApp
import com.google.gson.reflect.TypeToken
import com.helper.Helper
import com.helper.application.ActivityLifecycleObserver
import com.helper.application.ActivityTrackingApplication
import com.helper.callback.ActivityLifecycleListener
import com.helper.callback.Response
import com.helper.model.BaseCategoryProperty
import com.helper.util.BaseUtil
import com.helper.util.DayNightPreference
import com.helper.util.SocialUtil
import com.login.LoginSdk
import com.login.prime.LibPrimeBaseUtil
import com.login.util.LoginSharedPrefUtil
import com.login.util.LoginUtil
import com.landelio.MCQSdk
import com.landelio.MCQTestHandler
import com.landelio.MCQTheme
import com.landelio.bean.MCQCategoryProperty
import com.landelio.listeners.MCQLoginCallback
import com.notification.AppFCMUtil
import com.notification.ConfigNotificationManager
import com.onesignal.OneSignal
import com.pelvivik.PDFViewer
import com.pelvivik.model.PDFModel
import com.pelvivik.util.PDFCallback
import com.squareup.picasso.Picasso
import com.study.StudySdk
import com.study.util.StudyUtil
import foundation.course.activity.SplashActivity
import foundation.course.listeners.StartupActivity
import foundation.course.database.AppDatabase
import foundation.course.model.OtherProperty
import foundation.course.util.CategoryBranchMapper
import foundation.course.util.Reloadable
import foundation.course.util.SupportUtil
import gk.mokerlib.paid.MockerPaidSdk
import gk.mokerlib.paid.bean.AdvanceMCQProperty
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback
import gk.mokerlib.paid.setting.SettingPreference
import gk.mokerlib.paid.util.AdMCQHomePageType

@SuppressLint("Registered")
class AppApplication : ActivityTrackingApplication() {
    private var database: AppDatabase? = null
    private var configManager: ConfigManager? = null
    private var configNotificationManager: ConfigNotificationManager? = null
    private var fcmUtil: AppFCMUtil? = null
    private var mcqSdk: MCQSdk? = null
    @JvmField
    var picasso: Picasso? = null
    private var mockerPaidSdk: MockerPaidSdk? = null
    @JvmField
    var mcqTestHandler: MCQTestHandler? = null
    private var loginSdk: LoginSdk? = null
    private var booksSdk: BooksSdk? = null
    @JvmField
    var adsSdk: AdsSDK? = null
    @JvmField
    var currentActivity: Activity? = null
    private var studySdk: StudySdk? = null
    /**
     * Filled by getStudySdk from the font resource, or from the bundled asset when the resource is
     * missing, and reused once set.
     */
    var typeFace: Typeface? = null
    @JvmField
    var appsFeature: AppsFeature? = null
    /**
     * Success callback from MockerPaidSdk's login request, held until registration completes and
     * then invoked once and cleared by invokePendingLoginCallbacks.
     */
    private var paidLoginSuccessful: MCQPaidLoginCallback.LoginSuccessful? = null
    /**
     * Success callback from MCQSdk's login request, invoked with true and cleared by
     * invokePendingLoginCallbacks once registration completes.
     */
    private var loginSuccessful: MCQLoginCallback.LoginSuccessful? = null
    @JvmField
    val callbacks = ArrayList<Reloadable>()
    @JvmField
    var isReady: Boolean = true

    /**
     * Reports non-debug mode to the base class unconditionally.
     */
    override fun isDebugMode(): Boolean {
        return false
    }

    /**
     * Night mode is chosen before the base context is attached, so the default applies to
     * activities created afterwards. It is forced on when the user preference is set or
     * BooksUtil.isAppNCERT is true, and off otherwise.
     */
    public override fun attachBaseContext(base: Context) {
        if (DayNightPreference.isNightModeEnabled(base) || BooksUtil.isAppNCERT(base)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        super.attachBaseContext(base)
        // MultiDex.install runs after super.attachBaseContext because it needs the attached
        // context to load the secondary dex files.
        MultiDex.install(this)
    }

    /**
     * Builds the database from the companion instance, so it must run after onCreate assigns
     * instance, which onCreate does on the line before calling it.
     */
    fun getDatabase(): AppDatabase? {
        if (database == null) {
            database = AppDatabase.create(instance)
        }
        return database
    }

    /**
     * Called from both onCreate and initLibs, and the null check makes the second call return the
     * cached object.
     */
    fun getFcmUtil(): AppFCMUtil? {
        if (fcmUtil == null) {
            // AppFCMUtil takes the ConfigManager and LoginSdk instances when it is made.
            getLoginSdk()
            fcmUtil = AppFCMUtil.getInstance(this, 1)
        }
        return fcmUtil
    }

    /**
     * getMcqSdk and getMcqTestHandler may create those objects here if initLibs has not done so
     * yet, and the books module then shares the same cached instances.
     */
    fun getBooksSdk(): BooksSdk? {
        if (booksSdk == null) {
            booksSdk = BooksSdk.getInstance(instance)
                    .setMcqSdk(getMcqSdk())
                    .setOnItemClickListener(BookItemClickListener())
                    .setMcqTestHandler(getMcqTestHandler())
        }
        return booksSdk
    }

    /**
     * Built with the security code and encrypted UUID as they stand at this moment, flagged as an
     * encrypted security code, with statistics following the current flavour.
     */
    fun getConfigManager(): ConfigManager? {
        if (configManager == null) {
            configManager = ConfigManager.getInstance(this,
                    ConfigUtil.getSecurityCode(this),
                    CryptoUtil.getUuidEncrypt(this),
                    false)
                    .setSecurityCodeEnc(true)
                    .setEnableStatistics(BooksUtil.isEnableStatsInCurrentFlavour(this))
        }
        return configManager
    }

    /**
     * Notification clicks open SplashActivity, and the click listener forwards only non-null
     * models to SupportUtil.handleNotification.
     */
    fun getConfigNotificationManager(): ConfigNotificationManager? {
        if (configNotificationManager == null) {
            configNotificationManager = ConfigNotificationManager.getInstance(this)
            configNotificationManager!!.setNotificationClickClass(SplashActivity::class.java)
            configNotificationManager!!.addClickListner { model ->
                if (model != null) {
                    SupportUtil.handleNotification(model)
                }
            }
            // The filtering callback returns false for every model.
            configNotificationManager!!.addNotificationFilteringCallback { model -> false }
        }
        return configNotificationManager
    }

    /**
     * Builds LoginSdk over the shared ConfigManager and attaches the login callback singleton.
     */
    fun getLoginSdk(): LoginSdk? {
        if (loginSdk == null) {
            loginSdk = LoginSdk.getInstance(this, getConfigManager())
                    .setEnableFeatures(true, true)
                    .setLoginCallbackSingleton(LoginCallbackSingleton(this))
            // When LoginSdk has no user id but LoginSharedPrefUtil still holds an auto_id, the
            // five stored profile values are copied into LoginUtil's preferences and both login
            // and registration are marked complete.
            if (loginSdk != null && BaseUtil.isEmptyOrNull(loginSdk!!.userId)) {
                if (!BaseUtil.isEmptyOrNull(LoginSharedPrefUtil.getString("auto_id"))) {
                    LoginUtil.updatePref("auto_id", LoginSharedPrefUtil.getString("auto_id"))
                    LoginUtil.updatePref("userEmail", LoginSharedPrefUtil.getString("userEmail"))
                    LoginUtil.updatePref("userName", LoginSharedPrefUtil.getString("userName"))
                    LoginUtil.updatePref("userUid", LoginSharedPrefUtil.getString("userUid"))
                    LoginUtil.updatePref("photoUrl", LoginSharedPrefUtil.getString("photoUrl"))
                    loginSdk!!.setLoginComplete(true)
                    loginSdk!!.setRegComplete(true)
                }
            }
            // invokePendingLoginCallbacks calls getLoginSdk again, but loginSdk is already
            // assigned by this point, so that call returns the field instead of recursing.
            if (!BaseUtil.isEmptyOrNull(loginSdk!!.userId)) {
                invokePendingLoginCallbacks()
            }
        }
        return loginSdk
    }

    /**
     * isLoaded is set before any work is done, so a repeated or re-entrant call returns
     * immediately.
     */
    public override fun initLibs() {
        if (isLoaded) return
        isLoaded = true
        configManager = getConfigManager()
        initConfig()
        // Whatever initConfig decided, remote config setup starts here, and its completion calls
        // loadConfig again.
        CryptoUtil.initRemoteConfig(instance) { getConfigManager()!!.loadConfig() }
        Helper.getInstance()
                .setDebugMode(false)
                .setDownloadDirectory(instance, "Foundation")
                .setListener(object : Response.Helper {
                    override fun onOpenPdf(activity: Activity?, pdfType: Int, title: String?, pdfUrl: String?) {
                        BooksUtil.openPDF(activity, pdfType, title, pdfUrl)
                    }
                })
        // Creation order is MCQ, then paid mock (which may create adsSdk), then the test handler,
        // then login, whose getter may flush pending login callbacks.
        mcqSdk = getMcqSdk()
        mockerPaidSdk = getMockerPaidSdk()
        mcqTestHandler = getMcqTestHandler()
        loginSdk = getLoginSdk()
        PDFViewer.getInstance()
                .setTheme(this, 5)
                .setMaxCountHistoryOldRecords(250)
                .init(instance)
        // Maps category ids to branch drawable resource ids and short branch names.
        if (CategoryBranchMapper.instance == null) {
            val mapper = CategoryBranchMapper()
            // Only a new mapper is filled, and each map only if it is still null, so an existing
            // singleton keeps its contents. Category ids other than the five listed have no entry
            // in either map.
            if (mapper.iconMap == null) {
                val map = HashMap<Int, Int>()
                mapper.iconMap = map
                map[17954] = 2131231386
                map[17979] = 2131231384
                map[17981] = 2131231385
                map[17982] = 2131231382
                map[17983] = 2131231383
            }
            if (mapper.titleMap == null) {
                val map = HashMap<Int, String>()
                mapper.titleMap = map
                map[17954] = "ME"
                map[17979] = "EE"
                map[17981] = "ECE"
                map[17982] = "CE"
                map[17983] = "CSE"
            }
            CategoryBranchMapper.instance = mapper
        }
        // getStudySdk reads FirebaseApp.getInstance, which throws IllegalStateException unless the
        // default Firebase app is already initialised.
        studySdk = getStudySdk()
        booksSdk = getBooksSdk()
        // Links to the web domain's update path (MainActivity.onNewIntent) open the daily update
        // they name in the books module.
        EditorialSdk.getInstance().addDailyUpdatesListener { activity, id, catId ->
            BooksUtil.openDailyUpdatesActivity(activity, id, catId)
        }
        // Old history records are cleared each time initLibs gets past its guard.
        HistoryManager.getInstance(instance).clearAllHistoryOldRecords()
        // CUET builds also apply StudySdk's basic settings.
        if (StudyUtil.isAppCUET(this)) {
            StudySdk.initBasicSettings(this)
        }
        // Returns the AppFCMUtil already made in onCreate; the FCM token is requested only here.
        fcmUtil = getFcmUtil()
        fcmUtil!!.initFCMToken()
    }

    /**
     * Ads come from AdsSDK.getInstance here, not from the adsSdk field built in getMockerPaidSdk.
     */
    fun getMcqSdk(): MCQSdk? {
        if (mcqSdk == null) {
            mcqSdk = MCQSdk.getInstance()
                    .setMcqTheme(MCQTheme().setDesign(10003))
                    .setAdsSDK(AdsSDK.getInstance())
                    .setConfigManager(getConfigManager())
                    .setBookmarkViewVisible(true)
            // When MCQSdk needs a login, its success callback is stored and the login screen is
            // opened from the application context; the callback runs later through
            // invokePendingLoginCallbacks.
            mcqSdk!!.setLoginCallback { context, loginSuccessful ->
                this.loginSuccessful = loginSuccessful
                if (getLoginSdk() != null) {
                    getLoginSdk()!!.openLogin(this@AppApplication, false, false)
                }
            }
        }
        return mcqSdk
    }

    fun getMockerPaidSdk(): MockerPaidSdk? {
        if (mockerPaidSdk == null) {
            val sdk = MockerPaidSdk.newInstance(instance)
                    .setProfileBookmarkViewVisible(true)
                    .setDisableHomeMenu(true)
                    .setConfigManager(getConfigManager())
            // The shared adsSdk is created here only if no earlier call set it. Ads are enabled
            // first, and the page count is then set from the object's own getPageCountShowAds
            // value.
            if (adsSdk == null) {
                AdsSDK.setAdsEnable(this, true)
                adsSdk = AdsSDK(this, false, packageName)
                adsSdk!!.setPageCount(adsSdk!!.getPageCountShowAds())
            }
            // The language is read from SettingPreference and changes are written back there. A
            // login request stores the paid callback and opens login, following the same pattern
            // as getMcqSdk.
            mockerPaidSdk = sdk
                    .setAdsSDK(adsSdk)
                    .setExitAlert(false)
                    .setLanguage(SettingPreference.isLanguageEnglish(instance))
                    .setLanguageCallback { language ->
                        SettingPreference.updateLanguageInPref(this@AppApplication, language)
                    }
                    .setLoginCallback { context, loginSuccessful ->
                        paidLoginSuccessful = loginSuccessful
                        if (loginSdk != null) {
                            loginSdk!!.openLogin(this@AppApplication, false, false)
                        }
                    }
                    .setInitOperationListener { }
            // The account name is set from the app_name string after the SDK is fully configured.
            mockerPaidSdk!!.setAccountName(getString(R.string.app_name))
        }
        return mockerPaidSdk
    }

    /**
     * A single handler is shared by initLibs, getBooksSdk and the public mcqTestHandler field.
     */
    private fun getMcqTestHandler(): MCQTestHandler? {
        if (mcqTestHandler == null) {
            mcqTestHandler = MCQTestHandler(instance)
        }
        return mcqTestHandler
    }

    private fun getStudySdk(): StudySdk? {
        if (studySdk == null) {
            // The YouTube feature uses the API key from the default Firebase app's options.
            val apiKey = FirebaseApp.getInstance().options.apiKey
            val sdk = StudySdk.newInstance(instance)
                    .setEnableYoutubeFeature(apiKey, 50)
                    .setLoginListener(StudyLoginListener(this))
                    .setExamSelectionListener(ExamSelectionListener())
            if (typeFace == null) {
                // ResourcesCompat.getFont throws Resources.NotFoundException when the font
                // resource is missing, and the catch then loads the same face from the assets
                // folder.
                try {
                    // Returns null for a restricted context.
                    typeFace = ResourcesCompat.getFont(instance!!, R.font.poppins_regular)
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    typeFace = Typeface.createFromAsset(assets, "fonts/poppins_regular.ttf")
                }
            }
            studySdk = sdk.setTypeface(typeFace)
            // Enables ads in StudySdk globally whenever a new StudySdk is built.
            StudySdk.setIsAdsEnabled(true)
        }
        return studySdk
    }

    /**
     * Only the first host activity registers. Later calls do nothing, so the version and remote
     * callbacks stay bound to that first host, keyed by its hashCode.
     */
    fun initAppsFeature(host: StartupActivity) {
        if (appsFeature == null) {
            appsFeature = AppsFeature.getInstance(host, 17)
            appsFeature!!.addVersionCallback(host)
            appsFeature!!.addRemoteCallback(host.hashCode(), host)
            appsFeature!!.init()
        }
    }

    fun initConfig() {
        Log.e("Testing", "loadConfigFromServer")
        Log.e("Testing", "CryptoUtil.getUuidEncrypt(this) isEmpty: " + TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(this)))

        // Because && binds tighter than ||, this reads as (empty UUID and encrypted code) or
        // config already loaded. With an empty UUID and encrypted code, remote config starts and
        // loads config when it finishes. With a UUID present and config not loaded, loadConfig
        // runs at once. With a UUID present and config loaded, nothing reloads.
        if (TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(this))
                && getConfigManager()!!.isSecurityCodeEnc
                || getConfigManager()!!.isConfigLoaded()) {
            if (TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(this))) {
                CryptoUtil.initRemoteConfig(instance) { getConfigManager()!!.loadConfig() }
            }
        } else {
            getConfigManager()!!.loadConfig()
        }
        // Ads metadata is registered on every path, whether or not config has loaded yet.
        getConfigManager()!!.registerAdsMetadata()
    }

    /**
     * Does nothing until registration is complete. Each stored callback fires at most once because
     * it is cleared after the call, and a newer login request replaces any callback still waiting.
     */
    fun invokePendingLoginCallbacks() {
        if (getLoginSdk()!!.isRegComplete()) {
            if (paidLoginSuccessful != null) {
                paidLoginSuccessful!!.onLoginSuccessful()
                paidLoginSuccessful = null
            }
            if (loginSuccessful != null) {
                loginSuccessful!!.onLoginSuccessful(true)
                loginSuccessful = null
            }
        }
    }

    /**
     * Reads the category's extra properties as OtherProperty through a Gson TypeToken, falling
     * back to a default object and the translater_host host when they are absent, then builds the
     * MCQ category descriptor.
     */
    fun openCategory(activity: Activity?, baseCategoryProperty: BaseCategoryProperty, openSpeedymcq: Boolean) {
        var otherProperty = baseCategoryProperty.getPropertyModel(object : TypeToken<OtherProperty>() {})
        if (otherProperty == null) {
            otherProperty = OtherProperty()
        }
        var host = otherProperty.getHost()
        if (host == null) {
            host = "translater_host"
        }
        // Answers stay hidden in self-study or NCERT builds, whatever the category's own setting
        // says.
        val seeAnswer = if (SupportUtil.isAppSelfStudyOrNcert(this)) false else otherProperty.isSeeAns()
        val mcqCategoryProperty = MCQCategoryProperty.Builder()
                .setCatId(baseCategoryProperty.getId())
                .setHost(host)
                .setImageUrl(baseCategoryProperty.getImage())
                .setImageResId(R.drawable.ic_instruction_logo_activity)
                .setUseImageResId(TextUtils.isEmpty(baseCategoryProperty.getImage()))
                .setSeeAnswer(seeAnswer)
                .setSubCat(otherProperty.isSubCat())
                .setTitle(baseCategoryProperty.getTitle())
                .setType(7)
        // The speed-test path replaces the category id with the one stored in the category's extra
        // properties before opening the speed test.
        if (openSpeedymcq) {
            val catId = otherProperty.getCatId()
            mcqCategoryProperty.setCatId(catId)
            StudyUtil.openSpeedTestActivity(activity, catId, baseCategoryProperty.getTitle(), mcqCategoryProperty)
        } else {
            getMcqSdk()!!.openMockCategory(activity, mcqCategoryProperty)
        }
    }

    public override fun onCreate() {
        super.onCreate()
        // instance is assigned right after super.onCreate because getDatabase and the other
        // getters read it.
        instance = this
        database = getDatabase()
        val oneSignalId = getString(R.string.oneSignalId)
        // A missing or empty oneSignalId string stops startup at once with a NullPointerException,
        // so each flavour must define it.
        if (TextUtils.isEmpty(oneSignalId)) {
            throw NullPointerException("oneSignalId is Null in String resource. Please add the one signal id for the current Flavour")
        }
        Log.e("initOneSignal", oneSignalId)
        OneSignal.initWithContext(this, oneSignalId)
        OneSignal.Notifications.addClickListener(NotificationClickHandler())
        // Building these here makes notification handling ready before initLibs; getFcmUtil also
        // creates LoginSdk and, through it, ConfigManager.
        getFcmUtil()
        getConfigNotificationManager()
        // DynamicUrlCreator attaches the progress listener to the activity that was passed in, but
        // shares from currentActivity, the last resumed activity.
        PDFViewer.getInstance().setFileProvider(this, getString(R.string.authority_provider)).setDynamicShareListener(object : PDFCallback.DynamicShare {
            override fun onSharePDF(activity: Activity?, model: PDFModel?, shareType: Int, uri: Uri?, progressListener: Response.Progress?) {
                DynamicUrlCreator(activity).addProgressListener(progressListener).sharePdf(currentActivity, model, shareType, uri)
            }
        }).init(this)
        ActivityLifecycleObserver.getInstance().register(this)
        // The listener is keyed by the application's hashCode. On each resume, the activity is
        // remembered for PDF sharing and in-app notifications, and the class selection popup is
        // shown when StudySdk asks for it and the app does not ignore class selection.
        addActivityLifecycleListener(hashCode(), object : ActivityLifecycleListener {
            override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {}

            override fun onActivityResumed(activity: Activity?) {
                currentActivity = activity
                getConfigNotificationManager()!!.setCurrentActivity(activity)
                if (!StudyUtil.isClassSelectionIgnore(instance)
                        && StudySdk.getInstance().isShowClassSelection
                ) {
                    LibPrimeBaseUtil.getInstance().manageClassSelectionPopup(activity, null)
                }
            }

            override fun onActivityPaused(activity: Activity?) {
                super.onActivityPaused(activity)
            }
        })
    }

    /**
     * Resets the parent id to 0, then opens the paid mock home with exams enabled and the default
     * home page type.
     */
    fun openAdvancedMcq() {
        val property = AdvanceMCQProperty()
        property.setExamDisable(false)
        property.setAdMCQHomePageType(AdMCQHomePageType.DEFAULT)
        getMockerPaidSdk()!!.setParentId(instance, 0)
        getMockerPaidSdk()!!.open(property)
    }

    /**
     * Copies a clicked books category's id, image, title, mapping flag, item type, host alias and
     * raw property JSON into a BaseCategoryProperty, then routes it through
     * SupportUtil.openCategoryProperty.
     */
    class BookItemClickListener : BooksCallback.OnItemClicked {
        override fun onItemClicked(activity: Activity?, category: BooksCategory) {
            val baseCategoryProperty = BaseCategoryProperty()
            baseCategoryProperty.setId(category.getId())
            baseCategoryProperty.setImage(category.getImageUrl())
            baseCategoryProperty.setTitle(category.getTitle())
            baseCategoryProperty.setIsMappingCategory(category.getIsMappingCategory())
            baseCategoryProperty.setItemType(category.getItemType())
            baseCategoryProperty.setHostAlias(category.getHost())
            baseCategoryProperty.setPropertyJson(category.getProperty())
            SupportUtil.openCategoryProperty(activity, baseCategoryProperty)
        }

        override fun openUrl(activity: Activity?, url: String?, headerTitle: String?) {
            // Links open in the browser only when a connection is available; otherwise a toast is
            // shown and nothing opens.
            if (BaseUtil.isConnected(instance)) {
                SocialUtil.openLinkInBrowserChrome(activity, url)
            } else {
                BaseUtil.showToast(instance, "No Internet Connection")
            }
        }
    }

    companion object {
        /**
         * Assigned first thing in onCreate. Java callers read the field, which is null until then.
         */
        @JvmStatic
        lateinit var instance: AppApplication
    }
}
