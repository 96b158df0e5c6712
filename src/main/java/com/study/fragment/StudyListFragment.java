/*
 * Shows the exam list for the current exam class id, picking the adapter and layout from a stored
 * item type. onResume decides whether to rebuild: initAndLoadData recreates the adapter and then
 * asks StudyViewModel to load. The model answers through the OnStudyViewListener callbacks, which
 * fill mList and toggle the empty view and the swipe spinner. Swipe-to-refresh and network changes
 * reuse the same load path, and taps open categories through StudySdk and StudyUtil.
 */
package com.study.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordalor.updates.BaseConfigAdsFragment;
import com.jalvera.util.EditorialUtil;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.helper.widget.RecyclerViewCardMarginGrid;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.adapter.BoardListAdapter;
import com.study.adapter.CUETListAdapter;
import com.study.adapter.GovtListAdapter;
import com.study.adapter.NeetListAdapter;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.viewmodel.StudyViewModel;

import java.util.ArrayList;
import java.util.List;

public class StudyListFragment extends BaseConfigAdsFragment implements StudyViewModel.OnStudyViewListener, Study.OnStudyItemClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Final and shared with whichever adapter initAdapter built; every callback clears or refills
     * this same list, then notifies mAdapter.
     */
    private final List<ExamModel> mList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private StudyViewModel model;
    private View llNoData;
    private Activity activity;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Forces a rebuild and load on the next onResume; it is set back to false once that load has
     * started.
     */
    private boolean isFirstHit = true;

    /**
     * Stays false until the first onProgressUpdate, so that first call is swallowed.
     */
    boolean isShowProgress = false;

    public StudyListFragment() {
    }

    @NonNull
    public static StudyListFragment newInstance() {
        return new StudyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from shared preferences whether exam data loaded before; onLoadedExamList
        // stores true after a non-empty result.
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

        View view = inflater.inflate(R.layout.study_fragment, container, false);
        activity = getActivity();
        // The model is kept while the fragment instance lives, so its mCategoryId survives a
        // rebuilt view and onResume can compare against it.
        if (model == null)
            model = new StudyViewModel(getActivity(), this);
        initView(view);

        registerNativeAd(StudyListFragment.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: if the last load used class 5 and getExamClassId() now returns 7, the list is
        // rebuilt and reloaded. With the same id, a non-empty list and no refresh flag, only the
        // empty view is hidden.
        if (StudySdk.isRefreshStudyList(activity) || model.mCategoryId != StudySdk.getExamClassId() || mList.size() == 0) {
            isFirstHit = true;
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
        // Pull-to-refresh only reloads; unlike initAndLoadData, it keeps the current adapter and
        // layout.
        mySwipeRefreshLayout.setOnRefreshListener(() -> StudyListFragment.this.loadData(true));
    }

    private void initAdapter() {
        if (activity == null || mRecyclerView == null)
            return;
        mList.clear();
        // A stored type other than the four handled below leaves the previous adapter and layout
        // in place.
        int layoutType = StudySharedPrefUtil.getItemType();
        if (layoutType == 1025) {
            mySwipeRefreshLayout.setEnabled(true);
            mRecyclerView.setLayoutManager(getGridLayoutManager());
            mAdapter = new BoardListAdapter(activity, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else if (layoutType == 1026) {
            mySwipeRefreshLayout.setEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            mAdapter = new GovtListAdapter(activity, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else if (layoutType == 1027) {
            mySwipeRefreshLayout.setEnabled(true);
            mRecyclerView.setLayoutManager(getGridLayoutManager());
            mAdapter = new NeetListAdapter(activity, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else if (layoutType == 9001) {
            mySwipeRefreshLayout.setEnabled(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            // The margin decoration is added only while no adapter is attached, so rebuilding with
            // this type does not stack a second decoration.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.addItemDecoration(new RecyclerViewCardMarginGrid(3, 16, true));
            }
            mAdapter = new CUETListAdapter(activity, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void initAndLoadData() {
        initAdapter();
        loadData(true);
    }

    private void loadData(boolean isFromNetwork) {
        // The class id is read again on every load and kept on the model for onResume's change
        // check.
        model.mCategoryId = StudySdk.getExamClassId();
        model.setEnableFetchDataFromServer(isFromNetwork);
        model.loadData();
    }

    private GridLayoutManager getGridLayoutManager() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 2);
        if (StudySdk.IS_ADS_ENABLED_NATIVE) {
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With native ads on, position 2 spans both columns of the two-column grid:
                    // items 0 and 1 share a row, item 2 sits alone, then 3 and 4 share a row.
                    if (position == 2)
                        return 2;
                    else
                        return 1;
                }
            });
        }
        return mGridLayoutManager;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onLoadedExamList(List<ExamModel> items) {
        hideProgressBar();
        if (items != null && items.size() > 0) {
            mList.clear();
            // The emptied list is reported first, then the new items are added and reported again.
            mAdapter.notifyDataSetChanged();

            mList.addAll(items);
            if(mAdapter instanceof CUETListAdapter)
                ((CUETListAdapter) mAdapter).updateFilterList(items);

            mAdapter.notifyDataSetChanged();
            StudyUtil.showNoData(llNoData, View.GONE);
            StudySharedPrefUtil.setStudyDataLoaded(true);
        } else {
            showErrorMessage();
        }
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
        // Unlike onUpdateLater, this shows the default empty view and also drops any rows already
        // listed.
        StudyUtil.showNoData(llNoData, View.VISIBLE);
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onUpdateLater(String message) {
        hideProgressBar();
        StudyUtil.showNoData(llNoData, View.VISIBLE, message);
        if (mAdapter != null && mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(View view, BaseCategoryModel item) {
        // Class selection is enabled in StudySdk before the category opens.
        StudySdk.getInstance().enableClassSelection();
        StudyUtil.onCategoryClicked(activity, item);
    }

    @Override
    public void onGovtViewAllClicked(View view, BaseCategoryModel item) {
        // A clone is edited so the listed item keeps its own alias and type; an empty or null
        // alias becomes "host_study".
        BaseCategoryModel tempItem = item.getClone();
        if (EditorialUtil.isEmptyOrNull(tempItem.getHostAlias()))
            tempItem.setHostAlias("host_study");
        tempItem.setItemType(15);
        StudySdk.getInstance().openCategoryListActivity(activity, tempItem);
    }

    @Override
    public void onRetry(NetworkListener.Retry action) {
        if (mList == null || mList.size() <= 0)
            BaseUtil.showNoDataRetry(llNoData, action);
    }

    @Override
    public void onProgressUpdate(boolean startLoadingAnimation) {
        if (isShowProgress) {
            // Example: the first call with true does nothing, a later call with true starts the
            // spinner, and one with false stops it.
            showProgressBar(startLoadingAnimation);
        }
        isShowProgress = true;
    }

    @Override
    public void onNetworkStateChanged(boolean isRegular, boolean isConnected) {
        // A regular, connected change always rebuilds and reloads. Any other connected change
        // reloads only when nothing is listed, and a disconnect does nothing.
        if (isRegular && isConnected)
            initAndLoadData();
        else if (isConnected) {
            if (mList == null || mList.size() < 1)
                initAndLoadData();
        }
    }

    public void setSearchQuery(String query) {
        // Only CUETListAdapter takes a search query; with any other adapter the query is ignored.
        if(mAdapter != null && mAdapter instanceof CUETListAdapter)
        {
            ((CUETListAdapter)mAdapter).setSearchQuery(query);
            ((CUETListAdapter)mAdapter).getFilter().filter(query);
        }
    }
}
