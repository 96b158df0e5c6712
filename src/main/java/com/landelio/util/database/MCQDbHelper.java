/*
 * Stores the MCQ content and the user's progress in SQLite tables: sub-categories, test lists,
 * questions, bookmarks, attempts, statistics and a test history. One process-wide instance is
 * used, and callDBFunction assigns the shared db handle and wraps the caller's work in a
 * transaction, so the other public methods act on whatever callDBFunction last opened. Server data
 * is mostly upserted (update first, insert when no row matched), so local columns such as the
 * download, attempt and sync flags survive a refresh. An attempt counts as unfinished while its
 * time_finish is "0". History rows pile up until they are trimmed or cleared.
 */
package com.landelio.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.helper.model.HistoryModelResponse;
import com.helper.util.GsonParser;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCalendarData;
import com.landelio.bean.MCQCatBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.model.MCQCalenderDay;
import com.landelio.stats.MCQStatsModel;
import com.landelio.util.DateTimeUtil;
import com.landelio.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Reads and writes of the MCQ database. Every method uses the shared handle that callDBFunction
 * opens, so it must run inside a callDBFunction call. Where clauses passed in as text (for example
 * "cat_id=5") are the callers' own; every value added here is bound as a parameter.
 */
public class MCQDbHelper extends MCQDbFilter {

    /**
     * The item_state written for submitted tests; the history filters match rows against this
     * exact text.
     */
    private static final String ITEM_STATE_COMPLETED = "completed";

    /**
     * Built lazily by getInstance and shared by every caller.
     */
    private static MCQDbHelper instance;

    private MCQDbHelper(Context context) {
        super(context);
    }

