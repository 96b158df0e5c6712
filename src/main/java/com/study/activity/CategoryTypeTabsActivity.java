/*
 * Shows a category's child exams as tabs in a ViewPager. onCreate reads the BaseCategoryModel from
 * the intent, gives its id to CategoryViewModel and starts loading; results come back through the
 * Response.Callback methods. The first non-empty result builds the pager, and later results
 * replace the tabs only when a name or id has changed. A failure shows a toast and the no-data
 * view unless tabs are already shown. A lazily built Telegram layout slides in and out through the
 * SlideListener methods.
 */
package com.study.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.ListScrollHandler;
import com.dordalor.util.TelegramUtil;
import com.google.android.material.tabs.TabLayout;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.study.R;
import com.study.adapter.SectionsPagerAdapter;
import com.study.database.BaseCategoryModel;
import com.study.database.ExamModel;
import com.study.util.StudyUtil;
import com.study.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryTypeTabsActivity extends PageAdsAppCompactActivity implements Response.Callback<ExamModel>, ListScrollHandler.SlideListener {
    private final static boolean isTabsShow = true;
    private SectionsPagerAdapter adapter;
    /**
     * Exams currently shown as tabs. The list starts empty, and being empty is what marks the
     * first load in handleListData.
     */
    private List<ExamModel> classModels = new ArrayList<>();
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private View llNoData, llTelegram;
    private String title;
    private BaseCategoryModel categoryProperty;
    private CategoryViewModel model;

    /**
     * Builds the layout on first use and caches it, so onSlideUp and onSlideDown animate the same
     * view.
     */
    private View getTelegramLayout() {
        if (llTelegram == null) {
            llTelegram = TelegramUtil.getTelegramLayout(this);
        }
        return llTelegram;
    }

    private void handleListData(List<ExamModel> models) {

        // The first non-empty result sets up the ViewPager from scratch; later results reuse the
        // existing adapter and refresh only when isValidate reports a difference.
        if (classModels.size() < 1) {
            classModels.clear();
            classModels.addAll(models);
            llNoData.setVisibility(View.GONE);
            setupViewPager();
        } else if (isValidate(models)) {
            classModels.clear();
            classModels.addAll(models);
            adapter.addList(classModels);
            adapter.notifyDataSetChanged();
            // Up to three tabs fit at fixed width and four or more scroll; for example, five exams
            // give MODE_SCROLLABLE.
            tabLayout.setTabMode(classModels.size() <= 3 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            // Keeping every page offscreen holds all tab fragments alive, so switching tabs does
            // not recreate them.
            mViewPager.setOffscreenPageLimit(adapter.getCount());
        }
    }

    /**
     * Returns true when the new list differs: a different size, or any position whose id differs
     * or whose name differs ignoring case. Example: old [Math/1, Physics/2] and new [math/1,
     * Physics/2] return false, so nothing is refreshed; new [Math/1, Chemistry/3] returns true.
     */
    private boolean isValidate(List<ExamModel> models) {
        if (classModels.size() == models.size()) {
            for (int i = 0; i < classModels.size(); i++) {
                if (!classModels.get(i).getName().equalsIgnoreCase(models.get(i).getName())
                        || classModels.get(i).getId() != models.get(i).getId()) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    private void setAdapterViewPager() {
        adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        adapter.addList(classModels);
        // With no exams the adapter is never attached, and the pager stays empty.
        if (adapter.getCount() > 0) {
            tabLayout.setTabMode(classModels.size() <= 3 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            mViewPager.setAdapter(adapter);
            mViewPager.setOffscreenPageLimit(adapter.getCount());
        }
    }

    private void setupToolbar() {
        llNoData = findViewById(R.id.ll_no_data);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            BooksUtil.actionBarColor(this, actionBar);
            if (!TextUtils.isEmpty(title))
                actionBar.setTitle(title);
        }
    }

    private void setupViewPager() {
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        // The tab layout is bound before the adapter is set; isTabsShow is a constant true, so the
        // tabs are shown.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setVisibility(isTabsShow ? View.VISIBLE : View.GONE);
        setAdapterViewPager();
    }
    /**
     * Each invalid case (no extras, wrong type, null model) goes to StudyUtil.invalidProperty and
     * returns before the title is set or loading starts.
     */
    public void getDataIntent(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("cat_property") instanceof BaseCategoryModel) {
                categoryProperty = (BaseCategoryModel) extras.getSerializable("cat_property");
                if (categoryProperty != null) {

                    model.mCategoryId = categoryProperty.getId();
                } else {
                    StudyUtil.invalidProperty(this);
                    return;
                }
            } else {
                StudyUtil.invalidProperty(this);
                return;
            }
        } else {
            StudyUtil.invalidProperty(this);
            return;
        }
        title = categoryProperty.getName();
        model.loadData( categoryProperty.getIsMappingCategory());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_classes);
        // The activity is passed in twice; it implements the Response.Callback<ExamModel> methods
        // that handle the loaded data.
        model = new CategoryViewModel(this, this);
        StudyUtil.initAds(findViewById(R.id.adViewtop), this);
        getTelegramLayout();
        // getDataIntent must run before setupToolbar so that title is already filled when the
        // toolbar reads it.
        getDataIntent();
        setupToolbar();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }

    @Override
    public void onFailure(Exception e) {
        // Data already on screen is kept; the error is shown only when nothing has loaded.
        if (classModels.size() > 0) {
            llNoData.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            BooksUtil.showNoData(llNoData);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // The retry prompt is offered only while no tabs are shown.
        if (classModels == null || classModels.size() <= 0) {
            BaseUtil.showNoDataRetry(llNoData, retry);
        }
    }

    @Override
    public void onSlideDown() {
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), false);
    }

    @Override
    public void onSlideUp() {
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), true);
    }

    @Override
    public void onSuccess(ExamModel model) {
        // Null, childless or empty results are ignored, which leaves the current tabs or the
        // no-data state unchanged.
        if (model != null && model.getChildren() != null && model.getChildren().size() > 0)
            handleListData(model.getChildren());

    }


}
