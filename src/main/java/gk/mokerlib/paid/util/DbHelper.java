/*
 * Stores paid mock tests in SQLite and reads them back: it creates and upgrades the tables, saves
 * downloaded tests with their sections and two-language questions, records each attempt as one
 * result row plus one row per answered question, and toggles question bookmarks; smaller helpers
 * serve article, category, notification and older result tables. Callers get the single instance
 * through getInstance, and callDBFunction opens the writable database into the static db field
 * that the query methods read instead of opening it themselves. Loading a test runs fetchPaidMock,
 * fillMockTestCat, parsePaidTestCat and fetchQuestion in turn, filling up to ten section slots.
 * Saving an attempt pairs updatePaidResult, which builds section and answer lists that line up by
 * index, with insertPaidResult, which writes them under a new result id.
 */
package gk.mokerlib.paid.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.model.LanguageData;
import gk.mokerlib.paid.model.MockInfo;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.setting.SettingPreference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Singleton open helper: the constructor is private, so getInstance is the way in, and the single
 * instance and the static db handle are shared by every caller in the process.
 */
public class DbHelper extends SQLiteOpenHelper {


    /**
     * Column names for mcq_list and mcq_test_list; each value must match a column in the CREATE
     * statements below, because rows are read back through getColumnIndex with these exact
     * strings.
     */
    public static final String COLUMN_OPT_A = "opt_a";
    public static final String COLUMN_DOWNLOADED = "is_downloaded";
    public static final String COLUMN_ATTEMPTED = "is_attempted";
    public static final String COLUMN_OPT_E = "opt_e";
    public static final String COLUMN_OPT_D = "opt_d";
    public static final String COLUMN_OPT_C = "opt_c";
    public static final String COLUMN_OPT_B = "opt_b";
    public static final String COLUMN_ANS = "ans";
    public static final String COLUMN_QUE = "que";
    public static final String COLUMN_DIRECTION = "direction";
    /**
     * Unlike its neighbours this constant is not final, so assigning to it elsewhere would change
     * the column that getImpCount reads and that updateNotificationRead writes.
     */
    public static String COLUMN_READ = "is_read";
    /**
     * Flag columns such as is_sync, is_read and the mcq_test_list flags hold these integers rather
     * than booleans; readers test for equality with 1.
     */
    public static final int INT_TRUE = 1;
    public static final int INT_FALSE = 0;
    /**
     * SQLiteOpenHelper compares this against the version stored in the file and calls onUpgrade
     * with the old value, so raising it requires a matching case in the onUpgrade switch for the
     * version being left.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Name of the database file opened by the helper; changing it starts an empty database, since
     * nothing here copies data across files.
     */
    private static final String DB_NAME = "advance_mcq_1.sqlite";
    /**
     * Earlier file name that deletePreviousDB removes each time a helper is constructed.
     */
    private static final String DB_NAME_OLD = "advance_mcq_.sqlite";
    /**
     * Single helper handed out by getInstance and replaced by getDB when no writable database
     * could be obtained.
     */
    private static DbHelper instance;
    public String TABLE_GOVT_ARTICLE = "govt_article_list";
    public String TABLE_ARTICLE = "article_list";
    public String TABLE_MCQ_DATA = "mcq_list";
    public String TABLE_MCQ_LIST = "mcq_test_list";
    /**
     * Created on first use by getDate and then reused for every later format call.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Static handle that callDBFunction fills through getDB; queries and writes in this class read
     * this field, so it must be set before any of them run or they dereference null.
     */
    static SQLiteDatabase db;
    /**
     * Kept from the constructor for deleting the old file, for rebuilding the helper in getDB and
     * for reading the stored category in getImpCount.
     */
    Context context;
    public String TABLE_PAID_MOCK_QUE_BOOKMARK = "paid_mock_que_bookmark";

    public static int QUE_NUM = 20;
    public static String COLUMN_ID = "id";
    public static String COLUMN_CAT_ID = "cat_id";
    private String TABLE_SUB_CAT = "category_list";
    private String TABLE_RESULT = "result";
    private String COLUMN_DESC = "description";
    private String COLUMN_DATE = "date";
    private String COLUMN_APPLY_ONLINE = "read_details";
    private String COLUMN_READ_DETAILS = "apply_online";

    private String COLUMN_TOTAL_QUE = "total_que";
    private String COLUMN_SKIP_QUE = "skip_que";
    private String COLUMN_CORRECT_ANS = "correct_ans";
    private String COLUMN_WRONG_ANS = "wrong_ans";
    private String COLUMN_TIME_INIT = "time_init";
    private String COLUMN_TIME_FINISH = "time_finish";
    private String COLUMN_SUB_CAT_NAME = "sub_cat_name";
    public static String COLUMN_TITLE = "title";
    public String COLUMN_INSTRUCTION = "instruction";
    public String COLUMN_TEST_TIME = "test_time";

    public String COLUMN_TEST_MARKS = "test_marks";
    public String COLUMN_QUEST_MARKS = "quest_marks";
    public String COLUMN_NEGATIVE_MARKING = "negative_marking";


    private String TABLE_SUBJECTS = "subjects";
    private String ID = "id";
    private String CLASSID = "class_id";
    private String TITTLE = "title";
    private String TABLE_BOOKS = "books";
    private String PDF = "pdf";
    private String UPDATEAT = "updated_at";
    private String ISDOWNLOAD = "is_dwonload";

    private String SUBJECTID = "subject_id";

    public String TABLE_PAID_MOCK_TEST = "paid_mock_test";
    public String TABLE_PAID_MOCK_CAT = "paid_mock_cat";
    public String TABLE_PAID_MOCK_QUE = "paid_mock_que";
    public String TABLE_PAID_CONTENT = "paid_content";
    public String TABLE_PAID_MOCK_RESULT = "paid_mock_result";
    public String TABLE_PAID_MOCK_RESULT_DATA = "paid_mock_result_data";
    public String TABLE_NOTIFICATION_LIST = "notification_list";

    /**
     * Language suffixes joined to the column prefixes below, so TITLE + ENG gives title_eng and
     * OPTION_3 + HIN gives option3_hin, matching the question and bookmark tables.
     */
    private String ENG = "eng";
    private String HIN = "hin";

    private String LAST_QUE = "last_que";
    private String LAST_SEC = "last_sec";
    private String MOCK_ID = "mock_id";
    private String SEC_ID = "sec_id";
    private String SEC_NAME = "sec_name";
    private String SEC_TITLE = "sec_title";
    /**
     * Prefix for the per-language question title columns; it differs from COLUMN_TITLE, which
     * names the plain title column of the test, section, result and article tables.
     */
    private String TITLE = "title_";
    private String PACKAGE_TITLE = "package_title";
    private String PACKAGE_ID = "package_id";
    private String SECTION_COUNT = "section_count";
    private String DESCRIPTION = "description_";
    /**
     * Prefixes for the per-language option text, correct option index and answer explanation
     * columns; OPT_ANS columns are INTEGER, read with getInt, while the others are text.
     */
    private String OPT_QUE = "option_question_";
    private String OPT_ANS = "option_answer_";
    private String ANS_DESC = "answer_description_";
    public String CAT_TYPE = "cat_type";
    public String FIRST_VISIT = "first_view";
    public static String COLUMN_FAV = "is_fav";
    public String LAST_VISIT = "last_visit";
    public String TAKEN_TIME = "taken_time";
    public String STATUS = "status";
    public String RESULT_ID = "result_id";
    public String ACTUAL_ANS = "actual_ans";

    /**
     * Autoincrement key of the bookmark table; fetchBookmark sorts on it descending to list the
     * newest bookmark first.
     */
    public static String AUTO_ID = "auto_id";
    public static String COLUMN_MOCK_TEST_ID = "mock_test_id";
    public static String COLUMN_SUB_CAT_ID = "sub_cat_id";


    public String QUEST_NEGITIVE = "quest_negitive";
    public String QUEST_TYPE = "quest_type";
    public String SUBJECTIVE_ANSWER_ENG = "subjective_answer_eng";
    public String SUBJECTIVE_ANSWER_HIN = "subjective_answer_hin";

    private String IMAGE = "image";
    /**
     * Prefixes for the five option columns, each completed with ENG or HIN; a question with fewer
     * options leaves the unused columns null.
     */
    private String OPTION_1 = "option1_";
    private String OPTION_2 = "option2_";
    private String OPTION_3 = "option3_";
    private String OPTION_4 = "option4_";
    private String OPTION_5 = "option5_";


    public String LANG_1 = "lang1";
    public String LANG_2 = "lang2";
    public String TEST_TYPE = "test_type";
    public String SUBJECTIVE_ANSWER = "subjective_answer";
    public String MULTI_MCQ_ANSWER = "multi_mcq_answer";
    public String OTHER_PROPERTIES = "other_properties";


    private String INSTRUCTION = "instructions";
    private String NAME_INTERNAL_USE = "name_internal_use";
    private String NUMBER_OF_QUE = "no_of_questions";
    private String TOTAL_TIME = "total_time";
    private String TEST_MARKS = "test_marks";
    private String QUEST_MARKS = "quest_marks";
    private String NEGATIVE_MARKING = "negative_marking";
    private String COLUMN_RANKING = "ranking";


    private String IS_PRACTICE_TEST = "is_practice_test";
    public String IS_SYNC = "is_sync";
    private String IS_MARK_REVIEW = "is_mark_review";
    private String NOTIFICATION_ID = "notification_id";

    public String ADVANCE_TEST_ID = "advance_test_id";


    /**
     * Notification rows get their own autoincrement id, while notification_id is the value passed
     * by the caller; updateNotificationRead matches on notification_id together with the title.
     */
    private String CREATE_TABLE_NOTIFICATION_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION_LIST + " (" +
            "    id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    notification_id          INTEGER ," +
            "    title       VARCHAR," +
            "    is_read     INTEGER DEFAULT (0)," +
            "    date        VARCHAR" +
            ",    description        VARCHAR);";

    private String CREATE_TABLE_PAID_CONTENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_CONTENT +
                    " (    id          INTEGER ," +
                    "    type       INTEGER);";

    /**
     * One row per question answer within a saved attempt: result_id points to paid_mock_result.id,
     * sec_id to the section and id to the question, so the table has no key of its own and the
     * same question can appear more than once.
     */
    private String CREATE_TABLE_PAID_MOCK_RESULT_DATA =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_RESULT_DATA +
                    " (    id INTEGER ," +
                    "    first_view VARCHAR," +
                    "    last_visit VARCHAR," +
                    "    taken_time VARCHAR," +
                    "    subjective_answer VARCHAR," +
                    "    multi_mcq_answer VARCHAR," +
                    "    status INTEGER ," +
                    "    actual_ans INTEGER ," +
                    "    mock_id INTEGER ," +
                    "    result_id INTEGER ," +
                    "    sec_id  INTEGER," +
                    "    is_mark_review INTEGER DEFAULT 0," +
                    "    sec_title  VARCHAR" +
                    ");";

    /**
     * id is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns a new value
     * when an insert leaves it out, which insertPaidResult always does.
     */
    private String CREATE_TABLE_PAID_MOCK_RESULT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_RESULT +
                    " (    id INTEGER PRIMARY KEY," +
                    "    title       VARCHAR," +
                    "    package_title       VARCHAR," +
                    "    package_id       VARCHAR," +
                    "    status INTEGER ," +              //status--> 0(pending)-->1(Submitted)
                    "    section_count INTEGER ," +        //how many sections are available for one result
                    "    last_que INTEGER ," +
                    "    last_sec INTEGER ," +
                    "    test_type      INTEGER ," +
                    "    is_practice_test INTEGER DEFAULT 1," +
                    "    advance_test_id INTEGER DEFAULT 0 ," +
                    "    is_sync INTEGER DEFAULT 0," +
                    "    mock_id INTEGER ," +
                    "    first_view        VARCHAR," +
                    "    taken_time        VARCHAR," +
                    "    last_visit        VARCHAR" +
                    ");";

