/*
 * Lets the user pick one or more sub-categories of a category that arrives as a serialized
 * BooksCategory extra, then downloads and opens a mock test for that pick. onCreate reads the
 * extras, sets up the list and submit button, and requests the category list; the successful
 * response fills categoryBeen and a parallel catSel array that the adapter shares. In single mode
 * a tap starts handleMCQ at once. In multiple mode taps only toggle flags, and the submit button
 * gathers the flagged ids. handleMCQ builds an SQL IN query from the integers list and, once the
 * download succeeds, opens the test and finishes.
 */
package com.dordalor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.adapter.SelectCatAdapter;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;
import com.helper.util.BaseUtil;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * Holds the loaded categories, their selection flags and the chosen ids as shared state across the
 * list, the submit handler and the download callback.
 */
public class SelectCategoryActivity extends PageAdsAppCompactActivity implements SelectCatAdapter.OnCustomClick, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ArrayList<MCQCategoryBean> categoryBeen;
    private BooksCategory categoryProperty;
    private boolean[] catSel;
    private int image;
    private int catId = 0;
    private boolean isMultiple;
    private String title;
    private int idFirst;
    private int idSec;
    private String query;
    private String HOST;
    private boolean isServerOne;
    private ArrayList<Integer> integers = new ArrayList<>();
    private String imageUrl;

    /**
     * The order matters: getDataFromArg sets isMultiple, which initViews reads, and
     * categoryProperty, without which loadData does nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_select_cat);
        getDataFromArg();
        initViews();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.books_share_menu, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onCustomItemClick(int position) {

        // In multiple mode a tap only flips the flag in the array the adapter also holds, and a
        // redraw shows it. In single mode the tapped id becomes the only entry and the download
        // starts right away, so no submit is needed.
        if (isMultiple) {
            catSel[position] = !catSel[position];
            mAdapter.notifyDataSetChanged();
        } else {
            integers.clear();
            int id = categoryBeen.get(position).getCategoryId();
            integers.add(id);
            handleMCQ();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_share) {
            BooksUtil.share("", SelectCategoryActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDataFromArg() {
        // Anything other than a BooksCategory under "cat_property" is treated like a missing
        // extra.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("cat_property") instanceof BooksCategory) {
            categoryProperty = (BooksCategory) getIntent().getExtras().getSerializable("cat_property");
            if (categoryProperty != null) {
                catId = categoryProperty.getId();
                // Multiple selection is the default when the intent omits "is_multiple". Without a
                // valid property the field stays false.
                isMultiple = getIntent().getBooleanExtra("is_multiple", true);
                image = categoryProperty.getImageRes();
                imageUrl = categoryProperty.getImageUrl();
                title = categoryProperty.getTitle();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                // Category 6 is served by the translator host
                isServerOne = (catId != 6);
                HOST = isServerOne ? "gk_main_host" : "translater_host";
            } else {
                BooksUtil.invalidProperty(this);
            }
        } else {
            BooksUtil.invalidProperty(this);
        }
    }


    private void initViews() {
        mRecyclerView = findViewById(R.id.itemsRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        if (isMultiple) {
            findViewById(R.id.bt_submit).setOnClickListener(this);
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers must leave at least one id in integers, because only the first one is passed as a
     * separate argument beside the full query. In multiple mode that is the first flagged row in
     * list order. The dialog is hidden in the callback on both success and failure.
     */
    private void handleMCQ() {
        query = getQuery();
        MCQUtil.showDialog(this, "Downloading...");
        BooksUtil.downloadMCQWithGrandCatID(categoryProperty.getHost(), query, integers.get(0), catId, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isSuccess, String message) {
                MCQUtil.hideDialog();
                if (isSuccess) {
                    SelectCategoryActivity.this.openMCQActivity(query);
                } else {
                    BooksUtil.customToast(SelectCategoryActivity.this, "Error , Please try later");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        integers.clear();
        // catSel is null until the list has loaded. A press before then finds nothing and shows
        // the prompt toast.
        if (catSel != null && catSel.length > 0) {
            // Ids are gathered in list order. For example, if rows 0 and 2 are flagged with ids 12
            // and 7, integers becomes [12, 7].
            for (int i = 0; i < (catSel.length); i++) {
                if (catSel[i]) {
                    int id = categoryBeen.get(i).getCategoryId();
                    integers.add(id);
                }
            }
        }
        if (integers.size() > 0) {
            handleMCQ();
        } else {
            BaseUtil.showToastCentre(this, "Please select Category");
        }
    }


    private String getQuery() {
        // With integers [12, 7] this yields "sub_cat_id IN (12,7)".
        return "sub_cat_id IN " + toString(integers.toArray());
    }

    // Formats the values as "(a,b,c)" for an SQL IN clause
    public String toString(Object[] a) {
        // Returns "null" for a null array and "()" for an empty one. Otherwise it joins the values
        // with commas and no spaces.
        if (a == null)
            return "null";
        int iMax = a.length - 1;
        if (iMax == -1)
            return "()";

        StringBuilder b = new StringBuilder();
        b.append('(');
        // The loop has no exit condition. It ends through the return once the last element (index
        // iMax) has been appended, so the closing parenthesis comes after the final value with no
        // trailing comma.
        for (int i = 0; ; i++) {
            b.append(String.valueOf(a[i]));
            if (i == iMax)
                return b.append(')').toString();
            b.append(",");
        }
    }

    private void loadData() {
        if (categoryProperty != null) {
            MCQCategoryProperty catProperty = MCQUtil.getCatProperty(categoryProperty.getHost(), catId);
            // The image resource is cleared on the property object before it goes to the fetch.
            // The image id is passed separately as an argument.
            catProperty.setImageRes(null);
            String categoryId = "cat_id=" + catId;
            // An exception thrown by the call itself is only printed. The no-data layout is shown
            // only through onFailure or an empty result.
            try {
                BooksSdk.getInstance().getMcqTestHandler().fetchMockCategoryList(catProperty, catId, image, categoryId, categoryProperty.getHost(), "", new MCQNetworkListListener<MCQCategoryBean>() {
                    @Override
                    public void onFailure(Exception e) {
                        showNoDataLayout();
                    }

                    @Override
                    public void onDataRefresh(boolean isLatestData) {

                    }

                    @Override
                    public void onSuccess(ArrayList<MCQCategoryBean> result) {
                        // A null or empty result shows the no data message and leaves categoryBeen
                        // unset.
                        if (result != null && result.size() > 0) {
                            hideNoDataLayout();
                            categoryBeen = result;
                            setUpList();
                        } else {
                            showNoDataLayout();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void setUpList() {

        // The submit button is shown again here, because a failed load hides it in
        // showNoDataLayout.
        if (isMultiple && findViewById(R.id.bt_submit) != null) {
            findViewById(R.id.bt_submit).setVisibility(View.VISIBLE);
        }

        // The array is sized to the result and passed by reference to the adapter. The flips in
        // onCustomItemClick and the reads in onClick therefore use the same flags the rows
        // display.
        catSel = new boolean[categoryBeen.size()];
        for (int i = 0; i < catSel.length; i++) {
            catSel[i] = false;
        }
        mAdapter = new SelectCatAdapter(categoryBeen, this, catSel, imageUrl);
        ((SelectCatAdapter) mAdapter).setMultiSelect(isMultiple);
        mRecyclerView.setAdapter(mAdapter);
    }

    private MCQMockHomeBean getMockHomeBean() {
        // Fixed settings for the test: no negative marking, one mark per question, answers
        // visible, test time and total marks of zero, and the title and id of this category.
        MCQMockHomeBean mockHomeBean = new MCQMockHomeBean();
        mockHomeBean.setNegativeMarking(0f);
        mockHomeBean.setTestMarks(0f);
        mockHomeBean.setSeeAnswer(true);
        mockHomeBean.setTestTime(0);
        mockHomeBean.setQuestMarks(1f);
        mockHomeBean.setTitle(title);
        mockHomeBean.setId(catId);
        return mockHomeBean;
    }

    private void openMCQActivity(String query) {
        try {
            // Any exception from opening the test is printed, and the activity finishes either
            // way.
            BooksSdk.getInstance().openMockTest(categoryProperty, catId, query, getMockHomeBean(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    private void showNoDataLayout() {
        if (findViewById(R.id.player_progressbar) != null)
            findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        if (findViewById(R.id.bt_submit) != null)
            findViewById(R.id.bt_submit).setVisibility(View.GONE);
        // The message depends on connectivity at the moment of failure: "No internet connection. "
        // when offline, otherwise "No data".
        if (findViewById(R.id.tv_no_data) != null) {
            ((TextView) findViewById(R.id.tv_no_data)).setText(!BooksUtil.isConnected(SelectCategoryActivity.this) ? "No internet connection. " : "No data");
            ((TextView) findViewById(R.id.tv_no_data)).setVisibility(View.VISIBLE);
        }
    }

    private void hideNoDataLayout() {
        // Only ll_no_data is hidden here. The progress bar is not touched.
        if (findViewById(R.id.ll_no_data) != null)
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
    }
}
