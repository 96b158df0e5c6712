/*
 * Opens the transactions screen against the backend that PaymentTestSupport starts, with the
 * signed-in user set up there. It waits until the history list has its adapter and at least one
 * attached row. It then checks that the history section is shown, the spinner is hidden, only that
 * user's three transactions are listed, and they run from newest to oldest.
 */
package com.payment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.payment.activity.PMTMySubscriptionActivity;
import com.payment.util.MySubscriptionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * My transactions: get-user-transactions for the signed-in user, newest first in the history section.
 */
@RunWith(RobolectricTestRunner.class)
public class MySubscriptionTest {
    /**
     * The Robolectric application serves as the context for the backend setup, the preferences and
     * the activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the config, preference and login singletons, loads the config from a fresh store
        // and registers the user; the returned server must be stopped in tearDown.
        server = PaymentTestSupport.startBackend(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mySubscriptions_listsTheUsersTransactionsNewestFirst() throws Exception {
        PMTMySubscriptionActivity activity = Robolectric.buildActivity(PMTMySubscriptionActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.pmt_rv_my_subscribe_item);
        // The transactions load asynchronously, so the main looper is idled until the adapter is
        // set and a row is attached.
        PaymentTestSupport.await(() -> history.getAdapter() != null && history.getChildCount() > 0);
        MySubscriptionAdapter adapter = (MySubscriptionAdapter) history.getAdapter();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pmt_ll_subscribe_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pmt_pb_my_subscribe).getVisibility());
        // test-user-2's transaction is not among them.
        assertEquals(3, adapter.getItemCount());
        // Row 0 must hold the newest purchase and item 2 the oldest, which shows the newest-first
        // order across all three entries.
        assertEquals("2024-03-10 09:15:00", ((TextView) history.getChildAt(0).findViewById(R.id.pmt_tv_my_subscribe_purchase_date)).getText().toString());
        assertEquals("2023-11-05 11:02:45", adapter.subscriptions.get(2).purchaseDate);
    }
}
