/*
 * Backs a screen that lists a category's mock tests and routes taps on them to the instruction,
 * test, solution, rank or global-result screens. init fetches category data through the database
 * helper, or goes straight to the mock-test list when hashMapCategoryImages is already filled.
 * Both requests report back through the callback interfaces this class implements. homeBeen is the
 * shared list that adapter positions index into, and each bean's download field moves from 0 to 2
 * while a download runs, then to 1 on success or back to 0 on failure. A subclass must set view,
 * activity and mShimmerViewContainer before init, because the shimmer calls dereference them
 * without checks.
 */
package com.landelio.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.AdsInterstitial;
import com.midanix.AdsSDK;
import com.config.statistics.model.StatisticsLevel;
import com.config.util.ConfigUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.Logger;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQMockTestRankUtil;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply onRefresh and the category-data callback, and receive mock-test results
 * through the database callbacks; this class keeps the click routing and download state.
 */
public abstract class MCQMockBaseFragment extends MCQBaseStatsFragment implements
        MCQDbUtil.CategoryCallback, MCQCallback.OnClick, MCQDbUtil.MockTestCallback, SwipeRefreshLayout.OnRefreshListener {

    protected ShimmerFrameLayout mShimmerViewContainer;
    protected View view;
    protected Activity activity;
    /**
     * Every click path checks a position against this list's size before reading it, so a stale
     * position after a reload is ignored rather than thrown.
     */
    protected ArrayList<MCQMockHomeBean> homeBeen = new ArrayList<>();
    protected MCQNetworkUtil networkUtil;
    protected MCQDbUtil dbUtil;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected boolean canLoadMore = true;
    /**
     * isTestCategory picks the "category" or "content" label for the download deep link and is
     * passed on to the instruction screen.
     */
    protected boolean isTestCategory, isNotAttemptedTab = true;
    /**
     * Cleared by the first download callback of either outcome.
     */
    protected boolean isFirstHit = true;

    /**
     * Maps a sub-category id to its display name; a non-empty entry replaces the category title in
     * instruction and download statistics.
     */
    protected HashMap<Integer, String> hashMapCategoryNames = null;
    /**
     * Still null means category data has not been fetched, which makes init fetch it before
     * loading mock tests.
     */
    protected HashMap<Integer, String> hashMapCategoryImages = null;

    protected View llNoData,viewLoadMore;

    // Handle user previous mock attempt, execute only once
    private boolean isUserTestAttemptList = true;

    /**
     * Skips all work unless the fragment is attached and has its view and activity, so calls made
     * before onCreateView or after detach do nothing.
     */
    public void init() {
        if (view != null && activity != null && isAdded()) {
            startShimmerAnimation();
            initObjects();
            if (hashMapCategoryImages != null) {
                loadData();
            } else {
                initCategoryNames();
            }
        }
    }

    /**
     * Adds one statistics level for the current category, keyed by getCatId, so later download
     * levels nest under it.
     */
    public void initObjects() {

        networkUtil = MCQNetworkUtil.getInstance(activity);
        dbUtil = MCQDbUtil.getInstance(activity);

        if (presenter != null && presenter.getCategoryProperty() != null) {
            addStatistics(new StatisticsLevel(getCatId(), presenter.getCategoryProperty().getTitle()));
        }
    }

    public void initAllViews() {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);

        MCQTemplate.get().addItemDecoration(mRecyclerView);

        // Any exception from a layout pass is logged instead of crashing, which covers the adapter
        // data changing mid-layout; predictive animations are turned off for the same reason.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    Logger.d(Logger.getClassPath(MCQMockBaseFragment.this.getClass(), "initViews"), e.toString());
                }
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        llNoData = view.findViewById(R.id.ll_no_data);
        viewLoadMore = view.findViewById(R.id.ll_load_more);
        llNoData.setVisibility(View.GONE);
    }

    /**
     * Passes this fragment as the callback, so the mock list is loaded only after the category
     * data arrives.
     */
    private void initCategoryNames() {
        startShimmerAnimation();
        dbUtil.fetchCategoryData(presenter.getCategoryProperty(), presenter.getCategoryProperty().getImageResId(), this);
    }

    /**
     * dbUtil is fetched here as well because loadData can run before initObjects, for example when
     * a subclass calls it directly.
     */
    public void loadData() {
        if (presenter.getCategoryProperty() == null) {
            return;
        }
        if (dbUtil == null) {
            dbUtil = MCQDbUtil.getInstance(activity);
        }
        // A null list and false ask the database for the category's stored mock tests without rank
        // titles.
        getMockTestTask(null, false);
    }

    /**
     * The category id and query come from the current category property, and this fragment
     * receives the result as MockTestCallback.
     */
    public void getMockTestTask(List<MCQMockBean> mockList, boolean showRankTitle) {
        dbUtil.fetchMockTest(mockList, presenter.getCategoryProperty().getCatId(),
                presenter.getCategoryProperty().getQuery(), showRankTitle, this);
    }

    /**
     * Runs at most once per fragment instance: the flag is cleared before the request, so a failed
     * request is not retried. When offline the flag stays set and a later call tries again. The
     * list is reloaded only if the server reports changes and the fragment is still attached.
     */
    public void handleUserTestAttemptList() {
        if (isUserTestAttemptList && ConfigUtil.isConnected(activity)) {
            isUserTestAttemptList = false;
            dbUtil.fetchUserTestAttempt(activity, getCatId(), getApiHost(), new Response.Status<Boolean>() {
                @Override
                public void onSuccess(Boolean isUpdated) {
                    if (isUpdated && isAdded()) {
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    public abstract void onRefresh();

    @Override
    public void insertMockList(List<MCQMockBean> mockList, boolean showRankTitle) {
        getMockTestTask(mockList, showRankTitle);
    }

    /**
     * Also hides the no-data view so it never shows under the loading shimmer.
     */
    public void startShimmerAnimation() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        BaseUtil.showNoData(llNoData, View.GONE);

    }

    public void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCustomItemClick(int position, int status) {
        if (presenter.getCategoryProperty() != null && homeBeen != null && homeBeen.size() > position) {
            // The category's see-answer flag is copied onto the bean before any screen opens, so
            // every route sees the current setting.
            homeBeen.get(position).setSeeAnswer(presenter.getCategoryProperty().isSeeAnswer());
            if (status == 0) {
                if (homeBeen.get(position).isAttempted()) {
                    // An attempted, synced test opens the server result when online, downloading
                    // the test first if needed. Otherwise, when offline result sync is enabled,
                    // only the internet toast is shown; if it is not enabled, the test opens from
                    // local data as if launched from instructions.
                    if (homeBeen.get(position).isSync() && MCQUtil.isConnected(activity)) {
                        if (homeBeen.get(position).getDownload() == 1) {
                            openGlobalResult(position);
                        } else {
                            downloadMocTest(position, true);
                        }
                    } else if (MCQPreferences.isOfflineResultSync(activity)){
                        MCQUtil.showToastInternet(activity);
                    }
                    else {
                        onCustomItemClick(position, false,true);
                    }
                } else {
                    if (MCQUtil.isConnected(activity)) {
                        // Pending offline results are pushed only after the remote config has
                        // loaded, then the instruction screen opens regardless.
                        if(MCQSdk.getInstance().getConfigManager().isConfigLoaded()) {
                            MCQSdk.getInstance().handleOfflineResultSync(activity);
                        }
                        openInstruction(position);
                    } else {
                        MCQUtil.showToastInternet(activity);
                    }
                }
            } else if (status == 2) {
                openSolution(position);
            } else if (status == 1) {
                openInstruction(position);
            } else if (status == 3) {
                onCustomItemClick(position, true, false);
            }
        }
    }

    /**
     * Opens the test (downloading it first if needed), or the rank screen when isRank is set.
     */
    private void onCustomItemClick(int position, boolean isRank, boolean isFromInstruction) {
        // Download value 1 opens the test at once. Otherwise the bean is marked 2 and the adapter
        // is refreshed before the network check, so an offline tap briefly shows the downloading
        // state and then resetDownloadingState returns it to 0.
        if (!isRank) {
            if (homeBeen.size() > position) {
                if (homeBeen.get(position).getDownload() == 1) {
                    openMcqPage(position, isFromInstruction);
                } else {
                    homeBeen.get(position).setDownload(2);
                    mAdapter.notifyDataSetChanged();
                    if (MCQUtil.isConnected(activity)) {
                        downloadMocTest(position, false);
                    } else {
                        resetDownloadingState(position);
                        MCQUtil.showToastInternet(activity);
                    }
                }
            }
        } else {
            // Rank branch relies on the caller's bounds check on position.
            new MCQMockTestRankUtil(activity, presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getId(), homeBeen.get(position).getTitle());
        }
    }

    /**
     * help to open global result
     *
     * @param position
     */
    private void openGlobalResult(int position) {
        // The global result opens whether the interstitial closes or fails to load; with ads off
        // or no interstitial ready it opens directly.
        if (AdsSDK.getInstance() != null && AdsSDK.isAdsEnable(activity)
                && AdsSDK.getInstance().getAdsInterstitial() != null && AdsSDK.getInstance().getAdsInterstitial().isInterstitialAd()) {
            AdsSDK.getInstance().getAdsInterstitial().showInterstitial(activity, false, "click",
                    new AdsInterstitial.OnFullScreenAdsCallback() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClose() {
                            Log.e("AdActivity", "InterstitialAd onAdClose");
                            runOpenGlobalResultAfterAds(MCQMockBaseFragment.this, position);
                        }

                        @Override
                        public void onAdRequestFail() {
                            Log.e("AdActivity", "InterstitialAd onAdRequestFail");
                            runOpenGlobalResultAfterAds(MCQMockBaseFragment.this, position);
                        }
                    });
        } else {
            Log.e("AdActivity", "InterstitialAd not found");
            openGlobalResultAfterAds(position);
        }
    }

    /**
     * <h1>runOpenGlobalResultAfterAds</h1>
     * <p>this method is using internally, don't use outside</p>
     */
    public static void runOpenGlobalResultAfterAds(MCQMockBaseFragment instance, int position) {
        instance.openGlobalResultAfterAds(position);
    }

    /**
     * <p>Help to open the global result after show ads</p>
     * @param position
     */
    private void openGlobalResultAfterAds(int position) {
        if (homeBeen.size() > position) {
            // The global-result flag tells the result screen to show the server-side result for
            // this test id instead of a local attempt.
            MCQTestProperty testProperty = new MCQTestProperty()
                    .setGlobalResult(true)
                    .setMockBean(homeBeen.get(position))
                    .setTestId(homeBeen.get(position).getId())
                    .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()));
            // The sub-category id is set on the property after it is built, so the result screen
            // uses the bean's sub-category.
            testProperty.getCategoryProperty().setSubCatId(homeBeen.get(position).getSubCatId());
            MCQSdk.getInstance().openResultActivity(activity, testProperty);
        }
    }

    private void openInstruction(int position) {
        if (homeBeen.size() > position) {
            String catName = presenter.getCategoryProperty().getTitle();
            // Falls back to the category title when the map is missing, empty, or has no name for
            // the bean's sub-category.
            if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
                String subCatName = hashMapCategoryNames.get(homeBeen.get(position).getSubCatId());
                if (!TextUtils.isEmpty(subCatName)) {
                    catName = subCatName;
                }
            }
            MCQTestProperty testProperty = new MCQTestProperty()
                    .setCategoryProperty(MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId()))
                    .setMockBean(homeBeen.get(position))
                    .setTestId(homeBeen.get(position).getId())
                    .setTestTitle(homeBeen.get(position).getTitle())
                    .setTestCategory(isTestCategory)
                    .setCatName(catName);

            testProperty.getCategoryProperty().setSubCatId(homeBeen.get(position).getSubCatId());

            MCQClassUtil.openInstructionActivity(activity, testProperty);
        }
    }

    /**
     * Builds the local database filter for the mock test at the given position.
     */
    private String getQuery(int position) {
        // Example: category 5 and a bean with id 12 give "cat_id=5 AND mock_test_id=12".
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + " AND mock_test_id=" + homeBeen.get(position).getId();
    }

    private void openMcqPage(int position, boolean isFromInstruction) {
        if (homeBeen.size() > position) {
            MCQTestProperty testProperty = getTestProperty(position, false);
            // Timed categories start with time 0 on the test property.
            if (presenter.getCategoryProperty().isTimer()) {
                testProperty.setTime(0);
            }
            // Marks the test as attempted and downloaded in the local database before the test
            // screen opens, so the next list load shows it as attempted.
            dbUtil.upDateMockDb(homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), "is_attempted", "is_downloaded");
            // Statistics are saved only for opens that count as coming from the instruction flow;
            // runOpenMcqPage passes false and skips this.
            if (isFromInstruction)
                new TaskSaveStatistics(activity, homeBeen.get(position).getId(), presenter.getCategoryProperty().getCatId(), homeBeen.get(position).getSubCatId()).execute();
            MCQSdk.getInstance().openMockTest(activity, testProperty);
        }
    }

    private void openSolution(int position) {
        MCQSdk.getInstance().openMockTest(activity, getTestProperty(position, true));
    }

    /**
     * Help to return test property for the open test when open test with solution or doing
     */
    private MCQTestProperty getTestProperty(int position, boolean solution) {
        // The category property carries the per-test query, so the test screen reads questions for
        // this test only.
        MCQCategoryProperty categoryProperty = MCQUtil.getCatProperty(presenter.getCategoryProperty(), presenter.getCategoryProperty().getCatId(), getQuery(position));
        categoryProperty.setSubCatId(homeBeen.get(position).getSubCatId());
        // The solution flag decides between review mode and a fresh attempt; the result data is
        // always null here.
        return MCQUtil.getTestProperty(homeBeen.get(position).getId(), homeBeen.get(position).getTitle(), solution, homeBeen.get(position),
                getResultDataBean(), categoryProperty);
    }

    private MCQResultDataBean getResultDataBean() {
        return null;
    }

    private void downloadMocTest(int position, boolean isOpenGlobalResult) {
        // Nothing is downloaded for categories marked offline, so the bean stays in whatever
        // download state the caller set.
        if (presenter != null && homeBeen.size() > position && presenter.getCategoryProperty() != null && !presenter.getCategoryProperty().isCategoryOffline()) {

            String catName = presenter.getCategoryProperty().getTitle();
            if (hashMapCategoryNames != null && hashMapCategoryNames.size() > 0) {
                String subCatName = hashMapCategoryNames.get(homeBeen.get(position).getSubCatId());
                if (!TextUtils.isEmpty(subCatName)) {
                    catName = subCatName;
                }
            }
            // Adds a statistics level for the sub-category, then builds the test's deep link from
            // the statistics path without keeping the test level.
            addStatistics(new StatisticsLevel(homeBeen.get(position).getSubCatId(), catName));

            String deepLink = getStatisticsWithoutMaintainState(new StatisticsLevel(homeBeen.get(position).getId(), homeBeen.get(position).getTitle()), isTestCategory ? "category" : "content");

            networkUtil.downloadNormalMockTest(homeBeen.get(position).getId(),
                    presenter.getCategoryProperty().getCatId(), presenter.getCategoryProperty().getSubCatId(), activity,
                    MCQUtil.getCatHostForDownloading(presenter.getCategoryProperty().getHost(), homeBeen.get(position).getSubCatId()),
                    deepLink, new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloaded(boolean isDownloaded) {

                            isFirstHit = false;

                            // On success the bean becomes 1 and either the test or the global
                            // result opens, following the isOpenGlobalResult argument; a false
                            // result and an error both revert 2 to 0, and only the error shows a
                            // toast.
                            if (isDownloaded) {
                                homeBeen.get(position).setDownload(1);
                                if (!isOpenGlobalResult) {
                                    runOpenMcqPage(MCQMockBaseFragment.this, position);
                                } else {
                                    runOpenGlobalResult(MCQMockBaseFragment.this, position);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                resetDownloadingState(position);
                            }
                        }

                        @Override
                        public void onTestDownloadError(Exception e) {
                            resetDownloadingState(position);
                            MCQUtil.showToastCentre(activity, "Error in downloading");
                        }
                    });
        }
    }

    private void resetDownloadingState(int position) {
        // Only the downloading state 2 is reverted, so a finished download at 1 is never undone by
        // a late failure callback.
        if (homeBeen.size() > position && homeBeen.get(position).getDownload() == 2) {
            homeBeen.get(position).setDownload(0);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public static void runOpenMcqPage(MCQMockBaseFragment instance, int position) {
        instance.openMcqPage(position, false);
    }

    public static void runOpenGlobalResult(MCQMockBaseFragment instance, int position) {
        instance.openGlobalResult(position);
    }

    public String getApiHost() {
        if (presenter.getCategoryProperty() != null)
            return presenter.getCategoryProperty().getHost();
        // Used when no category property is set: the host key falls back to a fixed default.
        return "gk_main_host";
    }

    /**
     * If sub category is available return sub category id else return category id
     *
     * @return integer
     */
    public int getCatId() {
        // The sub-category wins when set: sub-category 0 with category 7 gives 7, and sub-category
        // 3 gives 3.
        return presenter.getCategoryProperty().getSubCatId() == 0 ? presenter.getCategoryProperty().getCatId() : presenter.getCategoryProperty().getSubCatId();
    }

    /**
     * Both helpers accept null so callers can pass views that a layout may not contain.
     */
    public void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }
}
