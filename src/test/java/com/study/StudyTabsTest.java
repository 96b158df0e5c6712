/*
 * Opens three study screens by tapping rows of the class home and checks what each one shows.
 * setUp saves class 2201 with item type 1025, shows StudyListFragment and waits for its seven
 * items. Each test then taps one item, builds the started activity from its intent through
 * startNext, and waits for that screen's data from the backend. The tests follow each screen to
 * the books activity a further tap starts. The last test also checks the category list's stored
 * rows and the fragment count after the screen is recreated.
 */
package com.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dordalor.activity.BooksActivity;
import com.dordalor.fragments.BooksFragment;
import com.dordalor.model.BooksCategory;
import com.google.android.material.tabs.TabLayout;
import com.study.activity.CategoryTypeTabsActivity;
import com.study.activity.FragmentMappingActivity;
import com.study.activity.SectionClassActivity;
import com.study.adapter.SectionsPagerAdapter;
import com.study.database.StudyCategoryModel;
import com.study.fragment.CategoryListFragment;
import com.study.fragment.StudyListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The study screens an item opens: the subject tabs (CategoryTypeTabsActivity), the section list
 * (SectionClassActivity) and the category list (FragmentMappingActivity), each from a tap on the
 * study home.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabsTest {

    /**
     * A fresh support object per test, whose backend tearDown stops.
     */
    private StudyTestSupport support;
    /**
     * The home list every test taps a row of; setUp assigns it once the seven items have loaded.
     */
    private RecyclerView home;

    @Before
    public void setUp() throws Exception {
        support = new StudyTestSupport();
        StudyTestSupport.chooseClass(StudyTestSupport.BOARD_ID, "School Boards", StudyTestSupport.CLASS_ID, "CBSE Class 10", 1025);
        StudyListFragment fragment = StudyTestSupport.showFragment(StudyTestSupport.host(), StudyListFragment.newInstance(), null);
        home = fragment.getView().findViewById(R.id.recycler_view);
        // Every test depends on the home items being loaded before it taps one.
        StudyTestSupport.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 7);
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void subjectTabsShowOnePagePerChild() throws Exception {
        StudyTestSupport.row(home, R.id.tv_title, "Subject-wise Study").performClick();
        CategoryTypeTabsActivity tabs = support.startNext(CategoryTypeTabsActivity.class);

        ViewPager pager = tabs.findViewById(R.id.container);
        // The pager gets its adapter once the three child categories load, so the wait checks for
        // null first.
        StudyTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        TabLayout strip = tabs.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        // Tab titles are read from the TabLayout, one per pager page.
        for (int i = 0; i < strip.getTabCount(); i++) {
            titles.add(strip.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Mathematics", "Class 9 Science", "Biology Notes"), titles);

        // Each page holds the fragment its item type names: the books list, and the category list.
        SectionsPagerAdapter adapter = (SectionsPagerAdapter) pager.getAdapter();
        // getItem builds the page's fragment; the first child's item type maps to BooksFragment,
        // with its category passed under cat_property.
        Fragment books = adapter.getItem(0);
        assertTrue(books instanceof BooksFragment);
        assertEquals(6102, ((BooksCategory) books.getArguments().getSerializable("cat_property")).getId());
        // The third child's item type maps to the category list instead.
        assertTrue(adapter.getItem(2) instanceof CategoryListFragment);
    }

    @Test
    public void sectionListOpensTheTappedSection() throws Exception {
        StudyTestSupport.row(home, R.id.tv_title, "Sections").performClick();
        SectionClassActivity sections = support.startNext(SectionClassActivity.class);
        // The section list fragment is added after the screen starts, so the test waits for it.
        StudyTestSupport.await(() -> sections.getSupportFragmentManager().getFragments().size() == 1);

        RecyclerView list = sections.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        StudyTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Middle School", "Secondary"), StudyTestSupport.texts(list, R.id.tv_category));
        // The action bar takes the title of the tapped home item.
        assertEquals("Sections", sections.getSupportActionBar().getTitle().toString());

        // A section lists its classes; the tapped class opens under the section's name.
        RecyclerView classes = StudyTestSupport.row(list, R.id.tv_category, "Middle School").findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Class 9", "Class 8"), StudyTestSupport.texts(classes, R.id.tv_title));
        StudyTestSupport.row(classes, R.id.tv_title, "Class 9").performClick();
        // nextStarted also checks that the started activity is BooksActivity.
        Intent book = support.nextStarted(BooksActivity.class);
        BooksCategory category = (BooksCategory) book.getSerializableExtra("cat_property");
        assertEquals(6202, category.getId());
        assertEquals("Sections (9)", category.getTitle());

        // A second tap on the same class opens it under the same name.
        StudyTestSupport.row(classes, R.id.tv_title, "Class 9").performClick();
        // The second intent must carry the same title as the first, so the title does not change
        // with repeated taps.
        assertEquals("Sections (9)", ((BooksCategory) support.nextStarted(BooksActivity.class).getSerializableExtra("cat_property")).getTitle());
    }

    @Test
    public void categoryListIsLoadedAndKept() throws Exception {
        StudyTestSupport.row(home, R.id.tv_title, "Chapter Notes").performClick();
        FragmentMappingActivity screen = support.startNext(FragmentMappingActivity.class);
        // The screen holds the category list fragment for the tapped item.
        CategoryListFragment fragment = (CategoryListFragment) screen.getSupportFragmentManager().getFragments().get(0);

        RecyclerView list = fragment.getView().findViewById(R.id.itemsRecyclerView);
        // The adapter can be null until the rows load, so the wait checks it first.
        StudyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Chapter 1: Real Numbers", "Chapter 2: Polynomials", "Chapter 3: Linear Equations"),
                StudyTestSupport.texts(list, R.id.tv_title));
        assertEquals("Chapter Notes", screen.getSupportActionBar().getTitle().toString());

        // Recreated (as on rotation), the screen holds its one restored list, not a second on top.
        FragmentMappingActivity rotated = Robolectric.buildActivity(FragmentMappingActivity.class, screen.getIntent()).setup().recreate().get();
        // After recreate the fragment manager restores the list fragment, and the count must stay
        // at one.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().size());

        // The rows are stored under the category, for the next opening.
        List<StudyCategoryModel> stored = StudyTestSupport.background(
                () -> StudySdk.getInstance().getStudyDatabase().categoryDAO().fetchAllData(2504));
        // All three loaded rows are stored under category 2504, in the list's order.
        assertEquals(3, stored.size());
        assertEquals("Chapter 1: Real Numbers", stored.get(0).getName());

        StudyTestSupport.row(list, R.id.tv_title, "Chapter 1: Real Numbers").performClick();
        // A chapter row opens the books screen for category 6102.
        assertEquals(6102, ((BooksCategory) support.nextStarted(BooksActivity.class).getSerializableExtra("cat_property")).getId());
    }
}
