/*
 * Shows one editorial category as swipeable tabs: Latest, an optional Category list when the
 * property marks sub-categories, and Fav. Each tab gets a property built from the intent's
 * property, with its own query. onCreate must read that property before it builds the toolbar and
 * pager, because both use the title, id and image it fills in. fetchLatestIds asks the server for
 * content ids newer than a given id and stores them in the local database on a background task. It
 * then tells the Latest tab to reload its ids; updateFragmentList and page selection trigger
 * further reloads.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.jalvera.R;
import com.jalvera.EditorialSdk;
import com.jalvera.fragment.ETBaseFragment;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.fragment.ETCategoryListFragment;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETIdBean;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class ETCategoryActivity extends BasePageAdsAppCompactActivity implements ViewPager.OnPageChangeListener {

    /**
     * Kept so updateFragmentList can reload this tab without going through the adapter.
     */
    private ETCategoryFragment favourite;
    private int catID, image;
    private ETCategoryFragment latest;
    private ViewPagerAdapter adapter;
    private String title = "";
    /**
     * True when the screen was opened from a notification; fetchLatestIds then returns at once.
     */
    private boolean isCategory, isNotification = false;
    /**
     * Allows exactly one follow-up fetch after the first batch of ids arrives.
     */
    private boolean isSecond = true;
    private ETCategoryProperty categoryProperty;

    /**
     * Inserts the ids on a background task through the helper's callDBFunction wrapper. Only after
     * the insert completes does the Latest tab reread its ids.
     */
    private void dataInsert(List<ETIdBean> idBeen) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(ETCategoryActivity.this);
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        dbHelper.insertArticleId(idBeen, catID);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Position 0 is the Latest tab, because setupViewPager adds it first.
                Fragment fragment = adapter.getItem(0);
                if (fragment != null && fragment instanceof ETCategoryFragment) {
                    ((ETCategoryFragment) fragment).callIdFunc();
                }
            }
        });
    }

    /**
     * Builds the query from the category id. For catID 5 the Latest and Category tabs get
     * "cat_id=5", and the Fav tab gets "is_fav=1 AND cat_id=5". Only the Latest tab has loadUI
     * set.
     */
    private Bundle getCategoryBundle(boolean isLatest, boolean isFavourite) {
        Bundle bundle = new Bundle();
        ETCategoryProperty property = EditorialClassUtil.getCategoryProperty(categoryProperty, catID)
                .setImageResId(image)
                .setNotification(isNotification)
                .setLoadUI(isLatest);

        if (!isFavourite) {
            property.setQuery("cat_id=" + catID);
        } else {
            property.setQuery("is_fav=1 AND cat_id=" + catID);
        }

        bundle.putSerializable("cat_property", property);
        return bundle;
    }

    private void handleNotification() {
        // Reads the "Category" extra to decide whether the launch came from a notification.
        isNotification = getIntent().getBooleanExtra("Category", false);

        if (isNotification) {
            int quizDataId = getIntent().getIntExtra("_Click_Article", 0);
            if (quizDataId != 0) {
                // A non-zero article id opens that article straight away, filtered by the query
                // "id=<id>", on top of this screen.
                EditorialClassUtil.openEditorialActivity(ETCategoryActivity.this, quizDataId, catID, "id=" + quizDataId);
            }
        }
    }

    private void initDataFromArg() {

        // Without a property, invalidCategoryProperty handles the error, catID stays 0, and
        // handleNotification still runs.
        if (getIntent().getSerializableExtra("cat_property") != null) {
            categoryProperty = (ETCategoryProperty) getIntent().getSerializableExtra("cat_property");
            initObjects();
        } else {
            EditorialUtil.invalidCategoryProperty(this);
        }

        handleNotification();
    }

    private void initObjects() {
        catID = categoryProperty.getCatId();
        isCategory = categoryProperty.isSubCat();
        title = categoryProperty.getTitle();
        image = categoryProperty.getImageResId();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void fetchLatestIds(long latestId) {
        // Notification launches skip syncing entirely.
        if (isNotification) return;
        HashMap<String, String> params = new HashMap<>(2);
        params.put("id", "" + catID);
        // The server returns content ids above this value for the category.
        params.put("max_content_id", latestId + "");
        EditorialSdk.getInstance().getConfigManager().getData(0, EditorialUtil
                        .getHostAlias(categoryProperty), "get-content-and-subcat-ids-by-cat-id", params,
                new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean isSuccess, String data) {
                        // A failed or empty response is ignored, and a malformed JSON body is only
                        // logged.
                        if (isSuccess && !EditorialUtil.isEmptyOrNull(data)) {
                            try {
                                List<ETIdBean> idBeen = ConfigManager.getGson().fromJson(data,
                                        new TypeToken<List<ETIdBean>>() {
                                        }.getType());
                                if (idBeen != null && idBeen.size() > 0) {

                                    dataInsert(idBeen);

                                    // The follow-up request continues from the last id in this
                                    // batch. For example, a batch ending in id 120 triggers one
                                    // more request with max_content_id 120; that second response
                                    // stores its ids but fetches no further.
                                    if (isSecond) {
                                        isSecond = false;
                                        fetchLatestIds(idBeen.get(idBeen.size() - 1).getId());
                                    }

                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et_activity_category);
        // Must run before setupToolbar and setupViewPager, which read the title, catID, image and
        // isCategory it fills in.
        initDataFromArg();
        setupToolbar();
        setupViewPager();
        EditorialUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each time a tab becomes visible, its fragment is asked to refresh if it supports that.
        if (adapter != null) {
            Fragment fragment = adapter.getItem(position);
            if (fragment != null && fragment instanceof ETBaseFragment) {
                ((ETBaseFragment) fragment).onRefreshFragment();
            }
        }
    }

    public void updateFragmentList(boolean updateLatest) {
        // Latest is reloaded only when the caller asks for it; Fav is always reloaded when
        // present.
        if (updateLatest && latest != null) {
            latest.loadData();
        }
        if (favourite != null) {
            favourite.loadData();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        latest = new ETCategoryFragment();
        favourite = new ETCategoryFragment();

        // The add order fixes the tab positions: Latest at 0, then Category when present, then Fav
        // last.
        Bundle bundle = getCategoryBundle(true, false);
        latest.setArguments(bundle);
        adapter.addFrag(latest, "Latest");

        bundle = getCategoryBundle(false, false);
        // The Category tab exists only for properties marked as sub-category, so the pager holds
        // two or three pages.
        if (isCategory) {
            ETCategoryListFragment listFragment = new ETCategoryListFragment();
            listFragment.setArguments(bundle);
            adapter.addFrag(listFragment, "Category");
        }

        bundle = getCategoryBundle(false, true);
        favourite.setArguments(bundle);
        adapter.addFrag(favourite, "Fav");

        viewPager.setAdapter(adapter);
        // To keep all view in cache
        viewPager.setOffscreenPageLimit(3);
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists are parallel: the title at index i labels the fragment at index i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>(3);
        private final List<String> mFragmentTitleList = new ArrayList<>(3);

        public ViewPagerAdapter(FragmentManager manager) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible tab's
            // fragment reaches the resumed state.
            super(manager, 1);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
