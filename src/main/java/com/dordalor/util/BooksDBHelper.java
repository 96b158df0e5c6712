/*
 * Stores and reads the app's offline catalogue in one SQLite database: subjects per class, PDF
 * books per subject, a sub-category tree, daily updates, important-info items, quote rows and a
 * notification inbox. Sync code writes server lists through the insert methods, several of which
 * upsert by running an update on the id and inserting when no row changed. Screens read back
 * through fetch methods that either fill a list passed in by the caller or return a new one. Every
 * data method works on one static SQLiteDatabase handle that callDBFunction assigns, so it must
 * run before the others. The book-listing methods also compare stored PDF names with the files
 * found on device storage to mark downloads.
 */
package com.dordalor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dordalor.BooksSdk;
import com.dordalor.history.util.DBHistory;
import com.dordalor.model.AllIds;
import com.dordalor.model.BooksImportantInfoModel;
import com.dordalor.model.ClassModel;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.model.NotificationItem;
import com.dordalor.model.QuoteData;
import com.dordalor.model.SubjectModel;
import com.helper.util.Logger;
import com.pelvivik.util.PDFFileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Singleton helper over the ncertdb.sqlite file. onConfigure, onCreate and onUpgrade each call the
 * superclass version first and then do this class's own schema work.
 */
public class BooksDBHelper extends DBHistory {

    /**
     * One row per PDF book. subject_id matches subjects.id, pdf_url is built in insertPdfBooks,
     * and is_dwonload holds a status code in which DOWNLOAD_STATUS (3) means the file was
     * downloaded.
     */
    private static final String CREATE_TABLE_BOOKS = "CREATE TABLE IF NOT EXISTS books (" +
            "  id          INTEGER PRIMARY KEY  NOT NULL ," +
            "  subject_id  INTEGER," +
            "  download_time  INTEGER DEFAULT 0," +
            "  title       VARCHAR," +
            "  pdf         VARCHAR," +
            "  pdf_url         VARCHAR," +
            "  download_path  VARCHAR," +
            "  updated_at  VARCHAR," +
            "  is_dwonload INTEGER DEFAULT 0," +
            "  status      INTEGER DEFAULT 0," +
            "  ranking       INTEGER DEFAULT (0) ," +
            "  view_count      INTEGER DEFAULT 0," +
            "  base_url_prefix  VARCHAR DEFAULT (null)" +
            ");";

    private final String TAG = "BooksDBHelper";
    private final String ID = "id";

    private final String TABLE_BOOKS = "books";
    private final String SUBJECTID = "subject_id";
    private final String CLASSID = "class_id";
    private final String TITTLE = "title";
    private final String PDF = "pdf";
    private final String PDF_URL = "pdf_url";
    private final String UPDATEAT = "updated_at";
    private final String ISDOWNLOAD = "is_dwonload";

    public static final String NOTIFICATION_ID = "notification_id";
    private final String COLUMN_UUID = "uuid";


    private static String COLUMN_BASE_URL_PREFIX = "base_url_prefix";

    /**
     * This is the is_dwonload value that fetchBooksPdfNamesWithStatus treats as downloaded. It is
     * used both as a query filter and as the fallback when no storage file list is available.
     */
    public static final int DOWNLOAD_STATUS = 3;

    private final String TABLE_IMPORTANT_INFO = "important_info";
    /**
     * Important-info items grouped by cat_id. Only upImportantInfoUpdate writes fav, so a sync
     * through insertImporantInfo keeps the user's favourite flag.
     */
    private static final String CREATE_IMPORTANT_INFO = "CREATE TABLE IF NOT EXISTS important_info (" +
            "   id INTEGER   PRIMARY KEY  NOT NULL ," +
            "   cat_id INTEGER," +
            "   title VARCHAR," +
            "    description VARCHAR," +
            "    updated_at VARCHAR," +
            "    fav         INTEGER DEFAULT 0," +
            "   status INTEGER" +
            ");";

    private final String COLUMN_TITLE = "title";
    private final String DESCRIPTION = "description";
    private final String UPDATEDAT = "updated_at";
    private final String COLUMN_FAV = "fav";

    private final String TABLE_SUBJECTS = "subjects";
    /**
     * Subjects per class, upserted by id in insertArticle. show_on_web decides which rows
     * fetchQuoteData keeps when BooksSdk reports self-study mode; only values 1 and 3 pass.
     */
    private static final String CREATE_SUBJECTS = "CREATE TABLE IF NOT EXISTS subjects (" +
            "   id INTEGER   PRIMARY KEY  NOT NULL ," +
            "   class_id     INTEGER," +
            "   title        VARCHAR DEFAULT (null) ," +
            "   other_properties        VARCHAR DEFAULT (null) ," +
            "   is_leaf_category       INTEGER DEFAULT (0) ," +
            "   category_type       INTEGER DEFAULT (0) ," +
            "   is_content       INTEGER DEFAULT (0) ," +
            "   ranking       INTEGER DEFAULT (0) ," +
            "   ranking_website       INTEGER DEFAULT (0) ," +
            "   view_count       INTEGER DEFAULT (0) ," +
            "   show_on_web       INTEGER DEFAULT (0) ," +
            "   status       INTEGER DEFAULT (0) " +
            ");";

    private final String COLUMN_ID = "id";

    private static final String DATABASE_NAME = "ncertdb.sqlite";

    /**
     * Created once by getInstance and kept for the life of the process. openDataBase and getDB
     * replace it with a helper built from the BooksSdk context when getWritableDatabase returns
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    private static BooksDBHelper instance;
    /**
     * Shared handle that every query method reads directly. It is first assigned only in
     * callDBFunction, and the isOpen checks can reassign it only once it is non-null, so
     * callDBFunction must have run at least once before any other method.
     */
    private static SQLiteDatabase db;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old version. The switch
     * there needs a case for that old version, because the default case returns without changing
     * anything.
     */
    private static final int DATABASE_VERSION = 13;
    private final String COLUMN_DOWNLOAD_PATH = "download_path";
    private final String COLUMN_DOWNLOAD_TIME = "download_time";
    private final String COLUMN_IMAGE_PATH = "image_path";
    private final String COLUMN_CAT_TYPE = "category_type";
    private final String COLUMN_HOST = "column_host";
    private final String COLUMN_OTHER_PROPERTIES = "column_other_properties";
    private final String COLUMN_RANKING = "ranking";
    private final String COLUMN_RANKING_WEBSITE = "ranking_website";
    private final String COLUMN_SHOW_ON_WEB = "show_on_web";
    private final String COLUMN_IS_LEAF_CATEGORY = "is_leaf_category";
    private final String COLUMN_IS_CONTENT = "is_content";
    private final String COLUMN_LANGUAGE_ID = "language_id";

    /**
     * Non-final, but it is read once while building the static CREATE_TABLE_SUB_CATEGORY_LIST
     * string. It is declared before that string, so it is already set when the string is built,
     * and assigning it later does not rename the column.
     */
    public static String COLUMN_CAT_ID = "cat_id";
    public static final String COLUMN_SUB_CAT_ID = "sub_cat_id";

    private final String COLUMN_READ = "is_read";

    private final String TABLE_SUB_CATEGORY_TREE = "sub_category_list";

