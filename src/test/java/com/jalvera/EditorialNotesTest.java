/*
 * Each test opens the seeded latest article through a fresh EditorialTestSupport, acts on its text
 * or menu, and checks the toast, the list screen the app then starts, and the database row left
 * behind. Every wait goes through EditorialTestSupport.await, which runs the main looper until a
 * condition holds, because translations, saves and list loads arrive on it. Screens opened from
 * the app context are picked up with startNext, so each one must be started before it is read.
 * Deletes are checked twice: once by the list's "No Data" view and once by querying the table
 * directly.
 */
package com.jalvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.activity.PointsActivity;
import com.jalvera.activity.WordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * What a reader keeps from an article: a tapped word translated through the translator and saved
 * to the vocabulary, and a passage saved as a point; both listed on their own screens and deleted
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialNotesTest {

    /**
     * Rebuilt before every test, so each test starts with its own backend store file and without
     * the singletons an earlier test left.
     */
    private EditorialTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new EditorialTestSupport();
    }

    @After
    public void tearDown() {
        // Stops the backend server the support started, so no server outlives its test.
        support.stop();
    }

    /**
     * Taps the first word of the article's text that reads as given.
     */
    private static void tapWord(EditorialMultipleActivity article, String word) {
        TextView text = EditorialTestSupport.articleText(article);
        int start = text.getText().toString().indexOf(word);
        // Exactly one clickable span must cover the word's range; a word with no span of its own,
        // or with overlapping spans, fails here instead of tapping the wrong thing.
        ClickableSpan[] spans = ((Spannable) text.getText()).getSpans(start, start + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // Calling the span's onClick runs the same handler a tap would, with the article's
        // TextView as the clicked view.
        spans[0].onClick(text);
    }

    @Test
    public void tappedWordIsTranslatedSavedListedAndDeleted() throws Exception {
        EditorialMultipleActivity article = support.openLatestArticle();
        // Looked up before the tap so the waiting lambda can poll the same view.
        TextView meaning = article.findViewById(R.id.tv_translated_word);

        tapWord(article, "Trees");
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        EditorialTestSupport.await(() -> "Trees = पेड़".contentEquals(meaning.getText()));

        // The save comes only after the meaning is shown, so the stored row holds both the word
        // and its translation.
        article.findViewById(R.id.btn_save_word).performClick();
        EditorialTestSupport.await(() -> "Trees added in vocabulary.".equals(ShadowToast.getTextOfLatestToast()));

        EditorialSdk.openWordsActivity(support.app);
        WordsActivity words = support.startNext(WordsActivity.class);
        RecyclerView list = words.findViewById(R.id.itemsRecyclerView);
        EditorialTestSupport.await(() -> list.getChildCount() == 1);
        // rowTexts adds one newline per laid-out row, so "Trees\n" means exactly one row with that
        // title.
        assertEquals("Trees\n", EditorialTestSupport.rowTexts(list, R.id.item_tv_title));
        assertEquals("पेड़\n", EditorialTestSupport.rowTexts(list, R.id.item_tv_desc));

        list.getChildAt(0).findViewById(R.id.ll_item_delete).performClick();
        TextView noData = words.findViewById(R.id.tv_no_data);
        EditorialTestSupport.await(() -> "No Data".contentEquals(noData.getText()));
        // dbValue gives null when the query finds no row, so null here means saved_words is empty.
        assertEquals(null, support.dbValue("SELECT word FROM saved_words"));
    }

    @Test
    public void wordTheTranslatorDoesNotKnowShowsTheError() throws Exception {
        EditorialMultipleActivity article = support.openLatestArticle();
        tapWord(article, "water");
        EditorialTestSupport.await(() -> "Error, please try later.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the meaning view keeps the word and separator with nothing after it.
        assertEquals("water = ", ((TextView) article.findViewById(R.id.tv_translated_word)).getText().toString());
        assertTrue(article.findViewById(R.id.pb_meaning).getVisibility() == View.GONE);
    }

    @Test
    public void passageIsSavedAsPointListedAndDeleted() throws Exception {
        EditorialMultipleActivity article = support.openLatestArticle();
        shadowOf(article).clickMenuItem(R.id.action_take_note);
        // The add-point item is clicked only once the article's page is back in the pager.
        EditorialTestSupport.await(() -> EditorialTestSupport.page(article) != null);
        shadowOf(article).clickMenuItem(R.id.action_add_point);
        EditorialTestSupport.await(() -> "Point added successful.".equals(ShadowToast.getTextOfLatestToast()));

        EditorialSdk.openPointsActivity(support.app);
        PointsActivity points = support.startNext(PointsActivity.class);
        RecyclerView list = points.findViewById(R.id.itemsRecyclerView);
        EditorialTestSupport.await(() -> list.getChildCount() == 1);
        // The point takes the article's title as its title and the article text as its
        // description.
        assertEquals("Heat waves and city planning\n", EditorialTestSupport.rowTexts(list, R.id.item_tv_title));
        String passage = EditorialTestSupport.rowTexts(list, R.id.item_tv_desc);
        assertTrue(passage, passage.startsWith("Trees, water bodies and lighter roofs"));

        list.getChildAt(0).findViewById(R.id.ll_item_delete).performClick();
        TextView noData = points.findViewById(R.id.tv_no_data);
        EditorialTestSupport.await(() -> "No Data".contentEquals(noData.getText()));
        // The point must also be gone from point_list, not only from the list screen.
        assertEquals(null, support.dbValue("SELECT description FROM point_list"));
    }
}
