/*
 * The test opens the category first so its articles are stored on the device, then opens the
 * search screen directly and types queries into the toolbar's SearchView. Results appear in the
 * search screen's RecyclerView, and an empty result also raises a toast. Both the menu item and
 * the result rows are awaited, because each arrives on the main looper after the activity is set
 * up.
 */
package com.jalvera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvera.activity.ETCategoryActivity;
import com.jalvera.activity.ETSearchActivity;
import com.jalvera.fragment.ETCategoryFragment;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.util.EditorialUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching the editorials kept on the device by title, within one category.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialSearchTest {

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
    public void searchFindsSavedEditorialsByTitle() throws Exception {
        // The category's articles reach the device when the category is opened.
        ETCategoryProperty property = EditorialUtil.getCatProperty(EditorialTestSupport.CAT_ID, "Editorials", 0, "", true, true, false);
        EditorialSdk.getInstance().openCategoryActivity(support.app, property);
        ETCategoryActivity category = support.startNext(ETCategoryActivity.class);
        ViewPager pager = category.findViewById(R.id.viewpager);
        // Item 0 of the pager adapter is the latest-articles fragment; its view exists once the
        // activity has been set up.
        RecyclerView latest = ((ETCategoryFragment) ((ETCategoryActivity.ViewPagerAdapter) pager.getAdapter()).getItem(0))
                .getView().findViewById(R.id.itemsRecyclerView);
        // Waiting for rows ensures the category's articles have been fetched and stored before the
        // search runs.
        EditorialTestSupport.await(() -> latest.getAdapter() != null && latest.getChildCount() > 0);

        // The search screen is built from an explicit intent carrying the category under
        // "cat_property", not taken from startNext, because nothing in the app started it here.
        ETSearchActivity search = support.startFrom(ETSearchActivity.class,
                new Intent(support.app, ETSearchActivity.class).putExtra("cat_property", property));
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the search item is awaited before its
        // action view is read.
        EditorialTestSupport.await(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView results = search.findViewById(R.id.itemsRecyclerView);

        // The query is set without submitting; results must follow from the text change alone.
        searchView.setQuery("fiscal", false);
        EditorialTestSupport.await(() -> results.getChildCount() == 1);
        assertEquals("Reading the fiscal deficit\n", EditorialTestSupport.rowTexts(results, R.id.item_tv_title));

        searchView.setQuery("monsoon", false);
        // A title that matches nothing gives the toast, and the earlier row has to leave the list
        // as well.
        EditorialTestSupport.await(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        EditorialTestSupport.await(() -> results.getChildCount() == 0);
    }
}
