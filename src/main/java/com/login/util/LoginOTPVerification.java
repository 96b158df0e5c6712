/*
 * Drives a phone-number OTP login for the hosting Activity, which must implement both nested
 * listener interfaces and draws whatever numbered UI state this class pushes through onUiUpdate. A
 * typical run is getLoginRequestStatus, then sendVerificationCode, resetAndStartTimer and
 * startSmsUserConsent, then verifyOtpCode. After that, openRestScreensWithValidationCheck chooses
 * the next profile step from stored prefs and the update calls feed back into it. Public actions
 * wrap their network call in the listener's progress-button start, and each callback reverts the
 * button before or instead of moving on. The Activity must forward onStart, onStop and
 * onActivityResult so the SMS receiver, config helper and consent result stay in step.
 */
package com.login.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.config.R;
import com.config.util.ConfigHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.login.LoginSdk;
import com.login.model.LoginProperty;
import com.login.model.LoginRequestStatus;
import com.login.model.UserExtraFields;
import com.login.model.UserPreferenceModel;
import com.login.model.UserPreferenceSelectModel;
import com.util.UtilExtensionFunctionKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import progressbutton.ProgressButton;

public class LoginOTPVerification {

    /**
     * Request code shared by the SMS receiver, which hands the consent intent to the Activity
     * under it, and onActivityResult, which only reads an OTP when this code comes back.
     */
    public static final int SMS_CONSENT_REQUEST = 2;
    private static final String countryCode = "";
    /**
     * Equals 120000 ms, and seeds mTimeLeftInMillis until setTimeLeftInSec replaces it.
     */
    private static final long DEFAULT_RESEND_WAITING_TIME_IN_MILLIS = 2 * 60 * 1000L;
    /**
     * Used by getExamParentId only when the login property supplies an empty or null parent id.
     */
    private static final String DefaultExamParentId = "3142";
    private final MobileAuthListener mListener;
    private final LoginOTPListener mLoginOTPListener;
    private final Activity activity;
    private final LoginProperty mProperty;
    private final ConfigHelper configHelper;
    /**
     * Remaining countdown in ms. It is overwritten on every tick and read by updateCountDownText;
     * it stays 0 until resetAndStartTimer copies mTimeLeftInMillis into it.
     */
    private long mTimeLeft = 0;
    private long mTimeLeftInMillis = DEFAULT_RESEND_WAITING_TIME_IN_MILLIS; //2 minutes in millisecond
    private CountDownTimer countDown;
    /**
     * Set only after updateFullNameWithExamSelection succeeds; it switches
     * openRestScreensWithValidationCheck from state 8 to state 7 while result preferences still
     * need an update.
     */
    private boolean isResultPreferenceUpdated = false;
    /**
     * Stored only when the server reports login type 1. The terms and policy links read their URLs
     * from it and fall back to string resources while it is null.
     */
    private LoginRequestStatus mLoginRequestStatus;
    /**
     * True only while the receiver is actually registered, so unregisterSmsReceiver never
     * unregisters twice.
     */
    private boolean isSmsReceiverRegistered = false;
    /**
     * Stays true once consent has started, so onStart registers the receiver again after onStop
     * removed it.
     */
    private boolean isSmsReceiverRequested = false;

    /**
     * Both casts throw ClassCastException unless the Activity implements MobileAuthListener and
     * LoginOTPListener. The config helper is built once here and reused by every
     * getLoginRequestStatus call.
     */
    public LoginOTPVerification(Activity activity, LoginProperty mProperty) {
        this.activity = activity;
        this.mProperty = mProperty;
        mListener = (MobileAuthListener) activity;
        mLoginOTPListener = (LoginOTPListener) activity;
        configHelper = new ConfigHelper()
                .setEnableNetworkSwitchSingletonCall(true)
                .setInitializationCallback(LoginSdk.getInstance().getConfigInitializationCallback());
    }

    public static void enableTestingFlags() {
    }

    /**
     * Finishes the screen first, then reports success, so the listener is told even when the
     * Activity is null.
     */
    private void exitLoginProcess() {
        if (activity != null) {
            activity.finish();
        }
        mListener.onUpdateListener(true, "success");
    }

