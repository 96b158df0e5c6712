package com.payment.util;

import android.content.Context;
import android.util.Log;

import com.config.config.ConfigManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.payment.activity.PMTStartPaymentActivity;
import com.payment.activity.PaymentFlowCallback;
import com.payment.model.PMTSubscribePlanModel;

import model.TokenResponse;

/**
 * The payment steps after get-token: createPayment and createOrder go to the payment gateway
 * (Instamojo), which this build does not reach, so both report an error and the user stays unpaid.
 */
public final class PMTNetworkApi {
    private static PMTNetworkApi instance;

    public final Gson gson = ConfigManager.getGson();
    /** The last parsed get-token response. */
    public TokenResponse service;

    private PMTNetworkApi() {
    }

    public static synchronized PMTNetworkApi getInstance() {
        if (instance == null) instance = new PMTNetworkApi();
        return instance;
    }

    /** The purpose text sent with save-payment-request: app, plan and user. */
    public static String getPurpose(PMTSubscribePlanModel plan, String userId, String packageName) {
        return packageName + "|" + plan.getId() + "|" + userId;
    }

    public static String formatError(String endpoint) {
        return "API Failed : " + endpoint;
    }

    public static String buildErrorJson(int type, String endpoint, String userId, int code, String packageName, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("endpoint", endpoint);
        json.addProperty("uuid", userId);
        json.addProperty("code", code);
        json.addProperty("package", packageName);
        json.addProperty("data", data);
        return json.toString();
    }

    public void reportError(Context context, int type, String error, String errorJson) {
        Log.e("PMT", type + " " + error + " " + errorJson);
    }

    /** Asks the gateway for a payment of the plan; the result goes to callback. */
    public void createPayment(PMTStartPaymentActivity activity, PMTSubscribePlanModel plan, PaymentFlowCallback callback) {
        callback.onError(new Exception("Payment gateway not available: createPayment"));
    }

    /** Asks the gateway for an order of the payment; a created order goes to listener. */
    public void createOrder(Context context, PaymentPlaceholder payment, OnSuccessListener<Object> listener) {
        reportError(context, 1, "Payment gateway not available: createOrder", null);
    }
}
