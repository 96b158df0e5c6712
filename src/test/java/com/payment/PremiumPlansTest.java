/*
 * Opens the premium plan list the way the renew button does, with source
 * "renew_button_my_subscription", against the backend from PaymentTestSupport. The first test
 * reads the three plan rows and checks that the user is neither subscribed nor ad-free. The second
 * fills in the payer's stored details, taps get-premium, and builds the payment activity from the
 * intent that tap started. The payment activity finishes at once with an error toast, and the
 * subscription state and ads stay unchanged.
 */
package com.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.config.config.ConfigPreferences;
import com.midanix.AdsSDK;
import com.payment.activity.PMTPremiumListActivity;
import com.payment.activity.PMTStartPaymentActivity;
import com.payment.util.PaymentSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The plan list as the renew button opens it, and a payment started from it: the plans come from
 * get-ads-free-plans, and the payment ends without a gateway, so the user stays unpaid with ads on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PremiumPlansTest {
    /**
     * The Robolectric application, used for the backend setup, the intents and the payer
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PaymentTestSupport.startBackend(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shared opening step: it waits until the adapter is set and all three plan rows are attached.
     */
    private PMTPremiumListActivity openPlans() throws InterruptedException {
        Intent intent = new Intent(context, PMTPremiumListActivity.class).putExtra("source", "renew_button_my_subscription");
        // setup() runs the activity through create, start and resume, which starts loading the
        // plans.
        PMTPremiumListActivity activity = Robolectric.buildActivity(PMTPremiumListActivity.class, intent).setup().get();
        RecyclerView plans = activity.findViewById(R.id.pmt_rv_price_item);
        // getChildCount counts only laid-out rows; the 1000dp-tall screen set on the class lets
        // all three be attached, which this wait and text() rely on.
        PaymentTestSupport.await(() -> plans.getAdapter() != null && plans.getChildCount() == 3);
        return activity;
    }

    /**
     * row is a child index, not an adapter position; the two match here only because every row is
     * attached from the top.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void premiumList_listsThePlansOfTheStandIn() throws Exception {
        PMTPremiumListActivity activity = openPlans();

        RecyclerView plans = activity.findViewById(R.id.pmt_rv_price_item);
        assertEquals("1 Month", text(plans, 0, R.id.tv_pmt_title_month));
        assertEquals("6 Months", text(plans, 1, R.id.tv_pmt_title_month));
        assertEquals("₹799 INR. One time Payment", text(plans, 2, R.id.tv_pmt_title_plan_price));
        // The tag is read from the second row; the test expects "Popular" on that plan only.
        assertEquals("Popular", text(plans, 1, R.id.tv_pmt_price_item_tag));
        // The user starts unpaid with ads enabled, the same state the payment test must leave
        // behind.
        assertFalse(PaymentSession.isSubscribed(activity));
        assertTrue(AdsSDK.isAdsEnable(activity));
    }

    @Test
    public void startedPayment_endsUnpaid_andAdsStayEnabled() throws Exception {
        PMTPremiumListActivity list = openPlans();
        // The payer's details are known, so the payment screen asks for none.
        ConfigPreferences.setString(context, "_pmt_cred_userName", "Test User");
        ConfigPreferences.setString(context, "_pmt_cred_userEmail", "test.user@example.com");
        ConfigPreferences.setString(context, "_pmt_cred_userPhoneVerified", "9876543210");

        // The click starts the payment screen; getNextStartedActivity takes its intent instead of
        // launching it.
        list.findViewById(R.id.cv_pmt_get_premium).performClick();
        Intent payment = shadowOf(list).getNextStartedActivity();
        assertEquals(PMTStartPaymentActivity.class.getName(), payment.getComponent().getClassName());

        // The captured intent is turned into a real activity so its startup runs.
        ActivityController<PMTStartPaymentActivity> controller = Robolectric.buildActivity(PMTStartPaymentActivity.class, payment).setup();
        // Runs the work posted during startup, which is where the finish and the toast come from.
        shadowOf(Looper.getMainLooper()).idle();

        // The payment screen closes itself instead of staying open, and the toast text below says
        // why.
        assertTrue(controller.get().isFinishing());
        assertEquals("Error in initializing. Please restart app.", ShadowToast.getTextOfLatestToast());
        assertFalse(PaymentSession.isSubscribed(context));
        assertTrue(AdsSDK.isAdsEnable(context));
    }
}
