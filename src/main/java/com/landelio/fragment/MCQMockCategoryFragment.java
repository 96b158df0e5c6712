/*
 * Shows a category's tests, loading once per fragment instance. load calls init. onCategoryLoaded
 * stores the name and image maps and calls loadData. onLoadMockTestList puts the rows into
 * homeBeen and the adapter. While isFirstHit is set, that delivery also starts fetchFromServer,
 * which passes the server's list to insertMockList; pull-to-refresh sets isFirstHit again so the
 * cycle repeats. The presenter's category property supplies the ids, query and image settings
 * throughout. The asynchronous callbacks check isAdded before touching views.
 */
package com.landelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.landelio.R;
import com.landelio.adapter.MCQMockHomeAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tests of a category (or sub-category): the stored list first, then the server's, stored
 * and shown. A tab that is not the first loads when its page is selected.
 */
public class MCQMockCategoryFragment extends MCQMockBaseFragment {

    /**
     * Not reset in onCreateView, so a recreated view of the same fragment does not run init again.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mcq_fragment_mock_list, container, false);
        activity = getActivity();
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        initAllViews();
        // A new view of a list already loaded gets its adapter again.
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
        if (categoryProperty == null) {
            mShimmerViewContainer.setVisibility(View.GONE);
            BaseUtil.showNoData(llNoData, View.VISIBLE);
        } else {
            // Set before load, so whatever init reads already carries this tab's where clause.
            categoryProperty.setQuery(getCategoryQuery());
            // Without this flag the tab waits until onRefreshFragment calls load.
            if (categoryProperty.isLoadUI()) {
                load();
            }
        }
        return view;
    }

    private void load() {
        // Skips when the fragment has already loaded or the presenter has no category. This also
        // covers refreshes of a tab whose argument held no category.
        if (!isLoaded && presenter.getCategoryProperty() != null) {
            isLoaded = true;
            init();
        }
    }

    @Override
    public void onRefreshFragment() {
        // A refresh that comes before onCreateView has no views to fill, so it is ignored. Loading
        // then starts from onCreateView or from a later refresh.
        if (view != null) {
            load();
        }
    }

    @Override
    public void onCategoryLoaded(ArrayList<MCQCategoryBean> list, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages) {
        // Null maps become empty ones, so the adapter built later is never handed null maps.
        hashMapCategoryNames = categoryNames != null ? categoryNames : new HashMap<>();
        hashMapCategoryImages = categoryImages != null ? categoryImages : new HashMap<>();
        // The maps are kept even when the fragment is detached, but loadData starts only while it
        // is attached.
        if (isAdded()) {
            loadData();
        }
    }

    @Override
    public void onLoadMockTestList(ArrayList<MCQMockHomeBean> list) {
        if (!isAdded()) {
            return;
        }
        stopShimmerAnimation();
        // Replaces the rows rather than appending, so a second delivery never duplicates rows.
        homeBeen.clear();
        homeBeen.addAll(list);
        // The adapter is built over homeBeen itself, so after the first delivery
        // notifyDataSetChanged is enough to show the new contents.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        BaseUtil.showNoData(llNoData, homeBeen.isEmpty() ? View.VISIBLE : View.GONE);
        // fetchFromServer clears the flag before its request, so deliveries after it do not start
        // another fetch until a refresh sets the flag again.
        if (isFirstHit) {
            fetchFromServer();
        }
    }

    /**
     * Overridable, so a subclass can show the same homeBeen in another row design. It reads the
     * presenter's category, which is non-null by this point because loading only starts when a
     * category exists.
     */
    protected RecyclerView.Adapter createAdapter() {
        MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
        return new MCQMockHomeAdapter(activity, MCQTemplate.get().getAdapterLayoutMockTest(), homeBeen, this, null, activity,
                hashMapCategoryNames, hashMapCategoryImages, categoryProperty.isUseImageResId(), categoryProperty.getImageResId(),
                categoryProperty.getImageUrl());
    }

    /**
     * The server's test list, once per load; for a logged-in user also the tests taken on the
     * server.
     */
    private void fetchFromServer() {
        isFirstHit = false;
        MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
        networkUtil.fetchMockTestList(getApiHost(), categoryProperty.getCatId(), categoryProperty.getSubCatId(), new Response.Callback<List<MCQMockBean>>() {
            @Override
            public void onSuccess(List<MCQMockBean> response) {
                if (isAdded()) {
                    insertMockList(response, false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure leaves any rows already shown in place; the no-data view appears only
                // while homeBeen is empty.
                if (isAdded() && homeBeen.isEmpty()) {
                    BaseUtil.showNoData(llNoData, View.VISIBLE);
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                if (isAdded() && homeBeen.isEmpty()) {
                    BaseUtil.showNoDataRetry(llNoData, retry);
                }
            }
        });
        // The attempts request runs alongside the test list request rather than after it, and only
        // with valid login details.
        if (MCQNetworkApi.isValidLoginDetails()) {
            handleUserTestAttemptList();
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag again means the next onLoadMockTestList goes back to the server as
        // well.
        isFirstHit = true;
        loadData();
        // The spinner stops at once rather than waiting for the reload to finish.
        swipeRefreshLayout.setRefreshing(false);
    }
}
