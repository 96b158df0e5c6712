/*
 * Both tests reach an MCQ test through MCQTakeTestTest.openTestFromCategory and
 * MCQTestSupport.startTestFromInstruction, then bookmark questions with the toolbar icon, whose
 * selected state confirms each bookmark. The bookmark list is opened with
 * MCQSdk.openBookmarkActivity from MCQTestSupport.host() and picked up with startNext. Rows are
 * counted through the adapter and touched only after MCQTestSupport.layout. A fresh support is
 * created before each test and stopped after it.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQBookmarkListActivity;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.activity.MCQTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: a question bookmarked in a test shows in MCQBookmarkListActivity (opened as
 * StudySdk.openMCQBookmark opens it) and opens in the bookmark view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQBookmarkTest {

    private MCQTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new MCQTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void bookmarkedQuestion_isListedAndOpens() throws Exception {
        MCQTakeTestTest.openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        // Kept so the bookmark view can be checked against the exact question that was bookmarked.
        String question = MCQTestSupport.text(test, R.id.tv_question);

        test.findViewById(R.id.iv_bookmark).performClick();
        MCQTestSupport.await(() -> test.findViewById(R.id.iv_bookmark).isSelected());
        // The toast is read only after the icon turns selected, so the bookmark has been handled
        // by then.
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());

        MCQSdk.getInstance().openBookmarkActivity(MCQTestSupport.host());
        MCQBookmarkListActivity list = support.startNext(MCQBookmarkListActivity.class);
        RecyclerView rows = list.findViewById(R.id.itemsRecyclerView);
        // The adapter's item count is awaited, not the child count, because rows become children
        // only after layout.
        MCQTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        MCQTestSupport.layout(rows);
        rows.getChildAt(0).performClick();

        MCQBookmarkViewActivity view = support.startNext(MCQBookmarkViewActivity.class);
        // The view counts only bookmarked questions, so the single bookmark shows as one of one.
        assertEquals("Question 1/1", MCQTestSupport.text(view, R.id.tv_que_count));
        assertEquals(question, MCQTestSupport.text(view, R.id.tv_question));
        // The bookmark view shows the description, which the test screen is not asserted to show.
        assertTrue(view.findViewById(R.id.tv_description).isShown());
    }

    @Test
    public void twoBookmarksDeletedAtOnce_bothLeaveTheList() throws Exception {
        MCQTakeTestTest.openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        test.findViewById(R.id.iv_bookmark).performClick();
        MCQTestSupport.await(() -> test.findViewById(R.id.iv_bookmark).isSelected());
        test.findViewById(R.id.bt_next).performClick();
        // Waiting for the icon to clear confirms the next question, which is not bookmarked, is on
        // screen before the second bookmark.
        MCQTestSupport.await(() -> !test.findViewById(R.id.iv_bookmark).isSelected());
        test.findViewById(R.id.iv_bookmark).performClick();
        MCQTestSupport.await(() -> test.findViewById(R.id.iv_bookmark).isSelected());

        MCQSdk.getInstance().openBookmarkActivity(MCQTestSupport.host());
        MCQBookmarkListActivity list = support.startNext(MCQBookmarkListActivity.class);
        RecyclerView rows = list.findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        MCQTestSupport.layout(rows);
        // Both deletes are tapped before either finishes.
        rows.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        // The second delete is on row 1 while the first may still be pending, so each delete must
        // remove its own row even when the list changes under it.
        rows.getChildAt(1).findViewById(R.id.ll_delete).performClick();

        // The list is empty only when both rows are removed, and then the no-data view shows.
        MCQTestSupport.await(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(list.findViewById(R.id.ll_no_data).isShown());
    }
}
