/*
 * Static helpers for the login screens. They cover text and image-path normalising, reading and
 * writing user data through LoginSharedPrefUtil, keyboard, toast and alert handling, one shared
 * progress dialog, and profile-image loading through the SDK's Picasso instance. The progress
 * dialog lives in a single static field, so showProgressDialog does nothing while one is recorded,
 * and hideProgressDialog must run before another can appear. saveData copies a Firebase user's
 * fields into preferences and only then marks login as complete.
 */
package com.login.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.config.R;
import com.helper.widget.PopupProgress;
import com.login.LoginSdk;
import com.login.model.LibLoginModelLoginUser;
import com.login.model.LoginProperty;
import com.login.model.UserProfile;
import com.squareup.picasso.RequestCreator;

import com.google.firebase.auth.FirebaseUser;
import gk.mokerlib.paid.util.CircleTransform;

public class LoginUtil {

    /**
     * The one progress dialog shared by all callers; null means none is recorded.
     */
    private static AlertDialog dialog;

    public static Spanned fromHtml(String str) {
        // A null string yields an empty spannable instead of null, so the result can go straight
        // onto a view.
        if (str == null) {
            return new SpannableString("");
        } else {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    public static String getDeviceId() {
        // Reads the platform ANDROID_ID through the context stored in LoginSdk, so the SDK must
        // already hold a context.
        Context context = LoginSdk.getInstance().getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Maps null, empty or the text "null" to an empty string and returns anything else unchanged.
     */
    private static String getEmptyData(final String str) {
        return isEmptyOrNull(str) ? "" : str;
    }

    public static String getImagePath(String basePath, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (basePath == null || imagePath.startsWith("file://") || imagePath.startsWith("http")) {
                return imagePath;
            } else {
                return basePath.concat(imagePath);
            }
        }
        return "";
    }

    public static LibLoginModelLoginUser getUserDetail() {
        return LoginSharedPrefUtil.getUserDetail();
    }

    public static String getUserExam(Context context) {
        // Uses a new LoginProperty, so the middle fallback is whatever default exam a fresh
        // instance reports.
        return getUserExam(context, new LoginProperty());
    }

    public static String getUserFirebaseId(Context context) {
        return LoginSharedPrefUtil.getUserFirebaseId(context);
    }

    public static String getUserId(Context context) {
        return LoginSharedPrefUtil.getUserId(context);
    }

    public static UserProfile getUserProfile() {
        return LoginSharedPrefUtil.getUserProfile();
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // The keyboard is hidden directly only when the focused view is an EditText with a window
        // token. In every other case, including no focused view, the window's soft input mode is
        // set to keep the keyboard hidden.
        if (inputMethodManager != null && view != null && view.getWindowToken() != null
                && EditText.class.isAssignableFrom(view.getClass())) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public static void hideProgressDialog() {
        try {
            // Exceptions are only logged. The field is reset in every case, also when the dialog
            // was already closed elsewhere, so the next showProgressDialog shows a new one.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    public static boolean isEmptyOrNull(String str) {
        // True for null, empty, or the word "null" in any letter case; a string of only spaces
        // counts as non-empty.
        return str == null
                || TextUtils.isEmpty(str)
                || str.equalsIgnoreCase("null");
    }

    public static boolean isEmptyOrNullOrNotZero(String str) {
        // Same checks as isEmptyOrNull, and also true for the text "0".
        return str == null
                || TextUtils.isEmpty(str)
                || str.equalsIgnoreCase("null")
                || str.equalsIgnoreCase("0");
    }

    public static void loadUserImage(String userImage, final ImageView imageView) {
        // Uses the default profile placeholder and the circular crop.
        loadUserImage(userImage, imageView, R.drawable.ic_login_profile_place_holder);
    }

    /**
     * The user's e-mail wins over the passed email whenever it is non-empty; the argument is
     * only a fallback.
     */
    public static void saveData(FirebaseUser firebaseUser, String email, String loginProvider) {
        email = !TextUtils.isEmpty(firebaseUser.getEmail()) ? firebaseUser.getEmail() : email;

        LoginUtil.updatePref("userEmail", email);
        LoginUtil.updatePref("userUid", firebaseUser.getUid());
        LoginUtil.updatePref("userName", firebaseUser.getDisplayName());
        LoginUtil.updatePref("userPhoneVerified", firebaseUser.getPhoneNumber());
        LoginUtil.updatePref("login_provider", loginProvider);

        // Stored as an int flag: 1 when verified, 0 otherwise.
        LoginSharedPrefUtil.setInt("userEmail_verified", firebaseUser.isEmailVerified() ? 1 : 0);

        // When the photo URL is null the stored photoUrl is left as it was, not cleared.
        if (firebaseUser.getPhotoUrl() != null) {
            LoginUtil.updatePref("photoUrl", firebaseUser.getPhotoUrl().toString());
        }

        // Runs only after every preference above has been written.
        LoginSdk.getInstance().setLoginComplete(true);
    }

    public static void setUserDetail(LibLoginModelLoginUser loginModelLoginUser, boolean isAnonymous, boolean notify) {
        LoginSharedPrefUtil.setUserDetail(loginModelLoginUser, isAnonymous, notify);
    }

    public static void showAlertEmailVerify(Context context) {
        // Shows a fixed email-verification alert whose only button just dismisses it; a null
        // context shows nothing.
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        builder.setTitle("Email Verification")
                .setMessage("Please verify the Email by click the link sended to your Email ID.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.dismiss();
                    }
                });

        builder.create().show(); // finally show dialog
    }

    public static void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, false);
    }

