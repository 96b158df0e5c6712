/*
 * Static helpers that turn category records into the models, fragments and screens of the study
 * app, plus small UI utilities. A BaseCategoryModel goes through getCategoryProperty,
 * getBookCategory or getEditorialModel to reach the shape a target screen expects.
 * getFragmentByType and onCategoryClicked choose the fragment or activity from the record's item
 * type. Screens receive their data as a Serializable extra or argument under the key
 * "cat_property". The other methods wrap toasts, the no-data view, banner ads, color filters, URL
 * opening and package-name checks, and they read the current package through the Context they are
 * given.
 */
package com.study.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dordalor.BooksSdk;
import com.dordalor.activity.ImportantNotesActivity;
import com.dordalor.fragments.BooksFragment;
import com.dordalor.fragments.ClassesFragment;
import com.dordalor.fragments.SubjectListFragment;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksConstant;
import com.dordalor.util.BooksUtil;
import com.config.util.ConfigUtil;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.util.EditorialUtil;
import com.helper.util.BaseUtil;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.study.R;
import com.study.StudySdk;
import com.study.activity.CategoryTypeTabsActivity;
import com.study.activity.FragmentMappingActivity;
import com.study.activity.SectionClassActivity;
import com.study.database.BaseCategoryModel;
import com.study.database.StudyCategoryModel;
import com.study.fragment.CategoryListFragment;
import com.study.fragment.NoDataFragment;
import com.study.model.CategoryProperty;
import com.study.model.PropertyModel;

import gk.mokerlib.paid.util.UrlHandler;

import java.util.Arrays;

public class StudyUtil {

    /**
     * Shorthand for the two-argument mapping with isPyp set to false.
     */
    public static BooksCategory getBookCategory(BaseCategoryModel dto) {
        return getBookCategory(dto, false);
    }

    /**
     * Copies the id, mapping flag, name (as title), item type, host alias and image into a
     * CategoryProperty. A null property is replaced with an empty PropertyModel, so the result
     * never holds a null property.
     */
    public static CategoryProperty getCategoryProperty(BaseCategoryModel dto) {
        CategoryProperty model = new CategoryProperty().setId(dto.getId()).setIsMappingCategory(dto.getIsMappingCategory())
                .setProperty(dto.getProperty() == null ? new PropertyModel() : dto.getProperty());
        model.setTitle(dto.getName()).setType(dto.getItemType()).setHost(dto.getHostAlias()).setImageUrl(dto.getImage());
        return model;
    }

