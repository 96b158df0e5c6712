/*
 * Collects the settings for a timed random test: categories chosen through
 * MCQSelectCategoryActivity in picker mode, plus a time limit and a question count from two
 * collapsible radio groups. The category choice arrives later in onActivityResult as comma-joined
 * ids and names, and submit is refused until that has happened. handleMCQ then turns the ids into
 * a sub_cat_id IN filter, downloads mQueCount random questions and opens the mock test with mTime
 * as its timer, closing this screen.
 */
package com.landelio.activity.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQTemplate;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;

import java.util.List;

public class MCQSpeedTestActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private int catId;
    private String title;
    private TextView tvTime, tvCategory, tvQuestion;
    /**
     * Request code that onActivityResult matches to recognise the category picker's reply.
     */
    public static final int REQUEST_CODE_PICKER = 101;
    private MCQCategoryProperty categoryProperty;
    private RadioGroup rgTime, rgQue;
    /**
     * query starts as a cat_id filter, but handleMCQ replaces it with the sub-category filter
     * before downloading. mCategoryIds stays null until the picker returns.
     */
    private String query = "", mCategoryNames, mCategoryIds;
    /**
     * These defaults, 20 questions and 20 minutes, apply when the radio groups are never touched.
     */
    private int mQueCount = 20, mTime = 20;
    private ImageView ivTime, ivQuestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MCQTemplate.get().getActivityLayoutSpeedTest());
        getDataFromArg();
        initView();
        MCQUtil.initAds(findViewById(R.id.ll_ad), this, "mcq_list");
        setupToolbar();
    }

    private void getDataFromArg() {
        categoryProperty = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        catId = getIntent().getIntExtra("cat_id", 0);
        title = getIntent().getStringExtra("Title");
        query = "cat_id=" + catId;
    }

    private void initView() {
        tvTime = findViewById(R.id.tv_time);
        ivTime = findViewById(R.id.iv_time);
        tvQuestion = findViewById(R.id.tv_question);
        tvCategory = findViewById(R.id.tv_category);
        ivQuestion = findViewById(R.id.iv_question);

        findViewById(R.id.bt_submit).setOnClickListener(this::onClick);
        findViewById(R.id.ll_select_category).setOnClickListener(this::onClick);
        findViewById(R.id.ll_select_time).setOnClickListener(this::onClick);
        findViewById(R.id.ll_select_que).setOnClickListener(this::onClick);

        rgTime = findViewById(R.id.rg_time);
        rgQue = findViewById(R.id.rg_que);

        // Each time button carries its minutes as a numeric tag; for example, tag 30 sets mTime to
        // 30 and shows 30 Min. A tag that is not a number makes parseInt throw.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                mTime = Integer.parseInt(rb.getTag().toString());
                tvTime.setText(mTime + " Min");
            }
        });

        rgQue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // The question count uses the same tag scheme; for example, tag 50 shows 50 Que
                // and sets how many questions are downloaded.
                mQueCount = Integer.parseInt(rb.getTag().toString());
                tvQuestion.setText(mQueCount + " Que");
            }
        });
    }


    private MCQMockHomeBean getMockHomeBean(boolean fetchFromCache) {
        MCQMockHomeBean list = new MCQMockHomeBean();
        list.setNegativeMarking(0);
        list.setTestMarks(0);
        list.setSeeAnswer(true);
        list.setTestTime(mTime);
        list.setQuestMarks(1);
        list.setTitle(title);
        list.setId(catId);
        list.setFetchFromCache(fetchFromCache);
        return list;
    }

    /**
     * This is always launched as a picker, so the category screen returns its selection instead of
     * starting a test itself.
     */
    private void openCategory(boolean isMultiple, String title) {
        Intent intent = new Intent(this, MCQSelectCategoryActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("is_multiple", isMultiple);
        intent.putExtra("is_picker", true);
        intent.putExtra("cat_property", categoryProperty);
        intent.putExtra("Title", title);
        startActivityForResult(intent, REQUEST_CODE_PICKER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            // TextUtils.isEmpty treats both the initial null and an empty id string as no
            // selection.
            if (!TextUtils.isEmpty(mCategoryIds))
                handleMCQ();
            else
                Toast.makeText(MCQSpeedTestActivity.this, "Please select Category", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.ll_select_category) {
            openCategory(true, title);
        } else if (v.getId() == R.id.ll_select_time) {
            // The arrow angle is chosen from the visibility before the toggle below. A shown group
            // rotates the arrow to 270 and hides; a hidden one rotates it to 90 and shows.
            ivTime.animate().rotation(rgTime.getVisibility() == View.VISIBLE ? 270f : 90f).setDuration(300).start();
            rgTime.setVisibility(rgTime.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.ll_select_que) {
            ivQuestion.animate().rotation(rgQue.getVisibility() == View.VISIBLE ? 270f : 90f).setDuration(300).start();
            rgQue.setVisibility(rgQue.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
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
            this.finish();
            return true;
        } else if (id == R.id.action_share) {
            MCQUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker reaches nothing here, so any earlier selection stays.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_PICKER:
                    // data holds ids such as 3,7 and Title holds the matching names, as written by
                    // the picker's handleResult.
                    mCategoryIds = data.getStringExtra("data");
                    mCategoryNames = data.getStringExtra("Title");
                    tvCategory.setText(mCategoryNames);
                    tvCategory.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void handleMCQ() {

        query = getQuery();

        boolean isMainHost = categoryProperty.getHost() != null && categoryProperty.getHost().equalsIgnoreCase("gk_main_host");

        // mCategoryIds is non-empty here because handleMCQ is only reached through the isEmpty
        // check on submit.
        MCQSdk.getInstance().getMcqTestHandler(this).downloadRandomMcqQue(categoryProperty.getHost(), isMainHost, mCategoryIds + "", query, mQueCount, new MCQCallback.OnDownload() {
            @Override
            public void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultBean) {
                if (list != null) {
                    openMCQActivity(list, query);
                }
            }

            @Override
            public void onError(Exception e) {
                MCQUtil.showToastCentre(MCQSpeedTestActivity.this, e.getMessage());
            }

            @Override
            public void openMCQ(boolean openSingleMCQ, String query) {
                // openSingleMCQ means the test loads its questions by query, so a null list is
                // stored and fetchFromCache becomes true.
                if (openSingleMCQ) {
                    openMCQActivity(null, query);
                }
            }
        });
    }

    private String getQuery() {
        // For example, mCategoryIds 3,7 gives sub_cat_id IN (3,7 ), with a space before the
        // closing parenthesis.
        return "sub_cat_id IN (" + mCategoryIds + " )";
    }

    private void openMCQActivity(List<MCQBaseMockTestBean> list, String query) {
        PlayData.setList(list);
        MCQCategoryProperty property = MCQUtil.getCatProperty(categoryProperty, catId, query);
        // This uses the four-argument openMockTest with no play flag, and finishing removes this
        // screen from the back stack.
        MCQSdk.getInstance().openMockTest(this, getMockHomeBean(list == null), property, false);
        this.finish();
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

}
