/*
 * Shows one fragment, chosen by StudyUtil.getFragmentByType, for the BaseCategoryModel passed as
 * the cat_property extra. onCreate reads the extra, then sets the toolbar title, adds the fragment
 * and starts ads; a missing or wrongly typed extra goes to StudyUtil.invalidProperty instead.
 */
package com.study.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.util.BooksUtil;
import com.study.R;
import com.study.database.BaseCategoryModel;
import com.study.util.StudyUtil;

public class FragmentMappingActivity extends PageAdsAppCompactActivity {
    private BaseCategoryModel categoryModel;

    private void fragmentMapping() {
        // After recreation the fragment manager restores the existing fragment into frameLayout,
        // and adding another would stack a duplicate, so this check skips it.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
            return;
        }
        Fragment fragment = StudyUtil.getFragmentByType(categoryModel);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frameLayout, fragment);
        ft.commit();
    }

    private void getArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("cat_property") instanceof BaseCategoryModel) {
                categoryModel = (BaseCategoryModel) extras.getSerializable("cat_property");
                if (categoryModel != null) {
                    // The title is set before the fragment is added, and ads load only once a
                    // valid model exists.
                    setupToolbar(categoryModel.getName());
                    fragmentMapping();
                    StudyUtil.initAds(findViewById(R.id.ll_ad), this);

                } else {
                    StudyUtil.invalidProperty(this);
                }
            } else {
                StudyUtil.invalidProperty(this);
            }
        } else {
            StudyUtil.invalidProperty(this);
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty or null name keeps the action bar's default title.
            if (!BooksUtil.isEmptyOrNull(title))
                getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_activity_fragment_mapping);
        getArguments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the other screens, this does not return true after going back, so the event still
        // passes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