    private String getExamParentId() {
        if (!TextUtils.isEmpty(mProperty.getExamParentId())) {
            return mProperty.getExamParentId();
        }
        return DefaultExamParentId;
    }

    /**
     * Only null triggers the fallback alias; an empty host string is passed to the network calls
     * as it is.
     */
    private String getHostAlias() {
        if (mProperty.getHost() != null) {
            return mProperty.getHost();
        }
        return "host_login_otp";
    }

    /**
     * Returns the first run of four consecutive digits, so "Code 1234 for login" gives "1234".
     * When no four digits appear, the whole message is returned for autofill.
     */
    private String getOtpFromMessage(String message) {
        Pattern otpPattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return message;
    }

    /**
     * Joins the id of every item, with no selection check, as in ids 7 and 9 giving "7,9"; a null
     * or empty list gives "".
     */
    private String getSelectedCatIds(List<UserPreferenceSelectModel> mChildList) {
        if (null != mChildList && mChildList.size() > 0) {

            List<String> cat_ids = new ArrayList<>();
            for (UserPreferenceSelectModel category : mChildList) {
                cat_ids.add("" + category.getId());
            }
            return TextUtils.join(",", cat_ids);
        }
        return "";
    }

    /**
     * Walks one level of children and keeps a child only if both it and its parent are selected.
     * With parent A selected, child B selected and child C not, the result is "A,B"; a selected
     * child under an unselected parent is dropped.
     */
    private String getSelectedIds(List<UserPreferenceModel> mChildList) {
        if (null != mChildList && mChildList.size() > 0) {

            List<String> cat_ids = new ArrayList<>();
            for (UserPreferenceModel category : mChildList) {
                if (category.isSelected()) {
                    cat_ids.add(category.getId());
                    if (category.getChildList() != null) {
                        for (UserPreferenceModel childCategory : category.getChildList()) {
                            if (childCategory.isSelected()) {
                                cat_ids.add(childCategory.getId());
                            }
                        }
                    }
                }
            }
            return TextUtils.join(",", cat_ids);
        }

        return "";
    }

    /**
     * Every send, resend and verify request builds its number here, so all of them carry the same
     * countryCode prefix.
     */
    private String getValidNumber(String mobileNumber) {
        return countryCode + mobileNumber;
    }

    private boolean isExistsAllBasicFields() {
        return isExistsEmailAndState() && isExistsExamSelection();
    }

    /**
     * Both checks read the stored profile: the numeric "userState" pref must be positive and the
     * profile email non-empty.
     */
    private boolean isExistsEmailAndState() {
        int userState = LoginSharedPrefUtil.getInt("userState");
        String email = LoginSharedPrefUtil.getUserProfile().getEmailId();
        return (userState > 0 && !TextUtils.isEmpty(email));
    }

    private boolean isExistsExamSelection() {
        return !TextUtils.isEmpty(getUserExam());
    }

    private boolean isResultPreferenceEnable() {
        return (mProperty.getResultPreferences() != null && mProperty.getResultPreferences().size() > 0);
    }

    /**
     * True only when no result category id has been stored yet, meaning 0 or less, and the login
     * property offers at least one result preference.
     */
    private boolean isResultPreferenceUpdate() {
        long resultCategoryId = LoginSharedPrefUtil.getResultCategoryId();
        return (resultCategoryId <= 0 && isResultPreferenceEnable());
    }

    /**
     * Handles the server's login config. If the splash is open and the splash flag is not 1, the
     * login ends as a success. Login type 1 keeps this OTP screen, stores the status and shows
     * state 1; any other type goes to openDefaultLoginProcess.
     */
    private void fetchLoginRequestStatus() {
        LoginNetworkManager.getLoginRequestStatus(activity, getHostAlias(), new Response.Callback<LoginRequestStatus>() {
            @Override
            public void onSuccess(LoginRequestStatus loginStatus) {

                if (mProperty.isSplashOpen() && loginStatus.getLoginSplash() != 1) {
                    exitLoginProcess();
                    return;
                }

                if (loginStatus.getLoginType() == 1) {
                    mListener.onProgressUpdate(false);
                    mLoginRequestStatus = loginStatus;
                    mListener.onLoginRequestPropertyUpdate(mLoginRequestStatus);
                    mListener.onUiUpdate(1);
                } else {
                    openDefaultLoginProcess(loginStatus.getLoginType());
                }
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onMobileAuthFailure(e.getMessage());
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                mListener.onRetry(retry);
            }
        });

    }

