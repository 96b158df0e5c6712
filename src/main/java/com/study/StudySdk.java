/*
 * Acts as the single entry point that wires the app's study features together, lazily building and
 * caching the MCQSdk, BooksSdk, EditorialSdk, MockerPaidSdk, StudyDatabase and Picasso instances
 * that the rest of the app reaches through getInstance(). The sub-SDKs get login callbacks that
 * are parked in this object, routed through handleUserLogin to the app's Study.LoginListener, and
 * released by loginSuccessfulUpdate once LoginSdk reports a completed login. Exam board and class
 * selection is read from and written to StudySharedPrefUtil. The open* methods turn a
 * BaseCategoryModel into each SDK's own property object before launching its screen. The host app
 * is expected to register its listeners and optional features through the chainable setters before
 * those features are used.
 */
package com.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.AdsSDK;
import com.dordalor.BooksSdk;
import com.dordalor.history.HistoryManager;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksUtil;
import com.config.ConfigProvider;
import com.config.config.ConfigManager;
import com.jalvera.EditorialSdk;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.SocialUtil;
import com.login.LoginSdk;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQRatingListener;
import com.squareup.picasso.Picasso;
import com.study.Listeners.Study;
import com.study.activity.ExamSelectionActivity;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;
import com.study.database.StudyDatabase;
import com.study.fragment.ExamSelectionFragment;
import com.study.fragment.ExamSelectionSelfStudyFragment;
import com.study.model.CategoryProperty;
import com.study.model.PropertyModel;
import com.study.util.StudyConstant;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.alrelor.YTPlayer;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTListener;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;
import gk.mokerlib.paid.setting.LanguageCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class StudySdk {

    public static final int DEFAULT_EXAM_PARENT_ID = 208;
    public static final int DEFAULT_EXAM_PARENT_ID_SELF_STUDY = 816;
    public static final int DEFAULT_EXAM_PARENT_ID_CUET = 1242;
    public static final int DEFAULT_EXAM_PARENT_ID_CUET_UPDATES = 41558;

    /**
     * Static flags shared process-wide; IS_ADS_ENABLED can be changed at runtime through
     * setIsAdsEnabled, so readers see the latest value rather than a per-instance copy.
     */
    public static final boolean IS_SERVER_TESTING = false;
    @SuppressLint("StaticFieldLeak")
    private static volatile StudySdk studySdk;
    /**
     * Built on first call to isApiTest and kept for the life of the process.
     */
    private static ArrayList<String> apiTestList = null;
    public static boolean IS_ADS_ENABLED = true;
    public static boolean IS_ADS_ENABLED_NATIVE = false;

    /**
     * The context given to the first newInstance call is held for as long as this singleton lives,
     * and is passed on to every sub-SDK built here.
     */
    private final Context context;
    private boolean showClassSelection = false;
    private boolean isFirstHit = true;
    private String developerKey;
    private int maxResultCount;

    private Typeface typeface;

    private ConfigManager configManager;
    private Study.LoginListener mLoginListener;
    private Study.AnalyticsListener mAnalyticsListener;
    private Study.ExamSelectionListener mExamSelectionListener;
    private StudyDatabase studyDatabase;
    private Picasso picasso;
    private YTPlayer ytPlayer;
    private MCQSdk mcqSdk;
    private MCQTestHandler mcqTestHandler;
    private BooksSdk booksSdk;
    private MockerPaidSdk mockerPaidSdk;
    private EditorialSdk editorialSdk;

    /**
     * Each slot holds at most one pending login request; a second request that arrives before
     * login completes overwrites the first, and that one is never answered.
     */
    private MCQLoginCallback.LoginSuccessful mcqLoginCallback;
    private MCQPaidLoginCallback.LoginSuccessful mPaidLoginCallback;

    /**
     * The order of these steps matters: configManager must be set before getMCQSdk passes it on,
     * and mcqTestHandler must exist before getBooksSdk and getEditorialSdk read it through
     * getMcqTestHandler, or they would receive null.
     */
    private StudySdk(Context context) {
        this.context = context;
        this.configManager = ConfigManager.getInstance();
        this.studyDatabase = getStudyDatabase();
        // The result is not kept here because getPicasso already stores it in the field, or leaves
        // it null if Picasso.get() throws.
        getPicasso();
        this.mcqSdk = getMCQSdk();
        this.mcqTestHandler = new MCQTestHandler(context);
        this.booksSdk = getBooksSdk();
        this.mockerPaidSdk = getMockerSDKPaid();
        this.editorialSdk = getEditorialSdk();
    }

    /**
     * These static accessors take the instance explicitly so the anonymous callbacks built in the
     * getters can reach private state and private methods of the enclosing object.
     */
    public static Context getSdkContext(StudySdk sdk) {
        return sdk.context;
    }

    public static Study.LoginListener getLoginListener(StudySdk sdk) {
        return sdk.mLoginListener;
    }

    public static void setPaidLoginCallback(StudySdk sdk, MCQPaidLoginCallback.LoginSuccessful successful) {
        sdk.mPaidLoginCallback = successful;
    }

    public static void setMcqLoginCallback(StudySdk sdk, MCQLoginCallback.LoginSuccessful successful) {
        sdk.mcqLoginCallback = successful;
    }

    public static void triggerUserLogin(StudySdk sdk) {
        sdk.handleUserLogin();
    }

    public static void triggerUserProfile(StudySdk sdk, boolean gotoBookmark) {
        sdk.openUserProfile(gotoBookmark);
    }

    public static int getExamBoardId() {
        return StudySharedPrefUtil.getExamBoardId();
    }

    public static String getExamBoardName() {
        return StudySharedPrefUtil.getExamBoardName();
    }

    public static int getExamClassId() {
        return StudySharedPrefUtil.getExamClassId();
    }

    public static String getExamClassName() {
        return StudySharedPrefUtil.getExamClassName();
    }

    /**
     * Self-study or NCERT apps get the self-study fragment; showHeading is only honoured by the
     * regular ExamSelectionFragment.
     */
    public static Fragment getExamSelectionFragment(Context context, boolean showHeading, Study.OnExamSelectionClickListener<ExamModel> listener) {
        if(BooksUtil.isAppSelfStudyOrNcert(context)) {
            return ExamSelectionSelfStudyFragment.newInstance(listener);
        } else {
            return ExamSelectionFragment.newInstance(showHeading, listener);
        }
    }

    /**
     * Replaces whatever is in the container with a new selection fragment tagged
     * "examSelectionFragment"; commit() is asynchronous and no back stack entry is added, so Back
     * does not restore the previous fragment.
     */
    public static void openExamSelectionOption(FragmentManager fragmentManager, int container, Study.OnExamSelectionClickListener<ExamModel> listener) {
        ExamSelectionFragment examSelectionFragment = ExamSelectionFragment.newInstance(listener);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(container, examSelectionFragment, "examSelectionFragment");
        transaction.commit();
    }

    public static String getFirebaseId() {
        return LoginSdk.getInstance().getUserFirebaseId();
    }

    /**
     * Unsynchronized fast path; when the field is null it defers to newInstance, which does the
     * locked check, using ConfigProvider.context as the context.
     */
    public static StudySdk getInstance() {
        if (studySdk == null) {
            studySdk = newInstance(ConfigProvider.context);
        }
        return studySdk;
    }

    /**
     * Converts LoginSdk's string id to an int, falling back to 0 when there is no id or it is not
     * numeric; for example "42" gives 42, while "" or "abc" gives 0.
     */
    public static int getUserId() {
        try {
            if (LoginSdk.getInstance() != null && !TextUtils.isEmpty(LoginSdk.getInstance().getUserId())) {
                return Integer.parseInt(LoginSdk.getInstance().getUserId());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Both outcomes go through loginSuccessfulUpdate so any parked SDK callback is resolved; on
     * failure the exception message is also shown as a centred toast.
     */
    private void handleStudyLogin() {
        registerStudyUser(new Response.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                loginSuccessfulUpdate(success);
            }

            @Override
            public void onFailure(Exception exception) {
                loginSuccessfulUpdate(false);
                StudyUtil.showToastCentre(context, exception.getMessage());
            }
        });
    }

    /**
     * Returns without calling anything when login is already complete, which leaves parked
     * callbacks untouched until loginSuccessfulUpdate runs; otherwise it either registers the
     * study user or asks the host app to show its login page.
     */
    private void handleUserLogin() {
        if (isStudyLogin())
            return;

        if (isAppLogin()) {
            handleStudyLogin();
        } else {
            openAppLogin();
        }
    }

    /**
     * Only for the CUET app, it pre-stores an exam selection using the CUET parent id with item
     * type 9001; other apps are left unchanged.
     */
    public static void initBasicSettings(Context context) {
        if (StudyUtil.isAppCUET(context)) {
            ExamModel examModel = new ExamModel();
            examModel.setItemType(9001);
            examModel.setId(StudySdk.DEFAULT_EXAM_PARENT_ID_CUET);
            StudySharedPrefUtil.setExamDetail(examModel);
        }
    }

    /**
     * Exact, case-sensitive match against three API names, so "Get-Study-Categories" returns
     * false.
     */
    public static boolean isApiTest(String apiName) {
        //Case sensitive
        if (apiTestList == null) {
            apiTestList = new ArrayList<>();
            apiTestList.add("get-study-categories");
            apiTestList.add("get-study-mapping-categories");
            apiTestList.add("get-study-with-mapping-categories");
        }

        return apiTestList.contains(apiName);
    }

    /**
     * A stored class id of 0 or below counts as no class selected.
     */
    public static boolean isExamClassIdExists() {
        return (StudySdk.getExamClassId() > 0);
    }

    /**
     * True only when this app's package name appears in StudyConstant.refreshStudyListMap.
     */
    public static boolean isRefreshStudyList(Context context) {
        return Arrays.asList(StudyConstant.refreshStudyListMap).contains(context.getPackageName());
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance; the context passed by any later call is ignored.
     */
    public static StudySdk newInstance(Context context) {
        if (studySdk == null) {
            synchronized (StudySdk.class) {
                if (studySdk == null) {
                    studySdk = new StudySdk(context);
                }
            }
        }
        return studySdk;
    }

    /**
     * With no login listener registered, nothing opens and parked callbacks stay pending.
     */
    private void openAppLogin() {
        if (mLoginListener != null) {
            mLoginListener.openLoginPage();
        }
    }

    public static void openExamSelectionOption(Activity activity) {
        activity.startActivity(new Intent(activity, ExamSelectionActivity.class));
    }

    private void openUserProfile(boolean gotoBookmark) {
        if (mLoginListener != null) {
            mLoginListener.openProfilePage(gotoBookmark);
        }
    }

    public static void setIsAdsEnabled(boolean isAdsEnabled) {
        IS_ADS_ENABLED = isAdsEnabled;
    }

    /**
     * Calling getInstance() here creates the singleton as a side effect if it does not exist yet.
     */
    public static boolean validConfig() {
        return (getInstance() != null && getInstance().getConfigManager() != null);
    }

    public void enableClassSelection() {
        this.showClassSelection = true;
    }

    public Study.AnalyticsListener getAnalyticsListener() {
        return mAnalyticsListener;
    }

    /**
     * Built once and cached; the item-click listener routes book categories back into StudyUtil,
     * and URLs open in the browser instead of inside the SDK.
     */
    public BooksSdk getBooksSdk() {
        if (booksSdk == null) {
            booksSdk = BooksSdk.getInstance(context)
                    .setMcqSdk(getMCQSdk())
                    .setOnItemClickListener(new BooksCallback.OnItemClicked() {
                        @Override
                        public void onItemClicked(Activity activity, BooksCategory category) {
                            StudyUtil.onCategoryClicked(activity, StudyUtil.getBookCategory(category));
                        }

                        @Override
                        public void openUrl(Activity activity, String url, String title) {
                            SocialUtil.openLinkInBrowserChrome(activity, url);
                        }
                    })
                    .setMcqTestHandler(getMcqTestHandler());
        }
        return booksSdk;
    }

    /**
     * Re-fetches from ConfigManager if the field was never set, so callers do not have to check
     * for null themselves.
     */
    public ConfigManager getConfigManager() {
        if (configManager == null) {
            this.configManager = ConfigManager.getInstance();
        }
        return configManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Preferences file named after the app's package, opened in private mode.
     */
    public SharedPreferences getDefaultSharedPref() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Built once with ads, the shared MCQSdk and the shared test handler; PDF clicks with a null
     * activity are dropped, and web URL clicks are forwarded to the login listener only when one
     * is registered.
     */
    public EditorialSdk getEditorialSdk() {
        if (editorialSdk == null) {
            editorialSdk = EditorialSdk.getInstance()
                    .setAdsSDK(AdsSDK.getInstance())
                    .setDebugMode(false)
                    .setMcqSdk(getMCQSdk())
                    .setOnUrlClick(new EditorialSdk.OnUrlClick() {
                        @Override
                        public void onPDFUrlClick(Activity activity, int catId, String title, String url, String imageUrl, String imageCaption) {
                            if (activity != null) {
                                BooksUtil.openPDF(activity, catId, title, imageUrl, imageCaption, url, true, false, 0);
                            }
                        }

                        @Override
                        public void onWebUrlClick(Activity activity, String url, String title) {
                            if (StudySdk.getLoginListener(StudySdk.this) != null) {
                                StudySdk.getLoginListener(StudySdk.this).onWebUrlClick(activity, url, title);
                            }
                        }
                    })
                    .setMcqTestHandler(getMcqTestHandler())
                    .initUtils(context);
        }
        return editorialSdk;
    }

    public Study.ExamSelectionListener getExamSelectionListener() {
        return mExamSelectionListener;
    }

    /**
     * When MCQSdk asks for login, its callback is parked in mcqLoginCallback before login is
     * triggered, so loginSuccessfulUpdate can answer it later; the rating listener is a no-op.
     */
    public MCQSdk getMCQSdk() {
        if (mcqSdk == null) {
            mcqSdk = MCQSdk.getInstance()
                    .setAdsSDK(AdsSDK.getInstance())
                    .setDebugMode(false)
                    .setBookmarkViewVisible(true)
                    .setConfigManager(getConfigManager())
                    .setLoginCallback(new MCQLoginCallback() {
                        @Override
                        public void openLoginWindow(Context mcontext, MCQLoginCallback.LoginSuccessful successful) {
                            setMcqLoginCallback(StudySdk.this, successful);
                            triggerUserLogin(StudySdk.this);
                        }
                    })
                    .setRatingListener(new MCQRatingListener() {
                        @Override
                        public void setRatingView(RelativeLayout layout) {
                        }
                    });
        }
        return mcqSdk;
    }

    public MCQTestHandler getMcqTestHandler() {
        return mcqTestHandler;
    }

    /**
     * Builds the paid SDK only once; newMockerSDKPaid, by contrast, always builds a new one and
     * replaces the cached instance.
     */
    public MockerPaidSdk getMockerSDKPaid() {
        if (mockerPaidSdk == null) {
            mockerPaidSdk = newMockerSDKPaid();
        }
        return mockerPaidSdk;
    }

    /**
     * Any exception from Picasso.get() is logged and swallowed, so this can return null; a later
     * call tries again.
     */
    public Picasso getPicasso() {
        try {
            if (picasso == null) {
                picasso = Picasso.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picasso;
    }

    public StudyDatabase getStudyDatabase() {
        if (studyDatabase == null) {
            studyDatabase = StudyDatabase.create(context);
        }
        return studyDatabase;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Requires setEnableYoutubeFeature to have been called with a non-empty key, otherwise it
     * throws. A player is requested on every call with the current key, result count and typeface,
     * which may be null if setTypeface was never called.
     */
    public YTPlayer getYTPlayer(Context context) throws Exception {
        if (TextUtils.isEmpty(developerKey)) {
            throw new Exception("Invalid Google Developer key");
        }

        ytPlayer = YTPlayer.getInstance(context, developerKey)
                .setConfigManager(configManager)
                .setPlayerType(YTPlayer.VideoType.OPEN_INTERNAL_PLAYER)
                .maxListItemsCount(maxResultCount)
                .setTypeface(typeface)
                .addHistoryListener(new YTListener.OnHistoryListener() {
                    @Override
                    public void onMaintainHistory(YTVideoModel model) {
                        // Uses the method's context parameter, which shadows the field, and the
                        // insert result is ignored.
                        HistoryManager manager = HistoryManager.getInstance(context);
                        manager.insertVideoHistory(model, new TaskRunner.Callback<Boolean>() {
                            @Override
                            public void onComplete(Boolean result) {

                            }
                        });
                    }
                });

        return ytPlayer;
    }

    public boolean isAppLogin() {
        return LoginSdk.getInstance().isLoginComplete();
    }

    public boolean isLoginFirstAttempt() {
        return StudySharedPrefUtil.isLoginFirstAttempt();
    }

    public boolean isShowClassSelection() {
        return showClassSelection;
    }

    /**
     * Study login is treated as identical to app login, so both report LoginSdk's completion
     * state.
     */
    public boolean isStudyLogin() {
        return isAppLogin();
    }

    /**
     * Callbacks fire only once LoginSdk reports a completed login; each is cleared right after it
     * runs so a later update cannot answer it twice. If login is not complete, both stay parked.
     * The paid callback gets no flag, while the MCQ callback receives isLogin.
     */
    public void loginSuccessfulUpdate(boolean isLogin) {
        if (isStudyLogin()) {
            if (mPaidLoginCallback != null) {
                mPaidLoginCallback.onLoginSuccessful();
                mPaidLoginCallback = null;
            }
            if (mcqLoginCallback != null) {
                mcqLoginCallback.onLoginSuccessful(isLogin);
                mcqLoginCallback = null;
            }
        }
    }

    /**
     * The paid SDK's login and profile requests are routed through the same login handling as
     * MCQSdk, using mPaidLoginCallback as its parking slot.
     */
    public MockerPaidSdk newMockerSDKPaid() {
        mockerPaidSdk = MockerPaidSdk.newInstance(context)
                .setDisableHomeMenu(true)
                .setProfileBookmarkViewVisible(true)
                .setConfigManager(getConfigManager())
                .setAdsSDK(AdsSDK.getInstance())
                .setLoginCallback(new MCQPaidLoginCallback() {
                    @Override
                    public void openLoginWindow(Context mcontext, MCQPaidLoginCallback.LoginSuccessful successful) {
                        setPaidLoginCallback(StudySdk.this, successful);
                        triggerUserLogin(StudySdk.this);
                    }

                    @Override
                    public void openProfileWindow(Context mcontext, boolean gotoBookmark) {
                        triggerUserProfile(StudySdk.this, gotoBookmark);
                    }
                }).setExitAlert(false).setLanguageCallback(new LanguageCallback() {
                    @Override
                    public void onLanguageChange(boolean isBookmarkedData) {
                    }
                })
                .setInitOperationListener(new MockerPaidSdk.InitOperationListener() {
                    @Override
                    public void onInitOperations() {
                        // Relies on a login listener having been set through setLoginListener
                        // before the paid SDK runs its init operations.
                        getLoginListener(StudySdk.this).initOperations();
                    }
                });

        return mockerPaidSdk;
    }

    public void openBooksActivity(Context context, BaseCategoryModel model) {
        getBooksSdk().openBooksActivity(context, StudyUtil.getBookCategory(model));
    }

    public void openCategoryListActivity(Activity activity, BaseCategoryModel baseCategoryModel) {
        StudyUtil.openFragmentMappingActivity(activity, baseCategoryModel);
    }

    /**
     * A null property is replaced by an empty CategoryProperty, so the fields read below come back
     * as that object's defaults.
     */
    public void openEditorial(BaseCategoryModel model, CategoryProperty property) {
        MCQCategoryProperty categoryProperty;
        if (property == null) {
            categoryProperty = new CategoryProperty();
        } else {
            categoryProperty = property.getClone();
        }

        ETCategoryProperty etCategoryProperty = EditorialUtil.getCatProperty(categoryProperty.getCatId(),
                categoryProperty.getTitle(), categoryProperty.getType(), categoryProperty.getImageUrl(), categoryProperty.isSubCat(), categoryProperty.isDate(),
                categoryProperty.isWebView());

        // A non-empty host alias on the model takes precedence over the property's host; for
        // example, alias "x" wins over property host "y".
        if (!EditorialUtil.isEmptyOrNull(model.getHostAlias())) {
            etCategoryProperty.setHost(model.getHostAlias());
        } else {
            etCategoryProperty.setHost(categoryProperty.getHost());
        }

        // Uses the editorialSdk field directly, which the constructor fills, rather than going
        // through getEditorialSdk.
        editorialSdk.openEditorialActivity(context, StudyUtil.getEditorialModel(model), etCategoryProperty);
    }

    /**
     * Only tabId 1 sets the flag; every other tab id passes false.
     */
    public void openEditorialActivity(Context context, int catId, int date, int tabId) {
        EditorialClassUtil.openEditorialActivityByDynamicLink(context, catId, date, tabId == 1);
    }

    /**
     * Unlike openEditorial, the category id, name, type and image come from the model itself; the
     * CategoryProperty is consulted only as the fallback host.
     */
    public void openEditorialCategory(BaseCategoryModel model, CategoryProperty property) {
        MCQCategoryProperty categoryProperty = property == null ? new CategoryProperty() : property.getClone();
        PropertyModel propertyModel = model.getProperty() != null ? model.getProperty() : new PropertyModel();

        ETCategoryProperty etCategoryProperty = EditorialUtil.getCatProperty(model.getId(),
                model.getName(), model.getItemType(), model.getImage(), propertyModel.isSubCat(), propertyModel.isDate(),
                propertyModel.isWebView());

        if (!EditorialUtil.isEmptyOrNull(model.getHostAlias())) {
            etCategoryProperty.setHost(model.getHostAlias());
        } else {
            etCategoryProperty.setHost(categoryProperty.getHost());
        }

        etCategoryProperty.setShowTitle(propertyModel.isShowTitle());
        // The quiz id is set on the shared EditorialSdk before the activity opens, so it must come
        // first; it stays set for later opens until overwritten.
        editorialSdk.setQuizId(propertyModel.getQuizId());
        editorialSdk.openCategoryActivity(context, etCategoryProperty);
    }

    public void openImportantNotesActivity(Activity activity, BaseCategoryModel model) {
        StudyUtil.openImportantNotesActivity(activity, StudyUtil.getBookCategory(model));
    }

    public void openLeaderBoard(Activity activity) {
        getMCQSdk().openLeaderBoard(activity);
    }

    public void openMCQBookmark(Context mContext) {
        getMCQSdk().openBookmarkActivity(mContext);
    }

    /**
     * Without a property on the model, this defaults to not a subcategory with answers visible.
     * The image id of 0 is swapped for the default drawable by the full overload when the image
     * URL is empty.
     */
    public void openMockCategory(BaseCategoryModel model) {
        boolean isSubCat = false;
        boolean isSeeAns = true;
        if (model.getProperty() != null) {
            isSubCat = model.getProperty().isSubCat();
            isSeeAns = model.getProperty().isSeeAns();
        }
        openMockCategory(model.getId(), model.getName(), model.getHostAlias(), model.getImage(), 0, isSeeAns, isSubCat, model.getItemType());
    }

    /**
     * The isSubCat argument only takes effect when the model has no property, because the
     * property's value replaces it. useCatId switches to the property's category id only when a
     * property exists.
     */
    public void openMockCategory(BaseCategoryModel model, boolean isSubCat, boolean useCatId) {
        int catId = model.getId();
        boolean isSeeAns = true;
        if (model.getProperty() != null) {
            isSubCat = model.getProperty().isSubCat();
            isSeeAns = model.getProperty().isSeeAns();
            if (useCatId)
                catId = model.getProperty().getCatId();
        }
        int imageId = 0;
        if (TextUtils.isEmpty(model.getImage())) { // if image url is empty then set default image
            imageId = R.drawable.mock_test;
        }

        openMockCategory(catId, model.getName(), model.getHostAlias(), model.getImage(), imageId,
                isSeeAns, isSubCat, model.getItemType());

    }

    /**
     * Delegates with isSpeedTest false, so it always opens the regular MCQ mock category.
     */
    public void openMockCategory(int catId, String title, String host, String imgUrl, int imageId, boolean isSeeAns, boolean isSubCat, int catItemType) {
        openMockCategory(catId, title, host, imgUrl, imageId, isSeeAns, isSubCat, catItemType, false);
    }

    /**
     * The app-level fixed-test flag overrides whatever see-answer value the caller passed.
     */
    public void openMockCategory(int catId, String title, String host, String imgUrl, int imageId, boolean isSeeAns, boolean isSubCat, int catItemType, boolean isSpeedTest) {

        if (StudyUtil.isFixTestSeeAnswerFlag(context)) { // Check hidden flag of see answers
            isSeeAns = false;
        }

        if (TextUtils.isEmpty(imgUrl)) { // if image url is empty then set default image
            imageId = R.drawable.mock_test;
        }

        // setUseImageResId(false) is passed even when imageId was filled with the default drawable
        // above.
        MCQCategoryProperty categoryProperty = MCQCategoryProperty.Builder()
                .setCatId(catId)
                .setHost(host)
                .setImageUrl(imgUrl)
                .setImageResId(imageId)
                .setUseImageResId(false)
                .setSeeAnswer(isSeeAns)
                .setTitle(title)
                .setType(catItemType);
        categoryProperty.setSubCat(isSubCat);

        // Speed tests bypass MCQSdk and open StudyUtil's speed test screen with the same property
        // object; all other cases open through MCQSdk.
        if (!isSpeedTest) {
            getMCQSdk().openMockCategory(context, categoryProperty);
        } else {
            categoryProperty.setCatId(catId);
            StudyUtil.openSpeedTestActivity(context, catId, title, categoryProperty);
        }
    }

    public void openPDF(Activity activity, String pdfUrl, String pdfTitle, int catId) {
        StudyUtil.openPDF(activity, catId, pdfTitle, pdfUrl);
    }

    public void openPayedMCQ(int catId) {
        getMockerSDKPaid().open(catId);
    }

    /**
     * Any failure, including a missing developer key, is only logged, so the call then opens
     * nothing.
     */
    public void openPlaylist(Context context, String channelId, String channelUrl, String channelName) {
        try {
            getYTPlayer(context).openPlaylistMultipleIds(channelUrl, channelId, channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSavedArticles(Activity activity) {
        EditorialClassUtil.openWordsActivity(activity);
    }

    public void openSavedPoints(Activity activity) {
        EditorialClassUtil.openPointsActivity(activity);
    }

    public void openSavedVocab(Activity activity) {
        EditorialClassUtil.openWordsActivity(activity);
    }

    public void openSectionClassActivity(Activity activity, BaseCategoryModel model) {
        StudyUtil.openSectionClassActivity(activity, StudyUtil.getCategoryProperty(model));
    }

    public void openSubjectActivity(Context context, BaseCategoryModel catModel) {
        getBooksSdk().openSubjectActivity(context, StudyUtil.getBookCategory(catModel));
    }

    public void openSubjectWiseDataActivity(Context context, BaseCategoryModel catModel) {
        StudyUtil.openSubjectWiseDataActivity(context, catModel);
    }

    /**
     * Called by handleStudyLogin; the callback it receives drives loginSuccessfulUpdate.
     */
    public void registerStudyUser(Response.Callback<Boolean> callback) {
    }

    /**
     * Events are dropped silently when no analytics listener is registered.
     */
    public void setAnalyticsContentEvent(String eventName, String value) {
        if (getAnalyticsListener() != null) {
            getAnalyticsListener().onLogEvent(eventName, value);
        }
    }

    /**
     * Setters return this so the host app can chain its configuration after getInstance().
     */
    public StudySdk setAnalyticsListener(Study.AnalyticsListener analyticsListener) {
        this.mAnalyticsListener = analyticsListener;
        return this;
    }

    /**
     * If you want to enable youtube videos related feature then pass your developer key and max results count
     *
     * @param developerKey  google developer key
     * @param maxResultsNum No of max results list or item count
     */
    public StudySdk setEnableYoutubeFeature(String developerKey, int maxResultsNum) {
        // Read later by getYTPlayer, which refuses to build a player while the key is empty.
        this.developerKey = developerKey;
        this.maxResultCount = maxResultsNum;
        return this;
    }

    public StudySdk setExamSelectionListener(Study.ExamSelectionListener listener) {
        this.mExamSelectionListener = listener;
        return this;
    }

    /**
     * Stored in shared preferences, so the value survives app restarts, unlike the listener fields
     * on this object.
     */
    public void setLoginFirstAttempt(boolean isFirst) {
        StudySharedPrefUtil.setLoginFirstAttempt(isFirst);
    }

    public StudySdk setLoginListener(Study.LoginListener listener) {
        this.mLoginListener = listener;
        return this;
    }

    public StudySdk setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }
}
