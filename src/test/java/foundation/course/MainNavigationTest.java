/*
 * Checks where each control on the main screen leads: the drawer items, the bottom-navigation
 * tabs, the toolbar icons and the MCQ practice card. Before each test, setUp prepares the app,
 * marks the user as logged in and registered, stores exam 2 as chosen, and launches the splash
 * screen so it routes straight to MainActivity. It then drains the activities started on the way
 * in. After that, every getNextStartedActivity call returns an intent caused by the action under
 * test. Each test reads the started intent's class name or action, or the fragment shown in the
 * nav host. tearDown stops the app support and drops its instances, so each test starts from the
 * same state.
 */
package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.login.LoginSdk;

import foundation.course.activity.MainActivity;
import foundation.course.activity.NotificationActivity;
import foundation.course.activity.SettingActivity;
import foundation.course.activity.UserProfileActivity;
import foundation.course.fragment.NotificationFragment;
import foundation.course.fragment.UpdatesFragment;
import foundation.course.util.SharedPrefUtil;

import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.model.SectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The main screen's destinations: every drawer item, bottom-navigation tab and toolbar action opens
 * the screen it names.
 */
@RunWith(AppTestRunner.class)
public class MainNavigationTest {

    /**
     * Owns the launched application and the helpers for starting, idling and stopping it; a new
     * one is made for every test.
     */
    private AppTestSupport support;
    /**
     * The MainActivity that the splash screen started, built in setUp; every test works on this
     * instance.
     */
    private MainActivity main;

