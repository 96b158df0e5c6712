/*
 * Puts the mock-test database helper and network helper behind one Context-bound object, so
 * screens can look up, open, download and delete tests through it. Most download paths first ask
 * the database, through a callback, whether a matching test is already stored. If it is, they
 * report success at once; otherwise they start a network download and pass its result and retry
 * requests to the caller's callback. Opening a stored test loads its property asynchronously, can
 * save statistics first, and then hands the property to the MCQSdk singleton.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;

import com.helper.callback.NetworkListener;
import com.helper.model.HistoryModelResponse;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestPropertyResponse;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.List;

public class MCQTestHandler {
    /**
     * Built in the constructor. getDbUtil rebuilds it from the current context only when it is
     * null, while the other methods read the field directly and rely on it being set.
     */
    private MCQDbUtil dbUtil;
    private MCQNetworkUtil networkUtil;
    /**
     * Read inside the asynchronous callbacks for toasts, statistics and opening screens.
     * setContext changes only this field, not the context already given to the two helpers'
     * constructors.
     */
    private Context context;

    public MCQTestHandler(Context context) {
        setContext(context);
        dbUtil = new MCQDbUtil(context);
        networkUtil = new MCQNetworkUtil(context);
    }

    /*
    looking up mock test title in database
     */
    public void getMockTestTitle(String title, MCQCallback<Boolean> callback) {
        // The answer arrives through the callback instead of a return value, so callers continue
        // their work inside onCallback.
        dbUtil.getMockTestTitle(title, callback);
    }


    /*
    looking up mock test cat id in database
     */
    public void getMockTestCatId(String title, MCQCallback<Boolean> callback, int cat_id) {
        // The int is forwarded unchanged. downloadRandomMcqQue, downloadMCQCategoryForGrandCatID
        // and handleNormalMcqQue pass their question count in this position.
        dbUtil.getMockTestCatId(title, callback, cat_id);
    }


    /*
    clearing old history records from database
     */
    public void clearHistoryOldRecords() {
        dbUtil.clearHistoryOldRecords();
    }

    /**
     * Lazily rebuilds the helper with the context held at the time of the call.
     */
    public MCQDbUtil getDbUtil() {
        if (dbUtil == null) {
            dbUtil = new MCQDbUtil(context);
        }
        return dbUtil;
    }

    /*
    setting context
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /*
    getting mock test history list from database
     */
    public List<HistoryModelResponse> getMockTestHistory(boolean isCurrentTest) {
        // Uses false for isCompleted.
        return dbUtil.getMockTestHistory(isCurrentTest, false);
    }

    /*
    getting mock test history list from database
     */
    public List<HistoryModelResponse> getMockTestHistory(boolean isCurrentTest, boolean isCompleted) {
        return dbUtil.getMockTestHistory(isCurrentTest, isCompleted);
    }

    /*
    getting calender list from database
     */
    public void getCalenderTestList(int type, MCQDbUtil.CalenderTestCallback calenderTestCallback) {
        dbUtil.getCalenderTestList(type, calenderTestCallback);
    }


    /*
    deleting test history from database
     */
    public void deleteHistory(int id, int cat_id, boolean inactive) {
        // When inactive is true, the test id is ignored and only catId goes to the one-argument
        // delete. For example, deleteHistory(7, 3, true) passes just 3, while deleteHistory(7, 3,
        // false) passes both 7 and 3.
        if (inactive) {
            deleteHistory(cat_id);
        } else {
            deleteHistory(id, cat_id);
        }
    }

    private void deleteHistory(int testId, int catId) {
        dbUtil.deleteMockTestHistory(testId, catId);
    }

    private void deleteHistory(int catId) {
        dbUtil.deleteMockTestHistory(catId);
    }

    /*
    opening test by using test id from database
     */
    public void openMockTestDownloaded(int testId, boolean isSolution, boolean isSaveStats) {
        // Passes false for the flag that openMockResult sets to true. The property arrives later,
        // so the test may still be unopened when this method returns.
        dbUtil.getMockTestProperty(testId, false, new MCQCallback<MCQTestPropertyResponse>() {
            @Override
            public void onCallback(MCQTestPropertyResponse testPropertyResponse) {
                if (testPropertyResponse != null) {

                    // Statistics are saved by a separately executed task started before the test
                    // opens, so opening does not wait for it.
                    if (isSaveStats) {
                        new TaskSaveStatistics(
                                context,
                                testPropertyResponse.getTestId(),
                                testPropertyResponse.getCatId(),
                                testPropertyResponse.getSubCatId()
                        ).execute();
                    }

                    // setSolution is chained, so the property is opened with the caller's solution
                    // flag already applied.
                    MCQSdk.getInstance().openMockTest(
                            context,
                            testPropertyResponse.getTestProperty().setSolution(isSolution));
                } else {
                    // A null lookup result shows a centred "No Data" toast instead of opening
                    // anything.
                    MCQUtil.showToastCentre(context, "No Data");
                }
            }
        });
    }

    /*
    opening test result by using test id from database
     */
    public void openMockResult(int testId) {

        dbUtil.getMockTestProperty(testId, true, new MCQCallback<MCQTestPropertyResponse>() {
            @Override
            public void onCallback(MCQTestPropertyResponse testPropertyResponse) {
                if (testPropertyResponse != null) {
                    MCQSdk.getInstance().openResultActivity(context, testPropertyResponse.getTestProperty());
                } else {
                    MCQUtil.showToastCentre(context, "No Data");
                }
            }
        });
    }

    /*
    clearing the mcq history
     */
    public void clearMCQHistory() {
        dbUtil.clearMCQHistory();
    }

    public void fetchMockCategoryList(MCQCategoryProperty mockCategoryProperty,
                                      int catId,
                                      int limit,
                                      String baseUrl,
                                      String userName,
                                      MCQNetworkListListener<MCQCategoryBean> item) {

        // Builds the sub-category query from catId and puts limit where the other overload takes
        // sub_cat_id. For example, catId 12 with limit 5 sends 12, 5 and "cat_id=12".
        networkUtil.fetchMockCategoryList(mockCategoryProperty, catId, limit, "cat_id=" + catId, baseUrl, userName, item);

    }


    /*
    fetching category list from url
     */
    public void fetchMockCategoryList(MCQCategoryProperty mockCategoryProperty,
                                      int cat_id,
                                      int sub_cat_id,
                                      String hostUrlSub,
                                      String baseUrl,
                                      String userName,
                                      MCQNetworkListListener<MCQCategoryBean> item) {
        // Forwards every argument unchanged, with the caller supplying the query string.
        networkUtil.fetchMockCategoryList(mockCategoryProperty,
                cat_id,
                sub_cat_id,
                hostUrlSub, baseUrl, userName, item);

    }

    public MCQNetworkUtil getNetworkUtil() {
        if (networkUtil == null) {
            networkUtil = new MCQNetworkUtil(context);
        }
        return networkUtil;
    }


    /*
    opening normal mcq test which is download
     */
    public void handleNormalMCQ(final int id,
                                final int catId,
                                final String title,
                                final int subCatId,
                                final Activity context,
                                String sub_cat_id,
                                String statisticsJson,
                                final MCQTest.Download callback) {
        // A stored test with this title opens with no network call. Otherwise the host is derived
        // from sub_cat_id and subCatId, and the Activity parameter, which shadows the field, goes
        // to the download. A download error reports openMCQ(false).
        getMockTestTitle(title, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean hasTitleExists) {
                if (hasTitleExists) {
                    callback.openMCQ(true);
                } else {
                    networkUtil.downloadNormalMockTest(
                            id, catId, subCatId,
                            context,
                            MCQUtil.getCatHostForDownloading(sub_cat_id, subCatId),
                            statisticsJson,
                            new MCQInstruction.Presenter() {
                                @Override
                                public void onTestDownloadError(Exception error) {
                                    callback.openMCQ(false);
                                }

                                @Override
                                public void onTestDownloaded(boolean isDownloaded) {
                                    callback.openMCQ(isDownloaded);
                                }

                                @Override
                                public void onRetry(NetworkListener.Retry retry) {
                                    callback.onRetry(retry);
                                }
                            }
                    );

                }
            }
        });
    }

    /*
    opening normal mcq test which is download
     */
    public void handleNormalMCQ(final int id,
                                final int catId,
                                final String title,
                                final int subCatId,
                                final Activity context,
                                String sub_cat_id,
                                final MCQTest.Download callback) {
        // Passes null for the statistics JSON.
        handleNormalMCQ(
                id, catId, title, subCatId, context, sub_cat_id, null, callback
        );
    }

    /*
    opening mcq test for a date either from database or by downloading it
     */
    public void handelQuizMCQForDate(final String url,
                                     final int tId,
                                     final String title,
                                     String quiz_cat_id,
                                     final MCQTest.Download callback) {
        // Follows the same stored-first pattern, but downloads from the given url and quiz
        // category without an Activity.
        getMockTestTitle(title, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean hasTitleExists) {
                if (hasTitleExists) {
                    callback.openMCQ(true);
                } else {
                    networkUtil.downloadNormalMockTestForDate(
                            url, tId,
                            quiz_cat_id,
                            new MCQInstruction.Presenter() {
                                @Override
                                public void onTestDownloadError(Exception error) {
                                    callback.openMCQ(false);
                                }

                                @Override
                                public void onTestDownloaded(boolean isDownloaded) {
                                    callback.openMCQ(isDownloaded);
                                }

                                @Override
                                public void onRetry(NetworkListener.Retry retry) {
                                    callback.onRetry(retry);
                                }
                            });

                }
            }
        });
    }


    /*
    downloading mcq test by using test id
     */
    public void downloadAndOpenTestWithInstruction(final String host, final int horizontalPosition,
                                                   final int hostPos, final int subCatPos) {
        // This default listener shows the exception message as a toast, or "No Data" when the
        // message is null. On success it opens the instruction screen.
        downloadAndOpenTestWithInstruction(host, horizontalPosition, hostPos, subCatPos, new MCQCallback.DownloadListener<MCQMockHomeBean>() {
            @Override
            public void onError(Exception e) {
                MCQUtil.showToastCentre(context, e.getMessage() == null ? "No Data" : e.getMessage());
            }

            @Override
            public void onDownloadComplete(MCQMockHomeBean mockUtilBean) {
                // The category property comes from host and hostPos, the test id is
                // horizontalPosition, and the title is taken from the downloaded bean.
                final MCQTestProperty property = new MCQTestProperty()
                        .setCategoryProperty(MCQUtil.getCatProperty(host, hostPos))
                        .setMockBean(mockUtilBean)
                        .setTestId(horizontalPosition)
                        .setTestTitle(mockUtilBean.getTitle());
                // Sets the sub-category on the category property object after the chain, since the
                // builder has no step for it.
                property.getCategoryProperty().setSubCatId(subCatPos);
                MCQClassUtil.openInstructionActivity(context, property);
            }
        });

    }

    /*
    downloading mcq test by using test id
     */
    public void downloadAndOpenTestWithInstruction(final String host, final int horizontalPosition,
                                                   final int hostPos, final int subCatPos,
                                                   MCQCallback.DownloadListener<MCQMockHomeBean> listener) {

        // Always uses the handler's context field, not a caller-supplied Activity.
        networkUtil.downloadAndOpenTestWithInstruction(context, host, horizontalPosition, hostPos, subCatPos, listener);

    }

    /*
    downloading quiz questions from url
     */
    public void downloadRandomMcqQue(String catId,
                                     boolean isParent,
                                     String catName,
                                     String mockTitle,
                                     int no_que,
                                     final MCQCallback.OnDownload callback) {
        // When online, this always downloads fresh questions without checking storage. Only when
        // offline does it fall back to a stored test matched by mockTitle and no_que, and it fails
        // with "No internet connection. " if there is none.
        if (MCQUtil.isConnected(context)) {
            networkUtil.downloadRandomMcqQue(context,
                    catId,
                    isParent,
                    catName,
                    callback, no_que);
        } else {
            getMockTestCatId(mockTitle, new MCQCallback<Boolean>() {
                @Override
                public void onCallback(Boolean hasTitleExists) {
                    if (hasTitleExists) {
                        callback.openMCQ(true, mockTitle);
                    } else {
                        callback.onError(new Exception("No internet connection. "));
                    }
                }
            }, no_que);
        }
    }

    public void downloadMCQCategoryForGrandCatID(final String examQuery,
                                                 final String title,
                                                 final int catId, final int subCatId,
                                                 int queCount,
                                                 final MCQTest.DownloadWithQuery callback) {
        // On a stored match, the callback's second argument is the title. After a download it is
        // the returned JSON, and the download's own queCount is not used.
        getMockTestCatId(title, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean hasTitleExists) {
                if (hasTitleExists) {
                    callback.openMCQ(hasTitleExists, title);
                } else {
                    networkUtil.downloadTestByGrandCatId(examQuery, catId, subCatId, new MCQCallback.OnMcqDownload() {
                        @Override
                        public void onResult(boolean success, String json, int queCount) {
                            callback.openMCQ(success, json);
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry) {
                            callback.onRetry(retry);
                        }
                    });
                }
            }
        }, queCount);
    }


    /*
    download 20 normal question of mcq from url
     */
    public void handleNormalMcqQue20(final String url,
                                     boolean hasCategory,
                                     final int tId,
                                     final String title,
                                     final MCQTest.DownloadWithQuery callback) {
        // Fixes the question count at 20 for both the stored lookup and the download.
        handleNormalMcqQue(url, hasCategory, tId, title, callback, 20);
    }

    /*
    download normal question of mcq from url
     */
    public void handleNormalMcqQue(final String url,
                                   boolean hasCategory,
                                   final int tId,
                                   final String title,
                                   final MCQTest.DownloadWithQuery callback, int queCount) {
        // The stored check uses title and queCount. Only when it misses does the download run with
        // the same queCount.
        getMockTestCatId(title, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean hasTitleExists) {
                if (hasTitleExists) {
                    callback.openMCQ(true, title);
                } else {
                    // The DownloadNormalMcqQue20 callback type is used here for any question
                    // count, not just 20.
                    networkUtil.downloadNormalMcqQue(context, url,
                            hasCategory, tId, new MCQNetworkUtil.DownloadNormalMcqQue20() {
                                @Override
                                public void onResult(boolean success, String json, int questionCount) {
                                    // Forwards success and the JSON; questionCount is dropped.
                                    callback.openMCQ(success, json);
                                }

                                @Override
                                public void onRetry(NetworkListener.Retry retry) {
                                    callback.onRetry(retry);
                                }
                            }, queCount);
                }
            }
        }, queCount);

    }

    public void upDateMockDb(int testId, int catId, String... values) {
        // The varargs reach the helper as a single array, which is empty when no values are given.
        dbUtil.upDateMockDb(testId, catId, values);
    }

}
