package com.jalvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalvera.activity.ETCategoryHeaderActivity;
import com.jalvera.activity.EditorialMultipleActivity;
import com.jalvera.fragment.DatePickerDialog;
import com.jalvera.util.EditorialClassUtil;
import com.jalvera.util.EditorialUtil;
import com.jalvera.util.database.ETDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules behind the screens: how the days of a date-wise category step back, and how a fetch
 * that fails reaches the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorialRulesTest {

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
    public void daysStepBackOneAtATimeAcrossMonths() {
        assertEquals(Arrays.asList("2025-Mar-02", "2025-Mar-01", "2025-Feb-28", "2025-Feb-27"),
                EditorialUtil.getDates("2025-Feb-27", "2025-Mar-02"));
        assertEquals(Collections.singletonList("2024-Dec-31"), EditorialUtil.getDates("2024-Dec-31", "2024-Dec-31"));
        // An end before the start, or a date that does not parse, gives no days.
        assertEquals(Collections.emptyList(), EditorialUtil.getDates("2025-Mar-02", "2025-Feb-27"));
        assertEquals(Collections.emptyList(), EditorialUtil.getDates("2025-02-27", "2025-Mar-02"));

        // The picker's day, zero-based month and year, and the stored article date of a server time.
        assertEquals("2024-Feb-29", DatePickerDialog.getFormattedDate(29, 1, 2024));
        assertEquals("15 Jan 2025", ETDbHelper.getInstance(support.app).convertToDateFormat("2025-01-15 08:00:00"));
    }

    @Test
    public void writesOfADatabaseFunctionThatFailsAreRolledBack() {
        ETDbHelper dbHelper = EditorialSdk.getInstance().getDBObject(support.app);
        dbHelper.callDBFunction(() -> {
            dbHelper.insertWord("monsoon", "seasonal rain");
            throw new IllegalStateException("failed after the first write");
        });
        assertEquals("0", support.dbValue("SELECT COUNT(*) FROM saved_words"));
        // The next function still gets its own transaction and keeps its writes.
        dbHelper.callDBFunction(() -> {
            dbHelper.insertWord("drought", "lack of rain");
            return null;
        });
        assertEquals("drought", support.dbValue("SELECT word FROM saved_words"));
    }

    @Test
    public void categoryTheServerHasNothingForShowsNoData() throws Exception {
        EditorialSdk.getInstance().openCategoryActivity(support.app,
                EditorialUtil.getCatProperty(999, "Unknown", 1010, "", true, true, false));
        ETCategoryHeaderActivity activity = support.startNext(ETCategoryHeaderActivity.class);
        TextView noData = activity.findViewById(R.id.tv_no_data);
        EditorialTestSupport.await(() -> "No Data".contentEquals(noData.getText()));
        assertTrue(EditorialTestSupport.isShown(activity.findViewById(R.id.ll_no_data)));
        assertEquals(View.GONE, activity.findViewById(R.id.player_progressbar).getVisibility());
    }

    @Test
    public void notifiedArticleTheServerDoesNotHaveClosesTheScreen() throws Exception {
        EditorialClassUtil.openEditorialActivity(support.app, 9999, EditorialTestSupport.CAT_ID, true);
        EditorialMultipleActivity activity = support.startNext(EditorialMultipleActivity.class);
        // Not on the device, so it is downloaded; the server has no such article and the screen closes.
        EditorialTestSupport.await(activity::isFinishing);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Downloading...", ((TextView) progress.findViewById(com.helper.R.id.tv_message)).getText().toString());
        assertFalse(progress.isShowing());
    }
}
