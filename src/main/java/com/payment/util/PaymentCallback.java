/*
 * Declares an empty callback interface that has no methods.
 */
package com.payment.util;

public interface PaymentCallback{
}
