/*
 * Full-screen plan list. The optional source extra, defaulting to "default", tags a
 * PlanDialogController whose PlanBottomSheet is built over this layout's container rather than
 * shown as a dialog, and plans are then fetched.
 */
package com.payment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.config.R;
import com.payment.util.PlanDialogController;


public class PMTPremiumListActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pmt_activity_premium_list);
        String source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            source = "default";
        }
        PlanDialogController paymentHelper = new PlanDialogController(this, source);
        View rlCard = findViewById(R.id.pmt_ll_subscribe_plan_container);
        // Assigned before fetchPlans is called. The sheet's close icon is hidden here, so leaving
        // the screen relies on the action bar's up arrow handled below.
        paymentHelper.sheet = paymentHelper.new PlanBottomSheet(rlCard, this, source, "premium_list_activity");
        paymentHelper.sheet.root.findViewById(R.id.iv_dialog_close).setVisibility(View.GONE);

        paymentHelper.fetchPlans();

        //handle action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Zero elevation removes the action bar's shadow above the list.
        getSupportActionBar().setElevation(0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
