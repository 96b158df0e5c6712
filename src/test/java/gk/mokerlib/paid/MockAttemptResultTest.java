/*
 * Drives the paid-mock screens against a BackendServer that PaidTestSupport starts before each
 * test with the first-run step skipped, and that is stopped after it. The long test follows one
 * attempt end to end: the package list, the mock screen, submission, the result, the upload check,
 * the section result, a solution and the reopened package. It depends on the fixed questions
 * served for package 101 and mock 1001. The shorter tests open the section-result, solution and
 * solution-page screens directly from hand-built intents, using the builders near the bottom. They
 * call storeMock first when the screen needs the mock's questions in the local store. settle and
 * PaidTestSupport.await give background loads time to deliver before anything is asserted.
 */
package gk.mokerlib.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.activity.PaidMockTestActivity;
import gk.mokerlib.paid.activity.PaidResultActivity;
import gk.mokerlib.paid.activity.PaidSectionResultActivity;
import gk.mokerlib.paid.activity.QuestionSolutionActivity;
import gk.mokerlib.paid.fragment.QuestionSolutionFragment;
import gk.mokerlib.paid.fragment.SectionResultFragment;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.util.AdvSolutionDataHolder;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SupportUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * A free mock attempted to its result: the answers are scored section by section, the result is
 * stored and uploaded, the score is compared with the topper's, the solutions open from the
 * section result, and the package then lists the mock as attempted.
 */
