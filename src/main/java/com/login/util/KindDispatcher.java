/*
 * Routes invoke's argument to one of four static handlers, chosen by the kind fixed at
 * construction. The argument must have the type that the chosen handler casts it to.
 */
package com.login.util;

import com.notification.NotificationDataDao_Impl;
import com.pelvivik.database.PDFViewerDAO_Impl;

import foundation.course.database.AppDAO_Impl;

import L5.l_2;

import s0.a_2;

// Forwards the argument to one of several callbacks, chosen by kind.
public final class KindDispatcher implements l_2 {

    public final int kind;

    public KindDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LibLoginUIUtil.onSmsConsentStarted((Void) obj);
            case 1:
                return NotificationDataDao_Impl.runUnreadCount((a_2) obj);
            case 2:
                return PDFViewerDAO_Impl.runQuery((a_2) obj);
            // Any kind other than 0, 1 or 2, negatives included, lands here.
            default:
                return AppDAO_Impl.callFetchAllData((a_2) obj);
        }
    }
}
