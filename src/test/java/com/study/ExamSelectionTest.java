/*
 * Drives the exam selection screens through Robolectric against the backend server that
 * StudyTestSupport starts for each test, then checks what the choice leaves behind. The board flow
 * opens ExamSelectionActivity from the intent StudySdk starts, picks a board and then a class in
 * the bottom sheet, and reads the saved exam detail, the selection listener's record and the
 * screen's finish. The NCERT flow hosts the self-study picker in NcertActivity, whose package name
 * selects that picker. It saves a class and category, then checks the local selection and the
 * store file the server writes.
 */
package com.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.study.activity.ExamSelectionActivity;
import com.study.database.ExamModel;
import com.study.fragment.ExamSelectionSelfStudyFragment;
import com.study.util.StudySharedPrefUtil;
import com.study.util.UserSelectionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choosing the exam and class: the board list and its class sheet (the default app), and the
 * NCERT/self-study class and category picker whose choice is also saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamSelectionTest {

    private StudyTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A fresh StudyTestSupport per test clears the SDK singletons and starts a new backend
        // with a new store file, so examSelections and the store hold only this test's calls.
        support = new StudyTestSupport();
    }

    @After
    public void tearDown() {
        // Stops the backend this test started; stop nulls the field, so a second call does
        // nothing.
        support.stop();
    }

    @Test
    public void boardThenClassIsSavedAndClosesTheScreen() throws Exception {
        AppCompatActivity caller = StudyTestSupport.host();
        // StudySdk only starts the screen by intent; startNext reads that intent from the
        // application's started activities and builds the activity from it.
        StudySdk.openExamSelectionOption(caller);
        ExamSelectionActivity screen = support.startNext(ExamSelectionActivity.class);

        RecyclerView boards = screen.findViewById(R.id.recycler_view);
        // The board list arrives from the backend on the main looper, so the test waits for all
        // four rows before reading titles.
        StudyTestSupport.await(() -> boards.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("School Boards", "Government Jobs", "Medical and Engineering", "CUET"),
                StudyTestSupport.texts(boards, R.id.tv_title));

        StudyTestSupport.row(boards, R.id.tv_title, "School Boards").performClick();
        // Tapping a board shows its classes in a dialog, which getLatestDialog returns as the most
        // recently shown one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView classes = sheet.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("CBSE Class 10", "CBSE Class 12", "State Board Class 10"),
                StudyTestSupport.texts(classes, R.id.tv_study_title));

        // Choosing a class dismisses the sheet and saves the class together with its parent board.
        StudyTestSupport.row(classes, R.id.tv_study_title, "CBSE Class 10").performClick();
        assertFalse(sheet.isShowing());
        assertEquals(StudyTestSupport.CLASS_ID, StudySdk.getExamClassId());
        assertEquals("CBSE Class 10", StudySdk.getExamClassName());
        assertEquals(StudyTestSupport.BOARD_ID, StudySdk.getExamBoardId());
        assertEquals("School Boards", StudySdk.getExamBoardName());
        assertEquals(1025, StudySharedPrefUtil.getItemType());
        // The listener set in StudyTestSupport joins examId, examCode and colorType with slashes,
        // so this entry is board id 2101, the board name and class id 2201.
        assertEquals(Arrays.asList("2101/School Boards/2201"), support.examSelections);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchFiltersTheBoards() throws Exception {
        StudySdk.openExamSelectionOption(StudyTestSupport.host());
        ExamSelectionActivity screen = support.startNext(ExamSelectionActivity.class);
        RecyclerView boards = screen.findViewById(R.id.recycler_view);
        StudyTestSupport.await(() -> boards.getAdapter().getItemCount() == 4);

        ((android.widget.EditText) screen.findViewById(R.id.search_view)).setText("cu");
        // The lowercase query cu matches the title CUET, so the filter ignores case; none of the
        // other three titles contains cu.
        StudyTestSupport.await(() -> boards.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("CUET"), StudyTestSupport.texts(boards, R.id.tv_title));
    }

    @Test
    public void ncertChoiceIsSavedHereAndOnTheServer() throws Exception {
        // The NCERT picker saves its choice on the server under the signed-in user, which the
        // store check below finds as user_firebase_id.
        StudyTestSupport.signIn();
        List<ExamModel> chosen = new ArrayList<>();
        AppCompatActivity screen = Robolectric.buildActivity(NcertActivity.class).setup().get();
        // The fragment the app's exam selection screen shows in the NCERT app.
        Fragment fragment = StudySdk.getExamSelectionFragment(screen, true,
                (shown, position, model) -> chosen.add(model));
        assertTrue(fragment instanceof ExamSelectionSelfStudyFragment);
        StudyTestSupport.showFragment(screen, fragment, (Bundle) null);

        RecyclerView classes = fragment.getView().findViewById(R.id.recycler_view);
        // The two classes load from the backend before the picker can be used.
        StudyTestSupport.await(() -> classes.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Class 10", "Class 12"), StudyTestSupport.texts(classes, R.id.tv_title));

        StudyTestSupport.row(classes, R.id.tv_title, "Class 10").performClick();
        // Tapping a class fills a second list with its boards, each board row holding its own
        // nested category list.
        RecyclerView boards = fragment.getView().findViewById(R.id.recycler_view_selection);
        assertEquals(Arrays.asList("CBSE"), StudyTestSupport.texts(boards, R.id.tv_title));
        // The texts call above has already laid out the boards list, so its first child exists
        // here.
        RecyclerView categories = boards.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("NCERT Books", "Sample Papers"), StudyTestSupport.texts(categories, R.id.tv_title));
        StudyTestSupport.row(categories, R.id.tv_title, "NCERT Books").performClick();

        ((Button) fragment.getView().findViewById(R.id.btn_save)).performClick();
        // Save reports the choice through the callback asynchronously, so the test waits for one
        // model.
        StudyTestSupport.await(() -> chosen.size() == 1);
        assertEquals(1043, chosen.get(0).getItemType());
        assertTrue(StudySharedPrefUtil.isChangedSelection());
        assertEquals(Arrays.asList(2821), UserSelectionUtil.getCategoryIdsArray());
        assertEquals(Arrays.asList(2801), UserSelectionUtil.getClassIdsArray());
        String store = support.store();
        assertTrue(store, store.contains("\"user_firebase_id\": \"" + StudyTestSupport.USER + "\""));
        // The selection is kept as a JSON string inside the stored JSON document, so its quotes
        // appear escaped in the file.
        assertTrue(store, store.contains("\\\"category_id\\\":2821"));
        // With a saved choice the picker keeps its no-data view hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_no_data).getVisibility());
    }

    /** The app screen of the NCERT flavour, which the package name tells apart. */
    public static class NcertActivity extends AppCompatActivity {
        /**
         * Overriding getPackageName is enough for StudySdk and StudyUtil to treat this activity as
         * the NCERT flavour; every other call goes to the real activity.
         */
        @Override
        public String getPackageName() {
            return "com.dordalor_solution";
        }
    }
}
