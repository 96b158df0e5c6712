package com.payment.util;

import android.content.Context;

import com.config.config.ConfigPreferences;
import com.payment.model.PMTSubscribePlanDataModel;

/**
 * The payer's details and subscription flag as stored in the _pmt_cred_ preferences, and the last
 * plan payload read from them.
 */
public final class PaymentSession {
    public static PMTSubscribePlanDataModel planData;

    private PaymentSession() {
    }

    public static String getUserName(Context context) {
        return ConfigPreferences.getString(context, "_pmt_cred_userName", "");
    }

    public static String getUserEmail(Context context) {
        return ConfigPreferences.getString(context, "_pmt_cred_userEmail", "");
    }

    public static String getUserPhone(Context context) {
        return ConfigPreferences.getString(context, "_pmt_cred_userPhoneVerified", "");
    }

    /**
     * The flag PaymentHandler stores from get-ads-free-plans; false until the server says otherwise.
     */
    public static boolean isSubscribed(Context context) {
        return ConfigPreferences.getBoolean(context, "_pmt_cred_isUserSubscribe", false);
    }
}
