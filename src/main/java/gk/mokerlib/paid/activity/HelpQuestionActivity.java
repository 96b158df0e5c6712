/*
 * Shows the FAQ questions of one category, whose id and title come from the "cat_id" and "Title"
 * extras. fetchData sends the id to "get-faq-by-category-id". On a non-empty result it refills the
 * shared lists and calls showData, which builds the RecyclerView and adapter on the first load and
 * only notifies the adapter afterwards. Pull-to-refresh repeats the same fetch, and tapping a row
 * toggles the adapter's single selected position. Empty or failed responses show the no-data view
 * only when nothing is loaded yet.
 */
package gk.mokerlib.paid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.config.ConfigManager;
import com.config.util.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.HelpQuestionAdapter;
import gk.mokerlib.paid.model.HelpQuestionBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpQuestionActivity extends BaseAdAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, HelpQuestionAdapter.OnCustomClick {
    private final List<HelpQuestionBean> lists = new ArrayList<>();
    /**
     * Created by the first successful showData and null until then; onCustomClick only fires from
     * its rows, so it is non-null there.
     */
    private HelpQuestionAdapter adapter;
    private View llNoData;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * An absent "cat_id" extra gives 0, and that value is still sent as the id.
     */
    private int categoryId;
    private String title;

    private void fetchData(final boolean refresh) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", categoryId + "");
        MockerPaidSdk.getInstance(this)
                .getConfigManager()
                .getData(0, "gk_paid",
                        "get-faq-by-category-id",
                        params,
                        new ConfigManager.OnNetworkCall() {
                            @Override
                            public void onComplete(boolean wasSuccess, String response) {
                                Logger.e("fetchLatestData");
                                if (!wasSuccess || SupportUtil.isEmptyOrNull(response)) {
                                    showNoData();
                                    return;
                                }
                                try {
                                    // The response body itself is parsed as a JSON array, with no
                                    // wrapping object.
                                    List<HelpQuestionBean> catData = ConfigManager.getGson().fromJson(response,
                                            new TypeToken<List<HelpQuestionBean>>() {
                                            }.getType());
                                    if (catData == null || catData.size() <= 0) {
                                        showNoData();
                                        return;
                                    }
                                    // The adapter holds this same list, so refilling it and
                                    // notifying is enough to refresh the view.
                                    lists.clear();
                                    lists.addAll(catData);
                                    showData();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoData();
                                }
                            }

                            @Override
                            public void onRetry(NetworkListener.Retry retry, Throwable error) {
                                // A retry prompt appears only when no questions are loaded; if a
                                // list is already shown, a failed refresh leaves it in place.
                                if (lists == null || lists.size() <= 0) {
                                    BaseUtil.showNoDataRetry(llNoData, retry);
                                }
                            }
                        }
                );
    }

    private void initDataFromArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("cat_id", 0);
            title = intent.getStringExtra("Title");
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            fetchData(true);
        } else {
            // Without an intent there is no category to load, so the screen closes.
            finish();
        }
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        llNoData = findViewById(R.id.ll_no_data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_layout_article_list);
        // initViews must run before initDataFromArgs, because the fetch callbacks use
        // swipeRefreshLayout and llNoData.
        initViews();
        initDataFromArgs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        fetchData(true);
    }

    private void showData() {
        // Stops the refresh spinner whether or not the load was started by a swipe.
        swipeRefreshLayout.setRefreshing(false);
        // The first successful load hides the no-data view and attaches a linear list whose
        // adapter keeps the same lists reference; later loads only notify it.
        if (adapter == null) {
            BaseUtil.showNoData(llNoData, View.GONE);
            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new HelpQuestionAdapter(lists, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showNoData() {
        swipeRefreshLayout.setRefreshing(false);
        // Old rows stay visible when a refresh fails; the empty view appears only if nothing has
        // loaded.
        if (lists.size() < 1) {
            BaseUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onCustomClick(int position) {
        // Only one row is selected at a time. For example, tapping row 2 selects it, tapping row 3
        // moves the selection there, and tapping row 3 again clears it.
        if (adapter.isSelection() && adapter.getSelectedPos() == position) {
            adapter.setIsSelection(false);
        } else {
            adapter.setIsSelection(true);
            adapter.setSelectedPos(position);
        }
        // A full rebind redraws both the previously selected row and the newly selected one.
        adapter.notifyDataSetChanged();
    }
}