    private final String COLUMN_STATUS = "status";
    private final String TABLE_DAILY_UPDATES = "daily_updates";

    /**
     * Daily updates. The status column holds the model's category id: insertDAILYUPDATES writes it
     * there and fetchDailyUpdateContent filters on it. fav 1 marks a favourite.
     */
    private static final String CREATE_TABLE_DAILY_UPDATES = "CREATE TABLE IF NOT EXISTS daily_updates (" +
            "   id          INTEGER PRIMARY KEY  NOT NULL ," +
            "   title       VARCHAR," +
            "   des         TEXT," +
            "   update_at   VARCHAR," +
            "   fav         INTEGER DEFAULT 0," +
            "   status      INTEGER DEFAULT 0," +
            "   view_count      INTEGER DEFAULT 0," +
            "   image_path  VARCHAR" +
            ");";
    private final String COLUMN_DES = "des";
    private final String COLUMN_UPDATE_AT = "update_at";

    private final String TABLE_NOTIFICATION = "notification";

    /**
     * Sub-category tree with no primary key. A row is identified by the pair cat_id and
     * sub_cat_id, which insertSubCategory checks before it chooses update or insert. Because of
     * that, the same child id can appear under several parents.
     */
    private static final String CREATE_TABLE_SUB_CATEGORY_LIST = "CREATE TABLE IF NOT EXISTS sub_category_list (" +
            "" + "    " + COLUMN_CAT_ID + "       INTEGER," +
            "    sub_cat_id   INTEGER," +
            "    title VARCHAR," +
            "    image_path VARCHAR," +
            "    category_type   INTEGER DEFAULT 0," +
            "    ranking   INTEGER DEFAULT 0," +
            "    is_content   INTEGER DEFAULT 0," +
            "    is_leaf_category   INTEGER DEFAULT 0," +
            "    is_active   INTEGER DEFAULT 0," +
            "    language_id   INTEGER DEFAULT 0," +
            "    column_host  VARCHAR," +
            "    column_other_properties  VARCHAR," +
            "    view_count   INTEGER DEFAULT 0," +
            "    updated_at VARCHAR" +
            ");";
    private final String MAINQUOTE = "main_quote";
    private final String HINDI = "hindi";
    private final String ENGLISH = "english";
    private final String TIME = "modify_time";

    /**
     * Quote rows. insertHomeIds creates them with empty hindi, english and modify_time,
     * fetchHomeLatestEmptyIds finds the empty ones, and insertMainPage fills them.
     */
    private static final String CREATE_TABLE_MAIN_QUOTES = "CREATE TABLE IF NOT EXISTS main_quote (" +
            "   id           INTEGER PRIMARY KEY  NOT NULL ," +
            "   hindi        VARCHAR," +
            "   english      VARCHAR," +
            "   modify_time  VARCHAR DEFAULT (null) ," +
            "   status       INTEGER" +
            ");";
    private final String VIEW_COUNT = "view_count";
    private final String OTHER_PROPERTIES = "other_properties";
    private final String IS_LEAF_CATEGORY = "is_leaf_category";
    private final String CATEGORY_TYPE = "category_type";
    private final String IS_CONTENT = "is_content";

    public static final String JSON_DATA = "json_data";

    public static final String TYPE = "type";
    /**
     * Notification inbox. id autoincrements on each insert, notification_id and uuid are the two
     * keys used for lookups, and unReadNotificationCount and fetchNotificationData read updated_at
     * as epoch milliseconds.
     */
    private static final String CREATE_TABLE_NOTIFICATION_LIST = "CREATE TABLE IF NOT EXISTS notification_list (   " +
            "id          INTEGER PRIMARY KEY AUTOINCREMENT , " +
            "  notification_id INTEGER DEFAULT (0),   " +
            "title       VARCHAR, " +
            "  is_read     INTEGER DEFAULT (0) , " +
            "  updated_at  INTEGER , " +
            "  json_data   VARCHAR DEFAULT (null) , " +
            "  uuid   VARCHAR DEFAULT (null) , " +
            "  type     INTEGER DEFAULT (0) " +
            ");";
    private static final String TABLE_NOTIFICATION_LIST = "notification_list";
    /**
     * Schema of a notification table that onCreate does not create. onUpgrade drops it when
     * upgrading from version 1, 9 or 10.
     */
    private static final String NOTIFICATION = "CREATE TABLE IF NOT EXISTS notification (" +
            "   id          INTEGER PRIMARY KEY  NOT NULL ," +
            "   cat_id      INTEGER DEFAULT (null) ," +
            "   title       VARCHAR," +
            "   updated_at  VARCHAR DEFAULT (null) ," +
            "   json_data   VARCHAR DEFAULT (null) ," +
            "   status      INTEGER" +
            ");";

    /**
     * Built lazily by getDate on its first call and reused for every later call.
     */
    protected SimpleDateFormat formatDDMMMYYYY;