    /**
     * The helper is built on the application context, so the singleton never keeps an Activity
     * alive; the context of the first call is the only one used.
     */
    public static MCQDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MCQDbHelper.class) {
                if (instance == null) {
                    instance = new MCQDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each call to callDBFunction fetches the writable database again and stores it in the shared
     * db field.
     */
    private SQLiteDatabase getDB() {
        return getWritableDatabase();
    }

    /**
     * Runs the callable in one transaction on the shared handle. A failure inside it is logged and
     * what it wrote before failing is rolled back.
     */
    public void callDBFunction(Callable<Void> callable) {
        // The outer try catches failures from opening the database or starting the transaction.
        // The inner try catches failures from the callable.
        try {
            db = getDB();
            db.beginTransaction();
            try {
                // setTransactionSuccessful runs only when the callable returns normally.
                // endTransaction then commits. Otherwise endTransaction rolls back everything
                // written in this call, and the caller gets no exception back, only the log entry.
                callable.call();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(Logger.getClassPath(getClass(), "callDBFunction"), e.toString());
            }
            db.endTransaction();
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(getClass(), "callDBFunction"), e.toString());
        }
    }

    /**
     * "(where) AND extra", or extra alone when where is empty.
     */
    private static String and(String where, String extra) {
        // The caller's clause is wrapped in parentheses so that an OR inside it cannot escape the
        // added condition: "cat_id=5 OR cat_id=6" with "time_finish=?" gives "(cat_id=5 OR
        // cat_id=6) AND time_finish=?".
        return TextUtils.isEmpty(where) ? extra : "(" + where + ") AND " + extra;
    }

    private static String str(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws on a missing column. A query that lacks one fails, and
        // inside callDBFunction that failure is logged.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Numbers kept as text are parsed back here. Null, empty or non-numeric text gives 0 rather
     * than an exception.
     */
    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /* Categories */

    /**
     * The sub-categories under where, by ranking. Each gets images[i] as its drawable, or image
     * when images is shorter.
     */
    public ArrayList<MCQCategoryBean> mockFetchCategoryData(String where, int[] images, int image) {
        ArrayList<MCQCategoryBean> list = new ArrayList<>();
        // The rows are sorted by ranking, with order_id breaking ties, so the position counter
        // below follows the shown order.
        Cursor cursor = db.query(TABLE_SUB_CAT, null, where, null, null, null, RANKING + ", order_id");
        if (cursor != null && cursor.moveToFirst()) {
            int i = 0;
            do {
                MCQCategoryBean bean = new MCQCategoryBean();
                bean.setCategoryId(integer(cursor, "sub_cat_id"));
                bean.setCategoryName(str(cursor, "sub_cat_name"));
                bean.setImageUrl(str(cursor, "image"));
                // The drawable is chosen by row position, not by category id. With two images and
                // three rows, rows 0 and 1 get images[0] and images[1], and row 2 gets the
                // fallback image.
                bean.setCategoryImage(images != null && i < images.length ? images[i] : image);
                bean.setViewCount(integer(cursor, VIEW_COUNT));
                bean.setViewCountFormatted(getFormattedViews(bean.getViewCount()));
                list.add(bean);
                i++;
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes the parent's sub-categories the server no longer sends.
     */
    public void deleteExtraCategory(List<MCQCatBean> beans, int parentId) {
        // Slot 0 holds the parent id and slots 1 onwards hold the kept ids, matching the
        // placeholder order in the where clause below. Three beans give four args and "?,?,?".
        String[] args = new String[beans.size() + 1];
        StringBuilder in = new StringBuilder();
        args[0] = String.valueOf(parentId);
        for (int i = 0; i < beans.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i + 1] = String.valueOf(beans.get(i).getId());
        }
        // With an empty bean list the IN list is empty, and every sub-category of the parent is
        // removed.
        db.delete(TABLE_SUB_CAT, COLUMN_CAT_ID + "=? AND sub_cat_id NOT IN (" + in + ")", args);
    }

    /**
     * Stores the parent's sub-categories, replacing the stored ones; a name in updatedCategory
     * replaces the server's.
     */
    public void insertCat(int parentId, List<MCQCatBean> beans, SparseArray<String> updatedCategory) {
        for (int i = 0; i < beans.size(); i++) {
            MCQCatBean bean = beans.get(i);
            ContentValues values = new ContentValues();
            values.put(COLUMN_CAT_ID, parentId);
            values.put("sub_cat_id", bean.getId());
            values.put(RANKING, bean.getRanking());
            values.put("categoryType", bean.getCategoryType());
            // The whole bean is kept as JSON next to the columns that are queried.
            values.put("raw_data", GsonParser.toJsonAll(bean, MCQCatBean.class));
            // SparseArray.get with a default returns the server title when no override is kept for
            // that id.
            String name = updatedCategory != null ? updatedCategory.get(bean.getId(), bean.getTitle()) : bean.getTitle();
            values.put("sub_cat_name", name);
            values.put("image", bean.getImage());
            values.put(VIEW_COUNT, bean.getViewCount());
            values.put("other_properties", bean.getOtherProperties());
            // When the server sends order_id 0, the bean's position in the list is used instead.
            // The list order then decides ties in ranking.
            values.put("order_id", bean.getOrderId() != 0 ? bean.getOrderId() : i);
            String[] args = {String.valueOf(parentId), String.valueOf(bean.getId())};
            // An upsert keyed on parent and sub-category id: update returns the number of matched
            // rows, and only 0 leads to an insert, so a sub-category listed under two parents gets
            // one row for each parent.
            if (db.update(TABLE_SUB_CAT, values, COLUMN_CAT_ID + "=? AND sub_cat_id=?", args) == 0) {
                db.insert(TABLE_SUB_CAT, null, values);
            }
        }
    }

    /* Tests */

    /**
     * Stores a test list of a category. Known tests get the server's details and keep their local
     * state (downloaded, attempted, synced).
     */
    public void insertMockTestList(List<MCQMockBean> list, int catId) {
        for (MCQMockBean bean : list) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CAT_ID, catId);
            values.put("sub_cat_id", bean.getSubCatId());
            values.put("title", bean.getTitle());
            values.put("instruction", bean.getInstruction());
            // Time, marks and negative marking are stored as text; getMockHomeBean parses them
            // back, and text that does not parse reads as 0.
            values.put("test_time", String.valueOf(bean.getTestTime()));
            values.put("test_marks", String.valueOf(bean.getTestMarks()));
            values.put("quest_marks", String.valueOf(bean.getQuestMarks()));
            values.put("negative_marking", String.valueOf(bean.getNegativeMarking()));
            values.put(VIEW_COUNT, bean.getViewCount());
            values.put("is_test_category", bean.getIsTestCategory());
            String[] args = {String.valueOf(bean.getId()), String.valueOf(catId)};
            // The update leaves the is_downloaded, is_attempted and is_sync columns alone, which
            // is how known tests keep their local state.
            if (db.update(TABLE_MCQ_LIST, values, "id=? AND " + COLUMN_CAT_ID + "=?", args) == 0) {
                // The id is added only for the insert, because the update already matches on it.
                values.put("id", bean.getId());
                db.insert(TABLE_MCQ_LIST, null, values);
            }
        }
    }

    /**
     * Fills list with the tests under where, newest first; the ids in resumeSet are marked
     * resumable.
     */
    public void getMockTestList(Set<Integer> resumeSet, ArrayList<MCQMockHomeBean> list, String where) {
        list.clear();
        Cursor cursor = db.query(TABLE_MCQ_LIST, null, where, null, null, null, "id DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(getMockHomeBean(cursor, resumeSet));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private MCQMockHomeBean getMockHomeBean(Cursor cursor, Set<Integer> resumeSet) {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setId(integer(cursor, "id"));
        bean.setCatId(integer(cursor, COLUMN_CAT_ID));
        bean.setSubCatId(integer(cursor, "sub_cat_id"));
        bean.setTitle(str(cursor, "title"));
        bean.setInstruction(str(cursor, "instruction"));
        // test_time goes through number and a cast to int; the three marks fields go through
        // parseDouble, so "1.5" keeps its fraction.
        bean.setTestTime((int) number(str(cursor, "test_time")));
        bean.setTestMarks(parseDouble(str(cursor, "test_marks")));
        bean.setQuestMarks(parseDouble(str(cursor, "quest_marks")));
        bean.setNegativeMarking(parseDouble(str(cursor, "negative_marking")));
        bean.setViewCount(integer(cursor, VIEW_COUNT));
        bean.setViewCountFormatted(getFormattedViews(bean.getViewCount()));
        bean.setAttempted(integer(cursor, "is_attempted") == INT_TRUE);
        bean.setSync(integer(cursor, "is_sync") == INT_TRUE);
        // The download flag is passed on as 1 or 0 rather than as a boolean.
        bean.setDownload(integer(cursor, "is_downloaded") == INT_TRUE ? 1 : 0);
        bean.setTestCategory(integer(cursor, "is_test_category") == INT_TRUE);
        // A null resumeSet marks no test resumable.
        bean.setResume(resumeSet != null && resumeSet.contains(bean.getId()));
        return bean;
    }

    /**
     * Null or non-numeric text gives 0.0 rather than an exception.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Sets the flag column (is_downloaded, is_attempted, is_sync) of one test.
     */
    public void upDateMockDb(String columnName, int mockTestId, int catId) {
        ContentValues values = new ContentValues();
        // Only INT_TRUE is written, so these flags can be set here but not cleared.
        values.put(columnName, INT_TRUE);
        db.update(TABLE_MCQ_LIST, values, "id=? AND " + COLUMN_CAT_ID + "=?",
                new String[]{String.valueOf(mockTestId), String.valueOf(catId)});
    }

    /**
     * Marks the given tests of a category attempted and synced, as the server reports them; true
     * when a stored test changed.
     */
    public boolean updateAttemptedTests(List<Integer> testIds, int catId) {
        boolean isUpdated = false;
        ContentValues values = new ContentValues();
        values.put("is_attempted", INT_TRUE);
        values.put("is_sync", INT_TRUE);
        for (Integer testId : testIds) {
            // The condition on the flags skips rows that are already attempted and synced, so they
            // count 0. The |= keeps isUpdated true once any id changed a row: ids {3, 4} with only
            // 4 not yet synced return true.
            isUpdated |= db.update(TABLE_MCQ_LIST, values, "id=? AND " + COLUMN_CAT_ID + "=? AND (is_attempted=? OR is_sync=?)",
                    new String[]{String.valueOf(testId), String.valueOf(catId), String.valueOf(INT_FALSE), String.valueOf(INT_FALSE)}) > 0;
        }
        return isUpdated;
    }

    /* Questions */

    /**
     * Stores questions under the given ids; an id given as 0 keeps the question's own. A question
     * stored before under the same ids is replaced.
     */
    public void insertMockTest(List<MCQBaseMockTestBean> list, int mockTestId, int catId, int subCatId) {
        for (MCQBaseMockTestBean bean : list) {
            // The bean itself is changed, so the caller's objects carry the ids that were stored.
            if (mockTestId != 0) bean.setMockTestId(mockTestId);
            if (catId != 0) bean.setCatId(catId);
            if (subCatId != 0) bean.setSubCatId(subCatId);
            String[] args = {String.valueOf(bean.getId()), String.valueOf(bean.getMockTestId()), String.valueOf(bean.getCatId())};
            // The old copy with the same question, test and category ids is deleted before the
            // insert. Storing a test again therefore replaces its questions rather than
            // duplicating them.
            db.delete(TABLE_MCQ_DATA, "id=? AND mock_test_id=? AND " + COLUMN_CAT_ID + "=?", args);
            db.insert(TABLE_MCQ_DATA, null, getQuestionValues(bean));
        }
    }

    /**
     * The same column set serves the question table and the bookmark table, and getQuestion reads
     * rows of both.
     */
    private ContentValues getQuestionValues(MCQBaseMockTestBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("description", bean.getDescription());
        values.put("direction", bean.getDirection());
        values.put("que", bean.getOptionQuestion());
        values.put("opt_a", bean.getOptionA());
        values.put("opt_b", bean.getOptionB());
        values.put("opt_c", bean.getOptionC());
        values.put("opt_d", bean.getOptionD());
        values.put(COLUMN_OPT_E, bean.getOptionE());
        values.put("ans", bean.getOptionAnswer());
        values.put("mock_test_id", bean.getMockTestId());
        values.put(COLUMN_CAT_ID, bean.getCatId());
        values.put("sub_cat_id", bean.getSubCatId());
        return values;
    }

    private MCQBaseMockTestBean getQuestion(Cursor cursor) {
        MCQBaseMockTestBean bean = new MCQBaseMockTestBean();
        bean.setId(integer(cursor, "id"));
        bean.setDescription(str(cursor, "description"));
        bean.setDirection(str(cursor, "direction"));
        bean.setOptionQuestion(str(cursor, "que"));
        bean.setOptionA(str(cursor, "opt_a"));
        bean.setOptionB(str(cursor, "opt_b"));
        bean.setOptionC(str(cursor, "opt_c"));
        bean.setOptionD(str(cursor, "opt_d"));
        bean.setOptionE(str(cursor, COLUMN_OPT_E));
        bean.setOptionAnswer(str(cursor, "ans"));
        bean.setMockTestId(integer(cursor, "mock_test_id"));
        bean.setCatId(integer(cursor, COLUMN_CAT_ID));
        bean.setSubCatId(integer(cursor, "sub_cat_id"));
        return bean;
    }

    /**
     * The questions under where; random is the order ("RANDOM()" for a random test) or null for
     * the stored order.
     */
    public ArrayList<MCQBaseMockTestBean> fetchMockTestByTestId(String where, String random, MCQTestProperty testProperty) {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        // random is put into the ORDER BY text as is. Null orders by rowid, which is the order the
        // rows were inserted.
        Cursor cursor = db.query(TABLE_MCQ_DATA, null, where, null, null, null, random != null ? random : "rowid");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(getQuestion(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * True when questions are stored under where.
     */
    public boolean getMockTestTitle(String where) {
        // queryNumEntries counts the rows matching the caller's clause, so any count above zero
        // gives true.
        return DatabaseUtils.queryNumEntries(db, TABLE_MCQ_DATA, where) > 0;
    }

    /**
     * True when at least queCount questions are stored under where.
     */
    public boolean isMockTestDataValid(String where, int queCount) {
        long count = DatabaseUtils.queryNumEntries(db, TABLE_MCQ_DATA, where);
        // At least one question is needed even when queCount is 0 or less. With 25 stored, a
        // queCount of 30 gives false and a queCount of 20 gives true.
        return count > 0 && count >= queCount;
    }

    /**
     * The days of the editorial quizzes stored under where: their test ids are dates, yyyyMMdd.
     */
    public MCQCalendarData getCalendarTestList(String where) {
        MCQCalendarData data = new MCQCalendarData();
        // The distinct query gives each test id once, in ascending order, so the days come out
        // sorted.
        Cursor cursor = db.query(true, TABLE_MCQ_DATA, new String[]{"mock_test_id"}, where, null, null, null, "mock_test_id", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int date = cursor.getInt(0);
                // Only values of eight digits from 19000000 upward are taken as dates; other ids,
                // such as 1234, are skipped.
                if (date > 19000000) {
                    // Integer division splits the number: /10000 keeps the year, /100 % 100 the
                    // month and % 100 the day.
                    data.getDays().add(new MCQCalenderDay(date / 10000, date / 100 % 100, date % 100));
                    data.getStringList().add(String.valueOf(date));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /* Bookmarks */

    public int bookmarkQueCount() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_MCQ_BOOKMARK_DATA);
    }

    public boolean checkBookmark(int queId, int mockTestId, int catId) {
        // A bookmark is identified by question id, test id and category id together. The same
        // question bookmarked under two tests counts as two bookmarks.
        return DatabaseUtils.queryNumEntries(db, TABLE_MCQ_BOOKMARK_DATA, "id=? AND mock_test_id=? AND " + COLUMN_CAT_ID + "=?",
                new String[]{String.valueOf(queId), String.valueOf(mockTestId), String.valueOf(catId)}) > 0;
    }

    /**
     * Bookmarks the question, or removes its bookmark; true when it is bookmarked afterwards.
     */
    public boolean updateBookmark(MCQBaseMockTestBean bean, int mockTestId, int catId, int subCatId) {
        String[] args = {String.valueOf(bean.getId()), String.valueOf(mockTestId), String.valueOf(catId)};
        // When the delete removed a row, the question was bookmarked, so the toggle now means not
        // bookmarked.
        if (db.delete(TABLE_MCQ_BOOKMARK_DATA, "id=? AND mock_test_id=? AND " + COLUMN_CAT_ID + "=?", args) > 0) {
            return false;
        }
        ContentValues values = getQuestionValues(bean);
        // The given ids replace the question's own, so the bookmark is keyed the way checkBookmark
        // looks it up.
        values.put("mock_test_id", mockTestId);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        values.put("date", DateTimeUtil.getDatabaseDateTime());
        // insert returns -1 on failure, and then false is returned as if no bookmark were set.
        return db.insert(TABLE_MCQ_BOOKMARK_DATA, null, values) != -1;
    }

    /**
     * Newest first.
     */
    public ArrayList<MCQBaseMockTestBean> fetchBookmarkList() {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        // Sorting by auto_id DESC puts the bookmark inserted last first.
        Cursor cursor = db.query(TABLE_MCQ_BOOKMARK_DATA, null, null, null, null, null, "auto_id DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MCQBaseMockTestBean bean = getQuestion(cursor);
                // The stored date is turned into a relative span text for display.
                bean.setDate(getTimeSpanString(str(cursor, "date")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /* Results */

    /**
     * A new attempt; its finish time stays "0" until it is submitted.
     */
    public long insertResult(String title, String query, int catId, int subCatId, long timeInit, int mockTestId) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        values.put("mock_test_id", mockTestId);
        // The start time is stored as text and parsed back with number when the time taken is
        // worked out.
        values.put("time_init", String.valueOf(timeInit));
        // insertOrThrow throws instead of returning -1. Inside callDBFunction the exception is
        // logged and the transaction is rolled back. The returned row id is the key that both
        // updateResult overloads use.
        return db.insertOrThrow(TABLE_RESULT, null, values);
    }

    /**
     * Saves the state of an attempt that goes on.
     */
    public void updateResult(long id, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // Only the saved state changes; the counts and time_finish are left as they were.
        db.update(TABLE_RESULT, values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Finishes an attempt at timeFinish; returns the milliseconds it took, 0 when the row is not
     * there.
     */
    public long updateResult(long id, int totalQue, int skipQue, int correctAns, int wrongAns, long timeFinish, String data) {
        ContentValues values = new ContentValues();
        values.put("total_que", totalQue);
        values.put("skip_que", skipQue);
        values.put("correct_ans", correctAns);
        values.put("wrong_ans", wrongAns);
        values.put("time_finish", String.valueOf(timeFinish));
        values.put("data", data);
        String[] args = {String.valueOf(id)};
        db.update(TABLE_RESULT, values, "id=?", args);
        long timeTaken = 0;
        // The start time is read back inside the same transaction after the update. A start of
        // 1000 and a finish of 126000 give 125000 ms.
        Cursor cursor = db.query(TABLE_RESULT, new String[]{"time_init"}, "id=?", args, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            timeTaken = timeFinish - number(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        return timeTaken;
    }

    /**
     * "02 min, 05 sec" for 125000.
     */
    public String timeTaken(long timeTaken) {
        // The minutes are not capped at 59: 3725000 ms gives "62 min, 05 sec".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeTaken);
        return String.format(Locale.ENGLISH, "%02d min, %02d sec", minutes,
                TimeUnit.MILLISECONDS.toSeconds(timeTaken) - TimeUnit.MINUTES.toSeconds(minutes));
    }

    private MCQResultBean getResult(Cursor cursor) {
        MCQResultBean bean = new MCQResultBean();
        bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        bean.setTitle(str(cursor, "title"));
        bean.setData(str(cursor, "data"));
        bean.setCatId(integer(cursor, COLUMN_CAT_ID));
        bean.setSubCatId(integer(cursor, "sub_cat_id"));
        bean.setMockTestId(integer(cursor, "mock_test_id"));
        bean.setNumberQue(integer(cursor, "total_que"));
        bean.setSkipQue(integer(cursor, "skip_que"));
        bean.setCorrectAns(integer(cursor, "correct_ans"));
        bean.setWrongAns(integer(cursor, "wrong_ans"));
        long timeInit = number(str(cursor, "time_init"));
        long timeFinish = number(str(cursor, "time_finish"));
        // A time_finish that parses to 0, including null or unreadable text, marks the attempt as
        // unfinished.
        bean.setCompleted(timeFinish != 0);
        bean.setDate(getDate(timeInit));
        // Unfinished attempts get an empty time text instead of a negative duration.
        bean.setTimeTaken(timeFinish != 0 ? timeTaken(timeFinish - timeInit) : "");
        return bean;
    }

    /**
     * The latest attempt under where; null when there is none.
     */
    public MCQResultBean fetchTestResume(String where) {
        MCQResultBean bean = null;
        // Ordering by id DESC with limit "1" returns only the newest attempt.
        Cursor cursor = db.query(TABLE_RESULT, null, where, null, null, null, "id DESC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            bean = getResult(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    /**
     * Fills list with the attempts under where, newest first.
     */
    public void getResultList(ArrayList<MCQResultBean> list, String where) {
        list.clear();
        Cursor cursor = db.query(TABLE_RESULT, null, where, null, null, null, "id DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(getResult(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The tests under where with an unfinished attempt.
     */
    public Set<Integer> fetchTestResumeList(String where) {
        Set<Integer> set = new HashSet<>();
        // The distinct query returns each test with an unfinished attempt once, however many such
        // attempts it has. "0" is bound as text, as time_finish is written as text.
        Cursor cursor = db.query(true, TABLE_RESULT, new String[]{"mock_test_id"}, and(where, "time_finish=?"), new String[]{"0"}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                set.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return set;
    }

    /**
     * True when an attempt under where is unfinished.
     */
    public boolean isTestResume(String where) {
        // The check is done with a count and no rows are loaded.
        return DatabaseUtils.queryNumEntries(db, TABLE_RESULT, and(where, "time_finish=?"), new String[]{"0"}) > 0;
    }

    /**
     * Drops the unfinished attempts of a test.
     */
    public void deleteResult(String query, int mockTestId, int catId) {
        // Only unfinished attempts of the test are deleted; submitted results are kept.
        db.delete(TABLE_RESULT, "mock_test_id=? AND " + COLUMN_CAT_ID + "=? AND time_finish=?",
                new String[]{String.valueOf(mockTestId), String.valueOf(catId), "0"});
    }

    /**
     * The finished attempts of stored tests that the server has not got yet, oldest first.
     */
    public List<MCQResultBean> fetchResultsNotSynced() {
        List<MCQResultBean> list = new ArrayList<>();
        // The join keeps only attempts whose test is stored in the test list under the same
        // category and not yet flagged synced. An attempt of a test missing from that list is
        // never returned here.
        Cursor cursor = db.rawQuery("SELECT r.* FROM " + TABLE_RESULT + " r INNER JOIN " + TABLE_MCQ_LIST
                        + " t ON r.mock_test_id = t.id AND r.cat_id = t.cat_id WHERE r.time_finish != ? AND t.is_sync = ? ORDER BY r.id",
                new String[]{"0", String.valueOf(INT_FALSE)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(getResult(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /* Statistics */

    public void insertStatistics(int mockTestId, int catId, int subCatId, String statistics) {
        ContentValues values = new ContentValues();
        values.put("mock_test_id", mockTestId);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        values.put("stats_json", statistics);
        // The row is found by test id alone. Saving a test's statistics again overwrites its
        // category and sub-category values too.
        if (db.update(TABLE_STATS_DATA, values, "mock_test_id=?", new String[]{String.valueOf(mockTestId)}) == 0) {
            db.insert(TABLE_STATS_DATA, null, values);
        }
    }

    /**
     * The statistics stored for a test; null when there are none.
     */
    public MCQStatsModel getStatistics(int mockTestId) {
        MCQStatsModel model = null;
        // Only the first matching row is read.
        Cursor cursor = db.query(TABLE_STATS_DATA, null, "mock_test_id=?", new String[]{String.valueOf(mockTestId)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            model = new MCQStatsModel(mockTestId, integer(cursor, COLUMN_CAT_ID), integer(cursor, "sub_cat_id"));
            model.setStatsJson(str(cursor, "stats_json"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return model;
    }

    /* History */

    private String getSubCatName(int subCatId) {
        String name = null;
        // A sub-category id can be stored under several parents; the first matching row gives the
        // name, and null is returned when there is none.
        Cursor cursor = db.query(TABLE_SUB_CAT, new String[]{"sub_cat_name"}, "sub_cat_id=?", new String[]{String.valueOf(subCatId)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * A row of the test history: the test opened, in what state ("completed" once submitted),
     * with its property as JSON.
     */
    public void insertTestProperty(int testId, String title, int catId, int subCatId, String testState, boolean isSolution, int viewCount, String json) {
        // Each call adds a new row; earlier rows for the same test are kept, and only
        // clearHistoryOldRecords and the delete methods remove them.
        ContentValues values = new ContentValues();
        values.put("mock_test_id", testId);
        values.put("title", title);
        values.put(COLUMN_CAT_ID, catId);
        values.put("sub_cat_id", subCatId);
        // The sub-category name is copied in when the row is written, so a later rename does not
        // change older history rows.
        values.put("sub_cat_name", getSubCatName(subCatId));
        values.put("item_state", testState);
        values.put("is_solution", isSolution ? INT_TRUE : INT_FALSE);
        values.put(VIEW_COUNT, viewCount);
        values.put("json_data", json);
        values.put("created_at", DateTimeUtil.getDatabaseDateTime());
        db.insertOrThrow(TABLE_TEST_HISTORY, null, values);
    }

    /**
     * Newest first; with isUniqueIdsInList one row (the latest) per test; with isCompletedOnly only
     * submitted tests.
     */
    public List<HistoryModelResponse> getMockTestHistory(boolean isUniqueIdsInList, boolean isCompletedOnly) {
        List<HistoryModelResponse> list = new ArrayList<>();
        // With no filter, where and args stay null and every row is read.
        String where = isCompletedOnly ? "item_state=?" : null;
        String[] args = isCompletedOnly ? new String[]{ITEM_STATE_COMPLETED} : null;
        // Latest row per test and solution flag: the subquery keeps the highest auto_id of each
        // (mock_test_id, is_solution) pair. A test that was both taken and opened as a solution
        // therefore shows up twice.
        if (isUniqueIdsInList) {
            where = and(where, "auto_id IN (SELECT MAX(auto_id) FROM " + TABLE_TEST_HISTORY
                    + (isCompletedOnly ? " WHERE item_state=?" : "") + " GROUP BY mock_test_id, is_solution)");
            // Both the outer filter and the subquery have an item_state placeholder, so the value
            // is bound twice, in that order.
            args = isCompletedOnly ? new String[]{ITEM_STATE_COMPLETED, ITEM_STATE_COMPLETED} : null;
        }
        Cursor cursor = db.query(TABLE_TEST_HISTORY, null, where, args, null, null, "auto_id DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                HistoryModelResponse item = new HistoryModelResponse();
                item.setAutoId(integer(cursor, "auto_id"));
                item.setId(integer(cursor, "mock_test_id"));
                item.setTitle(str(cursor, "title"));
                item.setSubTitle(str(cursor, "sub_cat_name"));
                item.setCatId(integer(cursor, COLUMN_CAT_ID));
                item.setSubCatId(integer(cursor, "sub_cat_id"));
                item.setItemState(str(cursor, "item_state"));
                // A solution view is given item type 4 and a test attempt type 3.
                item.setItemType(integer(cursor, "is_solution") == INT_TRUE ? 4 : 3);
                item.setViewCount(integer(cursor, VIEW_COUNT));
                item.setViewCountFormatted(getFormattedViews(item.getViewCount()));
                item.setJsonData(str(cursor, "json_data"));
                item.setCreatedAt(str(cursor, "created_at"));
                // The created_at text is turned into a relative span for display.
                item.setFormattedDate(getTimeSpanString(item.getCreatedAt()));
                list.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The test's latest history row, submitted ones only when isCompleted is set; null when
     * there is none.
     */
    public MCQTestPropertyResponse getMockTestProperty(int testId, boolean isCompleted) {
        MCQTestPropertyResponse response = null;
        String where = "mock_test_id=?" + (isCompleted ? " AND item_state=?" : "");
        String[] args = isCompleted ? new String[]{String.valueOf(testId), ITEM_STATE_COMPLETED} : new String[]{String.valueOf(testId)};
        // Ordering by auto_id DESC with limit "1" picks the newest matching row.
        Cursor cursor = db.query(TABLE_TEST_HISTORY, null, where, args, null, null, "auto_id DESC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            MCQTestProperty testProperty = MCQTestProperty.fromJson(str(cursor, "json_data"));
            // When the JSON gives no property, the result is null, the same as when there is no
            // row.
            if (testProperty != null) {
                response = new MCQTestPropertyResponse();
                response.setTestProperty(testProperty);
                response.setTestId(testId);
                response.setCatId(integer(cursor, COLUMN_CAT_ID));
                response.setSubCatId(integer(cursor, "sub_cat_id"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return response;
    }

    public void deleteMockTestHistory(int autoId, int mockTestId) {
        // Deletes the one history row that has this auto_id; the test id must also match.
        db.delete(TABLE_TEST_HISTORY, "auto_id=? AND mock_test_id=?", new String[]{String.valueOf(autoId), String.valueOf(mockTestId)});
    }

    public void deleteMockTestHistory(int mockTestId) {
        // Deletes every history row of the test, attempts and solution views alike.
        db.delete(TABLE_TEST_HISTORY, "mock_test_id=?", new String[]{String.valueOf(mockTestId)});
    }

    /**
     * Keeps the newest maxCount rows.
     */
    public void clearHistoryOldRecords(int maxCount) {
        // The subquery selects the newest maxCount ids and everything else is deleted. A maxCount
        // of 0 deletes every row, and a negative one means no limit in SQLite, so nothing is
        // deleted.
        db.delete(TABLE_TEST_HISTORY, "auto_id NOT IN (SELECT auto_id FROM " + TABLE_TEST_HISTORY + " ORDER BY auto_id DESC LIMIT ?)",
                new String[]{String.valueOf(maxCount)});
    }

    public void clearMCQHistory() {
        // Null where and args delete every row of the history table.
        db.delete(TABLE_TEST_HISTORY, null, null);
    }

    /**
     * The item_state of a history row.
     */
    public static String getItemState(boolean isCompleted) {
        // The two item_state values written to the history table; only "completed" is matched by
        // the filters above.
        return isCompleted ? ITEM_STATE_COMPLETED : "resume";
    }
}
