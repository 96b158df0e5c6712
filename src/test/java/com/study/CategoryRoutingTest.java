/*
 * Taps items on the study home list and checks which screen each one starts. showHome selects a
 * board and class through StudyTestSupport, shows StudyListFragment and waits for the expected
 * item count. tap clicks a row by its title and returns the intent of the screen it started. Most
 * tests then read the "cat_property" extra, and its cast checks which model class the routing
 * sent. The last test calls StudyUtil.onCategoryClicked directly with an item type no branch
 * handles and expects only a toast.
 */
package com.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.activity.BooksActivity;
import com.dordalor.activity.SubjectsActivity;
import com.dordalor.model.BooksCategory;
import com.jalvera.activity.ETCategoryHeaderActivity;
import com.jalvera.model.ETCategoryProperty;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.study.activity.CategoryTypeTabsActivity;
import com.study.activity.FragmentMappingActivity;
import com.study.activity.SectionClassActivity;
import com.study.database.BaseCategoryModel;
import com.study.fragment.StudyListFragment;
import com.study.model.CategoryProperty;
import com.study.util.StudyUtil;

import gk.mokerlib.paid.activity.PaidHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A study item opens the screen its item type names (StudyUtil.onCategoryClicked), here tapped on
 * the study home of the class whose items are seeded with every kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryRoutingTest {

    /**
     * Made new per test and stopped in tearDown; it also gives access to the application and the
     * started activities.
     */
    private StudyTestSupport support;
    /**
     * Set by showHome and read by tap, so showHome must run before any tap.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        support = new StudyTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * count is the number of items the chosen class is seeded with: 7 for the default class and 3
     * for class 2202.
     */
    private void showHome(int classId, String className, int count) throws InterruptedException {
        StudyTestSupport.chooseClass(StudyTestSupport.BOARD_ID, "School Boards", classId, className, 1025);
        StudyListFragment home = StudyTestSupport.showFragment(StudyTestSupport.host(), StudyListFragment.newInstance(), null);
        list = home.getView().findViewById(R.id.recycler_view);
        // The list loads asynchronously, so the main looper is idled until the adapter holds
        // exactly count items.
        StudyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * Finds the row whose tv_title shows title, clicks it, and returns the intent
     * support.nextStarted gives for the expected screen class.
     */
    private Intent tap(String title, Class<?> screen) {
        StudyTestSupport.row(list, R.id.tv_title, title).performClick();
        return support.nextStarted(screen);
    }

    @Test
    public void booksAndSubjectsOpenTheBooksScreens() throws Exception {
        showHome(StudyTestSupport.CLASS_ID, "CBSE Class 10", 7);

        // The cast fails with ClassCastException if the item was routed with a different model
        // class.
        BooksCategory book = (BooksCategory) tap("Science Book", BooksActivity.class).getSerializableExtra("cat_property");
        assertEquals(6101, book.getId());
        assertEquals("host_books", book.getHost());
        // A second tap on the same list; each tap is checked against its own expected screen.
        BooksCategory subjects = (BooksCategory) tap("NCERT Subjects", SubjectsActivity.class).getSerializableExtra("cat_property");
        assertEquals(4920, subjects.getId());
    }

    @Test
    public void mockTestsAndEditorialsOpenTheirModules() throws Exception {
        showHome(StudyTestSupport.CLASS_ID, "CBSE Class 10", 7);

        MCQCategoryProperty mock = (MCQCategoryProperty) tap("History Mock Tests", MCQMockCategoryActivity.class).getSerializableExtra("cat_property");
        assertEquals(101, mock.getCatId());
        assertEquals("gk_main_host", mock.getHost());
        ETCategoryProperty editorial = (ETCategoryProperty) tap("Daily Editorials", ETCategoryHeaderActivity.class).getSerializableExtra("cat_property");
        assertEquals(102, editorial.getCatId());
        assertEquals("host_study", editorial.getHost());
    }

    @Test
    public void categoryListAndTabsOpenTheStudyScreens() throws Exception {
        showHome(StudyTestSupport.CLASS_ID, "CBSE Class 10", 7);

        BaseCategoryModel notes = (BaseCategoryModel) tap("Chapter Notes", FragmentMappingActivity.class).getSerializableExtra("cat_property");
        assertEquals(2504, notes.getId());
        BaseCategoryModel tabs = (BaseCategoryModel) tap("Subject-wise Study", CategoryTypeTabsActivity.class).getSerializableExtra("cat_property");
        assertEquals(2505, tabs.getId());
        CategoryProperty sections = (CategoryProperty) tap("Sections", SectionClassActivity.class).getSerializableExtra("cat_property");
        assertEquals(2506, sections.getId());
        assertEquals(1, sections.getIsMappingCategory());
    }

    @Test
    public void paidMockTestsOpenThePaidHomeOnTheirExam() throws Exception {
        // Class 2202 is seeded with three items, among them the paid mock tests.
        showHome(2202, "CBSE Class 12", 3);

        tap("Paid Mock Tests", PaidHomeActivity.class);
        // The tap leaves the paid SDK configured with the item's exams; Integer.valueOf makes both
        // sides Integer objects for assertEquals.
        assertEquals(Integer.valueOf(11), StudySdk.getInstance().getMockerSDKPaid().getAdvanceMCQProperty().getExamIds().get(0));
    }

    @Test
    public void unsupportedTypeOnlyTellsTheUser() throws Exception {
        // Built by hand and routed directly, so this test needs no list and no showHome.
        BaseCategoryModel item = new BaseCategoryModel();
        item.setId(1);
        item.setName("Future item");
        // 4242 is an item type that no routing branch handles.
        item.setItemType(4242);
        StudyUtil.onCategoryClicked(StudyTestSupport.host(), item);

        // Nothing is started; the only effect is the toast checked next.
        assertNull(shadowOf(support.app).getNextStartedActivity());
        assertEquals("Error, This is not supported. Please update", ShadowToast.getTextOfLatestToast());
    }
}
