package com.payment.activity;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.payment.model.PMTSubscribePlanModel;
import com.payment.util.PMTNetworkApi;
import com.payment.util.PaymentPlaceholder;
import com.payment.util.PaymentSession;
import com.payment.util.ResultCallback2;

import java.util.HashMap;
import java.util.Objects;

import paymentrequest.SavePaymentRequestCallback;

/**
 * Receives the token result, stores it as the activity's order and then asks the API to create the
 * order.
 */
public final class PaymentFlowCallback implements ResultCallback2 {
    private final PMTNetworkApi api;
    public final PMTStartPaymentActivity activity;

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

        api.createOrder(activity.context, activity.paymentOrder, order -> savePaymentRequest(this, api));

    }

    @Override
    public final void onError(Exception error) {
        error.printStackTrace();
        // Only errors whose message starts with "phone" and contains "@@" are acted on; all others
        // are just logged. At least two parts are required. The stored verified phone is then
        // cleared; on the UI thread the second part is shown and the details are asked for again.
        if (error.getMessage() != null && error.getMessage().startsWith("phone") && error.getMessage().contains("@@")) {
            final String allData = error.getMessage();
            final int e = PMTStartPaymentActivity.requestCode;
            final PMTStartPaymentActivity activity = this.activity;
            String[] msgData = allData.split("@@");
            if (msgData.length >= 2) {
                ConfigPreferences.setString(activity.context, "_pmt_cred_userPhoneVerified", "");
                activity.runOnUiThread(() -> {
                    BaseUtil.showToast(activity.context, msgData[1]);
                    activity.startPaymentFlow();
                });
            }
        }

    }

    /**
     * Sends the subscription payment request to the server once the order is created. The uuid is
     * required: without a user id requireNonNull throws before the request is sent.
     */
    public static void savePaymentRequest(PaymentFlowCallback callback, PMTNetworkApi networkApi) {
        final PMTStartPaymentActivity activity = callback.activity;
        activity.showStatus("Update server");
        final PMTStartPaymentActivity context = activity.context;
        final PMTSubscribePlanModel subscribePlanModel = activity.plan;
        final String userFirebaseId = LoginSdk.getUserFirebaseId(context);
        HashMap<String, String> map = new HashMap<>(1);
        map.put("uuid", userFirebaseId);
        map.put("payment_req_id", null);
        map.put("amount", null);
        // Concatenation turns the numeric id into text, e.g. id 42 is sent as "42".
        map.put("package_id", "" + subscribePlanModel.getId());
        map.put("purpose", PMTNetworkApi.getPurpose(subscribePlanModel, Objects.requireNonNull(userFirebaseId), context.getPackageName()));
        map.put("name", PaymentSession.getUserName(context));
        map.put("email", PaymentSession.getUserEmail(context));
        map.put("phone", PaymentSession.getUserPhone(context));
        map.put("webhook", "1");
        map.put("source", activity.source);
        map.put("medium", activity.medium);
        ConfigManager.getInstance().getData(1, "host_pmt_subscribe", "save-payment-request", map,
                new SavePaymentRequestCallback(networkApi, activity, context));
    }

}
