/*
 * Checks the flavour switches BooksUtil reads from the package name, using a ContextWrapper that
 * reports a chosen package name. The switches tested are self-study, NCERT, the either-of-the-two
 * check, the see-answer flag and whether stats are on. A null context and the test app itself
 * count as no flavour. A second test stops the server before BooksActivity is built, so its
 * chapter fetch fails, and expects the no-data view in place of the list with the progress bar
 * hidden.
 */
package com.dordalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordalor.activity.BooksActivity;
import com.dordalor.util.BooksUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The flavour switches BooksUtil reads from the package name, and a chapter list whose fetch
 * fails showing the no-data view.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksRulesTest {

    private BooksTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new BooksTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private Context app(String packageName) {
        // Only getPackageName is overridden. Everything else comes from the test app.
        return new ContextWrapper(support.app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void flavourChecksByPackageName() {
        Context selfStudy = app("learnhub.example");
        assertTrue(BooksUtil.isAppSelfStudy(selfStudy));
        // The self-study package also turns on the fix-test see-answer flag.
        assertTrue(BooksUtil.isFixTestSeeAnswerFlag(selfStudy));
        assertFalse(BooksUtil.isAppNCERT(selfStudy));
        // isAppSelfStudyOrNcert holds for either flavour.
        assertTrue(BooksUtil.isAppSelfStudyOrNcert(selfStudy));

        Context ncert = app("com.dordalor_solution");
        assertTrue(BooksUtil.isAppNCERT(ncert));
        assertTrue(BooksUtil.isAppSelfStudyOrNcert(ncert));
        assertFalse(BooksUtil.isAppSelfStudy(ncert));
        // Stats are on for the NCERT package and for one other package, but not for the self-study
        // one.
        assertTrue(BooksUtil.isEnableStatsInCurrentFlavour(ncert));
        // Compared ignoring case.
        assertTrue(BooksUtil.isAppNCERT(app("COM.DORDALOR_SOLUTION")));

        assertTrue(BooksUtil.isEnableStatsInCurrentFlavour(app("cuet.com")));
        assertFalse(BooksUtil.isEnableStatsInCurrentFlavour(app("learnhub.example")));

        // This app, and no app at all, is neither flavour.
        assertFalse(BooksUtil.isAppSelfStudyOrNcert(support.app));
        assertFalse(BooksUtil.isEnableStatsInCurrentFlavour(support.app));
        assertFalse(BooksUtil.isAppSelfStudy(null));
        // A null context gives false rather than an exception.
        assertFalse(BooksUtil.isAppNCERT(null));
        // BooksSdk was built on the test app, so its own self-study check is false as well.
        assertFalse(support.booksSdk.isAppSelfStudy());
    }

    @Test
    public void aFailedChapterFetchShowsTheNoDataView() throws Exception {
        // Stopping the server makes the chapter fetch fail. stop also sets server to null, so
        // tearDown's second stop does nothing.
        support.stop();
        Intent intent = new Intent(support.app, BooksActivity.class)
                .putExtra("cat_property", BooksTestSupport.category(6201, "Science"));
        BooksActivity chapters = Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
        View noData = chapters.findViewById(R.id.ll_no_data);
        View list = chapters.findViewById(R.id.recycler_view);
        // The failed answer counts as the first answer: the empty list gives way to the no-data view.
        BooksTestSupport.await(() -> noData.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);
        assertEquals("No data", ((TextView) chapters.findViewById(R.id.tv_no_data)).getText().toString());
        // The progress bar is hidden after the failed answer as well.
        assertEquals(View.GONE, chapters.findViewById(R.id.player_progressbar).getVisibility());
    }
}
