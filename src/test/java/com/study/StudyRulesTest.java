/*
 * Checks the study module's rules with no backend: the two rank comparators used with
 * Collections.sort, the package-name checks in StudyUtil and StudySdk that tell the app flavours
 * apart, and the Room DAOs for exams and categories. The flavour checks wrap the application
 * context in a ContextWrapper that reports a chosen package name. The DAO tests build a
 * StudyDatabase and run each query on a worker thread through StudyTestSupport.background.
 * tearDown closes that database.
 */
package com.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.study.database.CategoryDAO;
import com.study.database.ExamDAO;
import com.study.database.ExamModel;
import com.study.database.StudyCategoryModel;
import com.study.database.StudyDatabase;
import com.study.fragment.ExamSelectionFragment;
import com.study.fragment.ExamSelectionSelfStudyFragment;
import com.study.model.HomeBean;
import com.study.task.ExamModelComparator;
import com.study.task.HomeBeanRankComparator;
import com.study.util.StudyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The study rules: list ordering, the flavour checks by package name, and the Room DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {

    /**
     * Set only by the DAO tests; the other tests leave it null, which tearDown allows for.
     */
    private StudyDatabase database;

    @After
    public void tearDown() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Builds an exam row with the four fields these tests sort and query by.
     */
    private static ExamModel exam(int id, int parentId, String name, int ranking) {
        ExamModel model = new ExamModel();
        model.setId(id);
        model.setParentId(parentId);
        model.setName(name);
        model.setRanking(ranking);
        return model;
    }

    private static HomeBean bean(String title, int rank) {
        HomeBean bean = new HomeBean();
        bean.setTitle(title);
        bean.setRank(rank);
        return bean;
    }

    /**
     * Accepts any BaseCategoryModel list, so one helper reads both exam and category rows.
     */
    private static List<String> names(List<? extends com.study.database.BaseCategoryModel> models) {
        List<String> names = new ArrayList<>();
        for (com.study.database.BaseCategoryModel model : models) {
            names.add(model.getName());
        }
        return names;
    }

    /** The app context as an app of the given package sees it. */
    private static Context app(String packageName) {
        // Only the package name differs from the real application context; every other call is
        // passed through to it.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void examsAndHomeItemsAreOrderedAscending() {
        List<ExamModel> exams = new ArrayList<>(Arrays.asList(exam(1, 0, "Third", 3), exam(2, 0, "First", 1),
                exam(3, 0, "Second", 2), exam(4, 0, "Also first", 1)));
        // Collections.sort is stable, so rows whose rankings compare equal stay in their input
        // order.
        Collections.sort(exams, new ExamModelComparator());
        // Equal rankings keep the order they came in.
        assertEquals(Arrays.asList("First", "Also first", "Second", "Third"), names(exams));

        List<HomeBean> beans = new ArrayList<>(Arrays.asList(bean("B", 2823), bean("A", 2821), bean("C", 2900)));
        // Sorted ascending by rank: A at 2821, B at 2823, C at 2900.
        Collections.sort(beans, new HomeBeanRankComparator());
        assertEquals("A", beans.get(0).getTitle());
        assertEquals("B", beans.get(1).getTitle());
        assertEquals("C", beans.get(2).getTitle());
    }

    @Test
    public void flavoursAreToldByThePackageName() {
        assertTrue(StudyUtil.isAppCUET(app("cuet.com")));
        // The upper-case package still matches, so the check ignores case.
        assertTrue(StudyUtil.isAppCUET(app("CUET.com")));
        assertFalse(StudyUtil.isAppCUET(app("foundation.course")));
        // A null context gives false instead of failing.
        assertFalse(StudyUtil.isAppCUET(null));
        assertTrue(StudyUtil.isAppStateBoard(app("stateboard.books")));
        assertFalse(StudyUtil.isAppStateBoard(app("cuet.com")));

        // The exam tree each flavour starts from; the app itself has none of its own.
        assertEquals(816, StudyUtil.getExamParentId(app("com.dordalor_solution")));
        assertEquals(816, StudyUtil.getExamParentId(app("selfstudys.com")));
        assertEquals(208, StudyUtil.getExamParentId(app("stateboard.books")));
        assertEquals(1242, StudyUtil.getExamParentId(app("cuet.com")));
        assertEquals(0, StudyUtil.getExamParentId(app("foundation.course")));
        // Of these two packages, only the CUET one has the study list refreshed.
        assertTrue(StudySdk.isRefreshStudyList(app("cuet.com")));
        assertFalse(StudySdk.isRefreshStudyList(app("foundation.course")));

        // The self-study and NCERT apps choose with their own picker.
        assertTrue(StudySdk.getExamSelectionFragment(app("learnhub.example"), true, null) instanceof ExamSelectionSelfStudyFragment);
        assertTrue(StudySdk.getExamSelectionFragment(app("foundation.course"), true, null) instanceof ExamSelectionFragment);
        // A numeric class gets Class appended, and other titles pass through unchanged.
        assertEquals("10 Class", StudyUtil.getClassTitle("10"));
        assertEquals("Science", StudyUtil.getClassTitle("Science"));
    }

    @Test
    public void examDaoStoresByParentAndReplacesById() {
        // create opens a database on the test's application context, which tearDown closes.
        database = StudyDatabase.create(RuntimeEnvironment.getApplication());
        ExamDAO dao = database.examDao();
        // Room refuses queries on the main thread, and Robolectric runs the test on it, so each
        // DAO call goes through background.
        List<Long> ids = StudyTestSupport.background(() -> dao.insertListRecords(Arrays.asList(
                exam(11, 1, "Physics", 2), exam(12, 1, "Maths", 1), exam(21, 2, "History", 2))));
        // One generated row id comes back per inserted exam.
        assertEquals(3, ids.size());
        // fetchAllData(1) returns only parent 1's rows, with Maths at ranking 1 before Physics at
        // ranking 2.
        assertEquals(Arrays.asList("Maths", "Physics"), names(StudyTestSupport.background(() -> dao.fetchAllData(1))));

        // The same id replaces the stored row.
        StudyTestSupport.background(() -> dao.insertOnlySingleRecord(exam(11, 1, "Physics Part 1", 3)));
        // Id 11 now holds the new name and ranking 3, which is still after Maths at 1, and no
        // second Physics row is left.
        assertEquals(Arrays.asList("Maths", "Physics Part 1"), names(StudyTestSupport.background(() -> dao.fetchAllData(1))));
        // Querying parents 1 and 2 together merges their rows and orders them by ranking across
        // both: 1, 2, 3.
        assertEquals(Arrays.asList("Maths", "History", "Physics Part 1"),
                names(StudyTestSupport.background(() -> dao.fetchAllDataByMultipleIds(Arrays.asList(1, 2)))));
        // This query matches the exam's own id 12, not a parent id.
        assertEquals(Arrays.asList("Maths"), names(StudyTestSupport.background(() -> dao.fetchAllCategoriesByMultipleIds(Arrays.asList(12)))));

        StudyTestSupport.background(() -> {
            dao.deleteByParentId(1);
            return null;
        });
        // dao::fetchAllData resolves to the no-argument overload because Callable takes no
        // argument; it returns every row, and only History remains after parent 1 is deleted.
        assertEquals(Arrays.asList("History"), names(StudyTestSupport.background(dao::fetchAllData)));
    }

    @Test
    public void categoryDaoStoresByParentWithItsTestFields() {
        database = StudyDatabase.create(RuntimeEnvironment.getApplication());
        CategoryDAO dao = database.categoryDAO();
        StudyCategoryModel first = new StudyCategoryModel();
        first.setId(31);
        first.setParentId(5);
        first.setName("Chapter 2");
        first.setRanking(2);
        first.setInstructions("Read the chapter first");
        first.setPropertyJson("{\"cat_id\":0}");
        StudyCategoryModel second = new StudyCategoryModel();
        second.setId(32);
        second.setParentId(5);
        second.setName("Chapter 1");
        second.setRanking(1);
        // Two rows under parent 5, inserted in the reverse of their ranking order.
        StudyTestSupport.background(() -> dao.insertListRecords(Arrays.asList(first, second)));

        List<StudyCategoryModel> stored = StudyTestSupport.background(() -> dao.fetchAllData(5));
        // Rows are read back by ranking, so index 1 is the Chapter 2 row that carried the extra
        // text fields.
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2"), names(stored));
        assertEquals("Read the chapter first", stored.get(1).getInstructions());
        // The property JSON comes back as the same string that was stored.
        assertEquals("{\"cat_id\":0}", stored.get(1).getPropertyJson());

        second.setName("Chapter 1: Basics");
        // Reinserting id 32 replaces that row, so the renamed chapter takes the old one's place.
        StudyTestSupport.background(() -> dao.insertOnlySingleRecord(second));
        assertEquals(Arrays.asList("Chapter 1: Basics", "Chapter 2"), names(StudyTestSupport.background(dao::fetchAllData)));
    }
}
