/*
 * Offers three choices for an MCQ category: either training groupings or challenge levels, picked
 * by the is_training_mode extra. In training mode the first two choices open
 * SelectCategoryActivity for single or multiple selection. Every other choice downloads questions
 * with BooksUtil.downloadMCQWithGrandCatID and, on success, starts a mock test through BooksSdk
 * and closes this screen. The time value set by the challenge tiles flows into the MCQMockHomeBean
 * built for that test. getDataFromArg must run before setDataInView, which reads isTrainingMode.
 */
package com.dordalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksUtil;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQUtil;

public class MCQIntermediateActivity extends PageAdsAppCompactActivity implements View.OnClickListener {
    /**
     * Each label array pairs by index with its image array and with the three tiles that initView
     * sets up.
     */
    private String[] trainingMode = {"Individual", "Group", "All"};
    private String[] challengeMode = {"Beginner", "Intermediate", "Advanced"};
    private int[] trainingImg = {R.drawable.ic_individual, R.drawable.ic_group, R.drawable.ic_all};
    private int[] challengeImg = {R.drawable.ic_beginner, R.drawable.ic_intermediate, R.drawable.ic_advance};

    private boolean isTrainingMode;
    private Activity activity;
    private int catId;
    private int position;
    private int time = 0;
    private String HOST;
    private BooksCategory categoryProperty;
    private String title;
    private BooksDBHelper dbHelper;
    private String query = "";
    private int idFirst, idSec;
    private boolean isServerOne;
    private ImageView[] imageViews;
    private TextView[] textViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_mcq_inter);
        activity = this;
        getDataFromArg();
        initView();
        setOnClickOnView();
        setDataInView();

        BooksUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "mcq_list");
    }

    private void getDataFromArg() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable("cat_property") instanceof BooksCategory) {
            categoryProperty = (BooksCategory) getIntent().getExtras().getSerializable("cat_property");

            if (categoryProperty != null) {
                catId = categoryProperty.getId();
                // A missing flag defaults to training mode.
                isTrainingMode = getIntent().getBooleanExtra("is_training_mode", true);
                position = 0;
                title = categoryProperty.getTitle();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
                try {
                    dbHelper = BooksSdk.getInstance().getDBObject();
                    // Builds the filter clause for the category; for example, catId 12 gives
                    // COLUMN_CAT_ID followed by "=12". If getting the database throws, query stays
                    // empty.
                    query = BooksDBHelper.COLUMN_CAT_ID + "=" + catId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                BooksUtil.invalidProperty(activity);
        } else {
            BooksUtil.invalidProperty(activity);
        }

    }

    private void initView() {
        imageViews = new ImageView[3];
        textViews = new TextView[3];
        textViews[0] = findViewById(R.id.tv_mcq_one);
        textViews[1] = findViewById(R.id.tv_mcq_two);
        textViews[2] = findViewById(R.id.tv_mcq_three);
        imageViews[0] = findViewById(R.id.iv_mcq_one);
        imageViews[1] = findViewById(R.id.iv_mcq_two);
        imageViews[2] = findViewById(R.id.iv_mcq_three);
    }

    private void setDataInView() {
        String[] modes = isTrainingMode ? trainingMode : challengeMode;
        int[] imgRes = isTrainingMode ? trainingImg : challengeImg;
        // Relies on the modes having no more entries than the three views filled in initView.
        for (int i = 0; i < modes.length; i++) {
            textViews[i].setText(modes[i]);
            imageViews[i].setImageResource(imgRes[i]);
        }
    }

    private void setOnClickOnView() {
        findViewById(R.id.ll_one).setOnClickListener(this);
        findViewById(R.id.ll_two).setOnClickListener(this);
        findViewById(R.id.ll_three).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The toast only warns; the click is still handled below either way.
        if (!BooksUtil.isConnected(this)) {
            BooksUtil.customToast(this, "No internet connection. ");
        }
        int id = v.getId();
        if (id == R.id.ll_one) {
            if (isTrainingMode)
                openCategory(false, trainingMode[0]);
            else {
                // Challenge tiles set the test time to 20 for Beginner, 15 for Intermediate and 10
                // for Advanced. In training mode, time stays at its initial 0.
                time = 20;
                handleMCQ();
            }
        } else if (id == R.id.ll_two) {
            if (isTrainingMode)
                openCategory(true, trainingMode[1]);
            else {
                time = 15;
                handleMCQ();
            }
        } else if (id == R.id.ll_three) {
            if (isTrainingMode) {
                handleMCQ();
            } else {
                time = 10;
                handleMCQ();
            }
        }
    }

    private void handleMCQ() {
        // The category id is passed as both the category id and the group id.
        int catId = this.catId;
        int groupId = this.catId;
        MCQUtil.showDialog(this, "Downloading...");
        BooksUtil.downloadMCQWithGrandCatID(categoryProperty.getHost(), query, catId, groupId, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isSuccess, String url) {

                MCQUtil.hideDialog();
                // On success, the same query is passed on to the mock test; on failure, only a
                // toast is shown and this screen stays open.
                if (isSuccess) {
                    openMCQActivity(query);
                } else {
                    BooksUtil.customToast(MCQIntermediateActivity.this, "Error , Please try later");
                }

            }
        });

    }

    private void openMCQActivity(String query) {
        try {
            BooksSdk.getInstance().openMockTest(categoryProperty, catId, query, getMockHomeBean(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes this screen even when opening the test threw an exception.
        finish();
    }

    private MCQMockHomeBean getMockHomeBean() {
        MCQMockHomeBean mcqMockHomeBean = new MCQMockHomeBean();
        // Each question scores 1, with no negative marking and no preset total. The time comes
        // from whichever tile was pressed.
        mcqMockHomeBean.setNegativeMarking(0.0);
        mcqMockHomeBean.setTestMarks(0.0);
        mcqMockHomeBean.setTestTime(time);
        mcqMockHomeBean.setQuestMarks(1.0);
        mcqMockHomeBean.setTitle(title);
        mcqMockHomeBean.setSeeAnswer(true);
        mcqMockHomeBean.setId(catId);

        return mcqMockHomeBean;
    }

    private void openCategory(boolean isMultiple, String title) {
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        // The id and title are set on the object returned by getClone rather than on
        // categoryProperty. The title here is the training-mode label, which shadows the field of
        // the same name.
        BooksCategory property = categoryProperty.getClone();
        property.setId(catId);
        property.setTitle(title);
        intent.putExtra("is_multiple", isMultiple);
        intent.putExtra("cat_property", property);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.books_share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_share) {
            // Shares an empty string as the text.
            BooksUtil.share("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