@RunWith(RobolectricTestRunner.class)
public class MockAttemptResultTest {
    /**
     * The Robolectric application, used to start screens and to reach the SDK's stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before anything opens a screen, so every load in the test reaches this server;
        // tearDown stops it.
        server = PaidTestSupport.start(context);
        PaidTestSupport.skipFirstRun(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freeMock_attempted_scoredStoredUploaded_comparedAndSolved() throws Exception {
        // Starts the package screen for package 101 through the SDK. The pager's first page must
        // then list its two mocks before the free-mock button is used.
        MockerPaidSdk.openPackageActivity(context, 101);
        PackageActivity packageActivity = PaidTestSupport.startNext(PackageActivity.class);
        // One second of main-looper time lets the pager create its first page before the waits
        // below poll it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager packagePager = packageActivity.findViewById(R.id.viewpager);
        PaidTestSupport.await(() -> packagePager.getAdapter() != null && packagePager.getChildCount() > 0);
        RecyclerView mocks = packagePager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        PaidTestSupport.await(() -> mocks.getAdapter() != null && mocks.getAdapter().getItemCount() == 2);

        // "Get Free Mock" opens the package's first, free mock.
        packageActivity.findViewById(R.id.tv_get_free_mock).performClick();
        // awaitNext waits for the mock screen started by the button. The question view is then
        // polled until the first question's text has loaded.
        PaidMockTestActivity test = PaidTestSupport.awaitNext(PaidMockTestActivity.class);
        TextView question = test.findViewById(R.id.tv_question);
        PaidTestSupport.await(() -> question.getText().length() > 0);

        // General Awareness: right, wrong, right (multiple choice).
        assertEquals("What is the capital of India?", question.getText().toString());
        // Each answer is a click on an option, followed by next. The three clicks at 675–677 are
        // the multiple-choice question, where several boxes stay checked together.
        test.findViewById(R.id.rb_option_b).performClick();
        test.findViewById(R.id.bt_next).performClick();
        assertEquals("Which river is the longest in India?", question.getText().toString());
        test.findViewById(R.id.rb_option_c).performClick();
        test.findViewById(R.id.bt_next).performClick();
        test.findViewById(R.id.cb_option_a).performClick();
        test.findViewById(R.id.cb_option_b).performClick();
        test.findViewById(R.id.cb_option_d).performClick();
        test.findViewById(R.id.bt_next).performClick();
        // Quantitative Aptitude: right, right (numeric answer).
        assertEquals(1, ((TabLayout) test.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals("What is 15% of 200?", question.getText().toString());
        test.findViewById(R.id.rb_option_c).performClick();
        test.findViewById(R.id.bt_next).performClick();
        ((EditText) test.findViewById(R.id.et_subjective)).setText("144");

        // Submission goes through a confirmation dialog; pressing its positive button ends the
        // attempt and starts the result screen.
        test.findViewById(R.id.bt_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaidResultActivity result = PaidTestSupport.awaitNext(PaidResultActivity.class);

        // Scores from the answers: 4 right (1 mark each), 1 wrong (-0.25).
        TextView score = result.findViewById(R.id.tv_total_score);
        PaidTestSupport.await(() -> score.getText().length() > 0);
        // 4 right at 1 mark each gives 4, and the wrong answer costs 0.25, so the score is 3.75
        // out of 5 questions.
        assertEquals("3.75/5", score.getText().toString());
        assertEquals("4", PaidTestSupport.text(result.getWindow().getDecorView(), R.id.tv_total_correct));
        assertEquals("1", PaidTestSupport.text(result.getWindow().getDecorView(), R.id.tv_total_wrong));
        assertEquals("0", PaidTestSupport.text(result.getWindow().getDecorView(), R.id.tv_total_unattempted));

        // Stored, uploaded with the user's answers, and marked as synced.
        PaidTestSupport.await(() -> uploadedResults() == 2);
        PaidTestSupport.await(() -> isStoredResultSynced(1001));

        // Section result of the first section: its questions by outcome.
        result.findViewById(R.id.bt_solution).performClick();
        PaidSectionResultActivity section = PaidTestSupport.awaitNext(PaidSectionResultActivity.class);
        TabLayout tabs = section.findViewById(R.id.tabs);
        // Polls until all three tabs exist and the "Correct" page has created its view, because
        // shownList returns null until then.
        PaidTestSupport.await(() -> tabs.getTabCount() == 3 && shownList(section, "Correct") != null);
        assertEquals("Correct (2)", tabs.getTabAt(0).getText().toString());
        assertEquals("Incorrect (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Unattempted (0)", tabs.getTabAt(2).getText().toString());

        // A solution: the question with the right answer.
        PaidTestSupport.itemAt(shownList(section, "Correct"), 0).performClick();
        QuestionSolutionActivity solution = PaidTestSupport.awaitNext(QuestionSolutionActivity.class);
        // The first correct question is shown as "(1/2)", since the Correct page lists the 2
        // questions counted on its tab.
        assertEquals("(1/2)", PaidTestSupport.text(solution.getWindow().getDecorView(), R.id.tv_total_que));
        assertEquals("Correct", PaidTestSupport.text(solution.getWindow().getDecorView(), R.id.tv_question_status));

        // The result as the server holds it, opened as the result lists open it: the uploaded answers,
        // and the score against the topper's (the seeded full marks of another user) and the average.
        PaidResult stored = new PaidResult();
        stored.setMockId(1001);
        stored.setPackageId(101);
        stored.setPackageTitle("SSC CGL Free Mock Pack");
        PaidResultActivity fromServer = Robolectric.buildActivity(PaidResultActivity.class,
                new Intent(context, PaidResultActivity.class).putExtra("data", stored).putExtra("type", true)).setup().get();
        View shown = fromServer.getWindow().getDecorView();
        PaidTestSupport.await(() -> PaidTestSupport.text(shown, R.id.tv_total_score).length() > 0
                && PaidTestSupport.text(shown, R.id.tv_you).length() > 0);
        assertEquals("3.75/5", PaidTestSupport.text(shown, R.id.tv_total_score));
        assertEquals("Your Score : 3.75", PaidTestSupport.text(shown, R.id.tv_you));
        assertEquals("Topper Score : 5.00", PaidTestSupport.text(shown, R.id.tv_topper));
        // The average of the two stored results: (3.75 + 5.00) / 2 = 4.375, shown to two places as
        // 4.38.
        assertEquals("Average Score : 4.38", PaidTestSupport.text(shown, R.id.tv_average));

        // The package opened again lists the uploaded mock as attempted, and its row opens the result.
        MockerPaidSdk.openPackageActivity(context, 101);
        ViewPager reopened = PaidTestSupport.awaitNext(PackageActivity.class).findViewById(R.id.viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PaidTestSupport.await(() -> reopened.getAdapter() != null && reopened.getChildCount() > 0);
        RecyclerView listed = reopened.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        PaidTestSupport.await(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 2);
        assertEquals("Result", PaidTestSupport.text(PaidTestSupport.itemAt(listed, 0), R.id.tv_status));
        assertEquals("Free", PaidTestSupport.text(PaidTestSupport.itemAt(listed, 1), R.id.tv_status));
        PaidTestSupport.itemAt(listed, 0).performClick();
        // The row passes the result to the result screen under the "data" extra; its mock id must
        // be that of the attempted mock.
        assertEquals(1001, ((PaidResult) PaidTestSupport.awaitNext(PaidResultActivity.class).getIntent().getSerializableExtra("data")).getMockId());
    }

    @Test
    public void sectionResult_opensTheSectionItWasOpenedFor() throws Exception {
        // The section result reads the mock's questions from the local store, so the mock is
        // stored first.
        storeMock(1001);
        // Opened at position 1 with category 502, using the counts of both sections: one each for
        // the first and two correct for the second.
        ActivityController<PaidSectionResultActivity> controller = openSection(1, 502, answers1001(), counts(1, 1, 1), counts(2, 0, 0));
        PaidSectionResultActivity section = controller.get();
        TabLayout tabs = section.findViewById(R.id.tabs);
        PaidTestSupport.await(() -> tabs.getTabCount() == 3);
        // Lets the tab titles be filled in from the loaded questions before they are read.
        settle();

        // The second section, "Quantitative Aptitude": both of its questions answered right.
        assertEquals("Quantitative Aptitude", ((Spinner) section.findViewById(R.id.sp_sec)).getSelectedItem());
        assertEquals("Correct (2)", tabs.getTabAt(0).getText().toString());
        assertEquals("Incorrect (0)", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void sectionResult_withoutTheResult_showsTheErrorAndCloses() throws Exception {
        // The intent has the counts and the category but no "data" result, which must make the
        // screen show the error toast and finish.
        PaidSectionResultActivity section = Robolectric.buildActivity(PaidSectionResultActivity.class,
                new Intent(context, PaidSectionResultActivity.class).putExtra("list", counts(1, 1, 1)).putExtra("cat_id", 501)).setup().get();
        settle();
        assertTrue(section.isFinishing());
        assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionResult_questionsNotStored_survivesPauseAndResume() throws Exception {
        // Mock 1001 is not stored, so its questions do not load.
        ActivityController<PaidSectionResultActivity> controller = openSection(0, 501, answers1001(), counts(1, 1, 1), counts(2, 0, 0));
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // Waits for both the error toast and the language menu item, so the screen has finished
        // its failed load and built its menu before it is paused.
        PaidTestSupport.await(() -> "Error in Section Data".equals(ShadowToast.getTextOfLatestToast())
                && toolbar.getMenu().findItem(R.id.mcq_action_lang) != null);
        // A pause and resume after the failed load must leave the screen open.
        controller.pause().resume();
        assertTrue(!controller.get().isFinishing());
    }

    @Test
    public void sectionResult_moreAnswersThanQuestions_listsTheVisitedOnes() throws Exception {
        storeMock(1001);
        // An answer kept for a fourth question the stored section no longer has; the counts are
        // those of a result opened before its mock was stored.
        List<List<PaidMockTestResult>> answers = answers1001();
        // The extra answer has id 50104 in section 501 and is marked visited.
        answers.get(0).add(answer(50104, 1, 501, PaidMockTestResult.STATUS_VISITED, null));
        ActivityController<PaidSectionResultActivity> controller = openSection(0, 501, answers, counts(0, 0, 0), counts(0, 0, 0));
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        // A fourth tab, "Visited", is expected because of that answer; the first section's other
        // visited answer is counted as unattempted.
        PaidTestSupport.await(() -> tabs.getTabCount() == 4);
        settle();
        assertEquals("Unattempted (1)", tabs.getTabAt(2).getText().toString());
        assertEquals("Visited (1)", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void solution_answeredAfterUnansweredSubjective_isNotLabelledAsTheCorrectAnswer() throws Exception {
        // The first question was visited but left empty, so the correct answer 144 is shown in
        // place of an entered answer. The second was answered 140, which must be shown as the
        // entered answer with its own correct answer, 150.
        QuestionSolutionActivity solution = openSolution("Quantitative", answer(50202, 0, 502, PaidMockTestResult.STATUS_VISITED, ""),
                answer(50203, 0, 502, PaidMockTestResult.STATUS_ANSWERED, "140"));
        View shown = solution.getWindow().getDecorView();
        // Not answered: the correct answer is shown in its place.
        assertEquals("Correct Answer", PaidTestSupport.text(shown, R.id.tv_entered_ans_tag));
        assertEquals("144", PaidTestSupport.text(shown, R.id.tv_entered_ans));

        // Moves to the second question on the same screen; the same views are read again, so a
        // label left over from the first page would show here.
        solution.findViewById(R.id.ll_next).performClick();
        assertEquals("140", PaidTestSupport.text(shown, R.id.tv_entered_ans));
        assertTrue(!"Correct Answer".equals(PaidTestSupport.text(shown, R.id.tv_entered_ans_tag)));
        assertEquals("150", PaidTestSupport.text(shown, R.id.tv_correct_ans));
    }

    @Test
    public void solution_neverShownSubjectiveAfterAnother_showsItsOwnCorrectAnswer() throws Exception {
        // The first shown and left empty, the second never shown.
        QuestionSolutionActivity solution = openSolution("Unattempted", answer(50202, 0, 502, PaidMockTestResult.STATUS_VISITED, ""),
                answer(50203, 0, 502, PaidMockTestResult.STATUS_NOT_VISITED, null));
        View shown = solution.getWindow().getDecorView();
        assertEquals("144", PaidTestSupport.text(shown, R.id.tv_entered_ans));

        solution.findViewById(R.id.ll_next).performClick();
        assertEquals("Correct Answer", PaidTestSupport.text(shown, R.id.tv_entered_ans_tag));
        assertEquals("150", PaidTestSupport.text(shown, R.id.tv_entered_ans));
    }

    @Test
    public void solutionPage_recreated_showsItsQuestionAgain() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the page before recreate(), and the "page" tag is how the restored
        // fragment is found afterwards.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QuestionSolutionFragment.newInstance(subjective(50202, "What is 12 squared?", "144"),
                        answer(50202, 0, 502, PaidMockTestResult.STATUS_ANSWERED, "144")), "page")
                .commitNow();
        controller.recreate();
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("page");
        // The last HTML loaded into the restored page's question WebView must contain the question
        // text, so the page rebuilt its content after recreation.
        ShadowWebView.LoadDataWithBaseURL question = shadowOf((WebView) page.getView().findViewById(R.id.wv_que)).getLastLoadDataWithBaseURL();
        assertNotNull(question);
        assertTrue(question.data.contains("What is 12 squared?"));
    }

    /** The solutions of two subjective questions (answers 144 and 150) with these answers, under the title. */
    private QuestionSolutionActivity openSolution(String title, PaidMockTestResult... answers) {
        // The solution screen takes its questions and answers from the holder map under its
        // "Title" extra, so the key used here must match that extra.
        AdvSolutionDataHolder holder = new AdvSolutionDataHolder();
        holder.setPaidQuestions(new ArrayList<>(Arrays.asList(subjective(50202, "What is 12 squared?", "144"),
                subjective(50203, "What is 10 times 15?", "150"))));
        holder.setPaidMockTestResults(new ArrayList<>(Arrays.asList(answers)));
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().put(title, holder);
        return Robolectric.buildActivity(QuestionSolutionActivity.class,
                new Intent(context, QuestionSolutionActivity.class).putExtra("mock_id", 1001).putExtra("Title", title)).setup().get();
    }

