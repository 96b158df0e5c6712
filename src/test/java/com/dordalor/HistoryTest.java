/*
 * Checks the history screen and the tables behind it under Robolectric. addArticlePdfAndTest
 * writes one entry into each of three stores: the PDF database, the MCQ helper and
 * HistoryManager's article history. The first test expects the screen to merge these into one
 * list, newest first, and then clears everything through the menu and its confirmation dialog. The
 * other tests write straight into the app_history table through BooksDBHelper.callDBFunction. One
 * checks that clearAllHistoryOldRecords keeps the newest 500 rows, and the other checks that
 * writes made inside a failing database function are undone.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.history.HistoryActivity;
import com.dordalor.history.HistoryManager;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.util.BooksDBHelper;
import com.landelio.util.database.MCQDbHelper;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFHistoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The history screen, opened as HistoryManager opens it, listing a read article, a viewed PDF and
 * a taken MCQ test newest first; clearing it; and old app history trimmed to its cap.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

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
     * Inserts a viewed PDF (item type 2), an MCQ test and a read article (item type 5), in that
     * order. It then waits until the article shows in the history, so the caller starts with three
     * entries.
     */
    private void addArticlePdfAndTest() throws Exception {
        PDFHistoryModel pdf = new PDFHistoryModel();
        pdf.setId(71011);
        pdf.setTitle("Chemical Reactions and Equations");
        pdf.setItemType(2);
        pdf.setJsonData("{\"id\":71011,\"pdf\":\"class10-science-ch1.pdf\"}");
        pdf.setCreatedAt("2024-01-01 10:00:00");
        BooksTestSupport.background(() -> PDFDatabase.getInstance(support.app).pdfHistoryDAO().insertHistory(pdf));

        MCQDbHelper mcq = MCQDbHelper.getInstance(support.app);
        // The MCQ insert runs inside callDBFunction, whose callable has to return a value; both
        // lambdas therefore return null.
        BooksTestSupport.background(() -> {
            mcq.callDBFunction(() -> {
                mcq.insertTestProperty(5001, "History Mock Test 1", 101, 0, "completed", false, 0, "{}");
                return null;
            });
            return null;
        });
        // The pause puts the article's write more than a second after the test's, so the
        // newest-first order asserted below does not depend on two writes sharing the same second.
        Thread.sleep(1100);

        DailyUpdatesModel article = new DailyUpdatesModel();
        article.setId(9003);
        article.setTitle("Board exam date sheet released");
        article.setImage("update-9003.jpg");
        // The article insert completes asynchronously, so the next step polls the article history
        // until its single row is there.
        HistoryManager.getInstance(support.app).insertDailyUpdatesArticleHistory(article, 501);
        BooksTestSupport.await(() -> BooksTestSupport.background(
                () -> HistoryManager.getInstance(support.app).getUpdatesArticleHistory(false)).size() == 1);
    }

    /**
     * Collects the view type of each row. In the history adapter these equal the item types: 5 for
     * an article, 3 for a test, 2 for a PDF.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void historyListsArticlesPdfsAndTestsAndClears() throws Exception {
        addArticlePdfAndTest();
        // Opened the way the app opens it; startNext then returns the HistoryActivity that was
        // started.
        HistoryManager.openActivity(BooksTestSupport.host());
        HistoryActivity history = support.startNext(HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        BooksTestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        // Newest first: the article written last, then the MCQ test, then the PDF written first.
        assertEquals(Arrays.asList(5, 3, 2), types(list));
        assertEquals(Arrays.asList("Board exam date sheet released", "History Mock Test 1", "Chemical Reactions and Equations"),
                BooksTestSupport.texts(list, R.id.tv_title));
        assertEquals(View.GONE, history.findViewById(R.id.ll_no_data).getVisibility());

        // Clear all asks for confirmation. Pressing the positive button empties the list and the
        // stored article and PDF history, and shows the no-data view.
        shadowOf(history).clickMenuItem(R.id.menu_clear_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BooksTestSupport.await(() -> list.getAdapter().getItemCount() == 0
                && history.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(BooksTestSupport.background(() -> HistoryManager.getInstance(support.app).getUpdatesArticleHistory(false)).isEmpty());
        assertTrue(BooksTestSupport.background(() -> PDFDatabase.getInstance(support.app).pdfHistoryDAO().getPDFHistory()).isEmpty());
    }

    @Test
    public void oldAppHistoryIsTrimmedToItsCap() throws Exception {
        BooksDBHelper db = support.booksSdk.getDBObject();
        BooksTestSupport.background(() -> {
            db.callDBFunction(() -> {
                // Writes 505 rows of type 5 whose created_at rises with the id. The minute is i %
                // 60, the hour is (i / 60) % 24 and the day is 1 + i / 1440. So i = 1 gives hour 0
                // minute 1, and i = 505 gives hour 8 minute 25, both on day 1.
                for (int i = 1; i <= 505; i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", i);
                    values.put("title", "Article " + i);
                    values.put("item_type", 5);
                    values.put("json_data", "{\"id\":" + i + "}");
                    values.put("created_at", String.format("2024-01-%02d %02d:%02d:00", 1 + i / 1440, (i / 60) % 24, i % 60));
                    db.getDb().insert("app_history", null, values);
                }
                return null;
            });
            return null;
        });
        // The trim completes asynchronously, so the row count is polled until it reaches the cap
        // of 500.
        HistoryManager.getInstance(support.app).clearAllHistoryOldRecords();
        BooksTestSupport.await(() -> count(db) == 500);
        // The five oldest went.
        assertEquals(6, (int) BooksTestSupport.background(() -> {
            int[] min = new int[1];
            db.callDBFunction(() -> {
                // MIN(id) returns a single row. The cursor is moved to it before getInt(0) and is
                // closed inside the same database function.
                Cursor c = db.getDb().rawQuery("SELECT MIN(id) FROM app_history", null);
                c.moveToFirst();
                min[0] = c.getInt(0);
                c.close();
                return null;
            });
            return min[0];
        }));
    }

    @Test
    public void writesOfADatabaseFunctionThatFailsAreRolledBack() throws Exception {
        BooksDBHelper db = support.booksSdk.getDBObject();
        // The insert succeeds before the throw. The count of 0 afterwards shows that
        // callDBFunction undoes the callable's writes when it throws. Because the assertion is
        // reached, the exception does not escape the background call.
        BooksTestSupport.background(() -> {
            db.callDBFunction(() -> {
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("title", "Article 1");
                values.put("item_type", 5);
                values.put("json_data", "{\"id\":1}");
                values.put("created_at", "2024-01-01 00:00:00");
                db.getDb().insert("app_history", null, values);
                throw new IllegalStateException("failed after the first write");
            });
            return null;
        });
        assertEquals(0, count(db));
    }

    /**
     * Reads the app_history row count inside callDBFunction on a background call. The result comes
     * out through a one-element array, because the lambda can capture only effectively final
     * locals.
     */
    private static int count(BooksDBHelper db) {
        return BooksTestSupport.background(() -> {
            int[] count = new int[1];
            db.callDBFunction(() -> {
                count[0] = db.getAppHistoryRowCount();
                return null;
            });
            return count[0];
        });
    }
}
