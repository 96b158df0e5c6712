/*
 * Static helpers used across the paid module's screens. Most wrap BaseUtil, ContextCompat, Picasso
 * or the ads SDK and return early when an object they need is missing. The longest path opens a
 * mock test. openMock stores the test language, and downloadMockTest looks in the local database
 * on a background task. Only when nothing is stored and the device is online does fetchMockTest
 * ask the server, save the reply, read it back and report that stored copy to the DownloadMCQ
 * callback.
 */
package gk.mokerlib.paid.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.util.StyleUtil;
import com.login.LoginSdk;
import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.squareup.picasso.Picasso;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.ExamDetailActivity;
import gk.mokerlib.paid.activity.ExamSelectionActivity;
import gk.mokerlib.paid.activity.PaidMockTestActivity;
import gk.mokerlib.paid.activity.SubscriptionActivity;
import gk.mokerlib.paid.model.LanguageData;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.setting.SettingPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers of the paid module: messages, colours, ads, images, and opening its screens.
 */
public class SupportUtil {

    /**
     * Request code of the exam selection screen; the paid home reloads when it returns OK.
     */
    public static final int REQUEST_EXAM_SELECTION = 1012;

    /**
     * Delegates to BaseUtil; DateTimeUtil relies on it to return empty server dates untouched.
     */
    public static boolean isEmptyOrNull(String text) {
        return BaseUtil.isEmptyOrNull(text);
    }

    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    public static Spanned fromHtml(String html) {
        return BaseUtil.fromHtml(html);
    }

    public static void showToastCentre(Context context, String message) {
        BaseUtil.showToastCentre(context, message);
    }

    public static void showToastInternet(Context context) {
        showToastCentre(context, "No Internet Connection");
    }

    public static void showDialog(String message, Context context) {
        BaseUtil.showDialog(context, message, false);
    }

    public static void hideDialog() {
        BaseUtil.hideDialog();
    }

    /**
     * The colour as an int.
     */
    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The colour as CSS text, e.g. "#1a2b3c", for the HTML pages of the WebViews.
     */
    public static String getColor(Context context, int colorRes) {
        // Masking with 0xffffff drops the alpha byte, so opaque red 0xffff0000 becomes 0xff0000
        // and prints as "#ff0000"; %06x pads small values, so 0x00ff00 gives "#00ff00". This
        // overload differs from the int one only by argument order, (context, res) here against
        // (res, context).
        return String.format("#%06x", ContextCompat.getColor(context, colorRes) & 0xffffff);
    }

    /**
     * Tab colours of the bottom navigation: the app colour when checked.
     */
    public static ColorStateList getNavColor(Context context) {
        // States are matched in order: the checked state gets the app colour, and the empty state
        // set matches everything else, so it must stay last.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{getColor(R.color.mcq_paid_color_app, context), getColor(R.color.themeTextColorLite, context)});
    }

    public static boolean isDayMode() {
        // Any mode other than forced night, including following the system, counts as day here.
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }

    public static void setStatusBarColor(Activity activity) {
        StyleUtil.setStatusBarColor(activity, isDayMode(), R.color.mcq_paid_color_app);
    }

