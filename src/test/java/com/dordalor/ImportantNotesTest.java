/*
 * Checks the important-notes screens under Robolectric: a category's fetched notes shown as a
 * list, and one note's text shown in a WebView. The list test starts ImportantNotesActivity from
 * an intent that carries the category under "cat_property", waits for the rows, then clicks a row
 * to reach ImportantInfoDesActivity. The second test opens the detail screen for a note id that no
 * list loaded, so the text has to be fetched by that id.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.activity.ImportantInfoDesActivity;
import com.dordalor.activity.ImportantNotesActivity;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/**
 * The important notes of a category, fetched from the stand-in and listed, and a note's text
 * shown on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportantNotesTest {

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
     * Returns the HTML last loaded into the description WebView, or an empty string before any
     * load, so an await check stays false instead of throwing.
     */
    private static String shownHtml(ImportantInfoDesActivity activity) {
        WebView webView = activity.findViewById(R.id.tv_full_des);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    @Test
    public void notesListedAndANoteShown() throws Exception {
        // Category id 7001 selects the three science notes, and the category's name becomes the
        // action bar title.
        BooksCategory notes = BooksTestSupport.category(7001, "Science notes");
        Intent intent = new Intent(support.app, ImportantNotesActivity.class).putExtra("cat_property", notes);
        ImportantNotesActivity activity = Robolectric.buildActivity(ImportantNotesActivity.class, intent).setup().get();
        assertEquals("Science notes", activity.getSupportActionBar().getTitle().toString());
        // Notes arrive after the fetch, so the list is polled for three rows. The null checks
        // cover the moments before the list or its adapter exist.
        BooksTestSupport.await(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Newest first; the dates as the list shows them.
        assertEquals(Arrays.asList("pH scale", "Types of chemical reactions", "Balancing a chemical equation"),
                BooksTestSupport.texts(list, R.id.tv_quotes_des));
        assertEquals(Arrays.asList("04-May-2024", "03-May-2024", "02-May-2024"),
                BooksTestSupport.texts(list, R.id.tv_impt_info_date));

        // The row is found by its text and its card is clicked. The detail screen that opens
        // already has the note's text, since it is checked without an await.
        BooksTestSupport.row(list, R.id.tv_quotes_des, "pH scale").findViewById(R.id.cardview1).performClick();
        ImportantInfoDesActivity detail = support.startNext(ImportantInfoDesActivity.class);
        assertEquals("pH scale", detail.getSupportActionBar().getTitle().toString());
        assertTrue(shownHtml(detail).contains("A pH below 7 is acidic"));
    }

    @Test
    public void aNoteNotStoredIsFetchedById() throws Exception {
        // Passes category 7002, note id 8011, the title and an empty last argument. The text
        // appears only after the fetch by id, hence the await, while the title comes from the
        // passed argument.
        BooksUtil.openImportantInfoDescActivity(support.app, BooksTestSupport.category(7002, "Maths notes"), 8011,
                "Euclid's division lemma", "");
        ImportantInfoDesActivity detail = support.startNext(ImportantInfoDesActivity.class);
        BooksTestSupport.await(() -> shownHtml(detail).contains("unique q and r"));
        assertEquals("Euclid's division lemma", detail.getSupportActionBar().getTitle().toString());
    }
}
