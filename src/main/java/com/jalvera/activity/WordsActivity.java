/*
 * Shows the saved vocabulary words in a vertical list and lets the user delete them. onCreate
 * builds the toolbar and views, attaches an ETWordsAdapter bound to mList, then starts a
 * background database load. When the load completes, the rows are appended to mList, and a short
 * delay later handleData either refreshes the list or shows the empty-state views. Deletion runs
 * through TaskDeleteWord; on success the same item is removed from mList and the adapter is told
 * which row went. Each change to mList here is followed by a matching adapter notification.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.adapter.ETWordsAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETVocubModel;
import com.jalvera.tasks.TaskDeleteWord;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class WordsActivity extends PageAdsAppCompactActivity {

    private View llNoData;
    private View pbLoader;
    private TextView tvNoData;
    private RecyclerView mRecyclerView;
    /**
     * Shared with mAdapter, which setupList builds on this same list, so adding or removing here
     * changes what the adapter shows once it is notified.
     */
    private ArrayList<ETVocubModel> mList = new ArrayList<>();
    private ETWordsAdapter mAdapter;
    private ETDbHelper dbHelper;

    private void deletePoint(int position, ETVocubModel item) {
        new TaskDeleteWord(this, position, item, new EditorialCallback.Response<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The item is looked up again rather than trusting position, because earlier
                // deletions can have shifted rows since the click; if it is already gone, nothing
                // changes.
                int index = mList.indexOf(item);
                if (index < 0) {
                    return;
                }
                mList.remove(index);
                mAdapter.notifyItemRemoved(index);
                // Rebinds every row from the removed index onward so their holders pick up new
                // positions; e.g. deleting index 1 of four rows notifies removal at 1, then a
                // change from 1 over the three rows left.
                mAdapter.notifyItemRangeChanged(index, mList.size());
                // Once the last word is deleted, the empty-state views replace the list.
                if (mList.size() == 0) {
                    showNoDataViews();
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        }).execute();
    }

    /**
     * Loads rows in the background through TaskRunner, inside dbHelper.callDBFunction, and adds
     * them to mList on completion. The adapter is told at once and again in handleData.
     */
    private void downloadDataFromDB() {
        // Rows are collected into this local list on the background thread, so mList is touched
        // only in onComplete.
        final ArrayList<ETVocubModel> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.fetchVocubData(loaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (mList != null) {
                    mList.addAll(loaded);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    final Handler handler = new Handler();
                    // handleData runs 100 ms later to choose between the list and the empty state;
                    // if no rows were loaded, it shows the empty-state views.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleData();
                        }
                    }, 100);
                }
            }
        });
    }

    private void handleData() {
        if (mList.size() > 0 && mRecyclerView != null && mAdapter != null) {
            llNoData.setVisibility(View.GONE);
            // Dropping pooled holders makes the list create fresh ones, and posting the refresh
            // makes it run after the view's pending work rather than during it.
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            showNoDataViews();
        }
    }

    private void initDataSet() {
        dbHelper = EditorialSdk.getInstance().getDBObject(this);
        downloadDataFromDB();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        // Placeholder shown until the load finishes; showNoDataViews overwrites it.
        tvNoData.setText("Processing, Please wait...");
        pbLoader = findViewById(R.id.player_progressbar);
    }

    private void setupList() {
        mAdapter = new ETWordsAdapter(this, mList, new ETWordsAdapter.OnClick() {
            @Override
            public void onDelete(int position, ETVocubModel item) {
                deletePoint(position, item);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showNoDataViews() {
        EditorialUtil.showView(llNoData);
        EditorialUtil.showView(tvNoData);
        if (tvNoData != null) {
            // The message depends on connectivity at the moment it is shown, not on whether the
            // load itself failed.
            if (EditorialUtil.isConnected(this)) {
                tvNoData.setText("No Data");
            } else {
                tvNoData.setText("No Internet");
            }
        }
        EditorialUtil.hideView(pbLoader);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_points);
        setupToolbar();
        // Order matters: setupList needs mRecyclerView from initView, and the adapter already
        // exists when initDataSet starts the load that notifies it.
        initView();
        setupList();
        initDataSet();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden, so the screen title goes on the custom tv_title view
        // and iv_back acts as the back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        View ivBack = findViewById(R.id.iv_back);

        tvTitle.setText("Vocabulary\n(Saved Word)");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

}
