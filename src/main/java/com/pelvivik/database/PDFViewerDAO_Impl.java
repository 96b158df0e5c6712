/*
 * Every DAO method wraps its SQL in a Function1 and passes it to DBUtil.performBlocking, which
 * runs it on a connection from __db. The two booleans passed are read-only and in-transaction.
 * Statements are prepared on that connection, bound by position, stepped and closed in a finally
 * block. Updates and deletes report the rows they changed. Every row read goes through one
 * converter that maps columns to PDFModel setters by name. Inserts go through a single
 * EntityInsertAdapter built in the constructor.
 */
package com.pelvivik.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.pelvivik.model.PDFModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Room DAO over the pdf_viewer table, in the shape Room 2.7 generates (hand-written: the
 * annotation processor is not available). Reads run read-only outside a transaction, writes
 * inside one.
 */
public final class PDFViewerDAO_Impl implements PDFViewerDAO {
    /**
     * The database whose connections performBlocking lends to each query.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor. Its insert query and bind order must list the same 17 columns
     * in the same order.
     */
    private final EntityInsertAdapter<PDFModel> __insertAdapterOfPDFModel;

    public PDFViewerDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfPDFModel = new EntityInsertAdapter<PDFModel>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an autoId of 0 into NULL, so a new model leaves its key to
                // SQLite. INSERT OR ABORT fails the insert on a constraint conflict instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `pdf_viewer` (`autoId`,`id`,`title`,`subTitle`,`imageUrl`,`pdf`,`bookmark_pages`,`tags`,`filePath`,`viewCount`,`viewCountFormatted`,`pdfUrl`,`openPagePosition`,`updated_at`,`last_update`,`stats_json`,`extras`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, PDFModel entity) {
                // Positions 1 to 17 follow the column list above. Numeric fields are bound
                // directly, and every string is checked for null first so NULL is bound in its
                // place.
                statement.bindLong(1, entity.getAutoId());
                statement.bindLong(2, entity.getId());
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
                if (entity.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getImageUrl());
                }
                if (entity.getPdf() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getPdf());
                }
                if (entity.getBookmarkPages() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getBookmarkPages());
                }
                if (entity.getTags() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getTags());
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, entity.getFilePath());
                }
                statement.bindLong(10, entity.getViewCount());
                if (entity.getViewCountFormatted() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, entity.getViewCountFormatted());
                }
                if (entity.getPdfUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getPdfUrl());
                }
                statement.bindLong(13, entity.getOpenPagePosition());
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, entity.getUpdatedAt());
                }
                if (entity.getLastUpdate() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.getLastUpdate());
                }
                if (entity.getStatsJson() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, entity.getStatsJson());
                }
                if (entity.getExtras() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, entity.getExtras());
                }
            }
        };
    }

    /**
     * PDFModel's columns are all plain numbers and text, so no type converters are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Body of insertPdf, run on the connection performBlocking hands over.
     */
    public static Long writePdfModel(PDFViewerDAO_Impl _this, PDFModel pdfModel, SQLiteConnection _connection) {
        return _this.__insertAdapterOfPDFModel.insertAndReturnId(_connection, pdfModel);
    }

    /**
     * Body of getAllPdf, run on the connection performBlocking hands over.
     */
    public static List<PDFModel> runQuery(SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM pdf_viewer ORDER BY autoId DESC");
        try {
            final List<PDFModel> _result = new ArrayList<>();
            while (_stmt.step()) {
                _result.add(__entityStatementConverter_comPelvivikModelPDFModel(_stmt));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    @Override
    public Long insertPdf(final PDFModel pdfModel) {
        // Writable, inside a transaction.
        return DBUtil.performBlocking(this.__db, false, true,
                new Function1<SQLiteConnection, Long>() {
                    @Override
                    public Long invoke(SQLiteConnection _connection) {
                        return writePdfModel(PDFViewerDAO_Impl.this, pdfModel, _connection);
                    }
                });
    }

    @Override
    public List<PDFModel> getAllPdf() {
        // Read-only, no transaction.
        return DBUtil.performBlocking(this.__db, true, false,
                new Function1<SQLiteConnection, List<PDFModel>>() {
                    @Override
                    public List<PDFModel> invoke(SQLiteConnection _connection) {
                        return runQuery(_connection);
                    }
                });
    }

    @Override
    public PDFModel getPdfByFileName(final String pdf) {
        return DBUtil.performBlocking(this.__db, true, false,
                new Function1<SQLiteConnection, PDFModel>() {
                    @Override
                    public PDFModel invoke(SQLiteConnection _connection) {
                        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM pdf_viewer WHERE pdf = ? ORDER BY autoId DESC LIMIT 1");
                        try {
                            // Binding NULL makes "pdf = ?" never true in SQL, so a null name
                            // returns null.
                            if (pdf == null) {
                                _stmt.bindNull(1);
                            } else {
                                _stmt.bindText(1, pdf);
                            }
                            // step() is false when no row matches, which gives null. Otherwise the
                            // single newest row is converted.
                            return _stmt.step() ? __entityStatementConverter_comPelvivikModelPDFModel(_stmt) : null;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public List<PDFModel> getBookmarkedPdf() {
        return DBUtil.performBlocking(this.__db, true, false,
                new Function1<SQLiteConnection, List<PDFModel>>() {
                    @Override
                    public List<PDFModel> invoke(SQLiteConnection _connection) {
                        // Same filter and ordering as the interface query.
                        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM pdf_viewer WHERE bookmark_pages IS NOT NULL AND bookmark_pages != '' ORDER BY last_update DESC");
                        try {

                            final List<PDFModel> _result = new ArrayList<>();
                            while (_stmt.step()) {
                                _result.add(__entityStatementConverter_comPelvivikModelPDFModel(_stmt));
                            }
                            return _result;
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public int updatePdf(final String pdf, final String filePath, final String pdfUrl, final String title, final String subTitle, final int viewCount, final String lastUpdate) {
        return DBUtil.performBlocking(this.__db, false, true,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        // Binds filePath, pdfUrl, title, subTitle, viewCount, last_update, then
                        // pdf as the match. openPagePosition and bookmark_pages are left as
                        // stored.
                        final String _sql = "UPDATE pdf_viewer SET filePath = ?, pdfUrl = ?, title = ?, subTitle = ?, viewCount = ?, last_update = ? WHERE pdf = ?";
                        final SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                        if (filePath == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, filePath);
                        }
                        if (pdfUrl == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, pdfUrl);
                        }
                        if (title == null) {
                            _stmt.bindNull(3);
                        } else {
                            _stmt.bindText(3, title);
                        }
                        if (subTitle == null) {
                            _stmt.bindNull(4);
                        } else {
                            _stmt.bindText(4, subTitle);
                        }
                        _stmt.bindLong(5, viewCount);
                        if (lastUpdate == null) {
                            _stmt.bindNull(6);
                        } else {
                            _stmt.bindText(6, lastUpdate);
                        }
                        if (pdf == null) {
                            _stmt.bindNull(7);
                        } else {
                            _stmt.bindText(7, pdf);
                        }
                            // A single step runs the update. The count read afterwards is the
                            // number of rows it changed, 0 when no row has that name.
                            _stmt.step();
                            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public int updatePagePosition(final String pdf, final int position) {
        return DBUtil.performBlocking(this.__db, false, true,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        // Changes only the saved page of every row with that name.
                        final String _sql = "UPDATE pdf_viewer SET openPagePosition = ? WHERE pdf = ?";
                        final SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                        _stmt.bindLong(1, position);
                        if (pdf == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, pdf);
                        }
                            _stmt.step();
                            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public int updateBookmarkPages(final String pdf, final String bookmarkPages) {
        return DBUtil.performBlocking(this.__db, false, true,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        // A null string is stored as NULL, which getBookmarkedPdf treats the same
                        // as no bookmarks.
                        final String _sql = "UPDATE pdf_viewer SET bookmark_pages = ? WHERE pdf = ?";
                        final SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                        if (bookmarkPages == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, bookmarkPages);
                        }
                        if (pdf == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, pdf);
                        }
                            _stmt.step();
                            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    @Override
    public int deleteByFileName(final String pdf) {
        return DBUtil.performBlocking(this.__db, false, true,
                new Function1<SQLiteConnection, Integer>() {
                    @Override
                    public Integer invoke(SQLiteConnection _connection) {
                        // Removes every row with that name, not only the newest one.
                        final String _sql = "DELETE FROM pdf_viewer WHERE pdf = ?";
                        final SQLiteStatement _stmt = _connection.prepare(_sql);
                        try {
                        if (pdf == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, pdf);
                        }
                            _stmt.step();
                            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
                        } finally {
                            _stmt.close();
                        }
                    }
                });
    }

    /**
     * Reads the current row into a PDFModel; a column the query did not select is left unset.
     */
    private static PDFModel __entityStatementConverter_comPelvivikModelPDFModel(final SQLiteStatement statement) {
        // Each index is -1 when the current query did not select that column. The lookup is
        // repeated for every row read.
        final int _columnIndexOfAutoId = SQLiteStatementUtil.getColumnIndex(statement, "autoId");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndex(statement, "title");
        final int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndex(statement, "subTitle");
        final int _columnIndexOfImageUrl = SQLiteStatementUtil.getColumnIndex(statement, "imageUrl");
        final int _columnIndexOfPdf = SQLiteStatementUtil.getColumnIndex(statement, "pdf");
        final int _columnIndexOfBookmarkPages = SQLiteStatementUtil.getColumnIndex(statement, "bookmark_pages");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndex(statement, "tags");
        final int _columnIndexOfFilePath = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndex(statement, "viewCount");
        final int _columnIndexOfViewCountFormatted = SQLiteStatementUtil.getColumnIndex(statement, "viewCountFormatted");
        final int _columnIndexOfPdfUrl = SQLiteStatementUtil.getColumnIndex(statement, "pdfUrl");
        final int _columnIndexOfOpenPagePosition = SQLiteStatementUtil.getColumnIndex(statement, "openPagePosition");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndex(statement, "updated_at");
        final int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndex(statement, "last_update");
        final int _columnIndexOfStatsJson = SQLiteStatementUtil.getColumnIndex(statement, "stats_json");
        final int _columnIndexOfExtras = SQLiteStatementUtil.getColumnIndex(statement, "extras");
        final PDFModel _entity = new PDFModel();
        if (_columnIndexOfAutoId != -1) {
            // Numeric columns come back as long and are narrowed to int. SQLite's integer read of
            // a NULL yields 0.
            _entity.setAutoId((int) (statement.getLong(_columnIndexOfAutoId)));
        }
        if (_columnIndexOfId != -1) {
            _entity.setId((int) (statement.getLong(_columnIndexOfId)));
        }
        if (_columnIndexOfTitle != -1) {
            // Text columns are checked with isNull first, so a NULL becomes Java null.
            _entity.setTitle(statement.isNull(_columnIndexOfTitle) ? null : statement.getText(_columnIndexOfTitle));
        }
        if (_columnIndexOfSubTitle != -1) {
            _entity.setSubTitle(statement.isNull(_columnIndexOfSubTitle) ? null : statement.getText(_columnIndexOfSubTitle));
        }
        if (_columnIndexOfImageUrl != -1) {
            _entity.setImageUrl(statement.isNull(_columnIndexOfImageUrl) ? null : statement.getText(_columnIndexOfImageUrl));
        }
        if (_columnIndexOfPdf != -1) {
            _entity.setPdf(statement.isNull(_columnIndexOfPdf) ? null : statement.getText(_columnIndexOfPdf));
        }
        if (_columnIndexOfBookmarkPages != -1) {
            // May come back null or empty. Callers check with TextUtils.isEmpty before splitting
            // it.
            _entity.setBookmarkPages(statement.isNull(_columnIndexOfBookmarkPages) ? null : statement.getText(_columnIndexOfBookmarkPages));
        }
        if (_columnIndexOfTags != -1) {
            _entity.setTags(statement.isNull(_columnIndexOfTags) ? null : statement.getText(_columnIndexOfTags));
        }
        if (_columnIndexOfFilePath != -1) {
            _entity.setFilePath(statement.isNull(_columnIndexOfFilePath) ? null : statement.getText(_columnIndexOfFilePath));
        }
        if (_columnIndexOfViewCount != -1) {
            _entity.setViewCount((int) (statement.getLong(_columnIndexOfViewCount)));
        }
        if (_columnIndexOfViewCountFormatted != -1) {
            _entity.setViewCountFormatted(statement.isNull(_columnIndexOfViewCountFormatted) ? null : statement.getText(_columnIndexOfViewCountFormatted));
        }
        if (_columnIndexOfPdfUrl != -1) {
            _entity.setPdfUrl(statement.isNull(_columnIndexOfPdfUrl) ? null : statement.getText(_columnIndexOfPdfUrl));
        }
        if (_columnIndexOfOpenPagePosition != -1) {
            // The saved zero-based page that PDFDownloadActivity opens at.
            _entity.setOpenPagePosition((int) (statement.getLong(_columnIndexOfOpenPagePosition)));
        }
        if (_columnIndexOfUpdatedAt != -1) {
            _entity.setUpdatedAt(statement.isNull(_columnIndexOfUpdatedAt) ? null : statement.getText(_columnIndexOfUpdatedAt));
        }
        if (_columnIndexOfLastUpdate != -1) {
            _entity.setLastUpdate(statement.isNull(_columnIndexOfLastUpdate) ? null : statement.getText(_columnIndexOfLastUpdate));
        }
        if (_columnIndexOfStatsJson != -1) {
            _entity.setStatsJson(statement.isNull(_columnIndexOfStatsJson) ? null : statement.getText(_columnIndexOfStatsJson));
        }
        if (_columnIndexOfExtras != -1) {
            _entity.setExtras(statement.isNull(_columnIndexOfExtras) ? null : statement.getText(_columnIndexOfExtras));
        }
        // Fields for columns the query did not select keep PDFModel's defaults.
        return _entity;
    }
}
