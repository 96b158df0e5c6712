/*
 * Runs a login screen that signs users in to Firebase Auth by email and password, by Google
 * through FirebaseUI, or by a phone one-time code through MobileAuthentication. onCreate reads the
 * intent and the stored LoginRequestStatus, binds the views, and shows or hides sections according
 * to LoginSdk flags; subclasses supply the layout and UI hooks through the abstract methods. Each
 * successful sign-in path ends in handleFireBaseUser, which saves the user, calls
 * LoginNetworkManager.requestLoginSignup, and then opens profile selection or runs the
 * registration-complete branch. Outcomes reach LoginSdk listeners through updateListener. The
 * email, password and provider fields are shared state: several methods refill them from the text
 * fields, and saveData reads provider.
 */
package com.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.config.R;
import com.config.util.Logger;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.login.model.LibLoginModelLoginUser;
import com.login.model.LoginRequestStatus;
import com.login.model.LoginUserDataSelectModel;
import com.login.prime.LibPrimeBaseUtil;
import com.login.util.LoginClassUtil;
import com.login.util.LoginNetworkManager;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginToast;
import com.login.util.LoginUtil;
import com.login.util.MobileAuthentication;
import com.util.ParentAppCompatActivity;

import java.util.Arrays;
import java.util.List;

