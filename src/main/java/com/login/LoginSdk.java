/*
 * Central singleton for the login library: it keeps the Firebase auth handle, screen and feature
 * flags, and the login listeners, and it reads the user's login and registration state through
 * LoginSharedPrefUtil. The openLogin and openLoginPageCallBack methods read that state and then
 * route to mobile verification, the profile screen, a fast-result sync, a network signup or the
 * login screen, or they report the result straight to the registered listeners. getAccessToken
 * hands Firebase ID tokens to int-keyed listeners. It signs in anonymously when there is no user,
 * forces a refresh when the cached token is missing or within five minutes of expiry, and
 * otherwise reuses the cached token. Two flags stop a second refresh or sign-in from starting
 * while one is running. getInstance(Context, ConfigManager) must run first, or
 * ConfigProvider.context must be set before the no-argument getInstance.
 */
package com.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.config.ConfigProvider;
import com.config.config.ConfigManager;
import com.config.util.ConfigHelper;
import com.config.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.login.activity.LibLoginMobileVerifyActivity;
import com.login.activity.LibLoginUserDeleteActivity;
import com.login.model.LibLoginModelLoginUser;
import com.login.model.LoginProperty;
import com.login.model.UserProfile;
import com.login.util.LoginClassUtil;
import com.login.util.LoginNetworkManager;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginToast;
import com.login.util.LoginUtil;
import com.login.util.OnLoginCallback;
import com.squareup.picasso.Picasso;

import foundation.course.activity.AppLoginActivity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

/**
 * Facade LoginSDK exposes the main methods of the login library.
 */

@SuppressWarnings("deprecation")
public class LoginSdk{


    public static final int INTENT_LOGIN = 1000;

    /**
     * One Gson shared by every caller through getGson, so none has to build its own.
     */
    private static final Gson gson = new Gson();
    /**
     * Created by the first getInstance call; any later call returns it unchanged and ignores the
     * arguments it is given.
     */
    private static LoginSdk ourInstance;
    private FirebaseAuth firebaseAuth;
    private Context context;
    private OnLoginCallback.Custom mCustomLoginListener;
    private ConfigHelper.InitializationCallback configInitializationCallback;
    private int mDesignType = 0;
    private LoginProperty loginProperty;
    private final ConfigManager configManager;
    private final Picasso picasso;
    private String userImageUrl;
    private OnLoginCallback onResultLoginCall;
    private boolean isEnableMobileAuthentication = false;
    private boolean isEnableMobileAuthSuggestions = true;
    /**
     * One-shot listeners: updateOnLoginCallbackArrayList notifies them once and then empties the
     * list.
     */
    private final ArrayList<OnLoginCallback> onLoginCallbackArrayList = new ArrayList<>();
    /**
     * Persistent listeners: they are notified on every pass of updateOnLoginCallbackArrayList and
     * are never removed here.
     */
    private final ArrayList<OnLoginCallback> onLoginCallbackSingleton = new ArrayList<>();
    /**
     * Cached result of getCurrentUser. It is filled lazily and replaced only by
     * completeSignInAnonymously or reInitFirebaseUser.
     */
    private FirebaseUser firebaseUser;
    /**
     * True while a forced token refresh is running, so a concurrent getAccessToken call waits for
     * it instead of starting another.
     */
    private boolean isIdTokenRefresh = false;
    /**
     * True while an anonymous sign-in is running; signInAnonymously ignores calls while it is set.
     */
    private boolean isSignInAnonymously = false;
    /**
     * Last token fetched. isTokenResultExpired reads its "exp" claim to decide whether the token
     * can be reused.
     */
    private GetTokenResult tokenResult;
    /**
     * Token listeners waiting for a result, keyed by a caller-chosen int, so a second registration
     * under the same key replaces the first. The map is created on first use.
     */
    private ConcurrentHashMap<Integer, OnAccessTokenComplete> onAccessTokenCompleteHashMap = null;

