/*
 * Acts as a shared hub for the editorial module. A single instance holds collaborators that the
 * host app passes in through chained setters (ads, MCQ SDK, test handler, URL click handler,
 * typeface, debug flag). It creates others lazily on first request (database helper,
 * text-to-speech, translator endpoint, config manager, typeface). Navigation helpers either build
 * intents themselves or forward to EditorialClassUtil and the injected MCQ SDK, so setters such as
 * setMcqSdk must run before the methods that depend on them. Calling the public constructor
 * replaces the instance that getInstance returns.
 */
package com.jalvera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatDelegate;

import com.midanix.AdsSDK;
import com.config.config.ConfigManager;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETEditorialProperty;
import com.jalvera.network.ApiEndpointInterface;
import com.jalvera.network.ETNetworkUtil;
import com.jalvera.util.ETTextToSpeechUtil;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.MCQUtil;
import com.squareup.picasso.Picasso;

public class EditorialSdk {

    public static final boolean GOOGLE_ADMOB = false;
    public static boolean isShowMoreArticles = true;
    public static String HOST_EDITORIAL_TRANSLATOR = "https://translate.yandex.net/";
    /**
     * Shared instance returned by getInstance; set by every constructor call, not only by
     * getInstance.
     */
    private static EditorialSdk _instance;
    private final Picasso picasso;
    /**
     * Zero means no quiz id has been set; getQuizId then falls back to its default.
     */
    private int mQuizId = 0;
    private OnUrlClick OnUrlClick;
    private Typeface typeface;
    private MCQSdk mcqSdk;
    private AdsSDK adsSDK;
    private MCQTestHandler mcqTestHandler;
    private ETTextToSpeechUtil speechUtil;
    /**
     * Optional; when null, openDailyUpdatesActivity does nothing.
     */
    private EditorialCallback.DailyUpdatesListener dailyUpdatesListener;
    private ETDbHelper dbHelper;
    private ConfigManager configManager;
    private boolean isEnableDebugMode;
    private ApiEndpointInterface apiEndpointInterface;

    /**
     * Registers itself as the shared instance. Constructing a second object therefore hides any
     * state already set on the first one from getInstance callers.
     */
    public EditorialSdk() {
        _instance = this;
        picasso = Picasso.get();
    }

    /**
     * Creates the instance lazily when nothing has been constructed yet.
     */
    public static EditorialSdk getInstance() {
        if (_instance == null)
            _instance = new EditorialSdk();
        return _instance;
    }

    public static void openPointsActivity(Context context) {
        EditorialClassUtil.openPointsActivity(context);
    }

    public static void openWordsActivity(Context context) {
        EditorialClassUtil.openWordsActivity(context);
    }

