/*
 * Each test opens article 5006 through EditorialTestSupport.openLatestArticle and checks what the
 * reader sees together with what the database stores. The read flag and the action bar title are
 * awaited because they arrive on the main looper. The bookmark flag is checked right after the
 * click, with no wait. The text-size test reads the stored preference and the TextView's pixel
 * size, which is converted from sp through the activity's display metrics.
 */
package com.jalvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvera.activity.ETSavedArticleActivity;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.util.ETPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An article opened from its category's list: its text, its read state, its bookmark and the
 * saved-articles list, and the reader's text size.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialReadTest {

    private EditorialTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new EditorialTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void articleShowsItsTextIsMarkedReadAndCanBeBookmarked() throws Exception {
        // Per the support's seeding, 5006 is the first row of the category's latest list.
        EditorialMultipleActivity article = support.openLatestArticle();
        assertEquals("Heat waves and city planning", ((TextView) EditorialTestSupport.page(article).findViewById(R.id.tv_title)).getText());
        String text = EditorialTestSupport.articleText(article).getText().toString();
        assertTrue(text, text.startsWith("Trees, water bodies and lighter roofs"));
        // The toolbar shows the article's sub-category, not the "Editorials" name the category was
        // opened with.
        EditorialTestSupport.await(() -> "Environment".equals(article.getSupportActionBar().getTitle()));

        // Opening it stores it as read.
        EditorialTestSupport.await(() -> "1".equals(support.dbValue("SELECT is_read FROM editorial_list WHERE id = ?", "5006")));

        // Bookmarked, it is in the category's saved articles.
        assertEquals("0", support.dbValue("SELECT is_fav FROM editorial_list WHERE id = ?", "5006"));
        shadowOf(article).clickMenuItem(R.id.action_bookmark);
        // Checked without waiting, so the bookmark write must finish within the menu click.
        assertEquals("1", support.dbValue("SELECT is_fav FROM editorial_list WHERE id = ?", "5006"));
        shadowOf(article).clickMenuItem(R.id.action_bookmark_list);
        // The saved list is started by the article, not by the app context, so the article-scoped
        // startNext is used.
        ETSavedArticleActivity saved = support.startNext(article, ETSavedArticleActivity.class);
        RecyclerView list = saved.findViewById(R.id.itemsRecyclerView);
        EditorialTestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Heat waves and city planning\n", EditorialTestSupport.rowTexts(list, R.id.item_tv_title));
    }

    @Test
    public void textSizeDialogStoresAndAppliesTheSize() throws Exception {
        EditorialMultipleActivity article = support.openLatestArticle();
        // With nothing stored yet, the size is 16.
        assertEquals(16, ETPreferences.getFontSize(article));
        assertEquals(sp(article, 16), EditorialTestSupport.articleText(article).getTextSize(), 0.01f);

        shadowOf(article).clickMenuItem(R.id.action_text_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // "A-" makes the text a step smaller, "A+" a step larger.
        dialog.findViewById(R.id.dlg_minus_font).performClick();
        dialog.findViewById(R.id.dlg_minus_font).performClick();
        dialog.findViewById(R.id.dlg_plus_font).performClick();
        // Starting from 16, two decreases and one increase: 16 - 1 - 1 + 1 = 15, and the
        // preference is written at once.
        assertEquals(15, ETPreferences.getFontSize(article));
        // The TextView may be resized later than the preference is stored, so its size is awaited
        // to within 0.01 px.
        EditorialTestSupport.await(() -> Math.abs(EditorialTestSupport.articleText(article).getTextSize() - sp(article, 15)) < 0.01f);
    }

    private static float sp(EditorialMultipleActivity activity, int size) {
        // Turns an sp size into pixels the same way the TextView reports getTextSize.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