    /**
     * sec_id here receives the comma-joined section ids built by insertPaidMock, for example
     * 11,12; text that is not a plain integer keeps its text form despite the INTEGER declaration.
     */
    private String CREATE_TABLE_PAID_MOCK_TEST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_TEST +
                    " (    id          INTEGER PRIMARY KEY," +
                    "    title       VARCHAR," +
                    "    description VARCHAR," +
                    "    no_of_questions     INTEGER ," +
                    "    total_time      INTEGER ," +
                    "    test_type      INTEGER ," +
                    "    sec_id  INTEGER," +
                    "    lang1  VARCHAR," +
                    "    lang2  VARCHAR," +
                    "    other_properties  VARCHAR," +
                    "    date        VARCHAR" +
                    ");";

    /**
     * Has no key, so inserting the same section twice leaves two rows; onUpgrade drops and
     * recreates this table when coming from version 2, which also clears every stored section.
     */
    private String CREATE_TABLE_PAID_MOCK_CAT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_CAT +
                    " (    id          INTEGER ," +
                    "    mock_id      INTEGER," +
                    "    title       VARCHAR," +
                    "    instructions VARCHAR," +
                    "    name_internal_use VARCHAR ," +
                    "    no_of_questions INTEGER ," +
                    "    total_time INTEGER ," +
                    "    test_marks      INTEGER," +
                    "    quest_marks      DOUBLE," +
                    "    negative_marking VARCHAR," +
                    "    cat_type      INTEGER," +
                    "    date        VARCHAR" +
                    ");";

    /**
     * Questions are tied to a test by mock_id and to a section by sec_id; fetchQuestion filters on
     * both, and ranking controls whether sortQuestions reorders them.
     */
    private String CREATE_TABLE_PAID_MOCK_QUE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_QUE +
                    " (    id          INTEGER ," +
                    "    cat_id      INTEGER," +
                    "    mock_id      INTEGER," +
                    "    sec_id      INTEGER," +
                    "    quest_type      INTEGER," +
                    "    ranking      INTEGER DEFAULT 0," +
                    "    title_eng       VARCHAR," +
                    "    title_hin       VARCHAR," +
                    "    description_eng VARCHAR," +
                    "    description_hin VARCHAR," +
                    "    option_question_eng VARCHAR," +
                    "    option_question_hin VARCHAR," +
                    "    option1_eng VARCHAR," +
                    "    option1_hin VARCHAR," +
                    "    option2_eng VARCHAR," +
                    "    option2_hin VARCHAR," +
                    "    option3_eng VARCHAR," +
                    "    option3_hin VARCHAR," +
                    "    option4_eng VARCHAR," +
                    "    option4_hin VARCHAR," +
                    "    option5_eng VARCHAR," +
                    "    option5_hin VARCHAR," +
                    "    option_answer_eng  INTEGER," +
                    "    option_answer_hin  INTEGER," +
                    "    answer_description_eng  VARCHAR," +
                    "    answer_description_hin  VARCHAR," +
                    "    subjective_answer_eng  VARCHAR," +
                    "    subjective_answer_hin  VARCHAR," +
                    "    multi_mcq_answer  VARCHAR," +
                    "    quest_marks  DOUBLE," +
                    "    quest_negitive  DOUBLE," +
                    "    image VARCHAR" +
                    ");";

    /**
     * Mirrors the question table plus sec_name and a date, so a bookmark keeps a full copy of the
     * question and does not depend on the downloaded test still being present.
     */
    private String CREATE_TABLE_PAID_MOCK_QUE_BOOKMARK =
            "CREATE TABLE IF NOT EXISTS " + TABLE_PAID_MOCK_QUE_BOOKMARK +
                    " (    auto_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    id             INTEGER ," +
                    "    cat_id         INTEGER," +
                    "    mock_id        INTEGER," +
                    "    sec_id         INTEGER," +
                    "    quest_type      INTEGER," +
                    "    ranking      INTEGER DEFAULT 0," +
                    "    sec_name        VARCHAR," +
                    "    title_eng       VARCHAR," +
                    "    title_hin       VARCHAR," +
                    "    description_eng VARCHAR," +
                    "    description_hin VARCHAR," +
                    "    option_question_eng VARCHAR," +
                    "    option_question_hin VARCHAR," +
                    "    option1_eng VARCHAR," +
                    "    option1_hin VARCHAR," +
                    "    option2_eng VARCHAR," +
                    "    option2_hin VARCHAR," +
                    "    option3_eng VARCHAR," +
                    "    option3_hin VARCHAR," +
                    "    option4_eng VARCHAR," +
                    "    option4_hin VARCHAR," +
                    "    option5_eng VARCHAR," +
                    "    option5_hin VARCHAR," +
                    "    option_answer_eng  INTEGER," +
                    "    option_answer_hin  INTEGER," +
                    "    answer_description_eng  VARCHAR," +
                    "    answer_description_hin  VARCHAR," +
                    "    subjective_answer_eng  VARCHAR," +
                    "    subjective_answer_hin  VARCHAR," +
                    "    multi_mcq_answer  VARCHAR," +
                    "    quest_marks  DOUBLE," +
                    "    quest_negitive  DOUBLE," +
                    "    image        VARCHAR," +
                    "    date         VARCHAR" +
                    ");";

    private String CREATE_TABLE_ARTICLE_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_ARTICLE + " (" +
            "    id          INTEGER PRIMARY KEY," +
            "    title       VARCHAR," +
            "    description VARCHAR," +
            "    is_read     INTEGER DEFAULT (0)," +
            "    is_fav      INTEGER DEFAULT (0)," +
            "    sub_cat_id  INTEGER," +
            "    cat_id      INTEGER," +
            "    date        VARCHAR" +
            ");";

    /**
     * Maps a sub category to its parent cat_id and display name; fetchCategoryData reads the first
     * three columns into a map and a SparseIntArray.
     */
    private String CREATE_TABLE_CATEGORY_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_SUB_CAT + " (" +
            "    cat_id       INTEGER," +
            "    sub_cat_id   INTEGER," +
            "    sub_cat_name VARCHAR," +
            "    order_id     INTEGER" +

            ");";

    /**
     * Article table chosen by getArticleTableName when isGovtJob matches the selected category id;
     * it adds the two link columns that the plain article table lacks.
     */
    private String CREATE_TABLE_GOVT_ARTICLE_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_GOVT_ARTICLE + " (" +
            "    id           INTEGER PRIMARY KEY," +
            "    title        VARCHAR," +
            "    description  VARCHAR," +
            "    read_details VARCHAR," +

            "    apply_online VARCHAR," +

            "    is_read      INTEGER DEFAULT (0)," +
            "    is_fav       INTEGER DEFAULT (0)," +
            "    sub_cat_id   INTEGER," +
            "    cat_id       INTEGER," +
            "    date         VARCHAR" +
            ");";

    /**
     * handleVersionColumn checks this table for the opt_e column and recreates it from this
     * statement when the column is missing.
     */
    private String CREATE_TABLE_MCQ_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_MCQ_DATA + " (" +
            "    id           INTEGER," +
            "    description  VARCHAR," +
            "    direction    VARCHAR," +
            "    que          VARCHAR," +
            "    opt_a        VARCHAR," +
            "    opt_b        VARCHAR," +
            "    opt_c        VARCHAR," +
            "    opt_d        VARCHAR," +
            "    opt_e        VARCHAR," +
            "    ans          VARCHAR," +
            "    mock_test_id INTEGER," +
            "    cat_id       INTEGER," +
            "    sub_cat_id   INTEGER" +

            ");";

    /**
     * Flag columns default to 0; upDateMockDb sets one of them to INT_TRUE for a single id and
     * cat_id pair.
     */
    private String CREATE_TABLE_MCQ_TEST_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_MCQ_LIST + " (" +
            "    id            INTEGER," +
            "    sub_cat_id    INTEGER," +
            "    title         VARCHAR," +
            "    is_downloaded INTEGER DEFAULT (0)," +
            "    is_attempted  INTEGER DEFAULT (0)," +
            "    is_sync       INTEGER DEFAULT (0)," +
            "    instruction   VARCHAR," +
            "    test_time     VARCHAR," +
            "    test_marks    VARCHAR," +
            "    quest_marks   VARCHAR," +
            "    negative_marking VARCHAR," +
            "    cat_id        INTEGER" +
            ");";

    /**
     * time_init and time_finish are text columns holding millisecond values; updateResult parses
     * time_init with Long.parseLong to get the elapsed time.
     */
    private String CREATE_TABLE_RESULT = "CREATE TABLE IF NOT EXISTS " + TABLE_RESULT + " (" +
            "    id           INTEGER PRIMARY KEY AUTOINCREMENT," +
            "    title        VARCHAR," +
            "    data         VARCHAR," +
            "    cat_id       INTEGER," +
            "    total_que    INTEGER," +
            "    skip_que     INTEGER," +
            "    correct_ans  INTEGER," +
            "    wrong_ans    INTEGER," +
            "    time_init    VARCHAR," +
            "    time_finish  VARCHAR DEFAULT (0)," +
            "    mock_test_id INTEGER" +
            ");";

    private String CREATE_TABLE_BOOKS = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKS + " (" +
            "    id          INTEGER PRIMARY KEY" +
            "                        NOT NULL," +
            "    subject_id  INTEGER," +
            "    title       VARCHAR," +
            "    pdf         VARCHAR," +
            "    updated_at  VARCHAR," +
            "    is_dwonload INTEGER DEFAULT 0," +
            "    status      INTEGER DEFAULT 0" +
            ");";

    private String CREATE_TABLE_SUBJECT = "CREATE TABLE IF NOT EXISTS " + TABLE_SUBJECTS + " (" +
            "    id       INTEGER PRIMARY KEY" +
            "                     NOT NULL," +
            "    class_id INTEGER," +
            "    title    VARCHAR DEFAULT (NULL)," +
            "    status   INTEGER DEFAULT (0) " +
            ");";