    /**
     * Sends the selected and nested-selected ids. On success the success message depends on the
     * update-detail flag, and the shared validation check then picks the next state.
     */
    private void saveUserExamSelectionInternal(List<UserPreferenceModel> mChildList) {
        LoginNetworkManager.saveUserExamSelection(activity, getSelectedIds(mChildList), getHostAlias(), new Response.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                mListener.onRevertProgressButton(() -> {
                    openNextScreen();
                });
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onRevertProgressButton(null);
                mListener.onMobileAuthFailure(e.getMessage());
            }

            private void openNextScreen() {
                String successMessage = activity.getString(R.string.login_completed);
                if (mProperty.isOpenUpdateDetailPage()) {
                    successMessage = activity.getString(R.string.login_detail_updated);
                }
                openRestScreensWithValidationCheck(successMessage);
            }
        });
    }

    /**
     * On success the toast shows first and state 2 is pushed after the button reverts. On failure
     * the button reverts, the screen returns to state 1 and the error message is reported.
     */
    private void sendVerificationCodeInternal(String number) {
        LoginNetworkManager.sendVerificationCode(activity, getValidNumber(number), getHostAlias(), new Response.Callback<String>() {
            @Override
            public void onSuccess(String responseMsg) {
                LoginToast.success(activity, responseMsg);
                mListener.onRevertProgressButton(() -> {
                    mListener.onUiUpdate(2);
                });
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onRevertProgressButton(() -> {
                    mListener.onUiUpdate(1);
                    mListener.onMobileAuthFailure(e.getMessage());
                });
            }
        });
    }

    /**
     * Listener targets for the SMS user-consent task; they only log, and the receiver does the
     * real work.
     */
    private static void onSmsConsentSuccess(Void unused) {
        Log.d("LoginOTPVerification", "On Success");
    }

    private static void onSmsConsentFailure(Exception e) {
        Log.d("LoginOTPVerification", e.getMessage());
    }

    /**
     * Sends only the name, then runs the shared validation check with the server's message as the
     * success text.
     */
    private void updateFullNameInternal(String name) {
        LoginNetworkManager.updatePersonalDetail(activity, name, getHostAlias(), new Response.Callback<String>() {
            @Override
            public void onSuccess(String responseMsg) {
                mListener.onRevertProgressButton(() -> openRestScreens(responseMsg));
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onRevertProgressButton(null);
                mListener.onMobileAuthFailure(e.getMessage());
            }

            private void openRestScreens(String successMessage) {
                openRestScreensWithValidationCheck(successMessage);
            }
        });
    }

    /**
     * The saved exam JSON is parsed into a list whose ids go with the verification request as a
     * comma-joined string. If nothing is saved, getSelectedCatIds yields "".
     */
    private void verifyOtpCodeInternal(String number, String code) {
        String savedExam = getUserExam();
        List<UserPreferenceSelectModel> children = GsonParser.fromJsonAll(savedExam, new TypeToken<List<UserPreferenceSelectModel>>() {
        });
        String catIds = getSelectedCatIds(children);
        // The number is verified for the Firebase user the app's requests signed in with, whose id
        // goes with the check and stays the user's id once the code is accepted.
        FirebaseUser firebaseUser = LoginSdk.getInstance().getFirebaseAuth().getCurrentUser();
        if (firebaseUser != null) {
            LoginUtil.updatePref("userUid", firebaseUser.getUid());
        }
        LoginNetworkManager.verifyOtpCode(activity, getValidNumber(number), code, catIds, getHostAlias(), new Response.Callback<String>() {
            @Override
            public void onSuccess(String responseMsg) {
                // With fast-result sync on, the login only completes after that registration
                // succeeds. A registration failure reverts the button and reports the error even
                // though the code was accepted.
                if (LoginSdk.isFastResultUserIdSync()) {
                    LoginNetworkManager.registerFastResultUser(activity, new Response.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            completeProcess(responseMsg);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            mListener.onRevertProgressButton(null);
                            mListener.onMobileAuthFailure(e.getMessage());
                        }
                    });
                } else {
                    completeProcess(responseMsg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onRevertProgressButton(null);
                mListener.onMobileAuthFailure(e.getMessage());
            }

            private void completeProcess(String responseMsg) {
                // The server signed the number up or logged it in: the user is logged in and
                // registered, as after login-register.
                LoginSdk.getInstance().setLoginComplete(true);
                LoginSdk.getInstance().setRegComplete(true);
                if (mListener != null) {
                    mListener.onUpdateListener(true, "success");
                }
                // The next screen opens before this one finishes, and the listener has already
                // been told of success.
                LoginClassUtil.openUserDataSelection(activity);
                activity.finish();
            }
        });
    }

    /**
     * Any non-negative type opens the SDK's regular login page and closes this screen; a negative
     * type does nothing here.
     */
    private void openDefaultLoginProcess(int loginType) {
        if (loginType >= 0) {
            LoginSdk.getInstance().openLoginPage(activity, mProperty.isOpenUpdateDetailPage());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void openLink(Context context, String title, String url) {
        BaseUtil.openLinkInBrowserChrome(context, url);
    }

    /**
     * Works only on API 26 (Android O) and up. Unregistering first means repeated calls from
     * startSmsUserConsent and onStart never stack two registrations of the same receiver.
     */
    private void registerSmsReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unregisterSmsReceiver();
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            UtilExtensionFunctionKt.registerReceiverCompat(activity, smsVerificationReceiver, intentFilter);
            isSmsReceiverRegistered = true;
            isSmsReceiverRequested = true;
        }
    }

    private void unregisterSmsReceiver() {
        if (isSmsReceiverRegistered) {
            // The flag clears before the call, so an IllegalArgumentException from an
            // already-removed receiver still leaves the state as unregistered.
            isSmsReceiverRegistered = false;
            try {
                activity.unregisterReceiver(smsVerificationReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any running timer so only one countdown drives the resend button. It runs for
     * mTimeLeft at one tick per second and re-enables resend when it finishes.
     */
    private void startTimer() {
        mListener.onResendButtonEnable(false);
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        countDown = new CountDownTimer(mTimeLeft, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimeLeft = millisUntilFinished;
                updateCountDownText();
            }

            public void onFinish() {
                mListener.onResendButtonText("Resend OTP");
                mListener.onResendButtonEnable(true);
            }

        }.start();

    }

    /**
     * With 125000 ms left, 125 s gives minutes 2 and seconds 5, shown as "02:05".
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeft / 1000) / 60;
        int seconds = (int) (mTimeLeft / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        mListener.onResendButtonText(timeLeftFormatted);
    }

    /**
     * Labels the action button per UI state. State 3 finishes when all basic fields exist or
     * detail updates are skipped, state 5 finishes when an exam is already chosen, and states 6
     * and 8 always finish; every other state reads "next".
     */
    public String getActionButtonText(int uiState) {
        switch (uiState) {
            case 3: {
                if (isExistsAllBasicFields() || mProperty.isSkipUpdateDetail()) {
                    return activity.getString(R.string.login_finish);
                }
                return activity.getString(R.string.login_next);
            }
            case 5: {
                if (isExistsExamSelection()) {
                    return activity.getString(R.string.login_finish);
                }
                return activity.getString(R.string.login_next);
            }
            case 6: {
                return activity.getString(R.string.login_finish);
            }
            case 8: {
                return activity.getString(R.string.login_finish);
            }
        }
        return activity.getString(R.string.login_next);
    }

    /**
     * Loads the category tree under getExamParentId. Progress is cleared on both outcomes before
     * the list or the error goes to the listener.
     */
    public void getExamsList() {
        LoginNetworkManager.getSubCategoriesTree(activity, getExamParentId(), getHostAlias(), new Response.Callback<List<UserPreferenceModel>>() {
            @Override
            public void onSuccess(List<UserPreferenceModel> examList) {
                mListener.onProgressUpdate(false);
                mListener.onExamSelectionListUpdate(examList);
            }

            @Override
            public void onFailure(Exception e) {
                mListener.onProgressUpdate(false);
                mListener.onMobileAuthFailure(e.getMessage());
            }
        });
    }

    /**
     * Progress is turned on before the connectivity check, so the failure callback has to clear it
     * when offline. Online, the config helper validates first and only then fetches the login
     * status.
     */
    public void getLoginRequestStatus() {
        mListener.onProgressUpdate(true);
        if (!BaseUtil.isConnected(activity)) {
            mListener.onMobileAuthFailure("No Internet Connection");
            return;
        }
        configHelper.validateApiCall(activity, () -> {
            fetchLoginRequestStatus();
        });
    }

    /**
     * Offers the property's result preferences only when they still need saving or the
     * update-detail page is open; otherwise it reports "No Data" as a failure.
     */
    public void getResultExamPreferenceList() {

        if (!isResultPreferenceUpdate() && !mProperty.isOpenUpdateDetailPage()) {
            mListener.onMobileAuthFailure("No Data");
            return;
        }
        mListener.onExamSelectionListUpdate(mProperty.getResultPreferences());
    }

    public long getTimeLeftInMillis() {
        return mTimeLeftInMillis;
    }

    public String getUserExam() {
        return LoginUtil.getUserExam(activity, mProperty);
    }

    /**
     * Strips spaces and keeps the last ten characters, so "+00 12345 67890" becomes
     * "+001234567890" and then "1234567890". A null input gives "".
     */
    public String getValidMobileNumber(String mobileNumber) {
        if (mobileNumber == null) {
            return "";
        }
        mobileNumber = mobileNumber.replaceAll(" ", "");
        return mobileNumber.length() > 10 ? mobileNumber.substring(mobileNumber.length() - 10) : mobileNumber;
    }

    /**
     * Any failure while hiding the keyboard is only logged, and a null view is ignored.
     */
    public void hideKeyboard(View view) {

        try {
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a consent result under SMS_CONSENT_REQUEST with RESULT_OK is read; the extracted code
     * is handed to the listener to fill the code field.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SMS_CONSENT_REQUEST && resultCode == Activity.RESULT_OK) {
            // Get SMS message content
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            String otp = getOtpFromMessage(message);
            mListener.onAutofillCode(otp);

        }

    }

    /**
     * Registers the receiver again only if consent was started earlier. ConfigHelper.onStart is
     * paired with ConfigHelper.onDestroy in onStop.
     */
    public void onStart() {
        if (isSmsReceiverRequested) {
            registerSmsReceiver();
        }
        try {
            ConfigHelper.onStart(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the receiver but keeps isSmsReceiverRequested set, so the next onStart restores it.
     */
    public void onStop() {
        unregisterSmsReceiver();
        try {
            ConfigHelper.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the next UI state in a fixed order. Pending result preferences come first: state 8
     * until updateFullNameWithExamSelection succeeds, then state 7. A missing name gives 3.
     * Enabled result preferences or skipped details give 7. A positive user state with an email
     * gives 6 without an exam and 7 with one. Anything else gives 5, and the stored state and
     * email go to the listener.
     */
    public void openRestScreensWithValidationCheck(String successMessage) {
        if (isResultPreferenceUpdate()) {
            if (!isResultPreferenceUpdated) {
                mListener.onUiUpdate(8);
            } else {
                LoginToast.success(activity, successMessage);
                mListener.onUiUpdate(7);
            }
            return;
        }

        String name = LoginSharedPrefUtil.getUserProfile().getUserName();
        if (TextUtils.isEmpty(name)) {
            mListener.onUiUpdate(3);
            return;
        }

        if (isResultPreferenceEnable()) {
            LoginToast.success(activity, successMessage);
            mListener.onUiUpdate(7);
            return;
        }
        if (mProperty.isSkipUpdateDetail()) {
            LoginToast.success(activity, successMessage);
            mListener.onUiUpdate(7);
            return;
        }

        // check for all basic detail i.e email, exam selection
        int userState = LoginSharedPrefUtil.getInt("userState");
        String email = LoginSharedPrefUtil.getUserProfile().getEmailId();
        if (userState > 0 && !TextUtils.isEmpty(email)) {
            String mExam = getUserExam();
            if (TextUtils.isEmpty(mExam)) {
                mListener.onUiUpdate(6);
                return;
            }
            LoginToast.success(activity, successMessage);
            mListener.onUiUpdate(7);
            return;
        }
        mListener.onUiUpdate(5);
        mListener.onUpdateUserDetails(userState, email);

    }

    /**
     * Reports progress and outcome to the caller's callback instead of mListener, so the caller
     * owns the resend button handling.
     */
    public void resendVerificationCode(String mobile_number, Response.Callback<String> listener) {
        listener.onProgressUpdate(true);
        LoginNetworkManager.resendVerificationCode(activity, getValidNumber(mobile_number), getHostAlias(), new Response.Callback<String>() {
            @Override
            public void onSuccess(String responseMsg) {
                listener.onProgressUpdate(false);
                listener.onSuccess(responseMsg);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onProgressUpdate(false);
                listener.onFailure(e);
            }
        });
    }

    /**
     * Reloads the countdown from the configured wait and shows its formatted value at once, before
     * the first tick of the new timer.
     */
    public void resetAndStartTimer() {
        mTimeLeft = getTimeLeftInMillis();
        updateCountDownText();

        mListener.onResendButtonEnable(false);
        startTimer();
    }

    public void saveUserExamSelection(List<UserPreferenceModel> mChildList) {

        mListener.onStartProgressButton(() -> saveUserExamSelectionInternal(mChildList));
    }

    public void sendVerificationCode(String number) {
        mListener.onStartProgressButton(() -> sendVerificationCodeInternal(number));
    }

    /**
     * The spans use fixed character ranges, 13 to 18 for terms and 23 to the end for the policy.
     * The lib_accept_term_policy text must keep its link words at those offsets. Clicking either
     * link also ticks the checkbox.
     */
    public void setTermPolicyMessage(CheckBox cb_accept) {

        SpannableString ss = new SpannableString(activity.getString(R.string.lib_accept_term_policy));
        ClickableSpan terms = new ClickableSpan() {
            private String getUrlTerms() {
                if (mLoginRequestStatus != null && !TextUtils.isEmpty(mLoginRequestStatus.getUrlTerms())) {
                    return mLoginRequestStatus.getUrlTerms();
                }
                return activity.getString(R.string.login_url_terms);
            }

            @Override
            public void onClick(View textView) {
                // Posted to the checkbox, so the check is applied after the current click is
                // handled.
                cb_accept.post(() -> cb_accept.setChecked(true));
                openLink(activity, "Terms", getUrlTerms());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.login_text_color));
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };
        ClickableSpan policy = new ClickableSpan() {
            private String getUrlPrivacyPolicy() {
                if (mLoginRequestStatus != null && !TextUtils.isEmpty(mLoginRequestStatus.getUrlPrivacyPolicy())) {
                    return mLoginRequestStatus.getUrlPrivacyPolicy();
                }
                return activity.getString(R.string.login_url_privacy_policy);
            }

            @Override
            public void onClick(View textView) {
                cb_accept.post(() -> cb_accept.setChecked(true));
                openLink(activity, "Privacy Policy", getUrlPrivacyPolicy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.login_text_color));
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };
        ss.setSpan(terms, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(policy, 23, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cb_accept.setText(ss);
        cb_accept.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Takes seconds; 90 becomes 90000 ms, which the next resetAndStartTimer uses.
     */
    public void setTimeLeftInSec(long timeInSec) {
        mTimeLeftInMillis = timeInSec * 1000; //in millisecond
    }

    /**
     * Starts user consent with no sender filter, so an SMS from any sender can trigger the consent
     * prompt. Registering the receiver also sets the requested flag that onStart relies on.
     */
    public void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(activity);
        Task<Void> task = client.startSmsUserConsent(null);
        task.addOnSuccessListener(LoginOTPVerification::onSmsConsentSuccess);

        task.addOnFailureListener(LoginOTPVerification::onSmsConsentFailure);

        registerSmsReceiver();
    }

    /**
     * Sends one value with its action type and, on success, runs the shared validation check with
     * the server message.
     */
    public void updateDetail(String value, int actionType) {

        mListener.onStartProgressButton(() -> {
            LoginNetworkManager.updatePersonalDetail(activity, value, actionType, getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onSuccess(String responseMsg) {
                    mListener.onRevertProgressButton(() -> openRestScreensWithValidationCheck(responseMsg));
                }

                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(null);
                    mListener.onMobileAuthFailure(e.getMessage());
                }
            });

        });
    }

    public void updateFullName(String name) {
        mListener.onStartProgressButton(() -> updateFullNameInternal(name));
    }

    /**
     * Extra fields as JSON are built only when roll numbers are enabled and are null otherwise;
     * the selected ids go both inside them and as a separate argument.
     */
    public void updateFullNameWithExamSelection(String name, String studentId, String rollCode, List<UserPreferenceModel> mChildList) {
        mListener.onStartProgressButton(() -> {
            String ids = getSelectedIds(mChildList);
            String mExtraFields = null;
            if (mProperty.isEnableRollNumber()) {
                UserExtraFields extraFields = new UserExtraFields();
                extraFields.setRollNumber(studentId);
                extraFields.setRollCode(rollCode);
                extraFields.setResultCategoryId(ids);
                mExtraFields = GsonParser.toJsonAll(extraFields, UserExtraFields.class);
            }
            LoginNetworkManager.updatePersonalDetail(activity, name, mExtraFields, ids, getHostAlias(), new Response.Callback<String>() {
                @Override
                public void onSuccess(String responseMsg) {
                    mListener.onRevertProgressButton(() -> {
                        // Must be set before the check so pending result preferences lead to state
                        // 7 rather than state 8 again.
                        isResultPreferenceUpdated = true;
                        openRestScreensWithValidationCheck(responseMsg);
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    mListener.onRevertProgressButton(null);
                    mListener.onMobileAuthFailure(e.getMessage());
                }
            });
        });
    }

    public void verifyOtpCode(String number, String code) {
        mListener.onStartProgressButton(() -> verifyOtpCodeInternal(number, code));
    }

    // broadcast receiver for receiving sms
    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null || (intent.getExtras() == null) || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    return;
                }
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    if (consentIntent != null && (activity != null && !activity.isFinishing()) && mLoginOTPListener != null) {
                        mLoginOTPListener.onLoginOTPListener(SMS_CONSENT_REQUEST, Activity.RESULT_OK, consentIntent);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Implemented by the hosting Activity to receive the SMS consent intent with its request and
     * result codes.
     */
    public interface LoginOTPListener {
        void onLoginOTPListener(int requestCode, int resultCode, Intent message);
    }

    /**
     * Callbacks the hosting Activity implements. Through them this class reports failures,
     * progress, lists, numbered UI states, autofill values and resend-button state, and it starts
     * or reverts the progress button around network work.
     */
    public interface MobileAuthListener {
        void onMobileAuthFailure(String message);

        void onMobileAuthCompleted(Boolean response);

        void onRetry(NetworkListener.Retry retry);

        void onProgressUpdate(Boolean status);

        void onExamSelectionListUpdate(List<UserPreferenceModel> response);

        void onLoginRequestPropertyUpdate(LoginRequestStatus loginRequestStatus);

        void onUpdateUserDetails(int userState, String email);

        void onUpdateListener(boolean status, String message);

        void onAutofillMobile(String mobileNumber);

        void onAutofillCode(String code);

        void onUiUpdate(int uiRedefine);

        void onStartProgressButton(ProgressButton.Type callback);

        void onRevertProgressButton(ProgressButton.Type callback);

        void onResendButtonText(String text);

        void onResendButtonEnable(boolean enable);

    }

}