public abstract class BaseLoginActivity extends ParentAppCompatActivity implements View.OnClickListener,
        MobileAuthentication.MobileAuthListener {
    /**
     * onClick matches these values against view tags parsed as integers, so a layout view tagged
     * "3" acts as GOOGLE and one tagged "8" as TV_FORGOT_PASSWORD.
     */
    protected static final int SIGN_UP = 0;
    protected static final int SIGN_IN = 1;
    protected static final int GOOGLE = 3;
    protected static final int TV_LOGIN = 4;
    protected static final int TV_SIGN_UP = 5;
    protected static final int TV_SKIP = 6;
    protected static final int SEND_MAIL = 7;
    protected static final int TV_FORGOT_PASSWORD = 8;

    // Action message for Listener
    protected static final String MSG_SUCCESS_LOGIN = "Login is successful";
    /**
     * updateListener wraps these messages in an Exception before passing them on, including the
     * success message.
     */
    protected static final String MSG_API_FAILURE = "Api Response : Failure";

    /**
     * Only openDropInUiDeprecated starts an activity with this code. onActivityResult treats a
     * result as FirebaseUI only when the code matches and the data is non-null.
     */
    protected static final int RC_SIGN_IN = 123;
    ///////////////////////////   Variables   /////////////////////////////////////
    protected String provider;
    /**
     * isTextEmailPassword, sendVerificationEmail and sendResetPasswordMail overwrite this from
     * etEmail, so it holds the field text from the latest such call.
     */
    protected String email;
    protected String password;
    /**
     * Read from the "isOpenEditProfile" intent extra. When true, a successful backend response
     * opens profile selection instead of the registration-complete branch.
     */
    protected boolean openEditProfile;

    // View Variables
    protected View progressLayout;
    protected TextView tvForgotPassword;
    protected TextView tvCreateAccount;
    protected TextView tvLogin;
    protected TextView btnSendMail;

    // Edit Text
    protected AutoCompleteTextView etPassword;
    protected AutoCompleteTextView etEmail;
    protected EditText etMobile;
    protected EditText etMobileCode;

    // Button
    protected Button btSignUp;
    protected Button btnMobileSend;
    protected Button btnMobileVerify;
    protected Button btnResendOtp;

    // View
    protected View vLogin;
    /**
     * Container shown and hidden together with etMobileCode in onEdittextOtpVisibility.
     */
    private View llMobileCode;

    // FireBase Auth
    protected FirebaseAuth mAuth;

    // Other Object
    protected LoginRequestStatus mProperty;
    protected MobileAuthentication mMobileAuth;
    /**
     * Set to "Login" or "Sign Up" by setViewLogin and used as the progress message prefix in
     * createUserWithEmailPassword.
     */
    protected String titlePre;
    /**
     * Only onActivityResult assigns this, from the FirebaseUI response. saveData passes it to
     * LoginUtil.saveData.
     */
    protected String emailIdpResponse;

    /**
     * Registered in a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Results go through dispatchSignInResult to handleSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(), result -> dispatchSignInResult(this, result));

    /**
     * These static helpers forward to private methods, so lambdas and callbacks can reach them
     * with an explicit activity reference.
     */
    public static void dispatchSignInResult(BaseLoginActivity activity, FirebaseAuthUIAuthenticationResult result) {
        activity.handleSignInResult(result);
    }

    public static void dispatchRegistrationComplete(BaseLoginActivity activity, LoginUserDataSelectModel model) {
        activity.onRegistrationComplete(model);
    }

    public static void dispatchRegistrationCompleteTask(BaseLoginActivity activity) {
        activity.handleRegistrationCompleteTask();
    }

    /**
     * The returned layout must contain every id that initView, setListenerOnView and
     * handleViewSettings look up.
     */
    public abstract int getLayoutFile();

    /**
     * Reports a failed login to the SDK listeners before the inherited back handling runs.
     */
    @Override
    public void OnBackPressedCustom() {
        updateListener(false, "User Action : Back pressed");
        super.OnBackPressedCustom();
    }

    /**
     * Has three branches. With metadata version 2, an account without mobile verification is sent
     * to the V2 mobile login, and a verified one reports success; both cases set RESULT_OK and
     * finish. Otherwise, if the string resource is "true", the class selection popup runs and its
     * completion goes to onRegistrationComplete. In every other case the method reports success
     * and finishes.
     */
    private void handleRegistrationCompleteTask() {
        if (LoginSharedPrefUtil.isLibLoginMetadataVersion2()) {
            if (!LoginSdk.getInstance().isMobileVerify()) {
                LoginSdk.openMobileLoginV2(this);
            } else {
                LoginToast.success(this, "Account Creation Successful.");
                updateListener(true, MSG_SUCCESS_LOGIN);
            }
            setResult(RESULT_OK);
            finishWithHideProgress();
        } else if (getString(R.string.is_class_popup_after_login).equals("true")) {
            LibPrimeBaseUtil.getInstance().manageClassSelectionPopup(this, model -> dispatchRegistrationComplete(this, model));
        } else {
            updateListener(true, MSG_SUCCESS_LOGIN);
            setResult(RESULT_OK);
            finishWithHideProgress();
        }
    }

    /**
     * Only sets an error on the field, for example "Invalid Email". It makes no request and clears
     * nothing.
     */
    public void handleEmptyView(String msg, AutoCompleteTextView editText) {
        editText.setError("Invalid " + msg);
    }

    /**
     * The mobile auth helper is initialised before the buttons are wired. Each click reads the
     * current text at click time, so the numbers entered later are used.
     */
    public void addingMobileAuthentication() {
        mMobileAuth.init(LoginSdk.getInstance().isEnableMobileAuthSuggestions());
        btnMobileSend.setOnClickListener(view -> mMobileAuth.sendVerificationCode(etMobile.getText().toString()));
        btnMobileVerify.setOnClickListener(view -> mMobileAuth.verifyCode(etMobileCode.getText().toString()));
        btnResendOtp.setOnClickListener(view -> mMobileAuth.resendVerificationCode(etMobile.getText().toString()));
    }

    /**
     * Runs after initView, so hiding ll_email here overrides the visibility that the tab setup
     * chose. The skip link is shown only when the stored status enables it.
     */
    private void handleViewSettings() {
        LoginSdk instance = LoginSdk.getInstance();
        if (instance != null) {
            if (!LoginSdk.getInstance().isEmailLogin()) {
                findViewById(R.id.ll_email).setVisibility(View.GONE);
            }
            if (!LoginSdk.getInstance().isGoogleLogin()) {
                findViewById(R.id.bSignUpGPlus).setVisibility(View.GONE);
            }
        }
        if (mProperty != null) {
            findViewById(R.id.tv_skip).setVisibility(mProperty.isSkipEnable() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Order matters here. mAuth must exist before MobileAuthentication is built, and the fields
     * set by initView are needed by setListenerOnView and setViewLogin. handleViewSettings comes
     * after initView so its hiding wins, and onViewCreated runs last, once the base setup is
     * complete.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutFile());
        mAuth = FirebaseAuth.getInstance();
        mMobileAuth = new MobileAuthentication(this, mAuth);
        initDataFromArgs();
        initView();
        setListenerOnView();
        setViewLogin(isShowViewLogin());
        handleViewSettings();
        onViewCreated();
    }

    /**
     * Stores the edit-profile flag and the saved request status. It then hands the extras, which
     * may be null, to the subclass.
     */
    private void initDataFromArgs() {
        if (getIntent() != null) {
            openEditProfile = getIntent().getBooleanExtra("isOpenEditProfile", false);
            mProperty = LoginSharedPrefUtil.getLoginRequestStatusJsonModel(this);
            onGetDataFromArguments(getIntent().getExtras());
        }
    }

    private void initView() {
        progressLayout = findViewById(R.id.progress_layout);
        etEmail = findViewById(R.id.email);
        etPassword = findViewById(R.id.password);
        tvLogin = findViewById(R.id.tv_login);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        tvCreateAccount = findViewById(R.id.tvCreateNewAccount);
        tvLogin.setText(LoginUtil.fromHtml("Have an account? <font color=#3b5998>Login</font>"));
        vLogin = findViewById(R.id.v_login);
        btnSendMail = findViewById(R.id.b_send_mail);
        btSignUp = findViewById(R.id.bt_sign_up);

        etMobile = findViewById(R.id.et_mobile);
        llMobileCode = findViewById(R.id.ll_mobile_code);
        etMobileCode = findViewById(R.id.et_mobile_code);
        btnMobileSend = findViewById(R.id.btn_mobile_otp_send);
        btnMobileVerify = findViewById(R.id.btn_mobile_otp_verify);
        btnResendOtp = findViewById(R.id.btn_resend_otp);

        View llMobile = findViewById(R.id.ll_mobile);
        View llEmail = findViewById(R.id.ll_email);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Fills the new_to_app_sign_up format string with the app name.
        tvCreateAccount.setText(getString(R.string.new_to_app_sign_up, getString(R.string.app_name)));

        // Tabs are added Mobile first, then Email. The position 0 check in the listener depends on
        // that order.
        if (LoginSdk.getInstance().isEnableMobileAuthentication()) {
            TabLayout.Tab tabOne = tabLayout.newTab();
            tabOne.setText("Mobile");
            tabLayout.addTab(tabOne);
            TabLayout.Tab tabSecond = tabLayout.newTab();
            tabSecond.setText("Email");
            tabLayout.addTab(tabSecond);
            tabLayout.setVisibility(View.VISIBLE);
            llMobile.setVisibility(View.VISIBLE);
            llEmail.setVisibility(View.GONE);
            // Switches between the mobile and email sections by tab position. Reselecting or
            // leaving a tab changes nothing.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //position 0= mobile, 1 = email
                    if (tab.getPosition() == 0) {
                        llMobile.setVisibility(View.VISIBLE);
                        llEmail.setVisibility(View.GONE);
                    } else {
                        llMobile.setVisibility(View.GONE);
                        llEmail.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // The mobile OTP buttons get listeners only when mobile authentication is enabled.
            addingMobileAuthentication();
        } else {
            // With mobile auth off, only the email section shows and the tabs stay hidden.
            tabLayout.setVisibility(View.GONE);
            llMobile.setVisibility(View.GONE);
            llEmail.setVisibility(View.VISIBLE);
        }
        // Called after all base view fields are assigned, so the subclass can use them.
        onInitView();
    }

    public abstract void onInitView();

    public abstract void onViewCreated();

    /**
     * Completion callback of the class selection popup. It reports success, returns RESULT_OK and
     * finishes; the selected model is not read here.
     */
    private void onRegistrationComplete(LoginUserDataSelectModel model) {
        updateListener(true, MSG_SUCCESS_LOGIN);
        setResult(RESULT_OK);
        finishWithHideProgress();
    }

    /**
     * Validates the input first. On empty input the field shows an error and no Firebase request
     * is made.
     */
    public void handleEmailPassword(boolean isSignUp) {
        if (isTextEmailPassword()) {
            if (isSignUp) {
                createUserWithEmailPassword(email, password);
            } else {
                signInWithEmailPassword(email, password, false);
            }
        }
    }

    private void setListenerOnView() {
        tvLogin.setOnClickListener(this);
        tvCreateAccount.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        btSignUp.setOnClickListener(this);
        findViewById(R.id.bLogin).setOnClickListener(this);
        btnSendMail.setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.bSignUpGPlus).setOnClickListener(this);
    }

    /**
     * Side effect: copies both fields into email and password. The email is checked first, so an
     * empty email stops the method before the password is examined and only one error shows.
     */
    public boolean isTextEmailPassword() {
        email = etEmail.getText().toString();
        password = etPassword.getText().toString();
        if (LoginUtil.isEmptyOrNull(email)) {
            handleEmptyView("Email", etEmail);
            return false;
        }
        if (LoginUtil.isEmptyOrNull(password)) {
            handleEmptyView("Password", etPassword);
            return false;
        }
        return true;
    }

    /**
     * Preconditions.checkNotEmpty throws on an empty string, so callers are expected to validate
     * first. The completion listener is scoped to this activity, and the failure listener also
     * hides progress.
     */
    public void signInWithEmailPassword(final String email, String password, final boolean isSendMail) {
        showProgress("Processing, Please wait....");
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    hideProgress();
                    if (task.isSuccessful()) {
                        FirebaseUser currentUser = mAuth.getCurrentUser();
                        // The user moves on to handleFireBaseUser only when it exists and its e-mail
                        // is verified. Otherwise the user either gets another verification mail or
                        // sees the verification dialog, depending on isSendMail.
                        if (currentUser != null && currentUser.isEmailVerified()) {
                            handleFireBaseUser(currentUser);
                        } else {
                            if (isSendMail) {
                                sendVerificationEmail();
                            } else {
                                onOpenDialogEmailVerification(this, email);
                                // The default verification alert appears unless the subclass opts
                                // out; the subclass dialog opens in either case.
                                if (!isNotShowDefaultAlertEmailVerify()) {
                                    LoginUtil.showAlertEmailVerify(this);
                                }
                            }
                        }
                    } else {
                        // Every unsuccessful task shows this same message, whatever the underlying
                        // cause.
                        LoginToast.failure(BaseLoginActivity.this, "Wrong Email or Password.");
                    }
                })
                .addOnFailureListener(e -> {
                    hideProgress();
                    e.printStackTrace();
                });
    }

    public void setViewLogin(boolean isLogin) {
        setViewLogin(isLogin, true);
    }

    /**
     * For example, isLogin=false shows tvLogin and btSignUp, hides the create-account link, the
     * login view and forgot-password, and sets titlePre to "Sign Up". Passing false for
     * isUpdateTabLayout skips the tab-layout hook but still calls onUpdateLoginSelectionUI.
     */
    public void setViewLogin(boolean isLogin, boolean isUpdateTabLayout) {
        tvCreateAccount.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        vLogin.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvLogin.setVisibility(!isLogin ? View.VISIBLE : View.GONE);
        tvForgotPassword.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        btSignUp.setVisibility(!isLogin ? View.VISIBLE : View.GONE);
        titlePre = isLogin ? "Login" : "Sign Up";
        if (isUpdateTabLayout)
            onUpdateLoginSelectionTabLayout(isLogin);
        onUpdateLoginSelectionUI(isLogin);
    }

    public abstract void onUpdateLoginSelectionUI(boolean isLogin);

    public abstract void onUpdateLoginSelectionTabLayout(boolean isLogin);

    /**
     * On success the progress stays visible while sendVerificationEmail shows its own progress and
     * hides it when done. On failure the progress is hidden and the exception message is shown.
     */
    public void createUserWithEmailPassword(String email, String password) {
        showProgress(titlePre + "....");
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null) {
                        LoginToast.success(BaseLoginActivity.this, "Account is successfully created. Please verify Email to Login Successfully.");
                        sendVerificationEmail();
                    } else {
                        hideProgress();
                        if (task.getException() != null)
                            LoginToast.failure(BaseLoginActivity.this, task.getException().getMessage());
                    }
                }).addOnFailureListener(Throwable::printStackTrace);
    }

    /**
     * Re-reads the email from the field. When a Firebase user is current, for example right after
     * account creation, it sends the verification mail, switches to the login view and opens the
     * subclass dialog. With no current user it signs in using the field values and passes
     * isSendMail false, so an unverified account leads to the dialog rather than another mail.
     */
    public void sendVerificationEmail() {
        if (!LoginUtil.isEmptyOrNull(email = etEmail.getText().toString())) {
            showProgress("Sending Verification Mail....");
            FirebaseUser user = mAuth.getCurrentUser();
            if (user != null) {
                user.sendEmailVerification()
                        .addOnCompleteListener(task -> {
                            hideProgress();
                            if (task.isSuccessful()) {
                                setViewLogin(true);
                                onOpenDialogEmailVerification(this, email);
                                LoginToast.success(BaseLoginActivity.this, "Verification email sent to " + user.getEmail());
                            } else {
                                LoginToast.failure(BaseLoginActivity.this, "Failed to send verification email.");
                            }
                        });
            } else {
                if (isTextEmailPassword()) {
                    signInWithEmailPassword(email, password, false);
                }
            }
        } else {
            handleEmptyView("Email", etEmail);
        }
    }

    public abstract void onOpenDialogEmailVerification(Activity context, String userEmail);

    /**
     * Both outcomes are shown through LoginToast.success; only the text differs between success
     * and error.
     */
    public void sendResetPasswordMail() {
        String userEmail = etEmail.getText().toString();
        if (!LoginUtil.isEmptyOrNull(email = userEmail)) {
            showProgress("Sending Reset Password Mail....");
            Preconditions.checkNotEmpty(email);
            mAuth.sendPasswordResetEmail(email).addOnCompleteListener(task -> {
                hideProgress();
                LoginToast.success(BaseLoginActivity.this, task.isSuccessful() ? "Email is send to your Email : " + email : "Error in sending.");
            });
        } else {
            handleEmptyView("Email", etEmail);
        }
    }

    public abstract boolean isShowViewLogin();

    /**
     * The null check allows layouts without progress_layout. The message is only logged, never
     * displayed.
     */
    public void showProgress(String message) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        Logger.d(message);
    }

    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every view registered in setListenerOnView needs a numeric tag. A number matching no case
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        BaseUtil.hideKeyboard(this);
        final int position = Integer.parseInt(view.getTag().toString());
        switch (position) {
            case SIGN_UP:
                provider = "password";
                handleEmailPassword(true);
                break;
            case SIGN_IN:
                provider = "password";
                handleEmailPassword(false);
                break;
            case SEND_MAIL:
                provider = "password";
                sendVerificationEmail();
                break;
            // Progress is shown before FirebaseUI opens. handleSignInResult hides it on failure or
            // when no user is present.
            case GOOGLE:
                showProgress("");
                provider = "google.com";
                openDropInUi();
                break;
            // Finishes first, then reports to listeners that the user skipped.
            case TV_SKIP:
                finish();
                updateListener(false, "User Action : Skipped");
                break;
            case TV_LOGIN:
                setViewLogin(true);
                break;
            case TV_SIGN_UP:
                setViewLogin(false);
                break;
            case TV_FORGOT_PASSWORD:
                sendResetPasswordMail();
                break;
        }
    }

    /**
     * Results with another request code, or with null data, go to the mobile auth helper. Only a
     * non-null RC_SIGN_IN result is handled here as a FirebaseUI sign-in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN || data == null) {
            mMobileAuth.onActivityResult(requestCode, resultCode, data);
        } else {
            showProgress("");
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (response != null) {
                // Keeps the provider email so saveData can pass it along with the Firebase user.
                emailIdpResponse = response.getEmail();
            }
            if (resultCode == Activity.RESULT_OK && mAuth != null) {
                // Successfully signed in
                FirebaseUser firebaseUser = mAuth.getCurrentUser();
                if (firebaseUser != null) {
                    handleFireBaseUser(firebaseUser);
                } else {
                    hideProgress();
                }
            } else {
                // Sign in failed
                hideProgress();
                LoginToast.failure(BaseLoginActivity.this, "Sign in failed");
                if (response != null) {
                    FirebaseUiException exception = response.getError();
                    if (exception != null) {
                        Log.e(BaseLoginActivity.class.getName(), exception.toString());
                    }
                }
            }
        }
    }


    /**
     * Every successful sign-in path converges here. The method refreshes the SDK's user, saves the
     * data with the current provider, then calls the backend. On success the progress stays
     * visible until the activity finishes; on failure it is hidden and listeners get
     * MSG_API_FAILURE.
     */
    public void handleFireBaseUser(FirebaseUser firebaseUser) {
        // signed in
        if (LoginSdk.getInstance() != null) {
            LoginSdk.getInstance().reInitFirebaseUser();
        }
        showProgress("Completing Registration Process...");
        saveData(firebaseUser);
        LoginNetworkManager.requestLoginSignup(this, false, new Response.Callback<LibLoginModelLoginUser>(){
            @Override
            public void onSuccess(LibLoginModelLoginUser libLoginModelLoginUser) {
                if (openEditProfile) {
                    LoginToast.success(BaseLoginActivity.this, "Account Creation Successful.");
                    updateListener(true, MSG_SUCCESS_LOGIN);
                    openProfile();
                } else {
                    dispatchRegistrationCompleteTask(BaseLoginActivity.this);
                }
            }
            @Override
            public void onFailure(Exception error) {
                hideProgress();
                updateListener(false, MSG_API_FAILURE);
                if(error != null && error.getMessage() != null) {
                    LoginToast.failure(BaseLoginActivity.this, error.getMessage());
                }
            }
        });
    }

    /**
     * The parameter is the signed-in FirebaseUser, passed with the recorded IdP email and the
     * provider to LoginUtil.saveData.
     */
    public void saveData(FirebaseUser callback) {
        LoginUtil.saveData(callback, emailIdpResponse, provider);
    }

    /**
     * Starts user data selection first and posts the finish 10 ms later on this thread's looper,
     * so the new screen is requested before this one closes.
     */
    public void openProfile() {
        LoginClassUtil.openUserDataSelection(this);
        new Handler().postDelayed(this::finishWithHideProgress, 10);
    }


    /**
     * Listener errors are logged and swallowed, so a failing callback never interrupts the login
     * flow. Both results carry the message inside an Exception.
     */
    public void updateListener(boolean result, String message) {
        try {
            if (LoginSdk.getInstance() != null) {
                LoginSdk.getInstance().updateOnLoginCallbackArrayList(result, new Exception(message));
            }
        } catch (NullPointerException e) {
            Log.e(BaseLoginActivity.class.getName(), e.toString());
        } catch (Exception e) {
            Log.e(BaseLoginActivity.class.getName(), e.toString());
        }
    }

    /**
     * Exit point used by every success path; because it is public, a subclass can override what
     * finishing means.
     */
    public void finishWithHideProgress() {
        finish();
    }

    /**
     * Google is the only configured provider. The result returns through signInLauncher to
     * handleSignInResult.
     */
    public void openDropInUi() {
        final List<AuthUI.IdpConfig> selectedProviders = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );
        AuthUI.SignInIntentBuilder builder = AuthUI.getInstance(FirebaseApp.getInstance()).createSignInIntentBuilder();
        builder.setAvailableProviders(selectedProviders);
        builder.setTheme(R.style.FirebaseUI);
        final Intent intent = builder.build();
        signInLauncher.launch(intent);
    }

    /**
     * Same configuration as openDropInUi, but started with RC_SIGN_IN, so the result arrives in
     * onActivityResult.
     */
    public void openDropInUiDeprecated() {
        final List<AuthUI.IdpConfig> selectedProviders = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build()
        );
        AuthUI.SignInIntentBuilder builder = AuthUI.getInstance(FirebaseApp.getInstance()).createSignInIntentBuilder();
        builder.setAvailableProviders(selectedProviders);
        builder.setTheme(R.style.FirebaseUI);
        final Intent intent = builder.build();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    public abstract boolean isNotShowDefaultAlertEmailVerify();

    /**
     * Reads the user from FirebaseAuth.getInstance(), the same default instance mAuth was created
     * from. On failure it also forwards RC_SIGN_IN with null data to the mobile auth helper.
     */
    private void handleSignInResult(FirebaseAuthUIAuthenticationResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser != null) {
                handleFireBaseUser(firebaseUser);
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
            LoginToast.failure(BaseLoginActivity.this, "Sign in failed");
            IdpResponse response = result.getIdpResponse();
            if (response != null) {
                FirebaseUiException exception = response.getError();
                if (exception != null) {
                    Log.e(BaseLoginActivity.class.getName(), exception.toString());
                }
            }
            mMobileAuth.onActivityResult(RC_SIGN_IN, result.getResultCode(), null);
        }
    }

    /**
     * Receives getIntent().getExtras(), which may be null.
     */
    public abstract void onGetDataFromArguments(Bundle bundle);

    /**
     * Sends the phone-verified user into the shared completion path, then hides the resend button.
     */
    @Override
    public void onMobileAuthSuccessful(FirebaseUser user) {
        handleFireBaseUser(user);
        if (btnResendOtp != null) {
            btnResendOtp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMobileAuthFailure(String message) {
        LoginToast.failure(this, message);
    }

    /**
     * Shows the code field and its container, moves focus to the field, and hides the keyboard.
     */
    @Override
    public void onEdittextOtpVisibility(int visibility) {
        if (etMobileCode != null) {
            etMobileCode.setVisibility(visibility);
            if (llMobileCode != null) {
                llMobileCode.setVisibility(visibility);
            }
            etMobileCode.requestFocus();
            BaseUtil.hideKeyboard(this);
        }
    }

    @Override
    public void onSendButtonVisibility(int visibility) {
        if (btnMobileSend != null) {
            btnMobileSend.setVisibility(visibility);
        }
    }

    @Override
    public void onVerifyButtonVisibility(int visibility) {
        if (btnMobileVerify != null) {
            btnMobileVerify.setVisibility(visibility);
        }
    }

    @Override
    public void onResendButtonVisibility(int visibility) {
        if (btnResendOtp != null) {
            btnResendOtp.setVisibility(visibility);
        }
    }

    @Override
    public void onResendButtonEnable(boolean isEnable) {
        if (btnResendOtp != null) {
            btnResendOtp.setEnabled(isEnable);
        }
    }

    @Override
    public void onResendButtonText(String message) {
        if (btnResendOtp != null) {
            btnResendOtp.setText(message);
        }
    }

    @Override
    public void onAutofillMobile(String mobile) {
        if (etMobile != null) {
            etMobile.setText(mobile);
        }
    }

    /**
     * Besides filling the code, it hides the keyboard, as the OTP field handler does.
     */
    @Override
    public void onAutofillCode(String code) {
        if (etMobileCode != null) {
            etMobileCode.setText(code);
        }
        BaseUtil.hideKeyboard(this);
    }


}
