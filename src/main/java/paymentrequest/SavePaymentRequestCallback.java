/*
 * Handles the answer to a save-payment-request call. A successful, non-empty reply is only logged.
 * Anything else is sent through networkApi as an error JSON built from the user's id, the app
 * package and the reply.
 */
package paymentrequest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.config.config.ConfigManager;
import com.login.LoginSdk;
import com.payment.util.PMTNetworkApi;
import com.payment.util.PaymentCallback;

/**
 * Handles the save-payment-request response: a saved request is only logged (the payment itself is
 * left to the gateway), a failure is reported through networkApi.
 */
public final class SavePaymentRequestCallback implements ConfigManager.OnNetworkCall {
    public final PMTNetworkApi networkApi;
    public final PaymentCallback paymentCallback;
    public final Context context;

    public SavePaymentRequestCallback(PMTNetworkApi networkApi, PaymentCallback paymentCallback, Context context) {
        this.networkApi = networkApi;
        this.paymentCallback = paymentCallback;
        this.context = context;
    }

    @Override
    public void onComplete(boolean status, String data) {
        if (status && !TextUtils.isEmpty(data)) {
            Log.e("PMT", data);
            return;
        }
        // Both a failed status and an empty body end up here, so data may be null or empty when it
        // goes into the error JSON.
        String errorJson = PMTNetworkApi.buildErrorJson(1, "save-payment-request", LoginSdk.getUserFirebaseId(context), 200, context.getPackageName(), data);
        networkApi.reportError(context, 1, PMTNetworkApi.formatError("save-payment-request"), errorJson);
    }
}