    /** Stores the mock with its questions, as opening it from its package does. */
    private void storeMock(int mockId) throws InterruptedException {
        // The callback assigns through a one-element array because the lambda cannot assign a
        // local variable. The wait ends only once the download reports data as available.
        boolean[] stored = {false};
        SupportUtil.downloadMockTest(mockId, (isDataAvailable, paidMockTest) -> stored[0] = isDataAvailable,
                Robolectric.buildActivity(FragmentActivity.class).setup().get());
        PaidTestSupport.await(() -> stored[0]);
    }

    /**
     * The section result of mock 1001 opened at the position, as the result screen opens it: the
     * result with the answers of both sections, and the counts of each section.
     */
    private ActivityController<PaidSectionResultActivity> openSection(int position, int catId, List<List<PaidMockTestResult>> answers,
                                                                      ArrayList<PaidSectionResult> first, ArrayList<PaidSectionResult> second) {
        // Mock 1001 with its two sections, 501 and 502, and their answers; the counts are joined
        // into one list, first section first, as the "list" extra.
        PaidResult result = new PaidResult();
        result.setMockId(1001);
        result.setPackageId(101);
        result.setSectionCount(2);
        result.setTestCats(new ArrayList<>(Arrays.asList(section(501, "General Awareness"), section(502, "Quantitative Aptitude"))));
        result.setPaidMockTestResults(answers);
        ArrayList<PaidSectionResult> list = new ArrayList<>(first);
        list.addAll(second);
        return Robolectric.buildActivity(PaidSectionResultActivity.class, new Intent(context, PaidSectionResultActivity.class)
                .putExtra("data", result).putExtra("list", list).putExtra("position", position).putExtra("cat_id", catId)).setup();
    }

