package com.landelio.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.login.LoginSdk;

/**
 * What the module's server calls need from the app: a logged-in user, and the banner of list
 * screens.
 */
public class MCQNetworkApi {

    /**
     * True when the login module holds a user id for the server.
     */
    public static boolean isValidLoginDetails() {
        return LoginSdk.getInstance() != null && !TextUtils.isEmpty(LoginSdk.getInstance().getUserId());
    }

    public static String getUserId() {
        return isValidLoginDetails() ? LoginSdk.getInstance().getUserId() : "";
    }

    public static void setSmartBannerAdsOnViewForChild(RelativeLayout adView, Activity activity, String adsType) {
        MCQUtil.initAds(adView, activity, adsType);
    }
}
