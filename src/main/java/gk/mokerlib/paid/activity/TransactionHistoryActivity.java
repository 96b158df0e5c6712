/*
 * Lists the logged-in user's order history with pull-to-refresh and paging. fetchData sends the
 * user id, a paging id and the package name to the "get-user-order-history" endpoint. It parses
 * the JSON array into the shared list, and showData or showNoData then update the views and the
 * paging flags. Load-more requests are gated by an in-progress flag, a can-load flag and the
 * visibility of the load-more indicator. Tapping a row whose click reports a date opens
 * PaymentFeedbackActivity for that order.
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
import com.config.util.ConfigUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.TransactionHistoryAdapter;
import gk.mokerlib.paid.model.TransactionHistoryBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransactionHistoryActivity extends BaseAdAppCompatActivity
        implements TransactionHistoryAdapter.OnCustomClick, TransactionHistoryAdapter.OnLoadMore,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backs the adapter for its whole life. Pages are appended, and it is cleared only when a
     * latest-data fetch returns rows.
     */
    private final List<TransactionHistoryBean> lists = new ArrayList<>();
    private TransactionHistoryAdapter adapter;
    /**
     * Set before a request and cleared by showData, showNoData or onRetry, so overlapping
     * load-more calls are refused.
     */
    private boolean isNetWorkCall;
    /**
     * Turned off by an empty or failed response so paging stops; only a successful response turns
     * it back on.
     */
    private boolean canLoadMore = true;

    private View viewLoadMore;
    private View llNoData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_layout_article_list);
        initViews();
        fetchData(true);
    }

    private void fetchData(final boolean isLatestData) {

        // Without valid login details no request is made; the indicators are hidden and the list
        // is kept.
        if (!MockerPaidSdk.isValidLoginDetails()) {
            swipeRefreshLayout.setRefreshing(false);
            viewLoadMore.setVisibility(View.GONE);
            return;
        }

        HashMap<String, String> map = new HashMap<>(3);
        map.put("user_id", LoginSdk.getInstance().getUserId());
        // Id 0 asks for the newest orders; otherwise the last held order's id is the cursor, so a
        // last id of 57 sends "57". A false call therefore needs a non-empty list.
        map.put("id", (isLatestData ? 0 : lists.get(lists.size() - 1).getId()) + "");
        map.put("application_id", getPackageName());
        isNetWorkCall = true;
        MockerPaidSdk.getInstance(this).getConfigManager().getData(0, "gk_paid", "get-user-order-history", map,
                new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean decisionMade, String result) {
                        isNetWorkCall = true;
                        if (decisionMade && !SupportUtil.isEmptyOrNull(result)) {
                            try {
                                final Gson gson = ConfigManager.getGson();
                                TypeToken<List<TransactionHistoryBean>> resultsBeanTypeToken = new TypeToken<List<TransactionHistoryBean>>() {
                                };
                                List<TransactionHistoryBean> courseBeans = gson.fromJson(result, resultsBeanTypeToken.getType());
                                if (courseBeans != null && courseBeans.size() > 0) {
                                    // A refresh replaces the old rows only once new rows have
                                    // arrived, so a failed or empty refresh keeps what is shown.
                                    if (isLatestData)
                                        lists.clear();
                                    lists.addAll(courseBeans);
                                    showData();
                                } else showNoData();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showNoData();
                            }

                        } else
                            showNoData();
                    }

                    @Override
                    public void onRetry(NetworkListener.Retry checkNetwork, Throwable throwable) {
                        isNetWorkCall = false;
                        swipeRefreshLayout.setRefreshing(false);
                        viewLoadMore.setVisibility(View.GONE);
                        // The retry view appears only when nothing is listed; existing rows stay
                        // on screen.
                        if (lists == null || lists.size() < 1) {
                            BaseUtil.showNoDataRetry(llNoData, checkNetwork);
                        }
                    }
                });
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewLoadMore = findViewById(R.id.ll_load_more);
        llNoData = findViewById(R.id.ll_no_data);
        getSupportActionBar().setTitle("Order History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCustomClick(int id, boolean isDate) {
        if (isDate)
            openFeedback(id);
    }

    private void openFeedback(int id) {
        Intent intent = new Intent(TransactionHistoryActivity.this, PaymentFeedbackActivity.class);
        intent.putExtra("Title", lists.get(id).getPaymentStatus());
        intent.putExtra("cat_id", lists.get(id).getOrderId());
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * Clears the in-progress and paging flags and hides the load-more indicator so the next
     * load-more can start. The adapter is created once over the shared list; later pages only
     * notify it.
     */
    private void showData() {
        swipeRefreshLayout.setRefreshing(false);
        canLoadMore = true;
        isNetWorkCall = false;
        viewLoadMore.setVisibility(View.GONE);
        if (adapter == null) {
            llNoData.setVisibility(View.GONE);

            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new TransactionHistoryAdapter(lists, this, this);
            recyclerView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Also disables paging, and shows the no-data view only when the list is empty.
     */
    private void showNoData() {
        swipeRefreshLayout.setRefreshing(false);
        isNetWorkCall = false;
        canLoadMore = false;
        viewLoadMore.setVisibility(View.GONE);
        if (lists.size() < 1) {
            BaseUtil.showNoData(llNoData, 0);
        }
    }

    @Override
    public void onLoadMore() {
        if (ConfigUtil.isConnected(this)) {
            // A visible indicator means a page is already pending, so it works as a second guard
            // beside isNetWorkCall.
            if (!isNetWorkCall && viewLoadMore.getVisibility() == View.GONE && canLoadMore) {
                viewLoadMore.setVisibility(View.VISIBLE);
                fetchData(false);
            }
        } else
            viewLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        fetchData(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
