package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.helper.util.BaseUtil;
import com.helper.util.SocialUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.midanix.AdsSDK;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Small helpers shared by the MCQ screens.
 */
public class MCQUtil {

    public static boolean isEmptyOrNull(String text) {
        return BaseUtil.isEmptyOrNull(text);
    }

    public static String getValidString(String text) {
        return text == null ? "" : text;
    }

    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    /**
     * A colour resource as a CSS colour, "#RRGGBB", for HTML.
     */
    public static String getColor(Context context, int colorRes) {
        return String.format("#%06X", ContextCompat.getColor(context, colorRes) & 0xFFFFFF);
    }

    /**
     * A colour resource as a colour.
     */
    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void showToastCentre(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInternet(Context context) {
        showToastCentre(context, "No internet connection.");
    }

    /**
     * Shows message and closes the screen; used where a screen has nothing to show.
     */
    public static void showErrorToastAndFinish(Activity activity, String tag, String message) {
        Logger.e(tag, message);
        if (activity != null) {
            showToastCentre(activity, message);
            activity.finish();
        }
    }

    public static void showNoData(View view, int visibility) {
        BaseUtil.showNoData(view, visibility);
    }

    public static void showDialog(Context context, String message) {
        BaseUtil.showDialog(context, message, false);
    }

    public static void hideDialog() {
        BaseUtil.hideDialog();
    }

    /**
     * The base URL of category and test images that the server sends as file names.
     */
    public static String getMockImageUrl() {
        return "https://content.example/uploads/crudfiles/";
    }

    /**
     * image is a full URL or a file name under baseUrl.
     */
    public static void loadUserImage(String image, String baseUrl, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (isEmptyOrNull(image)) {
            imageView.setImageResource(placeholder);
            return;
        }
        String url = image.startsWith("http") ? image : getValidString(baseUrl) + image;
        try {
            Picasso.get().load(url).placeholder(placeholder).into(imageView);
        } catch (Exception e) {
            imageView.setImageResource(placeholder);
        }
    }

    public static void loadUserImage(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadUserImage(url, "", imageView, R.drawable.ic_mcq_user_placeholder);
    }

    /**
     * A banner at the bottom of a screen when ads are on.
     */
    public static void initAds(RelativeLayout adView, Activity activity, String adsType) {
        AdsSDK adsSDK = MCQSdk.getInstance().getAdsSDK();
        if (adsSDK == null || adView == null || activity == null) {
            return;
        }
        adsSDK.setAdoptiveBannerAdsOnView(adView, activity, adsType);
    }

    public static void setTranslucentStatus(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.colorPrimaryDark));
    }

    /**
     * The property's copy with the given category id.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty categoryProperty, int catId) {
        return categoryProperty.getClone().setCatId(catId);
    }

    /**
     * The property's copy with the given category id and the where clause of its tests.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty categoryProperty, int catId, String query) {
        return getCatProperty(categoryProperty, catId).setQuery(query);
    }

    public static MCQCategoryProperty getCatProperty(String host, int catId) {
        return new MCQCategoryProperty()
                .setHost(host)
                .setCatId(catId)
                .setQuery("cat_id=" + catId);
    }

    /**
     * The host a sub-category's tests come from: its own when the app set one, else the given one.
     */
    public static String getCatHostForDownloading(String host, int subCatId) {
        String subCatHost = MCQCustomData.getInstance().getCatHostMap().get(subCatId);
        return isEmptyOrNull(subCatHost) ? host : subCatHost;
    }

    public static MCQTestProperty getTestProperty(int testId, String title, boolean isSolution, MCQMockHomeBean mockHomeBean,
                                                  MCQResultDataBean resultDataBean, MCQCategoryProperty categoryProperty) {
        return new MCQTestProperty()
                .setTestId(testId)
                .setTestTitle(title)
                .setSolution(isSolution)
                .setMockBean(mockHomeBean)
                .setResultDataBean(resultDataBean)
                .setCategoryProperty(categoryProperty)
                .setTime(mockHomeBean != null ? mockHomeBean.getTestTime() : 0);
    }

    /**
     * Minutes for a play level: 20 at level 1, one less a level, never under 5.
     */
    public static int getTimeForPlayLevel(int level) {
        return Math.max(5, 21 - level);
    }

    /**
     * Opens the app's login screen; loginSuccessful is called once the user is logged in.
     */
    public static void openLoginPage(Activity activity, MCQLoginCallback.LoginSuccessful loginSuccessful) {
        MCQLoginCallback loginCallback = MCQSdk.getInstance().getLoginCallback();
        if (loginCallback != null && activity != null) {
            loginCallback.openLoginWindow(activity, loginSuccessful);
        }
    }

    public static void openPolicy(Activity activity) {
        BaseUtil.openLinkInAppBrowser(activity, "Privacy Policy", activity.getString(R.string.mcq_privacy_policy_url));
    }

    /**
     * Shares text with the app's store link.
     */
    public static void share(String text, Activity activity) {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        SocialUtil.share(activity, (isEmptyOrNull(text) ? "" : text + "\n") + activity.getString(R.string.app_name) + "\n" + link);
    }

    /**
     * Shares the result PDF, to WhatsApp when asked, through the app's file provider.
     */
    public static void shareResultScreenShot(Context context, File file, boolean isWhatsAppShare) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + context.getString(R.string.file_provider), file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWhatsAppShare) {
                intent.setPackage("com.whatsapp");
            }
            Intent chooser = isWhatsAppShare ? intent : Intent.createChooser(intent, "Share Result");
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MCQUtil.class, "shareResultScreenShot"), e.toString());
            showToastCentre(context, isWhatsAppShare ? "WhatsApp is not installed." : "Unable to share the result.");
        }
    }
}
