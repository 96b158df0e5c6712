/*
 * Lists the user's bookmarked questions, reloads them from the database on every resume, and lets
 * the user delete a bookmark or open it in the viewer. TaskBookmarkFetch loads the rows and
 * refills the shared list in its callback. showData creates the adapter once and afterwards only
 * notifies it. A delete runs TaskBookmarkUpdate and removes the row when either of its callbacks
 * fires.
 */
package com.landelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQBookmarkListAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQResponseCallback;
import com.landelio.tasks.TaskBookmarkFetch;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

/*
activity to show bookmark list
 */
public class MCQBookmarkListActivity extends PageAdsAppCompactActivity {

    /**
     * Set in onCreate through initObjects, which runs before onResume, so loadData can use it.
     */
    private MCQDbHelper dbHelper;
    private MCQBookmarkListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place rather than replaced, so the adapter always
     * sees the current rows.
     */
    private ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar colour comes from the active template, not from the layout.
        toolbar.setBackgroundColor(MCQTemplate.get().getActionBarColor(this));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setTitle("Bookmark Questions");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The template layout must contain the toolbar, ll_ad, ll_no_data and itemsRecyclerView
        // views that are looked up later.
        setContentView(MCQTemplate.get().getActivityLayoutBookmark());

        setupToolbar();
        initObjects();
        RelativeLayout ad_container = (RelativeLayout) findViewById(R.id.ll_ad);
        MCQUtil.initAds(ad_container, this, "mcq_bookmark");

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through the custom back path, so it also sets the result.
        if (item.getItemId() == android.R.id.home) {
            OnBackPressedCustom();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnBackPressedCustom() {
        // RESULT_OK is set before the base back handling runs, so the launching screen receives
        // it.
        setResult(RESULT_OK);
        super.OnBackPressedCustom();
    }

    private void initObjects() {
        dbHelper = MCQSdk.getInstance().getDBObject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up bookmark changes made while this screen was paused.
        loadData();
    }

    private void loadData() {
        new TaskBookmarkFetch(dbHelper, new MCQCallback<ArrayList<MCQBaseMockTestBean>>() {
            @Override
            public void onCallback(ArrayList<MCQBaseMockTestBean> arrayList) {
                // A non-empty result replaces the list when it differs from the rows on screen.
                // A null or empty result always clears the list.
                if (arrayList != null && arrayList.size() > 0) {
                    // list.equals compares element by element with the beans' equals, so an
                    // unchanged result leaves the adapter untouched.
                    if (!list.equals(arrayList)) {
                        list.clear();
                        list.addAll(arrayList);
                        showData();
                    }
                } else {
                    list.clear();
                    showData();
                }
            }
        }).execute();
    }

    private void showData() {
        // The adapter holds this same list instance, so later calls only need to notify it.
        if (adapter == null) {
            // Hides the empty view first; the size check at the end shows it again if the list is
            // empty.
            BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.GONE);
            RecyclerView rv = (RecyclerView) findViewById(R.id.itemsRecyclerView);
            rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = new MCQBookmarkListAdapter(list, this, new Response.OnListClickListener<MCQBaseMockTestBean>() {
                @Override
                public void onItemClicked(View view, MCQBaseMockTestBean item) {
                }

                @Override
                public void onDeleteClicked(View view, int position, MCQBaseMockTestBean item) {
                    deleteQuestion(position);
                }

                @Override
                public void onUpdateListItem(View view, int position, MCQBaseMockTestBean item) {
                    openQuestion(position);
                }
            });
            rv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (list.size() == 0) {
            showNoData();
        } else {
            BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.GONE);
        }
    }

    private void deleteQuestion(final int position){
        // Ignores a position that is past the end of the current list.
        if(list.size() > position){
            final MCQBaseMockTestBean item = list.get(position);
            // The item is captured now, so the later removal finds it by value even if other rows
            // have shifted.
            new TaskBookmarkUpdate(dbHelper, item, item.getMockTestId(), item.getCatId(), item.getSubCatId(), new MCQResponseCallback<Boolean>() {
                @Override
                public void onResponseCallback(Boolean response, String message) {
                    // Both callbacks remove the row whatever Boolean or message they receive.
                    removeRow(item);
                }

                @Override
                public void onCallback(Boolean aBoolean) {
                    removeRow(item);
                }
            }).execute();
        }
    }

    /**
     * Removes the item's row wherever it stands now, so two deletes in flight each remove their
     * own row. An item already gone is ignored.
     */
    private void removeRow(MCQBaseMockTestBean item) {
        int index = list.indexOf(item);
        if (index < 0) {
            return;
        }
        list.remove(index);
        adapter.notifyItemRemoved(index);
        // Rebinds the rows from index onward so the positions used by the delete and open clicks
        // match the shifted list.
        adapter.notifyItemRangeChanged(index, list.size());
        if(list.size() == 0){
            showNoData();
        }
    }

    private void openQuestion(int position) {

        Intent i = new Intent(this, MCQBookmarkViewActivity.class);
        // The whole list goes as a Serializable extra along with the tapped position, so every
        // bean must be serializable for the intent to be delivered.
        i.putExtra("data", list);
        i.putExtra("position", position);
        startActivity(i);
    }

    private void showNoData() {
        BaseUtil.showNoData(findViewById(R.id.ll_no_data), View.VISIBLE);
    }
}
