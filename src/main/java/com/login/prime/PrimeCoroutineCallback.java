/*
 * Adapts four unrelated operations to one Function1 type so a single class can serve as a
 * one-argument callback. Kind picks the operation, target and payload are fixed at construction,
 * and the caller supplies the argument.
 */
package com.login.prime;

import android.widget.TextView;

import com.notification.NotificationDataDao_Impl;
import com.notification.NotificationDataEntity;
import com.pelvivik.database.PDFViewerDAO_Impl;
import com.pelvivik.model.PDFModel;

import foundation.course.database.AppDAO_Impl;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * The {@code kind} field selects which handler {@code invoke} delegates to.
 */
public final class PrimeCoroutineCallback implements Function1 {

    public final int kind;
    public final Object target;
    public final Object payload;

    public PrimeCoroutineCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p) {
        // Kind 0 unboxes the argument as a Boolean, so a null argument throws; kinds 1, 2 and
        // every other value cast it to s0.a_2 and pass it on with the stored DAO and data.
        switch (kind) {
            case 0:
                return LibPrimeUsersCardUIUtil.updatePrimeButtonText((TextView) target, (LibPrimeUsersCardUIUtil) payload, ((Boolean) p).booleanValue());
            case 1:
                return NotificationDataDao_Impl.runInsert(
                        (NotificationDataDao_Impl) target,
                        (NotificationDataEntity) payload,
                        (s0.a_2) p);
            case 2:
                return PDFViewerDAO_Impl.writePdfModel((PDFViewerDAO_Impl) target, (PDFModel) payload, (s0.a_2) p);
            default:
                return AppDAO_Impl.callInsertListRecords((AppDAO_Impl) target, (List) payload, (s0.a_2) p);
        }
    }
}
