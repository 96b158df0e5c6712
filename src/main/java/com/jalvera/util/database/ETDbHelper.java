/*
 * Stores editorial articles, saved points, saved words and categories in a local SQLite database,
 * and reads them back as model beans for the screens. One shared helper comes from getInstance.
 * The static db connection that every query and write method uses is assigned only inside
 * callDBFunction, so callers pass their work to it as a Callable, which also runs that work in one
 * transaction. Server data comes in through insertCat, insertArticleId and insertEditorial, and
 * the fetch methods read rows back. Several fetch methods add an ad placeholder bean (model id 1)
 * between groups of rows, and server dates are rewritten by convertToDateFormat before they are
 * stored or matched.
 */
package com.jalvera.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalvera.model.ETCatBean;
import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETIdBean;
import com.jalvera.model.ETServerBean;
import com.jalvera.model.ETVocubModel;
import com.jalvera.util.DateTimeUtil;
import com.jalvera.util.ETLogger;
import com.jalvera.util.EditorialUtil;
import com.helper.util.BaseDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ETDbHelper extends BaseDatabaseHelper {

    /**
     * Flag values stored in is_read and is_fav. Most readers treat any nonzero value as true by
     * comparing with INT_FALSE, but fetchHomeData and fetchHomeDataByDate set the favourite flag
     * only for exactly 1.
     */
    public static final int INT_TRUE = 1;
    public static final int INT_FALSE = 0;
    /**
     * Public column names that other classes use to build the where fragments and update keys this
     * helper accepts, for example the key in updateArticle.
     */
    public static String COLUMN_CAT_ID = "cat_id";
    public static String COLUMN_SUB_CAT_ID = "sub_cat_id";
    public static String COLUMN_ID = "id";
    public static String COLUMN_AUTO_ID = "auto_id";
    public static String COLUMN_TAG = "tag";
    public static String COLUMN_READ = "is_read";
    public static String COLUMN_FAV = "is_fav";
    public static String COLUMN_TITLE = "title";
    public static String COLUMN_CAT_NAME = "cat_name";
    public static String COLUMN_WORD = "word";
    public static String COLUMN_MEANING = "meaning";
    /**
     * The database file opened through the base helper. onUpgrade does nothing, so the tables
     * exist only as onCreate built them.
     */
    private static final String DB_NAME = "editorial.sqlite";
    private static final int DATABASE_VERSION = 1;
    /**
     * The only article table. getArticleTableName returns it for every catId, so categories are
     * kept apart only by the cat_id column.
     */
    public String TABLE_EDITORIAL = "editorial_list";
    public String TABLE_POINTS = "point_list";
    public String TABLE_WORDS = "saved_words";
    private String TABLE_SUB_CAT = "category_list";
    private String COLUMN_DESC = "description";
    private String COLUMN_DATE = "date";
    private String COLUMN_SUB_CAT_NAME = "sub_cat_name";
    private String IMAGE = "image";
    /**
     * Articles are keyed by the server id, so there is at most one row per article. The read and
     * favourite flags start at 0.
     */
    private String CREATE_TABLE_EDITORIAL_LIST =
            "CREATE TABLE IF NOT EXISTS editorial_list ("
                    + "    id          INTEGER PRIMARY KEY,"
                    + "    title       VARCHAR,"
                    + "    description VARCHAR,"
                    + "    is_read     INTEGER DEFAULT (0),"
                    + "    is_fav      INTEGER DEFAULT (0),"
                    + "    sub_cat_id  INTEGER,"
                    + "    cat_id      INTEGER,"
                    + "    tag         VARCHAR,"
                    + "    date        VARCHAR"
                    + ");";
    /**
     * Saved points get their own auto_id, so several points can share one article id.
     * fetchPointsData hands auto_id out as the bean id, and deletePoint deletes by it.
     */
    private String CREATE_TABLE_POINT_LIST =
            "CREATE TABLE IF NOT EXISTS point_list ("
                    + "    auto_id     INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "    id          INTEGER,"
                    + "    title       VARCHAR,"
                    + "    description VARCHAR,"
                    + "    is_read     INTEGER DEFAULT (0),"
                    + "    is_fav      INTEGER DEFAULT (0),"
                    + "    sub_cat_id  INTEGER,"
                    + "    cat_id      INTEGER,"
                    + "    cat_name    VARCHAR,"
                    + "    tag         VARCHAR,"
                    + "    date        VARCHAR"
                    + ");";
    private String CREATE_TABLE_SAVED_WORDS =
            "CREATE TABLE IF NOT EXISTS saved_words ("
                    + "    id          INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "    word       VARCHAR,"
                    + "    meaning VARCHAR,"
                    + "    date        VARCHAR"
                    + ");";
    /**
     * This table has no key. insertCatData looks up the (cat_id, sub_cat_id) pair before it
     * writes, and that lookup is what keeps each pair to one row.
     */
    private String CREATE_TABLE_CATEGORY_LIST =
            "CREATE TABLE IF NOT EXISTS category_list ("
                    + "    cat_id       INTEGER,"
                    + "    sub_cat_id   INTEGER,"
                    + "    ranking      INTEGER DEFAULT (0),"
                    + "    categoryType INTEGER DEFAULT (0),"
                    + "    raw_data     VARCHAR ,"
                    + "    sub_cat_name VARCHAR ,"
                    + "    image        VARCHAR ,"
                    + "    order_id     INTEGER"
                    + ");";

    /**
     * Shared connection that every query and write reads. It stays null until callDBFunction first
     * runs, so calling a fetch or insert outside such a call fails on a null connection.
     */
    static SQLiteDatabase db;
    private static ETDbHelper instance;
    /**
     * Month names that convertToDateFormat picks by month number minus one, so month 1 gives "Jan"
     * and month 12 gives "Dec".
     */
    public String[] MONTHS_NAME = new String[]
            {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    Context context;

    private ETDbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The catId argument is ignored, and the editorial table is always returned.
     */
    private String getArticleTableName(int catId) {
        String tag = TABLE_EDITORIAL;
        return tag;
    }

    private SQLiteDatabase getDB() {
        return getWritableDatabase();
    }

    /**
     * The query argument is a raw SQL fragment that is ANDed onto the title filter. For example,
     * "sub_cat_id=5" becomes "title!='NULL' AND sub_cat_id=5". Rows are ordered by id, highest
     * first. Under SQL rules a NULL title also fails the != test, so id-only rows from
     * insertArticleId are left out. A SQLException leaves the result null, and callers check for
     * that.
     */
    private Cursor getHomeArticleCursor(String query, int catId) {
        Cursor crs = null;
        try {
            query = EditorialUtil.isEmptyOrNull(query) ? "" : " AND " + query;
            crs = db.query(getArticleTableName(catId), null, COLUMN_TITLE + "!='NULL'" + query,
                    null, null, null, COLUMN_ID + " DESC");
        } catch (SQLException e) {

        }
        return crs;
    }

    /**
     * Same filter as getHomeArticleCursor, plus an optional date match. The date is passed through
     * convertToDateFormat so it has the same form as the stored dates, and it is bound as an
     * argument rather than joined into the text.
     */
    private Cursor getHomeArticleCursorByDate(String query, String date, int catId) {
        Cursor crs = null;
        try {
            query = EditorialUtil.isEmptyOrNull(query) ? "" : " AND " + query;
            String[] args = null;
            if (!EditorialUtil.isEmptyOrNull(date)) {
                query = query + " AND " + COLUMN_DATE + " = ?";
                args = new String[]{convertToDateFormat(date)};
            }

            crs = db.query(getArticleTableName(catId), null, COLUMN_TITLE + "!='NULL'" + query,
                    args, null, null, COLUMN_ID + " DESC");
        } catch (SQLException e) {

        }
        return crs;
    }


    /**
     * Creates the helper lazily on the first call. Later calls return that same object and ignore
     * their context argument.
     */
    public static ETDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ETDbHelper(context);
        }
        return instance;
    }

    /**
     * Updates the category row for the pair (parent id, id), or inserts it when no row exists.
     * Failures are printed rather than thrown, so insertCat goes on with the remaining categories.
     */
    private void insertCatData(ETCatBean serverCatBean) {
        String condition = COLUMN_CAT_ID + "=? AND "
                + COLUMN_SUB_CAT_ID + "=?";
        String[] conditionArgs = new String[]{String.valueOf(serverCatBean.getParent_id()),
                String.valueOf(serverCatBean.getId())};
        Cursor crs = db.query(TABLE_SUB_CAT, null, condition,
                conditionArgs, null, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_CAT_ID, serverCatBean.getParent_id());
        values.put(COLUMN_SUB_CAT_ID, serverCatBean.getId());
        values.put(COLUMN_SUB_CAT_NAME, serverCatBean.getTitle());
        values.put(IMAGE, serverCatBean.getImage());
        if (crs != null && crs.getCount() > 0 && crs.moveToFirst()) {
            crs.close();
            try {
                db.update(TABLE_SUB_CAT, values, condition, conditionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            crs.close();
            try {
                db.insertOrThrow(TABLE_SUB_CAT, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * subCatName is used directly as the where clause. Rows that have a stored image URL use that
     * URL. Other rows take the next drawable from images, and the counter moves only for those
     * rows. Once the array is used up they get the fallback image. Example: with two images and
     * rows [url, none, none, none], row two gets images[0], row three gets images[1] and row four
     * gets image.
     */
    public ArrayList<ETCategoryBean> MockFetchCategoryData(String subCatName, int[] images, int image) {
        ArrayList<ETCategoryBean> categoryBeans = new ArrayList<>();
        Cursor crs = db.query(TABLE_SUB_CAT, null, subCatName, null, null, null, null);
        if (crs != null && crs.getCount() > 0) {
            int i = 0;
            if (crs.moveToFirst()) {
                categoryBeans.clear();

                do {
                    ETCategoryBean bean = new ETCategoryBean();
                    bean.setCategoryName(crs.getString(crs.getColumnIndex(COLUMN_SUB_CAT_NAME)));
                    bean.setCategoryId(crs.getInt(crs.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    String url = crs.getString(crs.getColumnIndex(IMAGE));
                    if (!EditorialUtil.isEmptyOrNull(url)) {
                        bean.setImageUrl(url);
                    } else {
                        if (images != null && images.length > i) {
                            bean.setCategoryImage(images[i]);
                            i += 1;
                        } else {
                            bean.setCategoryImage(image);
                        }
                    }
                    categoryBeans.add(bean);

                } while (crs.moveToNext());
            }
        }
        crs.close();

        return categoryBeans;
    }

    /**
     * True only for positions 2 and 12.
     */
    private boolean isNativeAd(int index) {
        return index == 2 || index == 12;
    }

    private SQLiteDatabase openDataBase(Context context) {
        if (getWritableDatabase() == null)
            instance = new ETDbHelper(context);
        return getWritableDatabase();
    }

    /**
     * Sets the static db before calling func, so the helpers func calls see an open connection.
     * All of func's writes share one transaction. Exceptions from func roll its writes back and
     * are logged, not passed to the caller.
     */
    public void callDBFunction(Callable<Void> func) {
        try {
            db = getDB();
            db.beginTransaction();
            func.call();
            // The transaction must be marked successful before endTransaction, or ending it throws
            // away every write func made.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            db = getDB();
            db.endTransaction();
            ETLogger.e(e.getMessage());
        }
    }

    /**
     * Reads the subcategories of catId in ascending sub_cat_id order. Drawables are given by
     * position and stored image URLs are ignored. Example: with three images and five rows, rows
     * four and five get the fallback image.
     */
    public ArrayList<ETCategoryBean> fetchCategoryData(int catId, int[] images, int image) {
        String condition = COLUMN_CAT_ID + "=" + catId;
        Cursor crs = db.query(TABLE_SUB_CAT, null, condition, null,
                null, null, COLUMN_SUB_CAT_ID + " ASC");

        ArrayList<ETCategoryBean> categoryBeans = new ArrayList<>();
        if (crs != null && crs.getCount() > 0) {
            int i = 0;
            if (crs.moveToFirst()) {
                do {
                    ETCategoryBean bean = new ETCategoryBean();
                    bean.setCategoryId(crs.getInt(crs.getColumnIndex(COLUMN_SUB_CAT_ID)));
                    bean.setCategoryName(crs.getString(crs.getColumnIndex(COLUMN_SUB_CAT_NAME)));
                    if (images != null && images.length > i) {
                        bean.setCategoryImage(images[i]);
                        i += 1;
                    } else {
                        bean.setCategoryImage(image);
                    }
                    categoryBeans.add(bean);
                } while (crs.moveToNext());
            }
        }
        crs.close();
        return categoryBeans;
    }

    /**
     * Each category is upserted in turn. When the call runs inside callDBFunction, all of them
     * share one transaction.
     */
    public void insertCat(List<ETCatBean> list) {
        for (ETCatBean serverCatBean : list) {
            insertCatData(serverCatBean);
        }
    }

    /**
     * When isNew is true, the rows of catId that are neither favourite nor read are deleted first,
     * so articles the user has marked survive a refresh. The if statement has no braces and covers
     * the whole try block.
     */
    public void insertEditorial(List<ETServerBean> list, int catId, boolean isNew) {
        if (isNew)
            try {
                String condition = COLUMN_CAT_ID + "=" + catId + " AND "
                        + COLUMN_FAV + "=" + 0 + " AND "
                        + COLUMN_READ + "=" + 0;
                int rows = db.delete(getArticleTableName(catId), condition, null);
                ETLogger.e("insertEditorial delete : " + rows);
            } catch (Exception e) {
                e.printStackTrace();
            }


        String table = getArticleTableName(catId);
        for (ETServerBean serverBean : list) {
            String[] idArgs = new String[]{String.valueOf(serverBean.getId())};
            // Checks whether this id already has a row with a title. Only ids without one are
            // written, so articles that already have text keep their stored content.
            Cursor crs = db.query(table, new String[]{COLUMN_ID},
                    COLUMN_TITLE + "!='NULL' AND " + COLUMN_ID + "=?",
                    idArgs, null, null, null);
            if(crs ==null ||  crs.getCount() <= 0) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ID, serverBean.getId());
                values.put(COLUMN_TITLE, serverBean.getTitle());
                values.put(COLUMN_DATE, convertToDateFormat(serverBean.getUpdatedAt()));
                values.put(COLUMN_DESC, serverBean.getDescription());
                values.put(COLUMN_TAG, serverBean.getOptionA());

                //Old data and update it
                int count = db.update(table, values, COLUMN_ID + "=?", idArgs);
                ETLogger.e("insertEditorial update : " + count);
                // No row had this id, so cat_id and sub_cat_id are added and the article is
                // inserted as a new row.
                if (count == 0) {
                    values.put(COLUMN_CAT_ID, catId);
                    values.put(COLUMN_SUB_CAT_ID, serverBean.getCategoryId());
                    try {
                       long l = db.insertOrThrow(table, null, values);
                        ETLogger.e("insertEditorial insertOrThrow : " + l);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            crs.close();
        }
    }


    /**
     * subCatId is a raw SQL fragment passed to getHomeArticleCursor. Rows are read into a
     * temporary list first so that the caller's list is replaced in a single step.
     */
    public void fetchHomeData(ArrayList<ETEditorialBean> articleBeanList, String subCatId, int catId, boolean isShowVideo) {
        ArrayList<ETEditorialBean> tempList = new ArrayList<>();
        Cursor crs = getHomeArticleCursor(subCatId, catId);
        if (crs != null && crs.getCount() > 0) {
            int viewType = 0;
            if (crs.moveToFirst()) {
                do {
                    isNativeAd(viewType);
                    viewType += 1;
                    ETEditorialBean article = new ETEditorialBean();

                    article.setId(crs.getInt(crs.getColumnIndex(COLUMN_ID)));
                    // The read flag is copied into the bean through setTrue.
                    article.setTrue(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);
                    article.setTitle(crs.getString(crs.getColumnIndex(COLUMN_TITLE)));
                    article.setDesc(crs.getString(crs.getColumnIndex(COLUMN_DESC)));
                    article.setTag(crs.getString(crs.getColumnIndex(COLUMN_TAG)));
                    article.setDate(crs.getString(crs.getColumnIndex(COLUMN_DATE)));
                    article.setCatId(crs.getInt(crs.getColumnIndex(COLUMN_CAT_ID)));
                    article.setSubCatId(crs.getInt(crs.getColumnIndex(COLUMN_SUB_CAT_ID)));

                    article.setFav(crs.getInt(crs.getColumnIndex(COLUMN_FAV)) == 1);

                    tempList.add(article);
                } while (crs.moveToNext());
            }
        }
        if (crs != null) {
            crs.close();
        }

        // The caller's list is replaced when isShowVideo is false, or when any rows were found.
        // With isShowVideo true and no matching rows, the list the caller already has is kept.
        if (!isShowVideo || tempList.size() > 0) {
            articleBeanList.clear();
            articleBeanList.addAll(tempList);
        }
    }

    /**
     * Always returns a new list, which may be empty. The date must be in the server format that
     * convertToDateFormat expects.
     */
    public ArrayList<ETEditorialBean> fetchHomeDataByDate(String date, String subCatId, int catId) {
        ArrayList<ETEditorialBean> tempList = new ArrayList<>();
        Cursor crs = getHomeArticleCursorByDate(subCatId, date, catId);
        if (crs != null && crs.getCount() > 0) {
            if (crs.moveToFirst()) {
                do {
                    ETEditorialBean article = new ETEditorialBean();

                    article.setId(crs.getInt(crs.getColumnIndex(COLUMN_ID)));
                    article.setTrue(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);
                    article.setTitle(crs.getString(crs.getColumnIndex(COLUMN_TITLE)));
                    article.setDesc(crs.getString(crs.getColumnIndex(COLUMN_DESC)));
                    article.setTag(crs.getString(crs.getColumnIndex(COLUMN_TAG)));
                    article.setDate(crs.getString(crs.getColumnIndex(COLUMN_DATE)));
                    article.setCatId(crs.getInt(crs.getColumnIndex(COLUMN_CAT_ID)));
                    article.setSubCatId(crs.getInt(crs.getColumnIndex(COLUMN_SUB_CAT_ID)));

                    boolean isFav = crs.getInt(crs.getColumnIndex(COLUMN_FAV)) == 1;
                    article.setFav(isFav);


                    tempList.add(article);
                } while (crs.moveToNext());
            }
        }

        if (crs != null) {
            crs.close();
        }
        return tempList;
    }

    /**
     * Fills articleBeanList with articles and ad placeholders. It returns the position of article
     * cId in that list, counting the placeholders, or 0 when cId is not found. The list is
     * replaced only when rows were found.
     */
    public int fetchDescData(ArrayList<ETEditorialBean> articleBeanList, String subCatId, int cId, int catId) {
        int index = 0;
        int count = 0;
        ArrayList<ETEditorialBean> tempList = new ArrayList<>();
        Cursor crs = getHomeArticleCursor(subCatId, catId);
        if (crs != null && crs.getCount() > 0) {
            int viewType = 0;
            if (crs.moveToFirst()) {
                do {
                    // an ad placeholder after every four articles
                    if (viewType == 4) {
                        ETEditorialBean b = new ETEditorialBean();
                        b.setModelId(1);
                        tempList.add(b);
                        count++;
                        viewType = 0;
                    } else viewType++;

                    ETEditorialBean article = new ETEditorialBean();

                    article.setId(crs.getInt(crs.getColumnIndex(COLUMN_ID)));
                    article.setFav(crs.getInt(crs.getColumnIndex(COLUMN_FAV)) != INT_FALSE);
                    article.setRead(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);

                    article.setTitle(crs.getString(crs.getColumnIndex(COLUMN_TITLE)));
                    article.setDate(crs.getString(crs.getColumnIndex(COLUMN_DATE)));
                    article.setCatId(crs.getInt(crs.getColumnIndex(COLUMN_CAT_ID)));
                    article.setSubCatId(crs.getInt(crs.getColumnIndex(COLUMN_SUB_CAT_ID)));


                    article.setDesc(removeBottomPadding(crs.getString(crs.getColumnIndex(COLUMN_DESC))));
                    article.setTag(removeBottomPadding(crs.getString(crs.getColumnIndex(COLUMN_TAG))));

                    article.setTrue(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);

                    tempList.add(article);

                    // count is the next free position in tempList, because it also goes up for
                    // each placeholder. Example: the fifth article lands at position 5, just after
                    // the placeholder at 4.
                    if (article.getId() == cId)
                        index = count;

                    count++;
                } while (crs.moveToNext());
            }
        }
        if (crs != null) {
            crs.close();
        }

        if (tempList.size() > 0) {
            articleBeanList.clear();
            articleBeanList.addAll(tempList);
        }

        return index;
    }

    /**
     * Returns the first matching row under the id-descending order, which is the highest id, or
     * null when nothing matches. Tag and category fields are not filled here.
     */
    public ETEditorialBean fetchDescData(String q, int catId) {
        ETEditorialBean articleBean = null;
        Cursor crs = getHomeArticleCursor(q, catId);

        if (crs != null && crs.getCount() > 0 && crs.moveToFirst()) {
            articleBean = new ETEditorialBean();
            articleBean.setId(crs.getInt(crs.getColumnIndex(COLUMN_ID)));
            articleBean.setFav(crs.getInt(crs.getColumnIndex(COLUMN_FAV)) != INT_FALSE);
            articleBean.setRead(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);

            articleBean.setTitle(crs.getString(crs.getColumnIndex(COLUMN_TITLE)));
            articleBean.setDate(crs.getString(crs.getColumnIndex(COLUMN_DATE)));


            articleBean.setDesc(removeBottomPadding(crs.getString(crs.getColumnIndex(COLUMN_DESC))));

        }
        if (crs != null) {
            crs.close();
        }

        return articleBean;
    }

    /**
     * Returns up to 100 ids, highest first, of rows whose title is null or empty. These are the
     * placeholders left by insertArticleId that still need content. When subCatId has text, " AND
     * " is appended so it joins the title test. The result is null, not an empty array, when no
     * row matches.
     */
    public String[] fetchLatestEmptyIds(String subCatId, int catId, Context context) {
        subCatId = EditorialUtil.isEmptyOrNull(subCatId) ? subCatId : subCatId + " AND ";
        Cursor crs = db.query(getArticleTableName(catId), new String[]{COLUMN_ID},
                subCatId + "(" + COLUMN_TITLE + " is null or "
                        + COLUMN_TITLE + " = '')",
                null, null, null, COLUMN_ID + " DESC LIMIT 100 ");
        String[] idList = null;

        if (crs != null && crs.getCount() > 0) {
            int i = 0;
            idList = new String[crs.getCount()];
            if (crs.moveToFirst()) {
                do {
                    idList[i++] = crs.getInt(crs.getColumnIndex(COLUMN_ID)) + "";
                } while (crs.moveToNext());
            }
        }
        crs.close();

        return idList;
    }

    /**
     * Sets one integer column of one article, for example key COLUMN_FAV with value INT_TRUE to
     * mark a favourite.
     */
    public void updateArticle(int id, String key, int value, int catId) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        db.update(getArticleTableName(catId), cv, COLUMN_ID + "=" + id, null);
    }

    /**
     * Each CREATE statement uses IF NOT EXISTS, so running them on a database that already has
     * these tables leaves those tables as they are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_EDITORIAL_LIST);
        db.execSQL(CREATE_TABLE_SAVED_WORDS);
        db.execSQL(CREATE_TABLE_POINT_LIST);
        db.execSQL(CREATE_TABLE_CATEGORY_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts rows holding only the id, subcategory and category for ids that are not stored yet.
     * Their null titles keep them out of the home queries until insertEditorial fills them in.
     */
    public void insertArticleId(List<ETIdBean> beanList, int catId) {

        for (ETIdBean bean : beanList) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, bean.getId());
            values.put(COLUMN_SUB_CAT_ID, bean.getCategoryId());
            values.put(COLUMN_CAT_ID, catId);
            Cursor crs = db.query(getArticleTableName(catId), null,
                    COLUMN_ID + "=?",
                    new String[]{String.valueOf(bean.getId())}, null, null, null);

            if (crs == null || crs.getCount() < 1) {

                try {
                    db.insertOrThrow(getArticleTableName(catId), null, values);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            crs.close();
        }
    }

    public void insertPoint(ETEditorialBean articleBean, ETEditorialBean pointBean, CharSequence desc, int catId) {
        // The description is matched in its sqlEscapeString form, the same form that is stored
        // below, so the lookup compares like with like.
        Cursor crs = db.query(TABLE_POINTS, new String[]{COLUMN_AUTO_ID},
                COLUMN_DESC + "='" + sqlEscapeString(desc.toString()) + "' AND "
                        + COLUMN_ID + "=?",
                new String[]{String.valueOf(pointBean.getId())}, null, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, pointBean.getId());
        values.put(COLUMN_TITLE, sqlEscapeString(pointBean.getTitle()));
        values.put(COLUMN_DATE, DateTimeUtil.getDateTime());
        values.put(COLUMN_DESC, sqlEscapeString(desc.toString()));
        values.put(COLUMN_TAG, articleBean.getTag());
        values.put(COLUMN_CAT_NAME, articleBean.getCategory());

        // The same point text for the same article already exists. Its row is rewritten, which
        // refreshes the saved date, so no duplicate row is added.
        if (crs != null && crs.moveToFirst()) {
            int id = crs.getInt(crs.getColumnIndex(COLUMN_AUTO_ID));
            db.update(TABLE_POINTS, values, COLUMN_AUTO_ID + "=" + id, null);
        } else {
            ETLogger.e("insertEditorial update : ");
            values.put(COLUMN_CAT_ID, catId);
            values.put(COLUMN_SUB_CAT_ID, pointBean.getSubCatId());
            try {
                long l = db.insertOrThrow(TABLE_POINTS, null, values);
                ETLogger.e("insertEditorial insertOrThrow : " + l);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (crs != null) {
            crs.close();
        }
    }

    /**
     * Reads points with the newest first by auto_id and replaces the caller's list only when rows
     * exist. Placeholders fall at positions 4, 10, 16 and so on, in the same pattern as in
     * fetchDescData.
     */
    public void fetchPointsData(ArrayList<ETEditorialBean> beans) {
        ArrayList<ETEditorialBean> tempList = new ArrayList<>();
        Cursor crs = db.query(TABLE_POINTS, null, COLUMN_TITLE + "!='NULL'",
                null, null, null, COLUMN_AUTO_ID + " DESC");
        if (crs != null && crs.getCount() > 0) {
            int viewType = 0;
            if (crs.moveToFirst()) {
                do {
                    if (viewType == 4) {
                        ETEditorialBean b = new ETEditorialBean();
                        b.setModelId(1);
                        tempList.add(b);
                        viewType = 0;
                    } else viewType++;

                    ETEditorialBean bean = new ETEditorialBean();

                    bean.setId(crs.getInt(crs.getColumnIndex(COLUMN_AUTO_ID)));
                    bean.setFav(crs.getInt(crs.getColumnIndex(COLUMN_FAV)) != INT_FALSE);
                    bean.setRead(crs.getInt(crs.getColumnIndex(COLUMN_READ)) != INT_FALSE);

                    bean.setTitle(crs.getString(crs.getColumnIndex(COLUMN_TITLE)));
                    bean.setTag(crs.getString(crs.getColumnIndex(COLUMN_TAG)));
                    bean.setDate(DateTimeUtil.convertServerDateTime(crs.getString(crs.getColumnIndex(COLUMN_DATE))));
                    bean.setCategory(crs.getString(crs.getColumnIndex(COLUMN_CAT_NAME)));
                    bean.setDesc(removeBottomPadding(crs.getString(crs.getColumnIndex(COLUMN_DESC))));

                    tempList.add(bean);
                } while (crs.moveToNext());
            }
        }
        if (crs != null) {
            crs.close();
        }

        if (tempList.size() > 0) {
            beans.clear();
            beans.addAll(tempList);
        }
    }

    /**
     * desc is stored in the word column and searchWord in the meaning column. An existing row for
     * the same escaped word is rewritten rather than added again.
     */
    public void insertWord(CharSequence desc, CharSequence searchWord) {
        Cursor crs = db.query(TABLE_WORDS, new String[]{COLUMN_ID},
                COLUMN_WORD + "='" + sqlEscapeString(desc.toString()) + "'",
                null, null, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_WORD, sqlEscapeString(desc.toString()));
        values.put(COLUMN_MEANING, sqlEscapeString(searchWord.toString()));
        values.put(COLUMN_DATE, DateTimeUtil.getDateTime());

        if (crs != null && crs.moveToFirst()) {
            int id = crs.getInt(crs.getColumnIndex(COLUMN_ID));
            db.update(TABLE_WORDS, values, COLUMN_ID + "=" + id, null);
        } else {
            ETLogger.e("insertEditorial update : ");
            try {
                long l = db.insertOrThrow(TABLE_WORDS, null, values);
                ETLogger.e("insertEditorial insertOrThrow : " + l);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (crs != null) {
            crs.close();
        }
    }

    /**
     * Reads saved words with the newest first and adds placeholder models at positions 4, 10, 16
     * and so on. The caller's list is replaced only when rows exist.
     */
    public void fetchVocubData(ArrayList<ETVocubModel> beans) {
        ArrayList<ETVocubModel> tempList = new ArrayList<>();
        Cursor crs = db.query(TABLE_WORDS, null, COLUMN_WORD + "!='NULL'",
                null, null, null, COLUMN_ID + " DESC");
        if (crs != null && crs.getCount() > 0) {
            int viewType = 0;
            if (crs.moveToFirst()) {
                do {
                    if (viewType == 4) {
                        ETVocubModel b = new ETVocubModel();
                        b.setModelId(1);
                        tempList.add(b);
                        viewType = 0;
                    } else viewType++;

                    ETVocubModel bean = new ETVocubModel();

                    bean.setId(crs.getInt(crs.getColumnIndex(COLUMN_ID)));
                    bean.setWord(crs.getString(crs.getColumnIndex(COLUMN_WORD)));
                    bean.setMeaning(crs.getString(crs.getColumnIndex(COLUMN_MEANING)));
                    bean.setDate(DateTimeUtil.convertServerDateTime(crs.getString(crs.getColumnIndex(COLUMN_DATE))));

                    tempList.add(bean);
                } while (crs.moveToNext());
            }
        }
        if (crs != null) {
            crs.close();
        }

        if (tempList.size() > 0) {
            beans.clear();
            beans.addAll(tempList);
        }
    }

    /**
     * Keeps the text before the first whitespace and splits it on '-'. It outputs the third piece,
     * the month name for the second piece, and the first piece. For example, a month piece of "03"
     * becomes "Mar". A null or empty input is returned unchanged. Fewer than three pieces, or a
     * month that is not a number from 1 to 12, throws an exception.
     */
    public String convertToDateFormat(String date) {
        if (date != null && !TextUtils.isEmpty(date)) {
            String newDate = date.split("\\s+")[0];
            if (newDate.contains(" ")) {
                newDate = newDate.split(" ")[0];
            }
            String[] dates = newDate.split("-");
            StringBuilder datesBuilder = new StringBuilder(dates[2]);
            datesBuilder.append(" ");
            datesBuilder.append(MONTHS_NAME[Integer.parseInt(dates[1]) - 1]);
            datesBuilder.append(" ");
            datesBuilder.append(dates[0]);
            date = datesBuilder.toString();
        }
        return date;
    }

    /**
     * Deletes by the id that fetchVocubData placed in the model.
     */
    public void deleteWord(ETVocubModel bean) {
        try {
            String condition = COLUMN_ID + "=" + bean.getId();
            int rows = db.delete(TABLE_WORDS, condition, null);
            ETLogger.e("deleteWord : " + rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean id must be the auto_id that fetchPointsData sets, not the article id.
     */
    public void deletePoint(ETEditorialBean bean) {
        try {
            String condition = COLUMN_AUTO_ID + "=" + bean.getId();
            int rows = db.delete(TABLE_POINTS, condition, null);
            ETLogger.e("deletePoint : " + rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
