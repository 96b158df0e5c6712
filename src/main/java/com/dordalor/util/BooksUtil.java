/*
 * Static helpers for the books screens. They convert between the category models (SubjectModel,
 * ClassModel, BooksCategory and MCQCategoryProperty). They route a tapped item to the book,
 * subject, MCQ or study screen through the BooksSdk singleton. They also format dates, place
 * banner and native ads, and build intents for sharing, PDFs and update screens. The only shared
 * state is the lazily filled subject-id list behind getSubjects(). Most calls into BooksSdk sit in
 * try/catch blocks that print the stack trace, so a failed open leaves the user on the current
 * screen instead of crashing.
 */
package com.dordalor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.activity.DailyUpdateFullDesActivity;
import com.dordalor.activity.ImportantInfoDesActivity;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.ClassModel;
import com.dordalor.model.PropertyModel;
import com.dordalor.model.SubjectModel;
import com.dordalor.updates.NcertNewsUpdatesActivity;
import com.config.util.ConfigUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.model.BaseCategoryProperty;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQTest;
import com.pelvivik.PDFViewer;
import com.pelvivik.util.PDFFileUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Extends BaseUtil, so toast helpers such as showToastCentre are called here unqualified.
 */
public class BooksUtil extends BaseUtil {

    /**
     * Process-wide list of subject ids, empty until getSubjects() fills it on first use.
     */
    private static ArrayList<Integer> subjectHasSubjects = new ArrayList<>();

