/*
 * Drives the daily updates screens under Robolectric, checking the listed updates, the full text
 * shown for one update and the history row written when it is read. Each test opens a screen
 * through BooksUtil, gets the started activity from the support object and polls with await,
 * because list rows, page text and history rows all arrive asynchronously. The last test stops the
 * support object before opening the list, so the fetch fails. setUp builds a new support object
 * for each test and tearDown stops it.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.activity.DailyUpdateFullDesActivity;
import com.dordalor.history.HistoryManager;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.updates.NcertNewsUpdatesActivity;
import com.dordalor.util.BooksUtil;
import com.google.gson.reflect.TypeToken;
import com.helper.model.HistoryModelResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

/**
 * The daily updates of the chosen classes listed from the stand-in, and an update's full text,
 * which is written to the history.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyUpdatesTest {

    private BooksTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BooksTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Reads the HTML last passed to loadDataWithBaseURL on the full description WebView. Before
     * any load it returns an empty string, so an await condition that calls contains stays false
     * instead of throwing.
     */
    private static String shownHtml(Activity activity) {
        WebView webView = activity.findViewById(R.id.tv_full_des);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private List<HistoryModelResponse> articleHistory() {
        // The history query runs inside BooksTestSupport.background, which hands its result back
        // to the test.
        return BooksTestSupport.background(() -> HistoryManager.getInstance(support.app).getUpdatesArticleHistory(false));
    }

    @Test
    public void updatesListedAndOneReadIntoHistory() throws Exception {
        // Opens the list for class id "501" with a title; the action bar is expected to show
        // exactly that title.
        BooksUtil.openUpdatesActivity(BooksTestSupport.host(), "501", "Current Affairs", 0);
        NcertNewsUpdatesActivity updates = support.startNext(NcertNewsUpdatesActivity.class);
        assertEquals("Current Affairs", updates.getSupportActionBar().getTitle().toString());
        // Rows are added only after the fetch returns, so the test polls for exactly three. The
        // null checks cover the moments before the list or its adapter exist.
        BooksTestSupport.await(() -> list(updates) != null && list(updates).getAdapter() != null
                && list(updates).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Board exam date sheet released", "New science syllabus for class 9", "Practical exams in January"),
                BooksTestSupport.texts(list(updates), R.id.tv_update_title));
        assertEquals("03-Jun-2024", BooksTestSupport.texts(list(updates), R.id.tv_update_date).get(0));

        // Clicking the row's card, not its title view, is what starts the full description screen.
        BooksTestSupport.row(list(updates), R.id.tv_update_title, "Board exam date sheet released")
                .findViewById(R.id.cardview1).performClick();
        // nextStarted returns only the intent, so the activity is built from it by hand. The
        // intent carries the clicked update's id, 9003, under "id".
        Intent intent = support.nextStarted(DailyUpdateFullDesActivity.class);
        assertEquals(9003, intent.getIntExtra("id", 0));
        DailyUpdateFullDesActivity article = Robolectric.buildActivity(DailyUpdateFullDesActivity.class, intent).setup().get();
        BooksTestSupport.await(() -> shownHtml(article).contains("The date sheet for the class 10"));
        // Reading the update writes exactly one history row. It has item type 5, and its stored
        // JSON parses back to a model with the same id.
        BooksTestSupport.await(() -> articleHistory().size() == 1);
        HistoryModelResponse row = articleHistory().get(0);
        assertEquals(9003, row.getId());
        assertEquals(5, row.getItemType());
        assertEquals("Board exam date sheet released", row.getTitle());
        // The anonymous TypeToken subclass keeps the generic type, so Gson can rebuild a
        // DailyUpdatesModel.
        DailyUpdatesModel stored = row.getJsonModel(new TypeToken<DailyUpdatesModel>() {
        });
        assertEquals(Integer.valueOf(9003), stored.getId());
    }

    @Test
    public void anUpdateNotStoredIsFetchedById() throws Exception {
        // Id 9012 is not among the listed updates, so the screen has to fetch it by id before its
        // text appears and its history row is written.
        BooksUtil.openDailyUpdatesActivity(BooksTestSupport.host(), 9012, 0);
        DailyUpdateFullDesActivity article = support.startNext(DailyUpdateFullDesActivity.class);
        BooksTestSupport.await(() -> shownHtml(article).contains("Registrations for the science olympiad"));
        BooksTestSupport.await(() -> articleHistory().size() == 1);
        assertEquals("Olympiad registrations open", articleHistory().get(0).getTitle());
    }

    @Test
    public void aFailedFetchShowsTheNoDataView() throws Exception {
        // Stopping the support object before the screen opens makes the list fetch fail. tearDown
        // calls stop again afterwards, so a second stop must be harmless.
        support.stop();
        BooksUtil.openUpdatesActivity(BooksTestSupport.host(), "501", "Current Affairs", 0);
        NcertNewsUpdatesActivity updates = support.startNext(NcertNewsUpdatesActivity.class);
        // After the failure the no-data view becomes visible, the adapter stays empty and the
        // progress bar is hidden.
        BooksTestSupport.await(() -> {
            View noData = updates.findViewById(R.id.ll_no_data);
            return noData != null && noData.getVisibility() == View.VISIBLE;
        });
        assertEquals(0, list(updates).getAdapter().getItemCount());
        assertEquals(View.GONE, updates.findViewById(R.id.player_progressbar).getVisibility());
    }
}
