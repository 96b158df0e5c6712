/*
 * Takes a seeded test the way a user would: category list, instruction screen, test screen,
 * submit, result screen. It then checks each place the attempt ends up. openTestFromCategory is
 * static so that MCQOfflineSyncTest can reuse the same path. The attempt is checked in the local
 * result table, in the history that MCQTestHandler builds, and in the backend's store file. The
 * last test shows that MCQDbHelper.callDBFunction undoes writes when its block throws.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.helper.model.HistoryModelResponse;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.database.MCQDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * J21, J24: a logged-in user opens a test of a category, starts it on its instruction screen,
 * answers and submits; the result shows the score and counts of those answers, the attempt is
 * stored in the result table and the test history, and sent to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQTakeTestTest {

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
     * The category screen's Latest list, as a user taps a test on it: its instruction screen opens.
     */
    static void openTestFromCategory(MCQTestSupport support) throws InterruptedException {
        // The same property that MCQCategoryTest builds, so the Latest page lists the same five
        // tests.
        MCQSdk.getInstance().openMockCategory(MCQTestSupport.host(), MCQCategoryProperty.Builder()
                .setCatId(MCQTestSupport.CAT_ID).setHost("gk_main_host").setTitle("General Knowledge").setSubCat(true).setType(7));
        MCQMockCategoryActivity category = support.startNext(MCQMockCategoryActivity.class);
        ViewPager viewPager = category.findViewById(R.id.viewpager);
        RecyclerView tests = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 5);
        // The click only starts the instruction activity. Callers continue with
        // startTestFromInstruction, which takes that intent.
        MCQTestSupport.row(tests, R.id.item_tv_title, MCQTestSupport.TEST_TITLE).performClick();
    }

    @Test
    public void testFromInstructionToResult_scoresTheAnswersStoresAndSendsTheResult() throws Exception {
        support.logIn();
        openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        assertEquals("Question 1/5", MCQTestSupport.text(test, R.id.tv_que_count));
        // The test has 10 minutes, counted down.
        String timer = MCQTestSupport.text(test, R.id.tv_timer);
        // Up to a second may pass before the timer is read, so 09:xx is accepted as well as a full
        // 10:00.
        assertTrue(timer, timer.equals("10:00") || timer.startsWith("09:"));

        // Right options are 2, 1, 3, 2, 3: two right, one wrong, one skipped, one right.
        MCQTestSupport.answerAndSubmit(test, 2, 2, 3, 0, 3);
        MCQResultActivity result = support.startResult();

        assertEquals(MCQTestSupport.TEST_TITLE, MCQTestSupport.text(result, R.id.item_tv_title));
        assertEquals("3", MCQTestSupport.text(result, R.id.tv_correct));
        assertEquals("1", MCQTestSupport.text(result, R.id.tv_wrong));
        assertEquals("1", MCQTestSupport.text(result, R.id.tv_unattended));
        // 3 marks less 0.25 for the wrong answer, of 5.
        assertEquals("2.75/5", MCQTestSupport.text(result, R.id.tv_score_rank_count));
        // 60% is 3 right of 5, not 2.75 of 5 (55%). The percentage ignores the deduction for the
        // wrong answer.
        assertEquals("60%", MCQTestSupport.text(result, R.id.tv_score_rank));

        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(support.app);
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT total_que, correct_ans, wrong_ans, skip_que, time_finish FROM result WHERE mock_test_id = ?",
                new String[]{String.valueOf(MCQTestSupport.TEST_ID)})) {
            // Exactly one row, so a single submit writes one result row for the test.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(5, cursor.getInt(0));
            assertEquals(3, cursor.getInt(1));
            assertEquals(1, cursor.getInt(2));
            assertEquals(1, cursor.getInt(3));
            // A non-zero time_finish shows that the row was finished, not left as an open attempt.
            assertNotEquals("0", cursor.getString(4));
        }

        // Sent for the logged-in user, then ranked among the test's results: behind the seeded 4 right
        // of another user.
        MCQTestSupport.await(() -> "2".equals(MCQTestSupport.text(result, R.id.tv_rank)));
        // Two results are ranked: this user's 3 right and the seeded 4 right of another user.
        assertEquals("2", MCQTestSupport.text(result, R.id.tv_rank_total));
        // The store file is read back and filtered by this user's id, so seeded results of other
        // users are not mistaken for the sent one.
        JsonObject sent = support.stored("mcq_results").stream()
                .filter(r -> support.loginSdk.getUserId().equals(MCQTestSupport.text(r, "user_id")))
                .findFirst().orElseThrow(() -> new AssertionError("result not sent"));
        assertEquals(String.valueOf(MCQTestSupport.TEST_ID), MCQTestSupport.text(sent, "mock_test_id"));
        assertEquals("3", MCQTestSupport.text(sent, "correct_ans"));
        assertEquals("1", MCQTestSupport.text(sent, "wrong_ans"));
    }

    @Test
    public void takingATest_writesItsHistoryRows() throws Exception {
        // No login here, so this checks that the history is written locally whether or not the
        // result can be sent.
        openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        MCQTestSupport.answerAndSubmit(test, 2, 1, 3, 2, 3);
        support.startResult();

        MCQTestHandler testHandler = MCQSdk.getInstance().getMcqTestHandler(support.app);
        // The result's "completed" row is written in the background as its time shows.
        MCQTestSupport.await(() -> !testHandler.getMockTestHistory(false, true).isEmpty());
        List<HistoryModelResponse> history = testHandler.getMockTestHistory(false, false);
        // One attempt leaves two rows, returned with "completed" ahead of "resume".
        assertEquals(List.of("completed", "resume"), history.stream().map(HistoryModelResponse::getItemState).collect(Collectors.toList()));
        assertTrue(history.stream().allMatch(h -> h.getId() == MCQTestSupport.TEST_ID && MCQTestSupport.TEST_TITLE.equals(h.getTitle())));

        List<HistoryModelResponse> unique = testHandler.getMockTestHistory(true, false);
        // With the first flag set, the two rows collapse to one for the test, and it keeps the
        // completed state.
        assertEquals(1, unique.size());
        assertEquals("completed", unique.get(0).getItemState());
        assertFalse(testHandler.getMockTestHistory(false, true).isEmpty());
    }

    @Test
    public void writesOfADatabaseFunctionThatFailsAreRolledBack() {
        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(support.app);
        // The block throws after a successful insert. The test does not catch the exception, so
        // callDBFunction must handle it rather than let it reach the test.
        dbHelper.callDBFunction(() -> {
            ContentValues values = new ContentValues();
            values.put("mock_test_id", MCQTestSupport.TEST_ID);
            dbHelper.getWritableDatabase().insertOrThrow("result", null, values);
            throw new IllegalStateException("failed after the first write");
        });
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM result", null)) {
            // No row remains, so the insert was undone along with the failed block instead of
            // being kept.
            assertEquals(0, cursor.getCount());
        }
    }
}
