/*
 * Checks two app rules in a Robolectric sandbox started by AppTestRunner. The first is that after
 * init, CategoryBranchMapper.instance holds title and icon maps over the same five category ids.
 * The second is that login requests queued through the MCQ and paid-test modules' login callbacks
 * are handed back only after LoginSdk reports a completed, registered login, and never a second
 * time. Each test gets its own AppTestSupport, which starts a fresh backend server, and
 * process-wide module instances are dropped before the class and after each test so no Application
 * or login state carries over.
 */
package foundation.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.landelio.listeners.MCQLoginCallback;
import com.login.LoginSdk;

import foundation.course.util.CategoryBranchMapper;

import gk.mokerlib.paid.listeners.MCQPaidLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own rules: the branch maps AppApplication builds, and the login requests the MCQ and
 * paid-test modules queue, each handed back once.
 */
@RunWith(AppTestRunner.class)
public class AppRulesTest {

    private AppTestSupport support;

    @BeforeClass
    public static void fresh() throws ReflectiveOperationException {
        // Also runs before the first test, since an earlier test class in the same JVM may have
        // left module instances holding its own Application.
        AppTestSupport.dropInstances();
    }

    @Before
    public void setUp() throws Exception {
        support = new AppTestSupport();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Each AppTestSupport starts its own server on a free port, so each test must stop the one
        // it started.
        support.stop();
        AppTestSupport.dropInstances();
    }

    @Test
    public void branchMapper_mapsTheFiveBranchCategoriesToTheirIconsAndShortNames() {
        support.app.init();
        CategoryBranchMapper mapper = CategoryBranchMapper.instance;
        assertNotNull(mapper);
        assertEquals("ME", mapper.titleMap.get(17954));
        assertEquals("EE", mapper.titleMap.get(17979));
        assertEquals("ECE", mapper.titleMap.get(17981));
        assertEquals("CE", mapper.titleMap.get(17982));
        assertEquals("CSE", mapper.titleMap.get(17983));
        // Equal key sets mean every id with a short name also has an icon, and no icon is left
        // without a name.
        assertEquals(mapper.titleMap.keySet(), mapper.iconMap.keySet());
        // The icon values are resource ids, so their entry names are checked instead of the raw
        // ints.
        assertEquals("ic_branch_me", support.app.getResources().getResourceEntryName(mapper.iconMap.get(17954)));
        assertEquals("ic_branch_ee", support.app.getResources().getResourceEntryName(mapper.iconMap.get(17979)));
        assertEquals("ic_branch_ece", support.app.getResources().getResourceEntryName(mapper.iconMap.get(17981)));
        assertEquals("ic_branch_ce", support.app.getResources().getResourceEntryName(mapper.iconMap.get(17982)));
        assertEquals("ic_branch_cse", support.app.getResources().getResourceEntryName(mapper.iconMap.get(17983)));
    }

    @Test
    public void queuedLoginRequests_areDeliveredOnceTheUserIsRegistered_andOnlyOnce() {
        // The app's own callbacks, as set before the study module takes the modules' logins over.
        List<String> delivered = new ArrayList<>();
        // These are the callbacks the app installs on the two module SDKs; openLoginWindow queues
        // the given listener rather than calling it at once.
        MCQLoginCallback mcq = support.app.getMcqSdk().getLoginCallback();
        MCQPaidLoginCallback paid = support.app.getMockerPaidSdk().getLoginCallback();
        mcq.openLoginWindow(support.app, isComplete -> delivered.add("mcq " + isComplete));
        paid.openLoginWindow(support.app, () -> delivered.add("paid"));

        // Not registered yet: both stay queued.
        support.app.invokePendingLoginCallbacks();
        // Nothing is delivered while LoginSdk reports no completed login.
        assertEquals(0, delivered.size());

        // Both flags are set before the login update, so the app's callback sees a logged-in and
        // registered user when it drains the queue.
        LoginSdk.getInstance().setLoginComplete(true);
        LoginSdk.getInstance().setRegComplete(true);
        // A successful login reaches the app's singleton callback, which hands the queue back.
        LoginSdk.getInstance().updateOnLoginCallbackArrayList(true, null);
        // The exact list checks both delivery and order: the paid request comes back before the
        // MCQ one, and the MCQ listener gets true.
        assertEquals(List.of("paid", "mcq true"), delivered);

        // Neither a second drain nor a second login update delivers again, because the first
        // delivery emptied the queue, so the count stays at 2.
        support.app.invokePendingLoginCallbacks();
        LoginSdk.getInstance().updateOnLoginCallbackArrayList(true, null);
        assertEquals(2, delivered.size());
    }
}