    /**
     * Private, so instances come only from getInstance or from the rebuild step in openDataBase
     * and getDB.
     */
    private BooksDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns this helper's writable database. When that is null, it builds a replacement
     * singleton from the BooksSdk context but still returns a second getWritableDatabase call on
     * this same helper. The fetch and insert methods call it to reopen the shared handle after
     * db.isOpen() reports false.
     */
    private SQLiteDatabase openDataBase() {
        if (getWritableDatabase() == null) {
            try {
                instance = new BooksDBHelper(BooksSdk.getInstance().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getWritableDatabase();
    }

    /**
     * Lazy singleton: the first context passed is kept and later ones are ignored.
     * SQLiteOpenHelper does not open the file until a method asks for a database.
     */
    public static BooksDBHelper getInstance(Context context1) {
        if (instance == null) {
            instance = new BooksDBHelper(context1);
        }
        return instance;
    }

    /**
     * Uses the same rebuild rule as openDataBase, but returns the first getWritableDatabase result
     * unchanged, so the value is null whenever the rebuild path ran.
     */
    private SQLiteDatabase getDB() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase == null) {
            try {
                instance = new BooksDBHelper(BooksSdk.getInstance().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return writableDatabase;
    }

    /**
     * Runs the callable inside one transaction on the shared handle. Whatever the callable wrote
     * before throwing is rolled back, and the exception does not reach the caller.
     */
    @Override
    public void callDBFunction(Callable<Void> callable) {
        try {
            // Assigning the static db here is what makes the handle available to every other
            // method, since they all read db directly.
            db = getDB();
            db.beginTransaction();
            // Any writes the callable makes through db join this transaction, because they use the
            // same handle on which beginTransaction was called.
            callable.call();
            // Marking success before endTransaction commits the work. The catch below skips this
            // step, so its endTransaction rolls back instead.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            // Fetches the handle again and ends the transaction without marking it successful,
            // which discards the callable's partial writes.
            db = getDB();
            db.endTransaction();
        }
    }


    /*
     *    returns the ids of quotes whose content is still empty
     *
     * */
    public String[] fetchHomeLatestEmptyIds() {
        // Reopens the shared handle if it was closed. This check itself needs db to have been
        // assigned by callDBFunction already.
        if (!db.isOpen()) {
            db = openDataBase();
        }
        String columns[] = null;
        //selecting only last 50
        String limit = "50";
        // insertHomeIds creates placeholder rows with hindi set to ''. Sorting by id DESC with
        // limit 50 returns the 50 newest placeholders.
        Cursor myCursor = db.query(MAINQUOTE, null, "hindi = " + "''", null, null, null, "id DESC ", limit);
        if (myCursor != null && myCursor.getCount() > 0) {
            // The array is sized to the row count, which is at most 50, and holds the ids as
            // strings; ids 120 and 118 give {"120", "118"}. When no placeholder exists, the method
            // returns null rather than an empty array.
            columns = new String[myCursor.getCount()];
            int count = 0;
            myCursor.moveToFirst();
            do {
                //storing ids in the array.
                columns[count++] = "" + myCursor.getInt(myCursor.getColumnIndex(ID));
            } while (myCursor.moveToNext());
        }
        if (myCursor != null) myCursor.close();
        return columns;
    }

    public int fetchHomeLowestContentId() {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        // Reads every row in ascending id order only to take the first. An empty table returns 0;
        // otherwise the result is the smallest id, so ids 5, 9 and 12 give 5.
        Cursor myCursor = db.query(MAINQUOTE, null, null, null, null, null, "id ASC ");
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();
            int lowestId = myCursor.getInt(myCursor.getColumnIndex(ID));
            myCursor.close();
            return lowestId;
        }
        if (myCursor != null) myCursor.close();
        return 0;
    }

    @SuppressLint("Recycle")
    public void fetchHomeQuoteData(ArrayList<QuoteData> object) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        // Keeps only rows whose hindi text insertMainPage has filled, so placeholders holding ''
        // are skipped.
        Cursor myCursor = db.query(MAINQUOTE, null, "hindi != " + "''", null, null, null, "id DESC");
        ArrayList<QuoteData> list = new ArrayList<>();
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();

            do {
                QuoteData configModel = new QuoteData();
                configModel.setId(myCursor.getInt(myCursor.getColumnIndex(ID)));
                // hindi and english are joined into one text value with no separator between them.
                configModel.setText_data(myCursor.getString(myCursor.getColumnIndex(HINDI)) + myCursor.getString(myCursor.getColumnIndex(ENGLISH)));
                // The "" prefix turns a null modify_time into the text "null" instead of passing
                // null on.
                configModel.setDateFormat("" + myCursor.getString(myCursor.getColumnIndex(TIME)));
                list.add(configModel);
            } while (myCursor.moveToNext());
            // The caller's list is replaced only when rows were found. With no rows it keeps
            // whatever it held before.
            object.clear();
            object.addAll(list);

        }
        if (myCursor != null) myCursor.close();
    }

    @Override
    public String getDate(long timeInMilliSec) {
        if (formatDDMMMYYYY == null) {
            // Gives a two-digit day, short month name, four-digit year, then 12-hour time with an
            // AM/PM marker. Locale.US keeps the month names and markers in English whatever the
            // device locale is.
            formatDDMMMYYYY = new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.US);
        }
        return formatDDMMMYYYY.format(new Date(timeInMilliSec));
    }

    @SuppressLint("Recycle")
    public void fetchDailyUpdateContent(Activity activity, boolean isFirst, ArrayList<DailyUpdatesModel> object, int fav, String status) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        Cursor myCursor = null;
        // fav 1 selects favourites only. Any other value selects rows whose fav is not 2; with the
        // 0 and 1 values written in this class, that means every row.
        if (fav == 1) {
            // status is pasted into IN (...) exactly as given. The caller therefore passes a
            // comma-separated list such as "1,2" of values stored in the status column.
            myCursor = db.query(TABLE_DAILY_UPDATES, null, COLUMN_FAV + " = " + fav + " AND " + COLUMN_STATUS + " IN (" + status + ")", null, null, null, "id DESC");
        } else {
            myCursor = db.query(TABLE_DAILY_UPDATES, null, COLUMN_FAV + " != " + 2 + " AND " + COLUMN_STATUS + " IN (" + status + ")", null, null, null, "id DESC");
        }

        ArrayList<DailyUpdatesModel> list = new ArrayList<>();
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();

