/*
 * Runs the speed test end to end. The activity is built straight from an intent carrying the same
 * extras the app would pass. Tapping the category field starts MCQSelectCategoryActivity for a
 * result. That picker is built from the captured intent, two rows are chosen, and its result is
 * handed back to the speed test by hand. Submitting then downloads the chosen categories'
 * questions and starts MCQTestActivity, whose question count and timer are checked.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.activity.MCQTestActivity;
import com.landelio.activity.play.MCQSelectCategoryActivity;
import com.landelio.activity.play.MCQSpeedTestActivity;
import com.landelio.bean.MCQCategoryProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J22: the speed test, opened as StudyUtil.openSpeedTestActivity opens it; its categories are picked
 * in MCQSelectCategoryActivity, then random questions of them are downloaded and a timed test opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQSpeedTestTest {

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
    public void speedTest_onTwoPickedCategories_opensATimedTestOfTheirQuestions() throws Exception {
        MCQCategoryProperty property = MCQCategoryProperty.Builder().setCatId(MCQTestSupport.CAT_ID)
                .setHost("gk_main_host").setTitle("General Knowledge").setType(7);
        Intent intent = new Intent(support.app, MCQSpeedTestActivity.class);
        intent.putExtra("cat_id", MCQTestSupport.CAT_ID);
        intent.putExtra("is_multiple", false);
        intent.putExtra("is_play", true);
        intent.putExtra("cat_property", property);
        intent.putExtra("Title", "General Knowledge");
        // Built directly, not through startNext, because nothing in the app has started this
        // activity yet.
        MCQSpeedTestActivity speedTest = Robolectric.buildActivity(MCQSpeedTestActivity.class, intent).setup().get();

        speedTest.findViewById(R.id.ll_select_category).performClick();
        // The captured intent serves twice: it builds the picker, and it is passed back later as
        // the request that receiveResult answers.
        Intent pickerIntent = shadowOf(speedTest).getNextStartedActivity();
        assertTrue(pickerIntent.getBooleanExtra("is_picker", false));
        // Building the picker from the captured intent carries over its is_picker extra, which
        // puts the list in picking mode.
        MCQSelectCategoryActivity picker = Robolectric.buildActivity(MCQSelectCategoryActivity.class, pickerIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        MCQTestSupport.row(list, R.id.item_cat_tv, "History").performClick();
        MCQTestSupport.row(list, R.id.item_cat_tv, "Science").performClick();
        picker.findViewById(R.id.bt_submit).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        // The picked ids are joined by commas in tap order: 1011 for History, then 1013 for
        // Science.
        assertEquals("1011,1013", picked.getStringExtra("data"));
        // Robolectric does not return a finished activity's result by itself. receiveResult
        // delivers it to the speed test as the answer to pickerIntent, and the field then shows
        // the names.
        shadowOf(speedTest).receiveResult(pickerIntent, Activity.RESULT_OK, picked);
        assertEquals("History,Science", ((TextView) speedTest.findViewById(R.id.tv_category)).getText().toString());

        speedTest.findViewById(R.id.bt_submit).performClick();
        // peek leaves the intent in place, so startNext can still take it and check its class.
        MCQTestSupport.await(() -> shadowOf(support.app).peekNextStartedActivity() != null);
        MCQTestActivity test = support.startNext(MCQTestActivity.class);
        MCQTestSupport.await(() -> MCQTestSupport.text(test, R.id.tv_que_count).length() > 0);

        // The 8 History and 3 Science questions of the stand-in, with the default 20 minutes.
        assertEquals("Question 1/11", MCQTestSupport.text(test, R.id.tv_que_count));
        String timer = MCQTestSupport.text(test, R.id.tv_timer);
        // A tick may pass while the questions load, so 19:xx is accepted as well as a full 20:00.
        assertTrue(timer, timer.equals("20:00") || timer.startsWith("19:"));
    }
}
