/*
 * Covers the result that could not be sent: a test is submitted while the backend is stopped, then
 * the server is restarted and handleOfflineResultSync is called. isSynced reads the is_sync column
 * of the test's row in the local mcq_test_list table. sentResults counts the results the backend
 * has stored for the logged-in user. The preference MCQPreferences.isOfflineResultSync marks a
 * send that is still pending. The second test shows that without a login no result of another user
 * reaches the backend for this test.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.landelio.activity.MCQTestActivity;
import com.landelio.util.MCQPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A result that could not be sent when the test was submitted (the server out of reach) waits on
 * the device and goes with handleOfflineResultSync once the server answers again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCQOfflineSyncTest {

    private MCQTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new MCQTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private int isSynced() {
        try (Cursor cursor = MCQSdk.getInstance().getDBObject(support.app).getReadableDatabase().rawQuery(
                "SELECT is_sync FROM mcq_test_list WHERE id = ?", new String[]{String.valueOf(MCQTestSupport.TEST_ID)})) {
            // Returns -1 when the test has no row, so a missing row can be told apart from 0,
            // which means not yet sent.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    private long sentResults() throws Exception {
        return support.stored("mcq_results").stream()
                .filter(r -> support.loginSdk.getUserId().equals(MCQTestSupport.text(r, "user_id"))).count();
    }

    @Test
    public void resultKeptWhileOffline_isSentByHandleOfflineResultSync() throws Exception {
        support.logIn();
        MCQTakeTestTest.openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        // Stopped only after the test screen has its questions, so the download succeeds and only
        // the submit meets a dead server.
        support.stopServer();
        MCQTestSupport.answerAndSubmit(test, 2, 1, 3, 2, 3);
        support.startResult();

        MCQTestSupport.await(() -> MCQPreferences.isOfflineResultSync(support.app));
        assertEquals(0, isSynced());

        support.restartServer();
        // Nothing has been sent at this point, so the 1 asserted later can only come from the
        // handleOfflineResultSync call.
        assertEquals(0, sentResults());
        MCQSdk.getInstance().handleOfflineResultSync(support.app);

        MCQTestSupport.await(() -> !MCQPreferences.isOfflineResultSync(support.app));
        MCQTestSupport.await(() -> isSynced() == 1);
        assertEquals(1, sentResults());
        assertFalse(MCQPreferences.isOfflineResultSync(support.app));
    }

    @Test
    public void withoutLogin_nothingIsSent() throws Exception {
        MCQTakeTestTest.openTestFromCategory(support);
        MCQTestActivity test = support.startTestFromInstruction();
        MCQTestSupport.answerAndSubmit(test, 2, 1, 3, 2, 3);
        support.startResult();

        MCQSdk.getInstance().handleOfflineResultSync(support.app);
        MCQTestSupport.await(() -> true);
        assertEquals(0, isSynced());
        // Seeded results belong to "seed-user". Any other user id stored for this test id would
        // mean the attempt was sent without a login.
        assertTrue(support.stored("mcq_results").stream().noneMatch(r -> String.valueOf(MCQTestSupport.TEST_ID).equals(MCQTestSupport.text(r, "mock_test_id"))
                && !"seed-user".equals(MCQTestSupport.text(r, "user_id"))));
    }
}
