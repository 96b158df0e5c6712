/*
 * Defines and maintains the SQLite schema for the question, bookmark, test-list, category, result,
 * statistics and test-history tables. The database name and version passed to the parent helper
 * come from MCQPreferences, with the class constants given as defaults, so a stored version
 * decides which onUpgrade steps run. onCreate builds all seven tables from the CREATE strings.
 * onUpgrade falls through its switch, replaying every migration step from the old version onward.
 * Subclasses reuse the table-name fields and the static db handle for their own queries.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.helper.util.BaseDatabaseHelper;
import com.landelio.util.MCQPreferences;

public class BaseDbHelper extends BaseDatabaseHelper {


    public BaseDbHelper(Context context) {
        // Name and version are resolved before the object exists, which works only because DB_NAME
        // and DATABASE_VERSION are static constants; instance fields such as the table names are
        // not yet set while this call runs.
        super(context, MCQPreferences.getString(context, "DB_NAME", DB_NAME),
                null,  MCQPreferences.getInt(context, "DB_VERSION", DATABASE_VERSION));
        this.context = context;
    }

    /**
     * SQLite has no boolean type, so 0 and 1 encode false and true in integer flag columns such as
     * is_downloaded and is_attempted, which default to 0.
     */
    public final static int INT_FALSE = 0;
    public final static int INT_TRUE = 1;
    private static final String DB_NAME = "mcq.sdk.database";
    private static final int DATABASE_VERSION = 35;
    /**
     * Table names are instance fields, set in textual order after the superclass constructor
     * returns; they must stay above the CREATE strings that concatenate them, or those strings
     * would contain the text null.
     */
    String TABLE_MCQ_DATA = "mcq_list";
    String TABLE_STATS_DATA = "statistics_list";
    String TABLE_TEST_HISTORY = "mcq_test_history";
    String TABLE_MCQ_BOOKMARK_DATA = "mcq_bookmark_list";
    String TABLE_MCQ_LIST = "mcq_test_list";
    String TABLE_SUB_CAT = "category_list";
    String TABLE_RESULT = "result";
    String COLUMN_OPT_E = "opt_e";
    String COLUMN_CAT_ID = "cat_id";
    public String VIEW_COUNT = "view_count";
    String RANKING = "ranking";
    Context context;
    /**
     * Static handle shared by every instance and subclass; MCQDbFilter runs all its queries
     * through it, so it must hold an open database before those calls.
     */
    static SQLiteDatabase db;

    /**
     * Takes name, factory and version directly instead of reading them from MCQPreferences.
     */
    public BaseDbHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * view_count and other_properties are also added by onUpgrade for databases older than version
     * 28, so this definition and those ALTER statements must stay in step.
     */
    private final String CREATE_TABLE_CATEGORY_LIST =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_SUB_CAT
                    + " ("
                    + "    cat_id       INTEGER,"
                    + "    sub_cat_id   INTEGER,"
                    + "    ranking      INTEGER DEFAULT (0),"
                    + "    categoryType INTEGER DEFAULT (0),"
                    + "    raw_data     VARCHAR ,"
                    + "    sub_cat_name VARCHAR ,"
                    + "    image VARCHAR,"
                    + "    view_count INTEGER DEFAULT (0),"
                    + "    other_properties     VARCHAR ,"
                    + "    order_id     INTEGER" +
                    ");";

    private final String CREATE_TABLE_MCQ_LIST =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_MCQ_DATA
                    + " ("
                    + "    id           INTEGER,"
                    + "    description  VARCHAR,"
                    + "    direction    VARCHAR,"
                    + "    que          VARCHAR,"
                    + "    opt_a        VARCHAR,"
                    + "    opt_b        VARCHAR,"
                    + "    opt_c        VARCHAR,"
                    + "    opt_d        VARCHAR,"
                    + "    opt_e        VARCHAR,"
                    + "    ans          VARCHAR,"
                    + "    mock_test_id INTEGER,"
                    + "    cat_id       INTEGER,"
                    + "    sub_cat_id   INTEGER"
                    + ");";

    /**
     * Also created by onUpgrade when the old version is 28 or lower.
     */
    private final String CREATE_TABLE_STATISTICS =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_STATS_DATA
                    + " ("
                    + "    mock_test_id INTEGER,"
                    + "    cat_id       INTEGER,"
                    + "    sub_cat_id   INTEGER,"
                    + "    test_type    INTEGER,"
                    + "    stats_json   VARCHAR"
                    + ");";

    private final String CREATE_TABLE_TEST_HISTORY =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_TEST_HISTORY
                    + " ("
                    + "    auto_id        INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "    mock_test_id   INTEGER,"
                    + "    title          VARCHAR,"
                    + "    cat_id         INTEGER,"
                    + "    sub_cat_id     INTEGER,"
                    + "    sub_cat_name   VARCHAR,"
                    + "    item_state     VARCHAR,"
                    + "    is_solution    INTEGER DEFAULT (0),"
                    + "    view_count     INTEGER DEFAULT (0),"
                    + "    json_data      VARCHAR,"
                    + "    created_at     VARCHAR"
                    + ");";

    /**
     * Copies the question columns and adds an auto_id key and a date; no constraint here stops two
     * rows with the same question id.
     */
    private final String CREATE_TABLE_MCQ_BOOKMARK_LIST =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_MCQ_BOOKMARK_DATA
                    +
                    " ("
                    + "    auto_id      INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "    id           INTEGER,"
                    + "    description  VARCHAR,"
                    + "    direction    VARCHAR,"
                    + "    que          VARCHAR,"
                    + "    opt_a        VARCHAR,"
                    + "    opt_b        VARCHAR,"
                    + "    opt_c        VARCHAR,"
                    + "    opt_d        VARCHAR,"
                    + "    opt_e        VARCHAR,"
                    + "    ans          VARCHAR,"
                    + "    mock_test_id INTEGER,"
                    + "    cat_id       INTEGER,"
                    + "    date         VARCHAR,"
                    + "    sub_cat_id   INTEGER"
                    + ");";

    /**
     * is_test_category and view_count are also added by onUpgrade for older databases.
     */
    private final String CREATE_TABLE_MCQ_TEST_LIST =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_MCQ_LIST
                    +
                    " ("
                    + "    id            INTEGER,"
                    + "    sub_cat_id    INTEGER,"
                    + "    title         VARCHAR,"
                    + "    is_downloaded INTEGER DEFAULT (0),"
                    + "    is_attempted  INTEGER DEFAULT (0),"
                    + "    is_sync       INTEGER DEFAULT (0),"
                    + "    instruction   VARCHAR,"
                    + "    test_time     VARCHAR,"
                    + "    test_marks    VARCHAR,"
                    + "    quest_marks   VARCHAR,"
                    + "    negative_marking VARCHAR,"
                    + "    view_count       INTEGER DEFAULT (0),"
                    + "    is_test_category INTEGER DEFAULT (0),"
                    + "    cat_id        INTEGER"
                    + ");";

    /**
     * time_finish defaults to the text 0, which MCQDbFilter treats as an unfinished attempt and
     * skips; sub_cat_id is also added by the upgrade steps for versions 18 to 21.
     */
    private final String CREATE_TABLE_RESULT =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_RESULT
                    +
                    " ("
                    + "    id           INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "    title        VARCHAR,"
                    + "    data         VARCHAR,"
                    + "    cat_id       INTEGER,"
                    + "    sub_cat_id   INTEGER DEFAULT (0),"
                    + "    total_que    INTEGER,"
                    + "    skip_que     INTEGER,"
                    + "    correct_ans  INTEGER,"
                    + "    wrong_ans    INTEGER,"
                    + "    time_init    VARCHAR,"
                    + "    time_finish  VARCHAR DEFAULT (0),"
                    + "    mock_test_id INTEGER"
                    + ");";

    // Recreates the question table when it predates the opt_e column.
    private void handleVersionColumn(SQLiteDatabase db) {
        // Queries the table only to read the current column names from the cursor; no rows are
        // read.
        Cursor c = db.query(TABLE_MCQ_DATA, null, null, null, null, null, null);
        String[] columnWords = c.getColumnNames();
        boolean isColumnExist = false;
        for (String val : columnWords) {
            // Matching ignores case, so a column stored as OPT_E also counts as present.
            if (val.equalsIgnoreCase(COLUMN_OPT_E)) {
                isColumnExist = true;
                break;
            }
        }


        // Dropping discards every stored question row; the table is recreated empty with the
        // current columns, opt_e included.
        if (!isColumnExist) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MCQ_DATA);
            db.execSQL(CREATE_TABLE_MCQ_LIST);
        }
        c.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so tables that already exist keep their structure and
        // data.
        db.execSQL(CREATE_TABLE_CATEGORY_LIST);
        db.execSQL(CREATE_TABLE_MCQ_LIST);
        db.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
        db.execSQL(CREATE_TABLE_MCQ_TEST_LIST);
        db.execSQL(CREATE_TABLE_RESULT);
        db.execSQL(CREATE_TABLE_STATISTICS);
        db.execSQL(CREATE_TABLE_TEST_HISTORY);
        // Runs after the question table is created, because handleVersionColumn queries that
        // table.
        handleVersionColumn(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break, so execution starts at the old version and falls through every
        // later step. For example, an oldVersion of 28 adds is_test_category, creates the
        // statistics and test-history tables, then adds sub_cat_name. Versions 31 to 34 match no
        // case, and case 35 is empty, so none of them runs a step.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // Each step has its own try/catch, so a failing statement, such as adding a column
                // that already exists, is logged and the remaining steps still run.
                try {
                    db.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 18:
                try {
                    db.execSQL("ALTER TABLE result ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 19:
            case 20:
            case 21:
                try {
                    db.execSQL("ALTER TABLE result ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                try {
                    // Unlike the other steps, this one catches only android.database.SQLException,
                    // so any other exception ends the upgrade.
                    String query = "ALTER TABLE category_list ADD COLUMN view_count INTEGER DEFAULT (0)";
                    db.execSQL(query);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    String query = "ALTER TABLE category_list ADD COLUMN  other_properties VARCHAR";
                    db.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String query = "ALTER TABLE mcq_test_list ADD COLUMN view_count INTEGER DEFAULT (0)";
                    db.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 28:
                try {
                    String query = "ALTER TABLE mcq_test_list ADD COLUMN is_test_category INTEGER DEFAULT (0)";
                    db.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL(CREATE_TABLE_STATISTICS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 29:
                try {
                    db.execSQL(CREATE_TABLE_TEST_HISTORY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 30:
                try {
                    db.execSQL("ALTER TABLE mcq_test_history ADD COLUMN sub_cat_name VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // An oldVersion of 35 runs no migration.
            case 35:
        }
    }
}
