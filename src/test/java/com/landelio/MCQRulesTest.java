/*
 * Checks fixed rules of PerformanceHelper with plain numbers, and two flows against the backend
 * that MCQTestSupport starts. The rank dialog is fed by a result first sent through
 * MCQNetworkUtil.syncTestResult. The download test opens a test that has no questions on the
 * backend and expects an error toast. In that case no test screen opens.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.activity.MCQInstructionActivity;
import com.landelio.activity.MCQMockCategoryActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQMockTestRankUtil;
import com.landelio.util.PerformanceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The percent and rating rules of the performance lists, the rank dialog, and a test whose
 * questions cannot be downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQRulesTest {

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
    public void percentAndRating_ofAnAttempt() {
        // 9 of 15 gives 60. 2 of 3 gives 66, not 67, so the fraction is cut off rather than
        // rounded. A total of 0 gives 0 instead of failing on division.
        assertEquals(60, PerformanceHelper.calculatePercentage(9, 15));
        assertEquals(66, PerformanceHelper.calculatePercentage(2, 3));
        assertEquals(0, PerformanceHelper.calculatePercentage(3, 0));

        MCQTestEntity attempt = new MCQTestEntity();
        attempt.setCorrectQuestCount(7);
        attempt.setTotalQuestCount(10);
        // 125000 ms is 125 s, or 2 min 5 s, which is why the formatted time is "02:05". The value
        // is therefore in milliseconds.
        attempt.setTimeTaken(125000);
        PerformanceHelper.processTestEntity(attempt);
        assertEquals(70, attempt.getMarksPercent());
        assertEquals(7, attempt.getRatingCount());
        assertEquals("02:05", attempt.getTimeTakenFormatted());
        // Seven of ten stars on two bars of five.
        assertEquals(5f, PerformanceHelper.getValidRating(attempt.getRatingCount(), true), 0f);
        assertEquals(2f, PerformanceHelper.getValidRating(attempt.getRatingCount(), false), 0f);
        // Out-of-range counts are held to 0..5. A negative count gives an empty first bar. 12
        // gives a full second bar, since 12 less the first bar's 5 is 7, which is cut to 5.
        assertEquals(0f, PerformanceHelper.getValidRating(-3, true), 0f);
        assertEquals(5f, PerformanceHelper.getValidRating(12, false), 0f);
    }

    @Test
    public void rankDialog_ranksTheUsersSentResult() throws Exception {
        support.logIn();
        MCQResultBean sent = new MCQResultBean();
        sent.setMockTestId(MCQTestSupport.TEST_ID);
        sent.setCatId(MCQTestSupport.CAT_ID);
        sent.setTitle(MCQTestSupport.TEST_TITLE);
        sent.setNumberQue(5);
        sent.setCorrectAns(5);
        sent.setTimeTaken("01 min, 40 sec");
        // An array, so that the callback lambda can write the flag that the await below polls.
        boolean[] synced = {false};
        MCQNetworkUtil.getInstance(support.app).syncTestResult(sent, response -> synced[0] = response);
        MCQTestSupport.await(() -> synced[0]);

        Activity host = MCQTestSupport.host();
        // Constructing the object is enough to show the dialog, which ShadowDialog.getLatestDialog
        // then finds.
        new MCQMockTestRankUtil(host, MCQTestSupport.CAT_ID, MCQTestSupport.TEST_ID, MCQTestSupport.TEST_TITLE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(MCQTestSupport.TEST_TITLE, ((TextView) dialog.findViewById(R.id.dlg_tv_title)).getText().toString());

        // The rank view becomes visible only once the backend has answered with the ranking, so
        // the text is read after this wait.
        MCQTestSupport.await(() -> dialog.findViewById(R.id.dlg_tv_rank).getVisibility() == android.view.View.VISIBLE);
        // 5 right, ahead of the seeded 4 right of another user.
        assertEquals("1/2", ((TextView) dialog.findViewById(R.id.dlg_tv_rank)).getText().toString());
    }

    @Test
    public void failedDownload_reachesTheInstructionScreenAsAnError() throws Exception {
        // The same property as MCQTakeTestTest.openTestFromCategory. Here the row tapped is a
        // different test.
        MCQSdk.getInstance().openMockCategory(MCQTestSupport.host(), MCQCategoryProperty.Builder()
                .setCatId(MCQTestSupport.CAT_ID).setHost("gk_main_host").setTitle("General Knowledge").setSubCat(true).setType(7));
        MCQMockCategoryActivity category = support.startNext(MCQMockCategoryActivity.class);
        ViewPager viewPager = category.findViewById(R.id.viewpager);
        RecyclerView tests = ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(0).getView().findViewById(R.id.itemsRecyclerView);
        MCQTestSupport.await(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 5);
        // The stand-in has no questions of this test yet.
        MCQTestSupport.row(tests, R.id.item_tv_title, "Science Mock Test 2").performClick();

        MCQInstructionActivity instruction = support.startNext(MCQInstructionActivity.class);
        instruction.findViewById(R.id.tv_start).performClick();
        // After the toast, no activity has been started and the instruction screen is still open.
        // The user stays on it instead of reaching an empty test.
        MCQTestSupport.await(() -> "Error in downloading".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(support.app).getNextStartedActivity());
        assertFalse(instruction.isFinishing());
    }
}
