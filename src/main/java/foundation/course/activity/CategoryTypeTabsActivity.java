/*
 * Shows a category's subcategories as swipeable tabs. onCreate reads the category from the
 * "cat_property" extra and sets up a ChildrenLoader with its id and host alias, plus an optional
 * API function and alias from the property JSON. It then starts a load with this activity as the
 * callback. onSuccess builds the pager on the first non-empty result, and on later results
 * rebuilds only when the list has changed; populateTabs turns each subcategory into a fragment
 * page. onFailure and onRetry show the empty view only while no subcategories are held, and the
 * slide callbacks animate a Telegram layout.
 */
package foundation.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.course.loader.ChildrenLoader;

import com.midanix.PageAdsAppCompactActivity;
import com.dordalor.adapter.SectionsPagerAdapter;
import com.dordalor.model.PropertyModel;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.ListScrollHandler;
import com.dordalor.util.TelegramUtil;
import com.google.android.material.tabs.TabLayout;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.model.BaseCategoryProperty;
import com.helper.util.BaseUtil;

import foundation.course.R;
import foundation.course.database.AppModel;
import foundation.course.network.AppNetworkManager;
import foundation.course.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryTypeTabsActivity extends PageAdsAppCompactActivity implements Response.Callback, ListScrollHandler.SlideListener {
    /**
     * This raw list holds AppModel items. Its size decides whether onSuccess does first-time setup
     * or a change check, and whether failures show the empty view.
     */
    public final ArrayList subCategories = new ArrayList();
    public String title;
    public BaseCategoryProperty category;
    public ViewPager viewPager;
    public SectionsPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ChildrenLoader childrenLoader;
    public View emptyView;
    public View telegramView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_type_tabs);

        // The category's values replace these defaults before loadChildren is called, and an
        // invalid extra finishes the activity without starting any load.
        childrenLoader = new ChildrenLoader();
        childrenLoader.categoryId = 17953;
        childrenLoader.apiFunction = "get-subcategories-tree-v2";
        childrenLoader.hostAlias = "empty";
        childrenLoader.forceLoadNetwork = true;
        childrenLoader.callback = this;
        // A network manager is assigned only when the loader has none yet.
        if (childrenLoader.networkManager == null) {
            childrenLoader.networkManager = new AppNetworkManager();
        }

        RelativeLayout adContainer = this.findViewById(R.id.ad_container);
        BooksUtil.initAds(adContainer, this);

        if (telegramView == null) {
            telegramView = TelegramUtil.getTelegramLayout(this);
        }

        Bundle extras = getIntent().getExtras();
        // instanceof is false for null, so missing extras, a missing key and a wrong type all take
        // the "Invalid Category" branch.
        boolean isMatched = extras != null && extras.getSerializable("cat_property") instanceof BaseCategoryProperty;
        if (isMatched) {
            category = (BaseCategoryProperty) extras.getSerializable("cat_property");
            if (category != null) {
                childrenLoader.categoryId = category.getId();
                childrenLoader.hostAlias = category.getHostAlias();

                title = category.getTitle();
                PropertyModel propertyModel = BooksUtil.getProperty(category.getPropertyJson());
                // A property with a sub-category API function replaces the default function. Its
                // alias name, when non-empty, also replaces the category's host alias, but the
                // alias is only checked when the function is set.
                if (propertyModel != null && propertyModel.getApiFunctionSubCat() != null) {
                    childrenLoader.apiFunction = propertyModel.getApiFunctionSubCat();
                    if (!TextUtils.isEmpty(propertyModel.getAliasName()))
                        childrenLoader.hostAlias = propertyModel.getAliasName();
                }
                childrenLoader.forceLoadNetwork = true;
                childrenLoader.loadChildren(null, null);
            } else {
                BaseUtil.showToastCentre(this, "Invalid Category");
                finish();
            }
        } else {
            BaseUtil.showToastCentre(this, "Invalid Category");
            finish();
        }

        // This runs even after finish() in the invalid branches, because finish() does not end
        // onCreate.
        emptyView = this.findViewById(R.id.emptyLayout);
        setSupportActionBar((Toolbar) this.findViewById(com.helper.R.id.toolbar));

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(this.title)) {
                this.getSupportActionBar().setTitle(this.title);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSuccess(Object data) {
        AppModel model = (AppModel) data;
        // A null or empty result changes nothing, so existing tabs and the empty view stay as they
        // are.
        if (model != null && model.getChildren() != null && model.getChildren().size() > 0) {
            List<AppModel> list = model.getChildren();
            // On the first non-empty result the views are looked up and the adapter is created
            // once; later results reuse them.
            if (subCategories.size() < 1) {
                subCategories.clear();
                subCategories.addAll(list);

                emptyView.setVisibility(View.GONE);
                viewPager = findViewById(R.id.vp);
                tabLayout = findViewById(R.id.tabs_bar);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setVisibility(View.VISIBLE);
                pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                populateTabs();

                if (pagerAdapter.getCount() > 0) {
                    // Up to three tabs use fixed mode; for example, five subcategories give
                    // MODE_SCROLLABLE.
                    tabLayout.setTabMode(subCategories.size() <= 3 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                    viewPager.setAdapter(pagerAdapter);
                    // Setting the offscreen limit to the page count keeps every page alive once it
                    // has been created.
                    viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                }
            } else {
                //Rebuild if the new list differs in length, or loop through the old list for
                //changes
                for (int i = 0; i < subCategories.size(); i++) {
                    // For example, old [A,B] and new [A,B,C] differ in size, so the list is
                    // rebuilt at i=0. Old [A,B] and new [a,B] with the same ids match, because
                    // titles are compared ignoring case. After one rebuild the loop breaks.
                    if (subCategories.size() != list.size() || !((AppModel) subCategories.get(i)).getTitle().equalsIgnoreCase(list.get(i).getTitle()) || ((AppModel) subCategories.get(i)).getId() != list.get(i).getId()) {
                        subCategories.clear();
                        subCategories.addAll(list);

                        populateTabs();

                        emptyView.setVisibility(View.GONE);
                        // populateTabs has already refilled the adapter, so this notification
                        // makes the pager redraw its pages.
                        pagerAdapter.notifyDataSetChanged();
                        tabLayout.setTabMode(subCategories.size() <= 3 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        break;
                    }
                }
            }
            // The title and up arrow are applied again after every non-empty result.
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                if (!TextUtils.isEmpty(this.title)) {
                    this.getSupportActionBar().setTitle(this.title);
                }
            }

        }
    }

    public final void populateTabs() {
        // Clearing the adapter first keeps repeated calls from adding duplicate pages.
        pagerAdapter.removePreviousData();

        for (Object _category : subCategories) {
            BaseCategoryProperty category = (AppModel) _category;
            // A subcategory with no host alias takes the parent's alias; this.category is the
            // parent, while the loop variable shadows the name.
            if (TextUtils.isEmpty(category.getHostAlias()))
                category.setHostAlias(this.category.getHostAlias());

            PropertyModel property = BooksUtil.getProperty(category.getPropertyJson());

            String title = category.getTitle();
            // A non-empty alias name from the property becomes the tab label; otherwise the label
            // is the subcategory title.
            if (property != null && !TextUtils.isEmpty(property.getAliasName())) {
                title = property.getAliasName();
            }

            Fragment frag = SupportUtil.createFragment(category);
            pagerAdapter.addFrag(frag, title);
        }
    }

    @Override
    public final void onFailure(Exception ex) {
        if (subCategories != null && subCategories.size() < 1)
            BooksUtil.showNoData(emptyView);
        else
            BaseUtil.showNoData(emptyView, View.GONE);
    }

    @Override
    public final void onRetry(NetworkListener.Retry callback) {
        // The retry prompt is offered only while nothing has loaded, so a failed refresh keeps the
        // existing tabs.
        if (subCategories != null && subCategories.size() > 0) return;
        BaseUtil.showNoDataRetry(emptyView, callback);
    }

    @Override
    public final void onSlideUp() {
        // The Telegram layout is created lazily here as well, in case onCreate has not set it.
        if (telegramView == null) {
            telegramView = TelegramUtil.getTelegramLayout(this);
        }
        ListScrollHandler.slideWithAnimation(telegramView, true);
    }

    @Override
    public final void onSlideDown() {
        if (telegramView == null) {
            telegramView = TelegramUtil.getTelegramLayout(this);
        }
        ListScrollHandler.slideWithAnimation(telegramView, false);
    }
}
