/*
 * Shows a scrolling list of editorial items for one category, backed by a local database and
 * filled from a remote config service. onCreateView reads an ETCategoryProperty from the
 * arguments. loadData then fetches category names and reads cached rows into homeBeen, the one
 * list the adapter shows. On a normal tab's first load, the newest content is requested. Every
 * server batch goes through dataInsert, which writes it, reads the list back and redraws. Paging
 * first asks for articles by the pending ids reported by the database, then switches for good to
 * requesting content below the last loaded id. The isNetWorkCall, isFirstHit, isMoreIds and
 * canLoadMore flags decide which request runs, and a query naming the favourite column marks a
 * favourites tab that never requests content from the server.
 */
package com.jalvera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.config.ConfigManager;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.adapter.ETCategoryAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETServerBean;
import com.jalvera.network.ETNetworkUtil;
import com.jalvera.util.ETLogger;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ETCategoryFragment extends ETBaseFragment implements ETCategoryAdapter.OnLoadMore, ETCategoryAdapter.OnClick,
        ETCategoryAdapter.OnNextLoad, SwipeRefreshLayout.OnRefreshListener, EditorialCallback.OnCustomResponse {
    /**
     * Final and handed by reference to the adapter, so it is only ever cleared and refilled, never
     * reassigned; the adapter sees changes after a notify.
     */
    private final ArrayList<ETEditorialBean> homeBeen = new ArrayList<>();
    /**
     * isFirstHit stays true until the first fetchLatestData response arrives; isMoreIds is true
     * while paging by pending ids and nothing in this class sets it back once cleared; canLoadMore
     * gates loadMoreData.
     */
    private boolean canLoadMore = true, isNotFavTab = true, isFirstHit = true, isMoreIds = true, isNotification;
    private int catId = 0, subCatID, image;
    /**
     * ids holds the pending ids last read from the database, highest first as used for setMaxId.
     */
    private String query = "", ids[];
    private ETCategoryAdapter mAdapter;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view, llNoData, viewLoadMore;
    private TextView tvNoData;
    private ETNetworkUtil networkUtil;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by both request types, so only one of fetchArticleForId or fetchLatestData is in
     * flight at a time; each clears it in its own response callback.
     */
    private boolean isNetWorkCall = false;
    private ETCategoryProperty categoryProperty = null;
    private ETDbHelper dbHelper;
    /**
     * Taken from the property's isLoadUI flag; when true, data loads at creation and again on
     * every resume.
     */
    private boolean isLoaded = false;
    private SparseArray<String> hashMapCategoryNames = null;
    private SparseArray<String> hashMapCategoryImages = null;

    public void callIdFunc() {
        // A zero delay still defers the read until the handler's queue runs it; false means no
        // network call follows, only hiding the load-more row.
        handler.postDelayed(() -> fetchIds(false), 0L);
    }

    /**
     * Writes the server rows, reads the list back from the database and refreshes the pending ids,
     * all inside one callDBFunction block. homeBeen is refilled and redrawn only after that task
     * completes.
     * isDelete is true only for a latest refresh inside ETCategoryActivity.
     */
    private void dataInsert(final List<ETServerBean> idBeen, final boolean isDelete) {
        // Filled on the worker thread and copied into homeBeen only in onComplete, so the
        // adapter's list is never changed off the callback thread.
        final ArrayList<ETEditorialBean> freshBeen = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(() -> {
            ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(activity);
            // Grouping the insert, the read-back and the id refresh in one callDBFunction block
            // means the read sees the rows just written.
            dbHelper.callDBFunction(() -> {
                dbHelper.insertEditorial(idBeen, catId, isDelete);
                dbHelper.fetchHomeData(freshBeen, query, catId, isNotFavTab);
                // Needs the dbHelper field set by initDataFromArg, not the local one obtained just
                // above.
                getMoreIds();
                return null;
            });
            return null;
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Like fetchHomeData, an empty read keeps the list on a non-favourite tab.
                if (!isNotFavTab || freshBeen.size() > 0) {
                    homeBeen.clear();
                    homeBeen.addAll(freshBeen);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                handleData();
            }
        });
    }

    /**
     * Requests full articles for pending ids and inserts them without clearing. The ids are sent
     * as one bracketed string; a call is dropped silently if another request is already running.
     */
    private void fetchArticleForId(String[] array) {
        if (!isNetWorkCall) {
            isNetWorkCall = true;
            final HashMap<String, String> params = new HashMap<>(1);
            // For example {"812","807"} is sent as "[812,807]".
            final String arrayToString = toString(array);
            params.put("id_array", arrayToString);
            EditorialSdk.getInstance().getConfigManager().getData(0, EditorialUtil.getHostAlias(categoryProperty), "get-content-by-product-ids-array", params,
                    (success, result) -> {
                        List<ETServerBean> articles = null;
                        if (success && !EditorialUtil.isEmptyOrNull(result)) {
                            try {
                                articles = ConfigManager.getGson().fromJson(result, new TypeToken<List<ETServerBean>>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (articles != null && articles.size() > 0) {
                                dataInsert(articles, false);
                                // Reports success right after queuing the insert, so the load-more
                                // row hides before the new rows are drawn.
                                onCustomResponse(true);
                            } else {
                                onCustomResponse(false);
                            }
                        } else {
                            onCustomResponse(false);
                        }
                        // Cleared on every outcome, including parse failure, so the next page
                        // request is not blocked.
                        isNetWorkCall = false;
                    });
        }
    }

    /**
     * Refreshes ids and the adapter's max id on a worker thread, then either starts the next page
     * (true) or only hides the load-more row (false).
     */
    private void fetchIds(final boolean isNetWorkUpdate) {
        TaskRunner.getInstance().executeAsync(() -> {
            if (isMoreIds) {
                ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(activity);
                dbHelper.callDBFunction(() -> {
                    // Skipped once isMoreIds is false, so ids then keeps its last value.
                    ids = dbHelper.fetchLatestEmptyIds(query, catId, activity);
                    if (mAdapter != null) {
                        if (ids != null && ids.length > 0) {
                            // Throws NumberFormatException if the first id is not a plain integer.
                            mAdapter.setMaxId(Integer.parseInt(ids[0]));
                        } else {
                            mAdapter.setMaxId(0);
                        }
                    }
                    return null;
                });
            }
            return null;
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Same choice as manageMoreData: pending ids first, otherwise switch permanently
                // to id-ordered paging.
                if (isNetWorkUpdate) {
                    if (ids != null && ids.length > 0 && isMoreIds) {
                        fetchArticleForId(ids);
                    } else {
                        isMoreIds = false;
                        fetchLatestData(false);
                    }
                } else {
                    hideView(viewLoadMore);
                }
            }
        });
    }

    /**
     * true asks for the newest content with 999999999 as the ceiling; false pages older content
     * below the last item. The false path reads the last element, so it relies on homeBeen holding
     * at least one entry.
     */
    private void fetchLatestData(final boolean isLatest) {
        long maxId;
        if (isLatest) {
            maxId = 999999999;
        } else {
            // older content is requested below the id of the last loaded item
            maxId = homeBeen.get(homeBeen.size() - 1).getId();
        }
        // maxId is computed before this guard, but nothing is sent or shown while another request
        // runs.
        if (!isNetWorkCall) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            isNetWorkCall = true;
            final HashMap<String, String> params = new HashMap<>(2);
            // Shadows the catId field; the server gets the sub-category when set, while dataInsert
            // still stores rows under the field catId.
            final String catId = "" + getCatId();
            params.put("id", catId);
            params.put("max_content_id", maxId + "");
            EditorialSdk.getInstance().getConfigManager().getData(0, EditorialUtil.getHostAlias(categoryProperty), "get-previous-content-by-cat-id", params,
                    new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean success, String result) {
                            ETLogger.e("fetchLatestData");
                            // Cleared before parsing, so showNoData and handleData may show the
                            // empty state even when this response fails.
                            isFirstHit = false;
                            List<ETServerBean> articles = null;
                            if (success && !EditorialUtil.isEmptyOrNull(result)) {
                                try {
                                    articles = ConfigManager.getGson().fromJson(result, new TypeToken<List<ETServerBean>>() {
                                    }.getType());
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                ETLogger.e("fetchLatestData after convert");
                                if (articles != null && articles.size() > 0) {
                                    // Replacing rows happens only for a latest refresh inside
                                    // ETCategoryActivity; paging always appends.
                                    dataInsert(articles, isCatDelete(isLatest));
                                    if (isCatDelete(isLatest) && activity instanceof ETCategoryActivity) {
                                        ((ETCategoryActivity) activity).fetchLatestIds(999999999);
                                    }
                                    onCustomResponse(true);
                                } else {
                                    // An empty older page stops paging through
                                    // onCustomResponse(false); an empty latest response only shows
                                    // the empty state.
                                    if (!isLatest) {
                                        onCustomResponse(false);
                                    } else {
                                        showNoData();
                                    }
                                }
                            } else {
                                showNoData();
                            }
                            isNetWorkCall = false;
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry, Throwable error) {
                            // The null check cannot be true because homeBeen is final and
                            // initialised; only the size test matters.
                            if (homeBeen == null || homeBeen.size() <= 0) {
                                BaseUtil.showNoDataRetry(llNoData, retry);
                            }
                        }
                    });
        }
    }

    /**
     * Example: catId 5 with subCatID 0 gives 5; with subCatID 12 it gives 12.
     */
    private int getCatId() {
        if (subCatID == 0) {
            return catId;
        } else {
            return subCatID;
        }
    }

    /**
     * Synchronous twin of the read inside fetchIds, meant to run inside an existing callDBFunction
     * block.
     */
    private void getMoreIds() {
        if (isMoreIds) {
            ids = dbHelper.fetchLatestEmptyIds(query, catId, activity);
            if (mAdapter != null) {
                if (ids != null && ids.length > 0) {
                    mAdapter.setMaxId(Integer.parseInt(ids[0]));
                } else {
                    mAdapter.setMaxId(0);
                }
            }
        }
    }

    /**
     * With views present, builds the adapter on first data and toggles the empty state. Without
     * them, the empty state is attempted only after the first server reply or on a favourites tab.
     */
    private void handleData() {
        if (llNoData != null && mRecyclerView != null) {
            if (homeBeen != null && homeBeen.size() > 0) {
                if (mAdapter == null) {
                    setupList();
                }
                llNoData.setVisibility(View.GONE);
            } else {
                showNoDataViews();
            }
            // Posting the notify defers it until the RecyclerView's queued work, such as a newly
            // set adapter, has run.
            mRecyclerView.post(() -> {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            if (!isFirstHit || !isNotFavTab) {
                showNoDataViews();
            }
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Requests category names and images; success pushes them into an existing adapter or builds
     * one, so the list can appear before or after the rows load.
     */
    private void initCategoryNames() {
        if (view != null) {
            networkUtil.fetchCategoryListFragment(categoryProperty, catId, image, new EditorialCallback.CategoryCallback() {
                @Override
                public void onCategoryLoaded(ArrayList<ETCategoryBean> catNames, SparseArray<String> longStringHashMap, SparseArray<String> longStringHashMapImg) {
                    hashMapCategoryNames = longStringHashMap;
                    hashMapCategoryImages = longStringHashMapImg;
                    if (mAdapter != null) {
                        mAdapter.setCategoryData(hashMapCategoryNames, hashMapCategoryImages);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // setupList is called even when homeBeen is empty, giving an adapter over
                        // an empty list.
                        setupList();
                    }
                }

                @Override
                public void onFailure(final Exception e) {
                    ETLogger.e(e.toString());
                    showNoDataViews();
                }
            });
        }
    }

    /**
     * Loads state from the "cat_property" argument; a missing or wrong-typed value goes to
     * invalidCategoryProperty, leaving the defaults.
     */
    private void initDataFromArg() {
        dbHelper = EditorialSdk.getInstance().getDBObject(activity);
        Bundle args = getArguments();
        if (args != null && args.getSerializable("cat_property") != null &&
                args.getSerializable("cat_property") instanceof ETCategoryProperty) {
            categoryProperty = (ETCategoryProperty) args.getSerializable("cat_property");
            if (categoryProperty != null) {
                catId = categoryProperty.getCatId();
                subCatID = categoryProperty.getSubCatId();
                image = categoryProperty.getImageResId();
                isNotification = categoryProperty.isNotification();
                // With catId 0 the property's query is ignored and query stays "", so that tab is
                // a normal one.
                if (catId != 0) {
                    query = categoryProperty.getQuery();
                }
                if (query == null) {
                    query = "";
                }
                // The favourites tab is recognised only by the query text containing the favourite
                // column name.
                isNotFavTab = !query.contains(ETDbHelper.COLUMN_FAV);
                isLoaded = categoryProperty.isLoadUI();
                // Runs before initViews, so mRecyclerView and the no-data views are still null
                // during this call.
                if (isLoaded) {
                    loadData();
                }
            } else {
                EditorialUtil.invalidCategoryProperty(activity);
            }
        } else {
            EditorialUtil.invalidCategoryProperty(activity);
        }

    }

    /**
     * Binds the list, refresh and empty-state views; it assumes the inflated layout contains each
     * of these ids.
     */
    private void initViews() {
        if (view != null) {
            mRecyclerView = view.findViewById(R.id.itemsRecyclerView);
            mRecyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);

            llNoData = view.findViewById(R.id.ll_no_data);
            viewLoadMore = view.findViewById(R.id.ll_load_more);

            tvNoData = view.findViewById(R.id.tv_no_data);
            tvNoData.setText("Processing, Please wait...");
        }
    }

    /**
     * True only for a latest refresh hosted by ETCategoryActivity, the one case where dataInsert
     * deletes before inserting.
     */
    private boolean isCatDelete(boolean isLatest) {
        return isLatest && activity instanceof ETCategoryActivity;
    }

    /**
     * Each call re-reads the database; the server is queried only on the first hit of a normal
     * tab.
     */
    public void loadData() {
        initCategoryNames();
        requestDataFromDB();
    }

    /**
     * Starts the next page only when online, idle, not already showing the load-more row, and
     * canLoadMore is still true.
     */
    private void loadMoreData() {
        if (EditorialUtil.isConnected(activity)) {
            if (!isNetWorkCall) {
                // A visible load-more row means a page is already being fetched, so the repeat
                // call is ignored.
                if (viewLoadMore != null && viewLoadMore.getVisibility() == View.GONE) {
                    if (canLoadMore) {
                        showView(viewLoadMore);
                        manageMoreData();
                    }
                }
            }
        } else {
            hideView(viewLoadMore);
        }
    }

    /**
     * Unlike loadMoreData, this skips the connectivity, visibility and canLoadMore checks.
     */
    private void manageMoreData() {
        if (!isNetWorkCall) {
            if (ids != null && ids.length > 0 && isMoreIds) {
                fetchArticleForId(ids);
            } else {
                // Once pending ids run out, paging switches to max_content_id for the rest of this
                // fragment's life.
                isMoreIds = false;
                fetchLatestData(false);
            }
        } else {
            hideView(viewLoadMore);
        }
    }

    /**
     * Reads cached rows on a worker thread, then on completion refills homeBeen, may start the
     * first latest request, and updates the views.
     */
    private void requestDataFromDB() {
        final ArrayList<ETEditorialBean> freshBeen = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(() -> {
            if (dbHelper != null) {
                dbHelper.callDBFunction(() -> {
                    dbHelper.fetchHomeData(freshBeen, query, catId, isNotFavTab);
                    // On a normal tab's first visit the ids are read later by dataInsert after the
                    // server reply, so they are not read here.
                    if (!isNotFavTab || !isFirstHit || isNotification) {
                        getMoreIds();
                    }
                    return null;
                });
            }
            return null;
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // homeBeen is refilled here, on the main thread, as fetchHomeData would fill it.
                if (!isNotFavTab || freshBeen.size() > 0) {
                    homeBeen.clear();
                    homeBeen.addAll(freshBeen);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Only the first load of a normal non-notification tab reaches the server; later
                // calls show cached rows only.
                if (isNotFavTab && isFirstHit && !isNotification) {
                    fetchLatestData(true);
                }
                handleData();
            }
        });
    }

    /**
     * Rebuilds the adapter over the shared homeBeen list and current category maps, replacing any
     * earlier adapter.
     */
    private void setupList() {
        ArrayList<ETEditorialBean> homeBeen1 = homeBeen;
        ETCategoryFragment adapterFragment = null, adapterFragmentSecond = null;
        // On the favourites tab both later listener arguments stay null, so only the always-passed
        // first listener reaches this fragment there.
        if (isNotFavTab) {
            adapterFragment = this;
        }
        if (isNotFavTab) {
            adapterFragmentSecond = this;
        }
        Activity activity = ETCategoryFragment.this.activity;
        SparseArray<String> hashMapCategoryNames = ETCategoryFragment.this.hashMapCategoryNames;
        SparseArray<String> hashMapCategoryImages = ETCategoryFragment.this.hashMapCategoryImages;
        // The maps may still be null if category names have not arrived; initCategoryNames
        // supplies them later.
        mAdapter = new ETCategoryAdapter(homeBeen1, ETCategoryFragment.this, adapterFragment, adapterFragmentSecond, activity, hashMapCategoryNames, hashMapCategoryImages);
        mAdapter.setImageRes(image);
        if (ETCategoryFragment.this.categoryProperty != null) {
            mAdapter.setImageUrl(ETCategoryFragment.this.categoryProperty.getImageUrl());
        }
        mAdapter.setCategoryProperty(ETCategoryFragment.this.categoryProperty);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Suppresses the empty state until the first server reply, so a cached-empty tab keeps its
     * waiting text meanwhile.
     */
    private void showNoData() {
        if (!isFirstHit) {
            showNoDataViews();
        }
    }

    private void showNoDataViews() {
        if (homeBeen == null || homeBeen.size() < 1) {
            BaseUtil.showNoData(llNoData, 0);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins with commas and no spaces: null gives "null", an empty array "[]", and {"3","9"} gives
     * "[3,9]". The loop ends only through the return on the last index.
     */
    private String toString(String[] data) {
        if (data == null)
            return "null";

        final int iMax = data.length - 1;
        if (iMax == -1)
            return "[]";

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(data[i]);
            if (i == iMax)
                return b.append(']').toString();
            b.append(",");
        }
    }

    /**
     * Flips the flag in memory and redraws before persisting, so the toast reflects the old value:
     * a previously saved item shows " Removed ".
     */
    private void updateFavStatus(final int position) {
        if (homeBeen.size() > 0) {
            final boolean status = homeBeen.get(position).isFav();
            // position is range-checked by onCustomItemClick; this method only checks that the
            // list is non-empty.
            homeBeen.get(position).setFav(!status);
            mAdapter.notifyDataSetChanged();
            if (status) {
                EditorialUtil.showToastCentre(activity, " Removed ");
            } else {
                EditorialUtil.showToastCentre(activity, " Saved ");
            }
            dbHelper.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Stores 1 when the item becomes a favourite and 0 when removed, under the
                    // field catId.
                    dbHelper.updateArticle(homeBeen.
                            get(position).getId(), "is_fav", !status ? 1 : 0, catId);
                    return null;
                }
            });

            try {
                // After 400 ms the host activity is asked to refresh its other list, passing true
                // from the favourites tab and false from a normal tab.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof ETCategoryActivity) {
                            ETCategoryActivity mcActivity = (ETCategoryActivity) activity;
                            mcActivity.updateFragmentList(!isNotFavTab);
                        }
                    }
                }, 400L);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the view, takes the activity, then runs initDataFromArg before initViews; any load it
     * starts completes asynchronously after the views are bound.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.et_fragment_category, container, false);
        activity = getActivity();
        networkUtil = new ETNetworkUtil((FragmentActivity) activity);
        initDataFromArg();
        initViews();
        return view;
    }

    @Override
    public void onCustomItemClick(final int position, final String name, final int type) {
        // type 0 opens the article with its category name attached; any other type toggles its
        // favourite state.
        if (homeBeen.size() > position && position >= 0) {
            if (type == 0) {
                ETEditorialBean homeBean = homeBeen.get(position);
                homeBean.setCategory(name);
                EditorialClassUtil.openEditorialActivity(activity, homeBean, categoryProperty);
            } else {
                updateFavStatus(position);
            }
        }
    }

    @Override
    public void onCustomLoadMore() {
        if (EditorialUtil.isConnected(activity)) {
            loadMoreData();
        }
    }

    /**
     * Ends a page request: hides the load-more row and, only once paging by max id has begun,
     * stops further paging when a page comes back empty.
     */
    @Override
    public void onCustomResponse(final boolean hasData) {
        hideView(viewLoadMore);
        if (!isMoreIds) {
            canLoadMore = hasData;
        }
    }

    @Override
    public void onNextLoad() {
        manageMoreData();
    }

    @Override
    public void onRefresh() {
        // Favourites and notification tabs ignore the swipe, so nothing in this class stops the
        // refresh indicator there.
        if (isNotFavTab && !isNotification) {
            fetchLatestData(true);
        }
    }

    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            loadData();
            isLoaded = true;
        } else {
            // Retries category names and rebuilds the adapter when rows are shown but the name
            // lookup never succeeded.
            if (hashMapCategoryNames == null && (homeBeen != null && homeBeen.size() > 0)) {
                initCategoryNames();
                setupList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume once loading is enabled.
        if (isLoaded) {
            loadData();
        }
    }

    /**
     * Reloads only from the database, for example after another list changed a favourite.
     */
    public void refreshFragment() {
        requestDataFromDB();
    }
}
