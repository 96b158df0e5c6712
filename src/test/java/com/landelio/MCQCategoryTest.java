/*
 * Opens a category through MCQSdk.openMockCategory against the backend that MCQTestSupport starts
 * and seeds, and reads back what the resulting screen lists. Each test gets a new MCQTestSupport
 * in setUp, which resets the shared singletons, and stops its server in tearDown. category()
 * supplies the property for both tests. titles() lays a list out before reading it, because a
 * RecyclerView that has not been laid out has no child rows. The default design gives a three-page
 * pager with separate test and sub-category lists, while design 1009 gives a header activity with
 * one tab per sub-category, placed between Latest and Result.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQMockHeaderCategoryActivity;
import com.landelio.bean.MCQCategoryProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J20: MCQSdk.openMockCategory opens a category's screen with the stand-in's tests and
 * sub-categories; the header design opens one tab per sub-category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQCategoryTest {

    /**
     * Replaced before every test, so no server, database or login state carries over from one test
     * to the next.
     */
    private MCQTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new MCQTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * As AppApplication.openCategory builds it.
     */
    private static MCQCategoryProperty category() {
        return MCQCategoryProperty.Builder()
                .setCatId(MCQTestSupport.CAT_ID)
                .setHost("gk_main_host")
                .setTitle("General Knowledge")
                .setSeeAnswer(true)
                .setSubCat(true)
                .setType(7);
    }

    /**
     * Only rows that are laid out inside the 1080x1920 area of layout() become children, so a
     * longer list would lose its lower rows. The lists here hold at most five rows.
     */
    private static List<String> titles(RecyclerView recyclerView, int titleId) {
        MCQTestSupport.layout(recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            titles.add(((TextView) recyclerView.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    @Test
    public void categoryScreen_listsTestsAndSubCategories() throws Exception {
        // Under Robolectric the started activity is only recorded as an intent. startNext builds
        // the activity from that intent and fails if its class differs.
        MCQSdk.getInstance().openMockCategory(MCQTestSupport.host(), category());
        MCQMockCategoryActivity activity = support.startNext(MCQMockCategoryActivity.class);

        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        PagerAdapter adapter = viewPager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Latest", adapter.getPageTitle(0));
        assertEquals("Category", adapter.getPageTitle(1));
        assertEquals("Result", adapter.getPageTitle(2));

        // getView() below must not be null, so this has to be the fragment that the pager has
        // already attached.
        Fragment latest = ((androidx.fragment.app.FragmentPagerAdapter) adapter).getItem(0);
        RecyclerView tests = latest.getView().findViewById(R.id.itemsRecyclerView);
        // The adapter is checked for null first because the list is filled only after the network
        // answer arrives on the main looper, which await keeps running.
        MCQTestSupport.await(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 5);
        List<String> testTitles = titles(tests, R.id.item_tv_title);
        assertEquals("Science Mock Test 2", testTitles.get(0));
        assertEquals(MCQTestSupport.TEST_TITLE, testTitles.get(4));

        viewPager.setCurrentItem(1);
        Fragment category = ((androidx.fragment.app.FragmentPagerAdapter) adapter).getItem(1);
        RecyclerView subCategories = category.getView().findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> subCategories.getAdapter() != null && subCategories.getAdapter().getItemCount() == 3);
        // The expected list is in order, so the check covers both which three sub-categories
        // appear and the order the screen shows them in.
        assertEquals(List.of("History", "Geography", "Science"), titles(subCategories, R.id.item_cat_tv));
    }

    @Test
    public void headerDesign_opensOneTabPerSubCategory() throws Exception {
        // Set before openMockCategory, because that call decides which activity class is started.
        // startNext then expects the header activity.
        MCQSdk.getInstance().setMcqTheme(new MCQTheme().setDesign(1009));
        MCQSdk.getInstance().openMockCategory(MCQTestSupport.host(), category());
        MCQMockHeaderCategoryActivity activity = support.startNext(MCQMockHeaderCategoryActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Five tabs means Latest, the three sub-categories and Result. They only appear after the
        // sub-categories have loaded, which is why this waits instead of asserting at once.
        MCQTestSupport.await(() -> tabs.getTabCount() == 5);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(List.of("Latest", "History", "Geography", "Science", "Result"), tabTitles);

        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(1);
        Fragment history = ((androidx.fragment.app.FragmentPagerAdapter) viewPager.getAdapter()).getItem(1);
        RecyclerView tests = history.getView().findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 2);
        // The History tab holds only the two tests of that sub-category, with Test 2 ahead of Test
        // 1.
        assertEquals(List.of("History Mock Test 2", MCQTestSupport.TEST_TITLE), titles(tests, R.id.item_tv_title));
    }
}