    /** General Awareness right, wrong and not answered; Quantitative Aptitude both right. */
    private static List<List<PaidMockTestResult>> answers1001() {
        // Each inner list is one section, in the same order as the sections set in openSection,
        // and 50202 carries the subjective answer "144".
        List<List<PaidMockTestResult>> answers = new ArrayList<>();
        answers.add(new ArrayList<>(Arrays.asList(answer(50101, 2, 501, 2, null), answer(50102, 1, 501, 3, null),
                answer(50103, 0, 501, PaidMockTestResult.STATUS_VISITED, null))));
        answers.add(new ArrayList<>(Arrays.asList(answer(50201, 3, 502, 3, null),
                answer(50202, 0, 502, PaidMockTestResult.STATUS_ANSWERED, "144"))));
        return answers;
    }

    private static PaidMockTestResult answer(int id, int actualAns, int secId, int status, String subjectiveAnswer) {
        // Every answer is tied to mock 1001, the mock that openSection, openSolution and storeMock
        // all use.
        PaidMockTestResult answer = new PaidMockTestResult(id, actualAns, secId);
        answer.setMockId(1001);
        answer.setStatus(status);
        answer.setSubjectiveAnswer(subjectiveAnswer);
        return answer;
    }

    /**
     * Wraps the counts in a single-element list, so two calls joined give one entry per section.
     */
    private static ArrayList<PaidSectionResult> counts(int correct, int wrong, int unattended) {
        PaidSectionResult counts = new PaidSectionResult();
        counts.setCorrect(correct);
        counts.setWrong(wrong);
        counts.setUnattended(unattended);
        return new ArrayList<>(Collections.singletonList(counts));
    }

