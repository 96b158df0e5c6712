/*
 * Walks the paid module screen by screen under Robolectric, with a BackendServer started for each
 * test. Opening the SDK with a property lands on the paid home, whose first pager page lists the
 * user's exams. Clicking an exam, then a package in that exam's sections, then a mock goes through
 * four activities. Each step waits with PaidTestSupport.await for lists that fill only once
 * backend data has arrived, and only then reads item views. The last checks compare a free mock,
 * which opens a test showing its first question, with a priced one, which only shows a toast.
 */
package gk.mokerlib.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import gk.mokerlib.paid.activity.ExamDetailActivity;
import gk.mokerlib.paid.activity.PackageActivity;
import gk.mokerlib.paid.activity.PaidHomeActivity;
import gk.mokerlib.paid.activity.PaidMockTestActivity;
import gk.mokerlib.paid.bean.AdvanceMCQProperty;
import gk.mokerlib.paid.fragment.PackageMockFragment;
import gk.mokerlib.paid.util.AdMCQHomePageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

/**
 * Paid home (opened as AppApplication.openAdvancedMcq opens it) -> the user's exams -> an exam's
 * packages -> a package's mocks: a free mock opens, a priced one stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidHomeToMocksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned anew in setUp for each test and stopped in tearDown, so no test reuses another
     * test's server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before any screen opens, because the lists the test reads are
        // filled from backend data.
        server = PaidTestSupport.start(context);
        PaidTestSupport.skipFirstRun(context);
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so the server is stopped after every test.
        server.stop();
    }

    @Test
    public void home_exam_package_mocks_freeOpensPricedLocked() throws Exception {
        // examDisable false and the DEFAULT home page type are what make open land on the home
        // screen whose first pager page holds the exam list.
        AdvanceMCQProperty property = new AdvanceMCQProperty();
        property.setExamDisable(false);
        property.setAdMCQHomePageType(AdMCQHomePageType.DEFAULT);
        // Set on the SDK before open is called, so open already sees this parent id.
        MockerPaidSdk.getInstance().setParentId(context, 0);
        MockerPaidSdk.getInstance().open(property);

        PaidHomeActivity home = PaidTestSupport.startNext(PaidHomeActivity.class);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The exam list is looked up inside the pager's first page rather than the whole activity,
        // since other pages can hold views with the same id.
        View testPage = pager.getChildAt(0);
        RecyclerView exams = testPage.findViewById(R.id.itemsRecyclerView);
        // Waiting for exactly two items, not just a non-null adapter, keeps rows from being read
        // before the response is bound.
        PaidTestSupport.await(() -> exams.getAdapter() != null && exams.getAdapter().getItemCount() == 2);
        // Railway NTPC is not among the user's exams.
        assertEquals("SSC CGL", PaidTestSupport.text(PaidTestSupport.itemAt(exams, 0), R.id.item_cat_tv));
        assertEquals("Bank PO", PaidTestSupport.text(PaidTestSupport.itemAt(exams, 1), R.id.item_cat_tv));

        // Index 1 is Bank PO, so the detail screen opened next is expected to carry that exam's
        // title.
        PaidTestSupport.itemAt(exams, 1).performClick();
        ExamDetailActivity exam = PaidTestSupport.startNext(ExamDetailActivity.class);
        // The sections' list is in the fragment the screen adds once its data has arrived.
        PaidTestSupport.await(() -> exam.findViewById(R.id.itemsRecyclerView) != null
                && ((RecyclerView) exam.findViewById(R.id.itemsRecyclerView)).getAdapter() != null);
        RecyclerView sections = exam.findViewById(R.id.itemsRecyclerView);
        assertEquals("Bank PO", exam.getSupportActionBar().getTitle().toString());
        // Row 1 of the sections list is the full-mock section, and its row view holds its own
        // nested RecyclerView of packages.
        View fullMocks = PaidTestSupport.itemAt(sections, 1);
        assertEquals("Full Mock Tests", PaidTestSupport.text(fullMocks, R.id.tv_title));
        RecyclerView packages = fullMocks.findViewById(R.id.itemsRecyclerView);
        View premiumPack = PaidTestSupport.itemAt(packages, 0);
        assertEquals("SSC CGL Premium Pack", PaidTestSupport.text(premiumPack, R.id.tv_title_head));

        premiumPack.performClick();
        PackageActivity packageActivity = PaidTestSupport.startNext(PackageActivity.class);
        // idleFor moves the main looper's clock one second ahead, so work PackageActivity posted
        // with a delay runs before its pager is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager packagePager = packageActivity.findViewById(R.id.viewpager);
        PaidTestSupport.await(() -> packagePager.getAdapter() != null && packagePager.getChildCount() > 0);
        // The package pager uses PaidHomeActivity.ViewPagerAdapter, and its item 0 is the mocks
        // fragment whose view holds the mocks list.
        PackageMockFragment mockFragment = (PackageMockFragment) ((gk.mokerlib.paid.activity.PaidHomeActivity.ViewPagerAdapter) packagePager.getAdapter()).getItem(0);
        RecyclerView mocks = mockFragment.getView().findViewById(R.id.itemsRecyclerView);
        PaidTestSupport.await(() -> mocks.getAdapter() != null && mocks.getAdapter().getItemCount() == 3);

        View freeMock = PaidTestSupport.itemAt(mocks, 0);
        View pricedMock = PaidTestSupport.itemAt(mocks, 1);
        assertEquals("Free", PaidTestSupport.text(freeMock, R.id.tv_status));
        // The free mock's lock icon is GONE, not just INVISIBLE, while the priced mock shows the
        // lock next to its price.
        assertEquals(View.GONE, freeMock.findViewById(R.id.iv_lock).getVisibility());
        assertEquals("Rs. 499", PaidTestSupport.text(pricedMock, R.id.tv_status));
        assertEquals(View.VISIBLE, pricedMock.findViewById(R.id.iv_lock).getVisibility());

        // The priced mock stays locked: no test opens.
        pricedMock.performClick();
        // idle runs the work the click posted, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Buy this package to unlock this test.", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the intent in place. The check passes when nothing
        // started or when a screen other than the test screen did.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                || !PaidMockTestActivity.class.getName().equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));

        // The free mock is downloaded and opens.
        freeMock.performClick();
        // This uses awaitNext rather than startNext, because the test screen starts only after the
        // mock has been downloaded.
        PaidMockTestActivity test = PaidTestSupport.awaitNext(PaidMockTestActivity.class);
        View question = test.findViewById(R.id.tv_question);
        // The question view is filled after the screen starts, so its text is awaited before it is
        // compared.
        PaidTestSupport.await(() -> ((android.widget.TextView) question).getText().length() > 0);
        assertEquals("Which bank is India's central bank?", ((android.widget.TextView) question).getText().toString());
        // isFinishing being false shows the screen stayed open after loading the question.
        assertFalse(test.isFinishing());
    }
}
