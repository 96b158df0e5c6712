/*
 * Shows a category's sub-categories in a three-column grid and can embed a practice panel in the
 * R.id.content container. onCreateView reads the BooksCategory from the arguments and builds the
 * grid. onResume asks BooksNetworkManager for the sub-category tree until a non-empty result has
 * arrived. setUpList then builds the adapter and, when the server also returned a practice model,
 * creates or refreshes a NewMcqOptionFragment child. isLoaded and the kept adapter let a recreated
 * view show loaded rows again without a new request.
 */
package com.dordalor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.adapter.SubCatAdapter;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.ClassModel;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksUtil;
import com.config.statistics.BaseStatsFragment;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;

import java.util.List;

public class ClassesFragment extends BaseStatsFragment implements Response.OnClickListener<Integer> {
    /**
     * Zero means no valid category was read from the arguments, and loadData returns at once in
     * that case.
     */
    private int catId = 0;
    private View view;
    private BooksCategory booksCategory;
    private String host, title;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private String tagDownload;
    private BooksDBHelper dbHelper;
    private Activity activity;
    private int image;
    private String imageUrl;
    private boolean isGridView = true;
    private Boolean isSubCategory = false;
    private BooksNetworkManager networkUtil;
    private List<ClassModel> categoryBeen;
    private View llNoData;
    private boolean IS_PYP_TYPE = false;
    private SubCatAdapter mAdapter;
    private ClassModel practiceModel;
    /**
     * Set only after a success that returned at least one row. Because the field outlives the
     * view, onResume skips the request and onCreateView puts mAdapter back on the new
     * RecyclerView.
     */
    private boolean isLoaded = false;

    public ClassesFragment() {
        // Required empty public constructor
    }