    public static void showToastCentre(Context context, String message) {
        // A short toast centred on screen; nothing happens when either argument is null.
        if (context == null || message == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void updatePref(String key, String value) {
        LoginSharedPrefUtil.setString(key, value);
    }

    public static String getUserExam(Context context, LoginProperty loginProperty) {
        // Returns the first non-empty value among the stored exam selection, the property's
        // default exam, and the login_default_exam string resource.
        String currentUerExam = LoginSharedPrefUtil.getUserExamSelection(context);
        if (!TextUtils.isEmpty(currentUerExam)) {
            return currentUerExam;
        } else if (!TextUtils.isEmpty(loginProperty.getDefaultExam())) {
            return loginProperty.getDefaultExam();
        } else {
            return context.getString(R.string.login_default_exam);
        }
    }

    public static void loadUserImage(String userImage, final ImageView imageView, boolean roundRect) {
        loadUserImage(userImage, imageView, R.drawable.ic_login_profile_place_holder, roundRect);
    }

    public static void setUserDetail(LibLoginModelLoginUser userDetail) {
        LoginSharedPrefUtil.setUserDetail(userDetail);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        // While a dialog is recorded, the call is ignored even when the message differs.
        // setCancelable on the builder is always false, and the caller's flag goes to show
        // instead. Any failure is only logged and leaves dialog null, so a later call can try
        // again.
        if (dialog == null && context != null) {
            try {
                dialog = PopupProgress.newInstance(context, message)
                        .setCancelable(false)
                        .show(cancelable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadUserImage(String userImage, final ImageView imageView, @DrawableRes int placeHolder) {
        loadUserImage(userImage, imageView, placeHolder, false);
    }

    public static void loadUserImage(String userImage, final ImageView imageView, @DrawableRes int placeHolder, boolean roundRect) {

        // Null, empty or "null" images show the placeholder at once, without a Picasso request.
        if (isEmptyOrNull(userImage)) {
            imageView.setImageResource(placeHolder);
            return;
        }

        if (!userImage.startsWith("http://") && !userImage.startsWith("https://") && !userImage.startsWith("file://")) {
            userImage = LoginSdk.getUserImageUrl() + userImage;
        }

        RequestCreator requestCreator = LoginSdk.getInstance().getPicasso()
                .load(userImage);

        // The image is resized to 240 by 240 and centre-cropped before the transform, so the shape
        // is drawn on a square. roundRect selects 16-pixel corners inset by 16 pixels; otherwise
        // the image is cut to a circle.
        requestCreator.resize(240, 240);
        requestCreator.centerCrop();
        requestCreator.placeholder(placeHolder);
        requestCreator.transform(roundRect
                ? new RoundedTransformation(16, 16)
                : new CircleTransform());
        requestCreator.into(imageView);

    }

}
