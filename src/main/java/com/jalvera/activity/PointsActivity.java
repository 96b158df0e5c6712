/*
 * Lists saved points from the database and lets the user delete them. The list reloads in the
 * background on every onResume, so returning to this screen refreshes it; the adapter wraps mList,
 * which is only changed in place. After each load, handleData waits 100 ms and then chooses
 * between showing the rows and the empty-state views. Those views first read "Processing, Please
 * wait..." and then "No Data" or "No Internet", depending on connectivity. Deletion runs through
 * TaskDeletePoint and removes the row only when that task reports success.
 */
package com.jalvera.activity;

import android.graphics.Color;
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
import com.jalvera.adapter.ETPointsAdapter;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.tasks.TaskDeletePoint;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PointsActivity extends PageAdsAppCompactActivity implements ETPointsAdapter.OnClick {

        private RecyclerView mRecyclerView;
    private ETPointsAdapter mAdapter;
    private ArrayList<ETEditorialBean> mList = new ArrayList<>();
    private ETDbHelper dbHelper;
    private TextView tvNoData;
    private View llNoData,pbLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_points);
        setupToolbar();
        initView();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is fetched lazily here rather than in onCreate, and requestDataFromDB relies
        // on it being set before the background task runs.
        if (dbHelper == null)
            dbHelper = EditorialSdk.getInstance().getDBObject(this);
        requestDataFromDB();
    }

    private void requestDataFromDB() {
        final ArrayList<ETEditorialBean> fetched = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.fetchPointsData(fetched);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                if (mList != null) {
                    // Like fetchPointsData, an empty result keeps the rows already shown.
                    if (fetched.size() > 0) {
                        mList.clear();
                        mList.addAll(fetched);
                        mAdapter.notifyDataSetChanged();
                    }
                    // handleData runs even when the fetch was empty, so an empty first load ends
                    // in the no-data views.
                    new Handler().postDelayed(new Runnable() {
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
            // Clearing the recycled view pool makes rows be rebuilt instead of reusing old
            // holders, and the notify is posted to the view's queue rather than run at once.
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

    private void initView() {
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(PointsActivity.this, LinearLayoutManager.VERTICAL, false));
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        tvNoData.setTextColor(Color.WHITE);
        tvNoData.setText("Processing, Please wait...");
        pbLoader = findViewById(R.id.player_progressbar);
    }

    private void setupList() {
        mAdapter = new ETPointsAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the empty-state container and text and hides the progress bar; the message depends on
     * whether the device is connected at the moment it is called.
     */
    private void showNoDataViews(){
        EditorialUtil.showView(llNoData);
        EditorialUtil.showView(tvNoData);
        if (tvNoData != null) {
            if (EditorialUtil.isConnected(this)) {
                tvNoData.setText("No Data");
            } else {
                tvNoData.setText("No Internet");
            }
        }
        EditorialUtil.hideView(pbLoader);
    }

    @Override
    public void onDelete(int position, ETEditorialBean model) {
        deletePoint(position,model);
    }

    private void deletePoint(int position, ETEditorialBean model) {
        new TaskDeletePoint(this,position,model, new EditorialCallback.Response<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The row is looked up by model rather than by the clicked position, because a
                // reload or an earlier delete can shift rows while the task runs; if the row is
                // gone, nothing changes. With five rows and the model at index 2, row 2 is removed
                // and rows from 2 on are rebound so their positions stay current.
                int index = mList.indexOf(model);
                if (index < 0) {
                    return;
                }
                mList.remove(index);
                mAdapter.notifyItemRemoved(index);
                mAdapter.notifyItemRangeChanged(index, mList.size());
                // Deleting the last row switches to the empty-state views.
                if (mList.size() == 0){
                    showNoDataViews();
                }
            }

            @Override
            public void onFailure(Exception localException) {

            }
        }).execute();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title and up arrow are hidden; the layout's tv_title and
            // iv_back take their place, and back is routed to onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        View back = findViewById(R.id.iv_back);
        tvTitle.setText("Add Point");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
