/*
 * Routes category properties and notification payloads to app screens. createFragment chooses a
 * fragment by the property's item type, and openCategoryProperty starts the matching activity or
 * SDK screen. Notifications go from handleNotification to openNotificationAction to
 * openNotificationTarget: the extra parameters are parsed as JSON, and the payload's "type" field
 * picks the action. For the variant detected by isAppSelfStudyOrNcert, isNotificationBlocked
 * filters payloads by the user's selected class ids and the stored updated category ids.
 */
package foundation.course.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dordalor.activity.DailyUpdateFullDesActivity;
import com.dordalor.fragments.BooksFragment;
import com.dordalor.fragments.ClassesFragment;
import com.dordalor.fragments.ImportantNotesFragment;
import com.dordalor.fragments.NoDataFragment;
import com.dordalor.fragments.SubjectListFragment;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.model.BaseCategoryProperty;
import com.helper.util.BaseUtil;
import com.helper.util.SocialUtil;
import com.landelio.MCQTestHandler;
import com.notification.ConfigNotificationUtil;
import com.study.StudySdk;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;

import foundation.course.AppApplication;
import foundation.course.R;
import foundation.course.activity.CategoryTypeTabsActivity;
import foundation.course.activity.FragmentMappingActivity;
import foundation.course.fragment.CategoryListFragment2;
import foundation.course.model.OtherProperty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SupportUtil extends BaseUtil {

    /**
     * The arguments always carry a property under "cat_property". Most branches replace it with a
     * BooksCategory built from the property before the bundle is attached. Unknown item types get
     * NoDataFragment with the original property.
     */
    public static Fragment createFragment(BaseCategoryProperty property) {
        Bundle args = new Bundle();
        args.putSerializable("cat_property", property);

        // A missing extra model falls back to a default instance, so isPypType can be read below
        // without a null check.
        OtherProperty otherProperty = property.getPropertyModel(new TypeToken<OtherProperty>() {
        });
        if (otherProperty == null)
            otherProperty = new OtherProperty();

        switch (property.getItemType()) {
            case 1005://subject

                // The isSubjectAgainOpen flag is only ever added as true; when it is absent, the
                // id was not found.
                if (BooksUtil.getSubjects().contains(property.getId())) {
                    args.putBoolean("isSubjectAgainOpen", true);
                }

                BooksCategory subjectProperty = BooksUtil.getBookCategory(property);
                args.putSerializable("cat_property", subjectProperty);
                Fragment subjectListFragment = new SubjectListFragment();
                subjectListFragment.setArguments(args);
                return subjectListFragment;

            case 1002:
            case 1003://category
                // Types 1002 and 1003 share this path: the isPypType value goes into the
                // conversion, and subCategory is forced off.
                BooksCategory categoryProperty = BooksUtil.getBookCategory(property, otherProperty.isPypType());
                categoryProperty.setSubCategory(false);
                args.putSerializable("cat_property", categoryProperty);
                Fragment fragment = new ClassesFragment();
                fragment.setArguments(args);
                return fragment;

            case 1008://book
                BooksCategory bookProperty = BooksUtil.getBookCategory(property);
                args.putSerializable("cat_property", bookProperty);
                Fragment bookFrag = new BooksFragment();
                bookFrag.setArguments(args);
                return bookFrag;

            case 8://notes
                BooksCategory impNotesProperty = BooksUtil.getBookCategory(property);
                args.putSerializable("cat_property", impNotesProperty);
                Fragment impNotes = ImportantNotesFragment.newInstance();
                impNotes.setArguments(args);
                return impNotes;

            case 13:
            case 15:
            case 17:
            case 1015:
            case 1017:
            case 1029:
                // These types keep the unconverted property, unlike the other branches.
                args.putSerializable("cat_property", property);
                Fragment categoryListFragment2 = new CategoryListFragment2();
                categoryListFragment2.setArguments(args);
                return categoryListFragment2;

            default:
                Fragment noDataFragment = new NoDataFragment();
                noDataFragment.setArguments(args);
                return noDataFragment;
        }
    }

    /**
     * Returns quietly on null data or empty extra parameters. Malformed JSON is printed and
     * swallowed. The action targets the application's current activity.
     */
    public static void handleNotification(ConfigNotificationUtil.NotificationData data) {
        try {
            if (data == null || TextUtils.isEmpty(data.getMobile_extra_paramas())) {
                return;
            }
            JSONObject jsonObject = new JSONObject(data.getMobile_extra_paramas());
            openNotificationAction(AppApplication.instance.currentActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Types without a case are ignored. For types 11 to 14, class_id must be positive and found in
     * the user's selected category ids, or nothing opens.
     */
    public static void openNotificationTarget(Activity activity, JSONObject jsonObject, int type) {
        switch (type) {
            // daily status
            case 2:
                // In the other variant, any nonzero id opens the update. In this variant, id and
                // cat_id must both be positive and cat_id must be among the stored updated ids.
                // Example: {"id":9,"cat_id":4} opens only if 4 was parsed from the update map.
                if (!isAppSelfStudyOrNcert(activity)) {
                    int id = jsonObject.optInt("id");
                    if (id != 0) {
                        Intent intent = new Intent(activity, DailyUpdateFullDesActivity.class);
                        intent.putExtra("id", id);
                        activity.startActivity(intent);
                    }
                } else if (isAppSelfStudyOrNcert(activity)) {
                    int id = jsonObject.optInt("id", 0);
                    int catId = jsonObject.optInt("cat_id", 0);
                    if (id > 0 && catId > 0 && SharedPrefUtil.getUpdatedCategoryIds().contains(catId)) {
                        Intent intent = new Intent(activity, DailyUpdateFullDesActivity.class);
                        intent.putExtra("id", id);
                        activity.startActivity(intent);
                    }
                }

                break;

            // exams
            case 11:
                try {
                    int class_id = jsonObject.optInt("class_id", 0);
                    boolean isProfileClassMatched = false;
                    // Here sub_cat_id is read as a flag, and only the value 1 means a subcategory.
                    // Example: sub_cat_id 3 gives false.
                    boolean isSubCat = jsonObject.optInt("sub_cat_id", 0) == 1;
                    String examTitle = jsonObject.optString("title");
                    String examBaseUrl = jsonObject.optString("host");
                    String examImage = jsonObject.optString("image_url");
                    int catId = jsonObject.optInt("cat_id");


                    // Title, host, class_id and cat_id are all required; the image may be empty.
                    if (class_id > 0 && catId > 0 && !TextUtils.isEmpty(examBaseUrl) && !TextUtils.isEmpty(examTitle)) {
                        List<Integer> class_ids = UserSelectionUtil.getCategoryIdsArray();
                        if (class_ids.size() > 0 && class_ids.contains(class_id))
                            isProfileClassMatched = true;

                        if (isProfileClassMatched) {
                            StudySdk.getInstance().openMockCategory(catId, examTitle, examBaseUrl, examImage, R.drawable.empty, false, isSubCat, 10003);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // mcq test
            case 12:
                // A nonzero id gets past this check, but a test opens only when id, cat_id and
                // class_id are positive and host is non-empty.
                if (jsonObject.optInt("id") != 0) {
                    int class_id = jsonObject.optInt("class_id", 0);
                    boolean isProfileClassMatched = false;
                    int mId = jsonObject.optInt("id", 0);
                    int catId = jsonObject.optInt("cat_id", 0);
                    int subCatId = jsonObject.optInt("sub_cat_id", 0);
                    String host = jsonObject.optString("host");

                    if (class_id > 0 && catId > 0 && !TextUtils.isEmpty(host) && mId > 0) {
                        List<Integer> class_ids = UserSelectionUtil.getCategoryIdsArray();
                        if (class_ids.size() > 0 && class_ids.contains(class_id))
                            isProfileClassMatched = true;

                        if (isProfileClassMatched && AppApplication.instance != null) {
                            // The MCQ handler is created on first use, kept on the application and
                            // reused for later notifications.
                            if (AppApplication.instance.mcqTestHandler == null)
                                AppApplication.instance.mcqTestHandler = new MCQTestHandler(AppApplication.instance);
                            // Here sub_cat_id is passed on as an id, unlike in the exam case.
                            AppApplication.instance.mcqTestHandler.downloadAndOpenTestWithInstruction(host, mId, catId, subCatId);
                        }
                    }
                }
                break;

            // imp notes
            case 13:
                if (jsonObject.optInt("id") != 0) {
                    int id = jsonObject.optInt("id", 0);
                    String baseUrl = jsonObject.optString("host");
                    int class_id = jsonObject.optInt("class_id", 0);
                    boolean isProfileClassMatched = false;
                    if (class_id > 0 && id > 0 && !TextUtils.isEmpty(baseUrl)) {
                        List<Integer> class_ids = UserSelectionUtil.getCategoryIdsArray();
                        if (class_ids.size() > 0 && class_ids.contains(class_id))
                            isProfileClassMatched = true;

                        if (isProfileClassMatched) {
                            // Only id and host are filled on the category handed to the notes
                            // screen.
                            BooksCategory category = new BooksCategory();
                            category.setId(id);
                            category.setHost(baseUrl);
                            StudyUtil.openImportantNotesActivity(activity, category);
                        }
                    }
                }
                break;

            // imp note desc
            case 14:
                if (jsonObject.optInt("id") != 0) {
                    int id = jsonObject.optInt("id", 0);
                    String baseUrl = jsonObject.optString("host");
                    String title = jsonObject.optString("title");
                    int class_id = jsonObject.optInt("class_id", 0);
                    boolean isProfileClassMatched = false;
                    if (class_id > 0 && id > 0 && !TextUtils.isEmpty(baseUrl)) {
                        List<Integer> class_ids = UserSelectionUtil.getCategoryIdsArray();
                        if (class_ids.size() > 0 && class_ids.contains(class_id))
                            isProfileClassMatched = true;
                        if (isProfileClassMatched) {
                            // Unlike case 13, the title is also set, and it is passed separately
                            // as well.
                            BooksCategory category = new BooksCategory();
                            category.setId(id);
                            category.setHost(baseUrl);
                            category.setTitle(title);
                            BooksUtil.openImportantInfoDescActivity(activity, category, id, title, "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * When offline, the method shows a centred toast, and only if an activity is present. When
     * online, a positive "type" wins over URLs. Otherwise web_url opens at once, and web_outer_url
     * is used only when web_url is empty, after a one-second delay.
     */
    public static void openNotificationAction(Activity activity, JSONObject jsonObject) {
        if (BaseUtil.isConnected(activity)) {
            try {
                int action = jsonObject.optInt("type");
                if (action > 0) {
                    openNotificationTarget(activity, jsonObject, action);

                } else if (!TextUtils.isEmpty(jsonObject.optString("web_url"))) {
                    SocialUtil.openLinkInBrowserApp(activity, "Notification", jsonObject.optString("web_url"));

                } else if (!TextUtils.isEmpty(jsonObject.optString("web_outer_url"))) {
                    String url = jsonObject.optString("web_outer_url");
                    // The no-argument Handler binds to the calling thread's looper, so this must
                    // run on a thread that has one, such as the main thread.
                    new Handler().postDelayed(() -> SocialUtil.openLinkInBrowserApp(activity, "Custom", url), 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (activity == null) return;
            BaseUtil.showToastCentre(activity, "No Internet Connection");
        }
    }

    /**
     * Only the variant detected by isAppSelfStudyOrNcert blocks anything. Other variants, and a
     * missing or zero type, give false. Types 11 to 14 are blocked unless class_id is among the
     * selected ids, type 2 is blocked unless cat_id is among the updated ids, and any other
     * positive type is blocked.
     */
    public static boolean isNotificationBlocked(JSONObject jsonObject) {
        if (SupportUtil.isAppSelfStudyOrNcert(AppApplication.instance)) {
            int action = jsonObject.optInt("type");
            if (action > 0) {
                switch (action) {
                    // exams
                    case 11:
                        //mcq
                    case 12:
                        // imp notes
                    case 13:

                        //imp note desc
                    case 14:
                        int class_id = jsonObject.optInt("class_id", 0);
                        List<Integer> class_ids = UserSelectionUtil.getCategoryIdsArray();
                        // Example: with selected ids [3,7], class_id 7 is allowed, while class_id
                        // 0 or an empty selection is blocked.
                        if (class_ids.size() != 0 && class_ids.contains(class_id))
                            return false;
                        else
                            return true;

                    // daily status
                    case 2:
                        int catId = jsonObject.optInt("cat_id", 0);

                        if (!SharedPrefUtil.getUpdatedCategoryIds().contains(catId))
                            return true;

                        // The break leads to the final false, so an update for a listed category
                        // is allowed.
                        break;

                    default:
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * A null activity is ignored. The property is changed in place: an empty host alias becomes
     * "empty" before dispatch, and type 10 is rewritten to 1008, so the books screen always sees
     * one book type.
     */
    public static void openCategoryProperty(Activity activity, BaseCategoryProperty property) {
        if (activity == null) return;

        if (TextUtils.isEmpty(property.getHostAlias())) {
            property.setHostAlias("empty");
        }

        switch (property.getItemType()) {
            case 1005:
                //subject
                AppApplication.instance.getBooksSdk().openSubjectActivity(activity, BooksUtil.getBookCategory(property));
                break;
            case 10:
            case 1008:
                //book
                property.setItemType(1008);
                AppApplication.instance.getBooksSdk().openBooksActivity(activity, BooksUtil.getBookCategory(property));
                break;
            case 8:
            case 13:
            case 15:
            case 17:
            case 1015:
            case 1017:
            case 1002:
            case 1003:
                if (TextUtils.isEmpty(property.getHostAlias())) {
                    property.setHostAlias("empty");
                }
                // All of these types share one host activity, which receives the property under
                // "cat_property".
                activity.startActivity(new Intent(activity, FragmentMappingActivity.class)
                        .putExtra("cat_property", property));
                break;

            case 1038:
                // Types 1038 and 7 both go through the application's openCategory and differ only
                // in the boolean flag.
                AppApplication.instance.openCategory(activity, property, true);
                break;

            case 1035:
                // This is the only branch that adds FLAG_ACTIVITY_NEW_TASK.
                activity.startActivity(
                        new Intent(activity, CategoryTypeTabsActivity.class)
                                .putExtra("cat_property", property)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
                break;
            case 7:
                AppApplication.instance.openCategory(activity, property, false);
                break;
            default:
                // Any type not listed, including 1029 which createFragment accepts, only shows a
                // toast.
                BaseUtil.showToast(activity, "Error, This is not supported. Please update");
                break;
        }

    }

    /**
     * True when the package name matches a fixed name, ignoring case, or when BooksUtil reports
     * its variant. A null context skips only the first check and is still passed to BooksUtil.
     */
    public static boolean isAppSelfStudyOrNcert(Context context) {
        return (context != null && context.getPackageName().equalsIgnoreCase("selfstudys.com")) || BooksUtil.isAppNCERT(context);
    }


}
