/*
 * Implements the Room database for two tables, pdf_viewer and pdf_history, at schema version 1007.
 * Room calls createOpenDelegate when it opens the file. The delegate creates both tables plus
 * room_master_table, drops the two entity tables for destructive recreation, starts invalidation
 * tracking in onOpen, and checks each live table's structure against the expected column list.
 * createInvalidationTracker and clearAllTables name the same two tables. Each DAO accessor builds
 * its implementation once per database object and returns that instance afterwards.
 */
package com.pelvivik.database;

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
 * Schema version: 1007
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PDFDatabase_Impl extends PDFDatabase {
    // Volatile so that a DAO assigned inside the synchronized block is visible to threads that
    // read it without taking the lock.
    private volatile PDFHistoryDAO _pDFHistoryDAO;

    private volatile PDFViewerDAO _pDFViewerDAO;

    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // The first hash must equal the identity_hash stored in room_master_table below, because
        // Room compares the two when it opens the file.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1007, "ea87f5aa8ce17228e6acc19b8ee551c6", "c7c60bd57089f2c4e1984d7fed601dc6") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // These DEFAULT clauses must match the default strings given in onValidateSchema.
                // For example, pdfUrl DEFAULT '' corresponds to the expected default "''".
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pdf_viewer` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `imageUrl` TEXT, `pdf` TEXT, `bookmark_pages` TEXT, `tags` TEXT, `filePath` TEXT, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `pdfUrl` TEXT DEFAULT '', `openPagePosition` INTEGER NOT NULL, `updated_at` TEXT DEFAULT '2020-04-10 14:58:00', `last_update` TEXT DEFAULT '2020-04-10 14:58:00', `stats_json` TEXT DEFAULT '', `extras` TEXT DEFAULT '')");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `pdf_history` (`autoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT, `subTitle` TEXT, `itemType` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `viewCountFormatted` TEXT, `jsonData` TEXT, `itemState` TEXT, `catId` INTEGER NOT NULL, `subCatId` INTEGER NOT NULL, `createdAt` TEXT, `rowCount` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row with this id, so running it again
                // overwrites the row instead of adding a duplicate.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ea87f5aa8ce17228e6acc19b8ee551c6')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Drops only the entity tables; room_master_table is left for createAllTables to
                // overwrite.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `pdf_viewer`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `pdf_history`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // The tracker must be set up on every open so that writes to the two tables are
                // reported to observers.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Removes sync triggers before migrations run; with no FTS tables in this schema,
                // there is nothing for it to drop.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection connection) {
                // Capacity 17 matches the 17 columns put below. Column arguments are name, SQL
                // type, NOT NULL, primary-key position (1 for autoId, 0 for non-key columns) and
                // default value.
                final HashMap<String, TableInfo.Column> _columnsPdfViewer = new HashMap<String, TableInfo.Column>(17);
                _columnsPdfViewer.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("pdf", new TableInfo.Column("pdf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("bookmark_pages", new TableInfo.Column("bookmark_pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("viewCountFormatted", new TableInfo.Column("viewCountFormatted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Defaults are given as SQL text including the quotes, so '' is written as "''" to
                // match what the live table reports.
                _columnsPdfViewer.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("openPagePosition", new TableInfo.Column("openPagePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, "'2020-04-10 14:58:00'", TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("last_update", new TableInfo.Column("last_update", "TEXT", false, 0, "'2020-04-10 14:58:00'", TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("stats_json", new TableInfo.Column("stats_json", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfViewer.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPdfViewer = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPdfViewer = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPdfViewer = new TableInfo("pdf_viewer", _columnsPdfViewer, _foreignKeysPdfViewer, _indicesPdfViewer);
                // Reads the actual columns, foreign keys and indices of the table on disk. equals
                // then compares them with the expected definition built above.
                final TableInfo _existingPdfViewer = TableInfo.read(connection, "pdf_viewer");
                // On a mismatch, the result carries both descriptions, and Room fails the open
                // with this message.
                if (!_infoPdfViewer.equals(_existingPdfViewer)) {
                    return new RoomOpenDelegate.ValidationResult(false, "pdf_viewer(com.pelvivik.model.PDFModel).\n"
                            + " Expected:\n" + _infoPdfViewer + "\n"
                            + " Found:\n" + _existingPdfViewer);
                }
                // Capacity 13 matches the 13 pdf_history columns. The table is checked only if
                // pdf_viewer passed, so only the first mismatch is reported.
                final HashMap<String, TableInfo.Column> _columnsPdfHistory = new HashMap<String, TableInfo.Column>(13);
                _columnsPdfHistory.put("autoId", new TableInfo.Column("autoId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("viewCountFormatted", new TableInfo.Column("viewCountFormatted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("jsonData", new TableInfo.Column("jsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("itemState", new TableInfo.Column("itemState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("subCatId", new TableInfo.Column("subCatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfHistory.put("rowCount", new TableInfo.Column("rowCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPdfHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPdfHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPdfHistory = new TableInfo("pdf_history", _columnsPdfHistory, _foreignKeysPdfHistory, _indicesPdfHistory);
                final TableInfo _existingPdfHistory = TableInfo.read(connection, "pdf_history");
                if (!_infoPdfHistory.equals(_existingPdfHistory)) {
                    return new RoomOpenDelegate.ValidationResult(false, "pdf_history(com.pelvivik.model.PDFHistoryModel).\n"
                            + " Expected:\n" + _infoPdfHistory + "\n"
                            + " Found:\n" + _existingPdfHistory);
                }
                // Reached only when both tables match their expected definitions.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views. Only the
        // two named tables are tracked.
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pdf_viewer","pdf_history");
    }

    @Override
    public void clearAllTables() {
        // false because neither table declares foreign keys, so clearing needs no foreign-key
        // handling.
        performClear(false, "pdf_viewer","pdf_history");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by DAO interface, each entry lists the converters that DAO's implementation
        // requires.
        _typeConvertersMap.put(PDFViewerDAO.class, PDFViewerDAO_Impl.getRequiredConverters());
        _typeConvertersMap.put(PDFHistoryDAO.class, PDFHistoryDAO_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The empty set and empty list below mean that no automatic migrations are registered.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public PDFHistoryDAO pdfHistoryDAO() {
        // Double-checked locking: the first call finds null, locks and creates the DAO, and later
        // calls return the stored instance without locking.
        if (_pDFHistoryDAO != null) {
            return _pDFHistoryDAO;
        } else {
            synchronized(this) {
                // Rechecked under the lock so that two threads arriving together create only one
                // instance.
                if(_pDFHistoryDAO == null) {
                    _pDFHistoryDAO = new PDFHistoryDAO_Impl(this);
                }
                return _pDFHistoryDAO;
            }
        }
    }

    @Override
    public PDFViewerDAO pdfViewerDAO() {
        // Same lazy, lock-guarded creation as pdfHistoryDAO, using its own field.
        if (_pDFViewerDAO != null) {
            return _pDFViewerDAO;
        } else {
            synchronized(this) {
                if(_pDFViewerDAO == null) {
                    _pDFViewerDAO = new PDFViewerDAO_Impl(this);
                }
                return _pDFViewerDAO;
            }
        }
    }
}
