/*
 * Hosts one fragment, chosen by SupportUtil.createFragment from the category in the "cat_property"
 * extra, under a toolbar that shows the category title, with an ad container below it. Missing,
 * null or wrong-typed extras go to BooksUtil.invalidProperty and return before any view setup.
 */
package foundation.course.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.util.BooksUtil;
import com.helper.model.BaseCategoryProperty;

import foundation.course.R;
import foundation.course.util.SupportUtil;

public class FragmentMappingActivity extends PageAdsAppCompactActivity {
    public BaseCategoryProperty category;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_mapping);

        Bundle extras;
        String title = null;
        if ((extras = getIntent().getExtras()) != null) {
            // instanceof is false for null, so both a missing key and a wrong type take the
            // invalid branch.
            boolean isMatched = extras.getSerializable("cat_property") instanceof BaseCategoryProperty;
            if (isMatched) {
                category = (BaseCategoryProperty) extras.getSerializable("cat_property");
                if (category != null) {
                    title = category.getTitle();
                } else {
                    BooksUtil.invalidProperty(this);
                    // Returning here skips the toolbar, the fragment and the ads.
                    return;
                }
            } else {
                BooksUtil.invalidProperty(this);
                return;
            }

        } else {
            BooksUtil.invalidProperty(this);
            return;
        }

        setSupportActionBar((Toolbar) findViewById(com.helper.R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!BooksUtil.isEmptyOrNull(title)) {
                getSupportActionBar().setTitle(title);
            }
        }

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment targetFragment = SupportUtil.createFragment(category);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager
                    .beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, targetFragment, null);
            fragmentTransaction.commit();
        }

        RelativeLayout adContainer = this.findViewById(R.id.ll_ad);
        BooksUtil.initAds(adContainer, this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up runs back handling, but the method still returns super's result instead of true.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