    /**
     * Lets the layout draw behind a transparent status bar.
     */
    public static void setTranslucentStatus(Window window) {
        // The layout flags let content extend under the status bar, and the transparent colour
        // lets that content show through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * "1.5" gives 1.5; null or text that is not a number gives 0.
     */
    public static float stringToFloat(String value) {
        try {
            // trim lets " 2.5 " give 2.5; a null value throws inside the try and also gives 0.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Milliseconds as minutes and seconds, with hours only when there are some: 125000 gives
     * "02:05" and 3725000 gives "01:02:05". Negative values count as 0.
     */
    public static String getFormattedTime(long millis) {
        // Clamping before the conversion keeps negative input at 0; TimeUnit truncates, so 1999 ms
        // counts as 1 s.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(millis, 0));
        // For 3725000 ms: 3725 s, 3725/3600 = 1 hour, 3725%3600 = 125 s so 2 minutes, and 3725%60
        // = 5 seconds.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // %02d is only a minimum width, so 100 hours or more print with three digits.
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    /**
     * A copy of the section results to pass to another screen.
     */
    public static ArrayList<PaidSectionResult> getSectionResults(ArrayList<PaidSectionResult> sectionResults) {
        // A shallow copy: the list is new but holds the same PaidSectionResult objects, and a null
        // argument throws NullPointerException.
        return new ArrayList<>(sectionResults);
    }

    /**
     * A banner in the given layout, when the SDK has ads.
     */
    public static void initAds(RelativeLayout adLayout, Activity activity, String placement) {
        // Does nothing, without any message, when the layout, the SDK instance or its ads object
        // is missing.
        if (adLayout != null && MockerPaidSdk.getInstance() != null && MockerPaidSdk.getInstance().getAdsSDK() != null) {
            MockerPaidSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(adLayout, activity, placement);
        }
    }

    /**
     * A native ad inflated from layoutRes into the given layout, when ads are set up.
     */
    public static void loadNativeAds(Activity activity, RelativeLayout adLayout, int layoutRes, boolean isSmall) {
        // Checks the global AdsSDK instance, not the module SDK's ads object that initAds uses.
        if (AdsSDK.getInstance() != null && adLayout != null) {
            View view = activity.getLayoutInflater().inflate(layoutRes, adLayout, false);
            // Earlier views are removed first so repeated calls do not stack ads; inflating with
            // false means the view is attached only here.
            adLayout.removeAllViews();
            adLayout.addView(view);
            NativeAdsUIUtil.bindUnifiedNativeAd(activity, new NativeUnifiedAdsViewHolder(adLayout), isSmall);
        }
    }

    public static void loadUserImage(Context context, String url, ImageView imageView) {
        loadUserImage(context, url, imageView, R.drawable.ic_paid_mcq_user_profile);
    }

    /**
     * A round image from the url, or the placeholder when there is none.
     */
    public static void loadUserImage(Context context, String url, ImageView imageView, int placeholder) {
        // A missing view is ignored instead of throwing.
        if (imageView == null) {
            return;
        }
        if (isEmptyOrNull(url)) {
            imageView.setImageResource(placeholder);
        } else {
            // The placeholder shows while loading and again if the load fails; CircleTransform
            // crops the loaded image round.
            Picasso.get().load(url).placeholder(placeholder).error(placeholder)
                    .transform(new CircleTransform()).into(imageView);
        }
    }

    public static void share(String text, Activity activity) {
        // The text, when given, goes on its own line above a store link built from this app's
        // package name.
        String message = (isEmptyOrNull(text) ? "" : text + "\n")
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        startShare(activity, message);
    }

    public static void sharePackage(String link, Activity activity, String title) {
        // Same layout as share, but with the given link in place of the store link.
        startShare(activity, (isEmptyOrNull(title) ? "" : title + "\n") + link);
    }

    private static void startShare(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // createChooser shows the app picker every time instead of a remembered default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Tells the user that a newer version exists; "Update" opens the store page. A dialog that
     * cannot be cancelled has no "Later" button.
     */
    public static void openUpdateDialog(String message, boolean isCancelable, Activity activity) {
        // Showing a dialog on a finishing activity would fail, so the call is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(isEmptyOrNull(message) ? "A new version of the app is available." : message)
                .setCancelable(isCancelable)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme opens a store app; when none can handle it,
                            // ActivityNotFoundException sends the user to the web page instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                });
        if (isCancelable) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    /**
     * Lets the user choose which of the test's two languages the questions show; the choice is
     * stored and then reported to the callback (true for the first language).
     */
    public static void openLangDialog(Activity activity, LanguageData languageData, OnCustomResponse callback) {
        // Missing names fall back to two defaults, so the dialog always offers two choices.
        String lang1 = languageData != null && !isEmptyOrNull(languageData.getLang1()) ? languageData.getLang1() : "English";
        String lang2 = languageData != null && !isEmptyOrNull(languageData.getLang2()) ? languageData.getLang2() : "Hindi";
        // Index 0 is checked when the stored flag is true; the flag reads false by default, so
        // before any choice the second language is checked.
        int checked = SharedPrefUtil.getBoolean(activity, SharedPrefUtil.KEY_PAID_LANG_ENG) ? 0 : 1;
        new AlertDialog.Builder(activity)
                .setTitle("Select Language")
                .setSingleChoiceItems(new String[]{lang1, lang2}, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item closes the dialog at once; there is no confirm button.
                        dialog.dismiss();
                        // which == 0 maps the first item to true, the reverse of how the checked
                        // index was chosen above.
                        SharedPrefUtil.setBoolean(activity, SharedPrefUtil.KEY_PAID_LANG_ENG, which == 0);
                        if (callback != null) {
                            callback.onCustomResponse(which == 0);
                        }
                    }
                })
                .show();
    }

    /**
     * The exam selection screen for the current parent id, for a result.
     */
    public static void openExamPage(Activity activity) {
        Intent intent = new Intent(activity, ExamSelectionActivity.class);
        // cat_id carries the SDK's parent id, so the screen lists that parent's exams.
        intent.putExtra("cat_id", MockerPaidSdk.getInstance(activity).getParentId());
        intent.putExtra("Title", "Select Exam");
        // The caller's onActivityResult must match REQUEST_EXAM_SELECTION to see the result.
        activity.startActivityForResult(intent, REQUEST_EXAM_SELECTION);
    }

    /**
     * One exam's packages when isExam is true, otherwise one category's packages.
     */
    public static void openExamDetail(Activity activity, int id, String title, boolean isExam) {
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        // The same "data" key carries either an exam id or a category id, and "type" tells the
        // screen which one it is.
        intent.putExtra("data", id);
        intent.putExtra("Title", title);
        intent.putExtra("type", isExam);
        activity.startActivity(intent);
    }

    public static void openSubscriptionPlan(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
    }

    /**
     * Opens a mock test, downloading it first when it is not stored. The questions start in the
     * language of the module's setting. isAttempted marks a re-attempt, which is kept as a practice
     * result.
     */
    public static void openMock(int mockId, Activity activity, String packageTitle, int packageId, boolean isAttempted) {
        // This runs before the download starts, so the test language is reset even when the
        // download then fails.
        SharedPrefUtil.setBoolean(activity, SharedPrefUtil.KEY_PAID_LANG_ENG, SettingPreference.isLanguageEnglish(activity));
        downloadMockTest(mockId, new DownloadMCQ() {
            @Override
            public void onResult(boolean isDataAvailable, PaidMockTest mockTest) {
                // A false flag and a null test both lead to the error toast instead of the test
                // screen.
                if (isDataAvailable && mockTest != null) {
                    Intent intent = new Intent(activity, PaidMockTestActivity.class);
                    intent.putExtra("mock_id", mockId);
                    intent.putExtra("Title", packageTitle);
                    intent.putExtra("cat_id", packageId);
                    // The isAttempted flag goes under "type", where the test screen reads it.
                    intent.putExtra("type", isAttempted);
                    activity.startActivity(intent);
                } else {
                    showToastCentre(activity, "Error, please try later.");
                }
            }
        }, activity);
    }

    public static void downloadMockTest(int mockId, DownloadMCQ callback, Activity activity) {
        // The same lookup and download, with no progress indicator.
        downloadMockTest(activity, mockId, callback, null);
    }

    /**
     * Reports the stored mock test, or downloads it ("get-mocktest-by-id"), stores it and reports
     * the stored copy. The progress, when given, is started only for a download.
     */
    public static void downloadMockTest(Activity activity, int mockId, DownloadMCQ callback, Response.Progress progress) {
        // The helper is fetched on the calling thread; the lookups themselves run later inside the
        // background task.
        DbHelper dbHelper = MockerPaidSdk.getInstance(activity).getDbHelper();
        TaskRunner.getInstance().executeAsync(new Callable<PaidMockTest>() {
            @Override
            public PaidMockTest call() throws Exception {
                // A one-element array lets the inner callable, which cannot assign a captured
                // local, pass the stored test out.
                final PaidMockTest[] stored = new PaidMockTest[1];
                // Reads go through callDBFunction, and the test is fetched only when the
                // downloaded flag says it is stored; otherwise stored[0] stays null.
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (dbHelper.isPaidMockDownloaded(mockId)) {
                            stored[0] = dbHelper.fetchPaidMock(mockId);
                        }
                        return null;
                    }
                });
                return stored[0];
            }
        }, new TaskRunner.Callback<PaidMockTest>() {
            @Override
            public void onComplete(PaidMockTest storedMock) {
                // Because of this order, a stored test is used even offline; only a missing one
                // needs the network.
                if (storedMock != null) {
                    callback.onResult(true, storedMock);
                } else if (!isConnected(activity)) {
                    showToastInternet(activity);
                    // Offline with nothing stored: this toast shows and the callback still gets
                    // false, so openMock adds its own error toast after it.
                    callback.onResult(false, null);
                } else {
                    // The progress starts only on this path, and fetchMockTest stops it both on
                    // its failure branch and when the stored copy is reported.
                    if (progress != null) {
                        progress.onStartProgressBar();
                    }
                    fetchMockTest(activity, dbHelper, mockId, callback, progress);
                }
            }
        });
    }

    private static void fetchMockTest(Activity activity, DbHelper dbHelper, int mockId, DownloadMCQ callback, Response.Progress progress) {
        // Capacity 4 matches the four parameters put below.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", mockId + "");
        params.put("application_id", activity.getPackageName());
        params.put("parent_id", MockerPaidSdk.getInstance(activity).getParentId() + "");
        // A user without valid login details is sent with an empty user id.
        params.put("user_id", MockerPaidSdk.isValidLoginDetails() ? LoginSdk.getInstance().getUserId() : "");
        // The reply comes back in this callback; parsing happens there, and the database write is
        // moved to a background task.
        MockerPaidSdk.getInstance(activity).getConfigManager().getData(0, "gk_paid", "get-mocktest-by-id", params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String response) {
                PaidMockTest mockTest = null;
                if (isSuccess && !isEmptyOrNull(response)) {
                    try {
                        // A malformed body throws JsonSyntaxException, which is caught and leaves
                        // mockTest null, so the failure branch below runs.
                        mockTest = ConfigManager.getGson().fromJson(response, PaidMockTest.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // A reply whose id differs from the one asked for counts as a failure, so a
                // different test is not stored under this mock id.
                if (mockTest == null || mockTest.getId() != mockId) {
                    if (progress != null) {
                        progress.onStopProgressBar();
                    }
                    callback.onResult(false, null);
                    return;
                }
                // A final copy lets the anonymous callable below capture the parsed test.
                final PaidMockTest downloaded = mockTest;
                TaskRunner.getInstance().executeAsync(new Callable<PaidMockTest>() {
                    @Override
                    public PaidMockTest call() throws Exception {
                        final PaidMockTest[] stored = new PaidMockTest[1];
                        dbHelper.callDBFunction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                dbHelper.insertPaidMock(downloaded);
                                // Reading the test back after the insert gives the callback the
                                // stored form, the same as the cached path gives, rather than the
                                // parsed reply; if the downloaded flag is not set after the
                                // insert, the result is null.
                                stored[0] = dbHelper.isPaidMockDownloaded(mockId) ? dbHelper.fetchPaidMock(mockId) : null;
                                return null;
                            }
                        });
                        return stored[0];
                    }
                }, new TaskRunner.Callback<PaidMockTest>() {
                    @Override
                    public void onComplete(PaidMockTest storedMock) {
                        if (progress != null) {
                            progress.onStopProgressBar();
                        }
                        // isDataAvailable is just whether the read-back found the test; for
                        // openMock a null here means the error toast.
                        callback.onResult(storedMock != null, storedMock);
                    }
                });
            }
        });
    }

    /**
     * Each shown path of the download calls onResult once, and passes true only with a non-null
     * test.
     */
    public interface DownloadMCQ {
        void onResult(boolean isDataAvailable, PaidMockTest paidMockTest);
    }

    /**
     * Used by openLangDialog, where true means the first language was picked.
     */
    public interface OnCustomResponse {
        void onCustomResponse(boolean response);
    }
}
