/*
 * Sorts SubscriptionItems newest first by comparing the second item's createdAt with the first's.
 * createdAt must be set beforehand, and arguments that are not SubscriptionItems fail the cast.
 */
package com.payment.activity;

import java.util.Comparator;

import subscription.SubscriptionItem;

public final class TransactionDateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        SubscriptionItem dateCompare1 = (SubscriptionItem) o1;
        SubscriptionItem dateCompare2 = (SubscriptionItem) o2;
        int requestCode = PMTMySubscriptionActivity.requestCode;
        return dateCompare2.createdAt.compareTo(dateCompare1.createdAt);
    }
}