    /**
     * Returns today's date as day-month-year separated by hyphens. If the intermediate parse
     * throws, the result stays the empty string.
     */
    public static String TodayTime() {
        Date date = null;
        DateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat date2 = new SimpleDateFormat("dd-MM-yyyy");
        String currentTime = "";
        try {
            //using date1 format ( which is our default format),we are parsing our current run-time date-time into date using simplyfied formatter
            date = date1.parse(date1.format(new Date()));
            //in 'currentTime' we are storing the parsed date formatted with date2
            currentTime = date2.format(date);

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return currentTime;
    }

    /**
     * Public entry point for getNative, which replaces whatever the frame already held.
     */
    public static NativeUnifiedAdsViewHolder getNativeAd(RelativeLayout adFrame, int biAdLayoutId) {
        return getNative(adFrame, biAdLayoutId);
    }

    /**
     * Sets the toolbar background from a drawable resource, not from a plain colour value.
     */
    public static void actionBarColor(Activity activity, ActionBar toolbar) {
        toolbar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.books_bg_action_bar));
    }

    /**
     * Appends the fixed ids in order. It is reached only through getSubjects() when the list is
     * empty, so that path adds no duplicates, while a second direct call would add every id again.
     */
    private static void addSubjectHasSubjects() {
        subjectHasSubjects.add(3869);
        subjectHasSubjects.add(3861);
        subjectHasSubjects.add(3843);
        subjectHasSubjects.add(3883);
        subjectHasSubjects.add(3884);
        subjectHasSubjects.add(3940);
        subjectHasSubjects.add(3885);
        subjectHasSubjects.add(3886);
        subjectHasSubjects.add(3887);
        subjectHasSubjects.add(3888);
        subjectHasSubjects.add(4926);
        subjectHasSubjects.add(7135);
        subjectHasSubjects.add(7148);
        subjectHasSubjects.add(7171);
        subjectHasSubjects.add(7174);
        subjectHasSubjects.add(7197);
        subjectHasSubjects.add(7255);
        subjectHasSubjects.add(7260);
        subjectHasSubjects.add(7285);
        subjectHasSubjects.add(7294);
        subjectHasSubjects.add(7302);
        subjectHasSubjects.add(7204);
        subjectHasSubjects.add(7242);
        subjectHasSubjects.add(7252);
        subjectHasSubjects.add(6829);
        subjectHasSubjects.add(6915);
        subjectHasSubjects.add(8798);
        subjectHasSubjects.add(8210);
        subjectHasSubjects.add(8244);
        subjectHasSubjects.add(8799);
        subjectHasSubjects.add(8800);
        subjectHasSubjects.add(8801);
        subjectHasSubjects.add(8280);
        subjectHasSubjects.add(10186);
        subjectHasSubjects.add(10021);
    }

    /**
     * Does nothing for a null activity. Otherwise it marks the property with type 7 before handing
     * it to the MCQ SDK's openMockCategory.
     */
    public static void callMcqListActivity(Activity activity, MCQCategoryProperty categoryProperty) {

        if (activity != null) {
            TextUtils.isEmpty(categoryProperty.getHost());
            categoryProperty.setType(7);
            try {
                BooksSdk.getInstance().getMcqSdk().openMockCategory(activity, categoryProperty);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>
     * Converts date from yyyy-mm-dd to dd-mmm-yyyy using sdf.format();
     * </p>
     *
     * @param time current time in the format yyyy-mm-dd
     * @return the date in the format dd-MMM-yyyy, or an empty string if it is null or can not be parsed
     */
    public static String convertTime(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        // Non-lenient parsing rejects out-of-range fields, such as month 13, with a ParseException
        // instead of rolling them into the next year.
        inputFormat.setLenient(false);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        outputFormat.setLenient(false);
        Date date = null;
        String formattedDate = "";


        // Treats both a real null and the literal text "null" as missing and returns an empty
        // string.
        if (time == null || time.equalsIgnoreCase("null")) {
            return "";
        }

        try {
            date = inputFormat.parse(time);

            formattedDate = outputFormat.format(date);
            System.out.println(outputFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }

    /**
     * Puts the message on the clipboard as plain text with the label "Copied Text", then confirms
     * with a centred toast. The context must be non-null.
     */
    public static void copyText(Context context, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", message);
        clipboard.setPrimaryClip(clip);
        BaseUtil.showToastCentre(context, "Text is Copied");
    }

    public static void customToast(Context context, String message, int length) {
        customToast(context, message);
    }

    /**
     * Passes the caller's arguments plus a fixed 20 to the MCQ test handler. The wrapping callback
     * forwards openMCQ(isOpen, catID) unchanged to the caller's listener.
     */
    public static void downloadMCQWithGrandCatID(String baseUrl, String grandCatID,
                                                 int catID, int level,
                                                 final MCQTest.DownloadWithQuery downloadWithQuery) {
        try {
            BooksSdk.getInstance().getMcqTestHandler().
                    downloadMCQCategoryForGrandCatID(baseUrl, grandCatID, catID, level, 20, new MCQTest.DownloadWithQuery() {
                        @Override
                        public void openMCQ(boolean isOpen, String catID) {
                            downloadWithQuery.openMCQ(isOpen, catID);
                        }
                    }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Opens the store listing for a fixed viewer package through a market: URI.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void downloadPdfReader(Context context) {
        Uri uri = Uri.parse("market://details?id=com.google.android.apps.pdfviewer");
        Intent i = new Intent(android.content.Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException anf) {
            // Reached when no installed app handles market: URIs. It retries with the equivalent
            // web address, so a browser can show the listing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            // return an empty spannable if the html is null
            return new SpannableString("");
        } else {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    /**
     * Same as getBookCategory(property, false), so the result is not marked as a
     * previous-year-paper type.
     */
    public static BooksCategory getBookCategory(BaseCategoryProperty property) {
        return getBookCategory(property, false);
    }

    /**
     * Builds a ClassModel by mixing two sources. Id, type, title, content and leaf flags and the
     * extra properties come from the subject. Host and both image fields come from the parent
     * category.
     */
    public static ClassModel getCategoryProperty(SubjectModel model, BooksCategory booksCategory) {
        ClassModel classModel = new ClassModel();
        classModel.setId(model.getId());
        classModel.setType(model.getCategoryType());
        classModel.setTitle(model.getTitle());
        classModel.setHost(booksCategory.getHost());
        classModel.setImageRes(booksCategory.getImageRes());
        classModel.setImageUrl(booksCategory.getImageUrl());
        classModel.setIsContent(model.getIsContent());
        classModel.setIsLeafCategory(model.getIsLeafCategory());
        classModel.setOtherProperties(model.getOtherProperties());
        return classModel;
    }

    /**
     * Picks a host in this order: the item's parsed property host, then the item's own host, then
     * the category host. Example: an item with no property and host "h1" under a category with
     * host "h2" gives "h1"; with an empty item host it gives "h2".
     */
    private static String getHostAlias(ClassModel classModel, BooksCategory baseCategoryProperty) {
        if (classModel != null) {
            if (classModel.getProperty() != null && !TextUtils.isEmpty(classModel.getProperty().getHost())) {
                return classModel.getProperty().getHost();
            } else if (!TextUtils.isEmpty(classModel.getHost())) {
                return classModel.getHost();
            }
        }
        return baseCategoryProperty.getHost();
    }

    /**
     * Inflates the ad layout without a parent and makes it the frame's only child.
     * removeAllViews() keeps repeated calls from stacking ad views. The holder is built around the
     * whole frame, not the inflated view.
     */
    private static NativeUnifiedAdsViewHolder getNative(RelativeLayout adFrame, int layoutAdSmall) {
        View view = LayoutInflater.from(adFrame.getContext()).inflate(layoutAdSmall, null, false);
        adFrame.removeAllViews();
        adFrame.addView(view);

        NativeUnifiedAdsViewHolder nativeAd = new NativeUnifiedAdsFullViewHolder(adFrame);

        return nativeAd;
    }

    /**
     * Returns null for null input. Otherwise Gson parses the JSON text into a PropertyModel
     * through the TypeToken.
     */
    public static PropertyModel getProperty(String workModel) {
        if (workModel == null)
            return null;
        TypeToken<PropertyModel> token = new TypeToken<PropertyModel>() {
        };
        return GsonParser.fromJson(workModel, token);
    }

    /**
     * Fills the shared list only while it is empty and returns the same list instance each time. A
     * caller that clears it causes a refill on the next call.
     */
    public static ArrayList<Integer> getSubjects() {
        if (subjectHasSubjects.size() == 0)
            addSubjectHasSubjects();
        return subjectHasSubjects;
    }

    /**
     * Yields the current local time as an underscore-prefixed string with no spaces or colons,
     * digits in the order year, month, day, then hour, minute, second.
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    public static void initAds(RelativeLayout rl_main, Activity activity) {
        initAds(rl_main, activity, "default");
    }

    public static void invalidProperty(Activity activity) {
        invalidProperty(activity, "Invalid Category");
    }

    /**
     * These package checks compare the running app's package name, ignoring case, against fixed
     * values. A null context gives false.
     */
    public static boolean isAppNCERT(Context context) {
        return context != null && context.getPackageName().equalsIgnoreCase("com.dordalor_solution");
    }

    public static boolean isAppSelfStudy(Context context) {
        return context != null && context.getPackageName().equalsIgnoreCase("learnhub.example");
    }

    public static boolean isAppSelfStudyOrNcert(Context context) {
        return isAppSelfStudy(context) || isAppNCERT(context);
    }

    public static boolean isConnected(Context context) {
        return ConfigUtil.isConnected(context);
    }

    /**
     * Returns true for null or zero length. A string of only spaces is not empty here.
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    /**
     * Has no null check, so the context must be non-null. Returns true when the package name
     * appears in BooksConstant.statsEnabledPackages.
     */
    public static boolean isEnableStatsInCurrentFlavour(Context context) {
        return Arrays.asList(BooksConstant.statsEnabledPackages).contains(context.getPackageName());

    }

    public static boolean isFixTestSeeAnswerFlag(Context context) {
        return context != null && context.getPackageName().equalsIgnoreCase("learnhub.example");
    }

    /**
     * An explicit isSubCat value in the parsed property wins. Without one, an item whose isContent
     * is 0 counts as a subcategory. Example: no property and isContent 1 gives false.
     */
    private static boolean isSubCategory(ClassModel classModel) {
        if (classModel.getProperty() != null && classModel.getProperty().isSubCat() != null) {
            return classModel.getProperty().isSubCat();

        } else {
            return classModel.getIsContent() == 0;
        }
    }

    /**
     * Works only when the ads SDK singleton exists. A Handler built on the calling thread's Looper
     * runs the inflate and bind 100 ms later. The frame is null-checked again inside the Runnable
     * because that check happens at run time.
     */
    public static void loadNativeAd(Activity activity, RelativeLayout rl_ad_main, boolean isSmall, int layoutAdSmall) {
        if (AdsSDK.getInstance() != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (rl_ad_main != null) {
                        NativeUnifiedAdsViewHolder native_ad_big = getNativeAd(rl_ad_main, layoutAdSmall);
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, native_ad_big, isSmall);
                    }
                }
            }, 100);
        }
    }

    /**
     * Dispatches on the item's type code. Types 1, 10 and 1005 open the books screen when
     * isContent is 1 and the subject screen otherwise. Type 7 opens an MCQ mock category. Any
     * other type goes to the SDK's item click listener.
     */
    public static void onItemClicked(Activity activity, ClassModel item, BooksCategory category) {
        switch (item.getType()) {
            case 1:
            case 10:
            case 1005:
                if (item.getIsContent() == 1) {
                    try {
                        // The tag chains the parent tag and the item title. Example: tag "Class
                        // 10" and title "Science" give "Class 10->Science".
                        BooksCategory categoryProperty = getCategoryProperty(item, category.getTag() + "->" + item.getTitle());
                        BooksSdk.getInstance().openBooksActivity(activity, categoryProperty);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        BooksCategory categoryProperty = getCategoryProperty(item, category.getTag() + "->" + item.getTitle());
                        BooksSdk.getInstance().openSubjectActivity(activity, categoryProperty);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                boolean isSeeAnswer = false;
                if (item.getType() == 1006) {
                    isSeeAnswer = true;
                }
                // Combines the sub-category decision from isSubCategory and the host chosen by
                // getHostAlias (item property, item, then category) into one MCQ property.
                MCQCategoryProperty categoryProperty = getCategoryProperty(item,
                        isSubCategory(item),
                        isSeeAnswer,
                        BooksUtil.getHostAlias(item, category));
                try {
                    BooksSdk.getInstance().getMcqSdk().openMockCategory(activity, categoryProperty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The chained tag is passed only when the parent category is a subcategory or the
                // item type is 1002. Otherwise the study screen receives an empty tag.
                if (category.isSubCategory() || item.getType() == 1002)
                    openItemThroughStudy(activity, item, category.getTag() +
                            "->" + item.getTitle());
                else {
                    openItemThroughStudy(activity, item, "");
                }
        }
    }

    public static void openDailyUpdatesActivity(Context context, int catId, int pos) {
        Intent intent = new Intent(context, DailyUpdateFullDesActivity.class);
        intent.putExtra("id", catId);
        context.startActivity(intent);
    }

    /**
     * Returns silently when the context or category is null.
     */
    public static void openImportantInfoDescActivity(Context context, BooksCategory booksCategory, int id, String title, String host) {

        if (context == null || booksCategory == null) return;

        Intent intent = new Intent(context, ImportantInfoDesActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the four-argument getCategoryProperty, which puts the host into the tag field, not
        // into host.
        booksCategory = getCategoryProperty(booksCategory, id, title, host);
        intent.putExtra("cat_property", booksCategory);
        context.startActivity(intent);
    }

    /**
     * Wraps the item in a BooksCategory with the given tag and passes it to the SDK's item click
     * listener. Any exception, including a missing listener, is printed and swallowed.
     */
    private static void openItemThroughStudy(Activity activity, ClassModel item, String category) {
        try {
            BooksCategory categoryProperty = getCategoryProperty(item, category);
            BooksSdk.getInstance().getOnItemClickListener().onItemClicked(activity, categoryProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Derives the saved file name from the URL before opening the download screen.
     */
    public static void openPDF(Activity activity, int catID, String title, String url) {
        String fileName = PDFFileUtil.getFileNameFromUrl(url);
        PDFViewer.openPdfDownloadActivity(activity, catID, title, fileName, url, null, true, "translater_host");


    }

    public static void openUpdatesActivity(Activity activity, String categoryId, String title, int isBookmarked) {
        Intent intent = new Intent(activity, NcertNewsUpdatesActivity.class);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("title", title);
        intent.putExtra("isbookmark", isBookmarked);
        activity.startActivity(intent);
    }

    /**
     * Appends the app name and a store link built from this app's package name to the text, then
     * sends it as a plain-text ACTION_SEND intent.
     */
    public static void share(String string, Context context) {
        String message = string + "\n\n" + "Download " + context.getString(R.string.app_name) + " app. \nLink : http://play.google.com/store/apps/details?id=" + context.getPackageName();
        String shareBody = message;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }

    /**
     * Shows the root view and hides its progress bar if the layout has one. The no-data label then
     * reads "No internet connection." or "No data", depending on connectivity at call time.
     */
    public static void showNoData(View mRootView) {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            TextView textView = mRootView.findViewById(R.id.tv_no_data);
            if (mRootView.findViewById(R.id.player_progressbar) != null) {
                mRootView.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                if (!isConnected(mRootView.getContext())) {
                    textView.setText("No internet connection. ");
                } else {
                    textView.setText("No data");
                }
            }
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a colour name and throws
     * IllegalArgumentException for anything else. A null item or icon leaves the menu unchanged.
     */
    public static void tintMenuIcons(MenuItem item, String color) {
        if (item != null) {
            int color_parse = Color.parseColor(color);
            Drawable mDrawable = item.getIcon();
            if (mDrawable != null) {
                mDrawable.setTint(color_parse);
                item.setIcon(mDrawable);
            }
        }

    }

    public static void updateLater(Activity activity) {

        customToast(activity, "Update Later");
    }


    public static void customToast(Context context, String message) {
        showToastCentre(context, message);
    }

    /**
     * The category title is used both as tag and title, and the host comes from the property's
     * host alias.
     */
    public static BooksCategory getBookCategory(BaseCategoryProperty baseCategoryProperty, boolean isPyp) {
        return new BooksCategory()
                .setId(baseCategoryProperty.getId())
                .setTag(baseCategoryProperty.getTitle())
                .setImageUrl(baseCategoryProperty.getImage())
                .setTitle(baseCategoryProperty.getTitle())
                .setPypType(isPyp)
                .setHost(baseCategoryProperty.getHostAlias());
    }

    /**
     * If the SDK has no ads object yet, it initialises ads and checks again, placing the adaptive
     * banner only when initialisation produced one. Exceptions are printed and swallowed.
     */
    public static void initAds(RelativeLayout rl_main, Activity activity, String eventPlacement) {
        try {
            if (BooksSdk.getInstance().getAdsSDK() != null) {
                BooksSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(rl_main, activity,eventPlacement);
            } else {
                BooksSdk.getInstance().initAds(activity);
                if (BooksSdk.getInstance().getAdsSDK() != null) {
                    BooksSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(rl_main, activity,eventPlacement);
                }
              }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the message as a toast and then finishes the activity, so callers should return right
     * after.
     */
    public static void invalidProperty(Activity activity, String message) {
        customToast(activity, message);
        activity.finish();
    }

    public static void openPDF(Activity activity,
                               int catID,
                               String title,
                               String url,
                               String saveFileName,
                               String saveFilePath,
                               boolean isFreePDF,
                               boolean isSaveLayoutDisable,
                               int language) {

        // The flag is inverted here: passing isSaveLayoutDisable true sends false for the
        // save-layout argument.
        PDFViewer.openPdfDownloadActivity(activity, catID, title, url, saveFileName,
                saveFilePath,
                isFreePDF,
                !isSaveLayoutDisable,
                language,
                "translater_host");


    }

    /**
     * Works on getClone() of the given category, replacing id and title. The host argument is
     * stored as the tag.
     */
    public static BooksCategory getCategoryProperty(BooksCategory booksCategory, int id, String title, String host) {
        BooksCategory categoryProperty = booksCategory.getClone();
        categoryProperty.setId(id);
        categoryProperty.setTitle(title);

        categoryProperty.setTag(host);

        return categoryProperty;
    }

    /**
     * Builds an MCQ property with both sub-category and see-answer set to true, using the
     * category's own host.
     */
    public static MCQCategoryProperty getCategoryProperty(BooksCategory booksCategory) {
       return getCategoryProperty(booksCategory,true,true,booksCategory.getHost());
    }

    /**
     * Copies image resource, image URL, title and id from the category. The sub-category flag,
     * see-answer flag and host come from the caller.
     */
    public static MCQCategoryProperty getCategoryProperty(BooksCategory booksCategory, boolean isSubCat, boolean isSeeAnswer, String host) {
        MCQCategoryProperty categoryProperty = new MCQCategoryProperty();
        categoryProperty.setImageResId(booksCategory.getImageRes());
        categoryProperty.setImageUrl(booksCategory.getImageUrl());
        categoryProperty.setTitle(booksCategory.getTitle());
        categoryProperty.setCatId(booksCategory.getId());
        categoryProperty.setSubCat(isSubCat);
        categoryProperty.setSeeAnswer(isSeeAnswer);

        categoryProperty.setHost(host);
        return categoryProperty;
    }

    /**
     * Maps an item into a BooksCategory. The item's leaf flag becomes the mapping-category flag,
     * and its type becomes the item type used later by the SDK.
     */
    public static BooksCategory getCategoryProperty(ClassModel item, String category) {
        return new BooksCategory()
                .setId(item.getId())
                .setTag(category)
                .setIsMappingCategory(item.getIsLeafCategory())
                .setItemType(item.getType())
                .setImageUrl(item.getImageUrl())
                .setTitle(item.getTitle())
                .setProperty(item.getOtherProperties())
                .setHost(item.getHost());
    }

    /**
     * Takes getClone() of the category and replaces only the id, set to position, and the tag.
     */
    public static BooksCategory getCategoryProperty(BooksCategory booksCategory,
                                                    int position,
                                                    String subCategoryCategory) {

        BooksCategory categoryProperty = booksCategory.getClone();
        categoryProperty.setId(position);

        categoryProperty.setTag(subCategoryCategory);
        return categoryProperty;
    }

    /**
     * Same field mapping as the public BooksCategory version, but reads image, title and id from a
     * ClassModel item.
     */
    private static MCQCategoryProperty getCategoryProperty(ClassModel item,
                                                           boolean isSubCat,
                                                           boolean isSeeAnswer,
                                                           String host) {
        MCQCategoryProperty categoryProperty = new MCQCategoryProperty();

        categoryProperty.setImageResId(item.getImageRes());
        categoryProperty.setImageUrl(item.getImageUrl());
        categoryProperty.setTitle(item.getTitle());
        categoryProperty.setCatId(item.getId());
        categoryProperty.setSubCat(isSubCat);
        categoryProperty.setSeeAnswer(isSeeAnswer);

        categoryProperty.setHost(host);
        return categoryProperty;
    }
}
