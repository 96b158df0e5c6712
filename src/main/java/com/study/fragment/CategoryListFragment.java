/*
 * Shows the child categories of one category, given as a CategoryProperty argument, in a grid
 * whose column count and item layout depend on the category type. Each resume runs
 * StudyTaskCategoryData with no list; when that yields rows and the device is online, it also
 * fetches fresh data from the configured host, passes the result through the same task and
 * redraws. isFirstHit separates that first load from the load after a fetch, deciding whether to
 * fetch again or show an empty message. categoryBeen is the one list the adapter displays and item
 * clicks index into.
 */
package com.study.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordalor.util.BooksUtil;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;
import com.study.R;
import com.study.StudySdk;
import com.study.adapter.StudyCategoryListAdapter;
import com.study.database.StudyCategoryModel;
import com.study.model.CategoryProperty;
import com.study.model.DefaultDataBeanWrapper;
import com.study.task.StudyTaskCategoryData;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListFragment extends Fragment implements StudyCategoryListAdapter.OnCustomClick {

    private CategoryProperty categoryProperty;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private TextView tvNoData;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter keeps this same list object, so it is refilled with clear and addAll, never
     * reassigned.
     */
    private List<StudyCategoryModel> categoryBeen = new ArrayList<>();

    private int column = 2;
    private List<StudyCategoryModel> list;
    private View llNoData;
    private Activity activity;

    /**
     * Set when a fetch starts and never reset, so after one fetch later task results no longer
     * trigger another fetch.
     */
    private boolean isFirstHit = false;

    public CategoryListFragment() {
    }

    private void fetchCategoryData() {
        isFirstHit = true;
        HashMap<String, String> data = new HashMap<>(1);

        final String host = categoryProperty.getHost();
        String endUrl;

        // Mapping categories post category_id to the mapping endpoint; others post id to the tree
        // endpoint. For id 7, not mapped, the body is id=7 and level=1.
        if (categoryProperty.isMappingCategory()) {
            data.put("category_id", categoryProperty.getId() + "");
            endUrl = "get-study-mapping-categories";
        } else {
            data.put("id", categoryProperty.getId() + "");
            endUrl = "get-subcategories-tree-v2";
        }

        data.put("level", "1");

        StudySdk.getInstance().getConfigManager().getData(0, host, endUrl,
                data, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean success, String response) {
                        // Stops the spinner started by showDownloadRefresh whatever the outcome.
                        getSwipeRefreshLayout().setRefreshing(false);

                        if (!success || StudyUtil.isEmptyOrNull(response)) {
                            apiFailure();
                            return;
                        }
                        try {
                            // The response is parsed twice: first the wrapper, then its data field
                            // as the category list. The image path is stored before the list is
                            // checked, so it is kept even when the list is empty.
                            DefaultDataBeanWrapper defaultDataBeanWrapper = ConfigManager.getGson().fromJson(response, new TypeToken<DefaultDataBeanWrapper>() {
                            }.getType());
                            updateImageUrl(defaultDataBeanWrapper.getImagePath());
                            list = ConfigManager.getGson().fromJson(defaultDataBeanWrapper.getData(), new TypeToken<List<StudyCategoryModel>>() {
                            }.getType());
                            if (list == null || list.size() <= 0) {
                                apiFailure();
                                return;
                            }
                            // A non-empty list goes through the task together with the image path;
                            // with isFirstHit now true, its result only redraws.
                            getDataFromCache(defaultDataBeanWrapper.getImagePath(), list);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            apiFailure();
                        }
                    }

                    @Override
                    public void onRetry(NetworkListener.Retry retry, Throwable t) {
                        // The retry view appears only while nothing is shown; with rows on screen
                        // a failed call stays silent.
                        if (categoryBeen == null || categoryBeen.size() <= 0)
                            BaseUtil.showNoDataRetry(llNoData, retry);
                    }
                });
    }

    private void getDataFromCache(final String imagePath, List<StudyCategoryModel> li) {
        // Callback branches: rows found are shown, and before any fetch an online device also
        // refreshes from the network; no rows after a fetch shows No data; no rows before a fetch
        // fetches when online or shows No Internet Connection when offline.
        new StudyTaskCategoryData(activity, categoryProperty.getId(), imagePath, li).execute(new TaskRunner.Callback<List<StudyCategoryModel>>() {
            @Override
            public void onComplete(List<StudyCategoryModel> result) {
                if (result != null && result.size() > 0) {
                    categoryBeen.clear();
                    categoryBeen.addAll(result);

                    showData();//call when we have category data
                    if (!isFirstHit && StudyUtil.isConnected(getFragmentActivity())) {
                        showDownloadRefresh();
                        fetchCategoryData();
                    }
                } else {
                    if (isFirstHit) {
                        hideView(progressBar);
                        setText(tvNoData, "No data");
                    } else {
                        //when hit for refresh and no data in database
                        if (StudyUtil.isConnected(getFragmentActivity()))
                            fetchCategoryData();
                        else {
                            hideView(progressBar);
                            setText(tvNoData, "No Internet Connection");
                        }
                    }
                }

            }

        });
    }

    private void apiFailure() {
        // Keeps existing rows on screen after a failed or empty fetch; the no-data view shows only
        // when the list is empty.
        if (categoryBeen != null && categoryBeen.size() >= 1)
            return;

        BooksUtil.showNoData(llNoData);
    }

    private String getImageUrlKey() {
        // Host h and id 7 give h_get-subcategories-tree_7; mapping categories use the same key
        // form.
        return categoryProperty.getHost() + "_get-subcategories-tree_" + categoryProperty.getId();
    }
    private void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    private void initDataFromIntent(View view) {
        Bundle bundle = getArguments();
        // The instanceof test also rejects a missing or wrongly typed argument, sending both cases
        // to invalidProperty.
        if (bundle != null && bundle.getSerializable("cat_property") instanceof CategoryProperty) {
            categoryProperty = (CategoryProperty) bundle.getSerializable("cat_property");
            if (categoryProperty == null) {
                StudyUtil.invalidProperty(activity);
                return;
            }

            // column is set before initViews because the grid layout manager and the card
            // decoration read it there.
            column = getListColumn(categoryProperty.getType());
            initViews(view);

            StudySdk.getInstance().setAnalyticsContentEvent("Study_Category", categoryProperty.getTitle());
        } else
            StudyUtil.invalidProperty(activity);
    }

    private View initView(View view) {
        activity = getActivity();
        initDataFromIntent(view);
        return view;
    }

    private void initViews(View view) {
        if (view == null)
            return;

        progressBar = (ProgressBar) view.findViewById(R.id.player_progressbar);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        if(BooksUtil.isAppSelfStudyOrNcert(activity) && column == 1){
            mRecyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, column);
        mRecyclerView.setLayoutManager(gridLayoutManager);  // set LayoutManager to RecyclerView
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off; the layout only shows a spinner driven by code.
        swipeRefreshLayout.setEnabled(false);
        llNoData = view.findViewById(R.id.ll_no_data);

        setUpList();
    }

    private boolean isPypDesign() {
        return categoryProperty.getProperty() != null && categoryProperty.getProperty().isPYP();
    }
    private void loadData() {
        if (categoryProperty == null)
            return;
        // A null image path and a null list mark the load that runs before any fetch.
        getDataFromCache(null, null);
    }

    /**
     * this function will provide the column count as per type
     */
    private int getListColumn(int type) {
        switch (type) {
            case 15:
            case 1017:
                return 2;

            case 13:
                return 3;
        }
        return 1;
    }

    /**
     * this function will provide the item layout as per type
     */
    private int getLayout(int type) {
        switch (type) {
            case 13:
                // Type 13 picks among gradient grid layouts: outside self-study apps it is
                // st_item_gradient_grid whatever the PYP flag; inside them PYP chooses the
                // self_study layout and non-PYP the self_study_class one.
                return isPypDesign()
                        ? (BooksUtil.isAppSelfStudyOrNcert(activity) ? R.layout.st_item_gradient_grid_self_study : R.layout.st_item_gradient_grid)
                        : (BooksUtil.isAppSelfStudyOrNcert(activity) ? R.layout.st_item_gradient_grid_self_study_class : R.layout.st_item_gradient_grid);

            case 15:
            case 1017:
                return R.layout.study_slot_neet_item;

            case 1015:
                if(BooksUtil.isAppSelfStudyOrNcert(activity)){
                    return R.layout.st_item_list_dpp_self_study;
                } else return R.layout.st_item_list_dpp;
        }

        return R.layout.st_item_list_image_text;
    }


    private SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private void setText(TextView view, String text) {
        if (view == null || StudyUtil.isEmptyOrNull(text))
            return;

        view.setVisibility(View.VISIBLE);
        view.setText(text);
    }

    private void setUpList() {
        if (mAdapter == null) {
            // Built once with the type, layout and image URL of this category; later calls only
            // notify it, because categoryBeen was changed in place.
            mAdapter = new StudyCategoryListAdapter(activity, categoryBeen, isPypDesign(), categoryProperty.getType(), categoryProperty.getImageUrl(), this, getLayout(categoryProperty.getType()));
            mRecyclerView.setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
    }

    private void showData() {
        hideView(llNoData);
        setUpList();
    }

    private void showDownloadRefresh() {
        // Posting runs the spinner change on the view's message queue rather than immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSwipeRefreshLayout().setRefreshing(true);
            }
        });
    }
    private void updateImageUrl(String url) {
        // An empty or null path leaves the stored value unchanged.
        if (!StudyUtil.isEmptyOrNull(url))
            StudySharedPrefUtil.setString(getImageUrlKey(), url);
    }

    private Activity getFragmentActivity() {
        return activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.study_layout_article_list, container, false);
        return initView(view);
    }

    @Override
    public void onCustomItemClick(int position) {
        // position indexes categoryBeen, the list the adapter draws from.
        StudyCategoryModel model = categoryBeen.get(position);

        StudyUtil.onCategoryClicked(activity, model, categoryProperty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reruns the load, redrawing from the task result.
        loadData();
    }
}
