/*
 * Shows a one-column list of categories for the category id carried in the fragment's arguments,
 * and opens a sub-category screen when an item is tapped. onCreateView inflates the layout, binds
 * the views and reads the ETCategoryProperty stored under "cat_property", but no request is made
 * until onRefreshFragment runs for the first time. Loading goes through ETNetworkUtil, whose
 * callback either stores the list and builds a fresh adapter or shows a no-data message chosen by
 * connectivity. After that first load, every onResume requests the list again.
 */
package com.jalvera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.activity.ETSubCatActivity;
import com.jalvera.adapter.ETCategoryListAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.network.ETNetworkUtil;
import com.jalvera.util.ETLogger;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;

import java.util.ArrayList;

public class ETCategoryListFragment extends ETBaseFragment implements ETCategoryListAdapter.OnCustomClick {

    /**
     * Set only by the first onRefreshFragment call; it gates both that first load and the later
     * reloads in onResume.
     */
    private boolean isLoaded;
    /**
     * Latest list from the callback; onCustomItemClick indexes into it by adapter position, so it
     * must be the same list the current adapter shows.
     */
    private ArrayList<ETCategoryBean> categoryBeen;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private View pbLoader, llNoData;
    private TextView tvNoData;
    private View view;
    /**
     * catId stays 0 unless valid arguments supply one, and 0 makes loadData return without a
     * request; image is handed on to the sub-category screen.
     */
    private int catId = 0, image;
    private ETNetworkUtil networkUtil;
    private ETDbHelper dbHelper;
    private ETCategoryProperty categoryProperty = null;

    public ETCategoryListFragment() {
        isLoaded = false;
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        // The exact-class check rejects a missing value and any subclass of ETCategoryProperty,
        // which leaves catId at 0.
        if (arguments != null && arguments.getSerializable("cat_property") != null && arguments.getSerializable("cat_property").getClass() == ETCategoryProperty.class) {

            categoryProperty = (ETCategoryProperty) arguments.getSerializable("cat_property");
            if (categoryProperty != null) {
                catId = categoryProperty.getCatId();
                image = categoryProperty.getImageResId();
            }
        }
    }

    /**
     * Created lazily and kept across reloads, so repeated loadData calls reuse the same helpers;
     * activity must already be set by onCreateView.
     */
    private void initObjects() {
        if (dbHelper == null) {
            dbHelper = EditorialSdk.getInstance().getDBObject(activity);
        }
        if (networkUtil == null) {
            networkUtil = new ETNetworkUtil(activity);
        }
    }

    private void initViews() {
        mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
        // A grid with span count 1 lays the items out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off, so reloading happens only through onRefreshFragment and
        // onResume.
        mSwipeRefreshLayout.setEnabled(false);

        llNoData = view.findViewById(R.id.ll_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        pbLoader = view.findViewById(R.id.player_progressbar);
    }

    private void loadData() {
        // Without a category there is nothing to request, and no empty-state message is shown
        // either.
        if (catId == 0) {
            return;
        }
        initObjects();

        networkUtil.fetchCategoryListFragment(categoryProperty, catId, image, new EditorialCallback.CategoryCallback() {
            @Override
            public void onCategoryLoaded(ArrayList<ETCategoryBean> categoryBeen,
                                         SparseArray<String> categoryItem,
                                         SparseArray<String> catTitle) {
                // The list is stored before the adapter is rebuilt, so clicks index the list that
                // is on screen.
                ETCategoryListFragment.this.categoryBeen = categoryBeen;
                setUpList();
            }

            @Override
            public void onFailure(Exception e) {
                ETLogger.e(e.toString());
                showNoDataViews();
            }
        });
    }

    private void setUpList() {
        // Clears any no-data message left over from an earlier failed load.
        llNoData.setVisibility(View.GONE);
        // A new adapter is made on every successful load, including each reload from onResume,
        // with this fragment as the click listener.
        ETCategoryListAdapter thumbnailAdapter = new ETCategoryListAdapter(activity, categoryProperty, categoryBeen, this, R.layout.et_item_category_list);
        mRecyclerView.setAdapter(thumbnailAdapter);
    }

    private void showNoDataViews() {
        EditorialUtil.showView(llNoData);
        EditorialUtil.showView(tvNoData);
        if (tvNoData != null) {
            // The message depends on connectivity at the moment of failure, not on the type of
            // exception.
            if (EditorialUtil.isConnected(activity)) {
                tvNoData.setText("No Data");
            } else {
                tvNoData.setText("No Internet");
            }
        }
        EditorialUtil.hideView(pbLoader);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.et_fragment_category_list, container, false);
        activity = getActivity();
        initViews();
        // Arguments must be read here, before onRefreshFragment calls loadData, or catId is still
        // 0 and nothing loads.
        initArguments();
        return view;
    }

    @Override
    public void onCustomItemClick(int pos) {
        Intent intent = new Intent(activity, ETSubCatActivity.class);
        // Works on a shallow clone so that setting the sub-category id, title and image leaves
        // this fragment's property unchanged; categoryProperty is non-null here because a list
        // only loads when it supplied catId.
        ETCategoryProperty property = categoryProperty.getClone()
                .setCatId(catId)
                .setSubCatId(categoryBeen.get(pos).getCategoryId())
                .setTitle(categoryBeen.get(pos).getCategoryName())
                .setImageResId(image);
        // The item's own image URL is used first; an empty or null one falls back to the parent
        // category's URL.
        if (!TextUtils.isEmpty(categoryBeen.get(pos).getImageUrl())) {
            property.setImageUrl(categoryBeen.get(pos).getImageUrl());
        } else {
            property.setImageUrl(categoryProperty.getImageUrl());
        }
        intent.putExtra("cat_property", property);
        activity.startActivity(intent);
    }

    @Override
    public void onRefreshFragment() {
        // Only the first call loads; after that, fresh data comes from onResume.
        if (!isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume before the first refresh makes no request; once the list has been loaded, every
        // resume reloads it.
        if (isLoaded)
            loadData();
    }
}
