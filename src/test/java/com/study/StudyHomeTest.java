/*
 * Checks the two study homes against data served by the backend that StudyTestSupport starts. The
 * class home reads the exam detail that chooseClass saves. It lists that class's items in ranking
 * order, or shows a no-data message for an item type it does not list. The NCERT home is reached
 * by first saving a class 10 choice through the self-study picker and clearing the local copy.
 * StudyListSelfStudyFragment then rebuilds its nested class, category and book lists from the
 * server. The test ends with the card slider and what tapping two of its cards opens.
 */
package com.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.study.database.ExamModel;
import com.study.fragment.StudyListFragment;
import com.study.fragment.StudyListSelfStudyFragment;
import com.study.util.UserSelectionUtil;
import com.study.util.slider.CardSlider;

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
 * The study home: the items of the chosen class, and the NCERT home built from the chosen
 * categories with the extra home items and the card slider the home JSON brings.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeTest {

    private StudyTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A fresh support object per test resets the SDK singletons and starts its own backend,
        // which tearDown stops.
        support = new StudyTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void homeListsTheItemsOfTheChosenClassByRanking() throws Exception {
        // chooseClass stores board 2101 and class 2201 with item type 1025 as the saved exam
        // detail, which the home reads when it is created.
        StudyTestSupport.chooseClass(StudyTestSupport.BOARD_ID, "School Boards", StudyTestSupport.CLASS_ID, "CBSE Class 10", 1025);
        StudyListFragment home = StudyTestSupport.showFragment(StudyTestSupport.host(), StudyListFragment.newInstance(), null);

        RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // The adapter can still be null when the fragment is first shown, so the wait checks it
        // before counting the seven rows.
        StudyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList("Science Book", "NCERT Subjects", "History Mock Tests", "Chapter Notes",
                "Subject-wise Study", "Sections", "Daily Editorials"), StudyTestSupport.texts(list, R.id.tv_title));
        assertEquals(View.GONE, home.getView().findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void unknownItemTypeOfTheClassShowsUpdateLater() throws Exception {
        // Same class as above but with item type 1008, which the home lists no items for; the
        // no-data view is already shown once the fragment is added, with no wait.
        StudyTestSupport.chooseClass(StudyTestSupport.BOARD_ID, "School Boards", StudyTestSupport.CLASS_ID, "CBSE Class 10", 1008);
        StudyListFragment home = StudyTestSupport.showFragment(StudyTestSupport.host(), StudyListFragment.newInstance(), null);

        View noData = home.getView().findViewById(R.id.ll_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("Update Later", ((TextView) noData.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void ncertHomeListsTheChosenCategoriesAndTheSlider() throws Exception {
        StudyTestSupport.signIn();
        // This activity's NCERT package name makes the SDK pick the self-study picker and home.
        AppCompatActivity screen = Robolectric.buildActivity(ExamSelectionTest.NcertActivity.class).setup().get();
        chooseNcertBooksOfClass10(screen);
        // Forgotten on the device (as after a reinstall): the home has the choice from the server.
        UserSelectionUtil.saveJson("[]");

        StudyListSelfStudyFragment home = StudyTestSupport.showFragment(screen, StudyListSelfStudyFragment.newInstance(), null);
        RecyclerView classes = home.getView().findViewById(R.id.recycler_view);
        // Waits for one class row whose nested category list holds three rows: the category saved
        // on the server plus the two home items.
        StudyTestSupport.await(() -> classes.getAdapter().getItemCount() == 1 && StudyTestSupport.texts(classes, R.id.tv_title).size() == 1
                && ((RecyclerView) classes.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        // The title follows StudyUtil.getClassTitle, which turns 10 into 10 Class, with Selected
        // added.
        assertEquals(Arrays.asList("10 Class Selected"), StudyTestSupport.texts(classes, R.id.tv_title));

        // The selection saved on the server and read back from it (NCERT Books of class 10), then
        // the home items the home JSON adds to the first class.
        RecyclerView categories = classes.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("NCERT Books - 10", "Daily Practice", "Important Notes"),
                StudyTestSupport.texts(categories, R.id.tv_title));
        // Each category row nests its own list of books.
        RecyclerView books = categories.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Mathematics Book", "Science Notes"), StudyTestSupport.texts(books, R.id.tv_title));

        // The slider of the home JSON, on the strip of the home screen, by rank.
        CardSlider slider = new CardSlider(home.getView());
        // updateSlider fills the slider from the home JSON loaded for this screen.
        slider.updateSlider(screen);
        RecyclerView cards = slider.getRecyclerView();
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(3, cards.getAdapter().getItemCount());
        // The cards must be laid out before getChildAt can return them for clicks.
        StudyTestSupport.layout(cards);

        // The first card opens its page inside the app, in a dialog holding a WebView.
        cards.getChildAt(0).performClick();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals("https://app.example/admissions", shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The second card instead starts an ACTION_VIEW intent for its address, leaving the page
        // to a browser.
        cards.getChildAt(1).performClick();
        Intent chrome = shadowOf(support.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals("https://app.example/results", chrome.getDataString());
    }

    /**
     * The first run of the NCERT app: class 10 and its NCERT books chosen and saved, and the
     * choice kept as the exam the app's selection screen saves.
     */
    private void chooseNcertBooksOfClass10(AppCompatActivity screen) throws Exception {
        // Collects what the picker reports when the choice is saved.
        List<ExamModel> chosen = new ArrayList<>();
        Fragment selection = StudyTestSupport.showFragment(screen,
                StudySdk.getExamSelectionFragment(screen, true, (shown, position, model) -> chosen.add(model)), null);
        RecyclerView classes = selection.getView().findViewById(R.id.recycler_view);
        StudyTestSupport.await(() -> classes.getAdapter().getItemCount() == 2);
        StudyTestSupport.row(classes, R.id.tv_title, "Class 10").performClick();
        RecyclerView boards = selection.getView().findViewById(R.id.recycler_view_selection);
        // Unlike the picker test, nothing has read this list yet, so it is laid out here to create
        // its first row.
        StudyTestSupport.layout(boards);
        RecyclerView categories = boards.getChildAt(0).findViewById(R.id.recycler_view);
        StudyTestSupport.row(categories, R.id.tv_title, "NCERT Books").performClick();
        ((Button) selection.getView().findViewById(R.id.btn_save)).performClick();
        // Saving answers asynchronously, so the wait makes sure chosen holds the model before it
        // is stored below.
        StudyTestSupport.await(() -> chosen.size() == 1);
        // Stores the reported model as the exam detail, the way the app's selection screen does,
        // so the home finds a chosen exam.
        com.study.util.StudySharedPrefUtil.setExamDetail(chosen.get(0));
    }
}
