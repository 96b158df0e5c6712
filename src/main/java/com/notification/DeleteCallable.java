package com.notification;

import androidx.sqlite.SQLiteConnection;

import foundation.course.database.CategoryDAO_Impl;

import kotlin.jvm.functions.Function1;

/**
 * A database function that carries one int; the {@code kind} field selects which handler
 * {@code invoke} delegates to. Kind 0 deletes the stored notification with that id, and any other
 * kind reads the categories under that parent id. The argument is the connection.
 */
public final class DeleteCallable implements Function1 {

    public final int value;
    public final int kind;

    public DeleteCallable(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        switch (kind) {
            case 0:
                return NotificationDataDao_Impl.runDeleteById(value, (SQLiteConnection) p);
            default:
                return CategoryDAO_Impl.queryByParent(value, (SQLiteConnection) p);
        }
    }
}