    public void addDailyUpdatesListener(EditorialCallback.DailyUpdatesListener dailyUpdatesListener) {
        this.dailyUpdatesListener = dailyUpdatesListener;
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public ConfigManager getConfigManager() {
        // The first call caches the ConfigManager singleton; later calls return the cached
        // reference.
        if (configManager == null) configManager = ConfigManager.getInstance();
        return configManager;
    }

    /**
     * Only the first call's context is used to build the helper; contexts passed later are ignored
     * once it is cached.
     */
    public ETDbHelper getDBObject(Context context) {
        if (dbHelper == null)
            dbHelper = ETDbHelper.getInstance(context);
        return dbHelper;
    }

    public MCQSdk getMcqSdk() {
        return mcqSdk;
    }

    public MCQTestHandler getMcqTestHandler() {
        return mcqTestHandler;
    }

    public OnUrlClick getOnUrlClick() {
        return OnUrlClick;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public int getQuizId() {
        // While the stored id is 0, this returns 95; for example setQuizId(12) makes it return 12,
        // and setQuizId(0) brings back 95.
        return mQuizId != 0 ? mQuizId : 95;
    }

    public void setQuizId(int quizId) {
        this.mQuizId = quizId;
    }

    /**
     * Cached after the first call, so the context of that first call is the one that is kept.
     */
    public ETTextToSpeechUtil getTextSpeech(Context context) {
        if (speechUtil == null) {
            speechUtil = ETTextToSpeechUtil.getInstance(context);
        }
        return speechUtil;
    }

    /**
     * Built once from the first context and reused for every later translator request.
     */
    public ApiEndpointInterface getTranslatorApiEndpointInterface(Context context) {
        if (apiEndpointInterface == null)
            apiEndpointInterface = ETNetworkUtil.getTranslatorApiEndpointInterface(context);
        return apiEndpointInterface;
    }

    public Typeface getTypeface(Context context) {
        // Loads the bundled font from assets only when no typeface was cached, either by an
        // earlier call or through setTypeface.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tundra_web_bold_regular.ttf");
        return typeface;
    }

    /**
     * Loads the typeface and text-to-speech helper up front so both are ready before any screen
     * asks for them; returns this for chaining.
     */
    public EditorialSdk initUtils(Context context) {
        getTypeface(context);
        getTextSpeech(context);
        return this;
    }

    public boolean isDayMode() {
        // The value 2 is AppCompatDelegate.MODE_NIGHT_YES, so every other mode, including
        // follow-system and unspecified, counts as day mode.
        return AppCompatDelegate.getDefaultNightMode() != 2;
    }

    public boolean isEnableDebugMode() {
        return isEnableDebugMode;
    }

    public void openCategoryActivity(Context context, int category_id, String category_name, int category_image_res, String slug,
                                     String hostAlias, boolean isSubCat, boolean isNotification, boolean isLoadUI) {
        // Builds the property from the raw arguments, attaches the host alias, then reuses the
        // property-based overload to start the screen.
        ETCategoryProperty property = EditorialUtil.getCatProperty(category_id, category_name,
                category_image_res, slug, isSubCat, isNotification, isLoadUI);
        property.setHost(hostAlias);
        openCategoryActivity(context, property);
    }

    public void openDailyUpdatesActivity(Activity activity, int id, int quizId) {
        if (dailyUpdatesListener != null)
            dailyUpdatesListener.onOpenDailyUpdates(activity, id, quizId);
    }

    public void openEditorialActivity(Context context, ETEditorialBean eaBean, ETCategoryProperty categoryProperty) {
        EditorialClassUtil.openEditorialActivity(context, eaBean, categoryProperty);
    }
    ;

    public void openEditorialActivity(Context context, ETEditorialProperty editorialProperty) {
        EditorialClassUtil.openEditorialActivity(context, editorialProperty);
    }
    ;

    public void openMockTest(Activity context, MCQCategoryProperty categoryProperty, int subCat, String subCatTitle, MCQMockHomeBean mcqMockHomeBean) {
        // Convenience overload that always passes isEditorial as true.
        openMockTest(context, categoryProperty, subCat, subCatTitle, mcqMockHomeBean, true);
    }
    ;

    public void openMockTest(Activity context, MCQCategoryProperty categoryProperty, int subCat, String subCatTitle, MCQMockHomeBean mcqMockHomeBean, boolean isEditorial) {
        // Builds the sub-category property first, then forwards it. getMcqSdk returns null unless
        // setMcqSdk was called before this.
        MCQCategoryProperty property = MCQUtil.getCatProperty(categoryProperty, subCat, subCatTitle);
        getMcqSdk().openMockTest(context, mcqMockHomeBean, property, isEditorial);
    }
    ;

    public EditorialSdk setAdsSDK(AdsSDK adsSDK) {
        this.adsSDK = adsSDK;
        return this;
    }

    public EditorialSdk setDebugMode(Boolean debugFlag) {
        this.isEnableDebugMode = debugFlag;
        return this;
    }

    public EditorialSdk setMcqSdk(MCQSdk mcqSdk) {
        this.mcqSdk = mcqSdk;
        return this;
    }

    public EditorialSdk setMcqTestHandler(MCQTestHandler mcqTestHandler) {
        this.mcqTestHandler = mcqTestHandler;
        return this;
    }

    public EditorialSdk setOnUrlClick(OnUrlClick onUrlClick) {
        this.OnUrlClick = onUrlClick;
        return this;
    }

    public EditorialSdk setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public void openCategoryActivity(Context context, ETCategoryProperty
            categoryProperty) {
        // The screen class depends on the property's type. FLAG_ACTIVITY_NEW_TASK lets callers
        // pass a non-Activity context, such as the application context, to startActivity.
        Intent intent = new Intent(context, EditorialClassUtil.getCategoryClass(categoryProperty.getType()));
        intent.putExtra("cat_property", categoryProperty);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Supplied by the host through setOnUrlClick and read back through getOnUrlClick, so screens
     * can hand PDF and web links to the host.
     */
    public interface OnUrlClick {
        void onPDFUrlClick(Activity activity, int position, String data, String date, String key, String lang);

        void onWebUrlClick(Activity activity, String key, String lang);
    }
}
