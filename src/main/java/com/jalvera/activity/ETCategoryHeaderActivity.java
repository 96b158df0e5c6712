/*
 * Shows a category as a tabbed pager: a "Latest" page for the category and, when the category has
 * subcategories, one page per subcategory returned by the network layer. onCreate reads the
 * category settings from the intent, either as a serialized property or as loose notification
 * extras, then builds the pager and tab bar and starts the fetch. While the fetch runs, shimmer
 * placeholders and a progress view are shown. The callback then either fills the adapter and tabs
 * or shows a no-data message. Tabs and pages are kept in step by two listeners that each act only
 * when the other side differs.
 */
package com.jalvera.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvera.R;
import com.jalvera.adapter.ETStateViewPagerAdapter;
import com.jalvera.fragment.CategoryHeaderFragment;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.network.ETNetworkUtil;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ETCategoryHeaderActivity extends BasePageAdsAppCompactActivity {

    /**
     * Request code sent by requestPermission and matched in onRequestPermissionsResult to tell
     * this request apart from others.
     */
    public static final int REQUEST_EXTERNAL_STORAGE_PERMISSION = 11;
    /**
     * catID and image are copied from the category property or the intent extras, then reused for
     * the fetch and for every fragment bundle.
     */
    private int catID, image, position;
    /**
     * isCategory decides whether subcategory tabs are added; isNotification is set only on the
     * loose-extras path and is passed only to the Latest fragment.
     */
    private boolean isCategory, isNotification, isWebView;
    private String title = "";
    private RelativeLayout llNoData;
    /**
     * Last list shown in the pager, null until the first successful load; showNoData and the load
     * callback both check it.
     */
    private ArrayList<ETCategoryBean> mList;
    private ShimmerFrameLayout mShimmerViewContainer, mShimmerCardDetail;
    private ETStateViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ETCategoryProperty categoryProperty;
    private ETNetworkUtil networkUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorialUtil.setTranslucentStatus(getWindow());
        setContentView(R.layout.et_activity_header_category);
        // The network helper and the intent data must exist before setupViewPager, which starts
        // the fetch with categoryProperty, catID and image.
        networkUtil = new ETNetworkUtil(this);
        initDataFromArg();
        setupViewPager();
        EditorialUtil.initAds(findViewById(R.id.ll_ad), this, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_PERMISSION:
                // An empty result array means the request was cancelled, so no toast is shown; a
                // grant needs no action here.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void requestPermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_EXTERNAL_STORAGE_PERMISSION);
    }

    private void initDataFromArg() {
        // A serialized property takes priority; the loose notification extras are read only when
        // it is absent.
        if (getIntent().getSerializableExtra("cat_property") != null) {
            categoryProperty = (ETCategoryProperty) getIntent().getSerializableExtra("cat_property");
            initObjects();
        } else initDataForUnStructure();
    }

    private void initDataForUnStructure() {
        // Notification intents carry loose extras: "web_view" defaults to true, and an article id
        // of 0 means no article is opened. The category property is built from them.
        isNotification = getIntent().getBooleanExtra("Category", false);
        if (isNotification) {
            int articleID = getIntent().getIntExtra("_Click_Article", 0);
            catID = getIntent().getIntExtra("cat_id", 0);
            isWebView = getIntent().getBooleanExtra("web_view", true);
            categoryProperty = ETCategoryProperty.Builder().setCatId(catID).setWebView(isWebView);
            if (articleID != 0)
                EditorialClassUtil.openEditorialActivity(this, articleID, catID, isNotification);
        }
    }

    private void initObjects() {
        // These fields are the defaults the bundle builders write into each page's property.
        catID = categoryProperty.getCatId();
        isCategory = categoryProperty.isSubCat();
        isWebView = categoryProperty.isWebView();
        title = categoryProperty.getTitle();
        image = categoryProperty.getImageResId();
    }

    private void setupViewPager() {
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        mShimmerCardDetail = (ShimmerFrameLayout) findViewById(R.id.shimmer_card_detail);
        llNoData = findViewById(R.id.ll_no_data);
        findViewById(R.id.player_progressbar).setVisibility(View.GONE);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the tab only when it differs from the page, so the tab listener, which
                // also acts only on a difference, does not bounce the change back.
                if (position != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                    if (tabLayout.getTabAt(position) != null)
                        tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // tabLayout is assigned after the page listener is registered; that listener reads the
        // field only when a page is selected, by which time it is set.
        tabLayout = findViewById(R.id.tabs);
        EditorialUtil.showProgressBar(llNoData);
        startShimmerAnimation();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab.getCustomView(), true);
                if (tab.getPosition() != viewPager.getCurrentItem())
                    viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // An empty list and a failure both end in showNoData; only a non-empty list can fill the
        // pager.
        networkUtil.fetchCategoryListFragment(categoryProperty, catID, image, new EditorialCallback.CategoryCallback() {
            @Override
            public void onCategoryLoaded(ArrayList<ETCategoryBean> list, SparseArray<String> oldData, SparseArray<String> newData) {
                if (list.size() > 0) {
                    // When the new list has the same size as the one already shown, the pager is
                    // left unchanged and showNoData only hides the no-data view, because mList is
                    // non-empty.
                    if (mList != null && mList.size() == list.size())
                        showNoData();
                    else {
                        setupViewPager(viewPager, list);
                        EditorialUtil.hideProgressBar(llNoData);
                    }
                } else showNoData();
            }

            @Override
            public void onFailure(Exception e) {
                showNoData();
            }
        });

        View backArrow = findViewById(R.id.iv_action_back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<ETCategoryBean> list) {
        mList = list;
        if (adapter == null) {
            adapter = new ETStateViewPagerAdapter(getSupportFragmentManager());
            addList(mList); //Adding List of fragments
            viewPager.setAdapter(adapter); //Applying adapter
            // There is one page per subcategory plus Latest, so size + 1 keeps every page alive;
            // for example, 3 subcategories give 4 pages and a limit of 4.
            viewPager.setOffscreenPageLimit(list.size() + 1); //Setting off screen limit
        } else {
            // On a reuse, addList first clears the adapter's old fragments and the tabs, and
            // setting the adapter again plus notifyDataSetChanged makes the pager rebuild its
            // pages.
            addList(list);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(list.size() + 1);
            adapter.notifyDataSetChanged();
        }
        stopShimmerAnimation();
    }

    private void addList(ArrayList<ETCategoryBean> list) {
        // Clearing first stops a reload from duplicating pages; fragments and tabs are then added
        // in the same order, so tab index i matches page i.
        adapter.removePreviousData();
        tabLayout.removeAllTabs();
        Fragment fragment = new CategoryHeaderFragment();
        Bundle args = getCategoryBundle();
        // Only the Latest page gets is_load true; every subcategory page gets false.
        args.putBoolean("is_load", true);
        fragment.setArguments(args);
        adapter.addFragment(fragment, "Latest"); //Adding Latest Category Fragment object
        addTab(title, categoryProperty.getImageUrl(), image); //Adding tab

        // Without subcategories only the Latest page exists, as on the notification path, where
        // isCategory is never set and stays false.
        if (isCategory) {
            for (ETCategoryBean categoryBean : list) {
                fragment = new CategoryHeaderFragment();
                args = getCategoryBundle(categoryBean.getCategoryId(), categoryBean.getCategoryName(), categoryBean.getCategoryImage(), categoryBean.getImageUrl());
                args.putBoolean("is_load", false);
                fragment.setArguments(args);
                adapter.addFragment(fragment, categoryBean.getCategoryName());
                addTab(categoryBean.getCategoryName(), categoryBean.getImageUrl(), categoryBean.getCategoryImage());
            }
        }
    }

    private Bundle getCategoryBundle(int subId, String title, int image, String imgUrl) {
        // The settings below are applied to the object getClone returns, which is then serialized
        // into the bundle under "cat_property".
        ETCategoryProperty property = categoryProperty.getClone();
        Bundle args = new Bundle();
        property.setCatId(catID);
        property.setSubCatId(subId);
        property.setTitle(title);
        property.setImageResId(image);
        property.setImageUrl(imgUrl);
        // For example, subId 12 gives the query sub_cat_id=12, while catID is still set as the
        // parent category id.
        property.setQuery("sub_cat_id=" + subId);
        property.setWebView(isWebView);
        args.putSerializable("cat_property", property);
        return args;
    }

    private Bundle getCategoryBundle() {
        ETCategoryProperty property = categoryProperty.getClone();
        Bundle args = new Bundle();
        property.setCatId(catID);
        property.setImageResId(image);
        // The Latest page queries by the parent category, for example cat_id=7, and it alone
        // carries the notification flag.
        property.setQuery("cat_id=" + catID);
        property.setWebView(isWebView);
        property.setNotification(isNotification);
        args.putSerializable("cat_property", property);
        return args;
    }

    private void addTab(String title, String imgUrl, int imageResId) {
        TabLayout.Tab tab = tabLayout.newTab();
        View v = getTabView(title, imgUrl, imageResId);
        tab.setCustomView(v);
        tabLayout.addTab(tab);
    }

    private void showNoData() {
        stopShimmerAnimation();
        // If pages are already on screen, a failed or unchanged reload keeps them and only hides
        // the no-data view.
        if (mList != null && mList.size() > 0) {
            changeViewVisibility(llNoData, View.GONE);
        } else {
            changeViewVisibility(llNoData, View.VISIBLE);
            changeViewVisibility(findViewById(R.id.player_progressbar), View.GONE);
            TextView tvNodata = findViewById(R.id.tv_no_data);

            if (tvNodata != null) {
                changeViewVisibility(tvNodata, View.VISIBLE);
                // The message depends on connectivity at the time of the failure or empty result.
                String val = EditorialUtil.isConnected(this) ? "No Data" : " No Internet ";
                tvNodata.setText(val);
            }
        }
    }

    private void changeViewVisibility(View view, int visible) {
        // findViewById returns null when the layout lacks the id, so missing views are skipped.
        if (view != null)
            view.setVisibility(visible);
    }

    private void setImageView(ImageView imageViewColor, String imgUrl, int imageResource) {
        EditorialUtil.loadImage(imageViewColor, categoryProperty, imgUrl, imageResource);
    }

    private void startShimmerAnimation() {
        // Placeholders stay visible until setupViewPager or showNoData stops them.
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mShimmerCardDetail.startShimmer();
        mShimmerCardDetail.setVisibility(View.VISIBLE);
    }

    private void stopShimmerAnimation() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        mShimmerCardDetail.stopShimmer();
        mShimmerCardDetail.setVisibility(View.GONE);
    }

    public View getTabView(String title, String imgUrl, int imageResource) {
        // Inflated with no parent because it becomes the tab's custom view, which TabLayout
        // attaches itself.
        View v = LayoutInflater.from(this).inflate(R.layout.et_custom_tab, null);
        TextView tv = v.findViewById(R.id.tabTextView);
        tv.setText(title);
        ImageView iv = v.findViewById(R.id.tabImageView);
        // Mode 2 is AppCompatDelegate.MODE_NIGHT_YES; every other mode uses the light colours. New
        // tabs start in the unselected colours, and updateTabView switches them on selection.
        if (AppCompatDelegate.getDefaultNightMode() != 2) {
            tv.setTextColor(Color.parseColor("#50000000"));
            iv.setColorFilter(Color.parseColor("#80ffffff"), PorterDuff.Mode.SRC_ATOP);
        } else {
            tv.setTextColor(Color.parseColor("#99ffffff"));
            iv.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
        }
        setImageView(iv, imgUrl, imageResource);

        return v;
    }

    /**
     * Selected tabs get full-strength text and no image filter, while unselected tabs get
     * translucent text and a translucent overlay, with light and dark variants matching
     * getTabView. Tabs without a custom view are skipped.
     */
    public void updateTabView(View v, boolean isSelected) {
        if (v != null) {
            TextView tv = v.findViewById(R.id.tabTextView);
            ImageView iv = v.findViewById(R.id.tabImageView);

            if (AppCompatDelegate.getDefaultNightMode() != 2) {
                tv.setTextColor(Color.parseColor(isSelected ? "#000000" : "#50000000"));
                if (!isSelected)
                    iv.setColorFilter(Color.parseColor("#80ffffff"), PorterDuff.Mode.SRC_ATOP);
                else iv.setColorFilter(null);
            } else {
                tv.setTextColor(Color.parseColor(isSelected ? "#ffffff" : "#99ffffff"));
                if (!isSelected)
                    iv.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
                else iv.setColorFilter(null);
            }
        }
    }
}
