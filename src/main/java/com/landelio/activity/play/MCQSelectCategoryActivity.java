/*
 * Lets the user pick one or more question categories fetched under the parent category from the
 * launching intent, then either hands the choice back to the caller or downloads random questions
 * for it and opens a mock test. onCreate reads the extras first, because initViews and loadData
 * depend on isMultiple, isPicker, catId and categoryProperty. loadData fills categoryBeen and
 * builds a matching catSel flag array. In multi-select mode item clicks only toggle flags and the
 * submit button gathers them; in single-select mode a click acts at once. Both paths fill catIds
 * and catNames, which go either to handleResult (picker) or to handleMCQ, whose download callback
 * ends in openMCQActivity.
 */
package com.landelio.activity.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQSelectCatAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.Logger;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;

import java.util.ArrayList;
import java.util.List;

public class MCQSelectCategoryActivity extends PageAdsAppCompactActivity implements MCQSelectCatAdapter.OnCustomClick, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private View llNoData;
    /**
     * Categories from the last successful fetch; it stays null until one succeeds, and showError
     * checks it to decide whether to show the empty view.
     */
    private ArrayList<MCQCategoryBean> categoryBeen;
    private int image;
    private MCQCategoryProperty categoryProperty;
    private String title, imageUrl;
    /**
     * Parent category id used for the fetch. In play mode a single-select click overwrites it with
     * the chosen category, which then becomes the mock test id and the base passed to
     * getCatProperty.
     */
    private int catId = 0;
    /**
     * Ids and names of the current selection, kept in the same order and rebuilt on every click or
     * submit, so earlier picks never pile up.
     */
    private ArrayList<Integer> catIds = new ArrayList<>();
    private ArrayList<String> catNames = new ArrayList<>();
    private String query;
    private boolean isPlay = false, isPicker = false;
    private boolean isMultiple;
    private Button btnSubmit;
    private boolean[] catSel;
    /**
     * Play level of the chosen category, refreshed only on a single-select click that is not a
     * picker. It sets the timer only when isPlay is true, and in multi-select mode it keeps its
     * starting value of 1.
     */
    int level = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutSelectCategory());
        getDataFromArg();
        initViews();
        loadData();
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, "mcq_list");
        setupToolbar();
    }

    private void getDataFromArg() {
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        // Multi-select is the default when the caller omits is_multiple.
        isMultiple = getIntent().getBooleanExtra("is_multiple", true);
        isPlay = getIntent().getBooleanExtra("is_play", false);
        isPicker = getIntent().getBooleanExtra("is_picker", false);
        catId = getIntent().getIntExtra("cat_id", 0);
        image = categoryProperty.getImageResId();
        imageUrl = categoryProperty.getImageUrl();
        title = getIntent().getStringExtra("Title");
    }

    private void initViews() {
        llNoData = findViewById(R.id.ll_no_data);
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        MCQTemplate.get().addItemDecoration(mRecyclerView);
        btnSubmit = findViewById(R.id.bt_submit);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // The submit button is wired and shown only for multi-select; single-select acts directly
        // from onCustomItemClick.
        if (isMultiple) {
            btnSubmit.setOnClickListener(this::onClick);
            btnSubmit.setVisibility(View.VISIBLE);
            if (isPicker)
                btnSubmit.setText("Select");

        }
    }


    private void loadData() {
        if (categoryProperty != null) {
            // The fetch is filtered by the parent id, e.g. cat_id=5 when cat_id 5 was passed, or
            // cat_id=0 when the extra is absent.
            String param = "cat_id=" + catId;
            MCQSdk.getInstance().getMcqTestHandler(this).fetchMockCategoryList(categoryProperty, catId, image, param, categoryProperty.getHost(), "", new MCQNetworkListListener<MCQCategoryBean>() {
                @Override
                public void onSuccess(ArrayList<MCQCategoryBean> categoryBeen) {
                    // A null or empty list is handled like a failure.
                    if (categoryBeen != null && categoryBeen.size() > 0) {
                        MCQSelectCategoryActivity.this.categoryBeen = categoryBeen;
                        setUpList();
                    } else {
                        showError();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showError();
                    Logger.e(e.toString());
                }

                @Override
                public void onDataRefresh(boolean isRefreshed) {

                }
            });
        }
    }

    private void setUpList() {
        // One flag per fetched category, all starting false. Indexes match categoryBeen positions:
        // onCustomItemClick flips them and onClick reads them back.
        catSel = new boolean[categoryBeen.size()];
        for (int i = 0; i < catSel.length; i++) {
            catSel[i] = false;
        }

        mAdapter = new MCQSelectCatAdapter(categoryBeen, this, catSel, imageUrl, isPlay);
        ((MCQSelectCatAdapter) mAdapter).setMultiSelect(isMultiple);
        mRecyclerView.setAdapter(mAdapter);

        MCQUtil.showNoData(llNoData, View.GONE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCustomItemClick(int postion) {

        // In multi-select mode a click only toggles the flag and redraws; nothing is sent until
        // submit.
        if (isMultiple) {
            catSel[postion] = !catSel[postion];
            mAdapter.notifyDataSetChanged();
        } else {
            // Single-select replaces any earlier choice with exactly this category before acting.
            catIds.clear();
            catNames.clear();
            catIds.add(categoryBeen.get(postion).getCategoryId());
            catNames.add(categoryBeen.get(postion).getCategoryName());

            if (isPlay)
                catId = categoryBeen.get(postion).getCategoryId();

            if (isPicker) {
                handleResult("" + categoryBeen.get(postion).getCategoryId(), categoryBeen.get(postion).getCategoryName());
            } else {

                // The stored level is read before handleMCQ because getMockHomeBean later uses it
                // for the play timer.
                level = MCQPreferences.getPlayLevel(this, categoryBeen.get(postion).getCategoryId());
                handleMCQ();
            }
        }
    }

    private String getQuery() {
        // Turns the selected ids into a filter; for example, ids 3 and 7 give sub_cat_id IN (3,7).
        return "sub_cat_id IN " + toString(catIds.toArray());
    }

    private MCQMockHomeBean getMockHomeBean(boolean fetchFromCache) {
        MCQMockHomeBean list = new MCQMockHomeBean();
        list.setNegativeMarking(0);
        list.setTestMarks(0);
        list.setSeeAnswer(true);
        // Only play mode gets a timer, derived from the level; other modes pass 0.
        list.setTestTime(isPlay ? MCQUtil.getTimeForPlayLevel(level) : 0);
        list.setQuestMarks(1);
        list.setTitle(title);
        list.setId(catId);
        list.setFetchFromCache(fetchFromCache);
        return list;
    }

    private void openMCQActivity(List<MCQBaseMockTestBean> list, String query) {
        // Downloaded questions reach the test screen through PlayData. A null list means the test
        // loads its questions by query, which also makes fetchFromCache true.
        PlayData.setList(list);
        MCQCategoryProperty property = MCQUtil.getCatProperty(categoryProperty, catId, query);
        MCQSdk.getInstance().openMockTest(this, getMockHomeBean(list == null), property, false, isPlay);
        this.finish();
    }

    private void showError() {
        // A failure while a list is already shown leaves that list in place; the no-data view
        // appears only when nothing has loaded.
        if (categoryBeen != null) {
            if (categoryBeen.size() >= 1) {
                return;
            }
        }

        MCQUtil.showNoData(llNoData, View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mcq_menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            OnBackPressedCustom();
            return true;
        } else if (id == R.id.action_share) {
            MCQUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        catIds.clear();
        catNames.clear();
        // Collects every checked index in list order, so ids and names stay aligned; for example,
        // flags {true,false,true} select positions 0 and 2.
        if (catSel != null && catSel.length > 0) {
            for (int i = 0; i < catSel.length; i++) {
                if (catSel[i]) {
                    catIds.add(categoryBeen.get(i).getCategoryId());
                    catNames.add(categoryBeen.get(i).getCategoryName());
                }
            }
        }


        // A picker caller receives comma-joined ids and names; otherwise the selection starts a
        // download. With nothing checked, only a toast is shown.
        if (catIds.size() > 0) {
            if (isPicker)
                handleResult(join(catIds), joinString(catNames));
            else
                handleMCQ();

        } else {
            Toast.makeText(MCQSelectCategoryActivity.this, "Please select Category", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleResult(String data, String title) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("data", data);
        returnIntent.putExtra("Title", title);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void handleMCQ() {

        query = getQuery();

        // The host is compared with gk_main_host ignoring case; a null host counts as not the main
        // one.
        boolean isMainHost = categoryProperty.getHost() != null && categoryProperty.getHost().equalsIgnoreCase("gk_main_host");

        // Requests 20 random questions, passing both the comma-joined ids and the IN query.
        MCQSdk.getInstance().getMcqTestHandler(this).downloadRandomMcqQue(categoryProperty.getHost(), isMainHost, join(catIds), query, 20, new MCQCallback.OnDownload() {
            @Override
            public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultBean) {
                // A null list opens nothing here; the openMCQ callback covers the case where the
                // test loads its own questions.
                if (list != null) {
                    openMCQActivity(list, query);
                }
            }

            @Override
            public void onError(Exception e) {
                MCQUtil.showToastCentre(MCQSelectCategoryActivity.this, e.getMessage());
            }

            @Override
            public void openMCQ(boolean openSingleMCQ, String query) {
                if (openSingleMCQ) {
                    openMCQActivity(null, query);
                }
            }
        });
    }

    private String join(ArrayList<Integer> stringList) {
        if (stringList != null) {
            // Values are joined without spaces, e.g. [3, 7] becomes 3,7, and an empty list gives
            // an empty string.
            return TextUtils.join(",", stringList);
        } else {

            return "";
        }
    }

    private String joinString(ArrayList<String> stringList) {
        if (stringList != null) {
            return TextUtils.join(",", stringList);
        } else {

            return "";
        }
    }

    // Formats the values as a comma-separated list in parentheses, e.g. "(1,2,3)".
    public String toString(Object[] a) {
        // A null array gives the text null, and an empty one gives ().
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "()";

        StringBuilder b = new StringBuilder();
        b.append('(');
        // The loop has no condition and ends by returning after index iMax is written, so no
        // trailing comma is added.
        for (int i = 0; ; i++) {
            b.append(String.valueOf(a[i]));
            if (i == iMax)
                return b.append(')').toString();
            b.append(",");
        }
    }

}
