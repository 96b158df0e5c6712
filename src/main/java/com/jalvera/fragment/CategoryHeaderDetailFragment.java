/*
 * Shows one category's editorial items for one date as a vertical stack of pages, read first from
 * the local database and then refreshed from the server. Creating the view reads the arguments,
 * and either the "is_load" argument or a later onRefreshFragment starts requestDataFromDB on a
 * background task. Its callback refills homeBeen, appends the quiz page and builds a new adapter.
 * On the first load it also calls fetchLatestData, whose response goes to dataInsert, which stores
 * it, reads it back and rebuilds the pager. Clicks from the adapter come back through
 * mCategoryListener to open the quiz or an article, or to share a page.
 */
package com.jalvera.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.config.config.ConfigManager;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.activity.ETCategoryHeaderActivity;
import com.jalvera.adapter.ETCategoryHeaderAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETServerBean;
import com.jalvera.stackviewpager.OrientedViewPager;
import com.jalvera.stackviewpager.VerticalStackTransformer;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class CategoryHeaderDetailFragment extends ETBaseFragment {


    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * The adapter is given this very list, so changing it changes the pages. After setupViewPager
     * it ends with the quiz page, whose id is -11.
     */
    private ArrayList<ETEditorialBean> homeBeen = new ArrayList<>();
    private OrientedViewPager mOrientedViewPager;
    /**
     * Stays true until the first server response arrives, so only the first database load starts a
     * server fetch.
     */
    private boolean isFirstHit = true;
    /**
     * Stays 0 when the arguments are invalid. When 0, category names are not loaded and query
     * stays empty.
     */
    private int catId = 0;
    /**
     * When non-zero, getCatId uses it in place of catId for database reads, server params and file
     * names.
     */
    private int subCatID;
    private String query = "";
    private boolean isWebView;
    private String title;
    private View view;
    private int image;
    private ETCategoryHeaderAdapter mAdapter;
    private ETDbHelper dbHelper;
    private ETCategoryProperty categoryProperty;
    private Activity activity;

    /**
     * Taken from "date_time" and parsed with the pattern "yyyyMMMdd", for example "2019Jul10".
     */
    private String date;
    /**
     * Stays null when catId is 0 or no category rows match, and it is handed to the adapter as it
     * is.
     */
    private HashMap<Integer, String> hashMapCategoryNames;
    /**
     * Set while a server request is in flight, so that a second call to fetchLatestData does
     * nothing until the response has been handled.
     */
    private boolean isNetWorkCall = false;
    private ArrayList<ETEditorialBean> mAdapterList = new ArrayList<>();
    /**
     * Makes sure loadData runs once, whether it is started from the arguments or from
     * onRefreshFragment.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set before initDataFromArg because the database helper is obtained with it.
        // Any load started there reports back in a callback, and the pager is found by initUi,
        // which runs before that.
        view = inflater.inflate(R.layout.et_fragment_category_detail, container, false);
        activity = getActivity();
        initDataFromArg();// get all required details from args
        initUi(); // initialize all views here
        return view;
    }

    private void initUi() {
        mShimmerViewContainer = view.findViewById(R.id.shimmer_card_detail);
        mOrientedViewPager = view.findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one alive, so the stacked pages behind the
        // top one are already laid out.
        mOrientedViewPager.setOffscreenPageLimit(3);
        mOrientedViewPager.setOrientation(OrientedViewPager.Orientation.VERTICAL);
        mOrientedViewPager.setPageTransformer(true, new VerticalStackTransformer(activity));
        // The shimmer placeholder stays visible until updateViewPager installs an adapter.
        startShimmerAnimation();

    }


    /**
     * Builds the map from category id to name by running a database query through callDBFunction.
     * The map is only created when at least one row comes back.
     */
    private void initCategoryNames() {

        if (dbHelper == null) {
            dbHelper = EditorialSdk.getInstance().getDBObject(activity);
        }

        dbHelper.callDBFunction(new Callable<Void>() {
            public Void call() throws Exception {

                // The selection is built by joining text, so catId 5 gives "cat_id=5".
                final ArrayList<ETCategoryBean> categoryList = dbHelper.MockFetchCategoryData("cat_id=" + catId, null, image);
                if (categoryList != null && categoryList.size() > 0) {
                    hashMapCategoryNames = new HashMap<>(categoryList.size());
                    for (ETCategoryBean bean : categoryList) {
                        hashMapCategoryNames.put(bean.getCategoryId(), bean.getCategoryName());
                    }
                }
                return null;
            }
        });

    }

    /**
     * When the "cat_property" argument is missing or of another type, only the invalid-property
     * handler runs. catId then stays 0 and categoryProperty stays null.
     */
    private void initDataFromArg() {

        Bundle args = getArguments();

        dbHelper = EditorialSdk.getInstance().getDBObject(activity);

        // The instanceof test also fails for null, so any other Serializable is rejected here.
        if (args != null && args.getSerializable("cat_property") != null // check inside args if property exists or not
                && args.getSerializable("cat_property") instanceof ETCategoryProperty) {

            categoryProperty = (ETCategoryProperty) args.getSerializable("cat_property");
            if (categoryProperty != null) {

                catId = categoryProperty.getCatId();
                subCatID = categoryProperty.getSubCatId();
                image = categoryProperty.getImageResId();
                date = args.getString("date_time");
                isWebView = categoryProperty.isWebView();
                title = categoryProperty.getTitle();

                if (catId != 0) {

                    initCategoryNames(); // fill the map of category ids to category names
                }

                // The query filter is only taken from the property when a category id is set, and
                // a null query becomes "" so the database call always gets a string.
                if (catId != 0) query = categoryProperty.getQuery();
                if (query == null) query = "";

                // "is_load" defaults to false. In that case nothing loads until onRefreshFragment
                // is called.
                isLoaded = args.getBoolean("is_load", false);

                if (isLoaded) loadData();
            } else {
                EditorialUtil.invalidCategoryProperty(activity);
            }
        } else {
            EditorialUtil.invalidCategoryProperty(activity);
        }

    }

    /**
     * The first call loads the data, and each call after that does nothing.
     */
    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    private void loadData() {
        requestDataFromDB(); // fetches data from the database and sets it to the ViewPager
    }

    /**
     * freshBeen is filled on the background task and merged into homeBeen only in the callback.
     */
    private void requestDataFromDB() { // database fetch and set results to the ViewPager, run on separate thread
        final ArrayList<ETEditorialBean> freshBeen = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                if (dbHelper != null) {

                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Turns the date into the database form, for example "2019Jul10" gives
                            // "2019-07-10".
                            String dates = getServerFormattedDate(date);
                            freshBeen.addAll(dbHelper.fetchHomeDataByDate(dates, query, getCatId()));
                            return null;

                        }
                    });
                }
                return null;

            }

        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // homeBeen is refilled here, on the main thread. An empty result keeps whatever
                // was already in the list; the quiz page is still appended afterwards.
                if (freshBeen.size() > 0) {
                    homeBeen.clear();
                    homeBeen.addAll(freshBeen);
                }

                setupViewPager();// setup pages in a viewpagers

                // If the server response has not come back yet, a later call here is stopped by
                // isNetWorkCall.
                if (isFirstHit) {
                    fetchLatestData(true);
                }


            }
        });

    }

    /**
     * The quiz page is appended before the adapter is built, so it is the last page.
     */
    private void setupViewPager() {

        addQuizScreen();
        updateViewPager();
    }

    /**
     * The delete flag reaches insertEditorial only when it is requested and the host is
     * ETCategoryHeaderActivity. Here fetchLatestData is called only with true, so the host type
     * decides.
     */
    private boolean isCatDelete(boolean isDelete) {
        return isDelete && activity instanceof ETCategoryHeaderActivity;

    }

    /**
     * An empty list becomes [quiz], and [quiz] stays as it is. Any other list gets a quiz page
     * added, for example [a, b] becomes [a, b, quiz].
     */
    private void addQuizScreen() {

        if (homeBeen == null || !(homeBeen.size() == 1 && homeBeen.get(0).getId() == -11)) {
            final ETEditorialBean bean = new ETEditorialBean();
            bean.setId(-11);
            bean.setTitle("Quiz");
            homeBeen.add(bean);
        }

    }

    /**
     * Three cases come out of the response. A non-empty parsed list is stored through dataInsert.
     * A successful but empty or unparseable response clears the list, so only the quiz page is
     * shown. A failure or an empty body redraws the current list without adding a quiz page.
     */
    private void fetchLatestData(final boolean isLatest) {
        if (!isNetWorkCall) {
            isNetWorkCall = true;
            HashMap<String, String> params = new HashMap<>(3);
            params.put("id", String.valueOf(getCatId()));
            // The server date has the form yyyyMMdd, for example "2019Jul10" gives "20190710". A
            // date that cannot be parsed becomes today.
            params.put("date", getFormattedDate(date));
            params.put("is_previous_or_next", "1");
            EditorialSdk.getInstance().getConfigManager().getData(0, EditorialUtil.getHostAlias(categoryProperty), "get-contents-by-next-or-previous-date", params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String response) {


                    // It is cleared whatever the outcome, so a failed first fetch is not started
                    // again by a later database load.
                    isFirstHit = false;
                    List<ETServerBean> serverBeen = null;

                    if (success && !EditorialUtil.isEmptyOrNull(response)) {
                        try {
                            // A JsonSyntaxException leaves serverBeen null, which falls into the
                            // branch that clears the list.
                            serverBeen = ConfigManager.getGson().fromJson(response, new TypeToken<List<ETServerBean>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (serverBeen != null && serverBeen.size() > 0) {
                            dataInsert(serverBeen, isCatDelete(isLatest));
                        } else {
                            homeBeen.clear();
                            setupViewPager();
                        }

                    } else {
                        updateViewPager();

                    }

                    // Reset only after the response is handled, so overlapping calls stay blocked
                    // until then.
                    isNetWorkCall = false;

                }

                @Override
                public void onRetry(NetworkListener.Retry retry, Throwable error) {

                }
            });
        }
    }

    /**
     * With catId 5 and subCatID 12 this returns 12. With subCatID 0 it returns 5.
     */
    private int getCatId() {
        return subCatID == 0 ? catId : subCatID;
    }

    /**
     * Turns "2019-Jul-10" into "20190710", and returns "0" when the text does not parse.
     */
    private String getFormattedCurrentDate(String currentDate) {
        // 2019-Jul-10

        SimpleDateFormat inputDate = new SimpleDateFormat("yyyyMMdd", Locale.US);

        SimpleDateFormat currentDateInFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
        Date date;
        try {
            date = currentDateInFormat.parse(currentDate);
            return inputDate.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }

    }

    /**
     * Locale.US makes the month names parse in English. Text that cannot be parsed falls back to
     * the current date instead of failing.
     */
    private String getFormattedDate(final String datePicker) {
        SimpleDateFormat inputDate = new SimpleDateFormat("yyyyMMMdd", Locale.US);
        SimpleDateFormat server = new SimpleDateFormat("yyyyMMdd", Locale.US);

        Date date;
        try {
            date = inputDate.parse(datePicker);
        } catch (ParseException e) {
            date = Calendar.getInstance().getTime();
        }
        return server.format(date);


    }

    /**
     * Works like getFormattedDate but outputs yyyy-MM-dd, the form used for the database date
     * lookups.
     */
    private String getServerFormattedDate(final String datePicker) {
        SimpleDateFormat inputDate = new SimpleDateFormat("yyyyMMMdd", Locale.US);
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date date;
        try {
            date = inputDate.parse(datePicker);


        } catch (ParseException e) {
            date = Calendar.getInstance().getTime();
        }
        return server.format(date);
    }

    private void openQuiz() {
        EditorialSdk.getInstance().getDBObject(activity);
        // The quiz is requested with the host alias and the yyyyMMdd date. A "Downloading..."
        // dialog is shown and hidden through the progress callbacks.
        EditorialUtil.openQuiz(activity, EditorialUtil.getHostAlias(categoryProperty), getFormattedDate(date), new EditorialCallback.ProgressListener() {
            @Override
            public void onShowProgress() {
                EditorialUtil.showDialog("Downloading...", activity);
            }

            @Override
            public void onHideProgress() {
                EditorialUtil.hideDialog();
            }
        });
    }

    private void openArticleActivity(final ETEditorialBean bean, final String category) {


        // The category name is stored on the bean before the article opens, so the bean carries
        // it.
        bean.setCategory(category);
        EditorialClassUtil.openEditorialActivity(activity, bean, categoryProperty);


    }


    private void updateViewPager() {

        // isAdded guards against touching the views after the fragment has been detached, since
        // every caller here is an asynchronous callback.
        if (homeBeen != null && isAdded()) {
            String pageTitle = "Article";
            if (!TextUtils.isEmpty(title)) pageTitle = title;
            // A new adapter is built on each call over the shared homeBeen. The page title falls
            // back to "Article" when none was given.
            mAdapter = new ETCategoryHeaderAdapter(activity, hashMapCategoryNames, homeBeen, pageTitle, date, mCategoryListener);
            mOrientedViewPager.setAdapter(mAdapter);
            stopShimmerAnimation();
        }


    }

    /**
     * Stores the server items for getCatId, deleting first when isDelete is set, then reads the
     * date's rows back. The list is refilled only when the count differs.
     */
    private void dataInsert(final List<ETServerBean> idBeen, final boolean isDelete) { // id bean is list of articles fetched from server
        final ArrayList<ETEditorialBean> freshBeen = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                final ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(activity);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        final String dates = getServerFormattedDate(date);

                        dbHelper.insertEditorial(idBeen, getCatId(), isDelete);
                        ArrayList<ETEditorialBean> beanArrayList = dbHelper.fetchHomeDataByDate(dates, query, getCatId());

                        // The +1 allows for the quiz page at the end of homeBeen. With 4 rows and
                        // homeBeen holding 4 articles plus the quiz, 5 equals 5 and nothing
                        // changes. With 6 rows, 7 differs from 5 and the list is refilled.
                        if (beanArrayList.size() + 1 != homeBeen.size()) {
                            if (beanArrayList.size() > 0) {
                                freshBeen.addAll(beanArrayList);
                                isUpdateList = true;
                            }

                        }
                        return null;

                    }
                });
                return isUpdateList;
            }

        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                // homeBeen is refilled here, on the main thread. The pager is rebuilt only when
                // the list changed and is non-empty.
                if (freshBeen.size() > 0) {
                    homeBeen.clear();
                    homeBeen.addAll(freshBeen);
                }
                // The pager is rebuilt only when the inner check flagged a change and there is
                // something to show.
                if (result && homeBeen.size() > 0) setupViewPager();
            }
        });

    }

    private void startShimmerAnimation() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    /**
     * Written inside the database callable and returned by the outer task, which makes it the
     * Boolean that dataInsert's callback receives.
     */
    boolean isUpdateList = false;

    /**
     * Sends adapter clicks to the fragment. quizUrl is not used, because openQuiz builds its own
     * request from the category and date.
     */
    private ETCategoryHeaderAdapter.OnCustomClick mCategoryListener = new ETCategoryHeaderAdapter.OnCustomClick() {
        @Override
        public void onOpenQuiz(String quizUrl) {
            openQuiz();
        }

        @Override
        public void onQuizVisibility(int position) {

        }

        @Override
        public void onOpenArticle(final ETEditorialBean bean, final String category) {
            openArticleActivity(bean, category);

        }

        @Override
        public void onShareArticle(final View view, final int currentPosition) {
            shareContentWithPermission(view, currentPosition);
        }

    };

    /**
     * Shares only when storage write permission is already granted. Otherwise an
     * ETCategoryHeaderActivity host is asked to request it, and this call shares nothing.
     */
    private void shareContentWithPermission(final View view, final int currentPosition) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareContent(view, currentPosition);
        } else {
            if (this.getActivity() instanceof ETCategoryHeaderActivity) {
                ((ETCategoryHeaderActivity) this.getActivity()).requestPermission();

            }
        }
    }

    /**
     * currentPosition indexes homeBeen directly. The file name joins getCatId and the item id, so
     * category 12 and article 345 give "12-345.png".
     */
    private void shareContent(final View view, final int currentPosition) {

        // An empty list returns before anything is indexed.
        if (homeBeen == null || homeBeen.size() < 1) return;

        final ETEditorialBean data = homeBeen.get(currentPosition);
        String fileName = getCatId() + "-" + homeBeen.get(currentPosition).getId() + ".png";
        // The article URI is requested with catId, while the file name uses getCatId.
        EditorialUtil.getArticleUri(activity, catId, data.getId(), isWebView, null, new EditorialCallback.Response<String>() {
            @Override
            public void onFailure(Exception e) {
                BaseUtil.showToast(activity, "Error, please try later.");
            }

            @Override
            public void onSuccess(String str) {

                // The view is saved under fileName together with the string that getArticleUri
                // returned.
                EditorialUtil.saveViewToPDF(activity, view, fileName, str);
            }
        });
    }

}
