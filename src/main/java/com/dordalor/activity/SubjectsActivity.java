/*
 * Shows the subject list of a category taken from a serialized BooksCategory extra, with a toolbar
 * and a slide-in Telegram view. initFragment checks the extra, requires a non-empty tag, and
 * stores it as "tag_download" in the same extras bundle. That bundle is then handed to a
 * SubjectListFragment, which is added through a posted Runnable. The slide callbacks animate the
 * cached Telegram layout in and out.
 */
package com.dordalor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dordalor.R;
import com.dordalor.fragments.SubjectListFragment;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.ListScrollHandler;
import com.dordalor.util.TelegramUtil;
import com.helper.util.BaseUtil;

public class SubjectsActivity extends BaseSessionAdsActivity implements ListScrollHandler.SlideListener {
    private BooksCategory categoryType;
    private String tagDownload;
    private String subjectName;
    private View llTelegram;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_activity_subjects);
        // initFragment may call finish(), but the ad banner and Telegram layout below are still
        // set up in that case.
        initFragment();
        BooksUtil.initAds((RelativeLayout) findViewById(R.id.rl_ad_banner), this, "subject");
        llTelegram = getTelegramLayout();
    }

    /**
     * Creates the layout once and then reuses the cached instance, so both slide callbacks animate
     * the same view.
     */
    private View getTelegramLayout() {
        if (llTelegram == null)
            llTelegram = TelegramUtil.getTelegramLayout(this);

        return llTelegram;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("cat_property") instanceof BooksCategory) {
            categoryType = (BooksCategory) bundle.getSerializable("cat_property");
            if (categoryType != null) {
                subjectName = categoryType.getTitle();
                String tag = categoryType.getTag();
                // Without a tag the activity shows a toast, finishes and returns before the
                // fragment or toolbar is set up.
                if (tag == null || tag.equals("")) {
                    BaseUtil.showToastCentre(this, "Please send Tag");
                    finish();
                    return;
                }
                tagDownload = tag;
                // The tag is written into the same Bundle that becomes the fragment's arguments,
                // so the fragment sees both "cat_property" and "tag_download".
                bundle.putString("tag_download", tagDownload);
                Runnable pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Fragment myFragment = new SubjectListFragment();
                        myFragment.setArguments(bundle);
                        // If the container already holds a fragment, for example one restored by
                        // the FragmentManager, a second one is not added.
                        if (SubjectsActivity.this.getSupportFragmentManager().findFragmentById(R.id.content) != null) return;
                        FragmentTransaction fragmentTransaction = SubjectsActivity.this.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.content, myFragment);
                        fragmentTransaction.commit();
                    }
                };
                // A no-argument Handler posts to the current thread's looper, so the fragment is
                // added after onCreate returns, while setUpToolBar below runs first.
                new Handler().post(pendingRunnable);
                setUpToolBar();
            } else {
                BooksUtil.invalidProperty(this);
            }
        } else {
            BooksUtil.invalidProperty(this);
        }
    }


    private void setUpToolBar() {
        // The toolbar id comes from com.landelio.R rather than this module's R.
        Toolbar mToolbar = findViewById(com.landelio.R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            BooksUtil.actionBarColor(this, supportActionBar);
            // The title is replaced only when the category title is non-empty. Otherwise the
            // toolbar keeps its default title.
            if (!TextUtils.isEmpty(subjectName)) {
                supportActionBar.setTitle(subjectName);
            }
        }
    }

    @Override
    public void onSlideUp() {
        // Passes true to show the Telegram layout when the list reports an upward slide.
        // onSlideDown passes false to hide it.
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), true);
    }

    @Override
    public void onSlideDown() {
        ListScrollHandler.slideWithAnimation(getTelegramLayout(), false);
    }
}
