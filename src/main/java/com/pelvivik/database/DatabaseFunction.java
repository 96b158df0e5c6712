package com.pelvivik.database;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * The read function the category DAO hands to DBUtil.performBlocking for its "all rows" query;
 * kind picks the DAO.
 */
public final class DatabaseFunction implements Function1<SQLiteConnection, Object> {

    public final int kind;

    public DatabaseFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(SQLiteConnection connection) {
        switch (kind) {
            case 1:
                return com.study.database.CategoryDAO_Impl.fetchAllDataBridge(connection);
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
