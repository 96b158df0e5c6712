package com.landelio.util.database;

import android.app.Activity;
import android.content.Context;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.listeners.MCQCallback;
import com.landelio.model.MCQCalenderDay;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.tasks.TaskCalenderTestList;
import com.landelio.tasks.TaskFetchCategoryList;
import com.landelio.tasks.TaskFetchTestList;
import com.landelio.tasks.TaskFetchTestResult;
import com.landelio.tasks.TaskGetMockTestCatId;
import com.landelio.tasks.TaskGetMockTestTitle;
import com.landelio.tasks.TaskUpdateMockDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The database work of the MCQ screens, each run as a background task with its answer handed to a
 * callback on the main thread. The history reads are synchronous: their callers are already in
 * the background.
 */
public class MCQDbUtil {

    private static final int MAX_COUNT_HISTORY = 250;

    private static MCQDbUtil instance;
    private final Context context;
    private final MCQDbHelper dbHelper;

    public interface CategoryCallback {
        void onCategoryLoaded(ArrayList<MCQCategoryBean> list, HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages);
    }

    public interface MockTestCallback {
        void onLoadMockTestList(ArrayList<MCQMockHomeBean> list);

        /**
         * A test list from the server, to store and show.
         */
        void insertMockList(List<MCQMockBean> mockList, boolean showRankTitle);
    }

    public interface ResultCallback {
        void onResultLoaded(ArrayList<MCQResultBean> list);
    }

    public interface CalenderTestCallback {
        void onUpdateCalendar(HashSet<MCQCalenderDay> calendarDays, List<String> titles);
    }

    public MCQDbUtil(Context context) {
        this.context = context.getApplicationContext();
        this.dbHelper = MCQSdk.getInstance().getDBObject(this.context);
    }

    public static MCQDbUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MCQDbUtil(context);
        }
        return instance;
    }

    public MCQDbHelper getDbHelper() {
        return dbHelper;
    }

    /* Categories and tests */

    public void fetchCategoryData(MCQCategoryProperty categoryProperty, int image, CategoryCallback callback) {
        new TaskFetchCategoryList(dbHelper, categoryProperty, image, categoryProperty.getImageUrl(), callback).execute();
    }

    /**
     * Stores mockList first when one is given, then reads the tests under query.
     */
    public void fetchMockTest(List<MCQMockBean> mockList, int catId, String query, boolean isTestCategory, MockTestCallback callback) {
        new TaskFetchTestList(dbHelper, mockList, catId, query, isTestCategory, callback).execute();
    }

    public void fetchResult(ArrayList<MCQResultBean> list, String query, ResultCallback callback) {
        new TaskFetchTestResult(dbHelper, list, query, callback).execute();
    }

    /**
     * Sets the given flag columns of one test.
     */
    public void upDateMockDb(int testId, int catId, String... columns) {
        new TaskUpdateMockDatabase(dbHelper, columns, testId, catId).execute();
    }

    /**
     * Whether questions are stored under query.
     */
    public void getMockTestTitle(String query, MCQCallback<Boolean> callback) {
        new TaskGetMockTestTitle(dbHelper, query, callback).execute();
    }

    /**
     * Whether at least queCount questions are stored under query.
     */
    public void getMockTestCatId(String query, MCQCallback<Boolean> callback, int queCount) {
        new TaskGetMockTestCatId(dbHelper, query, callback, queCount).execute();
    }

    public void getCalenderTestList(int catId, CalenderTestCallback callback) {
        new TaskCalenderTestList(dbHelper, catId, callback).execute();
    }

    /**
     * Marks the tests of a category the logged-in user took on the server as attempted and synced;
     * callback gets true when a stored test changed.
     */
    public void fetchUserTestAttempt(Activity activity, int catId, String host, Response.Status<Boolean> callback) {
        MCQNetworkUtil.getInstance(activity).fetchUserTestAttempt(host, catId, new Response.Callback<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> testIds) {
                final boolean[] isUpdated = {false};
                TaskRunner.getInstance().executeAsync(() -> {
                    dbHelper.callDBFunction(() -> {
                        isUpdated[0] = dbHelper.updateAttemptedTests(testIds, catId);
                        return null;
                    });
                    return isUpdated[0];
                }, callback::onSuccess);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }

    /* History */

    public List<HistoryModelResponse> getMockTestHistory(boolean isUniqueIdsInList, boolean isCompletedOnly) {
        final List<HistoryModelResponse> list = new ArrayList<>();
        dbHelper.callDBFunction(() -> {
            list.addAll(dbHelper.getMockTestHistory(isUniqueIdsInList, isCompletedOnly));
            return null;
        });
        return list;
    }

    /**
     * The test's latest history row; completed only when isCompleted is set. callback gets null
     * when there is none.
     */
    public void getMockTestProperty(int testId, boolean isCompleted, MCQCallback<MCQTestPropertyResponse> callback) {
        final MCQTestPropertyResponse[] response = {null};
        TaskRunner.getInstance().executeAsync(() -> {
            dbHelper.callDBFunction(() -> {
                response[0] = dbHelper.getMockTestProperty(testId, isCompleted);
                return null;
            });
            return response[0];
        }, callback::onCallback);
    }

    /**
     * One history row of a test.
     */
    public void deleteMockTestHistory(int autoId, int mockTestId) {
        dbHelper.callDBFunction(() -> {
            dbHelper.deleteMockTestHistory(autoId, mockTestId);
            return null;
        });
    }

    /**
     * Every history row of a test.
     */
    public void deleteMockTestHistory(int mockTestId) {
        dbHelper.callDBFunction(() -> {
            dbHelper.deleteMockTestHistory(mockTestId);
            return null;
        });
    }

    public void clearHistoryOldRecords() {
        dbHelper.callDBFunction(() -> {
            dbHelper.clearHistoryOldRecords(MAX_COUNT_HISTORY);
            return null;
        });
    }

    public void clearMCQHistory() {
        dbHelper.callDBFunction(() -> {
            dbHelper.clearMCQHistory();
            return null;
        });
    }
}
