/*
 * Lists the FAQ categories from the "gk_paid" service and opens HelpQuestionActivity for the
 * tapped one, passing its id and title. Loading follows the same pattern as HelpQuestionActivity.
 * A successful non-empty response refills the shared lists, the adapter is created on the first
 * load and notified on later ones, and failures show the empty or retry view only when nothing is
 * loaded. A contact button opens an email chooser.
 */
package gk.mokerlib.paid.activity;

import android.content.Intent;
import android.net.Uri;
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
import gk.mokerlib.paid.adapter.HelpSupportAdapter;
import gk.mokerlib.paid.model.CatBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpSupportActivity extends BaseAdAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, HelpSupportAdapter.OnCustomClick, View.OnClickListener {
    /**
     * Shared with the adapter by reference, so refreshes clear and refill it instead of replacing
     * it.
     */
    private final List<CatBean> lists = new ArrayList<>();
    private HelpSupportAdapter adapter;
    private View llNoData;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void fetchData(final boolean refresh) {
        // The categories endpoint takes no parameters, so an empty map is sent.
        HashMap<String, String> params = new HashMap<>(1);
        MockerPaidSdk.getInstance(this)
                .getConfigManager()
                .getData(0, "gk_paid",
                        "get-faq-categories",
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
                                    // The response body is expected to be a bare JSON array of
                                    // categories.
                                    List<CatBean> catData = ConfigManager.getGson().fromJson(response,
                                            new TypeToken<List<CatBean>>() {
                                            }.getType());
                                    if (catData == null || catData.size() <= 0) {
                                        showNoData();
                                        return;
                                    }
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
                                // The retry prompt is shown only over an empty list, so earlier
                                // results survive a failed reload.
                                if (lists == null || lists.size() <= 0) {
                                    BaseUtil.showNoDataRetry(llNoData, retry);
                                }
                            }
                        }
                );
    }

    /**
     * Views are bound and the toolbar titled before fetchData runs in onCreate, since the network
     * callbacks use swipeRefreshLayout and llNoData.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        llNoData = findViewById(R.id.ll_no_data);
        // The contact button is handled by this activity's own onClick.
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        getSupportActionBar().setTitle("FAQ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_help_support);
        initViews();
        fetchData(true);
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
        swipeRefreshLayout.setRefreshing(false);
        // The first successful load hides the no-data view and attaches the list; later loads
        // reuse the adapter and only notify it.
        if (adapter == null) {
            BaseUtil.showNoData(llNoData, View.GONE);
            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new HelpSupportAdapter(lists, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showNoData() {
        swipeRefreshLayout.setRefreshing(false);
        // A failed refresh leaves existing categories on screen; the empty view appears only when
        // none are loaded.
        if (lists.size() < 1) {
            BaseUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onCustomClick(int position) {
        // position indexes the same lists the adapter shows, so it maps directly to the tapped
        // category.
        Intent intent = new Intent(this, HelpQuestionActivity.class);
        // "cat_id" and "Title" match the keys HelpQuestionActivity reads in initDataFromArgs.
        intent.putExtra("cat_id", lists.get(position).getId());
        intent.putExtra("Title", lists.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the chooser lets
        // the user pick one each time.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "help@mail.example", null)
        );
        intent.putExtra(Intent.EXTRA_SUBJECT, "Help And Support");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
