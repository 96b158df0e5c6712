package com.pelvivik.database;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Not a fragment: the write function the category DAOs hand to DBUtil.performBlocking. kind
 * picks the DAO and write; dao and arg must be of that kind's types.
 */
public final class UpdatesFragment implements Function1<SQLiteConnection, Object> {

    public final int kind;
    public final Object dao;
    public final Object arg;

    public UpdatesFragment(int kind, Object dao, Object arg) {
        this.kind = kind;
        this.dao = dao;
        this.arg = arg;
    }

    @Override
    public Object invoke(SQLiteConnection connection) {
        switch (kind) {
            case 1:
                return com.study.database.CategoryDAO_Impl.insertListRecordsBridge(
                        (com.study.database.CategoryDAO_Impl) dao, (List) arg, connection);
            case 3:
                return foundation.course.database.CategoryDAO_Impl.insertSingleRecord(
                        (foundation.course.database.CategoryDAO_Impl) dao, (foundation.course.database.StudyCategoryModel) arg, connection);
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
