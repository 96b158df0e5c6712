/*
 * Lists the sub-categories of the presenter's category and opens a chosen one in a new category
 * screen. load asks the network helper once, passing the category, its id, image settings, host
 * and a cat_id where clause. Its listener fills list and calls showList, which builds the adapter
 * on first use and notifies it afterwards. A tap applies the chosen sub-category's id and name to
 * the result of getClone and hands that to MCQSdk. The list outlives the views, so a recreated
 * view is filled from it without another request.
 */
package com.landelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQCategoryAdapter;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;

/**
 * The sub-categories of a category; one opens the tests of that sub-category.
 */
public class MCQMockCategoryListFragment extends MCQBaseStatsFragment {

    /**
     * Final and cleared in place, so the adapter built over this same list always sees the current
     * rows.
     */
    private final ArrayList<MCQCategoryBean> list = new ArrayList<>();
    private View view, llNoData, progress;
    private RecyclerView recyclerView;
    /**
     * Not reset with the view, so a later load reuses list instead of requesting again.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mcq_fragment_category_list, container, false);
        llNoData = view.findViewById(R.id.ll_no_data);
        progress = view.findViewById(R.id.player_progressbar);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MCQTemplate.get().addItemDecoration(recyclerView);
        if (presenter.getCategoryProperty() != null && presenter.getCategoryProperty().isLoadUI()) {
            load();
        }
        return view;
    }

    @Override
    public void onRefreshFragment() {
        if (view != null) {
            load();
        }
    }

    private void load() {
        MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
        if (categoryProperty == null) {
            return;
        }
        // When a request was already made, a nonempty list is shown on the current view. An empty
        // one is left as it is, whether the request is still pending or returned nothing.
        if (isLoaded) {
            if (!list.isEmpty()) {
                showList();
            }
            return;
        }
        // Set before the request, so a refresh while it runs does not start a second one. It stays
        // set after a failure; requesting again then goes through the retry handed to onRetry.
        isLoaded = true;
        progress.setVisibility(View.VISIBLE);
        presenter.getNetworkUtil().fetchMockCategoryList(categoryProperty, categoryProperty.getCatId(), categoryProperty.getImageResId(),
                "cat_id=" + categoryProperty.getCatId(), categoryProperty.getHost(), categoryProperty.getImageUrl(),
                new MCQNetworkListListener<MCQCategoryBean>() {
                    @Override
                    public void onSuccess(ArrayList<MCQCategoryBean> result) {
                        // A result that arrives after the fragment is detached is dropped, since
                        // the views it would update may be gone.
                        if (!isAdded()) {
                            return;
                        }
                        progress.setVisibility(View.GONE);
                        list.clear();
                        list.addAll(result);
                        showList();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isAdded()) {
                            progress.setVisibility(View.GONE);
                            // The no-data view shows only when the list has nothing to display.
                            BaseUtil.showNoData(llNoData, list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    // Ignored, since this screen shows no refresh indicator.
                    @Override
                    public void onDataRefresh(boolean isRefresh) {
                    }

                    @Override
                    public void onRetry(NetworkListener.Retry retry) {
                        // The retry prompt is offered only while no rows are shown.
                        if (isAdded() && list.isEmpty()) {
                            progress.setVisibility(View.GONE);
                            BaseUtil.showNoDataRetry(llNoData, retry);
                        }
                    }
                });
    }

    private void showList() {
        // A recreated view has a new RecyclerView with no adapter, so it gets a fresh adapter over
        // the same list.
        if (recyclerView.getAdapter() == null) {
            MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
            recyclerView.setAdapter(new MCQCategoryAdapter(list, this::openSubCategory, MCQTemplate.get().getAdapterLayoutCategory(),
                    categoryProperty.isUseImageResId(), categoryProperty.getImageResId()));
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        BaseUtil.showNoData(llNoData, list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openSubCategory(int position) {
        // Ignores a tap whose position is past the list, and any tap that arrives once the
        // fragment has no activity.
        if (position < list.size() && getActivity() != null) {
            MCQCategoryBean bean = list.get(position);
            // The clicked row's category id becomes subCatId. For row id 12 under category 5, a
            // tab of the opened screen building its clause through getCategoryQuery reads cat_id=5
            // AND sub_cat_id=12.
            MCQCategoryProperty property = presenter.getCategoryProperty().getClone()
                    .setSubCatId(bean.getCategoryId())
                    .setTitle(bean.getCategoryName())
                    .setSubCat(false);
            MCQSdk.getInstance().openMockCategory(getActivity(), property);
        }
    }
}
