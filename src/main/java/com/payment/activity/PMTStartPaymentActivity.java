/*
 * Drives one plan purchase. onCreate calls startPaymentFlow, which first requires a stored name,
 * email and phone. If any of them is empty, it shows a full-screen dialog whose
 * PaymentDialogClickListener saves the details and calls startPaymentFlow again. Once the details
 * are present, the plan comes from the serializable "data" extra, source and medium default to
 * "default", ConfigManager must hold an Instamojo callback, and requestPaymentToken starts the
 * network chain. PaymentFlowCallback later reads plan, source, medium and context from this
 * activity and writes paymentOrder, while showStatus reports each step.
 */
package com.payment.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.config.R;
import com.config.config.ConfigManager;
import com.helper.util.BaseUtil;
import com.payment.model.PMTSubscribePlanModel;
import com.payment.util.PMTNetworkApi;
import com.payment.util.PaymentCallback;
import com.payment.util.PaymentPlaceholder;
import com.payment.util.PaymentSession;
import com.payment.util.TokenResponseHandler;

import payment.PaymentHandler;

import java.util.Map;
import java.util.TreeMap;

public class PMTStartPaymentActivity extends AppCompatActivity implements PaymentCallback {
    public static final int requestCode = 0;
    /**
     * Set by PaymentFlowCallback.onSuccess from the token result, before the order is created.
     */
    public PaymentPlaceholder paymentOrder;
    /**
     * Read from the intent; PaymentFlowCallback uses its id and builds the purpose from it when
     * saving the payment request.
     */
    public PMTSubscribePlanModel plan;
    public TextView titleText;
    public ProgressBar progressBar;
    /**
     * Kept so PaymentDialogClickListener can dismiss the dialog after saving valid details.
     */
    public Dialog credentialsDialog;
    /**
     * Set to this activity in onCreate; the listeners and callbacks reach the activity through
     * this field.
     */
    public PMTStartPaymentActivity context;
    /**
     * Both default to "default" and are sent with the save-payment-request call.
     */
    public String source, medium;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmt_start_payment);
        // Assigned before startPaymentFlow, because the dialog, the toasts and the session reads
        // all use this field.
        context = this;

        titleText = findViewById(R.id.pmt_tv_title);
        progressBar = findViewById(R.id.pmt_pb_start_payment);

        //integration
        startPaymentFlow();
    }

    /**
     * The token request sends an empty parameter map. Its response goes to TokenResponseHandler,
     * which reports to PaymentHandler (code 1), and that hands on to PaymentFlowCallback.
     */
    public final void requestPaymentToken() {
        //generate token
        progressBar.setVisibility(View.VISIBLE);
        showStatus("Generate Token");

        //now generate payment token
        Map<String, String> subscribeParams = new TreeMap<>();

        //call api
        PMTNetworkApi networkApi = PMTNetworkApi.getInstance();
        PaymentHandler requestTokenCallback = new PaymentHandler(1, this, networkApi);

        //request for token generation
        ConfigManager.getInstance().getData(
                0,
                "host_pmt_subscribe",
                "get-token",
                subscribeParams,
                new TokenResponseHandler(networkApi, requestTokenCallback, context)
        );
    }

    /**
     * Can be called off the main thread, as PaymentFlowCallback does, because the title change is
     * posted with runOnUiThread; each status is also logged at error level under PaymentProcess.
     */
    public final void showStatus(String status) {
        Log.e("PaymentProcess", status);
        runOnUiThread(() -> titleText.setText(status));
    }

    public final void startPaymentFlow() {

        // Any single empty value sends the user to the dialog; all three must be stored to reach
        // payment.
        if (TextUtils.isEmpty(PaymentSession.getUserName(context)) ||
                TextUtils.isEmpty(PaymentSession.getUserEmail(context)) ||
                TextUtils.isEmpty(PaymentSession.getUserPhone(context))) {

            try {
                credentialsDialog = new Dialog(context, R.style.DialogThemeFullScreen);
                credentialsDialog.setContentView(R.layout.layout_pmt_dlg_user_cred);
                View dialogView = credentialsDialog.findViewById(R.id.ll_pmt_dialog_user_cred);

                //handle details
                String name = PaymentSession.getUserName(context);
                String email = PaymentSession.getUserEmail(context);
                String number = PaymentSession.getUserPhone(context);

                EditText nameInput = dialogView.findViewById(R.id.pmt_dlg_et_name);
                // A stored value is shown and locked, both disabled and without a key listener, so
                // only the missing fields can be typed.
                if (!TextUtils.isEmpty(name)) {
                    nameInput.setText(name);
                    nameInput.setEnabled(false);
                    nameInput.setKeyListener(null);
                }

                EditText emailInput = dialogView.findViewById(R.id.pmt_dlg_et_email);
                if (!TextUtils.isEmpty(email)) {
                    emailInput.setText(email);
                    emailInput.setEnabled(false);
                    emailInput.setKeyListener(null);
                }

                EditText numberInput = dialogView.findViewById(R.id.pmt_dlg_et_number);
                if (!TextUtils.isEmpty(number)) {
                    numberInput.setText(number);
                    numberInput.setEnabled(false);
                    numberInput.setKeyListener(null);
                }

                //cancel button
                dialogView.findViewById(R.id.tv_pmt_dialog_payment_cancel).setOnClickListener(
                        v -> {
                            // Cancelling ends the activity without sending any payment request.
                            finish();
                        });

                //action listeners
                dialogView.findViewById(R.id.tv_pmt_dialog_payment_action).setOnClickListener(
                        new PaymentDialogClickListener(this, nameInput, emailInput, numberInput));

                // Not cancelable, so neither back nor an outside tap closes it; only the cancel
                // and action buttons leave it.
                credentialsDialog.setCancelable(false);
                credentialsDialog.show();

            } catch (Exception e) {
                // A failure while building the dialog is only printed, and the activity stays open
                // with no dialog.
                e.printStackTrace();
            }
        }

        else {
            try {
                // A missing extra ends the activity at once; the return skips the rest of the try
                // block.
                if (getIntent().getSerializableExtra("data") == null) {
                    BaseUtil.showToast(PMTStartPaymentActivity.this, "Error in fetching data from server. Please try later.");
                    finish();
                    return;
                }
                // A value of another type fails this cast and reaches the catch below, which shows
                // the same error and finishes.
                plan = (PMTSubscribePlanModel) getIntent().getSerializableExtra("data");
                source = getIntent().getStringExtra("source");
                medium = getIntent().getStringExtra("medium");

                if (TextUtils.isEmpty(source)) {
                    source = "default";
                }

                if (TextUtils.isEmpty(medium)) {
                    medium = "default";
                }

                //check if data is valid or not
                if (plan == null) {
                    BaseUtil.showToast(PMTStartPaymentActivity.this, "Error in fetching data from server. Please try later.");
                    finish();
                }
                else if (ConfigManager.getInstance() == null || ConfigManager.getInstance().getPmtInstamojoPaymentCallback() == null) {
                    BaseUtil.showToast(context, "Error in initializing. Please restart app.");
                    finish();
                }
                else {
                    //instaMoJo
                    ConfigManager.getInstance().getPmtInstamojoPaymentCallback();
                    requestPaymentToken();
                }

            } catch (Exception e) {
                e.printStackTrace();
                BaseUtil.showToast(PMTStartPaymentActivity.this, "Error in fetching data from server. Please try later.");
                finish();
            }
        }
    }
}
