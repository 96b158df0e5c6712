/*
 * Supplies Room with the concrete notification database. It says how to create, drop and check the
 * notificationdata table, which table change tracking watches, and which DAO object to hand out.
 * The delegate from createOpenDelegate drives opening the file: createAllTables lays out a fresh
 * file, onOpen starts the invalidation tracker on the connection, and onValidateSchema compares
 * the live table with the expected layout. NotificationDataDao() creates its DAO on first use and
 * returns that same object on every later call.
 */
package com.notification;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema version: 1
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDB_Impl extends ConfigDB {
    // Volatile, so a DAO published inside the synchronized block is fully visible to threads that
    // read the field without taking the lock.
    private volatile NotificationDataDao _notificationDataDao;

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // Version 1 matches the @Database version. The same hash string is passed as both identity
        // hashes and is also written into room_master_table by createAllTables, so a file whose
        // stored hash differs fails the identity check on open.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "ae6576e6e660202d5f4e9091b32427e4", "ae6576e6e660202d5f4e9091b32427e4") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // Only notificationID, json_data and uuid may hold NULL; every other column is NOT
                // NULL, matching the notNull flags in onValidateSchema. IF NOT EXISTS leaves an
                // existing table untouched.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notificationdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationID` TEXT, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `readStatus` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `json_data` TEXT, `uuid` TEXT, `type` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row even if this runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae6576e6e660202d5f4e9091b32427e4')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only the notification table is dropped; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notificationdata`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Ties change tracking to this connection so that writes to notificationdata reach
                // observers.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Removes any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection connection) {
                // Holds one entry per column, 11 in all. The Column arguments are name, type,
                // notNull, primary-key position, default value and origin; only id has primary-key
                // position 1, and the others have 0.
                final HashMap<String, TableInfo.Column> _columnsNotificationdata = new HashMap<String, TableInfo.Column>(11);
                _columnsNotificationdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("notificationID", new TableInfo.Column("notificationID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("readStatus", new TableInfo.Column("readStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("json_data", new TableInfo.Column("json_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotificationdata.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The expected table declares no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationdata = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationdata = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationdata = new TableInfo("notificationdata", _columnsNotificationdata, _foreignKeysNotificationdata, _indicesNotificationdata);
                // Reads the table as it exists in the file, for comparison with the expected
                // layout.
                final TableInfo _existingNotificationdata = TableInfo.read(connection, "notificationdata");
                // Any difference fails the check. For example, a file whose title column allows
                // NULL gives a notNull mismatch, and the result carries both layouts in its
                // message.
                if (!_infoNotificationdata.equals(_existingNotificationdata)) {
                    return new RoomOpenDelegate.ValidationResult(false, "notificationdata(com.notification.NotificationDataEntity).\n"
                            + " Expected:\n" + _infoNotificationdata + "\n"
                            + " Found:\n" + _existingNotificationdata);
                }
                // The result is valid with no message when the layouts match.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so notificationdata is the only table whose
        // writes are reported.
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notificationdata");
    }

    @Override
    public void clearAllTables() {
        // Empties notificationdata. The false argument skips foreign-key handling, since the table
        // declares no foreign keys.
        performClear(false, "notificationdata");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to its converter list, which NotificationDataDao_Impl returns empty.
        _typeConvertersMap.put(NotificationDataDao.class, NotificationDataDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs exist for this single-version schema.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The empty list means Room has no automatic steps between schema versions.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public NotificationDataDao NotificationDataDao() {
        // This fast path returns an existing DAO without locking.
        if (_notificationDataDao != null) {
            return _notificationDataDao;
        } else {
            synchronized(this) {
                // The second check inside the lock keeps two threads that both passed the first
                // check from creating two DAOs.
                if(_notificationDataDao == null) {
                    _notificationDataDao = new NotificationDataDao_Impl(this);
                }
                return _notificationDataDao;
            }
        }
    }
}
