/*
 * Follows one category through the editorial screens under Robolectric. ETCategoryActivity is
 * opened through EditorialSdk with a property built by EditorialUtil.getCatProperty, and the test
 * checks its three pager pages and the sub-category list on the second page. Clicking a
 * sub-category then starts ETSubCatActivity. Every list fills asynchronously, so each check first
 * polls with await. EditorialTestSupport.rowTexts joins a view's text across the rows with a
 * newline after each, and the string assertions depend on that format.
 */
package com.jalvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.activity.ETSubCatActivity;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.fragment.ETCategoryListFragment;
import com.jalvera.util.EditorialUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A category opened as the study screens open it: its latest articles, its sub-categories, and a
 * sub-category's own articles.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialCategoryTest {

    private EditorialTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new EditorialTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void categoryShowsLatestArticlesAndSubCategories() throws Exception {
        // The third argument is 0 here. The date-wise tests pass 1010 and get
        // ETCategoryHeaderActivity instead.
        EditorialSdk.getInstance().openCategoryActivity(support.app,
                EditorialUtil.getCatProperty(EditorialTestSupport.CAT_ID, "Editorials", 0, "", true, true, false));
        ETCategoryActivity activity = support.startNext(ETCategoryActivity.class);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        ETCategoryActivity.ViewPagerAdapter adapter = (ETCategoryActivity.ViewPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Latest", adapter.getPageTitle(0));
        assertEquals("Category", adapter.getPageTitle(1));
        assertEquals("Fav", adapter.getPageTitle(2));

        // Latest: every article of the category, newest first.
        RecyclerView latest = ((ETCategoryFragment) adapter.getItem(0)).getView().findViewById(R.id.itemsRecyclerView);
        // startsWith is used because only the two newest titles are fixed; any rows after them are
        // not checked.
        EditorialTestSupport.await(() -> latest.getAdapter() != null && EditorialTestSupport.rowTexts(latest, R.id.item_tv_title)
                .startsWith("Heat waves and city planning\nFederalism and the finance commission\n"));
        String titles = EditorialTestSupport.rowTexts(latest, R.id.item_tv_title);
        assertTrue(titles, titles.startsWith("Heat waves and city planning\nFederalism and the finance commission\n"));

        // Category: the sub-categories from the server, loaded when the tab is shown.
        pager.setCurrentItem(1);
        // getChildCount counts the rows that are laid out, so the check waits until all three
        // sub-categories are on screen.
        RecyclerView categories = ((ETCategoryListFragment) adapter.getItem(1)).getView().findViewById(R.id.itemsRecyclerView);
        EditorialTestSupport.await(() -> categories.getAdapter() != null && categories.getChildCount() == 3);
        assertEquals("Economy\nPolity\nEnvironment\n", EditorialTestSupport.rowTexts(categories, R.id.item_cat_tv));

        // A sub-category opens its own list: the economy articles only.
        categories.getChildAt(0).performClick();
        // startNext is given the category activity, since that activity started the sub-category
        // screen.
        ETSubCatActivity subCat = support.startNext(activity, ETSubCatActivity.class);
        RecyclerView economy = subCat.findViewById(R.id.itemsRecyclerView);
        // The sub-category screen lists only the two economy articles and uses the sub-category's
        // name as its action bar title.
        EditorialTestSupport.await(() -> economy.getAdapter() != null && economy.getChildCount() == 2);
        assertEquals("Reading the fiscal deficit\nWhy small savings still matter\n",
                EditorialTestSupport.rowTexts(economy, R.id.item_tv_title));
        assertEquals("Economy", subCat.getSupportActionBar().getTitle());
    }
}
