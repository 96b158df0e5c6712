package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.login.activity.LoginMobileActivity;
import com.study.util.StudySharedPrefUtil;

import foundation.course.activity.ExamSelectionActivity;
import foundation.course.activity.MainActivity;
import foundation.course.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start as the launcher makes it: the first launch goes through the login (skipped here) and
 * the exam selection to the main screen and its home list from the stand-in.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    private AppTestSupport support;

    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        AppTestSupport.dropInstances();
    }

    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        support.stop();
        AppTestSupport.dropInstances();
    }

    static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the shown view with the text, or its nearest clickable parent. */
    static boolean tapText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first launch: login skipped, the first board and its first class chosen. */
    private MainActivity firstLaunch() {
        support.launch();
        LoginMobileActivity login = support.startNext(LoginMobileActivity.class);
        AppTestSupport.await(() -> login.findViewById(com.config.R.id.btn_skip).isShown());
        AppTestSupport.idle(1000);
        login.findViewById(com.config.R.id.btn_skip).performClick();

        ExamSelectionActivity exam = support.startNext(ExamSelectionActivity.class);
        AppTestSupport.tapRow(exam.getWindow().getDecorView(), 0);
        AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
        return support.startNext(MainActivity.class);
    }

    @Test
    public void firstLaunch_skipsTheLogin_choosesAnExam_andShowsTheHomeList() {
        MainActivity main = firstLaunch();
        assertTrue(SharedPrefUtil.getPreferences().getBoolean("isDataLoaded", false));
        assertTrue(SharedPrefUtil.getPreferences().getInt("selected_exam_id", 0) > 0);
        assertTrue(StudySharedPrefUtil.getExamDetail() != null);

        // The screen opens on the updates tab; the home tab holds the home list.
        AppTestSupport.idle(1000);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_home);
        View root = main.getWindow().getDecorView();
        AppTestSupport.await(() -> {
            AppTestSupport.layout(root);
            return showsText(root, "Science Book") && showsText(root, "Chapter Notes");
        });

        // A home item opens the module screen its type names: a book category, the books module.
        while (shadowOf(support.app).getNextStartedActivity() != null) {
            // what the main screen started on the way in
        }
        assertTrue(tapText(root, "Science Book"));
        AppTestSupport.idle(300);
        assertEquals("com.dordalor.activity.BooksActivity", support.nextStarted(5000).getComponent().getClassName());
    }
}
