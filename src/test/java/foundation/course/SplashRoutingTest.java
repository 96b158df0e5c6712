/*
 * Checks where the splash screen routes a user. Without a login it goes to a com.login activity.
 * With a login but no chosen exam it goes to exam selection, and with both it goes to the main
 * screen. A launch carrying notification data or a link goes to the main screen without a login
 * and passes that payload on. Each test sets only the state its case needs before support.launch()
 * starts the splash screen; nextStarted then waits up to 15 s for the next activity intent, whose
 * class name decides the route. tearDown stops the app and drops its instances, and the class-wide
 * fresh() does the same before the first test.
 */
package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.login.LoginSdk;

import foundation.course.activity.ExamSelectionActivity;
import foundation.course.activity.MainActivity;
import foundation.course.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Where the splash screen goes: the login for a user who has not logged in, exam selection while
 * no exam is chosen, the main screen otherwise; a tapped notification or a link skips the login.
 */
@RunWith(AppTestRunner.class)
public class SplashRoutingTest {

    /**
     * A new one per test; setUp does not initialise it, so only the tests that need an initialised
     * app call init themselves.
     */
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

    /**
     * Writes the two preferences together; the main-screen route in these tests always has both
     * set.
     */
    private static void chooseExam(int parentId) {
        SharedPrefUtil.getPreferences().edit().putBoolean("isDataLoaded", true).putInt("selected_exam_id", parentId).apply();
    }

    /**
     * Marks both login and registration done in the login SDK.
     */
    private static void logIn() {
        LoginSdk.getInstance().setLoginComplete(true);
        LoginSdk.getInstance().setRegComplete(true);
    }

    @Test
    public void userWhoHasNotLoggedIn_seesTheLogin() {
        support.launch();
        Intent next = support.nextStarted(15000);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().startsWith("com.login.activity."));
    }

    @Test
    public void loggedInUserWithoutAnExam_goesToExamSelection_thatLeadsToTheMainScreen() {
        support.app.init();
        logIn();
        support.launch();
        Intent next = support.nextStarted(15000);
        assertEquals(ExamSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The extra is how exam selection is told to go on to the main screen once an exam is
        // picked.
        assertTrue(next.getBooleanExtra("is_open_main_activity", false));

        // Turned (recreated), the screen holds one exam list, and picking a board's class leads on.
        ExamSelectionActivity exam = Robolectric.buildActivity(ExamSelectionActivity.class, next).setup().recreate().get();
        // After recreate() the screen is a new instance that restored its fragments. Tapping row 0
        // opens the exam list, and the count on the next line checks that exam_holder holds
        // exactly one fragment.
        AppTestSupport.tapRow(exam.getWindow().getDecorView(), 0);
        assertEquals(1, exam.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.exam_holder).count());
        // Picking the first row in the dialog that followed must start MainActivity.
        AppTestSupport.tapRow(AppTestSupport.latestDialog().getWindow().getDecorView(), 0);
        Intent main = support.nextStarted(15000);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void loggedInUserWithAnExam_goesStraightToTheMainScreen() {
        support.app.init();
        logIn();
        chooseExam(2);
        support.launch();
        assertEquals(MainActivity.class.getName(), support.nextStarted(15000).getComponent().getClassName());
    }

    @Test
    public void tappedNotification_orLink_skipsTheLogin_andIsPassedOn() {
        chooseExam(2);
        Intent tapped = AppTestSupport.launcherIntent().putExtra("notification_data", "{\"title\":\"Exam dates\"}");
        support.launch(tapped);
        Intent next = support.nextStarted(15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"title\":\"Exam dates\"}", next.getStringExtra("notification_data"));

        Intent link = AppTestSupport.launcherIntent().setData(Uri.parse("https://app.example/editorial?id=1"));
        // A second launch in the same test; nextStarted returns the intent started by this launch.
        support.launch(link);
        next = support.nextStarted(15000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/editorial?id=1", next.getDataString());
    }
}
