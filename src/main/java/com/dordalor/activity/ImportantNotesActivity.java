/*
 * Hosts ImportantNotesFragment under a toolbar titled from the intent's BooksCategory, with a
 * banner ad added after the layout is set up. initUi checks the serialized category, sets up the
 * toolbar, then hands the whole intent extras to the fragment as its arguments. A missing or
 * wrong-typed extra goes to BooksUtil.invalidProperty instead, and no fragment is added.
 */
package com.dordalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.R;
import com.dordalor.fragments.ImportantNotesFragment;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;

public class ImportantNotesActivity extends PageAdsAppCompactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_study_important_notes);
        initUi();
        BooksUtil.initAds((RelativeLayout) findViewById(R.id.rl_ad_banner), this);
    }

    private void initUi() {
        //get the bundle from intent
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("cat_property") instanceof BooksCategory) {
            BooksCategory mCategoryProperty = (BooksCategory) bundle.getSerializable("cat_property");
            if (mCategoryProperty != null) {
                //setup toolbar
                setUpToolBar(mCategoryProperty.getTitle());
                Fragment fragment = new ImportantNotesFragment();
                // The fragment gets the whole extras bundle, so it can read the same cat_property
                // key itself.
                fragment.setArguments(getIntent().getExtras());
                FragmentManager mFragmentManager;
                FragmentTransaction ft;
                mFragmentManager = getSupportFragmentManager();
                ft = mFragmentManager.beginTransaction();
                // replace removes any fragment already in the content container, so a recreated
                // activity does not end up with two copies stacked.
                ft.replace(R.id.content, fragment, "examSelectionFragment");
                ft.commit();
            } else {
                BooksUtil.invalidProperty(this);
            }

        } else {
            BooksUtil.invalidProperty(this);
        }
    }

    private void setUpToolBar(final String title) {
        Toolbar toolBar = findViewById(com.landelio.R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            BooksUtil.actionBarColor(this, actionBar);

            // An empty or null title leaves the action bar's default title in place.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the home press as handled, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
