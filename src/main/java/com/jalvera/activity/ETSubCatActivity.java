/*
 * Hosts an ETCategoryFragment for one sub-category described by the "cat_property" extra and
 * titles the toolbar with the property's title. When the extra is missing, of another class, or
 * null after the cast, the screen shows an error toast and finishes. The fragment receives a
 * property set up with the category and sub-category ids, a "sub_cat_id=" filter, the image
 * details and setLoadUI(true).
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.R;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialUtil;

public class ETSubCatActivity extends PageAdsAppCompactActivity {
        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_sub_cat);
        if (getIntent().getSerializableExtra("cat_property") != null && getIntent().getSerializableExtra("cat_property").getClass() == ETCategoryProperty.class) {
            ETCategoryProperty property = (ETCategoryProperty) getIntent().getSerializableExtra("cat_property");
            if (property != null) {
                int catID = property.getCatId();
                int subCatId = property.getSubCatId();
                int image = property.getImageResId();
                String url = property.getImageUrl();
                String title = property.getTitle();
                setupToolbar(title);
                setCategoryData(catID, subCatId, image, property, url);
                EditorialUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, 0);
            } else {
                EditorialUtil.showToastCentre(this, "Error, Something went wrong!");
                finish();
            }
        } else {
            EditorialUtil.showToastCentre(this, "Error, Something went wrong!");
            finish();
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!EditorialUtil.isEmptyOrNull(title)) {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    private void setCategoryData(int catID, int subCatId, int image, ETCategoryProperty property, String url) {
        // catID 0 adds nothing. After a configuration change, the FragmentManager restores the
        // fragment already in frameLayout, so the null check keeps a second one from being stacked
        // on top.
        if (catID != 0 && getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            Fragment fragment = new ETCategoryFragment();
            Bundle bundle = new Bundle();
            // With subCatId 7, the query set here is "sub_cat_id=7".
            bundle.putSerializable("cat_property", property.getClone().setCatId(catID).setSubCatId(subCatId).setQuery("sub_cat_id=" + subCatId).setImageResId(image)
                    .setImageUrl(url).setLoadUI(true));
            fragment.setArguments(bundle);
            FragmentManager fe = getSupportFragmentManager();
            FragmentTransaction transaction = fe.beginTransaction();
            transaction.add(R.id.frameLayout, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
