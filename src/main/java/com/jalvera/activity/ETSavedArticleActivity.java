/*
 * Shows the favourite-flagged articles of one category by hosting a single category fragment under
 * a toolbar. onCreate reads the serialized category property from the intent and sets the toolbar
 * title. It then derives a fragment property whose query keeps only favourite rows of that
 * category and adds the fragment to the frame. A missing property shows an error toast and closes
 * the screen.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.R;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialUtil;

public class ETSavedArticleActivity extends PageAdsAppCompactActivity {

    private void setCategoryData(int categoryID, int subCategoryID, int headerImageResource, ETCategoryProperty categoryProperty, String headerImageUrl) {
        // A category id of 0 adds no fragment and leaves the frame empty; for category 5 the query
        // is is_fav=1 AND cat_id=5.
        if (categoryID != 0) {
            Fragment fragment = new ETCategoryFragment();
            Bundle bundle = new Bundle();
            String query = "is_fav=1 AND cat_id=" + categoryID;
            ETCategoryProperty updatedProperty = categoryProperty.getClone()
                    .setCatId(categoryID)
                    .setSubCatId(subCategoryID)
                    .setQuery(query)
                    .setImageResId(headerImageResource)
                    .setImageUrl(headerImageUrl)
                    .setLoadUI(true);
            bundle.putSerializable("cat_property", updatedProperty);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frameLayout, fragment);
            ft.commit();
        }
    }

    private void setupToolbar(String heading) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty or null heading keeps the toolbar's default title.
            if (!EditorialUtil.isEmptyOrNull(heading))
                getSupportActionBar().setTitle(heading);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_sub_cat);

        // A missing extra and a null cast result lead to the same error toast and finish.
        if (getIntent().getSerializableExtra("cat_property") != null) {
            ETCategoryProperty property = (ETCategoryProperty) getIntent().getSerializableExtra("cat_property");
            if (property != null) {
                int categoryID = property.getCatId();
                int subCategoryID = property.getSubCatId();
                int headerImageResource = property.getImageResId();
                String headerImageUrl = property.getImageUrl();
                setupToolbar(property.getTitle());
                setCategoryData(categoryID, subCategoryID, headerImageResource, property, headerImageUrl);
                EditorialUtil.initAds(findViewById(R.id.ll_ad), this, 0);
            } else {
                EditorialUtil.showToastCentre(this, "Error, Something went wrong!");
                finish();
            }
        } else {
            EditorialUtil.showToastCentre(this, "Error, Something went wrong!");
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen directly rather than navigating to a parent
                // activity.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
