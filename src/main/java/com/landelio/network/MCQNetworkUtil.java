/*
 * Wraps the module's server calls. Each request method builds a string parameter map and sends it
 * through the SDK config manager's getData with a host key and an endpoint name; a blank host
 * falls back to the default key. Replies that carry categories or questions are parsed with the
 * config manager's Gson and written to the MCQ database by a background task, and the caller's
 * callback is fired from that task's completion, so stored rows exist when the caller hears of
 * them. Test lists, test details, ranks and results are parsed and returned without storing.
 * Several methods also pass the gateway's retry handle on to the caller.
 */
package com.landelio.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.tasks.TaskFetchCategoryList;
import com.landelio.tasks.TaskInsertCategory;
import com.landelio.tasks.TaskInsertCategoryByGrandId;
import com.landelio.util.Logger;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The module's server calls, through the config manager's gateway. Downloaded categories, tests
 * and questions are stored in the MCQ database before the caller hears of them.
 */
public class MCQNetworkUtil {

    /**
     * Host key used when a caller passes a null or empty host. It is also the fixed host for
     * ranks, result sync and dated quizzes.
     */
    public static final String DEFAULT_HOST = "gk_main_host";
    /**
     * Endpoint names given to the config manager. GET_RANDOM_QUESTIONS serves three methods and
     * GET_TEST_QUESTIONS serves two; the others have one method each.
     */
    public static final String GET_CATEGORIES = "get-mcq-categories";
    public static final String GET_TEST_LIST = "get-mcq-test-list";
    public static final String GET_TEST_BY_ID = "get-mcq-test-by-id";
    public static final String GET_TEST_QUESTIONS = "get-mcq-test-questions";
    public static final String GET_RANDOM_QUESTIONS = "get-mcq-random-questions";
    public static final String GET_TEST_RANK = "get-mcq-test-rank";
    public static final String SAVE_TEST_RESULT = "save-mcq-test-result";
    public static final String GET_USER_ATTEMPTED_TESTS = "get-mcq-user-attempted-tests";
    public static final String GET_USER_TEST_RESULT = "get-mcq-user-test-result";

    /**
     * Process-wide instance made by the first getInstance call; later calls return that same
     * object whatever context they pass.
     */
    private static MCQNetworkUtil instance;
    /**
     * Application context, so the shared instance holds no activity. It is used for the database
     * helper, the db util and the package name sent with results.
     */
    private final Context context;

    /**
     * Result of downloadNormalMcqQue: the outcome of the database write, the raw server reply and
     * the number of questions received.
     */
    public interface DownloadNormalMcqQue20 {
        void onResult(boolean success, String json, int questionCount);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    /**
     * onRankFetched only receives a rank whose total count is positive. A failed request, a parse
     * error or a zero count all go to onError.
     */
    public interface RankCallback {
        void onRankFetched(MCQTestRankBean rankBean);

        void onError(Exception e);
    }

