package com.config.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.config.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConfigUtil {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isEmptyOrNull(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) || text.trim().equalsIgnoreCase("null");
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The security code sent as the Authorization header. It is kept out of this code, so it is
     * empty here.
     */
    public static String getSecurityCode(Context context) {
        return "";
    }

    /**
     * Server time format, e.g. "2024-05-01 10:15:00".
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens the app's store page, in the store app when there is one, else in the browser.
     */
    public static void rateUs(Activity activity) {
        if (activity == null) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + activity.getPackageName())));
        }
    }

    /**
     * Shares the message followed by the app's store link; an empty message shares the default
     * text.
     */
    public static void share(Activity activity, String message) {
        if (activity == null) return;
        String text = (isEmptyOrNull(message) ? activity.getString(R.string.config_share_message) : message)
                + "\n" + PLAY_STORE_URL + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.config_share_title)));
    }
}