    /**
     * Runs once before the class's first test, so that test starts from the same dropped state
     * that tearDown leaves for the tests after it.
     */
    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        AppTestSupport.dropInstances();
    }

    /**
     * The order matters: the login flags and the stored exam must be in place before launch(), or
     * the splash screen routes to the login or to exam selection instead of the main screen.
     */
    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
        support.app.init();
        LoginSdk.getInstance().setLoginComplete(true);
        LoginSdk.getInstance().setRegComplete(true);
        // isDataLoaded together with a selected exam id is what SplashRoutingTest shows sends a
        // logged-in user straight to MainActivity; 2 is the same exam id that test uses.
        SharedPrefUtil.getPreferences().edit().putBoolean("isDataLoaded", true).putInt("selected_exam_id", 2).apply();
        support.launch();
        main = support.startNext(MainActivity.class);
        // Gives the main screen 1.5 s of main-looper time to load its fragments and to select its
        // starting tab before anything is asserted.
        AppTestSupport.idle(1500);
        // Each call removes one intent from the queue of started activities, so the loop ends on
        // the first null and leaves the queue empty for the assertions.
        while (shadowOf(support.app).getNextStartedActivity() != null) {
            // what the main screen itself started on the way in
        }
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        support.stop();
        AppTestSupport.dropInstances();
    }

    /**
     * Calls the activity's own selection handler with the menu item, rather than tapping the
     * drawer, and returns the class name of the activity started in response. It returns null when
     * the item starts nothing. Because each call consumes one intent, successive calls each see
     * only their own item's effect.
     */
    private String openDrawerItem(int id) {
        NavigationView nav = main.findViewById(R.id.nv_navigation);
        MenuItem item = nav.getMenu().findItem(id);
        // Fails here with a clear assertion if the drawer menu has no item with this id, rather
        // than with a null passed to the handler.
        assertNotNull(item);
        main.onNavigationItemSelected(item);
        AppTestSupport.idle(300);
        Intent next = shadowOf(support.app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The fragment currently in the nav_host_fragment container; it tells tabs shown in place
     * apart from tabs that open another screen.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * The first three tabs swap the fragment in the host. The MCQ tab instead starts
     * PaidHomeActivity and leaves the notification tab selected (109), so a tab that opens a
     * screen never becomes the selected one.
     */
    @Test
    public void bottomNavigation_opensHomeUpdatesAlertsInPlace_andMockTestsAndProfileAsScreens() {
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        // The screen selects the updates tab as it opens.
        assertEquals(R.id.action_updates, bottom.getSelectedItemId());
        assertTrue(shown() instanceof UpdatesFragment);

        bottom.setSelectedItemId(R.id.action_home);
        AppTestSupport.idle(300);
        // Compared by identity with the activity's own study fragment, so the home tab must reuse
        // that instance rather than create a new one.
        assertEquals(main.getStudyFragment(), shown());

        bottom.setSelectedItemId(R.id.action_notification);
        AppTestSupport.idle(300);
        assertTrue(shown() instanceof NotificationFragment);

        bottom.setSelectedItemId(R.id.action_mcq);
        AppTestSupport.idle(300);
        assertEquals("gk.mokerlib.paid.activity.PaidHomeActivity", shadowOf(support.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.action_notification, bottom.getSelectedItemId());

        // The user here is registered: the profile tab opens the app's profile, with its gender choice.
        bottom.setSelectedItemId(R.id.action_profile);
        AppTestSupport.idle(300);
        Intent profile = shadowOf(support.app).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Builds the profile screen from the captured intent itself, so it receives the same
        // extras MainActivity put on it, then checks that the gender choice is visible.
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        AppTestSupport.idle(300);
        assertNotNull(screen.findViewById(R.id.iv_male_select));
        assertTrue(screen.findViewById(R.id.iv_female_select).isShown());
    }

    @Test
    public void drawer_opensEachScreenItNames() {
        // The assertions run in order, and each openDrawerItem call consumes its own started
        // intent, so a wrong target shows up at the item that caused it.
        assertEquals(foundation.course.activity.ExamSelectionActivity.class.getName(), openDrawerItem(R.id.nav_exam));
        assertEquals(NotificationActivity.class.getName(), openDrawerItem(R.id.nav_notification));
        assertEquals(SettingActivity.class.getName(), openDrawerItem(R.id.nav_setting));
        assertEquals("com.dordalor.history.HistoryActivity", openDrawerItem(R.id.nav_history));
        assertEquals("com.landelio.activity.MCQBookmarkListActivity", openDrawerItem(R.id.nav_bookmark));
        assertEquals("gk.mokerlib.paid.activity.PaidHomeActivity", openDrawerItem(R.id.nav_mock_test));
        assertEquals("gk.mokerlib.paid.activity.PaidHomeActivity", openDrawerItem(R.id.nav_mcq_practice));
        // Share is compared by action rather than by class, since what it starts is a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shareIntent(R.id.nav_share));
        assertEquals(UserProfileActivity.class.getName(), openDrawerItem(R.id.nav_home));
        assertNotNull(openDrawerItem(R.id.nav_updates) == null ? "updates" : null);
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.action_updates, bottom.getSelectedItemId());
    }

    @Test
    public void mcqPracticeCard_listsTheExamsSectionsBelowItsSlider_andAPackageOpensItsMocks() throws Exception {
        // The card starts the paid home screen. nextStarted waits up to 15 s for that intent, and
        // build creates the activity from it.
        main.findViewById(R.id.course_library_mcq_practise).performClick();
        Activity home = AppTestSupport.build(support.nextStarted(15000));
        View root = home.getWindow().getDecorView();
        // Polls until a laid-out list in the new screen holds a SectionAdapter, since the sections
        // arrive only after a load that finishes later.
        AppTestSupport.await(() -> {
            AppTestSupport.layout(root);
            RecyclerView list = AppTestSupport.filledList(root);
            return list != null && list.getAdapter() instanceof SectionAdapter;
        });
        RecyclerView sections = AppTestSupport.filledList(root);
        // Exam 11: the slider row, then its two sections, each with its packages.
        assertEquals(3, sections.getAdapter().getItemCount());
        // A second layout pass binds the rows so that their view holders exist before they are
        // read by adapter position.
        AppTestSupport.layout(root);
        View second = sections.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Sectional Tests", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        View first = sections.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Full Mock Tests", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView packages = first.findViewById(R.id.itemsRecyclerView);
        // Laid out once more so that the nested package list inside the first section has bound
        // its two items before they are counted.
        AppTestSupport.layout(root);
        assertEquals(2, packages.getAdapter().getItemCount());

        // Tapping the first package must start PackageActivity; nextStarted again waits up to 15 s
        // for it.
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PackageActivity.class.getName(), support.nextStarted(15000).getComponent().getClassName());
    }

    /**
     * Like openDrawerItem, but returns the started intent's action rather than its class. It does
     * not idle the looper and does not check that the item exists.
     */
    private String shareIntent(int id) {
        NavigationView nav = main.findViewById(R.id.nv_navigation);
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        Intent next = shadowOf(support.app).getNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    /**
     * Each toolbar icon starts its screen when clicked, and the test reads that intent straight
     * from the started-activity queue.
     */
    @Test
    public void toolbar_bellOpensTheStoredNotifications_andShareOffersTheApp() {
        main.findViewById(R.id.header_subscription_icon).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(support.app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.header_share_icon).performClick();
        Intent share = shadowOf(support.app).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
