/*
 * Runs the profile-page flows of the paid home end to end against the local backend, using a new
 * server, store file and SDK for every test. Each test reaches a screen by clicking views, takes
 * the launched activity from the queue with PaidTestSupport, and waits until lists are filled from
 * backend answers. It then checks the shown texts, the saved preferences, or the JSON store file
 * the backend wrote. Expected names, ids and counts come from the backend's seed data for user 42.
 */
package gk.mokerlib.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gk.mokerlib.paid.activity.BookmarkListActivity;
import gk.mokerlib.paid.activity.BookmarkViewActivity;
import gk.mokerlib.paid.activity.BugReportActivity;
import gk.mokerlib.paid.activity.HelpQuestionActivity;
import gk.mokerlib.paid.activity.HelpSupportActivity;
import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.activity.PaidHomeActivity;
import gk.mokerlib.paid.activity.PaidMockTestActivity;
import gk.mokerlib.paid.activity.TransactionHistoryActivity;
import gk.mokerlib.paid.bean.AdvanceMCQProperty;
import gk.mokerlib.paid.setting.LanguageSettingActivity;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.util.AdMCQHomePageType;
import gk.mokerlib.paid.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubs.backend.BackendServer;

/**
 * The jobs reached from the profile page of the paid home: bookmarks, help, bug report, order
 * history and the language setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the singletons, store file and server are new every time.
        server = PaidTestSupport.start(context);
    }

    @After
    public void tearDown() {
        // Stops the server, freeing its port and threads so the next test's server starts clean.
        server.stop();
    }

    /**
     * Opens the paid home with the DEFAULT page type. Without skipFirstRun, the home also launches
     * LanguageSettingActivity, which languageSetting_switchedAndKept relies on.
     */
    private PaidHomeActivity openHome() throws Exception {
        AdvanceMCQProperty property = new AdvanceMCQProperty();
        property.setAdMCQHomePageType(AdMCQHomePageType.DEFAULT);
        MockerPaidSdk.getInstance().open(property);
        return PaidTestSupport.startNext(PaidHomeActivity.class);
    }

    /**
     * Clicks the profile entry of the bottom navigation, then waits until the fragment at adapter
     * position 2 has a view. The same view is reused for several jobs within one test.
     */
    private View profilePage(PaidHomeActivity home) throws Exception {
        home.findViewById(R.id.mcq_navigation_profile).performClick();
        ViewPager pager = home.findViewById(R.id.viewpager);
        Fragment profile = ((PaidHomeActivity.ViewPagerAdapter) pager.getAdapter()).getItem(2);
        PaidTestSupport.await(() -> profile.getView() != null);
        return profile.getView();
    }

    @Test
    public void bookmarkedQuestion_listedAndViewed() throws Exception {
        // Marks the language and exam screens as done, so the first-run screens do not open.
        PaidTestSupport.skipFirstRun(context);
        // A question bookmarked while taking a free mock.
        MockerPaidSdk.openPackageActivity(context, 101);
        PackageActivity packageActivity = PaidTestSupport.startNext(PackageActivity.class);
        // Advancing the looper clock by one second lets callbacks posted with a delay run before
        // the pager is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager packagePager = packageActivity.findViewById(R.id.viewpager);
        PaidTestSupport.await(() -> packagePager.getChildCount() > 0);
        RecyclerView mocks = packagePager.getChildAt(0).findViewById(R.id.itemsRecyclerView);
        // Package 101 is expected to list two mocks, and the first one is opened.
        PaidTestSupport.await(() -> mocks.getAdapter() != null && mocks.getAdapter().getItemCount() == 2);
        PaidTestSupport.itemAt(mocks, 0).performClick();
        PaidMockTestActivity test = PaidTestSupport.awaitNext(PaidMockTestActivity.class);
        TextView question = test.findViewById(R.id.tv_question);
        PaidTestSupport.await(() -> question.getText().length() > 0);
        // The bookmark is made after Next, on the following question. The icon switches to the
        // filled drawable once the bookmark is saved.
        test.findViewById(R.id.bt_next).performClick();
        ImageView bookmark = test.findViewById(R.id.iv_bookmark);
        bookmark.performClick();
        PaidTestSupport.await(() -> shadowOf(bookmark.getDrawable()).getCreatedFromResId() == R.drawable.ic_paid_bookmark_fill_dark);

        // Opened after the mock is bookmarked, so the bookmark list reflects the question just
        // saved.
        View profile = profilePage(openHome());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_bookmark).getVisibility());
        profile.findViewById(R.id.tv_bookmark).performClick();
        BookmarkListActivity list = PaidTestSupport.startNext(BookmarkListActivity.class);
        RecyclerView bookmarks = list.findViewById(R.id.itemsRecyclerView);
        // Exactly one bookmark is expected: the one made above.
        PaidTestSupport.await(() -> bookmarks.getAdapter() != null && bookmarks.getAdapter().getItemCount() == 1);
        View row = PaidTestSupport.itemAt(bookmarks, 0);
        assertEquals("General Awareness", PaidTestSupport.text(row, R.id.tv_cat_name));

        row.performClick();
        BookmarkViewActivity view = PaidTestSupport.startNext(BookmarkViewActivity.class);
        // (1/1) is the position among the single bookmarked question. The question body goes
        // through loadDataWithBaseURL, so its text is checked in the recorded data.
        assertEquals("(1/1)", PaidTestSupport.text(view.getWindow().getDecorView(), R.id.tv_total_que));
        assertEquals("General Awareness", PaidTestSupport.text(view.getWindow().getDecorView(), R.id.tv_question_title));
        WebView que = view.findViewById(R.id.wv_que);
        assertTrue(shadowOf(que).getLastLoadDataWithBaseURL().data.contains("Which river is the longest in India?"));
    }

    @Test
    public void helpCategories_questions_andBugReportSent() throws Exception {
        PaidTestSupport.skipFirstRun(context);
        View profile = profilePage(openHome());
        profile.findViewById(R.id.tv_help).performClick();
        HelpSupportActivity help = PaidTestSupport.startNext(HelpSupportActivity.class);
        RecyclerView categories = help.findViewById(R.id.itemsRecyclerView);
        // Three help categories are expected, and position 1 is Mock tests.
        PaidTestSupport.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 3);
        View mockTests = PaidTestSupport.itemAt(categories, 1);
        assertEquals("Mock tests", PaidTestSupport.text(mockTests, R.id.tv_title));

        mockTests.performClick();
        HelpQuestionActivity questions = PaidTestSupport.startNext(HelpQuestionActivity.class);
        assertEquals("Mock tests", questions.getSupportActionBar().getTitle().toString());
        RecyclerView list = questions.findViewById(R.id.itemsRecyclerView);
        PaidTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = PaidTestSupport.itemAt(list, 0);
        assertEquals("Can I attempt a mock test again?", PaidTestSupport.text(first, R.id.tv_title));
        // Answers start collapsed. After the click, the row is fetched again through itemAt so the
        // check sees it after a fresh layout.
        assertEquals(View.GONE, first.findViewById(R.id.ll_bottom).getVisibility());
        first.performClick();
        View opened = PaidTestSupport.itemAt(list, 0);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(shadowOf((WebView) opened.findViewById(R.id.wv_ans)).getLastLoadDataWithBaseURL().data.contains("practice result"));

        // The profile view captured earlier still serves a second job after returning from help.
        profile.findViewById(R.id.tv_bug_report).performClick();
        BugReportActivity report = PaidTestSupport.startNext(BugReportActivity.class);
        ((EditText) report.findViewById(R.id.et_bug_report)).setText("The timer stops on rotation.");
        ((EditText) report.findViewById(R.id.et_email)).setText("learner@mail.example");
        report.findViewById(R.id.bt_submit).performClick();
        // The toast shows once the submission has been answered. The report is then looked for in
        // the store file, under error_reports.
        PaidTestSupport.await(() -> "Your Report is submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        boolean stored = false;
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(PaidTestSupport.storeFile), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("error_reports")) {
            // Any entry holding both the message and the email counts as a match, so other entries
            // in the collection do not affect the result.
            stored |= item.getAsJsonObject().get("message").getAsString().equals("The timer stops on rotation.")
                    && item.getAsJsonObject().get("email_id").getAsString().equals("learner@mail.example");
        }
        assertTrue(stored);
    }

    @Test
    public void orderHistory_listsTheUsersOrders() throws Exception {
        PaidTestSupport.skipFirstRun(context);
        View profile = profilePage(openHome());
        profile.findViewById(R.id.tv_order_history).performClick();
        TransactionHistoryActivity orders = PaidTestSupport.startNext(TransactionHistoryActivity.class);
        RecyclerView list = orders.findViewById(R.id.itemsRecyclerView);
        // Three orders are expected, because orders of other users in the same collection are not
        // listed.
        PaidTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View newest = PaidTestSupport.itemAt(list, 0);
        // The row at position 0 is the newest order: 90003, with status Failed.
        assertEquals("SSC CGL Premium Pack", PaidTestSupport.text(newest, R.id.tv_title));
        assertEquals("Failed", PaidTestSupport.text(newest, R.id.tv_status));
        assertEquals("Order Id : 90003", PaidTestSupport.text(newest, R.id.tv_order_id));
        // The next page is empty, so the list keeps the user's three orders (the other user's is not shown).
        PaidTestSupport.itemAt(list, 2);
        // Reaching the last row asks for the next page; once it has answered, the indicator is hidden.
        View loadMore = orders.findViewById(R.id.ll_load_more);
        PaidTestSupport.await(() -> loadMore.getVisibility() == View.GONE);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void languageSetting_switchedAndKept() throws Exception {
        // First run: the paid home opens the language setting.
        PaidHomeActivity home = openHome();
        // No skipFirstRun here, so the home has queued the first-run language screen.
        LanguageSettingActivity language = PaidTestSupport.startNext(LanguageSettingActivity.class);
        // Option 1 starts selected. Choosing option 2 and pressing Continue saves a non-English
        // choice and finishes the screen.
        assertTrue(language.findViewById(R.id.llLanguageOption1).isSelected());
        language.findViewById(R.id.llLanguageOption2).performClick();
        language.findViewById(R.id.btnContinue).performClick();
        assertTrue(language.isFinishing());
        assertFalse(SettingPreference.isLanguageEnglish(context));
        // This is the same flag skipFirstRun sets, so the first-run screen counts as done.
        assertTrue(SettingPreference.isLanguageSettingOpened(context));
        // The test screens follow the new language.
        assertFalse(SharedPrefUtil.getBoolean(context, SharedPrefUtil.KEY_PAID_LANG_ENG));

        // Opened again from the profile page, the choice is kept.
        View profile = profilePage(home);
        profile.findViewById(R.id.tv_language).performClick();
        LanguageSettingActivity again = PaidTestSupport.startNext(LanguageSettingActivity.class);
        // Reopened from the profile page, the screen shows the saved choice and a close button.
        assertTrue(again.findViewById(R.id.llLanguageOption2).isSelected());
        assertFalse(again.findViewById(R.id.llLanguageOption1).isSelected());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_close).getVisibility());
    }
}
