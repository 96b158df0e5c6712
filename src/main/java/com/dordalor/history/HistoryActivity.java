/*
 * Shows the stored history entries in a RecyclerView and lets the user narrow them by type, search
 * them by text, and clear them. onCreate sets up the toolbar and builds the adapter over mList,
 * then asks HistoryManager for the list. The result replaces mList and the adapter's filter
 * source. Menu choices and the search box both run the adapter's filter with the current
 * mFilterType, and the adapter reports a row count back through onListRefreshed to toggle the
 * empty view. A row the adapter reports as updated is remembered so that onResume can raise its
 * row count after the user returns.
 */
package com.dordalor.history;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.R;
import com.dordalor.history.adapter.HistoryAdapter;
import com.dordalor.history.base.BaseHistoryAdapter;
import com.dordalor.history.base.BaseHistoryManager;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.util.BaseUtil;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: HistoryActivity.java
 *
 * @Package: com.dordalor.history
 * @Description: This activity displays the saved history list with filter, search and clear options.
 */
public class HistoryActivity extends AppCompatActivity implements BaseHistoryAdapter.ListRefreshListener {

    /**
     * Backing list handed to the adapter; every add, remove or clear here must be matched by an
     * adapter notify call and, where positions shift, by the same change to adapter.tempList.
     */
    private final List<HistoryModelResponse> mList = new ArrayList<>();
    private View layoutNoData;
    private HistoryAdapter adapter;
    /**
     * Type value last chosen from the menu, where 0 comes from menu_show_all; the search box
     * reapplies it on each text change so text search stays within the chosen type.
     */
    private int mFilterType = 0;
    private MenuItem menuMcq, menuPdf, menuUpdates, menuVideos;
    private Handler handler;
    /**
     * Set from onUpdateListItem and consumed once by onResume, which nulls it after raising the
     * row count.
     */
    private HistoryModelResponse mSelectedItem;
    private int mSelectedPosition;

    /**
     * Empties both the backing list and the adapter's tempList, the latter under a lock on that
     * list, then refreshes the whole adapter and shows the empty view; reached from the clear-all
     * callback after the stored history has been cleared.
     */
    private void clearList() {
        if (mList != null)
            mList.clear();
        if (adapter != null) {
            if (adapter.tempList != null) {
                synchronized (adapter.tempList) {
                    adapter.tempList.clear();
                }
            }
            adapter.notifyDataSetChanged();
        }
        BaseUtil.showNoData(layoutNoData, View.VISIBLE);
    }

    /**
     * Stores the type for later searches, hands it to the adapter and reruns the adapter filter
     * with an empty string.
     */
    private void filterList(int type) {
        mFilterType = type;
        if (adapter != null) {
            adapter.setFilterType(mFilterType);
            adapter.getFilter().filter("");
        }
    }

    /**
     * Created lazily on first use; the no-argument Handler binds to the looper of the calling
     * thread, which is the main thread when reached from onResume.
     */
    private Handler getHandler() {
        if (handler == null) handler = new Handler();
        return handler;
    }

