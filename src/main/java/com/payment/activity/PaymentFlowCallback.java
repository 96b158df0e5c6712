package com.payment.activity;

import app.login.callback.CallbackDispatcher;

import com.config.config.ConfigPreferences;
import com.payment.util.PMTNetworkApi;
import com.payment.util.PaymentPlaceholder;
import com.payment.util.ResultCallback2;

/**
 * Receives the token result, stores it as the activity's order and then asks the API to create the
 * order.
 */
public final class PaymentFlowCallback implements ResultCallback2 {
    private final PMTNetworkApi api;
    private final PMTStartPaymentActivity activity;

    public PaymentFlowCallback(PMTStartPaymentActivity activity, PMTNetworkApi networkApi) {
        this.activity = activity;
        this.api = networkApi;
    }

    @Override
    public final void onSuccess(Object result) {
        final PMTStartPaymentActivity activity = this.activity;
        final PMTNetworkApi api = this.api;
        // Assumes the success result is a PaymentPlaceholder; any other type throws
        // ClassCastException.
        activity.paymentOrder = (PaymentPlaceholder) result;

        activity.showStatus("Create Order ID");

        api.createOrder(activity.context, activity.paymentOrder, new CallbackDispatcher(5, this, api));

    }

    @Override
    public final void onError(Exception error) {
        error.printStackTrace();
        // Only errors whose message starts with "phone" and contains "@@" are acted on; all others
        // are just logged. At least two parts are required. The stored verified phone is then
        // cleared before the parts go to the UI thread.
        if (error.getMessage().startsWith("phone") && error.getMessage().contains("@@")) {
            final String allData = error.getMessage();
            final int e = PMTStartPaymentActivity.requestCode;
            final PMTStartPaymentActivity activity = this.activity;
            String[] msgData = allData.split("@@");
            if (msgData.length >= 2) {
                ConfigPreferences.setString(activity.context, "_pmt_cred_userPhoneVerified", "");
                activity.runOnUiThread(new com.google.firebase.concurrent.a_2(1, activity, msgData));
            }
        }

    }

}
