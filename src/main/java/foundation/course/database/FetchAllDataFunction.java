/*
 * Wraps CategoryDAO_Impl.queryAllData as a Kotlin Function1 so that performBlocking can run the
 * full read ordered by ranking.
 */
package foundation.course.database;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final class FetchAllDataFunction implements Function1<SQLiteConnection, Object> {
    @Override
    public final Object invoke(SQLiteConnection connection) {
        return CategoryDAO_Impl.queryAllData(connection);
    }
}
