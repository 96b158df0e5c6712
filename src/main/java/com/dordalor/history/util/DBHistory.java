/*
 * Defines the app_history SQLite table and the raw SQL on it: creation and upgrade, inserts
 * stamped with the current database time, deletes by auto id, id or video, a row count, and reads
 * filtered by item type. Subclasses supply the open database through getDb and the wrapper
 * callDBFunction that BaseHistoryManager uses to run these operations. Trimming is a two-step
 * pair, getMinRowCountWithLimit then clearAllRecordsLessThanAutoId, built on the autoincrementing
 * auto_id key. Reads return either every row or one row per id, or per video, and item type, with
 * a count of the rows grouped together.
 */
package com.dordalor.history.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.helper.model.HistoryModelResponse;
import com.helper.util.BaseDatabaseHelper;
import com.landelio.util.DateTimeUtil;
import com.landelio.util.Logger;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class DBHistory extends BaseDatabaseHelper {

    /* START - For app wise history */
    public static String TABLE_APP_HISTORY = "app_history";

    public static final String HISTORY_COLUMN_AUTO_ID = "auto_id";
    public static final String HISTORY_COLUMN_ID = "id";
    public static final String HISTORY_COLUMN_TITLE = "title";
    public static final String HISTORY_COLUMN_SUB_TITLE = "sub_title";
    public static final String HISTORY_COLUMN_ITEM_TYPE = "item_type";
    public static final String HISTORY_COLUMN_VIEW_COUNT = "view_count";
    public static final String HISTORY_COLUMN_JSON_DATA = "json_data";
    public static final String HISTORY_COLUMN_ITEM_STATE = "item_state";
    public static final String HISTORY_COLUMN_CAT_ID = "cat_id";
    public static final String HISTORY_COLUMN_SUB_CAT_ID = "sub_cat_id";
    public static final String HISTORY_COLUMN_CREATED_AT = "created_at";
    public static final String HISTORY_COLUMN_IMAGE = "image";
    public static final String HISTORY_COLUMN_VIDEO = "video";
    public static final String HISTORY_COLUMN_URL = "url";
    public static final String HISTORY_COLUMN_EXTRA_DATA = "extra_data";
    /**
     * Not a stored column; it exists only as the COUNT alias in the grouped query of
     * getAppHistory.
     */
    public static final String HISTORY_COLUMN_ROW_COUNT = "row_count";

    /**
     * created_at and item_state are stored as text, so every ORDER BY on created_at sorts by
     * string value.
     */
    public static final String CREATE_TABLE_APP_HISTORY = "CREATE TABLE IF NOT EXISTS " + TABLE_APP_HISTORY + " ("
            + "    " + HISTORY_COLUMN_AUTO_ID + "        INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "    " + HISTORY_COLUMN_ID + "             INTEGER,"
            + "    " + HISTORY_COLUMN_TITLE + "          VARCHAR,"
            + "    " + HISTORY_COLUMN_SUB_TITLE + "      VARCHAR,"
            + "    " + HISTORY_COLUMN_ITEM_TYPE + "      INTEGER DEFAULT (0),"
            + "    " + HISTORY_COLUMN_VIEW_COUNT + "     INTEGER DEFAULT (0),"
            + "    " + HISTORY_COLUMN_JSON_DATA + "      VARCHAR,"
            + "    " + HISTORY_COLUMN_ITEM_STATE + "     VARCHAR,"
            + "    " + HISTORY_COLUMN_CAT_ID + "         INTEGER,"
            + "    " + HISTORY_COLUMN_SUB_CAT_ID + "     INTEGER,"
            + "    " + HISTORY_COLUMN_CREATED_AT + "     VARCHAR,"
            + "    " + HISTORY_COLUMN_IMAGE + "          VARCHAR,"
            + "    " + HISTORY_COLUMN_VIDEO + "          VARCHAR,"
            + "    " + HISTORY_COLUMN_URL + "            VARCHAR,"
            + "    " + HISTORY_COLUMN_EXTRA_DATA + "     VARCHAR);";
    // END

    public DBHistory(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
    }

    /*START - DB app history*/
    public abstract SQLiteDatabase getDb();

    /**
     * Deletes only rows whose auto_id is strictly below the given value, so the row holding that
     * id is kept.
     */
    public void clearAllRecordsLessThanAutoId(int rowCount) {
        getDb().execSQL("DELETE FROM " + TABLE_APP_HISTORY + " WHERE " + HISTORY_COLUMN_AUTO_ID + " < " + rowCount);
    }

    public void clearAppHistory() {
        getDb().execSQL("DELETE FROM " + TABLE_APP_HISTORY);
    }

    /**
     * Matches on both id and item type, so a row with the same id under another type is kept.
     */
    public void deleteAppHistory(int historyId, int itemType) {
        String whereClause = HISTORY_COLUMN_ID + "=" + historyId + " AND " + HISTORY_COLUMN_ITEM_TYPE + "=" + itemType;
        deleteAppHistory(whereClause);
    }

    public void deleteVideoHistory(String videoId, int itemType) {
        // The video id is quoted with sqlEscapeString, and String.valueOf turns a null id into the
        // text null, which does not match a SQL NULL.
        String whereClause = HISTORY_COLUMN_VIDEO + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(videoId)) + " AND " + HISTORY_COLUMN_ITEM_TYPE + "=" + itemType;
        deleteAppHistory(whereClause);
    }
    /******** TABLE APP HISTORY END *********/

    /**
     * Get History list with type = Single view
     *
     * @param itemType
     * @return list of history item
     */
    public List<HistoryModelResponse> getAppHistory(int itemType) {
        // Delegates with grouping on, so each id, or each video for type 6, appears once.
        return getAppHistory(true, itemType);
    }

    /**
     * @return number of rows in the app history table
     */
    public int getAppHistoryRowCount() {
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
        // and the count is 0.
        Cursor cur = getDb().rawQuery("SELECT COUNT(*) FROM " + TABLE_APP_HISTORY, null);
        cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        return count;
    }

    /**
     * Returns the smallest auto id among the newest rows within the limit
     */
    public int getMinRowCountWithLimit(int limit) {
        // The inner query keeps the newest limit rows by datetime(created_at) and MIN picks the
        // lowest auto_id among them; e.g. limit 500 over 520 time-ordered rows with ids 1 to 520
        // returns 21.
        final String LASTROWS_QUERY = "SELECT MIN(" + HISTORY_COLUMN_AUTO_ID + ") " +
                "FROM (Select " + HISTORY_COLUMN_AUTO_ID + " from " + TABLE_APP_HISTORY + " order by " +
                "datetime(" + HISTORY_COLUMN_CREATED_AT + ") DESC limit '" + limit + "')";
        Cursor cursor = getDb().rawQuery(LASTROWS_QUERY, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Insert Database row for App History
     */
    public void insertAppHistory(HistoryModelResponse testProperty) {
        // Items with null or empty JSON data are dropped without a row or a log entry.
        if (TextUtils.isEmpty(testProperty.getJsonData())) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(HISTORY_COLUMN_ID, testProperty.getId());
        values.put(HISTORY_COLUMN_TITLE, testProperty.getTitle());
        values.put(HISTORY_COLUMN_SUB_TITLE, testProperty.getSubTitle());
        values.put(HISTORY_COLUMN_ITEM_TYPE, testProperty.getItemType());
        values.put(HISTORY_COLUMN_VIEW_COUNT, testProperty.getViewCount());
        values.put(HISTORY_COLUMN_JSON_DATA, testProperty.getJsonData());
        values.put(HISTORY_COLUMN_ITEM_STATE, testProperty.getItemState());
        values.put(HISTORY_COLUMN_CAT_ID, testProperty.getCatId());
        values.put(HISTORY_COLUMN_SUB_CAT_ID, testProperty.getSubCatId());
        // created_at is taken from the current database time, not from the item, so any created-at
        // value on the model is ignored.
        values.put(HISTORY_COLUMN_CREATED_AT, DateTimeUtil.getDatabaseDateTime());
        values.put(HISTORY_COLUMN_IMAGE, testProperty.getImage());
        values.put(HISTORY_COLUMN_VIDEO, testProperty.getVideo());
        values.put(HISTORY_COLUMN_URL, testProperty.getUrl());
        values.put(HISTORY_COLUMN_EXTRA_DATA, testProperty.getExtraData());
        // insertOrThrow raises SQLException on a failed write, which is logged and swallowed so
        // the caller's background task still completes.
        try {
            getDb().insertOrThrow(TABLE_APP_HISTORY, null, values);
        } catch (SQLException exception) {
            Logger.e(Logger.getClassPath(MCQDbHelper.class, "insertTestProperty"), exception.toString());
        }
    }

    /**
     * Subclasses decide how a unit of database work is run; BaseHistoryManager sends every insert,
     * clear and trim through it.
     */
    public abstract void callDBFunction(Callable<Void> dbFunction);

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the same statement run again from onUpgrade without failing when the
        // table is already present.
        db.execSQL(CREATE_TABLE_APP_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade starting from version 11 creates the table; any other starting version
        // leaves the schema unchanged.
        if (oldVersion == 11) {
            try {
                db.execSQL(CREATE_TABLE_APP_HISTORY);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param isUniqueIdsInList group rows by id (or video) and item type
     * @param itemType
     * @return list of history items of the given type
     */
    public List<HistoryModelResponse> getAppHistory(boolean isUniqueIdsInList, int itemType) {
        List<HistoryModelResponse> historyList = new ArrayList<>();
        // Column used to group rows: video for video history, id otherwise
        String noteName = "id";

        if (itemType == 6) {
            noteName = HISTORY_COLUMN_VIDEO;
        }

        try {
            String query;
            if (isUniqueIdsInList) {
                // The inner query sorts newest first before grouping, and COUNT gives how many
                // rows share a group; e.g. three rows with id 7 and type 2 come back as one row
                // with row_count 3.
                query = "SELECT *, COUNT(*) AS " + HISTORY_COLUMN_ROW_COUNT
                        + " FROM (SELECT * FROM " + TABLE_APP_HISTORY + " ORDER BY " + HISTORY_COLUMN_CREATED_AT + " DESC) AS x"
                        + " GROUP BY " + noteName + ", " + HISTORY_COLUMN_ITEM_TYPE + " ORDER BY " + HISTORY_COLUMN_CREATED_AT + " DESC";
            } else {
                query = "SELECT * FROM " + TABLE_APP_HISTORY + "  ORDER BY " + HISTORY_COLUMN_CREATED_AT + " DESC";
            }
            Cursor c = getDb().rawQuery(query, null);
            // Item type is filtered here in Java, not in SQL, so every row of the table is read
            // and rows of other types are skipped.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    int historyType = c.getInt(c.getColumnIndex(HISTORY_COLUMN_ITEM_TYPE));
                    if (itemType == historyType) {
                        HistoryModelResponse model = new HistoryModelResponse();
                        model.setAutoId(c.getInt(c.getColumnIndex(HISTORY_COLUMN_AUTO_ID)));
                        model.setId(c.getInt(c.getColumnIndex(HISTORY_COLUMN_ID)));
                        model.setTitle(c.getString(c.getColumnIndex(HISTORY_COLUMN_TITLE)));
                        model.setSubTitle(c.getString(c.getColumnIndex(HISTORY_COLUMN_SUB_TITLE)));
                        model.setItemType(c.getInt(c.getColumnIndex(HISTORY_COLUMN_ITEM_TYPE)));
                        model.setViewCount(c.getInt(c.getColumnIndex(HISTORY_COLUMN_VIEW_COUNT)));
                        model.setJsonData(c.getString(c.getColumnIndex(HISTORY_COLUMN_JSON_DATA)));
                        model.setItemState(c.getString(c.getColumnIndex(HISTORY_COLUMN_ITEM_STATE)));
                        model.setCatId(c.getInt(c.getColumnIndex(HISTORY_COLUMN_CAT_ID)));
                        model.setSubCatId(c.getInt(c.getColumnIndex(HISTORY_COLUMN_SUB_CAT_ID)));
                        model.setCreatedAt(c.getString(c.getColumnIndex(HISTORY_COLUMN_CREATED_AT)));
                        // The formatted date comes from the stored created_at text; the formatted
                        // view count is set only when the count is positive and left unset for
                        // zero.
                        model.setFormattedDate(getTimeSpanString(model.getCreatedAt()));
                        if (model.getViewCount() > 0) {
                            model.setViewCountFormatted(getFormattedViews(model.getViewCount()));
                        }
                        model.setImage(c.getString(c.getColumnIndex(HISTORY_COLUMN_IMAGE)));
                        model.setVideo(c.getString(c.getColumnIndex(HISTORY_COLUMN_VIDEO)));
                        model.setUrl(c.getString(c.getColumnIndex(HISTORY_COLUMN_URL)));
                        model.setExtraData(c.getString(c.getColumnIndex(HISTORY_COLUMN_EXTRA_DATA)));
                        // row_count only exists in the grouped query
                        int rowCountIndex = c.getColumnIndex(HISTORY_COLUMN_ROW_COUNT);
                        if (rowCountIndex >= 0) {
                            model.setRowCount(c.getInt(rowCountIndex));
                        }
                        historyList.add(model);
                    }
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyList;
    }


    /**
     * The caller-built clause goes to delete with no bound arguments; a null clause deletes every
     * row.
     */
    public void deleteAppHistory(String whereClause) {
        getDb().delete(TABLE_APP_HISTORY, whereClause, null);
    }
}
