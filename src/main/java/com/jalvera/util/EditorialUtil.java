/*
 * Static helpers for the editorial screens: HTML and color conversion, image loading through the
 * SDK's Picasso, visibility and toast helpers, ad banners, sharing of articles and view
 * screenshots, and launching date-based mock quizzes. A quiz goes openQuiz → MCQ test handler →
 * openNextActivity → nextActivity, which builds an MCQCategoryProperty and an MCQMockHomeBean from
 * the category id and date and opens the test through EditorialSdk. One static progress dialog is
 * shared by showDialog(String, Context) and hideDialog, so at most one is tracked at a time, and
 * hideDialog must run before another can be shown.
 */
package com.jalvera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.midanix.AdsSDK;
import com.config.util.ConfigUtil;
import com.jalvera.R;
import com.jalvera.EditorialSdk;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryProperty;
import com.helper.util.BaseUtil;
import com.helper.util.FileUtils;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQTest;
import com.helper.widget.PopupProgress;
import com.squareup.picasso.RequestCreator;
import gk.mokerlib.paid.util.CircleTransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditorialUtil {

    /**
     * Progress popup kept across calls; while it is non-null, showDialog(String, Context) will not
     * create another.
     */
    @Nullable
    private static AlertDialog dialog = null;

    /**
     * Public entry for opening a date-based mock test; a null date opens nothing.
     */
    public static void openNextActivity(Activity activity, int quizId, String date, boolean isShowAnswer) {
        nextActivity(activity, quizId, date, isShowAnswer);
    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(@Nullable String html) {
        return html == null
                ? new SpannableString("")
                : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }


    /**
     * Builds a shareable link asynchronously; the link or the error arrives on callback rather
     * than being returned.
     */
    public static void getArticleUri(Context mActivity, int catId, int itemId, boolean isNews, String title, EditorialCallback.Response<String> callback) {
        new DynamicUrlCreator(mActivity).generateArticleUrl(mActivity, catId, itemId, isNews, title, callback);
    }


    /**
     * Sets the image resource id to 0, so loadImage falls back through the URL, the caller's
     * placeholder and then the default placeholder.
     */
    public static ETCategoryProperty getCatProperty(int catId, String title, int type, String url, boolean isSubCat, boolean isDate, boolean isWebView) {
        return new ETCategoryProperty()
                .setCatId(catId)
                .setTitle(title)
                .setDate(isDate)
                .setType(type)
                .setImageUrl(url)
                .setImageResId(0)
                .setSubCat(isSubCat)
                .setWebView(isWebView);

    }

    /**
     * Masking off the alpha byte and padding to six hex digits turns a resolved color such as
     * 0xFF00A0C8 into "#00a0c8", a form usable inside HTML or CSS strings.
     */
    public static String getColor(@NonNull Context context, @ColorRes int color) {
        String result;
        try {
            result = "#" + String.format("%06x", ContextCompat.getColor(context, color) & 0x00ffffff);
        } catch (Exception e) {
            e.printStackTrace();
            // If the resource can't be resolved, this gives black in day mode and white otherwise.
            return ETPreferences.isDayMode() ? "#000000" : "#ffffff";
        }
        return result;
    }  public static int getColorResource(@NonNull Context context, @ColorRes int color) {
      return   ContextCompat.getColor(context, color);
    }  public static String getColorValue(@NonNull Context context, @ColorRes int color) {
        String result;
        try {
            result = "#" + String.format("%06x", ContextCompat.getColor(context, color) & 0x00ffffff);
        } catch (Exception e) {
            e.printStackTrace();
            return "#ffffff";
        }
        return result;
    }

    /**
     * Turns a mock test id into its number; null or non-numeric text gives 0, because
     * Integer.parseInt throws NumberFormatException for both.
     */
    private static int getDateInteger(@Nullable String day) {
        try {
            return Integer.parseInt(day);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Lists each day from `from` back to `to`, both inclusive and newest first, in the input's
     * "yyyy-MMM-dd" form with US month names. When from is two days after to, the list has three
     * entries; when from is earlier than to, it is empty.
     */
    public static List<String> getDates(String to, String from) {
        List<String> mockDates = new ArrayList<>();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
        Date endDate, startDate;
        try {
            startDate = dateFormat.parse(from);
            endDate = dateFormat.parse(to);
            Calendar cal2 = Calendar.getInstance();
            if (startDate != null)
                cal2.setTime(startDate);
            Calendar cal1 = Calendar.getInstance();
            if (endDate != null)
                cal1.setTime(endDate);
            // cal2 starts at from and steps back one day per pass, stopping once it falls before
            // to.
            while (!cal2.before(cal1)) {
                mockDates.add(dateFormat.format(cal2.getTime()));
                cal2.add(Calendar.DATE, -1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return mockDates;
    }

    /**
     * Falls back to a fixed alias when there is no property or its host is empty.
     */
    public static String getHostAlias(@Nullable ETCategoryProperty property) {
        if (property != null && !isEmptyOrNull(property.getHost())) {
            return property.getHost();
        }
        return "gk_main_host";
    }

    /**
     * Builds the home bean for a date-based test: one mark per question, no negative marking and
     * no time limit, with the id text as the title and its numeric form as the id.
     */
    private static MCQMockHomeBean getMockHomeBean(@NonNull String mockTestId, boolean isSeeAnswer) {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setNegativeMarking(0d);
        bean.setTestMarks(0d);
        bean.setSeeAnswer(isSeeAnswer);
        bean.setTestTime(0);
        bean.setQuestMarks(1d);
        bean.setTitle(mockTestId);
        bean.setId(getDateInteger(mockTestId));

        return bean;
    }

    public static String getMockImageUrl() {
        return "https://content.example/uploads/crudfiles/";
    }

    /**
     * For catId 5 and date "12" this yields "cat_id=5 AND mock_test_id=12"; the date is inserted
     * as given, without quotes.
     */
    private static String getQuery(int cateId, String date) {
        return "cat_id=" + cateId
                + " AND mock_test_id=" + date;
    }

    /**
     * Renders the view at its current size, so it must already be laid out; Bitmap.createBitmap
     * throws for a zero width or height.
     */
    public static Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Any exception from dismissing is swallowed. The reference is cleared whether or not the
     * dialog was still showing.
     */
    public static void hideDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty message means the whole layout is hidden.
     */
    public static void hideProgressBar(RelativeLayout progressbar_ly) {

        hideProgressBar(progressbar_ly, "");

    }

    public static void hideView(@Nullable View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the "default" ad slot.
     */
    public static void initAds(RelativeLayout mAdView, Activity mActivity) {
        initAds(mAdView, mActivity, "default");
    }

    /**
     * Shows a short error toast and then finishes the activity, so call it only where closing the
     * screen is intended.
     */
    public static void invalidCategoryProperty(@NonNull Activity activity) {
        Toast.makeText(activity, "Error: Invalid Property", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public static boolean isConnected(Context context) {
        return ConfigUtil.isConnected(context);
    }

    public static boolean isEmptyOrNull(@Nullable String text) {
        return text == null || TextUtils.isEmpty(text);
    }

    /**
     * Returns true as soon as any character lies in the Unicode Devanagari block; an empty word
     * gives false and a null word throws.
     */
    public static boolean isWordInHindiLanguage(String word) {
        char[] chars = word.toCharArray();
        for (char c : chars) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            if (unicodeBlock == Character.UnicodeBlock.DEVANAGARI)
                return true;
        }
        return false;
    }

    /**
     * Tries, in order, the given url, the property's image url, the caller's placeholder, the
     * property's image resource and then the default placeholder. property must be non-null,
     * because it is read whenever url is empty.
     */
    public static void loadImage(ImageView imageView, ETCategoryProperty property, @Nullable String url, int placeHolderResId) {

        if (EditorialUtil.isEmptyOrNull(url)) {
            url = property.getImageUrl();
        }
        if (!isEmptyOrNull(url)) {
            RequestCreator requestCreator = EditorialSdk.getInstance().getPicasso().load(url);
            // While a remote image loads, the default placeholder is shown, whatever
            // placeHolderResId was passed.
            requestCreator.placeholder(ETConstant.DEFAULT_CATEGORY_IMAGE_PLACEHOLDER);
            requestCreator.into(imageView);

        } else if (placeHolderResId != 0) {

            imageView.setImageResource(placeHolderResId);
        } else if (property.getImageResId() != 0) {
            imageView.setImageResource(property.getImageResId());
        } else {
            imageView.setImageResource(ETConstant.DEFAULT_CATEGORY_IMAGE_PLACEHOLDER);
        }

    }

    /**
     * Loads an avatar into imageView as an 80x80 center-cropped circle, showing placeHolder while
     * it loads or when url is empty.
     */
    public static void loadUserImage(@Nullable String url, @NonNull String base, ImageView imageView,
                                     int placeHolder) {
        if (!isEmptyOrNull(url)) {

            // Relative paths are resolved against the given base url
            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                // base is joined with no separator, so it needs a trailing slash when url has no
                // leading one.
                url = base + url;
            }

            RequestCreator requestCreator = EditorialSdk.getInstance().getPicasso().load(url);
            requestCreator.resize(80, 80);
            requestCreator.centerCrop();
            requestCreator.placeholder(placeHolder);

            requestCreator.transform(new CircleTransform());
            requestCreator.into(imageView);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    /**
     * A null date does nothing. Otherwise the query built from catId and the date is stored on the
     * property and also passed to openMockTest beside it.
     */
    private static void nextActivity(@NonNull Activity ac, int catId, String s, boolean isSeeAnswer) {
        if (s != null) {
            MCQCategoryProperty property = getCatProperty(catId, getQuery(catId, s), isSeeAnswer);
            EditorialSdk
                    .getInstance()
                    .openMockTest(
                            ac,
                            property,
                            catId,
                            property.getQuery(),
                            getMockHomeBean(s, isSeeAnswer));
        }

    }

    /**
     * Defaults to letting answers be viewed.
     */
    public static void openQuiz(Activity mActivity, @Nullable String paper, String date, EditorialCallback.ProgressListener callback) {
        openQuiz(mActivity, paper, date, callback, true);

    }

    /**
     * Captures the view as a full-quality PNG into the file store directory under path, then opens
     * a share chooser for it. A null view does nothing, and on any failure the error is printed
     * and nothing is shared.
     */
    public static void saveViewToPDF(Context context, View view, String path, String title) {
        try {
            if (view != null) {
                Bitmap bitmap = getScreenShot(view);
                File file = FileUtils.getFileStoreDirectory(context);
                // mkdir creates only the last directory level, so the parent must already exist.
                if (!file.exists())
                    file.mkdir();

                File file1 = new File(file, path);
                try (FileOutputStream fileOutputStream = new FileOutputStream(file1)) {

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                share(context, file1, title);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTranslucentStatus(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (MCQSdk.getInstance().isDayMode())
            window.setStatusBarColor(Color.parseColor("#B4B4B4"));
        else
            window.setStatusBarColor(ContextCompat.getColor(window.getContext(),
                    com.landelio.R.color.colorPrimaryDark));
    }

    /**
     * Wraps the file in a content Uri from the FileProvider whose authority is the package name
     * followed by the file_provider string, so other apps can read it. FileProvider throws if the
     * file lies outside the paths that provider exposes.
     */
    private static void share(Context context, File file, String title) {


        share(context,
                FileProvider.getUriForFile(context,
                        context.getPackageName() + context.getString(R.string.file_provider), file), title);

    }  public static void share(Context context, Uri imageUri, String title) {

        // Sends the title with a fixed prefix as text, and the image as a stream.
        String a = "\nChick here to open : \n";

        String updatedMessage = a + title;
        // Create a share intent
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, updatedMessage);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        emailIntent.setType("image/*");
        context.startActivity(Intent.createChooser(emailIntent, "Share With"));
    }

    /**
     * title goes into the shared text, while key_news is what the link generator gets as its
     * title. The chooser opens only after the link arrives; a failure shows a toast instead.
     */
    public static void shareArticle(@NonNull Context mActivity, @NonNull String title, int catId, int itemId, boolean isNews, String key_news) {

        getArticleUri(mActivity, catId, itemId, isNews, key_news, new EditorialCallback.Response<String>() {
            @Override
            public void onFailure(Exception e) {
                BaseUtil.showToast(mActivity, "Error, please try later.");

            }

            @Override
            public void onSuccess(String s) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareText = title + "\nOpen Article: " + s;
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                mActivity.startActivity(Intent.createChooser(intent, "Share With Fiends"));


            }


        });
    }

    /**
     * Does nothing while a dialog is still tracked, so hideDialog must run before another can
     * appear; if showing fails, the field stays null.
     */
    public static void showDialog(String message, Context context) {
        if (dialog == null) {
            try {
                dialog = PopupProgress.newInstance(context, message).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showProgressBar(RelativeLayout progressbar_ly) {
        showView(progressbar_ly);

    }  public static void showToastCentre(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastInternet(Context context) {
        Toast toast = Toast.makeText(context,
                "No internet connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showView(@Nullable View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty message keeps the layout visible, hides its spinner and shows the message in
     * tv_no_data. If that TextView is missing, the whole layout is hidden instead.
     */
    public static void hideProgressBar(RelativeLayout progressbar_ly, String no_data_found) {
        if (TextUtils.isEmpty(no_data_found)) {
            hideView(progressbar_ly);
            return;
        }
        showView(progressbar_ly);

        // The null check comes only after showView, which already ignores null.
        if (progressbar_ly == null)
            return;
        View player_progressbar = progressbar_ly.findViewById(R.id.player_progressbar);
        TextView tv_no_data = progressbar_ly.findViewById(R.id.tv_no_data);
        hideView(player_progressbar);

        if (tv_no_data != null) {
            tv_no_data.setText(no_data_found);
            showView(tv_no_data);

        } else {
            hideView(progressbar_ly);
        }
    }  public static void initAds(RelativeLayout mAdView, Activity mActivity, String slotId) {

        // Returns quietly when the view, the activity or the ad SDK is missing.
        if (mAdView == null || mActivity == null || AdsSDK.getInstance() == null)
            return;
        AdsSDK.getInstance().setAdoptiveBannerAdsOnView(mAdView, mActivity,slotId);
    }

    /**
     * Shows progress, then asks the MCQ test handler to prepare the quiz for date under the
     * configured quiz category. The handler's callback hides the progress and opens the test only
     * when it reports MCQ content.
     */
    public static void openQuiz(Activity activity, @Nullable String paper, String date,
                                EditorialCallback.ProgressListener callback, boolean isSeeAnswer) {
        final int catId = EditorialSdk.getInstance().getQuizId();

        callback.onShowProgress();

        EditorialSdk
                .getInstance()
                .getMcqTestHandler()
                .handelQuizMCQForDate(
                        date,
                        catId,
                        getQuery(catId, date),
                        paper,
                        new MCQTest.Download() {
                            @Override
                            public void openMCQ(boolean isMcq) {
                                callback.onHideProgress();
                                if (isMcq) {
                                    openNextActivity(activity, catId, date, isSeeAnswer);
                                }

                            }
                        });
    }


    /**
     * Uses the ad SDK held by EditorialSdk rather than the AdsSDK singleton, and passes no slot
     * id.
     */
    public static void initAds(RelativeLayout mAdView, Activity mActivity, int catId) {

        if (EditorialSdk.getInstance() == null
                || EditorialSdk.getInstance().getAdsSDK() == null || mActivity == null || mAdView == null)
            return;
        EditorialSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(mAdView, mActivity);
    }

    /**
     * Shows url as plain message text in a themed alert with a single Close button; this dialog is
     * not kept in the static field.
     */
    public static void showDialog(Context context, String title, final String url) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(url);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.show();
    }

    /**
     * Builds the MCQ-side category descriptor that openMockTest receives.
     */
    public static MCQCategoryProperty getCatProperty(int catId, String query, boolean isSeeAnswer) {
        MCQCategoryProperty property = new MCQCategoryProperty();
        property.setCatId(catId);
        property.setQuery(query);
        property.setSeeAnswer(isSeeAnswer);
        return property;
    }
}
