/*
 * Shows the self-study home feed, built from the user's selected category ids, as a vertical list
 * of HomeBeanEntity sections. onResume rebuilds and reloads when the view is new, the selection
 * changed, the list is empty or a user logged in since the last load. initAndLoadData makes a
 * fresh HomeParentAdapter and asks StudyViewModel for self-study data, which comes back through
 * onLoadedHomeList. For the NCERT app, the first section is then extended with slider data from
 * StudyTaskGetHomePageData before the list is shown.
 */
package com.study.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordalor.updates.BaseConfigAdsFragment;
import com.dordalor.util.BooksUtil;
import com.jalvera.util.EditorialUtil;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.adapter.HomeParentAdapter;
import com.study.database.BaseCategoryModel;
import com.study.model.HomeBeanEntity;
import com.study.model.HomeBeanSlider;
import com.study.task.StudyTaskGetHomePageData;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;
import com.study.viewmodel.StudyViewModel;

import java.util.ArrayList;
import java.util.List;

public class StudyListSelfStudyFragment extends BaseConfigAdsFragment implements StudyViewModel.OnStudyViewListener,
        Study.OnStudyItemClickListener {
    private RecyclerView mRecyclerView;
    private final List<HomeBeanEntity> mList = new ArrayList<>();
    private HomeParentAdapter mAdapter;
    private StudyViewModel model;
    private View llNoData;
    private Activity activity;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * User id used by the last load; it stays 0 until loadData runs, which lets isLoginAttempt
     * notice a later login.
     */
    private int userId = 0;
    private boolean isFirstHit = true;

    /**
     * Stays false until the first onProgressUpdate, so the first spinner update is ignored and
     * only later ones reach the swipe layout.
     */
    boolean isShowProgress = false;

    public StudyListSelfStudyFragment() {
    }

    @NonNull
    public static StudyListSelfStudyFragment newInstance() {
        return new StudyListSelfStudyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataLoaded(StudySharedPrefUtil.isStudyDataLoaded());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onAdsCallBackRefresh() {
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.study_self_fragment, container, false);
        activity = getActivity();
        if (model == null)
            model = new StudyViewModel(getActivity(), this);

        model.setSliderView(view);
        // Clearing the selected ids for each new view makes the next onResume see null and run a
        // full load.
        model.mExamSelectedIds = null;

        initView(view);

        registerNativeAd(StudyListSelfStudyFragment.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting the changed-selection flag here means one selection change triggers one
        // reload, not one per resume.
        if (model.mExamSelectedIds == null || UserSelectionUtil.isChangedSelection() || mList.size() == 0 || isLoginAttempt()) {
            isFirstHit = true;
            StudySharedPrefUtil.setChangedSelection(false);
        }

        if (isFirstHit) {
            initAndLoadData();
            isFirstHit = false;
        } else {
            if (llNoData != null)
                llNoData.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        llNoData = view.findViewById(R.id.ll_no_data);
        mySwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mySwipeRefreshLayout.setOnRefreshListener(() -> StudyListSelfStudyFragment.this.loadData(true));
    }

    private void initAdapter() {
        if (activity == null || mRecyclerView == null)
            return;
        mList.clear();
        // Pull-to-refresh is disabled for this feed, unlike most layouts in the exam list.
        mySwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mAdapter = new HomeParentAdapter(activity, mList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initAndLoadData() {
        initAdapter();
        loadData(true);
    }

    private void loadData(boolean isFromNetwork) {
        userId = StudySdk.getUserId();
        // The selected ids and user id are read fresh on every load, so onResume's null check and
        // isLoginAttempt compare against the latest load.
        model.mExamSelectedIds = UserSelectionUtil.getCategoryUniqueIds();
        model.userId = userId;
        model.setEnableFetchSelfStudyDataFromServer(isFromNetwork);
        model.loadSelfStudyData();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadedHomeList(List<HomeBeanEntity> items) {
        hideProgressBar();
        if (items != null && items.size() > 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();

            insertAdObject(items);

            mList.addAll(items);
            // For the NCERT app the final notify waits until the slider request ends inside
            // mapNcertData; other apps show the list at once.
            if (BooksUtil.isAppNCERT(activity))
                mapNcertData();
            else
                invalidateData();
        } else {
            showErrorMessage();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void invalidateData() {
        mAdapter.notifyDataSetChanged();
        StudyUtil.showNoData(llNoData, View.GONE);
        StudySharedPrefUtil.setStudyDataLoaded(true);
    }

    private void mapNcertData() {
        if (null == mList || mList.size() < 1) return;
        new StudyTaskGetHomePageData(activity)
                .execute(new Response.Callback<HomeBeanSlider>() {

                    @Override
                    public void onSuccess(HomeBeanSlider homeBeanSlider) {
                        HomeBeanEntity mNcert = mList.get(0);
                        // Slider beans are appended only if the first section has no
                        // sub-categories or its last one differs in id from the first slider bean.
                        // For example, a section ending in id 12 and a slider starting at 12 are
                        // left alone, so a repeated load adds nothing twice.
                        if (mNcert.getSubCategory().isEmpty()
                                || mNcert.getSubCategory().get(mNcert.getSubCategory().size() - 1).getId() != homeBeanSlider.getHomeBean().get(0).getId()) {
                            mList.get(0).getSubCategory().addAll(homeBeanSlider.getHomeBean());
                            invalidateData();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure, the first section is shown without slider beans.
                        invalidateData();
                    }
                });
    }

    private void insertAdObject(List<HomeBeanEntity> getUpdates) {
    }

    private void showProgressBar(boolean refresh) {
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(refresh);
        }
    }

    private void hideProgressBar() {
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showErrorMessage() {
        if (mAdapter != null && mList != null) {
            // Unlike the exam list, a null or empty result leaves rows already on screen and shows
            // the empty view only when nothing is listed.
            if (mList.size() <= 0) {
                StudyUtil.showNoData(llNoData, View.VISIBLE);
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onUpdateLater(String message) {
        hideProgressBar();
        // The model's message replaces the default empty text, and rows are dropped so only the
        // message shows.
        StudyUtil.showNoData(llNoData, View.VISIBLE, message);
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(View view, BaseCategoryModel item) {
        StudySdk.getInstance().enableClassSelection();
        StudyUtil.onCategoryClicked(activity, item);
    }

    @Override
    public void onGovtViewAllClicked(View view, BaseCategoryModel item) {
        // The clone keeps the listed item's alias and type unchanged; an empty or null alias
        // defaults to "host_study".
        BaseCategoryModel tempItem = item.getClone();
        if (EditorialUtil.isEmptyOrNull(tempItem.getHostAlias()))
            tempItem.setHostAlias("host_study");
        tempItem.setItemType(15);
        StudySdk.getInstance().openCategoryListActivity(activity, tempItem);
    }

    @Override
    public void onRetry(NetworkListener.Retry action) {
        if (mList != null && mList.size() > 0)
            return;
        BaseUtil.showNoDataRetry(llNoData, action);
    }

    @Override
    public void onProgressUpdate(boolean startLoadingAnimation) {
        if (isShowProgress) {
            showProgressBar(startLoadingAnimation);
        }
        isShowProgress = true;
    }

    @Override
    public void onNetworkStateChanged(boolean isRegular, boolean isConnected) {
        // A regular, connected change always rebuilds. Other connected changes rebuild only when
        // empty, and a disconnect does nothing.
        if (isRegular && isConnected)
            initAndLoadData();
        else if (isConnected) {
            if (mList == null || mList.size() < 1)
                initAndLoadData();
        }
    }

    private boolean isLoginAttempt() {
        // True only when the last load ran with no user (id 0) and StudySdk now reports a positive
        // id, for example a stored 0 and a current 42.
        return (userId == 0) && (StudySdk.getUserId() > 0);
    }
}