            do {
                DailyUpdatesModel configModel = new DailyUpdatesModel();
                configModel.setId(myCursor.getInt(myCursor.getColumnIndex(ID)));
                configModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                configModel.setViewCountFormatted(
                        getFormattedViews(
                                myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                        )
                );
                configModel.setCategory_id(myCursor.getInt(myCursor.getColumnIndex(COLUMN_STATUS)));
                configModel.setIsFav(myCursor.getInt(myCursor.getColumnIndex(COLUMN_FAV)));
                configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                configModel.setDescription(myCursor.getString(myCursor.getColumnIndex(COLUMN_DES)));
                configModel.setUpdatedAt(BooksUtil.convertTime("" + myCursor.getString(myCursor.getColumnIndex(COLUMN_UPDATE_AT))));
                configModel.setImage(myCursor.getString(myCursor.getColumnIndex(COLUMN_IMAGE_PATH)));

                list.add(configModel);
            } while (myCursor.moveToNext());

        }
        if (myCursor != null) myCursor.close();
        // Unlike most fetch methods here, this one clears the caller's list even when nothing
        // matched.
        object.clear();
        object.addAll(list);

    }

    /**
     * Fills the model the caller passes in, in place. Because id is the primary key, at most one
     * row matches; when none does, the model keeps its previous values.
     */
    public void fetchDailyUpdateFullContent(DailyUpdatesModel configModel, int id) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        Cursor myCursor = db.query(TABLE_DAILY_UPDATES, null, ID + " = " + id, null, null, null, "id DESC");
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();

            do {
                configModel.setId(myCursor.getInt(myCursor.getColumnIndex(ID)));
                configModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                configModel.setViewCountFormatted(
                        getFormattedViews(
                                myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                        )
                );
                configModel.setIsFav(myCursor.getInt(myCursor.getColumnIndex(COLUMN_FAV)));
                configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                configModel.setDescription(myCursor.getString(myCursor.getColumnIndex(COLUMN_DES)));
                configModel.setUpdatedAt(BooksUtil.convertTime("" + myCursor.getString(myCursor.getColumnIndex(COLUMN_UPDATE_AT))));
                configModel.setImage(myCursor.getString(myCursor.getColumnIndex(COLUMN_IMAGE_PATH)));
            } while (myCursor.moveToNext());
        }
        if (myCursor != null) myCursor.close();
    }

    /**
     * Sets fav on one daily update by id. An unknown id updates no row and nothing else happens.
     * fetchDailyUpdateContent with fav 1 reads these flags back.
     */
    public void upDateDailyUpdate(int fav, int id) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_FAV, fav);
        db.update(TABLE_DAILY_UPDATES, (ContentValues) values, ID + "=" + id, null);
    }

    /**
     * Same for important info. insertImporantInfo never writes fav, so this flag survives later
     * syncs.
     */
    public void upImportantInfoUpdate(int fav, int id) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_FAV, fav);
        db.update(TABLE_IMPORTANT_INFO, (ContentValues) values, ID + "=" + id, null);
    }

    /**
     * Returns the description of the item with this id, not its title. It returns "" when no row
     * matches or the stored title is empty, and null when the description itself is null.
     */
    public String fetchImportantDes(int id) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        Cursor myCursor = db.query(TABLE_IMPORTANT_INFO, null, TITTLE + " != " + "''" + " AND " + ID + "=" + id, null, null, null, null);
        String title = "";
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();
            title = myCursor.getString(myCursor.getColumnIndex(DESCRIPTION));
        }
        if (myCursor != null) myCursor.close();
        return title;
    }

    @SuppressLint("Recycle")
    public void fetchImportantInfoData(ArrayList<BooksImportantInfoModel> object, int catId, boolean isFav) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ArrayList<BooksImportantInfoModel> list = new ArrayList<>();
        Cursor myCursor;
        // Without isFav, every non-empty-titled item of the category is listed. With isFav, only
        // rows with fav 1 are listed. In both cases the caller's list is replaced only when rows
        // matched.
        if (!isFav) {
            myCursor = db.query(TABLE_IMPORTANT_INFO, null, TITTLE + " != " + "''" + " AND " + COLUMN_CAT_ID + "=" + catId, null, null, null, "id DESC");
        } else {
            myCursor = db.query(TABLE_IMPORTANT_INFO, null, TITTLE + " != " + "''" + " AND " + COLUMN_CAT_ID + "=" + catId + " AND " + COLUMN_FAV + "= 1", null, null, null, "id DESC");
        }
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();

            do {
                BooksImportantInfoModel configModel = new BooksImportantInfoModel();
                configModel.setId(myCursor.getInt(myCursor.getColumnIndex(ID)));
                configModel.setCategoryId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_CAT_ID)));
                configModel.setFav(myCursor.getInt(myCursor.getColumnIndex(COLUMN_FAV)));
                configModel.setDescription(myCursor.getString(myCursor.getColumnIndex(DESCRIPTION)));
                configModel.setTitle("" + myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                configModel.setUpdatedAt(BooksUtil.convertTime("" + myCursor.getString(myCursor.getColumnIndex(UPDATEDAT))));
                list.add(configModel);
            } while (myCursor.moveToNext());
            object.clear();
            object.addAll(list);
        }
        if (myCursor != null) myCursor.close();
    }

    //insert all ids of home at once
    public void insertHomeIds(List<AllIds> object) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ContentValues values = null;
        try {
            for (AllIds bookInfo : object) {
                values = new ContentValues();
                values.put(ID, bookInfo.getId());
                values.put(HINDI, "");
                values.put(ENGLISH, "");
                values.put(TIME, "");
                db.insert(MAINQUOTE, null, values);
            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    /**
     * Plain insert per item, so an id already stored keeps its old row (insert returns -1) and is
     * not refreshed. fav is not written, so new rows start at the column default of 0.
     */
    public void insertDAILYUPDATES(List<DailyUpdatesModel> object) {
        if (!db.isOpen()) {
            db = openDataBase();

        }
        ContentValues values = null;
        for (DailyUpdatesModel bookInfo : object) {
            values = new ContentValues();
            values.put(ID, bookInfo.getId());
            values.put(VIEW_COUNT, bookInfo.getViewCount());
            values.put(COLUMN_STATUS, bookInfo.getCategory_id());
            // The "" prefix stores a null model field as the text "null" rather than as SQL NULL.
            values.put(COLUMN_TITLE, "" + bookInfo.getTitle());
            values.put(COLUMN_DES, "" + bookInfo.getDescription());
            values.put(COLUMN_UPDATE_AT, "" + bookInfo.getUpdatedAt());
            values.put(COLUMN_IMAGE_PATH, "" + bookInfo.getImage());

            try {
                db.insert(TABLE_DAILY_UPDATES, null, values);
            } catch (Exception ex) {
                Log.e(TAG, "" + ex);
            }
            Log.e(TAG, "sussfully inserted row");

        }
    }

    /**
     * Fills quote rows by id: it tries an update first and inserts only when the update touched no
     * row. optionA goes to hindi and optionQuestion to english; a non-empty hindi is what lets
     * fetchHomeQuoteData return the row.
     */
    public void insertMainPage(List<BooksImportantInfoModel> object) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ContentValues values = null;
        try {
            for (BooksImportantInfoModel bookInfo : object) {
                values = new ContentValues();
                values.put(ID, bookInfo.getId());
                values.put(HINDI, bookInfo.getOptionA());
                values.put(ENGLISH, bookInfo.getOptionQuestion());
                values.put(TIME, bookInfo.getUpdatedAt());

                //if update is 0, insert it
                if (db.update(MAINQUOTE, (ContentValues) values, ID + "=" + bookInfo.getId(), null) == 0)
                    db.insert(MAINQUOTE, null, values);

            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    /**
     * Upserts important info by id in the same update-then-insert way. fav is not among the
     * values, so an update keeps the stored flag and a fresh insert starts at 0.
     */
    public void insertImporantInfo(List<BooksImportantInfoModel> object) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        ContentValues values = null;
        try {
            for (BooksImportantInfoModel bookInfo : object) {
                values = new ContentValues();
                values.put(ID, bookInfo.getId());
                values.put(COLUMN_CAT_ID, bookInfo.getCategoryId());
                values.put(COLUMN_TITLE, bookInfo.getTitle());
                values.put(DESCRIPTION, bookInfo.getDescription());
                values.put(UPDATEDAT, bookInfo.getUpdatedAt());

                //if update is 0, insert it
                if (db.update(TABLE_IMPORTANT_INFO, (ContentValues) values, ID + "=" + bookInfo.getId(), null) == 0)
                    db.insert(TABLE_IMPORTANT_INFO, null, values);

            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    // insert or update the subjects of a class
    public void insertArticle(List<SubjectModel> object, int classId) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        try {
            for (SubjectModel bookInfo : object) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, bookInfo.getId());
                values.put(TITTLE, bookInfo.getTitle());
                // class_id comes from the parameter, not the model, so every item in the batch is
                // filed under classId.
                values.put(CLASSID, classId);
                values.put(IS_LEAF_CATEGORY, bookInfo.getIsLeafCategory());
                values.put(CATEGORY_TYPE, bookInfo.getCategoryType());
                values.put(IS_CONTENT, bookInfo.getIsContent());
                values.put(VIEW_COUNT, bookInfo.getViewCount());
                values.put(COLUMN_RANKING, bookInfo.getRanking());
                values.put(COLUMN_RANKING_WEBSITE, bookInfo.getRankingWebsite());
                values.put(COLUMN_SHOW_ON_WEB, bookInfo.getShowOnWeb());
                values.put(OTHER_PROPERTIES, bookInfo.getOtherProperties());
                // The update and the insert each have their own try. One failing item therefore
                // neither stops the loop nor blocks its insert attempt. If the update threw,
                // update stays 0 and an insert is tried.
                int update = 0;
                try {
                    //if update is 0, insert it
                    update = db.update(TABLE_SUBJECTS, (ContentValues) values, COLUMN_ID + "=" + bookInfo.getId(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (update == 0)
                    try {
                        db.insert(TABLE_SUBJECTS, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }


    /**
     * Upserts books under subjectId. download_path, is_dwonload and download_time are left out of
     * the values, so an update keeps each book's download state.
     */
    public void insertPdfBooks(List<SubjectModel> object, String base, int subjectId) {
        if (!db.isOpen()) {
            db = openDataBase();
        }

        try {
            for (SubjectModel bookInfo : object) {
                ContentValues values = new ContentValues();
                values.put(ID, bookInfo.getId());
                values.put(TITTLE, bookInfo.getTitle());
                values.put(PDF, bookInfo.getPdf());
                values.put(UPDATEAT, bookInfo.getUpdatedAt());
                values.put(VIEW_COUNT, bookInfo.getViewCount());
                values.put(SUBJECTID, subjectId);
                values.put(COLUMN_BASE_URL_PREFIX, bookInfo.getPdfPath());
                values.put(COLUMN_RANKING, bookInfo.getRanking());
                // For example, base "B/", id 12 and pdf "x.pdf" give "B/12/x.pdf". No separator is
                // added before the id, so base must end with one.
                values.put(PDF_URL, base + bookInfo.getId() + "/" + bookInfo.getPdf());
                int update = 0;
                try {
                    //if update is 0, insert it
                    update = db.update(TABLE_BOOKS, (ContentValues) values, ID + "=" + bookInfo.getId(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (update == 0)
                    try {
                        // insertOrThrow raises on a constraint failure. The inner catch prints it
                        // and the loop moves on to the next book.
                        db.insertOrThrow(TABLE_BOOKS, null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    /**
     * Records where a book was saved and its status. Passing DOWNLOAD_STATUS is what later marks
     * the book downloaded in fetchBooksPdfNamesWithStatus when no storage list is used.
     */
    public void updatePdfDownloadPath(int id, String path, int status) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DOWNLOAD_PATH, path);
            values.put(ISDOWNLOAD, status);
            db.update(TABLE_BOOKS, (ContentValues) values, ID + "=" + id, null);
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    public void updatePdfDownloadTime(int id) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        try {
            ContentValues values = new ContentValues();
            // Stores seconds since the epoch as an int; for example, 12,345,678 ms becomes 12,345.
            values.put(COLUMN_DOWNLOAD_TIME, (int) (System.currentTimeMillis() / 1000));
            db.update(TABLE_BOOKS, (ContentValues) values, ID + "=" + id, null);
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        }
    }

    // subjects of a class, optionally only those with downloaded pdfs
    @SuppressLint("Recycle")
    public boolean fetchQuoteData(Activity activity, boolean isFirstRecordAd, ArrayList<SubjectModel> list, int classId, Boolean isFromDownload, Boolean checkSdcard) {
        // Models are collected in objectCopy and copied into the caller's list only at the end.
        // That list is therefore always replaced, even when nothing was collected.
        ArrayList<SubjectModel> objectCopy = new ArrayList<>();
        List<String> storageFileList = null;
        ArrayList<String> pdfNameAlreadyAdded = new ArrayList<>();

        // Self-study mode limits the list to show_on_web 1 or 3. If BooksSdk throws, the mode
        // counts as off.
        boolean isAppSsStudy = false;
        try {
            isAppSsStudy = BooksSdk.getInstance().isAppSelfStudy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without checkSdcard the storage list stays null. The download branch then adds nothing,
        // and the final check returns false.
        if (checkSdcard) {
            storageFileList = PDFFileUtil.getStorageFileList(activity);
        }
        Cursor myCursor;
        // The download branch joins each subject of the class with its books, so a subject with
        // three books yields three rows. Only rows whose pdf name is on storage count, and
        // pdfNameAlreadyAdded keeps just the first such row per title.
        if (isFromDownload) {
            objectCopy.clear();
            myCursor = db.rawQuery("SELECT a.*,b.pdf FROM subjects a " +
                    "INNER JOIN books b ON a.id=b.subject_id " +
                    "WHERE a.class_id=?", new String[]{String.valueOf(classId)});
            if (myCursor != null && myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                int mNoOfItemsPrinted = 0;
                int mNoOfAdsShown = 0;
                int mNoOfItemsPerAd = 8; // Ad slot is checked for every 8 items.
                int count = 0;
                do {
                    if (storageFileList != null && storageFileList.size() > 0 && storageFileList.contains(myCursor.getString(myCursor.getColumnIndex(PDF)))
                            && !pdfNameAlreadyAdded.contains(myCursor.getString(myCursor.getColumnIndex(TITTLE)))) {
                        SubjectModel configModel = new SubjectModel();
                        configModel.setShowOnWeb(myCursor.getInt(myCursor.getColumnIndex(COLUMN_SHOW_ON_WEB)));

                        // The model is added before its fields are set; this works because the
                        // list holds the same object that the setters below fill. count rises only
                        // for models actually added, which gives them 1-based positions.
                        if (isAppSsStudy) {
                            if (isShowOnWebSelfStudy(configModel.getShowOnWeb())) {
                                count++;
                                objectCopy.add(configModel);
                            }
                        } else {
                            count++;
                            objectCopy.add(configModel);
                        }

                        configModel.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                        configModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                        configModel.setViewCountFormatted(
                                getFormattedViews(
                                        myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                                )
                        );
                        configModel.setCounter("" + count);
                        configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(TITTLE)));
                        configModel.setIsLeafCategory(myCursor.getInt(myCursor.getColumnIndex(IS_LEAF_CATEGORY)));
                        configModel.setIsContent(myCursor.getInt(myCursor.getColumnIndex(IS_CONTENT)));
                        configModel.setCategoryType(myCursor.getInt(myCursor.getColumnIndex(CATEGORY_TYPE)));
                        configModel.setOtherProperties(myCursor.getString(myCursor.getColumnIndex(OTHER_PROPERTIES)));
                        configModel.setRanking(myCursor.getInt(myCursor.getColumnIndex(COLUMN_RANKING)));
                        configModel.setRankingWebsite(myCursor.getInt(myCursor.getColumnIndex(COLUMN_RANKING_WEBSITE)));
                        // The title is recorded even when the self-study filter dropped the model,
                        // so another book of the same subject cannot add that subject later.
                        pdfNameAlreadyAdded.add(myCursor.getString(myCursor.getColumnIndex(TITTLE)));

                        if (mNoOfItemsPrinted % mNoOfItemsPerAd == 0 && isNativeAdsCheck(isFirstRecordAd, mNoOfAdsShown)) {
                            mNoOfAdsShown++;
                            SubjectModel objectAd = new SubjectModel();
                            objectAd.setModelId(1);
                            objectAd.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                            objectCopy.add(objectAd);
                            mNoOfItemsPrinted = 1;
                        } else {
                            mNoOfItemsPrinted++;
                        }
                    }

                } while (myCursor.moveToNext());
            }

        } else {
            // Plain branch: lists every subject of the class in id order, with no storage filter.
            myCursor = db.query(TABLE_SUBJECTS, null, CLASSID + " = " + classId, null, null, null, COLUMN_ID);
            if (myCursor != null && myCursor.getCount() > 0) {
                myCursor.moveToFirst();
                int mNoOfItemsPrinted = 0;
                int mNoOfAdsShown = 0;
                int mNoOfItemsPerAd = 8; // Ad slot is checked for every 8 items.
                int count = 0;
                do {
                    SubjectModel configModel = new SubjectModel();
                    configModel.setShowOnWeb(myCursor.getInt(myCursor.getColumnIndex(COLUMN_SHOW_ON_WEB)));

                    if (isAppSsStudy) {
                        if (isShowOnWebSelfStudy(configModel.getShowOnWeb())) {
                            count++;
                            objectCopy.add(configModel);
                        }
                    } else {
                        count++;
                        objectCopy.add(configModel);
                    }
                    // The counter follows the same rule as in the download branch: it is the
                    // position among models that the self-study filter kept.
                    configModel.setCounter("" + count);
                    configModel.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                    configModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                    configModel.setViewCountFormatted(
                            getFormattedViews(
                                    myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                            )
                    );
                    configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(TITTLE)));
                    configModel.setIsLeafCategory(myCursor.getInt(myCursor.getColumnIndex(IS_LEAF_CATEGORY)));
                    configModel.setIsContent(myCursor.getInt(myCursor.getColumnIndex(IS_CONTENT)));
                    configModel.setCategoryType(myCursor.getInt(myCursor.getColumnIndex(CATEGORY_TYPE)));
                    configModel.setOtherProperties(myCursor.getString(myCursor.getColumnIndex(OTHER_PROPERTIES)));
                    configModel.setRanking(myCursor.getInt(myCursor.getColumnIndex(COLUMN_RANKING)));
                    configModel.setRankingWebsite(myCursor.getInt(myCursor.getColumnIndex(COLUMN_RANKING_WEBSITE)));
                    pdfNameAlreadyAdded.add(myCursor.getString(myCursor.getColumnIndex(TITTLE)));
                    if (mNoOfItemsPrinted % mNoOfItemsPerAd == 0 && isNativeAdsCheck(isFirstRecordAd, mNoOfAdsShown)) {
                        mNoOfAdsShown++;
                        SubjectModel objectAd = new SubjectModel();
                        objectAd.setModelId(1);
                        objectAd.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                        objectCopy.add(objectAd);
                        mNoOfItemsPrinted = 1;
                    } else {
                        mNoOfItemsPrinted++;
                    }

                } while (myCursor.moveToNext());

            }
        }
        if (myCursor != null) myCursor.close();
        list.clear();
        list.addAll(objectCopy);
        // Marks downloaded subjects in the caller's list and returns whether any book of the class
        // is present on storage.
        return isDownloadedFileExists(classId, storageFileList, list);
    }

    /**
     * In self-study mode only show_on_web 1 and 3 pass; 0, 2 and any other value are left out.
     */
    private boolean isShowOnWebSelfStudy(int showOnWeb) {
        if (showOnWeb == 1 || showOnWeb == 3) {
            return true;
        }
        return false;
    }


    /**
     * Runs the same subject-book join again. For the first row of each title whose pdf name is on
     * storage, the first model with that title is marked downloaded; titles are compared
     * case-insensitively and empty titles never match. It returns true when at least one such row
     * exists, even if no model matched. A null or empty storage list gives false.
     */
    private boolean isDownloadedFileExists(int classId, List<String> storageFileList, ArrayList<SubjectModel> objectCopy) {
        boolean isDownloadedFileExists = false;
        ArrayList<String> pdfAlreadyAdded = new ArrayList<>();
        Cursor myCursor1 = db.rawQuery("SELECT a.*,b.pdf FROM subjects a " +
                "INNER JOIN books b ON a.id=b.subject_id " +
                "WHERE a.class_id=?", new String[]{String.valueOf(classId)});

        if (myCursor1 != null && myCursor1.getCount() > 0) {
            myCursor1.moveToFirst();
            do {
                if (storageFileList != null && storageFileList.size() > 0 && storageFileList.contains(myCursor1.getString(myCursor1.getColumnIndex(PDF)))
                        && !pdfAlreadyAdded.contains(myCursor1.getString(myCursor1.getColumnIndex(TITTLE)))) {
                    pdfAlreadyAdded.add(myCursor1.getString(myCursor1.getColumnIndex(TITTLE)));
                    for (SubjectModel subjectModel : objectCopy) {
                        if (!TextUtils.isEmpty(subjectModel.getTitle()) && subjectModel.getTitle().equalsIgnoreCase(myCursor1.getString(myCursor1.getColumnIndex(TITTLE)))) {
                            subjectModel.setDownloaded(true);
                            break;
                        }
                    }
                    isDownloadedFileExists = true;
                }

            } while (myCursor1.moveToNext());
        }
        if (myCursor1 != null) myCursor1.close();

        return isDownloadedFileExists;
    }


    // native ads between items are disabled
    private boolean isNativeAdsCheck(boolean isfirstad, int noOfAdsShown) {
        return false;
    }

    // books of a subject, or all downloaded books when only downloaded ones are asked for without a subject
    public boolean fetchBooksPdfNamesWithStatus(Activity activity, boolean isFirstRecordAd, ArrayList<SubjectModel> list, int subjectId, boolean ifOnlyDownloaded, boolean checkSdcard) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        Cursor myCursor;
        ArrayList<SubjectModel> objectCopy = new ArrayList<>();
        // Any non-zero subjectId lists that subject's books. Only ifOnlyDownloaded together with
        // subjectId 0 switches to books whose is_dwonload equals DOWNLOAD_STATUS. Every shape is
        // ordered by ranking, then newest id first.
        if (!ifOnlyDownloaded) {
            myCursor = db.query(TABLE_BOOKS, null, SUBJECTID + "=?", new String[]{subjectId + ""}, null, null,"ranking ASC,id DESC");
        } else {
            if (subjectId != 0) {
                myCursor = db.query(TABLE_BOOKS, null, SUBJECTID + "=?", new String[]{subjectId + ""}, null, null,"ranking ASC,id DESC");
            } else {
                myCursor = db.query(TABLE_BOOKS, null, ISDOWNLOAD + "=?", new String[]{DOWNLOAD_STATUS + ""}, null, null,"ranking ASC,id DESC");
            }
        }
        boolean isDownloadedFileExists = false;
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();
            int mNoOfItemsPrinted = 0;
            int mNoOfAdsShown = 0;
            int mNoOfItemsPerAd = 8; // Ad slot is checked for every 8 items.
            int count = 0;
            List<String> list1 = null;
            // Device storage is listed at most once per call, and only when rows exist and
            // checkSdcard is set.
            if (checkSdcard) {
                list1 = PDFFileUtil.getStorageFileList(activity);
            }
            do {
                // When isNativeAdsCheck allows it, a placeholder with model id 1 goes in ahead of
                // an item whenever mNoOfItemsPrinted is a multiple of 8. Resetting the counter to
                // 1 spaces these checks eight items apart, before items 1, 9 and 17.
                if (mNoOfItemsPrinted % mNoOfItemsPerAd == 0 && isNativeAdsCheck(isFirstRecordAd, mNoOfAdsShown)) {
                    mNoOfAdsShown++;
                    SubjectModel objectAd = new SubjectModel();
                    objectAd.setModelId(1);
                    objectAd.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                    objectCopy.add(objectAd);
                    mNoOfItemsPrinted = 1;
                } else {
                    mNoOfItemsPrinted++;
                }

                // count rises for every row, including rows the ifOnlyDownloaded filter drops
                // below, so the shown counters can skip numbers. If row 1 is not downloaded and
                // row 2 is, the only item shown carries "2".
                count++;
                SubjectModel configModel = new SubjectModel();
                configModel.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_ID)));
                configModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                configModel.setViewCountFormatted(
                        getFormattedViews(
                                myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                        )
                );
                configModel.setCounter("" + count);
                configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                configModel.setPdf(myCursor.getString(myCursor.getColumnIndex(PDF)));
                configModel.setPdfUrl(myCursor.getString(myCursor.getColumnIndex(PDF_URL)));
                // In the all-downloaded view, the title shows the stored download_path instead of
                // the book title.
                if (ifOnlyDownloaded && subjectId == 0) {
                    configModel.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_DOWNLOAD_PATH)));
                }
                configModel.setUpdatedAt(myCursor.getString(myCursor.getColumnIndex(UPDATEAT)));
                // With a non-empty storage list, a book counts as downloaded when its pdf name is
                // in that list, and any such match makes the method return true. Otherwise the
                // flag comes from is_dwonload == 3 and the return value stays false.
                if (list1 != null && list1.size() > 0) {
                    configModel.setisDownloaded(list1.contains(configModel.getPdf()));

                    if (!isDownloadedFileExists && list1.contains(configModel.getPdf()))
                        isDownloadedFileExists = true;

                } else
                    configModel.setisDownloaded(myCursor.getInt(myCursor.getColumnIndex(ISDOWNLOAD)) == 3);
                if (ifOnlyDownloaded) {
                    if (configModel.getisDownloaded()) objectCopy.add(configModel);
                } else objectCopy.add(configModel);
            } while (myCursor.moveToNext());

            // The caller's list is replaced on both paths: here with the collected models, or
            // emptied when the query found no rows.
            list.clear();
            list.addAll(objectCopy);

        } else list.clear();
        if (myCursor != null) {
            myCursor.close();
        }
        return isDownloadedFileExists;
    }


    /**
     * Inserts one inbox row. id autoincrements, so nothing here stops the same uuid from being
     * stored twice; isNotificationExist is the lookup for that. is_read starts at 0.
     */
    public void insertNotification(NotificationItem list) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put(NOTIFICATION_ID, list.getNotificationId());
            values.put(COLUMN_TITLE, list.getTitle());
            values.put(UPDATEDAT, list.getUpdatedAt());
            values.put(TYPE, list.getNotificationType());
            values.put(JSON_DATA, list.getJsonData());
            values.put(COLUMN_UUID, list.getUuid());
            db.insert(TABLE_NOTIFICATION_LIST, null, values);
            Log.e(TAG, "sussfully inserted row");
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * Lists the inbox newest first by autoincrement id. The caller's list is replaced only when
     * rows exist, and an error partway through leaves it unchanged.
     */
    public void fetchNotificationData(ArrayList<NotificationItem> list) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        Cursor myCursor;
        myCursor = db.query(TABLE_NOTIFICATION_LIST, null, null, null, null, null, "id DESC");
        ArrayList<NotificationItem> myList = new ArrayList<>();

        try {
            if (myCursor != null && myCursor.getCount() > 0) {
                myCursor.moveToFirst();

                do {
                    NotificationItem notificationItem = new NotificationItem();
                    notificationItem.setId(myCursor.getInt(myCursor.getColumnIndex(ID)));
                    notificationItem.setNotificationId(myCursor.getInt(myCursor.getColumnIndex(NOTIFICATION_ID)));
                    notificationItem.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                    notificationItem.setUuid(myCursor.getString(myCursor.getColumnIndex(COLUMN_UUID)));
                    notificationItem.setJsonData(myCursor.getString(myCursor.getColumnIndex(JSON_DATA)));
                    notificationItem.setNotificationType(myCursor.getInt(myCursor.getColumnIndex(TYPE)));
                    // Any non-zero is_read counts as read.
                    notificationItem.setRead(myCursor.getInt(myCursor.getColumnIndex(COLUMN_READ)) != 0);
                    try {
                        // updated_at is read as epoch milliseconds and formatted by getDate. If
                        // that fails, updatedAt stays unset but the item is still added.
                        notificationItem.setUpdatedAt(getDate(myCursor.getLong(myCursor.getColumnIndex(UPDATEDAT))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    myList.add(notificationItem);

                } while (myCursor.moveToNext());
                list.clear();
                list.addAll(myList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myCursor != null) myCursor.close();
    }

    /**
     * Returns true when no inbox row has this uuid and false when one does; the result is the
     * opposite of what the name suggests.
     */
    public boolean isNotificationExist(String uniqueID) {
        Cursor myCursor = db.query(TABLE_NOTIFICATION_LIST, null, COLUMN_UUID + "=?", new String[]{String.valueOf(uniqueID)}, null, null, null);
        boolean notExist = myCursor == null || myCursor.getCount() <= 0 || !myCursor.moveToFirst();
        if (myCursor != null) myCursor.close();
        return notExist;
    }

    public int unReadNotificationCount() {
        try {
            if (!db.isOpen()) {
                db = openDataBase();
            }
            // One week is 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms. At a current time of
            // 1,000,000,000,000 ms, only unread rows with updated_at above 999,395,200,000 are
            // counted.
            long oneWeekTimeStamp = System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 7);
            String where = "updated_at > " + oneWeekTimeStamp + " AND " + COLUMN_READ + " = 0";
            Cursor myCursor = db.query(TABLE_NOTIFICATION_LIST, null, where, null, null, null, "id DESC");
            if (myCursor != null && myCursor.getCount() > 0) {
                if (myCursor.moveToFirst()) {
                    // The cursor's row count is the result. Any error along the way returns 0.
                    int i = myCursor.getCount();
                    try {
                        myCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return i;
                }
            }
            if (myCursor != null) myCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes inbox rows, whatever the name says. It deletes by uuid first; only if nothing was
     * removed and notificationId is positive does it delete by the row's autoincrement id, not the
     * notification_id column. It returns true when any row was removed.
     */
    public boolean deleteDailyUpdateData(String uniqueID, int notificationId) {
        int i = 0;
        try {
            if (!db.isOpen()) {
                db = openDataBase();
            }
            if (!TextUtils.isEmpty(uniqueID)) {
                i = db.delete(TABLE_NOTIFICATION_LIST, COLUMN_UUID + "=?", new String[]{uniqueID});
            }
            if (i < 1 && notificationId > 0) {
                i = db.delete(TABLE_NOTIFICATION_LIST, COLUMN_ID + "=" + notificationId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i > 0;
    }

    /**
     * Marks inbox rows read by uuid. If none matched, it falls back to rows whose notification_id
     * equals notificationId, whereas deleteDailyUpdateData falls back on id.
     */
    public void updateNotificationReadStatus(String uniqueID, int notificationId, JSONObject jsonObject) {
        if (!db.isOpen()) db = openDataBase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_READ, 1);
        try {
            int i = db.update(TABLE_NOTIFICATION_LIST, values, COLUMN_UUID + "=?", new String[]{String.valueOf(uniqueID)});
            Logger.e("updateNotificationReadStatus UUID : " + i);
            if (i <= 0) {
                db.update(TABLE_NOTIFICATION_LIST, values, NOTIFICATION_ID + "=" + notificationId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db1) {
        super.onConfigure(db1);
        // Turns on SQLite foreign-key enforcement for each connection. The tables created in this
        // class declare no foreign keys.
        db1.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Creates seven tables after the superclass runs. The notification table described by
        // NOTIFICATION is not one of them.
        super.onCreate(sQLiteDatabase);
        sQLiteDatabase.execSQL(CREATE_TABLE_BOOKS);
        sQLiteDatabase.execSQL(CREATE_SUBJECTS);
        sQLiteDatabase.execSQL(CREATE_IMPORTANT_INFO);
        sQLiteDatabase.execSQL(CREATE_TABLE_SUB_CATEGORY_LIST);
        sQLiteDatabase.execSQL(CREATE_TABLE_DAILY_UPDATES);
        sQLiteDatabase.execSQL(CREATE_TABLE_MAIN_QUOTES);
        sQLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        super.onUpgrade(sQLiteDatabase, oldVersion, newVersion);
        // each step falls through to the later ones
        switch (oldVersion) {
            // Versions 1 and 9 enter here. Any version not listed, such as 2 to 8 or 13 and above,
            // hits default and returns with no changes. For example, from version 10 the blocks
            // for 10, 11 and 12 run, and then the uuid column is added.
            case 1:
            case 9: {
                // A failing ALTER, for example on a column that already exists, is printed and the
                // upgrade carries on.
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE subjects ADD COLUMN ranking INTEGER DEFAULT (0)");
                    sQLiteDatabase.execSQL("ALTER TABLE subjects ADD COLUMN ranking_website INTEGER DEFAULT (0)");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            case 10: {
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE subjects ADD COLUMN show_on_web INTEGER DEFAULT (0)");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    // CREATE ... IF NOT EXISTS leaves an existing inbox untouched. A failure of
                    // the DROP that follows, such as a missing table, is printed and the upgrade
                    // carries on.
                    sQLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION_LIST);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    sQLiteDatabase.execSQL("DROP TABLE " + TABLE_NOTIFICATION);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            case 11: {
                // These three ALTERs share one try, so if the first one fails the other two are
                // skipped.
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE books ADD COLUMN view_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE books ADD COLUMN base_url_prefix VARCHAR DEFAULT (null)");
                    sQLiteDatabase.execSQL("ALTER TABLE books ADD COLUMN ranking INTEGER DEFAULT 0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE subjects ADD COLUMN view_count INTEGER DEFAULT 0");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE daily_updates ADD COLUMN view_count INTEGER DEFAULT 0");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    sQLiteDatabase.execSQL("ALTER TABLE sub_category_list ADD COLUMN view_count INTEGER DEFAULT 0");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // 12 does nothing itself; its break leads to the uuid step below, which every path
            // except default reaches.
            case 12:
                break;
            default:
                return;
        }
        try {
            // When the table already has uuid, as the one created from
            // CREATE_TABLE_NOTIFICATION_LIST in case 10 does, this ALTER fails and the error is
            // printed.
            sQLiteDatabase.execSQL("ALTER TABLE notification_list ADD COLUMN uuid   VARCHAR DEFAULT (null)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteDatabase getDb() {
        return db;
    }

    public ArrayList<ClassModel> fetchSubCategoryData(int catId) {
        if (!db.isOpen()) {
            db = openDataBase();
        }
        // Rows are ordered by ranking, and each model takes its id from sub_cat_id, the child's
        // own id, not the parent cat_id. The method returns a new list, which is empty when
        // nothing matched.
        Cursor myCursor = db.query(TABLE_SUB_CATEGORY_TREE, null, COLUMN_CAT_ID + " = " + catId, null, null, null, "ranking ASC");
        ArrayList<ClassModel> list = new ArrayList<>();
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();
            do {
                ClassModel myModel = new ClassModel();
                myModel.setId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_SUB_CAT_ID)));
                myModel.setTitle(myCursor.getString(myCursor.getColumnIndex(COLUMN_TITLE)));
                myModel.setImageUrl(myCursor.getString(myCursor.getColumnIndex(COLUMN_IMAGE_PATH)));
                myModel.setType(myCursor.getInt(myCursor.getColumnIndex(COLUMN_CAT_TYPE)));
                myModel.setHost(myCursor.getString(myCursor.getColumnIndex(COLUMN_HOST)));
                myModel.setOtherProperties(myCursor.getString(myCursor.getColumnIndex(COLUMN_OTHER_PROPERTIES)));
                myModel.setRanking(myCursor.getInt(myCursor.getColumnIndex(COLUMN_RANKING)));
                myModel.setIsLeafCategory(myCursor.getInt(myCursor.getColumnIndex(COLUMN_IS_LEAF_CATEGORY)));
                myModel.setIsContent(myCursor.getInt(myCursor.getColumnIndex(COLUMN_IS_CONTENT)));
                myModel.setLanguageId(myCursor.getInt(myCursor.getColumnIndex(COLUMN_LANGUAGE_ID)));
                myModel.setViewCount(myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT)));
                myModel.setViewCountFormatted(
                        getFormattedViews(
                                myCursor.getInt(myCursor.getColumnIndex(VIEW_COUNT))
                        )
                );
                list.add(myModel);
            } while (myCursor.moveToNext());
        }
        if (myCursor != null) myCursor.close();
        return list;
    }

    /**
     * Upserts each child under parentID in turn without opening a transaction of its own. Calling
     * it inside callDBFunction puts every write into that one transaction, since both use db.
     */
    public void insertSubCategory(int parentID, List<ClassModel> alCategoryObject) {
        for (ClassModel myModel : alCategoryObject) {
            insertSubCategory(parentID, myModel);
        }
    }

    private void insertSubCategory(int parentID, ClassModel myModel) {

        // The table has no key, so the pair cat_id and sub_cat_id identifies a row. Both ids are
        // numbers and are joined straight into the selection text.
        String selection = COLUMN_CAT_ID + "=" + parentID + " AND " + COLUMN_SUB_CAT_ID + "=" + myModel.getId();
        Cursor myCursor = db.query(TABLE_SUB_CATEGORY_TREE, null, selection, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_CAT_ID, parentID);
        values.put(COLUMN_SUB_CAT_ID, myModel.getId());
        values.put(COLUMN_TITLE, myModel.getTitle());
        values.put(COLUMN_IMAGE_PATH, myModel.getImageUrl());
        values.put(COLUMN_CAT_TYPE, myModel.getType());
        values.put(COLUMN_HOST, myModel.getHost());
        values.put(COLUMN_OTHER_PROPERTIES, myModel.getOtherProperties());
        values.put(COLUMN_RANKING, myModel.getRanking());
        values.put(COLUMN_IS_LEAF_CATEGORY, myModel.getIsLeafCategory());
        values.put(COLUMN_IS_CONTENT, myModel.getIsContent());
        values.put(COLUMN_LANGUAGE_ID, myModel.getLanguageId());
        values.put(VIEW_COUNT, myModel.getViewCount());


        // A matching pair updates that row. Otherwise a new row is inserted, and any insert error
        // is ignored without logging.
        if (myCursor != null && myCursor.getCount() > 0 && myCursor.moveToFirst()) {
            try {
                db.update(
                        TABLE_SUB_CATEGORY_TREE,
                        values,
                        COLUMN_CAT_ID + "=" + parentID + " AND "
                                + COLUMN_SUB_CAT_ID + "=" + myModel.getId(),
                        null
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                db.insertOrThrow(TABLE_SUB_CATEGORY_TREE, null, values);
            } catch (Exception e) {
            }
        }
        if (myCursor != null) {
            myCursor.close();
        }
    }
}