    private void initView() {

        layoutNoData = findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        MCQTemplate.get().addItemDecoration(recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares mList and reports row removals and selections back through this
        // listener.
        adapter = new HistoryAdapter(mList, new Response.OnListUpdateListener<HistoryModelResponse>() {
            @Override
            public void onRemovedListItem(View v, int pos, HistoryModelResponse item) {
                // Skips a stale position: nothing is removed if pos is negative or past the end,
                // e.g. pos 5 on a list of 5 items.
                if (pos >= 0 && pos < mList.size()) {
                    mList.remove(pos);
                    // tempList is trimmed at the same index, so it is expected to line up with
                    // mList position for position.
                    synchronized (adapter.tempList) {
                        if (pos < adapter.tempList.size()) adapter.tempList.remove(pos);
                    }
                    adapter.notifyItemRemoved(pos);
                    // After notifyItemRemoved, rows from pos onward are rebound so their positions
                    // match the shortened list.
                    adapter.notifyItemRangeChanged(pos, mList.size());

                    if (mList.size() == 0) BaseUtil.showNoData(layoutNoData, View.VISIBLE);
                }
            }

            @Override
            public void onUpdateListItem(View v, int pos, HistoryModelResponse item) {
                // Remembered so onResume can find this row again when the user comes back.
                mSelectedItem = item;
                mSelectedPosition = pos;
            }

        });
        adapter.addListRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the list with true as the first argument; success fills the views through loadList,
     * failure only shows the empty view.
     */
    private void loadData() {
        HistoryManager.getInstance(this).getHistoryList(true, new Response.Callback<List<HistoryModelResponse>>() {
            @Override
            public void onSuccess(List<HistoryModelResponse> result) {
                loadList(result);
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(layoutNoData, View.VISIBLE);
            }
        });
    }

    /**
     * Hides the empty view first, then rebuilds mList from the result and gives the same result to
     * the adapter's filter source. A null or empty result leaves mList empty and shows the empty
     * view again.
     */
    private void loadList(List<HistoryModelResponse> list) {
        BaseUtil.showNoData(layoutNoData, View.GONE);
        mList.clear();
        adapter.notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            adapter.updateFilterList(list);
        }
        adapter.notifyDataSetChanged();
        if (list == null || list.size() <= 0)
            BaseUtil.showNoData(layoutNoData, View.VISIBLE);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(com.landelio.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Hides each type filter whose history is disabled in HistoryManager; the menu items stay null
     * until onCreateOptionsMenu has run, hence the null checks.
     */
    private void updateAllMenus() {
        if (menuMcq != null)
            menuMcq.setVisible(!HistoryManager.getInstance(this).isDisableHistoryMcq);
        if (menuPdf != null)
            menuPdf.setVisible(!HistoryManager.getInstance(this).isDisableHistoryPdf);
        if (menuUpdates != null)
            menuUpdates.setVisible(!HistoryManager.getInstance(this).isDisableHistoryUpdates);
        if (menuVideos != null)
            menuVideos.setVisible(!HistoryManager.getInstance(this).isDisableHistoryVideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // initView must run before loadData because loadList writes through the adapter that
        // initView creates.
        setUpToolBar();
        initView();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_filter, menu);

        menuMcq = menu.findItem(R.id.menu_show_mcq);
        menuPdf = menu.findItem(R.id.menu_show_pdf);
        menuUpdates = menu.findItem(R.id.menu_show_article_updates);
        menuVideos = menu.findItem(R.id.menu_show_videos);

        // Applied right after the items are looked up, so disabled types are hidden from the
        // start.
        updateAllMenus();

        MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter type and query are set together on every keystroke, so a search always
                // runs within the type chosen from the menu.
                if (adapter != null) {
                    adapter.setFilterType(mFilterType);
                    adapter.setSearchQuery(newText);
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Called back by the adapter with a row count; zero shows the empty view and any other count
     * hides it.
     */
    @Override
    public void onListRefreshed(int count) {
        BaseUtil.showNoData(layoutNoData, count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each filter choice passes the type value the adapter filters by; these branches fall
        // through to the superclass call, whose result is returned.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_show_all) {
            filterList(0);
        } else if (id == R.id.menu_show_mcq) {
            filterList(3);
        } else if (id == R.id.menu_show_pdf) {
            filterList(2);
        } else if (id == R.id.menu_show_article_updates) {
            filterList(5);
        } else if (id == R.id.menu_show_videos) {
            filterList(6);
        } else if (id == R.id.menu_clear_all) {
            // Clearing only runs when rows exist; the views are emptied inside the callback, after
            // HistoryManager has cleared the stored history.
            if (mList != null && mList.size() > 0) {
                HistoryManager.getInstance(this).clearAppHistory(this, new MCQCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean result) {
                        clearList();
                    }
                });
            } else {
                Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a row was selected, its item type is accepted by
        // BaseHistoryManager.isUniqueIds, and the saved position still lies inside mList.
        if (mSelectedItem != null && BaseHistoryManager.isUniqueIds(mSelectedItem.getItemType()) && mList != null && mList.size() > 0 && mList.size() > mSelectedPosition) {
            // After a 500 ms delay the row at the saved position gets its row count raised by one,
            // e.g. 3 becomes 4. mSelectedItem is then cleared, so the increment happens once per
            // selection.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        HistoryModelResponse item = mList.get(mSelectedPosition);
                        item.setRowCount(item.getRowCount() + 1);
                        mList.set(mSelectedPosition, item);
                        mSelectedItem = null;
                        adapter.notifyDataSetChanged();
                    }
                }
            }, 500);
        }

    }
}
