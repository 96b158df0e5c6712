/*
 * Gson type token for plain Object that also holds a PMTStartPaymentActivity reference.
 */
package com.payment.activity;

import com.google.gson.reflect.TypeToken;

class ObjectTypeToken extends TypeToken<Object> {
    final PMTStartPaymentActivity activity;

    ObjectTypeToken(PMTStartPaymentActivity activity) {
        this.activity = activity;
    }
}
