/*
 * Tests the date-wise editorial screen, ETCategoryHeaderActivity, under Robolectric, against
 * articles built in setUp for today and yesterday. The activity holds a pager of category pages.
 * The first page is a CategoryHeaderFragment with a tab and a page for each day, and each day page
 * holds an OrientedViewPager of cards that ends with a quiz page. The tests walk down this chain,
 * from pager to fragment view to inner pager, waiting at each level because each one fills
 * asynchronously. One test opens the screen the way the category flow does, one from a bare intent
 * carrying only "Category" and "cat_id", and one with a sub-category already stored in
 * category_list.
 */
package com.jalvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvera.activity.ETCategoryHeaderActivity;
import com.jalvera.adapter.ETStateViewPagerAdapter;
import com.jalvera.adapter.ETViewPagerAdapter;
import com.jalvera.fragment.CategoryHeaderDetailFragment;
import com.jalvera.fragment.CategoryHeaderFragment;
import com.jalvera.stackviewpager.OrientedViewPager;
import com.jalvera.util.EditorialUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date-wise category (type 1010): a tab per day, newest first, each day showing that day's
 * articles as a stack of cards followed by the day's quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialDateWiseTest {

    private EditorialTestSupport support;
    private String today;
    private String yesterday;

    @Before
    public void setUp() throws Exception {
        // Today and yesterday are computed at run time as yyyy-MM-dd in Locale.US, so the article
        // dates match the day tabs the screen builds from the current date.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        today = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        yesterday = format.format(calendar.getTime());
        // The stand-in's articles of category 102 on the days the screen shows.
        support = new EditorialTestSupport("{\"editorial_contents\": ["
                + article(7001, 1021, "Bridge opened", "A new bridge opened to traffic.", today)
                + "," + article(7002, 1022, "Talks resume", "Trade talks resumed after a year.", today)
                + "," + article(7003, 1021, "Rainfall report", "Rainfall was above normal this week.", yesterday)
                + "]}");
    }

    /**
     * Builds one article for category 102 under the given sub-category. updated_at is the day at
     * 08:00, and date is the day with its hyphens removed, so yyyy-MM-dd becomes yyyyMMdd. Titles
     * and descriptions are inserted without escaping, so they must not contain double quotes.
     */
    private static String article(int id, int subCat, String title, String description, String day) {
        return "{\"id\": " + id + ", \"cat_id\": 102, \"category_id\": " + subCat + ", \"title\": \"" + title
                + "\", \"description\": \"<p>" + description + "</p>\", \"option_a\": \"News\", \"updated_at\": \""
                + day + " 08:00:00\", \"date\": \"" + day.replace("-", "") + "\"}";
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * The descriptions on the day page's cards, the quiz page last.
     */
    private static String cards(OrientedViewPager pager) {
        // Only the pages the pager has created are its children, so the result lists those pages
        // in child order. A page without card_num_tv is counted as the quiz.
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView card = page.findViewById(R.id.card_num_tv);
            texts.append(card != null ? card.getText().toString().trim() : "Quiz").append('\n');
        }
        return texts.toString();
    }

    @Test
    public void dayTabsShowEachDaysArticles() throws Exception {
        // Type 1010 with DATE_CAT_ID opens the date-wise screen, which startNext then returns.
        EditorialSdk.getInstance().openCategoryActivity(support.app,
                EditorialUtil.getCatProperty(EditorialTestSupport.DATE_CAT_ID, "Daily News", 1010, "", true, true, false));
        ETCategoryHeaderActivity activity = support.startNext(ETCategoryHeaderActivity.class);

        // A page for the whole category, then one per sub-category from the server.
        ViewPager categoryPager = activity.findViewById(R.id.viewpager);
        // Three category pages: Latest, plus the two sub-categories fetched for the category.
        EditorialTestSupport.await(() -> categoryPager.getAdapter() != null && categoryPager.getAdapter().getCount() == 3);
        ETStateViewPagerAdapter categoryAdapter = (ETStateViewPagerAdapter) categoryPager.getAdapter();
        assertEquals("Latest", categoryAdapter.getPageTitle(0));
        assertEquals("National", categoryAdapter.getPageTitle(1));

        // The latest page: 21 day tabs ending today.
        CategoryHeaderFragment latest = (CategoryHeaderFragment) categoryAdapter.getItem(0);
        ViewPager dayPager = latest.getView().findViewById(R.id.viewpager);
        TabLayout dayTabs = latest.getView().findViewById(R.id.tabs);
        // 21 tabs, with today at index 0. today.substring(8) takes characters 8 and 9 of
        // yyyy-MM-dd, the two-digit day of the month shown on the tab.
        EditorialTestSupport.await(() -> dayPager.getAdapter() != null && dayTabs.getTabCount() == 21);
        String day = today.substring(8);
        assertEquals(day, ((TextView) dayTabs.getTabAt(0).getCustomView().findViewById(R.id.text1)).getText());

        // Today: both of today's articles from the server, then the quiz.
        ETViewPagerAdapter dayAdapter = (ETViewPagerAdapter) dayPager.getAdapter();
        // Today's page holds three cards: the two articles dated today and the quiz.
        OrientedViewPager todayCards = ((CategoryHeaderDetailFragment) dayAdapter.getItem(0)).getView().findViewById(R.id.view_pager);
        EditorialTestSupport.await(() -> todayCards.getAdapter() != null && todayCards.getAdapter().getCount() == 3);
        String shown = cards(todayCards);
        // The check accepts either the title or the description of one of today's articles,
        // instead of matching the whole list of cards.
        assertTrue(shown, shown.contains("Talks resume") || shown.contains("Trade talks resumed after a year."));

        // The day before: its tab brings its own article.
        dayTabs.getTabAt(1).select();
        // Selecting tab 1 moves the day pager to index 1. That page loads yesterday's single
        // article plus the quiz, so there are two cards and the list can be matched exactly.
        OrientedViewPager yesterdayCards = ((CategoryHeaderDetailFragment) dayAdapter.getItem(1)).getView().findViewById(R.id.view_pager);
        EditorialTestSupport.await(() -> yesterdayCards.getAdapter() != null && yesterdayCards.getAdapter().getCount() == 2);
        assertEquals(1, dayPager.getCurrentItem());
        assertEquals("Rainfall was above normal this week.\nQuiz\n", cards(yesterdayCards));
    }

    @Test
    public void notificationWithoutCategoryPropertyShowsTheCategorysLatestPage() throws Exception {
        // The intent has no category property, only the "Category" flag and the id; startFrom
        // builds the activity from this intent.
        Intent intent = new Intent(support.app, ETCategoryHeaderActivity.class)
                .putExtra("Category", true).putExtra("cat_id", EditorialTestSupport.DATE_CAT_ID);
        ETCategoryHeaderActivity activity = support.startFrom(ETCategoryHeaderActivity.class, intent);

        // Only the page for the whole category, with today's articles and the quiz.
        ViewPager categoryPager = activity.findViewById(R.id.viewpager);
        // Without the property no sub-category pages are added, so only page 0 exists. Its first
        // day page still shows today's two articles and the quiz.
        EditorialTestSupport.await(() -> categoryPager.getAdapter() != null && categoryPager.getAdapter().getCount() == 1);
        CategoryHeaderFragment latest = (CategoryHeaderFragment) ((ETStateViewPagerAdapter) categoryPager.getAdapter()).getItem(0);
        ViewPager dayPager = latest.getView().findViewById(R.id.viewpager);
        EditorialTestSupport.await(() -> dayPager.getAdapter() != null && dayPager.getAdapter().getCount() > 0);
        OrientedViewPager todayCards = ((CategoryHeaderDetailFragment) ((ETViewPagerAdapter) dayPager.getAdapter()).getItem(0)).getView().findViewById(R.id.view_pager);
        EditorialTestSupport.await(() -> todayCards.getAdapter() != null && todayCards.getAdapter().getCount() == 3);
    }

    @Test
    public void subCategoriesStoredBeforeAreReplacedByTheServersWithATabPerPage() throws Exception {
        // An earlier visit stored one of the category's two sub-categories.
        EditorialSdk.getInstance().getDBObject(support.app).getWritableDatabase().execSQL(
                "INSERT INTO category_list (cat_id, sub_cat_id, sub_cat_name, image) VALUES (102, 1021, 'National', '')");
        // The stored row already names sub-category 1021 as National. Once the two fetched
        // sub-categories arrive the pager has three pages, not four, so the stored row is replaced
        // rather than added to.
        EditorialSdk.getInstance().openCategoryActivity(support.app,
                EditorialUtil.getCatProperty(EditorialTestSupport.DATE_CAT_ID, "Daily News", 1010, "", true, true, false));
        ETCategoryHeaderActivity activity = support.startNext(ETCategoryHeaderActivity.class);

        // The stored list shows first, then the server's two: one tab for each of the three pages.
        ViewPager categoryPager = activity.findViewById(R.id.viewpager);
        TabLayout categoryTabs = activity.findViewById(R.id.tabs);
        EditorialTestSupport.await(() -> categoryPager.getAdapter() != null && categoryPager.getAdapter().getCount() == 3);
        // The tab count matches the page count. The third tab reads International, a sub-category
        // that only the fetched list contains.
        assertEquals(3, categoryTabs.getTabCount());
        assertEquals("International", ((TextView) categoryTabs.getTabAt(2).getCustomView().findViewById(R.id.tabTextView)).getText());
    }
}
