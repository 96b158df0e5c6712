/*
 * Demo screen whose buttons each open a premium view through one shared PlanDialogController:
 * every click sets style, screen, medium and task type through a fluent chain, then calls a show
 * method. The controller is created after the listeners are attached, which works because the
 * listeners only read the field when tapped. For a subscribed user the plan card is hidden.
 * Otherwise the card's header view is built, any plan list saved in preferences is parsed into
 * PaymentSession.planData and drawn, fresh plans are fetched, and tapping the card opens the plan
 * list followed by payment.
 */
package com.payment.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.config.R;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.payment.model.PMTSubscribePlanDataModel;
import com.payment.util.PaymentSession;
import com.payment.util.PlanDialogController;
import com.payment.util.PlanDialogController.PremiumPlanSheetStyle;
import com.payment.util.PlanDialogController.TaskType;

//a default activity for getting premium button.
public class GetPremiumActivity extends AppCompatActivity {

    public static final int requestCode = 0;
    /**
     * Null until the listener setup in onCreate is done; all five buttons and the card reuse this
     * one instance.
     */
    public PlanDialogController paymentHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_premium);

        // Same plan-list task as the next button; the two chains differ only in style, BLUE here
        // and ORANGE there.
        findViewById(R.id.bt_bottomSheet).setOnClickListener(v -> {
            paymentHelper
                    .setStyle(PremiumPlanSheetStyle.BLUE)
                    .setScreen("home_page_screen")
                    .setMedium("premium_button")
                    .setTaskType(TaskType.SHOW_PREMIUM_LIST)
                    .showPremiumList();
        });

        findViewById(R.id.bt_dialog).setOnClickListener(v -> {
            paymentHelper
                    .setStyle(PremiumPlanSheetStyle.ORANGE)
                    .setScreen("home_page_screen")
                    .setMedium("premium_button")
                    .setTaskType(TaskType.SHOW_PREMIUM_LIST)
                    .showPremiumList();
        });

        // Expire popup: the task type takes an extra string argument alongside SHOW_EXPIRE_DIALOG.
        findViewById(R.id.bt_dialog_expire).setOnClickListener(v -> {
            paymentHelper
                    .setStyle(PremiumPlanSheetStyle.ORANGE)
                    .setScreen("home_page_screen")
                    .setMedium("premium_button")
                    .setTaskType(TaskType.SHOW_EXPIRE_DIALOG, "05-02-2023")
                    .showExpirePopup();
        });

        findViewById(R.id.bt_subscription).setOnClickListener(v -> {
            paymentHelper
                    .setStyle(PremiumPlanSheetStyle.ORANGE)
                    .setScreen("home_page_screen")
                    .setMedium("home_page_banner")
                    .setTaskType(TaskType.SHOW_SUBSCRIPTION_FRAGMENT)
                    .showSubscribeFragment();
        });

        // Sets the user-details task type but opens through showPremiumListThenPayment, the same
        // call the card uses.
        findViewById(R.id.bt_dialog_user_cred).setOnClickListener(v -> {
            paymentHelper
                    .setStyle(PremiumPlanSheetStyle.ORANGE)
                    .setScreen("home_page_screen")
                    .setMedium("subscribe_list")
                    .setTaskType(TaskType.SHOW_USER_DETAILS_DIALOG)
                    .showPremiumListThenPayment();
        });

        paymentHelper = new PlanDialogController(this, "home_page");
        View rlCard = findViewById(R.id.rl_card);

        if (PaymentSession.isSubscribed(this)) {
            if (rlCard != null) {
                rlCard.setVisibility(View.GONE);
            }
        }
        else {
            // Both flags and the header view, built over the card, are set on the controller
            // before cached plans are drawn and fetchPlans is called.
            paymentHelper.fetching = true;
            (paymentHelper.headerView = paymentHelper.new PlanHeaderView(rlCard, this, "home_page", "card")).hidden = true;
            //read the saved plan list
            try {
                // A parse failure is only printed and leaves PaymentSession.planData unchanged, so
                // the screen still goes on to fetchPlans.
                String planJson = ConfigPreferences.getString(this, "".toLowerCase(), "");
                PaymentSession.planData = ConfigManager.getGson().fromJson(planJson, PMTSubscribePlanDataModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PMTSubscribePlanDataModel planData = PaymentSession.planData;
            // Stored plans are drawn into the header before fetchPlans is called.
            if (planData != null) {
                paymentHelper.headerView.updateView(planData);
            }
            paymentHelper.fetchPlans();
            rlCard.setOnClickListener(v -> {
                paymentHelper.setStyle(PremiumPlanSheetStyle.BLUE)
                        .setScreen("subscribe_fragment")
                        .setMedium("home_page_card")
                        .setTaskType(TaskType.SHOW_PREMIUM_LIST_THEN_PAYMENT)
                        .showPremiumListThenPayment();
            });
        }
    }
}
