/*
 * Declares an empty final class that has no members at all.
 */
package com.payment.util;

public final class PaymentPlaceholder {
}
