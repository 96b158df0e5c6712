/*
 * Stores, reads, updates and deletes notification rows, and counts unread ones. The insert and
 * update adapters are built once in the constructor and both use bindEntity, so they bind the same
 * eleven columns in the same order. readEntity turns the current row back into an entity, and
 * readCount returns the single value of a COUNT query. Each overridden DAO method wraps its block
 * in DBUtil.performSuspending. The static run helpers take an open connection as a parameter and
 * hold the bodies of insert, unread count and delete by id.
 */
package com.notification;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the notificationdata table. Reads run read-only outside a transaction, writes
 * inside one; every suspend call runs on Room's own executors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDataDao_Impl implements NotificationDataDao {
    // All statements of this DAO run against this database.
    private final RoomDatabase __db;

    // Built once and reused for every insert.
    private final EntityInsertAdapter<NotificationDataEntity> __insertAdapterOfNotificationDataEntity;

    // Built once and reused for every update.
    private final EntityDeleteOrUpdateAdapter<NotificationDataEntity> __updateAdapterOfNotificationDataEntity;

    public NotificationDataDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfNotificationDataEntity = new EntityInsertAdapter<NotificationDataEntity>() {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
                // A non-zero id overwrites the row with that id, because of OR REPLACE. For
                // example, an entity with id 0 inserted after rows 1 to 4 gets id 5.
                return "INSERT OR REPLACE INTO `notificationdata` (`id`,`notificationID`,`title`,`body`,`imageUrl`,`readStatus`,`timestamp`,`item_id`,`json_data`,`uuid`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, @NonNull final NotificationDataEntity entity) {
                bindEntity(statement, entity);
            }
        };
        this.__updateAdapterOfNotificationDataEntity = new EntityDeleteOrUpdateAdapter<NotificationDataEntity>() {
            @Override
            @NonNull
            protected String createQuery() {
                // The id appears both among the SET values and in the WHERE clause. If no row has
                // that id, the statement changes nothing and raises no error.
                return "UPDATE OR ABORT `notificationdata` SET `id` = ?,`notificationID` = ?,`title` = ?,`body` = ?,`imageUrl` = ?,`readStatus` = ?,`timestamp` = ?,`item_id` = ?,`json_data` = ?,`uuid` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, @NonNull final NotificationDataEntity entity) {
                bindEntity(statement, entity);
                // Binds the WHERE id at position 12, after the 11 SET values, so the row's id is
                // set to itself.
                statement.bindLong(12, entity.getId());
            }
        };
    }

    /**
     * Binds the entity's columns at 1 to 11, in the column order of the insert and update
     * queries.
     */
    private static void bindEntity(final SQLiteStatement statement, final NotificationDataEntity entity) {
        // The id is bound as it is; the insert query turns 0 into NULL through nullif.
        statement.bindLong(1, entity.getId());
        // notificationID, json_data and uuid are nullable columns, so a null value is bound as
        // NULL. title, body and imageUrl are bound directly into NOT NULL columns.
        if (entity.getNotification_id() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, entity.getNotification_id());
        }
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getBody());
        statement.bindText(5, entity.getImageUrl());
        // The read flag goes into readStatus; the unread queries count rows where it is 0.
        statement.bindLong(6, entity.is_read());
        // This value goes into the timestamp column, which orders getAllNotifications and filters
        // getUnreadCountLast7Days.
        statement.bindLong(7, entity.getUpdated_at());
        statement.bindLong(8, entity.getItem_id());
        if (entity.getJson_data() == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, entity.getJson_data());
        }
        if (entity.getUuid() == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, entity.getUuid());
        }
        statement.bindLong(11, entity.getType());
    }

    // Entry points invoked by the database callback classes.
    public static Long runInsert(final NotificationDataDao_Impl _this, final NotificationDataEntity notificationData, final SQLiteConnection _connection) {
        // Returns the rowid of the inserted or replaced row, which is the id assigned when the
        // entity's id was 0.
        return _this.__insertAdapterOfNotificationDataEntity.insertAndReturnId(_connection, notificationData);
    }

    public static Integer runUnreadCount(final SQLiteConnection _connection) {
        // readCount steps the statement and closes it.
        return readCount(_connection.prepare("SELECT COUNT(*) FROM notificationdata WHERE readStatus = 0"));
    }

    public static Unit runDeleteById(final int id, final SQLiteConnection _connection) {
        // Deleting an id with no row changes nothing and still returns Unit.
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM notificationdata WHERE id = ?");
        try {
            _stmt.bindLong(1, id);
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            // The statement is closed even when binding or stepping throws.
            _stmt.close();
        }
    }

    @Override
    public Object insert(final NotificationDataEntity notificationData, final Continuation<? super Long> $completion) {
        // Passes this so that the static helper can reach this instance's insert adapter.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> runInsert(this, notificationData, _connection), $completion);
    }

    @Override
    public Object update(final NotificationDataEntity notificationData, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // The changed-row count from handle is dropped, so updating an id that has no row
            // completes without error.
            __updateAdapterOfNotificationDataEntity.handle(_connection, notificationData);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public Object getAllNotifications(final Continuation<? super List<NotificationDataEntity>> $completion) {
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            // Returns rows newest first by timestamp. An empty table gives an empty list, not
            // null.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM notificationdata ORDER BY timestamp DESC");
            try {
                final List<NotificationDataEntity> _result = new ArrayList<NotificationDataEntity>();
                while (_stmt.step()) {
                    // readEntity looks up the column indices again for each row.
                    _result.add(readEntity(_stmt));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getNotificationById(final int id, final Continuation<? super NotificationDataEntity> $completion) {
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM notificationdata WHERE id = ?");
            try {
                _stmt.bindLong(1, id);
                // Returns null when no row has the id. Because id is the primary key, at most one
                // row matches.
                return _stmt.step() ? readEntity(_stmt) : null;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getUnreadCount(final Continuation<? super Integer> $completion) {
        // The method reference runs the same unread count that runUnreadCount exposes to other
        // callers.
        return DBUtil.performSuspending(__db, true, false, NotificationDataDao_Impl::runUnreadCount, $completion);
    }

    @Override
    public Object getUnreadCountLast7Days(final long timestamp, final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            // The comparison is strict, so a row whose timestamp equals the bound value is not
            // counted. For example, with 1000 bound, unread rows stamped 1000 and 1001 give a
            // count of 1.
            final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM notificationdata WHERE readStatus = 0 AND timestamp > ?");
            // This statement is closed inside readCount rather than in a local finally block.
            _stmt.bindLong(1, timestamp);
            return readCount(_stmt);
        }, $completion);
    }

    @Override
    public Object countNotificationsById(final int id, final Continuation<? super Integer> $completion) {
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            // Because id is the primary key, the result is 0 or 1, which tells whether the row
            // exists.
            final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM notificationdata WHERE id = ?");
            _stmt.bindLong(1, id);
            return readCount(_stmt);
        }, $completion);
    }

    @Override
    public Object getNotificationByNotificationId(final String notificationId, final Continuation<? super NotificationDataEntity> $completion) {
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            // notificationID has no unique constraint, so only the first matching row is read and
            // any others are ignored.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM notificationdata WHERE notificationID = ?");
            try {
                _stmt.bindText(1, notificationId);
                return _stmt.step() ? readEntity(_stmt) : null;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object deleteNotificationById(final int id, final Continuation<? super Unit> $completion) {
        // Uses the same body as runDeleteById, run inside a write transaction.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> runDeleteById(id, _connection), $completion);
    }

    /**
     * The single value of a COUNT(*) query; the statement is closed here.
     */
    private static Integer readCount(final SQLiteStatement _stmt) {
        try {
            // COUNT(*) always yields one row, so the 0 branch applies only if the step finds
            // nothing. The long value is narrowed to int.
            return _stmt.step() ? (int) _stmt.getLong(0) : 0;
        } finally {
            _stmt.close();
        }
    }

    /**
     * The row the statement stands on, read by column name.
     */
    private static NotificationDataEntity readEntity(final SQLiteStatement _stmt) {
        // Columns are found by name, so the row maps correctly whatever the column order of SELECT
        // *. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNotificationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationID");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
        final int _columnIndexOfIsRead = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "readStatus");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item_id");
        final int _columnIndexOfJsonData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_data");
        final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        // The arguments follow the entity constructor's order. Nullable columns are checked with
        // isNull first, INTEGER columns are narrowed to int, and timestamp stays a long.
        return new NotificationDataEntity(
                (int) _stmt.getLong(_columnIndexOfId),
                _stmt.isNull(_columnIndexOfNotificationId) ? null : _stmt.getText(_columnIndexOfNotificationId),
                _stmt.getText(_columnIndexOfTitle),
                _stmt.getText(_columnIndexOfBody),
                _stmt.getText(_columnIndexOfImageUrl),
                (int) _stmt.getLong(_columnIndexOfIsRead),
                _stmt.getLong(_columnIndexOfUpdatedAt),
                (int) _stmt.getLong(_columnIndexOfItemId),
                _stmt.isNull(_columnIndexOfJsonData) ? null : _stmt.getText(_columnIndexOfJsonData),
                _stmt.isNull(_columnIndexOfUuid) ? null : _stmt.getText(_columnIndexOfUuid),
                (int) _stmt.getLong(_columnIndexOfType));
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // This DAO needs no type converters; ConfigDB_Impl reports this list for it.
        return Collections.emptyList();
    }
}
