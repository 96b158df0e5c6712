/*
 * Reads and writes rows of the pdf_history table on a Room database. Each method prepares one SQL
 * statement and runs it through DBUtil.performBlocking, which blocks the calling thread until the
 * statement finishes. Writes (insert, the deletes, the jsonData update) ask for a writable
 * connection inside a transaction, while reads ask for a read-only connection with no transaction.
 * Inserts go through one EntityInsertAdapter built in the constructor, which maps a
 * PDFHistoryModel's thirteen fields onto the INSERT's placeholders. Reads map each result row back
 * into a new HistoryModelResponse field by field, and every prepared statement is closed in a
 * finally block, even when a step throws.
 */
package com.pelvivik.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.helper.model.HistoryModelResponse;
import com.pelvivik.model.PDFHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds only the database and the insert adapter. Both are set once in the constructor and never
 * reassigned, so no state carries over from one call to the next.
 */
public final class PDFHistoryDAO_Impl implements PDFHistoryDAO {
    /**
     * Passed to every DBUtil.performBlocking call, so all connections and transactions these
     * methods use come from this database.
     */
    private final RoomDatabase db;

    /**
     * Built once and reused by every insertHistory call. It owns both the INSERT text and the
     * order in which the model's values are bound to it.
     */
    private final EntityInsertAdapter<PDFHistoryModel> insertAdapterOfPDFHistoryModel;