    /**
     * Appends " Class" only when the name contains a digit: "10" becomes "10 Class", while
     * "Science" is returned unchanged. Null or empty input yields null.
     */
    public static String getClassTitle(String name) {
        if (TextUtils.isEmpty(name)) return null;
        return name.matches(".*\\d.*") ? name.concat(" Class") : name;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context stored in StudySdk, so StudySdk must be
     * initialized before this is called.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(StudySdk.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Carries over only the id, the name as title and the parent name as category.
     */
    public static ETEditorialBean getEditorialModel(BaseCategoryModel dto) {
        ETEditorialBean model = new ETEditorialBean();
        model.setId(dto.getId());
        model.setTitle(dto.getName());
        model.setCategory(dto.getParentName());
        return model;
    }

    /**
     * Looks up the app's package name in StudyConstant.examParentIds and returns 0 when the
     * package has no entry. The second lookup runs only after a non-null check, so a missing entry
     * is never unboxed.
     */
    public static int getExamParentId(Context context) {
        return StudyConstant.examParentIds.get(context.getPackageName()) != null ? StudyConstant.examParentIds.get(context.getPackageName()) : 0;
    }

    /**
     * Every fragment gets the "cat_property" key, but the object under it depends on the branch:
     * the raw dto for the default, a CategoryProperty for the list types, and a BooksCategory for
     * the class, subject and book types.
     */
    public static Fragment getFragmentByType(BaseCategoryModel dto) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", dto);
        // Falls back to an empty PropertyModel so that model.isPYP() below does not dereference
        // null.
        PropertyModel model = dto.getProperty() == null ? new PropertyModel() : dto.getProperty();
        // For example, item type 1003 yields a ClassesFragment whose BooksCategory takes its flag
        // from the property's isPYP() and has sub-category turned off. A type not listed here,
        // such as 1032, falls to NoDataFragment with the raw dto.
        switch (dto.getItemType()) {
            // types shown as a category list
            case 13:
            case 15:
            case 17:
            case 1015:
            case 1017:
            case 1029:
                CategoryProperty property = getCategoryProperty(dto);
                // Replaces the dto stored above, so the list fragment reads a CategoryProperty
                // under this key.
                bundle.putSerializable("cat_property", property);
                fragment = new CategoryListFragment();
                break;
            case 1002:
            case 1003: {
                fragment = new ClassesFragment();
                BooksCategory category = getBookCategory(dto, model.isPYP());
                category.setSubCategory(false);
                bundle.putSerializable("cat_property", category);
                break;
            }
            case 1005: {
                fragment = new SubjectListFragment();
                // The extra is only ever set to true: a subject whose id is already in
                // BooksUtil.getSubjects() gets isSubjectAgainOpen, and any other subject gets no
                // such extra.
                if (BooksUtil.getSubjects().contains(dto.getId()))
                    bundle.putBoolean("isSubjectAgainOpen", true);
                BooksCategory category = getBookCategory(dto);
                bundle.putSerializable("cat_property", category);
                break;
            }
            case 1008: {
                fragment = new BooksFragment();
                BooksCategory category = getBookCategory(dto);
                bundle.putSerializable("cat_property", category);
                break;
            }
            default:
                fragment = new NoDataFragment();
                break;
        }
        // The arguments are attached after the switch, so every branch, including the default,
        // carries the bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns color resource ids, not resolved colors; callers must resolve them through a
     * Context.
     */
    public static int[] getSelectedColors() {
        return new int[]{R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5};
    }

    public static void handlePaidMCQUrl(Activity context, String url) {
        if (url == null) return;
        // Only URLs containing "advance-mcq" are passed to UrlHandler; any other non-null URL is
        // ignored without feedback.
        if (url.contains("advance-mcq")) {
            UrlHandler.handleUrl(url, context);
        }
    }

    public static void initAds(RelativeLayout adFrameLayout, Activity activity) {
        initAds(adFrameLayout, activity, "default");
    }

    /**
     * Shows the toast using the activity as its context, then finishes that activity.
     */
    public static void invalidProperty(Activity activity) {
        showToastCentre(activity, "Invalid Category");
        activity.finish();
    }

    /**
     * Compares the package name without regard to case. A null context returns false instead of
     * throwing.
     */
    public static boolean isAppCUET(Context context) {
        return context != null && context.getPackageName().equalsIgnoreCase("cuet.com");
    }

    public static boolean isAppStateBoard(Context context) {
        return context != null && context.getPackageName().equalsIgnoreCase("stateboard.books");
    }

    /**
     * Unlike the two checks above, this one has no null guard, so a null context throws.
     */
    public static boolean isClassSelectionIgnore(Context context) {
        return Arrays.asList(BooksConstant.isClassSelectionIgnore).contains(context.getPackageName());
    }

    public static boolean isConnected(Context con) {
        return ConfigUtil.isConnected(con);
    }

    public static boolean isEmptyOrNull(String data) {
        return data == null || TextUtils.isEmpty(data);
    }

    public static boolean isFixTestSeeAnswerFlag(Context context) {
        return BooksUtil.isFixTestSeeAnswerFlag(context);
    }

    public static void loadPaidModule(Activity context) {
    }

    /**
     * The model is used only to fill in a missing host alias on myDto. The call then goes to the
     * two-argument overload, which passes a null CategoryProperty onward.
     */
    public static void onCategoryClicked(Activity activity, StudyCategoryModel myDto, CategoryProperty model) {
        if (EditorialUtil.isEmptyOrNull(myDto.getHostAlias())) {
            myDto.setHostAlias(model.getHost());
        }
        onCategoryClicked(activity, myDto);
    }

    /**
     * Action 1 opens the URL in the in-app browser titled with the app name, action 2 hands it to
     * the external browser, and any other action only shows a toast. An invalid URL never opens in
     * either case.
     */
    public static void openActivity(Context context, int action, String url) {
        if (action == 1) {
            if (BaseUtil.isValidUrl(url))
                BaseUtil.openLinkInAppBrowser(context, context.getString(R.string.app_name), url);
            else BaseUtil.showToast(context, "Invalid Url!");
        } else if (action == 2) {
            if (BaseUtil.isValidUrl(url))
                BaseUtil.openLinkInBrowserChrome(context, url);
            else BaseUtil.showToast(context, "Invalid Url!");
        } else {
            BaseUtil.showToast(context, "Action undefined!");
        }
    }

    public static void openExamPage(Activity activity, int categoryId) {
    }

    public static void openFragmentMappingActivity(Activity activity, BaseCategoryModel dto) {
        activity.startActivity(new Intent(activity, FragmentMappingActivity.class).putExtra("cat_property", dto));
    }

    public static void openImportantNotesActivity(Activity activity, BooksCategory dto) {
        activity.startActivity(new Intent(activity, ImportantNotesActivity.class).putExtra("cat_property", dto));
    }

    public static void openMockCategoryList(BaseCategoryModel dto) {
        StudySdk.getInstance().openMockCategory(dto);
    }

    public static void openPDF(Activity activity, int categoryId, String hostAlias, String hindiTitle) {
        BooksUtil.openPDF(activity, categoryId, hostAlias, hindiTitle);
    }

    private static void openPaidModule(int categoryId) {
        StudySdk.getInstance().openPayedMCQ(categoryId);
    }

    public static void openSectionClassActivity(Activity activity, CategoryProperty dto) {
        activity.startActivity(new Intent(activity, SectionClassActivity.class).putExtra("cat_property", dto));
    }

    /**
     * These extras open a single-category play session: is_multiple is false and is_play is true,
     * along with the category id, the title and the MCQ property.
     */
    public static void openSpeedTestActivity(Context context, int categoryId, String title, MCQCategoryProperty model) {
        Intent intent = new Intent(context, MCQSpeedTestActivity.class);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("is_multiple", false);
        intent.putExtra("is_play", true);
        intent.putExtra("cat_property", model);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    public static void openSubjectWiseDataActivity(Context context, BaseCategoryModel dto) {
        Intent intent = new Intent(context, CategoryTypeTabsActivity.class);
        intent.putExtra("cat_property", dto);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openVideoPlaylist(Activity context, String ytAccountName, String title, String playlistId) {
        // Any exception from the SDK's playlist opener is caught, and its message is shown as a
        // centered toast instead of reaching the caller.
        try {
            StudySdk.getInstance().openPlaylist(context, ytAccountName, title, playlistId);
        } catch (Exception e) {
            e.printStackTrace();
            StudyUtil.showToastCentre(context, e.getMessage());
        }
    }

    public static void setColorFilter(Drawable drawable, int color) {
        // BlendModeColorFilter exists only from API 29 (Q) onward, so older devices use the
        // PorterDuff overload. Both paths use SRC_ATOP, which paints the color over the drawable's
        // pixels while keeping its alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Always sets the container's visibility, but only a VISIBLE container also hides the progress
     * bar and writes the message. With no connection the text is "No Internet Connection" whatever
     * message was passed, and a null message becomes "No data".
     */
    public static void showNoData(View view, int visibility, String noDataMessage) {
        if (view != null) {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                TextView tvNoData = view.findViewById(R.id.tv_no_data);
                if (view.findViewById(R.id.player_progressbar) != null)
                    view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                if (tvNoData != null) {
                    tvNoData.setVisibility(visibility);
                    if (isConnected(view.getContext()))
                        tvNoData.setText(noDataMessage == null ? "No data" : noDataMessage);
                    else tvNoData.setText("No Internet Connection");
                }
            }
        }
    }

    public static void showNoData(View view, int visibility) {
        showNoData(view, visibility, null);
    }

    /**
     * Same centered short toast as showToastCentre, limited to an Activity; the click-routing
     * errors below use it.
     */
    private static void showToast(Activity context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCentre(Context con, String message) {
        Toast toast = Toast.makeText(con, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void onCategoryClicked(Activity activity, BaseCategoryModel dto) {
        onCategoryClicked(activity, dto, null);
    }

    /**
     * Routes a click by item type. Types 0 and 10 are rewritten to 1008 on the dto itself before
     * the books screen opens, so the caller's object changes. Pairs such as 1 and 1005, or 7 and
     * 1009, reach the same target. A null activity returns with nothing shown, and an unknown type
     * or a null dto only shows a toast.
     */
    public static void onCategoryClicked(Activity activity, BaseCategoryModel dto, CategoryProperty model) {
        if (activity == null) return;
        if (dto != null) {
            switch (dto.getItemType()) {
                case 0:
                case 10:
                case 1008:
                    dto.setItemType(1008);
                    StudySdk.getInstance().openBooksActivity(activity, dto);
                    break;
                case 1:
                case 1005:
                    StudySdk.getInstance().openSubjectActivity(activity, dto);
                    break;
                case 4:
                    openPaidModule(0);
                    break;
                case 7:
                case 1009:
                    openMockCategoryList(dto);
                    break;
                case 8:
                case 1010:
                case 1011:
                    StudySdk.getInstance().openEditorialCategory(dto, model);
                    break;
                case 13:
                case 15:
                case 17:
                case 1002:
                case 1003:
                case 1015:
                case 1017:
                    openFragmentMappingActivity(activity, dto);
                    break;
                case 1006:
                    openMockCategoryList(dto, true, false);
                    break;
                case 1032:
                    // A null property is replaced by an empty PropertyModel so that reading the
                    // playlist ids does not throw.
                    openVideoPlaylist(activity, dto.getHostAlias(), dto.getName(), (dto.getProperty() == null ? new PropertyModel() : dto.getProperty()).getVideoPlaylistIds());
                    break;
                case 1034:
                    openPaidModule(dto.getId());
                    break;
                case 1035:
                    StudySdk.getInstance().openSubjectWiseDataActivity(activity, dto);
                    break;
                case 1036:
                    StudySdk.getInstance().openSectionClassActivity(activity, dto);
                    break;
                case 1037:
                    StudySdk.getInstance().openImportantNotesActivity(activity, dto);
                    break;
                case 1038:
                    // Types 1006 and 1038 both open the premium mock list; only 1038 sets the
                    // forum flag.
                    openMockCategoryList(dto, true, true);
                    break;
                default:
                    StudyUtil.showToast(activity, "Error, This is not supported. Please update");
                    break;
            }
        } else {
            StudyUtil.showToast(activity, "Error, Data not found");
        }
    }

    /**
     * Passes both flags unchanged to StudySdk.openMockCategory.
     */
    public static void openMockCategoryList(BaseCategoryModel model, boolean isPremium, boolean isForForum) {
        StudySdk.getInstance().openMockCategory(model, isPremium, isForForum);
    }

    /**
     * The name fills both the tag and the title, and isPyp is stored as the book's PYP type.
     */
    public static BooksCategory getBookCategory(BaseCategoryModel dto, boolean isPyp) {
        BooksCategory model = new BooksCategory().setId(dto.getId());
        model.setTag(dto.getName());
        model.setImageUrl(dto.getImage());
        model.setTitle(dto.getName());
        model.setPypType(isPyp);
        model.setHost(dto.getHostAlias());
        return model;
    }

    /**
     * Returns at once when StudySdk.IS_ADS_ENABLED is false. If the ads SDK object is missing,
     * initAds is called once, and the banner is placed only if that call created the object. Any
     * exception is printed and swallowed, so ad failures never reach the caller.
     */
    public static void initAds(RelativeLayout adFrameLayout, Activity activity, String bannerSize) {
        if (!StudySdk.IS_ADS_ENABLED) return;
        try {
            if (BooksSdk.getInstance().getAdsSDK() != null) {
                BooksSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(adFrameLayout, activity, bannerSize);
            } else {
                BooksSdk.getInstance().initAds(activity);
                if (BooksSdk.getInstance().getAdsSDK() != null) {
                    BooksSdk.getInstance().getAdsSDK().setAdoptiveBannerAdsOnView(adFrameLayout, activity, bannerSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of getBookCategory(dto, isPyp): the title goes back to name, and the item type and
     * mapping flag are copied as well. The tag and the PYP flag are not carried back.
     */
    public static BaseCategoryModel getBookCategory(BooksCategory model) {
        BaseCategoryModel dto = new BaseCategoryModel();
        dto.setId(model.getId());
        dto.setImage(model.getImageUrl());
        dto.setName(model.getTitle());
        dto.setIsMappingCategory(model.getIsMappingCategory());
        dto.setItemType(model.getItemType());
        dto.setHostAlias(model.getHost());
        return dto;
    }
}
