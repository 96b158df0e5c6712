/*
 * Shows the user's bookmarked questions in a scrolling list. onCreate sets up the toolbar, takes
 * the database helper and the language flag, and starts the ad slot. Each onResume runs
 * TaskBookmarkFetch, whose callbacks refill the shared list in place and call showData. showData
 * builds the RecyclerView and adapter on its first call and only notifies the adapter after that,
 * then shows or hides the no-data view from the list size. Leaving by back or the toolbar home
 * button sets RESULT_OK for the caller.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.BookmarkListAdapter;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.tasks.TaskBookmarkFetch;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;

public class BookmarkListActivity extends PageAdsAppCompactActivity {
    /**
     * Final, so it is the same object passed to the adapter on the first showData call; the fetch
     * callbacks clear and refill it rather than replacing it.
     */
    private final ArrayList<PaidQuestion> list = new ArrayList<>();
    private DbHelper dbHelper;
    private BookmarkListAdapter adapter;
    /**
     * Read from the "paid_lang_eng" preference and passed to the adapter when it is created.
     */
    private boolean isLangEng;

    private void initObjects() {
        dbHelper = MockerPaidSdk.getInstance().getDBObject();
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
    }

    private void loadData() {
        // Runs on every onResume, so the list is reloaded each time the user comes back to this
        // screen.
        new TaskBookmarkFetch(dbHelper, new PaidResponse.Callback<ArrayList<PaidQuestion>>() {
            @Override
            public void onError(Exception error) {
                // A failed fetch empties the list, so showData ends by showing the no-data view.
                list.clear();
                showData();
            }

            @Override
            public void onSuccess(ArrayList<PaidQuestion> Questions) {
                // The list is replaced on the first result, or when the fetched questions
                // differ from those on screen.
                if (adapter == null || !list.equals(Questions)) {
                    list.clear();
                    list.addAll(Questions);
                    showData();
                }
            }
        }).execute();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Bookmark Questions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showData() {
        // The first call creates the adapter; every later call, such as a reload after a bookmark
        // was removed elsewhere, only asks it to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.GONE);
            RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // This branch runs only while the adapter is null, so the card-margin decoration is
            // added once; adding it on each reload would stack margins.
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(this));

            adapter = new BookmarkListAdapter(list, isLangEng, this);
            recyclerView.setAdapter(adapter);
        }
        // Example: if the only bookmark was removed, the next fetch returns an empty list, which
        // differs from the one on screen, so the list is cleared, size is 0 and the no-data view
        // appears.
        if (list.size() == 0)
            showNoData();
        else
            BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.GONE);
    }

    private void showNoData() {
        BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_layout_toolbar_list);
        setupToolbar();
        // dbHelper must be set here, because onResume runs after onCreate and loadData passes it
        // to the fetch task.
        initObjects();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "paid_mcq_solution");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed so it also sets RESULT_OK.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