    public MCQNetworkUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MCQNetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MCQNetworkUtil(context);
        }
        return instance;
    }

    /**
     * Asked of the SDK on each use rather than kept in a field.
     */
    private MCQDbHelper getDbHelper() {
        return MCQSdk.getInstance().getDBObject(context);
    }

    /**
     * A null or zero-length host becomes DEFAULT_HOST; any other string is used unchanged.
     */
    private static String getHost(String host) {
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    /**
     * The single path to the gateway. The leading 0 is the same for every call made from this
     * class.
     */
    private void getData(String host, String endpoint, HashMap<String, String> params, ConfigManager.OnNetworkCall onNetworkCall) {
        MCQSdk.getInstance().getConfigManager().getData(0, getHost(host), endpoint, params, onNetworkCall);
    }

    /**
     * The TypeToken carries the element type that erasure would otherwise lose. Malformed JSON is
     * logged and yields null, so callers treat null as no data instead of catching.
     */
    private static <T> List<T> parseList(String json, TypeToken<List<T>> typeToken) {
        try {
            return ConfigManager.getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Logger.e(Logger.getClassPath(MCQNetworkUtil.class, "parseList"), e.toString());
            return null;
        }
    }

    /**
     * Parses only a successful, non-empty reply and returns null otherwise. Callers still check
     * for size 0, because an empty JSON array parses to an empty list, not to null.
     */
    private static List<MCQBaseMockTestBean> parseQuestions(boolean isSuccess, String result) {
        return isSuccess && !TextUtils.isEmpty(result) ? parseList(result, new TypeToken<List<MCQBaseMockTestBean>>() {
        }) : null;
    }

    /* Categories and tests */

    /**
     * The stored sub-categories of catId first, then the server's once they are stored
     * (onDataRefresh(true) follows them).
     */
    public void fetchMockCategoryList(MCQCategoryProperty categoryProperty, int catId, int image, String query,
                                      String host, String imageUrl, MCQNetworkListListener<MCQCategoryBean> listener) {
        // The property with catId and imageUrl set is shared by both database reads below.
        final MCQCategoryProperty property = categoryProperty.getClone().setCatId(catId).setImageUrl(imageUrl);
        // The first read shows what is already stored, and only when it is non-empty, so an empty
        // cache does not blank the screen before the server answers.
        readCategories(property, image, list -> {
            if (list != null && list.size() > 0) {
                listener.onSuccess(list);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(catId));
        getData(host, GET_CATEGORIES, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // The reply is stored under catId by TaskInsertCategory and then read back from
                // the database, so the listener gets the stored form with the same image handling
                // as the first read. A null read becomes an empty list, so onSuccess is never
                // handed null on this path.
                if (isSuccess && !TextUtils.isEmpty(result)) {
                    new TaskInsertCategory(getDbHelper(), catId, result, isInserted ->
                            readCategories(property, image, list -> {
                                listener.onSuccess(list != null ? list : new ArrayList<>());
                                listener.onDataRefresh(true);
                            })).execute();
                } else {
                    // A failed or empty reply reports onFailure even when the first read has
                    // already shown stored rows.
                    listener.onFailure(new Exception("No data"));
                }
            }

            // The retry handle is passed on so the screen can offer a retry; the throwable is not
            // forwarded.
            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                listener.onRetry(retry);
            }
        });
    }

    /**
     * Adapts the task's three-value result to a one-list callback; the category names and images
     * it also yields are not passed on.
     */
    private void readCategories(MCQCategoryProperty property, int image, MCQCallback<ArrayList<MCQCategoryBean>> callback) {
        new TaskFetchCategoryList(getDbHelper(), property, image, property.getImageUrl(),
                (list, categoryNames, categoryImages) -> callback.onCallback(list)).execute();
    }

    /**
     * The tests of a category, or of one of its sub-categories when subCatId is set.
     */
    public void fetchMockTestList(String host, int catId, int subCatId, Response.Callback<List<MCQMockBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(catId));
        // A zero or negative subCatId asks for the whole category, because the sub_cat_id key is
        // left out of the request.
        if (subCatId > 0) {
            params.put("sub_cat_id", String.valueOf(subCatId));
        }
        getData(host, GET_TEST_LIST, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // Any reply that parses as an array counts as success, even an empty one. A failed
                // request, a blank reply or bad JSON gives null, which is the only failure case.
                List<MCQMockBean> list = isSuccess && !TextUtils.isEmpty(result) ? parseList(result, new TypeToken<List<MCQMockBean>>() {
                }) : null;
                if (list != null) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(new Exception("No data"));
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * Downloads and stores the questions of a test and marks it downloaded.
     */
    public void downloadNormalMockTest(int id, int catId, int subCatId, Activity activity, String host, String statisticsJson,
                                       MCQInstruction.Presenter presenter) {
        // The statistics text is sent only when it is non-empty. With null, the request carries
        // just mock_test_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("mock_test_id", String.valueOf(id));
        if (!TextUtils.isEmpty(statisticsJson)) {
            params.put("statistics", statisticsJson);
        }
        getData(host, GET_TEST_QUESTIONS, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // An empty question list is treated as a download error, not as an empty test.
                List<MCQBaseMockTestBean> list = parseQuestions(isSuccess, result);
                if (list == null || list.size() == 0) {
                    presenter.onTestDownloadError(new Exception("No data"));
                    return;
                }
                // The questions are stored under the test, category and sub-category ids. The
                // is_downloaded flag is set only after a successful write, so a failed write
                // leaves the test to be downloaded again. The presenter hears the write's outcome
                // in both cases.
                new TaskInsertCategoryByGrandId(getDbHelper(), list, id, catId, subCatId, (success, json, count) -> {
                    if (success) {
                        MCQDbUtil.getInstance(context).upDateMockDb(id, catId, "is_downloaded");
                    }
                    presenter.onTestDownloaded(success);
                }).execute();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                presenter.onRetry(retry);
            }
        });
    }

    /**
     * Downloads and stores the quiz of a day (date as yyyyMMdd) of a category.
     */
    public void downloadNormalMockTestForDate(String date, int catId, String paper, MCQInstruction.Presenter presenter) {
        HashMap<String, String> params = new HashMap<>();
        // The date string itself is sent as the test id, together with the category.
        params.put("mock_test_id", date);
        params.put("cat_id", String.valueOf(catId));
        if (!TextUtils.isEmpty(paper)) {
            params.put("paper", paper);
        }
        getData(DEFAULT_HOST, GET_TEST_QUESTIONS, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                List<MCQBaseMockTestBean> list = parseQuestions(isSuccess, result);
                if (list == null || list.size() == 0) {
                    presenter.onTestDownloadError(new Exception("No data"));
                    return;
                }
                // The date also becomes the stored test id: an all-digit yyyyMMdd value parses to
                // the same eight-digit int, and a non-numeric value falls back to 0.
                int mockTestId;
                try {
                    mockTestId = Integer.parseInt(date);
                } catch (NumberFormatException e) {
                    mockTestId = 0;
                }
                // The quiz is stored with sub-category 0. Unlike downloadNormalMockTest, no
                // is_downloaded flag is set here; the presenter only gets the write's outcome.
                new TaskInsertCategoryByGrandId(getDbHelper(), list, mockTestId, catId, 0,
                        (success, json, count) -> presenter.onTestDownloaded(success)).execute();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                presenter.onRetry(retry);
            }
        });
    }

    /**
     * The details of one test, for its instruction screen.
     */
    public void downloadAndOpenTestWithInstruction(Context context, String host, int testId, int catId, int subCatId,
                                                   MCQCallback.DownloadListener<MCQMockHomeBean> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(testId));
        // The reply is a single object. A bean whose id is 0 counts as no data, the same as a
        // blank reply or a parse failure.
        getData(host, GET_TEST_BY_ID, params, (isSuccess, result) -> {
            MCQMockHomeBean bean = null;
            if (isSuccess && !TextUtils.isEmpty(result)) {
                try {
                    bean = ConfigManager.getGson().fromJson(result, MCQMockHomeBean.class);
                } catch (Exception e) {
                    Logger.e(Logger.getClassPath(MCQNetworkUtil.class, "downloadAndOpenTestWithInstruction"), e.toString());
                }
            }
            if (bean != null && bean.getId() != 0) {
                // The category ids come from the caller, not from the server. subCatId is applied
                // only when positive; otherwise the bean keeps the value parsed from the reply.
                bean.setCatId(catId);
                if (subCatId > 0) {
                    bean.setSubCatId(subCatId);
                }
                listener.onDownloadComplete(bean);
            } else {
                listener.onError(new Exception("No Data"));
            }
        });
    }

    /**
     * count random questions of the given sub-categories (comma-separated ids), stored so the
     * test can be taken again offline.
     */
    public void downloadRandomMcqQue(Context context, String host, boolean isMainHost, String catIds,
                                     MCQCallback.OnDownload callback, int count) {
        HashMap<String, String> params = new HashMap<>();
        // catIds is sent as one comma-separated value.
        params.put("sub_cat_id", catIds);
        params.put("limit", String.valueOf(count));
        getData(host, GET_RANDOM_QUESTIONS, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                List<MCQBaseMockTestBean> list = parseQuestions(isSuccess, result);
                if (list == null || list.size() == 0) {
                    // The error text separates a failed request from a reply with no questions.
                    callback.onError(new Exception(isSuccess ? "No data" : "No internet connection. "));
                    return;
                }
                // The server may return more than asked, so the list is cut to count and copied so
                // it is not a view of the full list. For example, 25 questions returned with count
                // 20 keeps the first 20.
                final List<MCQBaseMockTestBean> questions = list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
                // Stored with test, category and sub-category ids of 0. The callback gets the
                // trimmed list whatever the write's outcome, with a null result bean.
                new TaskInsertCategoryByGrandId(getDbHelper(), questions, 0, 0, 0,
                        (success, json, queCount) -> callback.onDownload(questions, null)).execute();
            }
        });
    }

    /**
     * 20 questions of a category, stored under catId and subCatId.
     */
    public void downloadTestByGrandCatId(String host, int catId, int subCatId, MCQCallback.OnMcqDownload callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(catId));
        // A fixed limit of 20 questions.
        params.put("limit", "20");
        getData(host, GET_RANDOM_QUESTIONS, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                List<MCQBaseMockTestBean> list = parseQuestions(isSuccess, result);
                if (list == null || list.size() == 0) {
                    // On failure, the text No data goes in the json slot and the count is 0.
                    callback.onResult(false, "No data", 0);
                    return;
                }
                // The caller's callback is handed to the task directly, so the task itself reports
                // the write's success, JSON and count.
                new TaskInsertCategoryByGrandId(getDbHelper(), list, 0, catId, subCatId, callback).execute();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * queCount questions of a category, stored under catId; the callback gets the JSON and the
     * number stored.
     */
    public void downloadNormalMcqQue(Context context, String host, boolean hasCategory, int catId,
                                     DownloadNormalMcqQue20 callback, int queCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(catId));
        params.put("limit", String.valueOf(queCount));
        getData(host, GET_RANDOM_QUESTIONS, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                List<MCQBaseMockTestBean> list = parseQuestions(isSuccess, result);
                if (list == null || list.size() == 0) {
                    // On failure the raw reply is still passed back, and it may be null or empty,
                    // with a count of 0.
                    callback.onResult(false, result, 0);
                    return;
                }
                // Reports the server reply rather than the task's json, and list.size() rather
                // than the task's count, paired with the write's success flag.
                new TaskInsertCategoryByGrandId(getDbHelper(), list, 0, catId, 0,
                        (success, json, count) -> callback.onResult(success, result, list.size())).execute();
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                callback.onRetry(retry);
            }
        });
    }

    /* Results */

    /**
     * The logged-in user's rank in a test (examId 0: over all tests).
     */
    public void fetchRankFromServer(int catId, int examId, String packageName, RankCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", String.valueOf(catId));
        params.put("mock_test_id", String.valueOf(examId));
        params.put("app_id", packageName);
        // The user id comes from MCQNetworkApi, and packageName is sent as app_id.
        params.put("user_id", MCQNetworkApi.getUserId());
        getData(DEFAULT_HOST, GET_TEST_RANK, params, (isSuccess, result) -> {
            MCQTestRankBean bean = null;
            if (isSuccess && !TextUtils.isEmpty(result)) {
                try {
                    bean = ConfigManager.getGson().fromJson(result, MCQTestRankBean.class);
                } catch (Exception e) {
                    Logger.e(Logger.getClassPath(MCQNetworkUtil.class, "fetchRankFromServer"), e.toString());
                }
            }
            // A rank with a zero or negative total count is treated as missing and sent to
            // onError.
            if (bean != null && bean.getTotalCount() > 0) {
                callback.onRankFetched(bean);
            } else {
                callback.onError(new Exception("No rank"));
            }
        });
    }

    /**
     * Sends a finished attempt for the logged-in user and marks its test synced.
     */
    public void syncTestResult(MCQResultBean result, Response.Status<Boolean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", MCQNetworkApi.getUserId());
        params.put("app_id", context.getPackageName());
        params.put("mock_test_id", String.valueOf(result.getMockTestId()));
        params.put("cat_id", String.valueOf(result.getCatId()));
        params.put("sub_cat_id", String.valueOf(result.getSubCatId()));
        params.put("title", result.getTitle());
        params.put("total_que", String.valueOf(result.getNumberQue()));
        params.put("correct_ans", String.valueOf(result.getCorrectAns()));
        params.put("wrong_ans", String.valueOf(result.getWrongAns()));
        params.put("skip_que", String.valueOf(result.getSkipQue()));
        // Sends the attempt's counts and its time taken as the user id, app id and test fields the
        // server reads.
        params.put("time_taken", result.getTimeTaken());
        getData(DEFAULT_HOST, SAVE_TEST_RESULT, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String response) {
                // Any successful, non-empty reply counts as saved; the body itself is not
                // inspected. The test row's is_attempted and is_sync flags are updated before the
                // caller is told.
                if (isSuccess && !TextUtils.isEmpty(response)) {
                    MCQDbUtil.getInstance(context).upDateMockDb(result.getMockTestId(), result.getCatId(), "is_attempted", "is_sync");
                    callback.onSuccess(true);
                } else {
                    callback.onFailure(new Exception("Result not sent"));
                }
            }
        });
    }

    /**
     * The ids of the tests of a category the logged-in user has results for on the server.
     */
    public void fetchUserTestAttempt(String host, int catId, Response.Callback<List<Integer>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", MCQNetworkApi.getUserId());
        params.put("cat_id", String.valueOf(catId));
        getData(host, GET_USER_ATTEMPTED_TESTS, params, (isSuccess, result) -> {
            List<Integer> ids = new ArrayList<>();
            try {
                // The reply is parsed whatever isSuccess says. Unparseable or null JSON sends
                // onFailure, an empty array gives an empty list, and a row without mock_test_id
                // adds 0.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getJSONObject(i).optInt("mock_test_id"));
                }
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(ids);
        });
    }

    /**
     * The logged-in user's latest result of a test on the server.
     */
    public void fetchUserTestResult(String host, int testId, Response.Callback<MCQResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", MCQNetworkApi.getUserId());
        params.put("mock_test_id", String.valueOf(testId));
        getData(host, GET_USER_TEST_RESULT, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                try {
                    // A reply that is not a JSON array throws into the catch and becomes
                    // onFailure; isSuccess is only checked after the parse.
                    JSONArray array = new JSONArray(result);
                    if (!isSuccess || array.length() == 0) {
                        callback.onFailure(new Exception("No Data"));
                        return;
                    }
                    // The last element of the array is used; for example, with three rows, index
                    // 2.
                    JSONObject item = array.getJSONObject(array.length() - 1);
                    MCQResultBean bean = new MCQResultBean();
                    bean.setMockTestId(item.optInt("mock_test_id"));
                    bean.setCatId(item.optInt("cat_id"));
                    bean.setSubCatId(item.optInt("sub_cat_id"));
                    bean.setTitle(item.optString("title"));
                    bean.setNumberQue(item.optInt("total_que"));
                    bean.setCorrectAns(item.optInt("correct_ans"));
                    bean.setWrongAns(item.optInt("wrong_ans"));
                    bean.setSkipQue(item.optInt("skip_que"));
                    bean.setTimeTaken(item.optString("time_taken"));
                    // The rebuilt bean is marked completed before it is handed back.
                    bean.setCompleted(true);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                callback.onRetry(retry);
            }
        });
    }
}