    /**
     * The child panel is looked up by the tag "newMcqOptionFragment". If it exists, it is reloaded
     * in place. Otherwise a new one is created, and its replace transaction is posted to run on a
     * later turn of the message loop.
     */
    private void attachSubFragment(ClassModel practiceModel) {
        BooksCategory subCatProperty = BooksUtil.getCategoryProperty(practiceModel, "");
        // An empty host on the practice property falls back to this fragment's host, so the child
        // queries the same server.
        if (BooksUtil.isEmptyOrNull(subCatProperty.getHost())){
            subCatProperty.setHost(host);
        }
        final Bundle bundle = new Bundle();
        subCatProperty.setBookmark(false);
        bundle.putBoolean("disable_first_row", true);
        bundle.putSerializable("cat_property", subCatProperty);
        try {
            if (getChildFragmentManager() != null) {
                final NewMcqOptionFragment newMcqOptionFragment = (NewMcqOptionFragment) getChildFragmentManager().findFragmentByTag("newMcqOptionFragment");
                if (newMcqOptionFragment == null) {
                    final Fragment fragment = NewMcqOptionFragment.newInstance();
                    fragment.setArguments(bundle);
                    final Runnable mMyRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getChildFragmentManager() != null) {
                                final FragmentManager childFragmentManager = getChildFragmentManager();
                                final FragmentTransaction transaction = childFragmentManager.beginTransaction();
                                transaction.replace(R.id.content, fragment, "newMcqOptionFragment");
                                // commitAllowingStateLoss lets the commit go through even if the
                                // runnable fires after the host state has been saved, where a
                                // plain commit would throw.
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    };
                    // new Handler() binds to the looper of the calling thread, so the runnable
                    // runs on that thread after the current callback returns.
                    new Handler().post(mMyRunnable);
                } else {
                    // An existing panel keeps its place, but it gets the new property through
                    // replaced arguments and rebuilds via loadData.
                    newMcqOptionFragment.setArguments(bundle);
                    newMcqOptionFragment.loadData();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void attachSubFragment1(ClassModel practiceModel) {
        BooksCategory subCatProperty = BooksUtil.getCategoryProperty(practiceModel, "");
        if (BooksUtil.isEmptyOrNull(subCatProperty.getHost())){
            subCatProperty.setHost(host);
        }
        final Fragment fragment = NewMcqOptionFragment.newInstance();
        final Bundle bundle = new Bundle();
        subCatProperty.setBookmark(false);
        bundle.putBoolean("disable_first_row", true);
        bundle.putSerializable("cat_property", subCatProperty);
        fragment.setArguments(bundle);
        final Runnable mMyRunnable = new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager() != null) {
                    final FragmentManager fragmentManager = getFragmentManager();
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content, fragment, null);
                    transaction.commit();
                }
            }
        };
        new Handler().post(mMyRunnable);
    }

    /**
     * A row of type 1002 takes one of the three columns, so three such rows share a line. Any
     * other type spans all three columns and fills a line alone.
     */
    private int getSpanCount(int position) {
        int spanCount;
        if (categoryBeen.get(position).getType() == 1002)
            spanCount = 1;
        else
            spanCount = 3;
        return spanCount;
    }

    /**
     * If the arguments are missing, of the wrong type or null, BooksUtil.invalidProperty is called
     * and the fields keep their defaults. catId then stays 0, which makes loadData do nothing.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("cat_property") instanceof BooksCategory) {
                booksCategory = (BooksCategory) arguments.getSerializable("cat_property");
                if (booksCategory != null) {
                    catId = booksCategory.getId();
                    host = booksCategory.getHost();
                    title = booksCategory.getTitle();
                    addStatistics(getStatisticsLevel(catId, title));
                    isSubCategory = booksCategory.isSubCategory();
                    isGridView = booksCategory.isGridView();
                    IS_PYP_TYPE = booksCategory.isPypType();
                    image = 0;
                    imageUrl = booksCategory.getImageUrl();
                    tagDownload = booksCategory.getTag();
                } else
                    BooksUtil.invalidProperty(activity);
            } else
                BooksUtil.invalidProperty(activity);
        } else
            BooksUtil.invalidProperty(activity);
    }

    /**
     * Both helpers are created only once. A failure to get the database object is printed and
     * leaves dbHelper null. The network manager keeps the host read at first use.
     */
    private void initObjects() {
        if (dbHelper == null) {
            try {
                dbHelper = BooksSdk.getInstance().getDBObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (networkUtil == null)
            networkUtil = new BooksNetworkManager(host);
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        // Three columns matches the largest span that getSpanCount returns.
        mLayoutManager = new GridLayoutManager(activity, 3);
        if (BooksUtil.isAppSelfStudyOrNcert(activity))
            mRecyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanCount(position);
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        llNoData = view.findViewById(R.id.ll_no_data);
    }

    private void loadData() {
        if (catId == 0)
            return;
        initObjects();
        networkUtil.getSubCategoriesTree(host, catId, new BooksCallback.SubCatCallback() {
            @Override
            public void onDataRefreshFromServer(boolean val) {
            }

            @Override
            public void onFailure(Exception e) {
                // On failure, any rows from an earlier success are rebuilt; with none, the no-data
                // view is shown.
                setUpList();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry) {
                // The retry prompt appears only when there is nothing to show, so a failed refresh
                // does not hide rows already listed.
                if (categoryBeen == null || categoryBeen.size() <= 0)
                    BaseUtil.showNoDataRetry(llNoData, retry);
            }

            @Override
            public void onSuccess(List<ClassModel> categoryBeens, ClassModel practice) {
                categoryBeen = categoryBeens;
                practiceModel = practice;
                // An empty success leaves isLoaded false, so the next onResume requests the tree
                // again.
                if (categoryBeen.size() > 0)
                    isLoaded = true;
                setUpList();
            }
        });
    }

    /**
     * A new adapter is built on every call from the current categoryBeen, and the practice panel
     * is attached only when there are rows.
     */
    private void setUpList() {
        if (categoryBeen != null && categoryBeen.size() > 0) {
            llNoData.setVisibility(View.GONE);
            mAdapter = new SubCatAdapter(activity,catId, categoryBeen, this,0);
            mAdapter.setIS_PYP_TYPE(IS_PYP_TYPE);
            mRecyclerView.setAdapter(mAdapter);
            if (practiceModel != null) {
                // Image fields missing from the practice model are filled from the parent category
                // before it is turned into the child's property.
                if (TextUtils.isEmpty(practiceModel.getImageUrl()))
                    practiceModel.setImageUrl(imageUrl);
                if (practiceModel.getImageRes() == 0)
                    practiceModel.setImageRes(image);
                attachSubFragment(practiceModel);
            }
        } else {
            BooksUtil.showNoData(llNoData);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.books_fragment_classes_list, container, false);
        activity = getActivity();
        initArguments();
        initViews();
        // Only reached when the fragment instance survived with data loaded; it reuses the old
        // adapter instead of waiting for onResume.
        if (isLoaded && mAdapter != null) {
            llNoData.setVisibility(View.GONE);
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded)
            loadData();
    }

    @Override
    public void onItemClicked(View view, Integer position) {
        // The position indexes categoryBeen, the same list the current adapter was built from. The
        // clicked row's title then replaces the parent title on the property handed to BooksUtil.
        ClassModel category = categoryBeen.get(position);
        BooksCategory property = booksCategory.getClone();
        property.setTitle(category.getTitle());
        BooksUtil.onItemClicked(activity, category, property);
    }
}
