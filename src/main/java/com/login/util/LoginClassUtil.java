package com.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.login.LoginSdk;
import com.login.activity.LibLoginResultStateLoginUserDetails;
import com.login.activity.LibLoginUserDataActivity;
import com.login.activity.LibPrimeUsersActivity;
import com.login.activity.LoginMobileActivity;
import com.login.activity.ProfileActivity;
import com.login.model.LoginProperty;

/**
 * Opens the login module's screens with the extras each screen reads.
 */
public class LoginClassUtil {

    /**
     * The mobile OTP login, starting at the step the login property names; isOpenEditProfile asks
     * it to collect the user's details too.
     */
    public static void openLoginMobileActivity(Context context, boolean isSplash, boolean isOpenEditProfile) {
        LoginProperty property = LoginSdk.getInstance().getLoginProperty()
                .setSplashOpen(isSplash)
                .setOpenUpdateDetailPage(isOpenEditProfile);
        openLoginMobileActivity(context, property);
    }

    /**
     * The mobile login's detail step (state and e-mail), for a user who is logged in.
     */
    public static void openUpdateDetailActivity(Activity activity) {
        openLoginMobileActivity(activity, LoginSdk.getInstance().getLoginProperty()
                .setLoginType(5)
                .setOpenUpdateDetailPage(true));
    }

    /**
     * The mobile login's result step (class, roll number and roll code), for a user who is logged in.
     */
    public static void openUpdateResultDetailActivity(Activity activity) {
        openLoginMobileActivity(activity, LoginSdk.getInstance().getLoginProperty()
                .setLoginType(8)
                .setOpenUpdateDetailPage(true));
    }

    private static void openLoginMobileActivity(Context context, LoginProperty property) {
        Intent intent = new Intent(context, LoginMobileActivity.class);
        intent.putExtra("extra_property", property);
        start(context, intent);
    }

    /**
     * The profile screen, read-only or (isOpenEditProfile) in edit mode.
     */
    public static void openProfileActivity(Context context, boolean isOpenEditProfile) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("isOpenEditProfile", isOpenEditProfile);
        start(context, intent);
    }

    /**
     * The class selection that follows a new login (the user data form's first level).
     */
    public static void openUserDataSelection(Activity activity) {
        openUserData(activity, 1);
    }

    /**
     * The whole user data form: photo, class, state, city, board, date of birth and gender.
     */
    public static void openUserProfileEdit(Activity activity) {
        openUserData(activity, 2);
    }

    private static void openUserData(Activity activity, int statusCode) {
        Intent intent = new Intent(activity, LibLoginUserDataActivity.class);
        intent.putExtra("isOpenEditProfile", true);
        intent.putExtra("status_code_profile_edit_user_data", statusCode);
        start(activity, intent);
    }

    /**
     * The result login's details step; it reports to the given callback through LoginSdk.
     */
    public static void openLoginResultStateUserDetails(Activity activity, OnLoginCallback callback) {
        LoginSdk.getInstance().setResultLoginCallback(callback);
        start(activity, new Intent(activity, LibLoginResultStateLoginUserDetails.class));
    }

    public static void openPrimeUsersActivity(Activity activity) {
        start(activity, new Intent(activity, LibPrimeUsersActivity.class));
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