    private static PaidTestCat section(int id, String title) {
        PaidTestCat section = new PaidTestCat();
        section.setId(id);
        section.setParentId(1001);
        section.setTitle(title);
        return section;
    }

    /**
     * A subjective question worth 1 mark with 0.25 negative marking; the same text is used for
     * both language fields, so the shown text does not depend on the language chosen.
     */
    private static PaidQuestion subjective(int id, String question, String answer) {
        PaidQuestion subjective = new PaidQuestion();
        subjective.setId(id);
        subjective.setQuestType(2);
        subjective.setQuestMarks(1.0);
        subjective.setQuestNegitive(0.25);
        subjective.setOptionQuestionEng(question);
        subjective.setOptionQuestionHin(question);
        subjective.setSubjectiveAnswerEng(answer);
        return subjective;
    }

    /** Runs the main looper a while, so that loads and their follow-ups are done. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 50 ms looper time give 1 s of posted work. The 20 ms sleeps give background
        // threads time to post their results between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The list of the solution page with the title, as the pager shows it.
     */
    private static RecyclerView shownList(PaidSectionResultActivity section, String title) {
        // Pages are matched by their "Title" argument and must already have a view; a page that
        // has not yet created one is skipped, so callers poll until it appears.
        for (Fragment fragment : section.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SectionResultFragment && fragment.getView() != null
                    && title.equals(fragment.getArguments().getString("Title"))) {
                return fragment.getView().findViewById(R.id.itemsRecyclerView);
            }
        }
        return null;
    }

    private int uploadedResults() {
        try {
            // A missing store file counts as 1, below the 2 the caller waits for, so the wait
            // keeps polling.
            if (!Files.exists(PaidTestSupport.storeFile)) return 1;
            // The file is the server's store; its paid_test_results array holds one entry per
            // uploaded result.
            JsonArray results = JsonParser.parseString(new String(Files.readAllBytes(PaidTestSupport.storeFile), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("paid_test_results");
            int count = 0;
            for (JsonElement item : results) {
                count++;
                // Only this test's user is checked, and their uploaded data must name mock 1001. A
                // failed check is an AssertionError, which the catch below does not swallow.
                if (item.getAsJsonObject().has("user_id") && item.getAsJsonObject().get("user_id").getAsString().equals(PaidTestSupport.USER)) {
                    assertTrue(item.getAsJsonObject().get("data").getAsString().contains("\"mockId\":1001"));
                }
            }
            return count;
        } catch (Exception e) {
            // A file that cannot be read or parsed yet counts as 0, so the wait goes on polling.
            return 0;
        }
    }

    private boolean isStoredResultSynced(int mockId) {
        DbHelper dbHelper = MockerPaidSdk.getInstance().getDbHelper();
        // Reads the local result row of the mock; try-with-resources closes the cursor whatever
        // the outcome.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT status, is_sync FROM paid_mock_result WHERE mock_id=?", new String[]{String.valueOf(mockId)})) {
            assertNotNull(cursor);
            // True only when a row exists with status 1 and is_sync 1; a missing row gives false.
            return cursor.moveToFirst() && cursor.getInt(0) == 1 && cursor.getInt(1) == 1;
        }
    }
}