    /**
     * Prefix that getUrl places in front of a cleaned link ending in pdf so the document opens in
     * an embedded viewer.
     */
    private String preUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Indexed by month number minus one in convertToDateFormat, so month 01 maps to Jan and 12 to
     * Dec.
     */
    public String[] MONTHS_NAME = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Passes no cursor factory, so the framework's default cursors are used; the old database file
     * is deleted on every construction, which is harmless once it is gone.
     */
    private DbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        deletePreviousDB(context);
    }

    /**
     * Lazily creates the helper on first call; later calls ignore their context argument and
     * return the same object.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    /**
     * deleteDatabase removes the named file with its journal if present, and does nothing harmful
     * when no such file exists.
     */
    private void deletePreviousDB(Context context) {
        if (context != null) {
            context.deleteDatabase(DB_NAME_OLD);
        }
    }

    /**
     * Runs once when the database file is new; every statement uses IF NOT EXISTS, so tables
     * already present are left untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_ARTICLE_LIST);
        db.execSQL(CREATE_TABLE_CATEGORY_LIST);
        db.execSQL(CREATE_TABLE_GOVT_ARTICLE_LIST);
        db.execSQL(CREATE_TABLE_MCQ_LIST);
        db.execSQL(CREATE_TABLE_MCQ_TEST_LIST);
        db.execSQL(CREATE_TABLE_RESULT);
        db.execSQL(CREATE_TABLE_BOOKS);
        db.execSQL(CREATE_TABLE_SUBJECT);
        db.execSQL(CREATE_TABLE_PAID_MOCK_TEST);
        db.execSQL(CREATE_TABLE_PAID_MOCK_CAT);
        db.execSQL(CREATE_TABLE_PAID_MOCK_QUE);
        db.execSQL(CREATE_TABLE_PAID_MOCK_QUE_BOOKMARK);
        db.execSQL(CREATE_TABLE_PAID_CONTENT);
        db.execSQL(CREATE_TABLE_PAID_MOCK_RESULT);
        db.execSQL(CREATE_TABLE_PAID_MOCK_RESULT_DATA);
        db.execSQL(CREATE_TABLE_NOTIFICATION_LIST);

        // Runs after the tables exist because it queries mcq_list; on a fresh database the column
        // is already there, so nothing is dropped.
        handleVersionColumn(db);
    }

    /**
     * Version steps run by falling through the switch, so an old version of 1 runs all three
     * steps, 2 runs the last two and 3 runs only the ranking step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            try {
                // each step falls through to the later ones
                switch (oldVersion) {
                    case 1:
                        // Adds the column that fetchPaidMock and insertPaidMock read and write as
                        // other_properties.
                        db.execSQL("ALTER TABLE " + TABLE_PAID_MOCK_TEST + " ADD COLUMN " + OTHER_PROPERTIES + " VARCHAR");
                    case 2:
                        // Dropping the section table discards every stored section while
                        // paid_mock_test rows stay, so isPaidMockDownloaded(int) then reports
                        // those tests as not downloaded because cat1 comes back null.
                        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_PAID_MOCK_CAT);
                        db.execSQL(CREATE_TABLE_PAID_MOCK_CAT);
                    case 3:
                        // Both tables gain ranking with default 0, which leaves sortQuestions
                        // inactive for questions stored before this step.
                        db.execSQL("ALTER TABLE " + TABLE_PAID_MOCK_QUE + " ADD COLUMN " + COLUMN_RANKING + " INTEGER DEFAULT 0");
                        db.execSQL("ALTER TABLE " + TABLE_PAID_MOCK_QUE_BOOKMARK + " ADD COLUMN " + COLUMN_RANKING + " INTEGER DEFAULT 0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether mcq_list has the opt_e column and drops and recreates the table when it does
     * not, losing its rows.
     */
    private void handleVersionColumn(SQLiteDatabase db) {

        // A query with all-null arguments returns every row, but only the column names are used,
        // so the cursor is closed straight away.
        Cursor cursor = db.query(TABLE_MCQ_DATA, null, null, null, null, null, null);
        String[] colNames = cursor.getColumnNames();
        cursor.close();
        // Starts true and is cleared when any column name equals opt_e ignoring case.
        boolean isGeneratePractice = true;
        for (String colName : colNames) {
            if (colName.equalsIgnoreCase("opt_e")) {
                isGeneratePractice = false;
            }
        }
        // recreate the mcq table when it lacks the opt_e column
        if (isGeneratePractice) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MCQ_DATA);
            db.execSQL(CREATE_TABLE_MCQ_LIST);
        }
    }

    /**
     * Collects the mock_id of each result row in cursor order and closes the cursor; an empty or
     * null cursor yields an empty list.
     */
    private List<Integer> parsePaidResult(Cursor cursor) {

        List<Integer> mockIdList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {

                mockIdList.add(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mockIdList;
    }

    /**
     * Returns mock ids of results with status 1, newest result id first; a true flag filters on
     * is_practice_test 0 and false on 1.
     */
    public List<Integer> fetchPaidResult(boolean isPractice) {
        String whereClause = IS_PRACTICE_TEST + "=" + (isPractice ? 0 : 1) + " AND ";
        whereClause += STATUS + "=1";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");

        return parsePaidResult(cursor);

    }

    /**
     * Mock ids of results with status 1 and is_practice_test 0, newest first; the overload taking
     * a list returns full PaidResult objects for the same filter.
     */
    public List<Integer> fetchPaidSolutionList() {
        String whereClause = STATUS + "=1 AND ";
        whereClause += IS_PRACTICE_TEST + "=0";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        return parsePaidResult(cursor);
    }

    /**
     * appIds is placed inside IN as given, so it must be a comma-separated list of numbers such as
     * 3, 8, 15; the result holds only the ids that have a stored test row.
     */
    public List<Integer> isPaidMockDownloaded(String appIds) {
        Cursor cursor = db.query(TABLE_PAID_MOCK_TEST, null, ID + " IN (" + appIds + ")", null, null, null, null);
        List<Integer> mocks = new ArrayList<Integer>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                mocks.add(cursor.getInt(cursor.getColumnIndex(ID)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return mocks;
    }

    /**
     * Runs dbFunction inside one transaction on the writable database and stores that database in
     * the static db field for the methods the callable calls.
     */
    public void callDBFunction(Callable<Void> dbFunction) {
        try {

            db = getDB();
            if (db != null) {
                // Statements issued by the callable share this transaction, so many inserts commit
                // together.
                db.beginTransaction();
                dbFunction.call();
                // Only reached when call() returns normally; if it throws, the transaction is
                // ended without this mark and SQLite rolls the work back.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Ends the transaction after a failure; because setTransactionSuccessful was skipped,
            // the changes made so far are discarded.
            try {
                db = getDB();
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                // Last guard so no transaction is left open on the shared handle, for example when
                // endTransaction in the catch block itself threw.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mock ids of results with status 0, newest first; unlike the list overload it does not filter
     * on the advance test id.
     */
    public List<Integer> fetchPaidTestResume() {

        String whereClause = STATUS + "=0";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        return parsePaidResult(cursor);
    }

    /**
     * Strips square brackets and reports whether anything remains, so "[]" counts as empty while
     * "[4]" does not.
     */
    private boolean emptyListString(String string) {

        String newStr = string.replaceAll("\\[", "").replaceAll("\\]", "");
        return SupportUtil.isEmptyOrNull(newStr);
    }

    /**
     * Counts items in a bracketed comma list: "[4,7,9]" becomes "4,7,9" and splits into 3, "[5]"
     * has no comma and gives 1, and "[]" gives 0.
     */
    private int listStringSize(String string) {

        String newStr = string.replaceAll("\\[", "").replaceAll("\\]", "");
        if (!SupportUtil.isEmptyOrNull(newStr)) {
            if (newStr.contains(",")) {
                String newMcqAnswers[] = newStr.split(",");
                return newMcqAnswers.length;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Turns a bracketed list into SQL IN syntax, so "[1,2]" becomes "(1,2)".
     */
    private String listToString(String string) {
        return string.replaceAll("\\[", "(").replaceAll("\\]", ")");
    }

    /**
     * Cleans the link first, then prefixes preUrl only when it ends in pdf in any letter case; for
     * example "<p>a/b.PDF</p>" becomes "a/b.PDF" and is prefixed.
     */
    private String getUrl(String url) {
        String cleanUrl = cleanUrl(url);
        if (SupportUtil.isEmptyOrNull(cleanUrl)) {
            return cleanUrl;
        } else if (cleanUrl.toLowerCase().endsWith("pdf")) {
            return preUrl + cleanUrl;
        } else {
            return cleanUrl;
        }
    }

    /**
     * Removes paragraph tags and CRLF pairs; each is removed independently, and a null or empty
     * input is returned as given.
     */
    private String cleanUrl(String url) {
        if (!SupportUtil.isEmptyOrNull(url)) {
            if (url.contains("<p>")) {
                url = url.replaceAll("<p>", "");
            }
            if (url.contains("</p>")) {
                url = url.replaceAll("</p>", "");
            }
            if (url.contains("\r\n")) {
                url = url.replaceAll("\r\n", "");
            }
        }
        return url;
    }

    /**
     * Builds a path under a fixed folder of external storage from the second part of the link
     * split on slashes, so "files/x.pdf" checks for x.pdf; a link with no slash throws inside the
     * try and yields false.
     */
    private boolean isPdfDownloaded(String URL) {
        if (!SupportUtil.isEmptyOrNull(URL)) {

            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/GK Current Affairs/" + URL.split("/")[1]);
                return file.exists();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String getBaseUrl(String baseUrl, String suffixUrl) {
        String fullUrl = baseUrl + "/" + suffixUrl;
        return fullUrl;
    }


    public String getFullUrl(String baseUrl, String url) {

        return url;
    }

    /**
     * Category ids 96 and 17 route article reads and writes to govt_article_list; every other id
     * uses article_list.
     */
    private boolean isGovtJob(int selectedCatId) {
        return selectedCatId == 96 || selectedCatId == 17;
    }

    private boolean isNativeAd(int selectedCatId) {
        return selectedCatId == 2 || selectedCatId == 12;
    }

    /**
     * Writes one answer row for a question under the result id just created and the given section,
     * taking mock_id and sec_id from the section rather than from the answer object.
     */
    private void insertPaidResultRow(PaidMockTestResult paidMockTestResult, int id, PaidTestCat testCat) {
        ContentValues values = new ContentValues();
        values.put(ID, paidMockTestResult.getId());
        values.put(STATUS, paidMockTestResult.getStatus());
        values.put(MOCK_ID, testCat.getParentId());
        // Links the row to its paid_mock_result row; deleteResultDataFromAllTables and
        // getPaidMockTest select by this value.
        values.put(RESULT_ID, id);
        values.put(SEC_ID, testCat.getId());
        values.put(SEC_TITLE, testCat.getTitle());
        values.put(FIRST_VISIT, paidMockTestResult.getFirstView());
        values.put(TAKEN_TIME, paidMockTestResult.getTimeTaken());
        values.put(LAST_VISIT, paidMockTestResult.getLastVisit());
        values.put(ACTUAL_ANS, paidMockTestResult.getActualAns());
        values.put(SUBJECTIVE_ANSWER, paidMockTestResult.getSubjectiveAnswer());
        values.put(MULTI_MCQ_ANSWER, paidMockTestResult.getMulti_mcq_answer());
        // Stored as 1 or 0 because getPaidMockTestData and getPaidMockTest restore the flag by
        // comparing with 1.
        values.put(IS_MARK_REVIEW, paidMockTestResult.isMarkReview() ? 1 : 0);

        // An insert failure is only printed, so one lost row does not stop the caller's loop over
        // the remaining answers.
        try {
            long result = db.insertOrThrow(TABLE_PAID_MOCK_RESULT_DATA, null, values);
            Logger.e("insertPaidResult", "db.insertOrThrow: TABLE_PAID_MOCK_RESULT_DATA : " + result + " -- resultId -- " + id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the named flag column of mcq_test_list to 1 for the row that matches both id and
     * cat_id; columnName goes into the update unchecked and must be a real column.
     */
    public void upDateMockDb(String columnName, int id, int cat_id) {
        ContentValues values = new ContentValues();
        values.put(columnName, INT_TRUE);
        String whereClause = COLUMN_ID + "=" + id + " AND " + COLUMN_CAT_ID + "=" + cat_id;
        db.update(TABLE_MCQ_LIST, values, whereClause, null);
    }

    /**
     * Loads one section of a stored test with its questions by wrapping the mock id in a bare
     * PaidMockTest; returns null when the section row does not exist.
     */
    public PaidTestCat insertQueListForResult(int catId, int mockTestId) {
        PaidMockTest paidMockTest = new PaidMockTest();
        paidMockTest.setId(mockTestId);
        return getPaidTestCat(paidMockTest, catId);
    }


    /**
     * Fills array with sub category id to parent category id and returns sub category id to name;
     * a null whereClause reads every row, and a repeated sub_cat_id keeps the values from the
     * later row.
     */
    public HashMap<Integer, String> fetchCategoryData(SparseIntArray array, String whereClause) {
        HashMap<Integer, String> map = null;
        try {
            Cursor cursor = db.query(TABLE_SUB_CAT, null, whereClause, null, null, null, null);
            map = new HashMap<Integer, String>();
            int sub_cat_id, cat_id;
            String sub_cat_name;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    sub_cat_id = cursor.getInt(cursor.getColumnIndex(COLUMN_SUB_CAT_ID));
                    cat_id = cursor.getInt(cursor.getColumnIndex(COLUMN_CAT_ID));
                    sub_cat_name = cursor.getString(cursor.getColumnIndex(COLUMN_SUB_CAT_NAME));
                    // Both collections are keyed by sub_cat_id, so the returned map and the array
                    // always hold the same keys.
                    map.put(sub_cat_id, sub_cat_name);
                    array.put(sub_cat_id, cat_id);
                } while (cursor.moveToNext());

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Removes CRLF pairs and paragraph tags; </p> is removed only when an opening <p> is present,
     * and null comes back as null.
     */
    public String removePadding(String s) {

        if (s != null) {
            if (s.contains("\r\n")) {
                s = s.replaceAll("\r\n", "");
            }
            if (s.contains("<p>")) {
                s = s.replaceAll("<p>", "");
                s = s.replaceAll("</p>", "");
            }
        }
        return s;
    }

    /**
     * Removes paragraphs that hold only a non-breaking space; the input must not be null.
     */
    private String removeBottomPadding(String s) {

        if (s.contains("<p>&nbsp;</p>")) {
            s = s.replaceAll("<p>&nbsp;</p>", "");
        }
        return s;
    }

    /**
     * Marks a paid result as sent by setting is_sync to 1 for the row with that id.
     */
    public void resultIsSynced(int id) {
        ContentValues values = new ContentValues(1);
        values.put(IS_SYNC, INT_TRUE);
        String whereClause = ID + "=" + id;
        db.update(TABLE_PAID_MOCK_RESULT, values, whereClause, null);
    }

    /**
     * Formats milliseconds as minutes and the leftover seconds; 125000 gives 2 minutes and 125
     * minus 120 equals 5 seconds, printed as "02 min, 05 sec".
     */
    public String timeTaken(long timeTaken) {
        return String.format("%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(timeTaken),
                TimeUnit.MILLISECONDS.toSeconds(timeTaken) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken))
        );
    }

    /**
     * getWritableDatabase opens or creates the file and runs onCreate or onUpgrade when needed, so
     * the first call may do schema work.
     */
    private SQLiteDatabase getDB() {

        SQLiteDatabase database = null;
        database = this.getWritableDatabase();

        // When no database is returned, a new helper replaces the singleton but null is still
        // returned, and callDBFunction then skips the callable.
        if (database == null) {
            instance = new DbHelper(context);
        }
        return database;
    }

    public SQLiteOpenHelper getDBHelper() {

        return instance;
    }

    /**
     * True only when the test row exists and fetchPaidMock returns a test with a first section and
     * a positive question count; a stored row without sections counts as not downloaded.
     */
    public boolean isPaidMockDownloaded(int id) {
        Cursor cursor = db.query(TABLE_PAID_MOCK_TEST, null, ID + "=" + id, null, null, null, null);
        boolean isDownloaded = false;
        if (cursor != null && cursor.getCount() > 0) {
            isDownloaded = true;
            // Loads the whole test including every question just to check completeness, so the
            // check costs as much as a full load.
            PaidMockTest paidMockTest = fetchPaidMock(id);
            if (paidMockTest == null || paidMockTest.getCat1() == null || paidMockTest.getNoOfQuestions() <= 0) {
                isDownloaded = false;
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        return isDownloaded;
    }

    /**
     * Returns the stored test with language names and up to ten sections with their questions, or
     * null when no row matches.
     */
    public PaidMockTest fetchPaidMock(int mockId) {
        PaidMockTest paidMockTest = null;
        try {
            Cursor cursor = db.query(TABLE_PAID_MOCK_TEST, null, ID + "=" + mockId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                paidMockTest = new PaidMockTest();
                paidMockTest.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                paidMockTest.setSecId(cursor.getInt(cursor.getColumnIndex(SEC_ID)));
                paidMockTest.setTest_type(cursor.getInt(cursor.getColumnIndex(TEST_TYPE)));
                paidMockTest.setTestTime(cursor.getInt(cursor.getColumnIndex(TOTAL_TIME)));
                paidMockTest.setNoOfQuestions(cursor.getInt(cursor.getColumnIndex(NUMBER_OF_QUE)));
                paidMockTest.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                paidMockTest.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESC)));
                paidMockTest.setReleaseDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
                paidMockTest.setOtherProperties(cursor.getString(cursor.getColumnIndex(OTHER_PROPERTIES)));

                LanguageData languageData = new LanguageData();
                String lang1Str = cursor.getString(cursor.getColumnIndex(LANG_1));
                String lang2Str = cursor.getString(cursor.getColumnIndex(LANG_2));
                // Defaults fill in only when lang1 is empty: lang1 becomes English, and lang2
                // becomes Hindi only if it was empty too, so a stored lang1 with an empty lang2
                // keeps lang2 empty.
                if (TextUtils.isEmpty(lang1Str)) {
                    lang1Str = "English";
                    if (TextUtils.isEmpty(lang2Str)) {
                        lang2Str = "Hindi";
                    }
                }
                languageData.setLang1(lang1Str);
                languageData.setLang2(lang2Str);
                paidMockTest.setLanguageData(languageData);


                // Section and question loading happens after the object is built, so an exception
                // there returns a partly filled test rather than null.
                fillMockTestCat(paidMockTest);

            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paidMockTest;
    }

    /**
     * True when the mock has at least one result with is_practice_test 0 and status 0.
     */
    public boolean isPaidGlobalResultPending(int mockId) {
        boolean isNeedResume = false;
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, MOCK_ID + "=" + mockId + " AND " + IS_PRACTICE_TEST + "=0" + " AND " + STATUS + "=0", null, null, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            isNeedResume = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isNeedResume;
    }

    /**
     * Returns true only when no result row of any kind exists for the mock.
     */
    public boolean isPaidGlobalResult(int mockId) {

        boolean isGlobalResult = false;
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, MOCK_ID + "=" + mockId, null, null, null, null);

        if (cursor != null && cursor.getCount() < 1) {
            isGlobalResult = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isGlobalResult;
    }

    /**
     * True when any result for the mock has status 0, whatever its practice flag.
     */
    public boolean isPaidResultPending(int mockId) {
        boolean isNeedResume = false;
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, MOCK_ID + "=" + mockId + " AND " + STATUS + "=0", null, null, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            isNeedResume = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isNeedResume;
    }

    /**
     * Checks only that the test row exists, unlike isPaidMockDownloaded(int), which also requires
     * sections and a question count.
     */
    public boolean isBasicPaidMockDownloaded(int id) {
        return isPaidMockDownloaded(String.valueOf(id)).contains(id);
    }

    /**
     * Reports whether any result row has status 2; query errors are printed and give false.
     */
    public boolean isOfflineResultAvailable() {
        boolean isData = false;
        try {
            String whereClause = STATUS + "=2";
            Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");

            if (cursor != null && cursor.getCount() > 0) {
                isData = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isData;
    }

    /**
     * Reads the test's sections in the order the query returns them and places each in the next
     * slot, starting at cat1.
     */
    private void fillMockTestCat(PaidMockTest paidMockTest) {
        Cursor cursor = db.query(TABLE_PAID_MOCK_CAT, null, MOCK_ID + "=" + paidMockTest.getId(), null, null, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int pose = 0;
            do {
                PaidTestCat paidTestCat = parsePaidTestCat(cursor, paidMockTest);
                // Rows past the tenth are still parsed with their questions but setMockTestCat has
                // no slot for them, so they are dropped.
                setMockTestCat(paidMockTest, paidTestCat, pose);
                pose++;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Maps a zero-based position to one of the ten fixed section fields; any other position leaves
     * the test unchanged.
     */
    private void setMockTestCat(PaidMockTest paidMockTest, PaidTestCat paidTestCat, int pose) {
        switch (pose) {
            case 0:
                paidMockTest.setCat1(paidTestCat);
                break;
            case 1:
                paidMockTest.setCat2(paidTestCat);
                break;
            case 2:
                paidMockTest.setCat3(paidTestCat);
                break;
            case 3:
                paidMockTest.setCat4(paidTestCat);
                break;
            case 4:
                paidMockTest.setCat5(paidTestCat);
                break;
            case 5:
                paidMockTest.setCat6(paidTestCat);
                break;
            case 6:
                paidMockTest.setCat7(paidTestCat);
                break;
            case 7:
                paidMockTest.setCat8(paidTestCat);
                break;
            case 8:
                paidMockTest.setCat9(paidTestCat);
                break;
            case 9:
                paidMockTest.setCat10(paidTestCat);
                break;
        }
    }

    /**
     * Builds a section from the current cursor row and loads its questions before returning, so
     * every section returned here carries its question list when rows exist.
     */
    private PaidTestCat parsePaidTestCat(Cursor cursor, PaidMockTest paidMockTest) {
        PaidTestCat paidTestCat = new PaidTestCat();

        paidTestCat.setId(cursor.getInt(cursor.getColumnIndex(ID)));
        paidTestCat.setParentId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));
        paidTestCat.setNoOfQuestions(cursor.getInt(cursor.getColumnIndex(NUMBER_OF_QUE)));
        paidTestCat.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
        paidTestCat.setNameInternalUse(cursor.getString(cursor.getColumnIndex(NAME_INTERNAL_USE)));
        paidTestCat.setInstructions(cursor.getString(cursor.getColumnIndex(INSTRUCTION)));
        paidTestCat.setCreatedAt(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
        paidTestCat.setTestMarkes(cursor.getInt(cursor.getColumnIndex(TEST_MARKS)));
        paidTestCat.setQuestMarks(cursor.getDouble(cursor.getColumnIndex(QUEST_MARKS)));
        paidTestCat.setCategoryType(cursor.getInt(cursor.getColumnIndex(CAT_TYPE)));
        paidTestCat.setTestTime(cursor.getInt(cursor.getColumnIndex(TOTAL_TIME)));
        // negative_marking is a text column, so a null value throws NullPointerException and
        // non-numeric text throws NumberFormatException; fetchPaidMock catches these,
        // getPaidTestCat does not.
        paidTestCat.setNegetiveMarking(Double.parseDouble(cursor.getString(cursor.getColumnIndex(NEGATIVE_MARKING))));

        fetchQuestion(paidMockTest, paidTestCat);

        return paidTestCat;
    }

    /**
     * Matches both mock id and section id so a section id that occurs in several tests picks the
     * one in this test; only the first matching row is used.
     */
    private PaidTestCat getPaidTestCat(PaidMockTest paidMockTest, int catId) {
        PaidTestCat paidCategoryItem = null;
        String where = MOCK_ID + "=" + paidMockTest.getId() + " AND " + ID + "=" + catId;
        Cursor cursor = db.query(TABLE_PAID_MOCK_CAT, null, where, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            paidCategoryItem = parsePaidTestCat(cursor, paidMockTest);
        }
        if (cursor != null) {
            cursor.close();
        }
        return paidCategoryItem;
    }

    /**
     * Reads all questions of one section in both languages; when the section has none,
     * setPaidQuestions is not called and the section keeps whatever list it started with.
     */
    private void fetchQuestion(PaidMockTest paidMockTest, PaidTestCat paidTestCat) {

        Cursor cursor = db.query(TABLE_PAID_MOCK_QUE, null, MOCK_ID + "=" + paidMockTest.getId() + " AND " + SEC_ID + "=" + paidTestCat.getId(), null, null, null, null);

        PaidQuestion paidQuestion;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            // Sized to the row count so the list does not grow while rows are added.
            List<PaidQuestion> paidQuestionList = new ArrayList<>(cursor.getCount());

            do {
                paidQuestion = new PaidQuestion();
                paidQuestion.setId(cursor.getInt(cursor.getColumnIndex(ID)));

                paidQuestion.setQuestType(cursor.getInt(cursor.getColumnIndex(QUEST_TYPE)));
                paidQuestion.setQuestMarks(cursor.getDouble(cursor.getColumnIndex(QUEST_MARKS)));
                paidQuestion.setQuestNegitive(cursor.getDouble(cursor.getColumnIndex(QUEST_NEGITIVE)));

                paidQuestion.setMultiMcqAnswer(cursor.getString(cursor.getColumnIndex(MULTI_MCQ_ANSWER)));
                paidQuestion.setRanking(cursor.getInt(cursor.getColumnIndex(COLUMN_RANKING)));

                paidQuestion.setTitleEng(cursor.getString(cursor.getColumnIndex(TITLE + ENG)));
                paidQuestion.setDescriptionEng(cursor.getString(cursor.getColumnIndex(DESCRIPTION + ENG)));
                paidQuestion.setOptionQuestionEng(cursor.getString(cursor.getColumnIndex(OPT_QUE + ENG)));
                paidQuestion.setOptionAnswerEng(cursor.getInt(cursor.getColumnIndex(OPT_ANS + ENG)));
                paidQuestion.setAnswerDescriptionEng(cursor.getString(cursor.getColumnIndex(ANS_DESC + ENG)));
                paidQuestion.setOption1Eng(cursor.getString(cursor.getColumnIndex(OPTION_1 + ENG)));
                paidQuestion.setOption2Eng(cursor.getString(cursor.getColumnIndex(OPTION_2 + ENG)));
                paidQuestion.setOption3Eng(cursor.getString(cursor.getColumnIndex(OPTION_3 + ENG)));
                paidQuestion.setOption4Eng(cursor.getString(cursor.getColumnIndex(OPTION_4 + ENG)));
                paidQuestion.setOption5Eng(cursor.getString(cursor.getColumnIndex(OPTION_5 + ENG)));
                paidQuestion.setSubjectiveAnswerEng(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER_ENG)));


                paidQuestion.setTitleHin(cursor.getString(cursor.getColumnIndex(TITLE + HIN)));
                paidQuestion.setDescriptionHin(cursor.getString(cursor.getColumnIndex(DESCRIPTION + HIN)));
                paidQuestion.setOptionQuestionHin(cursor.getString(cursor.getColumnIndex(OPT_QUE + HIN)));
                paidQuestion.setOptionAnswerHin(cursor.getInt(cursor.getColumnIndex(OPT_ANS + HIN)));
                paidQuestion.setAnswerDescriptionHin(cursor.getString(cursor.getColumnIndex(ANS_DESC + HIN)));
                paidQuestion.setOption1Hin(cursor.getString(cursor.getColumnIndex(OPTION_1 + HIN)));
                paidQuestion.setOption2Hin(cursor.getString(cursor.getColumnIndex(OPTION_2 + HIN)));
                paidQuestion.setOption3Hin(cursor.getString(cursor.getColumnIndex(OPTION_3 + HIN)));
                paidQuestion.setOption4Hin(cursor.getString(cursor.getColumnIndex(OPTION_4 + HIN)));
                paidQuestion.setOption5Hin(cursor.getString(cursor.getColumnIndex(OPTION_5 + HIN)));
                paidQuestion.setSubjectiveAnswerHin(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER_HIN)));


                paidQuestionList.add(paidQuestion);
            } while (cursor.moveToNext());
            // Sorting happens before the list is attached, so callers always see ranked order when
            // any ranking is set.
            sortQuestions(paidQuestionList);
            paidTestCat.setPaidQuestions(paidQuestionList);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    private void sortQuestions(List<PaidQuestion> paidQuestionList) {
        if (isSortingEnabledInQuestions(paidQuestionList)) {
            // higher ranking first
            Collections.sort(paidQuestionList, (first, second) -> Double.compare(second.getRanking(), first.getRanking()));
        }
    }

    /**
     * Sorting is switched on by the first question with a ranking above zero; when all rankings
     * are 0 the query order is kept.
     */
    private boolean isSortingEnabledInQuestions(List<PaidQuestion> paidQuestionList) {

        for (PaidQuestion question : paidQuestionList) {
            if (question.getRanking() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes every non-empty section with its questions, then the test row itself, because the
     * test row needs the joined section ids and the summed time from those calls.
     */
    public void insertPaidMock(PaidMockTest paidMockTest) {
        try {

            // Each call appends its section id to the running string, so sections 11 and 12
            // produce "11,12"; null or empty sections leave the string unchanged.
            String sectionIds = insertPaidMockCat(paidMockTest.getCat1(), paidMockTest.getId(), "", paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat2(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat3(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat4(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat5(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat6(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat7(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat8(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat9(), paidMockTest.getId(), sectionIds, paidMockTest);
            sectionIds = insertPaidMockCat(paidMockTest.getCat10(), paidMockTest.getId(), sectionIds, paidMockTest);


            ContentValues values = new ContentValues();
            values.put(ID, paidMockTest.getId());
            values.put(SEC_ID, sectionIds);
            values.put(COLUMN_TITLE, paidMockTest.getTitle());
            values.put(COLUMN_DESC, paidMockTest.getDescription());
            values.put(COLUMN_DATE, paidMockTest.getReleaseDate());
            values.put(NUMBER_OF_QUE, paidMockTest.getNoOfQuestions());
            values.put(TOTAL_TIME, paidMockTest.getTestTime());
            values.put(TEST_TYPE, paidMockTest.getTest_type());
            values.put(OTHER_PROPERTIES, paidMockTest.getOtherProperties());

            // Without language data the two language columns stay null, and fetchPaidMock later
            // fills the defaults.
            if (paidMockTest.getLanguageData() != null) {
                values.put(LANG_1, paidMockTest.getLanguageData().getLang1());
                values.put(LANG_2, paidMockTest.getLanguageData().getLang2());
            }
            // The test row has a primary key, so storing a test whose id already exists throws
            // here and is only printed; its sections and questions were already inserted above.
            try {
                com.config.util.Logger.e("insertPaidMock " + db.insertOrThrow(TABLE_PAID_MOCK_TEST, null, values));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Inserts the section's questions and its row only when it has at least one question, and
     * returns sectionIds with this section's id added after a comma when the string was not empty.
     */
    private String insertPaidMockCat(PaidTestCat paidTestCat, int mockId, String sectionIds, PaidMockTest paidMockTest) throws Exception {
        if (paidTestCat != null && paidTestCat.getPaidQuestions() != null && paidTestCat.getPaidQuestions().size() > 0) {

            if (paidTestCat.getPaidQuestions() != null && paidTestCat.getPaidQuestions().size() > 0) {
                for (PaidQuestion paidQuestion : paidTestCat.getPaidQuestions()) {
                    insertPaidMockQue(paidQuestion, mockId, paidTestCat.getId());
                }
            }

            if (!SupportUtil.isEmptyOrNull(sectionIds)) {
                sectionIds += ",";
            }
            sectionIds += paidTestCat.getId();
            ContentValues values = new ContentValues();
            values.put(ID, paidTestCat.getId());
            values.put(MOCK_ID, mockId);
            values.put(COLUMN_TITLE, paidTestCat.getTitle());
            values.put(INSTRUCTION, paidTestCat.getInstructions());
            values.put(NAME_INTERNAL_USE, paidTestCat.getNameInternalUse());
            // The stored question count is the size of the list actually inserted, not a count
            // reported by the section object.
            values.put(NUMBER_OF_QUE, paidTestCat.getPaidQuestions().size());
            values.put(TEST_MARKS, paidTestCat.getTestMarkes());
            values.put(QUEST_MARKS, paidTestCat.getQuestMarks());
            values.put(NEGATIVE_MARKING, paidTestCat.getNegetiveMarking());
            values.put(CAT_TYPE, paidTestCat.getCategoryType());
            values.put(COLUMN_DATE, paidTestCat.getCreatedAt());
            values.put(TOTAL_TIME, paidTestCat.getTestTime());

            // Adds the section's time to the test's time, so a test starting at 0 with sections of
            // 30 and 20 ends with 50; calling insertPaidMock twice on the same object counts the
            // times twice.
            int totalTime = paidMockTest.getTestTime();
            totalTime += paidTestCat.getTestTime();
            paidMockTest.setTestTime(totalTime);
            try {
                com.config.util.Logger.e("insertPaidMockCat " + db.insertOrThrow(TABLE_PAID_MOCK_CAT, null, values));
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        return sectionIds;
    }

    /**
     * Copies one question into the question table under the given test and section; failures are
     * printed so the remaining questions are still stored.
     */
    private void insertPaidMockQue(PaidQuestion paidQuestion, int mockId, int secId) throws Exception {
        ContentValues values = new ContentValues();
        values.put(ID, paidQuestion.getId());
        values.put(SEC_ID, secId);
        values.put(MOCK_ID, mockId);
        values.put(COLUMN_CAT_ID, paidQuestion.getCategoryId());

        values.put(IMAGE, paidQuestion.getImage());

        values.put(QUEST_TYPE, paidQuestion.getQuestType());
        values.put(QUEST_MARKS, paidQuestion.getQuestMarks());
        values.put(QUEST_NEGITIVE, paidQuestion.getQuestNegitive());
        values.put(MULTI_MCQ_ANSWER, paidQuestion.getMultiMcqAnswer());
        values.put(COLUMN_RANKING, paidQuestion.getRanking());

        values.put(TITLE + ENG, paidQuestion.getTitleEng());
        values.put(DESCRIPTION + ENG, paidQuestion.getDescriptionEng());
        values.put(OPT_QUE + ENG, paidQuestion.getOptionQuestionEng());
        values.put(OPT_ANS + ENG, paidQuestion.getOptionAnswerEng());
        values.put(ANS_DESC + ENG, paidQuestion.getAnswerDescriptionEng());
        values.put(OPTION_1 + ENG, paidQuestion.getOption1Eng());
        values.put(OPTION_2 + ENG, paidQuestion.getOption2Eng());
        values.put(OPTION_3 + ENG, paidQuestion.getOption3Eng());
        values.put(OPTION_4 + ENG, paidQuestion.getOption4Eng());
        values.put(OPTION_5 + ENG, paidQuestion.getOption5Eng());
        values.put(SUBJECTIVE_ANSWER_ENG, paidQuestion.getSubjectiveAnswerEng());

        values.put(TITLE + HIN, paidQuestion.getTitleHin());
        values.put(DESCRIPTION + HIN, paidQuestion.getDescriptionHin());
        values.put(OPT_QUE + HIN, paidQuestion.getOptionQuestionHin());
        values.put(OPT_ANS + HIN, paidQuestion.getOptionAnswerHin());
        values.put(ANS_DESC + HIN, paidQuestion.getAnswerDescriptionHin());
        values.put(OPTION_1 + HIN, paidQuestion.getOption1Hin());
        values.put(OPTION_2 + HIN, paidQuestion.getOption2Hin());
        values.put(OPTION_3 + HIN, paidQuestion.getOption3Hin());
        values.put(OPTION_4 + HIN, paidQuestion.getOption4Hin());
        values.put(OPTION_5 + HIN, paidQuestion.getOption5Hin());
        values.put(SUBJECTIVE_ANSWER_HIN, paidQuestion.getSubjectiveAnswerHin());

        try {
            com.config.util.Logger.e("insertPaidMockQue " + db.insertOrThrow(TABLE_PAID_MOCK_QUE, null, values));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an attempt: removes any earlier copy of the same result, inserts a new result row and
     * then one answer row per question, grouped by section.
     */
    public void insertPaidResult(PaidResult paidResult) {
        ContentValues values = new ContentValues();
        values.put(TITTLE, paidResult.getTitle());
        values.put(PACKAGE_TITLE, paidResult.getPackageTitle());
        values.put(PACKAGE_ID, paidResult.getPackageId());
        values.put(STATUS, paidResult.getStatus());
        values.put(MOCK_ID, paidResult.getMockId());

        values.put(FIRST_VISIT, paidResult.getStartTimeStamp());
        values.put(LAST_VISIT, paidResult.getEndTimeStamp());
        values.put(TAKEN_TIME, paidResult.getTimeTaken());
        values.put(SECTION_COUNT, paidResult.getSectionCount());

        values.put(LAST_QUE, paidResult.getLastQuePos());
        values.put(LAST_SEC, paidResult.getLastSectionPos());

        values.put(TEST_TYPE, paidResult.getTestType());
        values.put(IS_PRACTICE_TEST, paidResult.isPracticeTest() ? 1 : 0);
        // Stored so that fetchPaidTestResume can list only the pending attempts that belong to the
        // current parent id.
        values.put(ADVANCE_TEST_ID, MockerPaidSdk.getInstance().getParentId());


        try {
            // A positive id means this attempt was saved before; its old rows are deleted so the
            // new insert replaces them rather than adding a second copy.
            if (paidResult.getId() > 0) {
                deleteResultDataFromAllTables(paidResult.getId());
            }
            // ID is not in values, so SQLite assigns a fresh id; a resaved attempt therefore gets
            // a different id each time and the answer rows below use the new one.
            long id = db.insertOrThrow(TABLE_PAID_MOCK_RESULT, null, values);
            Logger.e("insertPaidResult", "db.insertOrThrow: TABLE_PAID_MOCK_RESULT : " + id);

            // getTestCats and getPaidMockTestResults must line up by index, as updatePaidResult
            // builds them; fewer answer lists than sections throws IndexOutOfBoundsException,
            // which this catch does not handle.
            for (int i = 0; i < paidResult.getTestCats().size(); i++) {
                for (PaidMockTestResult paidMockTestResult : paidResult.getPaidMockTestResults().get(i)) {
                    insertPaidResultRow(paidMockTestResult, (int) id, paidResult.getTestCats().get(i));
                }
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the result row by id and its answer rows by result_id, with the counts only logged;
     * errors are printed.
     */
    public void deleteResultDataFromAllTables(int resultId) {
        try {

            String where = RESULT_ID + "=" + resultId;
            int res1 = db.delete(TABLE_PAID_MOCK_RESULT, ID + "=" + resultId, null);
            int res2 = db.delete(TABLE_PAID_MOCK_RESULT_DATA, where, null);

            Logger.e("insertPaidResult", "Delete : TABLE_PAID_MOCK_RESULT : " + res1);
            Logger.e("insertPaidResult", "Delete : TABLE_PAID_MOCK_RESULT_DATA : " + res2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves final counts and data on the older result table, then returns finish time minus the
     * stored start; a start of 1000 and a finish of 61000 return 60000, and a missing row returns
     * 0.
     */
    public long updateResult(long id, int total_que, int skip_que,
                             int correct_ans, int wrong_ans,
                             long time_finish, String data) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TOTAL_QUE, total_que);
        cv.put(COLUMN_SKIP_QUE, skip_que);
        cv.put(COLUMN_CORRECT_ANS, correct_ans);
        cv.put(COLUMN_WRONG_ANS, wrong_ans);
        cv.put(COLUMN_TIME_FINISH, "" + time_finish);
        cv.put("data", data);
        db.update(TABLE_RESULT, cv, COLUMN_ID + "=" + id, null);

        Cursor cursor = db.query(TABLE_RESULT, null, COLUMN_ID + "=" + id, null, null, null, null);

        long timeTaken = 0;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            String time_init = cursor.getString(cursor.getColumnIndex(COLUMN_TIME_INIT));
            // time_init was stored as a text number by insertResult, so it is parsed back with
            // Long.parseLong here.
            timeTaken = time_finish - Long.parseLong(time_init);
        }
        if (cursor != null) {
            cursor.close();
        }
        return timeTaken;
    }

    /**
     * Replaces only the data column of the older result row, leaving counts and times as they are.
     */
    public void updateResult(long id, String data) {

        ContentValues cv = new ContentValues();
        cv.put("data", data);
        db.update(TABLE_RESULT, cv, COLUMN_ID + "=" + id, null);
    }

    /**
     * Creates an older-style result row with its start time as text and returns its new id;
     * insertOrThrow lets any SQLException reach the caller.
     */
    public long insertResult(String title, int catId, long timeInit, int mockTestId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_CAT_ID, catId);
        values.put(COLUMN_MOCK_TEST_ID, mockTestId);
        values.put(COLUMN_TIME_INIT, "" + timeInit);
        return db.insertOrThrow(TABLE_RESULT, null, values);
    }


    /**
     * Same as the three-argument form without loading per-question answers.
     */
    private void parsePaidResult(List<PaidResult> paidResultList, Cursor cursor) {
        parsePaidResult(paidResultList, cursor, false);
    }

    /**
     * Replaces the caller's list contents with the parsed rows and closes the cursor; with an
     * empty cursor the list is simply cleared.
     */
    private void parsePaidResult(List<PaidResult> paidResultList, Cursor cursor, boolean isDataNeeded) {
        List<PaidResult> mPaidResultList = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            PaidResult paidResult;
            mPaidResultList = new ArrayList<PaidResult>(cursor.getCount());

            do {

                paidResult = new PaidResult();

                paidResult.setTitle(cursor.getString(cursor.getColumnIndex(TITTLE)));
                paidResult.setPackageTitle(cursor.getString(cursor.getColumnIndex(PACKAGE_TITLE)));
                paidResult.setPackageId(cursor.getInt(cursor.getColumnIndex(PACKAGE_ID)));
                paidResult.setTestType(cursor.getInt(cursor.getColumnIndex(TEST_TYPE)));

                paidResult.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                paidResult.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));

                paidResult.setPracticeTest(cursor.getInt(cursor.getColumnIndex(IS_PRACTICE_TEST)) == 1);
                paidResult.setMockId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));
                paidResult.setSectionCount(cursor.getInt(cursor.getColumnIndex(SECTION_COUNT)));

                // Timestamps are stored as text and parsed with Long.parseLong, so a null or
                // non-numeric value throws NumberFormatException for the whole call.
                paidResult.setStartTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex(FIRST_VISIT))));
                paidResult.setEndTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex(LAST_VISIT))));
                paidResult.setTimeTaken(Long.parseLong(cursor.getString(cursor.getColumnIndex(TAKEN_TIME))));

                paidResult.setLastSectionPos(cursor.getInt(cursor.getColumnIndex(LAST_SEC)));
                paidResult.setLastQuePos(cursor.getInt(cursor.getColumnIndex(LAST_QUE)));

                // Loading answers runs one more query per result, which is why callers that only
                // need summaries pass false.
                if (isDataNeeded) {
                    paidResult.setPaidMockTestResults(getPaidMockTestData(paidResult));
                }


                paidResult.setDate(getDate(paidResult.getStartTimeStamp()));

                mPaidResultList.add(paidResult);
            } while (cursor.moveToNext());

        }
        // Cleared only after all rows parsed, so an exception during parsing leaves the caller's
        // old contents in place.
        paidResultList.clear();

        if (mPaidResultList != null && mPaidResultList.size() > 0) {
            paidResultList.addAll(mPaidResultList);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Returns the attempt's answers split into one list per section, in the order each section
     * first appears when rows are read by ascending question id.
     */
    private List<List<PaidMockTestResult>> getPaidMockTestData(PaidResult paidResult) {

        List<List<PaidMockTestResult>> allResult = new ArrayList<>();


        String where = RESULT_ID + "=" + paidResult.getId() + " AND " + MOCK_ID + "=" + paidResult.getMockId();
        // Filters on both result id and mock id so rows carried over from another test under the
        // same result id are not mixed in.
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT_DATA, null, where, null, null, null, ID + " ASC");


        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                PaidMockTestResult paidMockTestResult = new PaidMockTestResult(cursor.getInt(cursor.getColumnIndex(ID)), cursor.getInt(cursor.getColumnIndex(ACTUAL_ANS)), cursor.getInt(cursor.getColumnIndex(SEC_ID)));
                paidMockTestResult.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
                paidMockTestResult.setMockId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));
                paidMockTestResult.setMarkReview(cursor.getInt(cursor.getColumnIndex(IS_MARK_REVIEW)) == 1);
                paidMockTestResult.setFirstView(Double.parseDouble(cursor.getString(cursor.getColumnIndex(FIRST_VISIT))));
                paidMockTestResult.setLastVisit(Double.parseDouble(cursor.getString(cursor.getColumnIndex(LAST_VISIT))));
                paidMockTestResult.setTimeTaken(Double.parseDouble(cursor.getString(cursor.getColumnIndex(TAKEN_TIME))));
                paidMockTestResult.setSubjectiveAnswer(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER)));
                paidMockTestResult.setMultiMcqAnswer(cursor.getString(cursor.getColumnIndex(MULTI_MCQ_ANSWER)));
                // Grouping is by sec_id only; the stored section titles are not read here.
                addQuestionUnderSection(allResult, paidMockTestResult);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return allResult;
    }

    /**
     * Linear scan over the existing groups: answers with sec_id 5, 5, 7, 5 end up as [[5, 5, 5],
     * [7]]; a section not seen yet starts a new group at the end.
     */
    private void addQuestionUnderSection(List<List<PaidMockTestResult>> allResult, PaidMockTestResult paidMockTestResult) {
        for (List<PaidMockTestResult> val : allResult) {
            for (PaidMockTestResult testResult : val) {
                if (testResult.getSecId() == (paidMockTestResult.getSecId())) { //add question under same section
                    val.add(paidMockTestResult);
                    return;
                }
            }
        }
        //Add question in a new section
        List<PaidMockTestResult> paidMockTestResultList = new ArrayList<>();
        paidMockTestResultList.add(paidMockTestResult);
        allResult.add(paidMockTestResultList);

    }

    /**
     * Returns the first result row stored for the package or null when there is none; isPractice
     * does not affect the query.
     */
    public PaidResult getfetchPaidResult(int packageId, boolean isPractice) {
        try {
            List<PaidResult> list = new ArrayList<PaidResult>();
            Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, PACKAGE_ID + "=" + packageId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                parsePaidResult(list, cursor);
                // The list cannot be empty here because the cursor had rows, and parsePaidResult
                // has already closed the cursor.
                return list.get(0);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        }
        return null;
    }


    /**
     * True when any result row exists for the package, whatever its status or practice flag.
     */
    public boolean isfetchPaidResult(int packageId) {
        try {
            Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, PACKAGE_ID + "=" + packageId, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        }

        return false;
    }

    /**
     * Updates only the practice flag and status of an existing result, leaving answers and times
     * untouched.
     */
    public void updatePaidResult(PaidResult paidResult) {
        try {
            ContentValues values = new ContentValues();
            // The Boolean is bound as 1 or 0, matching the integers read back by parsePaidResult.
            values.put(IS_PRACTICE_TEST, paidResult.isPracticeTest());
            values.put(STATUS, paidResult.getStatus());
            long id = db.update(TABLE_PAID_MOCK_RESULT, values, ID + "=" + paidResult.getId(), null);
            Logger.e("updatePaidResult", "db.update: TABLE_PAID_MOCK_RESULT : " + id);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Removes a row of the older result table by id.
     */
    public void deleteResult(long id) {
        db.delete(TABLE_RESULT, COLUMN_ID + "=" + id, null);
    }

    /**
     * Removes the result row and then its answer rows, each in its own try so a failure on the
     * first still lets the second run.
     */
    public void deletePaidResult(long id) {
        try {
            db.delete(TABLE_PAID_MOCK_RESULT, COLUMN_ID + "=" + id, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String where = RESULT_ID + "=" + id;
        try {
            db.delete(TABLE_PAID_MOCK_RESULT_DATA, where, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Writes one integer column of an article, with the table picked from the category id; colName
     * is used unchecked and must exist in that table.
     */
    public void updateArticle(int id, String colName, int value, int selectedCatId) {

        ContentValues values = new ContentValues();
        values.put(colName, value);
        try {
            int res = db.update(getArticleTableName(selectedCatId), values, COLUMN_ID + "=" + id, null);
            com.config.util.Logger.e("updateArticle : " + res);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the government article table for category ids matched by isGovtJob and the plain
     * article table otherwise.
     */
    private String getArticleTableName(int selectedCatId) {
        String tableName = TABLE_ARTICLE;
        if (isGovtJob(selectedCatId)) {
            tableName = TABLE_GOVT_ARTICLE;
        }
        return tableName;
    }

    /**
     * Returns articles newest first, joining an optional extra filter with AND; a query error
     * yields null instead of a cursor.
     */
    private Cursor getHomeArticleCursor(String whereClause, int selectedCatId) {
        try {
            String extraClause = !SupportUtil.isEmptyOrNull(whereClause) ? " AND " + whereClause : whereClause;
            return db.query(getArticleTableName(selectedCatId), null, COLUMN_TITLE + "!='NULL'" + extraClause, null, null, null, COLUMN_ID + " DESC");
        } catch (SQLException e) {
            return null;
        }
    }

    // returns how many of the given total are still unread
    private int getImpCount(String whereClause, int totalCount) {
        // The table follows the category stored in preferences; with a totalCount of 10 and 4 rows
        // marked read the result is 6.
        Cursor cursor = db.query(getArticleTableName(SettingPreference.getCategoryId(731, context)), null, whereClause, null, null, null, COLUMN_ID + " DESC");
        int readCount = 0;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                if (cursor.getInt(cursor.getColumnIndex(COLUMN_READ)) == 1) {
                    readCount++;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return totalCount - readCount;
    }

    /**
     * Returns up to 100 ids, newest first, of articles whose title is null or empty, or null when
     * there are none; the context argument is not read.
     */
    public String[] fetchLatestEmptyIds(String whereClause, int selectedCatId, Context context) {
        // A non-empty filter is followed by AND so it can be joined with the title check; an empty
        // one adds nothing in front of it.
        String prefix = !SupportUtil.isEmptyOrNull(whereClause) ? whereClause + " AND " : whereClause;
        Cursor cursor = db.query(getArticleTableName(selectedCatId), new String[]{COLUMN_ID},
                prefix + "(" + COLUMN_TITLE + " is null or " + COLUMN_TITLE + " = '')", null, null, null,
                COLUMN_ID + " DESC LIMIT 100 ");
        String[] ids = null;
        if (cursor != null && cursor.getCount() > 0) {
            ids = new String[cursor.getCount()];
            cursor.moveToFirst();
            int pos = 0;
            do {
                ids[pos++] = "" + cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    /**
     * Turns a date-time text whose first word is year-month-day into day, short month name and
     * year; a month field of 03 parses to 3, indexes MONTHS_NAME[2] and gives Mar.
     */
    public String convertToDateFormat(String dateTime) {
        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
            // Splitting on whitespace keeps only the date part, so a trailing time is dropped
            // before the dash split.
            String[] strings = dateTime.split("\\s+");
            String date = strings[0];
            if (date.contains(" "))
                date = date.split(" ")[0];

            String[] split = date.split("-");
            // Expects exactly the year-month-day order; text without two dashes throws
            // ArrayIndexOutOfBoundsException and a non-numeric month throws NumberFormatException.
            date = split[2] + " " + MONTHS_NAME[Integer.parseInt(split[1]) - 1] + " " + split[0];
            dateTime = date;
        }
        return dateTime;
    }

    /**
     * Linear check used to skip a question id already present in a section list.
     */
    private boolean isListNotContainId(List<PaidMockTestResult> paidMockTestResultList, int id) {
        for (PaidMockTestResult paidMockTestResult1 : paidMockTestResultList) {
            if (paidMockTestResult1.getId() == id) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads one result summary by id without its answers, or null when the id is unknown.
     */
    public PaidResult fetchPaidResultById(int resultId) {
        String where = ID + "=" + resultId;
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, where, null, null, null, ID + " DESC");
        return getPaidResultParse(cursor);
    }

    public void fetchPaidSolutionList(List<PaidResult> paidResultList) {
        String whereClause = STATUS + "=1 AND ";
        whereClause += IS_PRACTICE_TEST + "=0";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        parsePaidResult(paidResultList, cursor);
    }

    /**
     * Fills the list with result summaries of status 1 filtered on the practice flag the same way
     * as the id-only overload, newest first.
     */
    public void fetchPaidResult(List<PaidResult> paidResultList, boolean isPractice) {
        String whereClause = IS_PRACTICE_TEST + "=" + (isPractice ? 0 : 1) + " AND ";
        whereClause += STATUS + "=1";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        parsePaidResult(paidResultList, cursor);
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Fills the list with results of status 2 together with their grouped answers; any error is
     * printed and the list may keep its old contents.
     */
    public void fetchPaidResultWaitForSubmit(List<PaidResult> paidResultList) {
        try {
            String whereClause = STATUS + "=2";
            Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
            parsePaidResult(paidResultList, cursor, true);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first row of the cursor into a summary with its formatted date and closes the
     * cursor; returns null for an empty cursor.
     */
    private PaidResult getPaidResultParse(Cursor cursor) {
        PaidResult paidResult = null;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            paidResult = new PaidResult();
            paidResult.setTitle(cursor.getString(cursor.getColumnIndex(TITTLE)));
            paidResult.setPackageTitle(cursor.getString(cursor.getColumnIndex(PACKAGE_TITLE)));
            paidResult.setPackageId(cursor.getInt(cursor.getColumnIndex(PACKAGE_ID)));

            paidResult.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            paidResult.setPracticeTest(cursor.getInt(cursor.getColumnIndex(IS_PRACTICE_TEST)) == 1);
            paidResult.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
            paidResult.setMockId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));

            paidResult.setLastSectionPos(cursor.getInt(cursor.getColumnIndex(LAST_SEC)));
            paidResult.setLastQuePos(cursor.getInt(cursor.getColumnIndex(LAST_QUE)));
            paidResult.setSectionCount(cursor.getInt(cursor.getColumnIndex(SECTION_COUNT)));

            paidResult.setStartTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex(FIRST_VISIT))));
            paidResult.setEndTimeStamp(Long.parseLong(cursor.getString(cursor.getColumnIndex(LAST_VISIT))));
            paidResult.setTimeTaken(Long.parseLong(cursor.getString(cursor.getColumnIndex(TAKEN_TIME))));

            paidResult.setDate(getDate(paidResult.getStartTimeStamp()));

        }
        if (cursor != null) {
            cursor.close();
        }
        return paidResult;
    }

    /**
     * Because rows are ordered by descending id, the newest pending attempt for the mock is
     * returned.
     */
    public PaidResult fetchPaidResumeResult(int mockId) {
        String whereClause = MOCK_ID + "=" + mockId + " AND ";
        whereClause += STATUS + "=0";
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        return getPaidResultParse(cursor);
    }

    /**
     * Newest result of any status for the mock; a true flag limits it to rows with
     * is_practice_test 0.
     */
    public PaidResult fetchPaidResult(int mockId, boolean isPractice) {
        String whereClause = MOCK_ID + "=" + mockId;
        if (isPractice) {
            whereClause += " AND " + IS_PRACTICE_TEST + "=0";
        }
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        return getPaidResultParse(cursor);
    }


    /**
     * Formats epoch milliseconds as day, short month, year, then a 12-hour time with AM or PM, in
     * the device's default locale and time zone.
     */
    public String getDate(long milliSeconds) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy | hh:mm a");
        }
        return simpleDateFormat.format(new Date(milliSeconds));
    }

    /**
     * Deletes the test row, its sections and its questions in separate tries so one failure does
     * not stop the rest; results and bookmarks for the test are kept.
     */
    public void deletePaidMock(int mockId) {
        try {
            String whereClause = ID + "=" + mockId;
            try {
                db.delete(TABLE_PAID_MOCK_TEST, whereClause, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String whereClause1 = MOCK_ID + "=" + mockId;
            try {
                db.delete(TABLE_PAID_MOCK_CAT, whereClause1, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String whereClause2 = MOCK_ID + "=" + mockId;
            try {
                db.delete(TABLE_PAID_MOCK_QUE, whereClause2, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the list with pending attempts of status 0 that were saved under the current parent id
     * from MockerPaidSdk, newest first.
     */
    public void fetchPaidTestResume(List<PaidResult> resumeList) {
        String whereClause = STATUS + "=0 AND " + ADVANCE_TEST_ID + "=" + MockerPaidSdk.getInstance().getParentId();
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT, null, whereClause, null, null, null, ID + " DESC");
        parsePaidResult(resumeList, cursor);
    }

    /**
     * Rebuilds the result's section and answer lists from the test's ten slots in order, so index
     * i of each list refers to the same section, as insertPaidResult requires.
     */
    public PaidResult updatePaidResult(PaidResult paidResult, PaidMockTest paidMockTest) {
        paidResult.setPaidMockTestResults(new ArrayList<List<PaidMockTestResult>>());
        paidResult.setTestCats(new ArrayList<>());

        insertListForResult(paidResult, paidMockTest.getCat1());
        insertListForResult(paidResult, paidMockTest.getCat2());
        insertListForResult(paidResult, paidMockTest.getCat3());
        insertListForResult(paidResult, paidMockTest.getCat4());
        insertListForResult(paidResult, paidMockTest.getCat5());
        insertListForResult(paidResult, paidMockTest.getCat6());
        insertListForResult(paidResult, paidMockTest.getCat7());
        insertListForResult(paidResult, paidMockTest.getCat8());
        insertListForResult(paidResult, paidMockTest.getCat9());
        insertListForResult(paidResult, paidMockTest.getCat10());
        return paidResult;
    }

    /**
     * Skips empty slots, so a test with sections only in cat1 and cat3 produces two entries, not
     * three.
     */
    private void insertListForResult(PaidResult paidResult, PaidTestCat paidTestCat) {
        if (paidTestCat != null) {
            try {
                PaidTestCat paidTestCatClone = paidTestCat.getClone();
                // The copy, not the test's own section object, has its questions set to null so
                // the result keeps section details without the question bodies.
                paidTestCatClone.setPaidQuestions(null);
                paidResult.getTestCats().add(paidTestCatClone);
                paidResult.getPaidMockTestResults().add(getPaidMockTest(paidResult, paidTestCatClone.getId()));
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored answers of one section for this result by ascending question id and returns
     * null, not an empty list, when there are none.
     */
    private List<PaidMockTestResult> getPaidMockTest(PaidResult result, Integer id) {
        List<PaidMockTestResult> paidMockTestResultList = null;
        String where = RESULT_ID + "=" + result.getId() + " AND " + SEC_ID + "=" + id;
        Cursor cursor = db.query(TABLE_PAID_MOCK_RESULT_DATA, null, where, null, null, null, ID + " ASC");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            paidMockTestResultList = new ArrayList<>(cursor.getCount());
            do {
                PaidMockTestResult paidMockTestResult = new PaidMockTestResult(cursor.getInt(cursor.getColumnIndex(ID)), cursor.getInt(cursor.getColumnIndex(ACTUAL_ANS)), id);
                paidMockTestResult.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
                paidMockTestResult.setMockId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));
                paidMockTestResult.setMarkReview(cursor.getInt(cursor.getColumnIndex(IS_MARK_REVIEW)) == 1);
                paidMockTestResult.setFirstView(Double.parseDouble(cursor.getString(cursor.getColumnIndex(FIRST_VISIT))));
                paidMockTestResult.setLastVisit(Double.parseDouble(cursor.getString(cursor.getColumnIndex(LAST_VISIT))));
                paidMockTestResult.setTimeTaken(Double.parseDouble(cursor.getString(cursor.getColumnIndex(TAKEN_TIME))));
                paidMockTestResult.setSubjectiveAnswer(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER)));
                paidMockTestResult.setMultiMcqAnswer(cursor.getString(cursor.getColumnIndex(MULTI_MCQ_ANSWER)));

                // Keeps the first row for each question id, so duplicate answer rows left by
                // repeated saves are dropped from the returned list.
                if (isListNotContainId(paidMockTestResultList, paidMockTestResult.getId())) {
                    paidMockTestResultList.add(paidMockTestResult);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return paidMockTestResultList;
    }

    /**
     * Stores a notification with the current time in milliseconds in its text date column; insert
     * errors are printed.
     */
    public void insertNotification(int notificationId, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_ID, notificationId);
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_DESC, description);
        values.put(COLUMN_DATE, System.currentTimeMillis());

        try {
            com.config.util.Logger.e("TABLE_NOTIFICATION_LIST : insertOrThrow -- " + db.insertOrThrow(TABLE_NOTIFICATION_LIST, null, values));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the table's own autoincrement id, not by notification_id.
     */
    public void deleteNotification(int id) {
        try {
            db.delete(TABLE_NOTIFICATION_LIST, ID + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets three flags on each item: downloaded from the stored test rows, resume from
     * downloadedList and attempted from attemptedList.
     */
    public void updateDownloadedTestList(List<Integer> downloadedList, List<MockInfo> mockTestList, ArrayList<Integer> attemptedList) {
        HashSet<Integer> downloadedSet = new HashSet<>(downloadedList);
        List<Object> ids = new ArrayList<>();
        for (MockInfo mockInfo : mockTestList) {
            ids.add(mockInfo.getId());
        }
        // One IN query covers every item instead of a query per item; the ids are joined as "3, 8,
        // 15".
        List<Integer> mocks = isPaidMockDownloaded(TextUtils.join(", ", ids));
        for (MockInfo mockInfo : mockTestList) {
            mockInfo.setDownloaded(mocks.contains(mockInfo.getId()));

            if (downloadedSet.contains(mockInfo.getId())) {
                mockInfo.setResume(true);
            } else {
                mockInfo.setResume(false);
            }
            if (attemptedList.contains(mockInfo.getId())) {
                mockInfo.setAttempted(true);
            } else {
                mockInfo.setAttempted(false);
            }
        }
    }

    /**
     * Marks read every notification with that notification_id and exact title; the title is bound
     * as an argument, so quotes in it need no escaping.
     */
    public void updateNotificationRead(String title, int notificationId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ, INT_TRUE);
        String whereClause = NOTIFICATION_ID + "=" + notificationId + " AND " + COLUMN_TITLE + "=?";
        try {
            com.config.util.Logger.e("updateNotification Read i -- " + db.update(TABLE_NOTIFICATION_LIST, values, whereClause, new String[]{title}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every bookmark row for that test, question and section, including duplicates.
     */
    public void deleteBookmark(int testId, int quesId, int secId) {
        String whereClause = MOCK_ID + "=" + testId + " AND " + ID + "=" + quesId + " AND " + SEC_ID + "=" + secId;

        try {
            db.delete(TABLE_PAID_MOCK_QUE_BOOKMARK, whereClause, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the question with its section name and the current date into the bookmark table so it
     * can be listed after the test itself is deleted.
     */
    private void insertMockQueBookmark(PaidQuestion paidQuestion, int mockId, int secId, String secName) {
        ContentValues values = new ContentValues();
        values.put(ID, paidQuestion.getId());
        values.put(COLUMN_CAT_ID, paidQuestion.getCategoryId());
        values.put(MOCK_ID, mockId);
        values.put(SEC_ID, secId);
        values.put(SEC_NAME, secName);

        values.put(IMAGE, paidQuestion.getImage());
        values.put(COLUMN_DATE, DateTimeUtil.getDateTime());
        values.put(QUEST_TYPE, paidQuestion.getQuestType());
        values.put(QUEST_MARKS, paidQuestion.getQuestMarks());
        values.put(QUEST_NEGITIVE, paidQuestion.getQuestNegitive());
        values.put(MULTI_MCQ_ANSWER, paidQuestion.getMultiMcqAnswer());
        values.put(COLUMN_RANKING, paidQuestion.getRanking());
        values.put(TITLE + ENG, paidQuestion.getTitleEng());
        values.put(DESCRIPTION + ENG, paidQuestion.getDescriptionEng());
        values.put(OPT_QUE + ENG, paidQuestion.getOptionQuestionEng());
        values.put(OPT_ANS + ENG, paidQuestion.getOptionAnswerEng());
        values.put(ANS_DESC + ENG, paidQuestion.getAnswerDescriptionEng());
        values.put(OPTION_1 + ENG, paidQuestion.getOption1Eng());
        values.put(OPTION_2 + ENG, paidQuestion.getOption2Eng());
        values.put(OPTION_3 + ENG, paidQuestion.getOption3Eng());
        values.put(OPTION_4 + ENG, paidQuestion.getOption4Eng());
        values.put(OPTION_5 + ENG, paidQuestion.getOption5Eng());
        values.put(SUBJECTIVE_ANSWER_ENG, paidQuestion.getSubjectiveAnswerEng());

        values.put(TITLE + HIN, paidQuestion.getTitleHin());
        values.put(DESCRIPTION + HIN, paidQuestion.getDescriptionHin());
        values.put(OPT_QUE + HIN, paidQuestion.getOptionQuestionHin());
        values.put(OPT_ANS + HIN, paidQuestion.getOptionAnswerHin());
        values.put(ANS_DESC + HIN, paidQuestion.getAnswerDescriptionHin());
        values.put(OPTION_1 + HIN, paidQuestion.getOption1Hin());
        values.put(OPTION_2 + HIN, paidQuestion.getOption2Hin());
        values.put(OPTION_3 + HIN, paidQuestion.getOption3Hin());
        values.put(OPTION_4 + HIN, paidQuestion.getOption4Hin());
        values.put(OPTION_5 + HIN, paidQuestion.getOption5Hin());
        values.put(SUBJECTIVE_ANSWER_HIN, paidQuestion.getSubjectiveAnswerHin());

        try {
            com.config.util.Logger.e("insertPaidMockQue " + db.insertOrThrow(TABLE_PAID_MOCK_QUE_BOOKMARK, null, values));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the bookmark: an existing one for the same test, question and section is removed,
     * otherwise a new one is added.
     */
    public void updateMockQueBookmark(PaidQuestion paidQuestion, int mockId, int secId, String secName) {
        try {
            if (isMockQueBookmark(paidQuestion, mockId, secId)) {
                deleteBookmark(mockId, paidQuestion.getId(), secId);
            } else {
                insertMockQueBookmark(paidQuestion, mockId, secId, secName);
            }
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        }
    }

    /**
     * True when at least one bookmark row matches the test, question and section; query errors are
     * logged and give false.
     */
    public boolean isMockQueBookmark(PaidQuestion paidQuestion, int mockId, int secId) {
        String whereClause = MOCK_ID + "=" + mockId + " AND " + ID + "=" + paidQuestion.getId() + " AND " + SEC_ID + "=" + secId;

        try {
            Cursor cursor = db.query(TABLE_PAID_MOCK_QUE_BOOKMARK, null, whereClause, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e("DBHelper", e.getMessage());
        }
        return false;
    }

    /**
     * Returns every bookmarked question, newest first, with the section name and a converted date;
     * an empty table gives an empty list.
     */
    public ArrayList<PaidQuestion> fetchBookmark() {
        ArrayList<PaidQuestion> paidQuestionList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_PAID_MOCK_QUE_BOOKMARK, null, null, null, null, null, AUTO_ID + " DESC");
        PaidQuestion paidQuestion;

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

            do {
                paidQuestion = new PaidQuestion();

                paidQuestion.setId(cursor.getInt(cursor.getColumnIndex(ID)));

                paidQuestion.setMockId(cursor.getInt(cursor.getColumnIndex(MOCK_ID)));
                paidQuestion.setSecId(cursor.getInt(cursor.getColumnIndex(SEC_ID)));
                paidQuestion.setSecName(cursor.getString(cursor.getColumnIndex(SEC_NAME)));
                paidQuestion.setCreatedAt(DateTimeUtil.convertServerDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_DATE))));

                paidQuestion.setQuestType(cursor.getInt(cursor.getColumnIndex(QUEST_TYPE)));
                paidQuestion.setQuestMarks(cursor.getDouble(cursor.getColumnIndex(QUEST_MARKS)));
                paidQuestion.setQuestNegitive(cursor.getDouble(cursor.getColumnIndex(QUEST_NEGITIVE)));
                paidQuestion.setMultiMcqAnswer(cursor.getString(cursor.getColumnIndex(MULTI_MCQ_ANSWER)));

                paidQuestion.setTitleEng(cursor.getString(cursor.getColumnIndex(TITLE + ENG)));
                paidQuestion.setDescriptionEng(cursor.getString(cursor.getColumnIndex(DESCRIPTION + ENG)));
                paidQuestion.setOptionQuestionEng(cursor.getString(cursor.getColumnIndex(OPT_QUE + ENG)));
                paidQuestion.setOptionAnswerEng(cursor.getInt(cursor.getColumnIndex(OPT_ANS + ENG)));
                paidQuestion.setAnswerDescriptionEng(cursor.getString(cursor.getColumnIndex(ANS_DESC + ENG)));
                paidQuestion.setOption1Eng(cursor.getString(cursor.getColumnIndex(OPTION_1 + ENG)));
                paidQuestion.setOption2Eng(cursor.getString(cursor.getColumnIndex(OPTION_2 + ENG)));
                paidQuestion.setOption3Eng(cursor.getString(cursor.getColumnIndex(OPTION_3 + ENG)));
                paidQuestion.setOption4Eng(cursor.getString(cursor.getColumnIndex(OPTION_4 + ENG)));
                paidQuestion.setOption5Eng(cursor.getString(cursor.getColumnIndex(OPTION_5 + ENG)));
                paidQuestion.setSubjectiveAnswerEng(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER_ENG)));


                paidQuestion.setTitleHin(cursor.getString(cursor.getColumnIndex(TITLE + HIN)));
                paidQuestion.setDescriptionHin(cursor.getString(cursor.getColumnIndex(DESCRIPTION + HIN)));
                paidQuestion.setOptionQuestionHin(cursor.getString(cursor.getColumnIndex(OPT_QUE + HIN)));
                paidQuestion.setOptionAnswerHin(cursor.getInt(cursor.getColumnIndex(OPT_ANS + HIN)));
                paidQuestion.setAnswerDescriptionHin(cursor.getString(cursor.getColumnIndex(ANS_DESC + HIN)));
                paidQuestion.setOption1Hin(cursor.getString(cursor.getColumnIndex(OPTION_1 + HIN)));
                paidQuestion.setOption2Hin(cursor.getString(cursor.getColumnIndex(OPTION_2 + HIN)));
                paidQuestion.setOption3Hin(cursor.getString(cursor.getColumnIndex(OPTION_3 + HIN)));
                paidQuestion.setOption4Hin(cursor.getString(cursor.getColumnIndex(OPTION_4 + HIN)));
                paidQuestion.setOption5Hin(cursor.getString(cursor.getColumnIndex(OPTION_5 + HIN)));
                paidQuestion.setSubjectiveAnswerHin(cursor.getString(cursor.getColumnIndex(SUBJECTIVE_ANSWER_HIN)));


                paidQuestionList.add(paidQuestion);
            } while (cursor.moveToNext());

        }
        if (cursor != null) {
            cursor.close();
        }
        return paidQuestionList;
    }

}
