/*
 * Shows the signed-in user's subscription transactions. onCreate only binds the loading bar, the
 * status text and the two section containers. Each onResume requests the transaction list again,
 * keyed by the user's Firebase id. SubscriptionListCallback then writes the public list fields and
 * either fills the containers or calls showEmptyState.
 */
package com.payment.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.config.R;
import com.config.config.ConfigManager;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;

import java.util.ArrayList;
import java.util.HashMap;

import subscription.SubscriptionItem;

public class PMTMySubscriptionActivity extends AppCompatActivity {

    public static final int requestCode = 0;

    /**
     * Written by SubscriptionListCallback: history receives every item, sorted newest first, while
     * current is created as a new empty list.
     */
    public ArrayList<SubscriptionItem> currentSubscriptions, historySubscriptions;
    public TextView statusText;
    public ProgressBar loadingBar;
    public ArrayList<SubscriptionItem> allSubscriptions;

    public LinearLayout currentContainer, historyContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmt_my_subscription);

        loadingBar = findViewById(R.id.pmt_pb_my_subscribe);
        statusText = findViewById(R.id.pmt_tv_my_subscribe_status);

        currentContainer = findViewById(R.id.pmt_ll_subscribe_current);
        historyContainer = findViewById(R.id.pmt_ll_subscribe_history);

        //handle action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        //get params
        HashMap<String, String> params = new HashMap<>();
        // Runs in onResume rather than onCreate, so the list is fetched again each time the screen
        // returns to the foreground.
        params.put("user_uuid", LoginSdk.getUserFirebaseId(this));

        //handle status data
        ConfigManager.getInstance().getData(
                0,
                "host_pmt_subscribe",
                "get-user-transactions",
                params,
                new SubscriptionListCallback(this)
        );
    }

    /**
     * Hides the spinner and picks the message by connectivity, so an offline device sees "No
     * internet connection" instead of "No Subscription".
     */
    public final void showEmptyState() {
        loadingBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(BaseUtil.isConnected(this) ? "No Subscription" : "No internet connection");
    }
}
