/*
 * Checks rules of the paid module, one rule per test, each against a BackendServer started in
 * setUp and stopped in tearDown. One test opens a package straight through MockerPaidSdk and asks
 * it for a free mock. Two are plain unit checks of PaidQuestionComparator and of the time
 * formatters in SupportUtil and DbHelper. The last runs SupportNetworkUtil through queue then
 * upload twice, reading the local paid_mock_result row and the server's JSON store file in
 * between. That order matters, because the second upload is judged by what the first one left on
 * the server.
 */
package gk.mokerlib.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.activity.PaidMockTestActivity;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.PaidQuestionComparator;
import gk.mokerlib.paid.util.SupportNetworkUtil;
import gk.mokerlib.paid.util.SupportUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Rules of the paid module: the free mock of a package, the question order, time formats and the
 * upload of a result that waited for a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // start returns the server so that tearDown can stop it after the test.
        server = PaidTestSupport.start(context);
        PaidTestSupport.skipFirstRun(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void handleFreeMock_packageWithoutAFreeFirstMock_opensNothing() throws Exception {
        // Package 103 is one whose first mock is not free, so the free-mock button must find
        // nothing to open.
        MockerPaidSdk.openPackageActivity(context, 103);
        PackageActivity packageActivity = PaidTestSupport.startNext(PackageActivity.class);
        // Advancing the looper by one second lets PackageActivity's delayed posts run before the
        // pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = packageActivity.findViewById(R.id.viewpager);
        PaidTestSupport.await(() -> pager.getChildCount() > 0);
        // Here the mocks list is read straight from the pager's first child view, without going
        // through the adapter's fragment.
        RecyclerView mocks = pager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        PaidTestSupport.await(() -> mocks.getAdapter() != null && mocks.getAdapter().getItemCount() == 2);

        // With no free first mock, the button only shows a toast and doesn't open a test.
        packageActivity.findViewById(R.id.tv_get_free_mock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sorry, No free test.", ShadowToast.getTextOfLatestToast());
        // The intent is only peeked, so the check passes when no activity started or when the one
        // started isn't the test screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                || !PaidMockTestActivity.class.getName().equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paidQuestionComparator_putsHigherRankingFirst() {
        List<PaidQuestion> questions = new ArrayList<>();
        // Rankings 0, 3, 0 and 1 get ids 1 to 4 in that order, since each id is the list size plus
        // one before the add.
        for (int ranking : new int[]{0, 3, 0, 1}) {
            PaidQuestion question = new PaidQuestion();
            question.setId(questions.size() + 1);
            question.setRanking(ranking);
            questions.add(question);
        }
        // Sorting by descending ranking gives id 2 (rank 3), then id 4 (rank 1), then the two
        // rank-0 questions. Collections.sort is a stable merge sort, which keeps id 1 ahead of id
        // 3.
        Collections.sort(questions, new PaidQuestionComparator());
        List<Integer> ids = new ArrayList<>();
        for (PaidQuestion question : questions) ids.add(question.getId());
        // Equal rankings keep their order.
        assertEquals(Arrays.asList(2, 4, 1, 3), ids);
    }

    @Test
    public void timeFormats() {
        // 125000 ms is 125 s, or 2 min 5 s, giving "02:05". 3725000 ms is 3725 s, or 1 h 2 min 5
        // s, so the longer time gains an hour field. A negative time comes out as zero.
        assertEquals("02:05", SupportUtil.getFormattedTime(125000));
        assertEquals("01:02:05", SupportUtil.getFormattedTime(3725000));
        assertEquals("00:00", SupportUtil.getFormattedTime(-5));
        DbHelper dbHelper = MockerPaidSdk.getInstance().getDbHelper();
        // timeTaken doesn't roll minutes into hours: 3725000 ms gives 62 minutes (60 from the
        // first 3600 s, plus 2) and 5 seconds.
        assertEquals("02 min, 05 sec", dbHelper.timeTaken(125000));
        assertEquals("62 min, 05 sec", dbHelper.timeTaken(3725000));
    }

    @Test
    public void queuedResults_firstUploadIsTheAttempt_secondKeptAsPractice() throws Exception {
        // Built on the application context. The test relies on its insert and upload working on
        // the table that storedResult reads through the SDK's DbHelper.
        SupportNetworkUtil networkUtil = new SupportNetworkUtil(context);
        queue(networkUtil);
        // Once queued, mock 1003's row has status 2 and practice flag 0, the same 2 that queue
        // waits for from the callback.
        assertEquals("2 0", storedResult());
        upload(networkUtil);
        // The user's first result of the paper: counted as the attempt, the local copy is dropped.
        PaidTestSupport.await(() -> "none".equals(storedResult()));
        assertEquals(1, uploads());

        // The second round queues the same result again, while the server already holds the upload
        // from the first round.
        queue(networkUtil);
        upload(networkUtil);
        // The server has the attempt now, so this one is kept as a practice result.
        assertEquals("1 1", storedResult());
        assertEquals(2, uploads());
    }

    private static void queue(SupportNetworkUtil networkUtil) throws InterruptedException {
        // One-element arrays let the anonymous callbacks write results back, since captured locals
        // must be effectively final. The starting -1 differs from the awaited 2, so await can't
        // pass before onSuccess runs.
        int[] inserted = {-1};
        networkUtil.insertResult(2, waitingResult(), new PaidResponse.Callback<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                inserted[0] = status;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        PaidTestSupport.await(() -> inserted[0] == 2);
    }

    private static void upload(SupportNetworkUtil networkUtil) throws InterruptedException {
        boolean[] done = {false};
        networkUtil.sendAllWaitingTestOnServer(new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // done takes the callback's Boolean, so only a true result ends the wait. A false
                // result or an error leaves the condition false.
                done[0] = data;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        PaidTestSupport.await(() -> done[0]);
    }

    /** The user's uploads of mock 1003 in package 102 the stand-in stored. */
    private static int uploads() throws Exception {
        int uploads = 0;
        // Counts only entries of paid_test_results that match all three conditions: this user,
        // package id 102, and a data string containing mock id 1003. Data is JSON text held as a
        // string, so it is matched by substring rather than parsed.
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(PaidTestSupport.storeFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("paid_test_results")) {
            if (PaidTestSupport.USER.equals(item.getAsJsonObject().get("user_id").getAsString())
                    && item.getAsJsonObject().get("data").getAsString().contains("\"mockId\":1003")
                    && "102".equals(item.getAsJsonObject().get("package_id").getAsString())) uploads++;
        }
        return uploads;
    }

    /**
     * Builds one finished attempt of mock 1003 in package 102: one section, 505, with two
     * questions. One answer gets status 2 and 30000 ms, and the other keeps what its constructor
     * gave it.
     */
    private static PaidResult waitingResult() {
        PaidTestCat section = new PaidTestCat();
        section.setId(505);
        section.setParentId(1003);
        section.setTitle("Banking Awareness");
        section.setTestMarkes(2);
        section.setNoOfQuestions(2);
        List<PaidMockTestResult> answers = new ArrayList<>();
        PaidMockTestResult right = new PaidMockTestResult(50501, 2, 505);
        right.setStatus(2);
        right.setTimeTaken(30000);
        answers.add(right);
        PaidMockTestResult skipped = new PaidMockTestResult(50502, 1, 505);
        answers.add(skipped);
        PaidResult result = new PaidResult();
        result.setMockId(1003);
        result.setTitle("Bank PO Free Mock");
        result.setPackageId(102);
        result.setPackageTitle("SSC CGL Premium Pack");
        result.setSectionCount(1);
        // The singleton list is copied into an ArrayList so the result holds a modifiable list
        // instead of a fixed one.
        result.setTestCats(new ArrayList<>(Collections.singletonList(section)));
        // There is one inner answer list per section, matching setSectionCount(1).
        List<List<PaidMockTestResult>> all = new ArrayList<>();
        all.add(answers);
        result.setPaidMockTestResults(all);
        // The end stamp is 60000 ms after the start, separate from the 30000 ms set as time taken.
        result.setStartTimeStamp(1709614200000L);
        result.setEndTimeStamp(1709614260000L);
        result.setTimeTaken(30000);
        return result;
    }

    /** "status is_practice_test" of the stored result of mock 1003. */
    private static String storedResult() {
        DbHelper dbHelper = MockerPaidSdk.getInstance().getDbHelper();
        // try-with-resources closes the cursor. Only the first matching row is read, and no row at
        // all gives "none".
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT status, is_practice_test FROM paid_mock_result WHERE mock_id=?", new String[]{"1003"})) {
            return cursor.moveToFirst() ? cursor.getInt(0) + " " + cursor.getInt(1) : "none";
        }
    }
}