    public PDFHistoryDAO_Impl(RoomDatabase database) {
        this.db = database;
        // Anonymous adapter whose createQuery and bind must agree on the same thirteen columns in
        // the same order.
        this.insertAdapterOfPDFHistoryModel = new EntityInsertAdapter<PDFHistoryModel>() {
            // An autoId of 0 is bound as NULL so SQLite assigns a new one
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint rolls back only this
                // statement, and the insert throws instead of replacing or skipping the row.
                return "INSERT OR ABORT INTO `pdf_history` (`autoId`,`id`,`title`,`subTitle`,`itemType`,`viewCount`,`viewCountFormatted`,`jsonData`,`itemState`,`catId`,`subCatId`,`createdAt`,`rowCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, PDFHistoryModel entity) {
                // Bind positions follow the column list in createQuery: 1 is autoId and 13 is
                // rowCount. Moving a column in one place without the other would store values
                // under the wrong names.
                statement.bindLong(1, entity.getAutoId());
                statement.bindLong(2, entity.getId());
                // A null text field is written as SQL NULL through bindNull instead of being
                // passed to bindText. The same check repeats for positions 4, 7, 8, 9 and 12.
                if (entity.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getTitle());
                }
                if (entity.getSubTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getSubTitle());
                }
                // Numeric fields have no null branch. Their values are widened to long for
                // binding.
                statement.bindLong(5, entity.getItemType());
                statement.bindLong(6, entity.getViewCount());
                if (entity.getViewCountFormatted() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getViewCountFormatted());
                }
                if (entity.getJsonData() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getJsonData());
                }
                if (entity.getItemState() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getItemState());
                }
                statement.bindLong(10, entity.getCatId());
                statement.bindLong(11, entity.getSubCatId());
                if (entity.getCreatedAt() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getCreatedAt());
                }
                statement.bindLong(13, entity.getRowCount());
            }
        };
    }

    /**
     * Room reads this list to find type converters. It is empty because every column is bound and
     * read as a plain integer or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clearAllRecords() {
        // The arguments false, true ask for a writable connection with the delete run inside a
        // transaction, and the call returns only after it completes.
        DBUtil.performBlocking(this.db, false, true,
                new Function1<SQLiteConnection, Unit>() {
                    @Override
                    public Unit invoke(SQLiteConnection _connection) {
                        // There is no WHERE clause, so every row is removed. One step() runs the
                        // whole statement, and an empty table is not an error.
                        String _sql = "DELETE FROM pdf_history";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            _stmt.step();
                        } finally {
                            // Closing in finally releases the prepared statement even when step()
                            // throws.
                            _stmt.close();
                        }
                        return null;
                    }
                });
    }

    @Override
    public void clearAllRecordsLessThanAutoId(final int id) {
        DBUtil.performBlocking(this.db, false, true,
                new Function1<SQLiteConnection, Unit>() {
                    @Override
                    public Unit invoke(SQLiteConnection _connection) {
                        String _sql = "DELETE FROM pdf_history WHERE autoId < ?";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            int _argIndex = 1;
                            _stmt.bindLong(_argIndex, id);
                            _stmt.step();
                        } finally {
                            _stmt.close();
                        }
                        return null;
                    }
                });
    }

    @Override
    public void delete(final int id) {
        DBUtil.performBlocking(this.db, false, true,
                new Function1<SQLiteConnection, Unit>() {
                    @Override
                    public Unit invoke(SQLiteConnection _connection) {
                        String _sql = "DELETE FROM pdf_history WHERE id ==?";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            int _argIndex = 1;
                            _stmt.bindLong(_argIndex, id);
                            _stmt.step();
                        } finally {
                            _stmt.close();
                        }
                        return null;
                    }
                });
    }

    @Override
    public int getMinRowCountWithLimit(final int limit) {
        // The arguments true, false ask for a read-only connection with no transaction, and the
        // same pair is used by every read method here.
        return DBUtil.performBlocking(this.db, true, false,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        // datetime() parses createdAt so rows sort by time rather than by raw
                        // text. A value it cannot parse becomes NULL, and SQLite sorts NULLs last
                        // under DESC. A negative limit means no upper bound in SQLite.
                        String _sql = "SELECT MIN(autoId) FROM (Select autoId from pdf_history order by datetime(createdAt) DESC limit ?)";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            int _argIndex = 1;
                            _stmt.bindLong(_argIndex, limit);
                            final int _result;
                            // An aggregate without GROUP BY yields one row even for an empty
                            // table, where MIN is NULL. The else branch only covers a statement
                            // that yields no row at all.
                            if (_stmt.step()) {
                                // The long is narrowed to int, so a value outside int range would
                                // wrap.
                                _result = (int) (_stmt.getLong(0));
                            } else {
                                _result = 0;
                            }
                            return _result;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public List<HistoryModelResponse> getPDFHistory() {
        return DBUtil.performBlocking(this.db, true, false,
                new Function1<SQLiteConnection, List<HistoryModelResponse>>() {
                    @Override
                    public List<HistoryModelResponse> invoke(
                            SQLiteConnection _connection) {
                        String _sql = "SELECT * FROM pdf_history order by datetime(createdAt) DESC";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            // Column positions are looked up by name once, before the loop, so the
                            // order of columns in SELECT * does not affect the mapping.
                            int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndex(_stmt, "autoId");
                            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
                            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
                            int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "subTitle");
                            int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndex(_stmt, "itemType");
                            int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndex(_stmt, "viewCount");
                            int _columnIndexOfViewCountFormatted = SQLiteStatementUtil.getColumnIndex(_stmt, "viewCountFormatted");
                            int _columnIndexOfJsonData = SQLiteStatementUtil.getColumnIndex(_stmt, "jsonData");
                            int _columnIndexOfItemState = SQLiteStatementUtil.getColumnIndex(_stmt, "itemState");
                            int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndex(_stmt, "catId");
                            int _columnIndexOfSubCatId = SQLiteStatementUtil.getColumnIndex(_stmt, "subCatId");
                            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndex(_stmt, "createdAt");
                            int _columnIndexOfRowCount = SQLiteStatementUtil.getColumnIndex(_stmt, "rowCount");
                            final List<HistoryModelResponse> _result = new ArrayList<>();
                            // Each step() moves to the next row and returns false after the last
                            // one, which ends the loop.
                            while (_stmt.step()) {
                                final HistoryModelResponse _item;
                                _item = new HistoryModelResponse();
                                final int _tmpAutoId;
                                // Integer columns are read as long and cast to int. Text columns
                                // are checked with isNull first, so a stored NULL arrives as a
                                // Java null.
                                _tmpAutoId = (int) (_stmt.getLong(_columnIndexOfAutoId));
                                _item.setAutoId(_tmpAutoId);
                                final int _tmpId;
                                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                                _item.setId(_tmpId);
                                final String _tmpTitle;
                                if (_stmt.isNull(_columnIndexOfTitle)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                                }
                                _item.setTitle(_tmpTitle);
                                final String _tmpSubTitle;
                                if (_stmt.isNull(_columnIndexOfSubTitle)) {
                                    _tmpSubTitle = null;
                                } else {
                                    _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
                                }
                                _item.setSubTitle(_tmpSubTitle);
                                final int _tmpItemType;
                                _tmpItemType = (int) (_stmt.getLong(_columnIndexOfItemType));
                                _item.setItemType(_tmpItemType);
                                final int _tmpViewCount;
                                _tmpViewCount = (int) (_stmt.getLong(_columnIndexOfViewCount));
                                _item.setViewCount(_tmpViewCount);
                                final String _tmpViewCountFormatted;
                                if (_stmt.isNull(_columnIndexOfViewCountFormatted)) {
                                    _tmpViewCountFormatted = null;
                                } else {
                                    _tmpViewCountFormatted = _stmt.getText(_columnIndexOfViewCountFormatted);
                                }
                                _item.setViewCountFormatted(_tmpViewCountFormatted);
                                final String _tmpJsonData;
                                if (_stmt.isNull(_columnIndexOfJsonData)) {
                                    _tmpJsonData = null;
                                } else {
                                    _tmpJsonData = _stmt.getText(_columnIndexOfJsonData);
                                }
                                _item.setJsonData(_tmpJsonData);
                                final String _tmpItemState;
                                if (_stmt.isNull(_columnIndexOfItemState)) {
                                    _tmpItemState = null;
                                } else {
                                    _tmpItemState = _stmt.getText(_columnIndexOfItemState);
                                }
                                _item.setItemState(_tmpItemState);
                                final int _tmpCatId;
                                _tmpCatId = (int) (_stmt.getLong(_columnIndexOfCatId));
                                _item.setCatId(_tmpCatId);
                                final int _tmpSubCatId;
                                _tmpSubCatId = (int) (_stmt.getLong(_columnIndexOfSubCatId));
                                _item.setSubCatId(_tmpSubCatId);
                                final String _tmpCreatedAt;
                                if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                                    _tmpCreatedAt = null;
                                } else {
                                    _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
                                }
                                _item.setCreatedAt(_tmpCreatedAt);
                                final int _tmpRowCount;
                                // Reads the rowCount value stored in the table as is. No counting
                                // happens in this query.
                                _tmpRowCount = (int) (_stmt.getLong(_columnIndexOfRowCount));
                                _item.setRowCount(_tmpRowCount);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public int getPDFHistoryRowCount() {
        return DBUtil.performBlocking(this.db, true, false,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        String _sql = "SELECT COUNT(*) FROM pdf_history";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            final int _result;
                            // COUNT(*) without GROUP BY always yields exactly one row, so the else
                            // branch is a fallback that this query does not reach in normal use.
                            if (_stmt.step()) {
                                // Narrowed to int like the other integer reads.
                                _result = (int) (_stmt.getLong(0));
                            } else {
                                _result = 0;
                            }
                            return _result;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    // One entry per id, with rowCount holding how many history rows that id has
    @Override
    public List<HistoryModelResponse> getPDFHistoryUnique() {
        // Read-only and outside a transaction, like the other queries.
        return DBUtil.performBlocking(this.db, true, false,
                new Function1<SQLiteConnection, List<HistoryModelResponse>>() {
                    @Override
                    public List<HistoryModelResponse> invoke(
                            SQLiteConnection _connection) {
                        // Both ORDER BY clauses compare createdAt as stored text, unlike the
                        // datetime() parse in getPDFHistory. In each group, the columns other than
                        // id and the COUNT come from one row of that group, picked by SQLite's
                        // rule for bare columns in an aggregate query.
                        String _sql = "SELECT *, COUNT(*) AS rowCount FROM (SELECT * FROM pdf_history ORDER BY createdAt DESC) AS x GROUP BY id ORDER BY createdAt DESC";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            // The name-based column mapping is the same as in getPDFHistory, so
                            // both methods fill HistoryModelResponse the same way.
                            int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndex(_stmt, "autoId");
                            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
                            int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "title");
                            int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "subTitle");
                            int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndex(_stmt, "itemType");
                            int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndex(_stmt, "viewCount");
                            int _columnIndexOfViewCountFormatted = SQLiteStatementUtil.getColumnIndex(_stmt, "viewCountFormatted");
                            int _columnIndexOfJsonData = SQLiteStatementUtil.getColumnIndex(_stmt, "jsonData");
                            int _columnIndexOfItemState = SQLiteStatementUtil.getColumnIndex(_stmt, "itemState");
                            int _columnIndexOfCatId = SQLiteStatementUtil.getColumnIndex(_stmt, "catId");
                            int _columnIndexOfSubCatId = SQLiteStatementUtil.getColumnIndex(_stmt, "subCatId");
                            int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndex(_stmt, "createdAt");
                            int _columnIndexOfRowCount = SQLiteStatementUtil.getColumnIndex(_stmt, "rowCount");
                            final List<HistoryModelResponse> _result = new ArrayList<>();
                            // Each grouped row becomes one HistoryModelResponse, so the list holds
                            // at most one entry per id.
                            while (_stmt.step()) {
                                final HistoryModelResponse _item;
                                _item = new HistoryModelResponse();
                                final int _tmpAutoId;
                                _tmpAutoId = (int) (_stmt.getLong(_columnIndexOfAutoId));
                                _item.setAutoId(_tmpAutoId);
                                final int _tmpId;
                                _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                                _item.setId(_tmpId);
                                final String _tmpTitle;
                                if (_stmt.isNull(_columnIndexOfTitle)) {
                                    _tmpTitle = null;
                                } else {
                                    _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                                }
                                _item.setTitle(_tmpTitle);
                                final String _tmpSubTitle;
                                if (_stmt.isNull(_columnIndexOfSubTitle)) {
                                    _tmpSubTitle = null;
                                } else {
                                    _tmpSubTitle = _stmt.getText(_columnIndexOfSubTitle);
                                }
                                _item.setSubTitle(_tmpSubTitle);
                                final int _tmpItemType;
                                _tmpItemType = (int) (_stmt.getLong(_columnIndexOfItemType));
                                _item.setItemType(_tmpItemType);
                                final int _tmpViewCount;
                                _tmpViewCount = (int) (_stmt.getLong(_columnIndexOfViewCount));
                                _item.setViewCount(_tmpViewCount);
                                final String _tmpViewCountFormatted;
                                if (_stmt.isNull(_columnIndexOfViewCountFormatted)) {
                                    _tmpViewCountFormatted = null;
                                } else {
                                    _tmpViewCountFormatted = _stmt.getText(_columnIndexOfViewCountFormatted);
                                }
                                _item.setViewCountFormatted(_tmpViewCountFormatted);
                                final String _tmpJsonData;
                                if (_stmt.isNull(_columnIndexOfJsonData)) {
                                    _tmpJsonData = null;
                                } else {
                                    _tmpJsonData = _stmt.getText(_columnIndexOfJsonData);
                                }
                                _item.setJsonData(_tmpJsonData);
                                final String _tmpItemState;
                                if (_stmt.isNull(_columnIndexOfItemState)) {
                                    _tmpItemState = null;
                                } else {
                                    _tmpItemState = _stmt.getText(_columnIndexOfItemState);
                                }
                                _item.setItemState(_tmpItemState);
                                final int _tmpCatId;
                                _tmpCatId = (int) (_stmt.getLong(_columnIndexOfCatId));
                                _item.setCatId(_tmpCatId);
                                final int _tmpSubCatId;
                                _tmpSubCatId = (int) (_stmt.getLong(_columnIndexOfSubCatId));
                                _item.setSubCatId(_tmpSubCatId);
                                final String _tmpCreatedAt;
                                if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                                    _tmpCreatedAt = null;
                                } else {
                                    _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
                                }
                                _item.setCreatedAt(_tmpCreatedAt);
                                final int _tmpRowCount;
                                _tmpRowCount = (int) (_stmt.getLong(_columnIndexOfRowCount));
                                _item.setRowCount(_tmpRowCount);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public Long insertHistory(final PDFHistoryModel phistory) {
        return DBUtil.performBlocking(this.db, false, true,
                new Function1<SQLiteConnection, Long>() {
                    @Override
                    public Long invoke(SQLiteConnection _connection) {
                        // PDFHistoryDAO_Impl.this reaches the outer instance's adapter from inside
                        // the anonymous Function1.
                        return PDFHistoryDAO_Impl.
                                this.insertAdapterOfPDFHistoryModel.insertAndReturnId(_connection, phistory);
                    }
                });
    }

    @Override
    public void updateMigrationJsonData(final int autoId, final String jsonData) {
        DBUtil.performBlocking(this.db, false, true,
                new Function1<SQLiteConnection, Unit>() {
                    @Override
                    public Unit invoke(SQLiteConnection _connection) {
                        String _sql = "UPDATE pdf_history SET jsonData =? WHERE autoId ==?";
                        SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                            // Parameters are bound by position in the order the ? marks appear: 1
                            // is the new jsonData, 2 is the autoId.
                            int _argIndex = 1;
                            if (jsonData == null) {
                                _stmt.bindNull(_argIndex);
                            } else {
                                _stmt.bindText(_argIndex, jsonData);
                            }
                            _argIndex = 2;
                            _stmt.bindLong(_argIndex, autoId);
                            // A single step() runs the UPDATE, and the transaction opened by
                            // performBlocking covers it.
                            _stmt.step();
                        } finally {
                            _stmt.close();
                        }
                        return null;
                    }
                });
    }
}