    private boolean isHeaderTitle = true;
    private boolean isGoogleLogin = true;
    private boolean isEmailLogin = true;
    private boolean isFacebookLogin = true;

    private LoginSdk(@NonNull Context context, ConfigManager configManager) {
        this.context = context;
        this.configManager = configManager;
        this.picasso = Picasso.get();
        firebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * The context and config manager only matter on the first call, because later calls return the
     * existing instance.
     */
    public static LoginSdk getInstance(@NonNull Context context, ConfigManager configManager) {
        if (ourInstance == null) {
            ourInstance = new LoginSdk(context,configManager);
        }
        return ourInstance;
    }

    /**
     * Falls back to ConfigProvider.context and the global ConfigManager, and throws
     * IllegalStateException when that context has not been set yet.
     */
    public static LoginSdk getInstance() {
        if (ourInstance == null) {
            if (ConfigProvider.context == null)
                throw new IllegalStateException("ConfigProvider.context == null");
            ourInstance = new LoginSdk(ConfigProvider.context, ConfigManager.getInstance());
        }
        return ourInstance;
    }

    public static Gson getGson() {
        return gson;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public ConfigHelper.InitializationCallback getConfigInitializationCallback() {
        return configInitializationCallback;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public String getEmailId(){
        return LoginSharedPrefUtil.getString("userEmail");
    }

    /**
     * Restores the context from ConfigProvider when it is null, so callers get a usable context
     * whenever ConfigProvider has one.
     */
    public Context getContext() {
        if (context == null)
            this.context = ConfigProvider.context;
        return context;
    }

    public OnLoginCallback.Custom getCustomLoginListener() {
        return mCustomLoginListener;
    }

    public int getDesignType() {
        return this.mDesignType;
    }

    public FirebaseAuth getFirebaseAuth() {
        if (firebaseAuth == null)
            this.firebaseAuth = FirebaseAuth.getInstance();
        return firebaseAuth;
    }

    /**
     * True only when both a stored email and a stored phone number are non-empty; either one
     * missing gives false.
     */
    public boolean isUserPrime(Activity activity){
        return !TextUtils.isEmpty(getEmailId())
                && !TextUtils.isEmpty(getUserPhoneNumber(activity));
    }



    /**
     * The first call reads the project id from the default FirebaseApp and stores it, so later
     * calls are answered from storage alone.
     */
    public String getFirebaseProjectId() {
        String projectId = LoginSharedPrefUtil.getString("firebase_project_id");
        if (TextUtils.isEmpty(projectId)) {
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            projectId = firebaseApp.getOptions().getProjectId();
            LoginSharedPrefUtil.setString("firebase_project_id", projectId);
        }
        return projectId;
    }

    /**
     * Falls back to a fresh default LoginProperty when none was set, so callers can read its flags
     * without a null check.
     */
    public LoginProperty getLoginProperty() {
        return loginProperty == null ? new LoginProperty() : loginProperty.getClone();
    }

    public ConcurrentHashMap<Integer, OnAccessTokenComplete> getOnAccessTokenCompleteHashMap() {
        if(onAccessTokenCompleteHashMap == null){
            onAccessTokenCompleteHashMap =  new ConcurrentHashMap<>();
        }
        return onAccessTokenCompleteHashMap;
    }

    /**
     * Looked up once and then reused. A sign-in made elsewhere becomes visible here only after
     * reInitFirebaseUser resets the cache.
     */
    private FirebaseUser getFirebaseUser() {
        if (firebaseUser == null) {
            firebaseUser = getFirebaseAuth().getCurrentUser();
        }
        return firebaseUser;
    }

    /**
     * A custom login activity from the listener takes precedence over the app's login screen,
     * AppLoginActivity.
     */
    private Class<?> getLoginClass() {
        if (mCustomLoginListener != null && mCustomLoginListener.getAppLoginActivity() != null) {
            return mCustomLoginListener.getAppLoginActivity();
        }
        return AppLoginActivity.class;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public OnLoginCallback getResultLoginCallback() {
        return onResultLoginCall;
    }

    public String getTopCoachingLoginId() {
        return LoginSharedPrefUtil.getString("top_coaching_login_id");
    }

    public String getUserFirebaseId() {
        return LoginSharedPrefUtil.getString("userUid");
    }

    public LibLoginModelLoginUser getUserDetail(){
        return LoginSharedPrefUtil.getUserDetail();
    }

    public static String getUserFirebaseId(Context context) {
        return LoginSharedPrefUtil.getUserFirebaseId(context);
    }

    public static String getUserId(Context context) {
        return LoginSharedPrefUtil.getUserId(context);
    }

    /**
     * Reads from the singleton, so getInstance must have run before this static call.
     */
    public static String getUserImageUrl() {
        return ourInstance.userImageUrl;
    }

    public static String getUserPhoneNumber(Context context){
        return LoginSharedPrefUtil.getUserPhoneNumber(context);
    }

    public String getUserId() {
        return LoginSharedPrefUtil.getString("auto_id");
    }

    public String getUserImage(){
        return LoginSharedPrefUtil.getString("photoUrl");
    }

    public String getUserName(){
        return LoginSharedPrefUtil.getString("userName");
    }

    public UserProfile getUserProfile() {
        return LoginSharedPrefUtil.getUserProfile();
    }

    /**
     * On success it caches the new user and fetches its token without forcing a refresh, then
     * stores the token and passes it on. On failure the listener gets (false, "") at once and the
     * cause is logged.
     */
    public static void completeSignInAnonymously(LoginSdk loginSdk,OnAccessTokenComplete onAccessTokenComplete, @NonNull Task<AuthResult> authResultTask) {
        if (authResultTask.isSuccessful()) {
            Logger.d("signInAnonymously:success");
            loginSdk.firebaseUser = loginSdk.getFirebaseAuth().getCurrentUser();

            // Passing false lets Firebase return its cached token when it is still valid, rather
            // than always making a network round trip.
            loginSdk.firebaseUser.getIdToken(false)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> getTokenResultTask) {
                            if (getTokenResultTask.isSuccessful()) {
                                setTokenResult(loginSdk,getTokenResultTask.getResult());
                                if(onAccessTokenComplete!=null){
                                    onAccessTokenComplete.onComplete(true,getTokenResultTask.getResult().getToken());
                                }
                            }else{
                                if(onAccessTokenComplete!=null){
                                    onAccessTokenComplete.onComplete(false,"");
                                }
                            }
                        }
                    });
        } else {
            if (onAccessTokenComplete != null) {
                onAccessTokenComplete.onComplete(false, "");
            }
            try {
                if (authResultTask.getException() != null) {
                    Logger.d("signInAnonymously:failure - " + authResultTask.getException().getMessage());
                } else {
                    Logger.d("signInAnonymously:failure - Exception is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs right after the token request is started, not when the token arrives, so a new
        // sign-in can begin before the token is delivered.
        loginSdk.isSignInAnonymously = false;
    }

    public static GetTokenResult getTokenResult(LoginSdk loginSdk){
        return loginSdk.tokenResult;
    }

    public static void resetIdTokenRefresh(LoginSdk loginSdk){
        loginSdk.isIdTokenRefresh = false;
    }

    /**
     * Uses "login_host" as the host value that is passed to the delete screen.
     */
    public static void deleteUser(Activity activity) {
        deleteUser(activity,"login_host");
    }

    /**
     * Same flow as deleteUser, but with "host_login_state" as the host value.
     */
    public static void deleteUserStateResult(Activity activity) {
        deleteUser(activity,"host_login_state");
    }

    /**
     * Does nothing for a null activity. With no stored Firebase id it shows a toast instead of
     * opening the delete screen.
     */
    public static void deleteUser(Activity activity, String host){
        if (activity == null)
            return;
        if(TextUtils.isEmpty(getUserFirebaseId(activity))){
            BaseUtil.showToastCentre(activity,"You are not logged in.");
            return;
        }
        Intent intent = new Intent(activity, LibLoginUserDeleteActivity.class);
        intent.putExtra("login_host",host);
        activity.startActivity(intent);
    }

    /**
     * Registering under an existing key replaces that listener, so only the latest one for the key
     * is called.
     */
    public void addOnAccessTokenComplete(int key,@NonNull OnAccessTokenComplete onAccessTokenComplete){
        getOnAccessTokenCompleteHashMap().put(key,onAccessTokenComplete);
    }

    public static void setTokenResult(LoginSdk loginSdk,GetTokenResult tokenResult){
        loginSdk.tokenResult = tokenResult;
    }

    public static  void notifyAccessTokenListeners(LoginSdk loginSdk, boolean isSuccess, String token){
        loginSdk.notifyOnAccessTokenListener(isSuccess,token);
    }

    /**
     * Every pending listener gets the same result, and then the map is cleared. A listener
     * therefore fires at most once per registration and must register again for the next token.
     */
    private void notifyOnAccessTokenListener(boolean isSuccess,String token){
        if (getOnAccessTokenCompleteHashMap()!= null && getOnAccessTokenCompleteHashMap().size() > 0) {
            for (Integer key : getOnAccessTokenCompleteHashMap().keySet()) {
                if (getOnAccessTokenCompleteHashMap().get(key) != null) {
                    getOnAccessTokenCompleteHashMap().get(key).onComplete(isSuccess,token);
                }
            }
            getOnAccessTokenCompleteHashMap().clear();
        }
    }


    /**
     * Now in epoch seconds plus a 300-second margin. For example, at now = 1,000,000 s the
     * threshold is 1,000,300, so a token expiring at 1,000,200 already counts as expired.
     */
    private long getCurrentTimeStampThreshHold(){
        return (System.currentTimeMillis()/1000) + 300; // Converting time to seconds
    }
    /**
     * The listener is registered before any branch runs, so whichever branch completes reaches it
     * through notifyOnAccessTokenListener. If a refresh is already running and the cached token is
     * expired, no branch matches and the listener waits in the map for that refresh. If sign-in is
     * already running, signInAnonymously ignores the call and the listener likewise waits.
     */
    public void getAccessToken(@NonNull OnAccessTokenComplete onAccessTokenComplete,int key){
        addOnAccessTokenComplete(key,onAccessTokenComplete);
        if (getFirebaseUser() == null) {
            // The lambda notifies every waiting listener, not just this caller's.
            signInAnonymously((isSuccess, token) -> {
                notifyOnAccessTokenListener(isSuccess,token);
            });
        } else if (!isIdTokenRefresh &&(tokenResult == null || isTokenResultExpired())) {
            // Set before the asynchronous call, so a call that arrives during the refresh does not
            // start a second one.
            isIdTokenRefresh = true;
            FirebaseUser firebaseUser = getFirebaseUser();
            // Passing true forces a new token from the server; this branch only runs when the
            // cached one is missing or near expiry.
            firebaseUser.getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> firebaseTokenResultTask) {
                            if (firebaseTokenResultTask.isSuccessful()) {
                                setTokenResult(LoginSdk.this,firebaseTokenResultTask.getResult());
                                if (getTokenResult(LoginSdk.this) != null) {
                                    notifyAccessTokenListeners(LoginSdk.this,true, getTokenResult(LoginSdk.this).getToken());
                                } else {
                                    Logger.d("AccessToken - null");
                                    notifyAccessTokenListeners(LoginSdk.this,false,"");
                                }
                            }else{
                                Logger.d("AccessToken - getIdToken failed");

                                notifyAccessTokenListeners(LoginSdk.this,false,"");
                            }
                            // Cleared after the listeners are notified on both success and
                            // failure, so the next call can refresh again.
                            resetIdTokenRefresh(LoginSdk.this);
                        }
                    });
        }else if(tokenResult!=null && !isTokenResultExpired()){
            // The cached token is still more than five minutes from expiry, so it is handed out
            // without any network call.
            notifyOnAccessTokenListener(true,tokenResult.getToken());
        }
    }

    /**
     * Counts as expired when there is no token, or when its "exp" claim is missing (read as 0) or
     * falls below now plus 300 seconds. For example, exp = 1,000,400 against a threshold of
     * 1,000,300 means the token is not expired.
     */
    private boolean isTokenResultExpired(){
        boolean isExpired = true;
        if (tokenResult != null) {
            Integer exp = (Integer) tokenResult.getClaims().get("exp");
            long expTime = 0;
            if (exp != null)
                expTime = exp.longValue();
            isExpired = expTime < getCurrentTimeStampThreshHold();

            Logger.d("Login Token Expired : " + isExpired);
            Integer expiredTime = (Integer) tokenResult.getClaims().get("exp");
            Logger.d("Login Token Expired time : " + (expiredTime == null ? 0 : expiredTime.longValue()));
            Logger.d("Login Token Expired time thresh: " + getCurrentTimeStampThreshHold());
        }
        return isExpired;
    }

    /**
     * Only the stored login preferences are removed here; the cached user and token fields of this
     * object stay set until reInitFirebaseUser.
     */
    public void logout() {
        LoginSharedPrefUtil.deleteAllLoginSharedPreferences();
    }

    /**
     * Request code 1 means success, 2 failure and 3 skipped; any other code calls nothing. The
     * callback is dropped afterwards either way, so it is used once.
     */
    public void notifyResultLoginCallback(int requestCode, Exception exception) {
        if (onResultLoginCall != null) {
            switch (requestCode) {
                case 1:
                    onResultLoginCall.onLoginSuccess();
                    break;

                case 2:
                    onResultLoginCall.onLoginFailure(exception);
                    break;

                case 3:
                    onResultLoginCall.onLoginSkipped();
                    break;
            }
            onResultLoginCall = null;
        }
    }

    /**
     * Opens the login flow as a normal start, neither from the splash screen nor for profile
     * editing.
     */
    public void openLogin(final Context context) {
        openLogin(context, false, false);
    }

    public void openLoginPage(Context context, boolean isOpenEditProfile) {
        openLoginPageCallBack(context, isOpenEditProfile, 0);
    }

    /**
     * A request code of 0 means a plain startActivity rather than a start for a result.
     */
    public void openLoginPageCallBack(Context context,boolean isOpenEditProfile, int requestCode) {
        openLoginPageCallBack(context,null,isOpenEditProfile, requestCode);
    }

    /**
     * Reads the flag from the singleton's login property, or from a default property when none was
     * set.
     */
    public static boolean isFastResultUserIdSync(){
        return getInstance().getLoginProperty() !=null && getInstance().getLoginProperty().isFastResultUserIdSync();
    }

    /**
     * NEW_TASK lets this start from a non-Activity context. A null context does nothing.
     */
    public static void openMobileLoginV2(Context context){
        if(context ==null){
            return;
        }
        Intent intent = new Intent(context, LibLoginMobileVerifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true when basic details are missing and the prompt dialog was shown; the update
     * screen opens only if that dialog reports success.
     */
    public static boolean openUpdateDetailActivity(Activity activity){
        if(!getInstance().isBasicDetailUpdated()){
            LoginToast.openDialogProfile(activity, new Response.Status<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LoginClassUtil.openUpdateDetailActivity(activity);
                }
            });
            return true;
        }
       return false;
    }

    /**
     * Checks registration first: a registered user goes to the profile screen. A user who is
     * logged in but not registered goes through the network signup. Everyone else gets the login
     * screen.
     */
    public void openLoginPageCallBack(Context context,Activity activity, boolean isOpenEditProfile, int requestCode) {
        boolean isRegComplete = isRegComplete();
        boolean isLoginComplete = isLoginComplete();
        if (isRegComplete) {
            LoginClassUtil.openProfileActivity(context, false);
        } else if (isLoginComplete) {
            LoginNetworkManager.requestLoginSignup(context, true, new Response.Callback<LibLoginModelLoginUser>() {
                @Override
                public void onSuccess(LibLoginModelLoginUser data) {
                    LoginToast.success(context, "Account Creation Successful.");
                    if (data != null) {
                        // Reopens through the Context overload with request code 0, so any request
                        // code and activity from the first call are not carried into the second
                        // pass.
                        openLoginPage(context, isOpenEditProfile);
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    if (e != null && e.getMessage() != null) {
                        LoginToast.failure(context, e.getMessage());
                    }
                }
            });
        } else {
            // NEW_TASK, added for a plain start or when no activity is given, lets this start from
            // a non-Activity context; a start for a result keeps it off, so the result comes back.
            Intent intent = new Intent(context, getLoginClass());
            intent.putExtra("isOpenEditProfile", isOpenEditProfile);
            if (requestCode == 0 || activity == null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                if (activity != null)
                    activity.startActivityForResult(intent, requestCode);
                else
                    context.startActivity(intent);
            }
        }
    }

    public boolean isLoginComplete() {
        return LoginSharedPrefUtil.getBoolean("isLogComplete");
    }

    public boolean isRegComplete() {
        return LoginSharedPrefUtil.getBoolean("isRegComplete");
    }

    /**
     * Users who are not fully logged in count as updated, so no profile prompt is shown. For a
     * full login it needs userState above 0, a non-empty exam and a non-empty profile email; for
     * example, userState 1 with no exam gives false.
     */
    public boolean isBasicDetailUpdated(){
        if(isUserLoginComplete()){
            return LoginSharedPrefUtil.getInt("userState") > 0
                    && !TextUtils.isEmpty(LoginUtil.getUserExam(context))
                    && !TextUtils.isEmpty(LoginSharedPrefUtil.getUserProfile().getEmailId());
            //exam && email not set that time this return false
        }else {
            return true;
        }
    }

    /**
     * Requires both stored flags; either one alone is not enough.
     */
    public boolean isUserLoginComplete() {
        return isLoginComplete() && isRegComplete();
    }

    public boolean isMobileVerify() {
        return LoginSharedPrefUtil.getBoolean("is_mobile_verify");
    }

    public void setMobileVerify(boolean status) {
        LoginSharedPrefUtil.setBoolean("is_mobile_verify", status);
    }

    public void setLoginComplete(boolean status) {
        LoginSharedPrefUtil.setBoolean("isLogComplete", status);
    }

    public void setRegComplete(boolean status) {
        LoginSharedPrefUtil.setBoolean("isRegComplete", status);
    }

    public void setUserId(String userId) {
        LoginSharedPrefUtil.setString("auto_id", userId);
    }

    /**
     * Registers the user with the fast-result service, and the outcome goes to the given callback.
     */
    public void syncFastResultUser(Context context, Response.Callback<Boolean> callback) {
        LoginNetworkManager.registerFastResultUser(context, callback);
    }

    /**
     * Setters return this, so configuration calls can be chained on the instance.
     */
    public LoginSdk setCustomLoginListener(OnLoginCallback.Custom customLoginListener) {
        this.mCustomLoginListener = customLoginListener;
        return this;
    }

    public LoginSdk setDesignType(int designType) {
        this.mDesignType = designType;
        return this;
    }

    /**
     * Appends on every call, so adding the same callback twice makes it fire twice on the next
     * result.
     */
    public LoginSdk setLoginCallback(OnLoginCallback loginCallback) {
        onLoginCallbackArrayList.add(loginCallback);
        return this;
    }

    public LoginSdk setLoginCallbackSingleton(OnLoginCallback loginCallback) {
        onLoginCallbackSingleton.add(loginCallback);
        return this;
    }

    public LoginSdk setLoginProperty(LoginProperty loginProperty) {
        this.loginProperty = loginProperty;
        return this;
    }

    /**
     * Writes to the singleton's field; when obtained through getInstance, this and ourInstance are
     * the same object.
     */
    public LoginSdk setUserImageUrl(String imageUrl) {
        ourInstance.userImageUrl = imageUrl;
        return this;
    }

    public LoginSdk setResultLoginCallback(OnLoginCallback resultLoginCallback) {
        this.onResultLoginCall = resultLoginCallback;
        return this;
    }

    public LoginSdk setConfigInitializationCallback(ConfigHelper.InitializationCallback configInitializationCallback) {
        this.configInitializationCallback = configInitializationCallback;
        return this;
    }

    /**
     * A call made while a sign-in is running is dropped, and its listener is never called.
     * getAccessToken relies on its waiting map to cover that case.
     */
    public void signInAnonymously(OnAccessTokenComplete onAccessTokenComplete) {
        if(!isSignInAnonymously){
            isSignInAnonymously = true;
            getFirebaseAuth().signInAnonymously().addOnCompleteListener(task -> {
               completeSignInAnonymously(LoginSdk.this,onAccessTokenComplete, task);
            });
        }
    }

    /**
     * Failures report false with an empty token string.
     */
    public interface OnAccessTokenComplete {
        void onComplete(boolean isSuccess, String token);
    }



    public boolean isHeaderTitle(){
        return ourInstance.isHeaderTitle;
    }

    public boolean isGoogleLogin(){
        return ourInstance.isGoogleLogin;
    }

    public boolean isEmailLogin(){
        return ourInstance.isEmailLogin;
    }


    /**
     * Like the other flag setters, writes to the singleton's field, which is this object when
     * obtained through getInstance.
     */
    public LoginSdk setHeaderTitleLoginEnabled(boolean headerTitleLoginEnabled){
        ourInstance.isHeaderTitle = headerTitleLoginEnabled;
        return this;
    }

    public LoginSdk setEnabledGoogleLogin(boolean googleLogin){
        ourInstance.isGoogleLogin = googleLogin;
        return this;
    }

    public LoginSdk setEnabledEmailLogin(boolean emailLogin){
        ourInstance.isEmailLogin = emailLogin;
        return this;
    }

    public LoginSdk setEnableFacebookLogin(boolean facebookLogin){
        ourInstance.isFacebookLogin = facebookLogin;
        return this;
    }

    /**
     * Sets the Google and email flags in one call; the header and Facebook flags are not changed.
     */
    public LoginSdk setEnableFeatures(boolean googleAndGuest, boolean emailAndMobileLogin){
        this.isGoogleLogin = googleAndGuest;
        this.isEmailLogin = emailAndMobileLogin;
        return this;
    }

    public boolean isEnableMobileAuthentication() {
        return isEnableMobileAuthentication;
    }

    public LoginSdk setEnableMobileAuthentication(boolean enableMobileAuthentication) {
        ourInstance.isEnableMobileAuthentication = enableMobileAuthentication;
        return this;
    }

    public boolean isEnableMobileAuthSuggestions() {
        return isEnableMobileAuthSuggestions;
    }

    public LoginSdk setEnableMobileAuthSuggestions(boolean enableMobileAuthSuggestions) {
        this.isEnableMobileAuthSuggestions = enableMobileAuthSuggestions;
        return this;
    }

    /**
     * A failure whose exception message is exactly "User Action : Skipped" is reported as skipped;
     * any other failure, even with a null exception, goes to onLoginFailure. A callback that
     * throws ends the whole pass, and the exception is only printed.
     */
    public void updateOnLoginCallbackArrayList(boolean success, Exception exception) {
        try {
            if (onLoginCallbackArrayList != null && onLoginCallbackArrayList.size() > 0) {
                // The list size is read once before the loop, and the loop reads entries by index.
                for (int i = 0, size = onLoginCallbackArrayList.size(); i < size; i++) {
                    OnLoginCallback onLoginCallback = onLoginCallbackArrayList.get(i);
                    if (success) {
                        onLoginCallback.onLoginSuccess();
                    } else {
                        if (exception != null && exception.getMessage() != null &&
                                exception.getMessage().equals("User Action : Skipped")) {
                            onLoginCallback.onLoginSkipped();
                        } else {
                            onLoginCallback.onLoginFailure(exception);
                        }
                    }
                }
                // Emptied only after every one-shot listener has been called, so each one hears
                // exactly one result.
                onLoginCallbackArrayList.clear();
            }
            if (onLoginCallbackSingleton != null && onLoginCallbackSingleton.size() > 0) {
                for (int i = 0, size = onLoginCallbackSingleton.size(); i < size; i++) {
                    OnLoginCallback onLoginCallback = onLoginCallbackSingleton.get(i);
                    if (success) {
                        onLoginCallback.onLoginSuccess();
                    } else {
                        if (exception != null && exception.getMessage() != null &&
                                exception.getMessage().equals("User Action : Skipped")) {
                            onLoginCallback.onLoginSkipped();
                        } else {
                            onLoginCallback.onLoginFailure(exception);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order. A fully logged-in user on version-2 metadata without mobile
     * verification goes to mobile verification first. A complete user who is not editing succeeds
     * at once. A registered user gets success on splash and the profile screen otherwise. A
     * logged-in user with sync enabled is synced and retried. Anyone else gets the login screen,
     * except offline on splash.
     */
    public void openLogin(final Context context, final boolean isSplash, boolean isOpenEditProfile) {
        boolean isRegComplete = isRegComplete();
        boolean isLoginComplete = isLoginComplete();
        if(isUserLoginComplete() && LoginSharedPrefUtil.isLibLoginMetadataVersion2()
                && !isMobileVerify()){
            LoginSdk.openMobileLoginV2(context);
            return;
        }
        if (isLoginComplete && isRegComplete && !isOpenEditProfile) {
            // The exception is ignored because success is true; it only fills the parameter.
            updateOnLoginCallbackArrayList(true, new Exception());
        } else if (isRegComplete) {
            if (isSplash) {
                updateOnLoginCallbackArrayList(true, new Exception());
            } else {
                LoginClassUtil.openProfileActivity(context, false);
            }
        } else if (isLoginComplete && LoginSdk.isFastResultUserIdSync()) {
            // After a successful sync the same request runs again, so the stored flags are read
            // afresh. Without fast-result sync, a logged-in user who is not registered gets the
            // login screen below, whose OTP check registers the user.
            syncFastResultUser(context, new Response.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // After a successful sync the same request runs again, and the stored flags
                    // are read afresh.
                    openLogin(context, isSplash, isOpenEditProfile);
                }

                @Override
                public void onFailure(Exception e) {
                    BaseUtil.showToast(context, "Error, please try later.");
                }
            });
        } else {
            // Offline on the splash screen is reported as success, so the app can continue past
            // splash instead of waiting on a login screen that needs the network.
            if (isSplash && !BaseUtil.isConnected(context)) {
                updateOnLoginCallbackArrayList(true, new Exception());
            } else {
                LoginClassUtil.openLoginMobileActivity(context, isSplash, isOpenEditProfile);
            }
        }
    }

    /**
     * Passes the activity along, but with request code 0, so the login screen still starts with
     * plain startActivity and NEW_TASK.
     */
    public void openLoginPage(Activity activity, boolean isOpenEditProfile) {
        openLoginPageCallBack(activity, activity,isOpenEditProfile, 0);
    }

    /**
     * Drops both the cached user and the cached token, so the next getAccessToken uses the current
     * Firebase user and fetches a fresh token.
     */
    public void reInitFirebaseUser() {
        Logger.d("Login reInitFirebaseUser");
        firebaseUser = null;
        tokenResult = null;
        getFirebaseUser();
    }
}
