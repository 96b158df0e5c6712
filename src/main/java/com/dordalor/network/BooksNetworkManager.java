/*
 * Fetches book, category, article and daily-update data from a remote API through the SDK's
 * ConfigManager, parses the JSON replies with Gson or org.json, stores most results through
 * BooksDBHelper and reports back through callbacks. Each fetch method builds a string-keyed
 * parameter map, names an endpoint and hands a completion handler to configManager.getData. The
 * handler checks for success and a non-empty body, parses it, usually writes to the database
 * inside callDBFunction, then reports the outcome. Instance methods depend on the configManager
 * and apiHost captured at construction, while the static fetchDailyUpdates reaches the SDK
 * directly. The sub-category tree alternates between a cache task and a server fetch, coordinated
 * by the isFirstHitCategory flag.
 */
package com.dordalor.network;

import android.content.Context;
import android.text.TextUtils;

import com.dordalor.BooksSdk;
import com.dordalor.model.AllIds;
import com.dordalor.model.BooksImportantInfoModel;
import com.dordalor.model.ClassModel;
import com.dordalor.model.DailyUpdatesMetadataModel;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.model.DailyUpdatesServerModel;
import com.dordalor.model.SubjectModel;
import com.dordalor.stats.article.ArticleStatsCreator;
import com.dordalor.tasks.TaskGetSubCatTree;
import com.dordalor.util.BooksCallback;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.config.util.EncryptData;
import com.config.util.Logger;
import com.jalvera.util.ETPreferences;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksNetworkManager {

    /**
     * Passed to each TaskGetSubCatTree run. getSubCategoriesTree sets it true before the first
     * cache read, and both outcomes of the follow-up server fetch set it false before doing
     * anything else. As an instance field it is shared by every tree request made on the same
     * manager, so overlapping requests see each other's value.
     */
    private boolean isFirstHitCategory = true;
    /**
     * Taken from the SDK at construction and reassigned from the SDK when a self-study article
     * arrives. The static persistence helpers read it through the manager argument, so that
     * reassignment decides which helper they write with.
     */
    private BooksDBHelper dbHelper;
    private ConfigManager configManager;
    /**
     * Host for every instance request. getCategories and the other instance fetches read this
     * field, not the host argument given to getSubCategoriesTree.
     */
    private String apiHost;


    public BooksNetworkManager(String apiHost) {
        // Any exception while reaching the SDK is printed and swallowed, which leaves the fields
        // null. Every fetch that tests configManager and apiHost then returns at that check
        // without calling its callback.
        try {
            this.configManager = BooksSdk.getInstance().getConfigManager();
            this.apiHost = apiHost;
            this.dbHelper = BooksSdk.getInstance().getDBObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the two-pass tree load. It resets the flag and starts the first pass with a
     * null image path and a null server list.
     */
    public void getSubCategoriesTree(final String apiHost, final int categoryId, BooksCallback.SubCatCallback callback) {
        this.isFirstHitCategory = true;
        getDataFromCache(apiHost, categoryId, null, null, callback);
    }

    /**
     * Runs TaskGetSubCatTree with the current flag and forwards its results and failures. When the
     * task signals a successful refresh, this method fetches categories for the same id from the
     * server and calls itself again with the flag cleared, the server's whiteboard image path and
     * the fetched list. Example: the first call passes (true, null, null); after getCategories
     * succeeds, the second call passes (false, image_path, subCats). The apiHost parameter is only
     * carried into that recursive call.
     */
    private void getDataFromCache(String apiHost, int id, String imagePath, List<ClassModel> classModelList, BooksCallback.SubCatCallback callback) {
        new TaskGetSubCatTree(isFirstHitCategory, dbHelper, imagePath, classModelList, id, new BooksCallback.SubCatCallback() {

            @Override
            public void onSuccess(final List<ClassModel> classModelArrayList,
                                  final ClassModel classModelParent) {
                callback.onSuccess(classModelArrayList, classModelParent);
            }

            @Override
            public void onDataRefreshFromServer(boolean isSuccess) {
                // A false refresh signal is ignored: no server fetch is started and no callback is
                // made.
                if (isSuccess) {
                    getCategories(id, 0, new BooksCallback.CallbackWithImage<List<ClassModel>>() {

                        @Override
                        public void onSuccess(List<ClassModel> subCats, String image_path, String wb_path) {
                            // Cleared before re-entering so that the second TaskGetSubCatTree run
                            // receives false.
                            isFirstHitCategory = false;
                            getDataFromCache(apiHost, id, image_path, subCats, callback);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Also cleared on failure, so a later pass on this manager does not
                            // inherit a stale true.
                            isFirstHitCategory = false;
                            callback.onFailure(e);
                        }

                        @Override
                        public void onRetry(NetworkListener.Retry retry) {
                            callback.onRetry(retry);
                        }
                    });
                }
            }


            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        }).execute();
    }

    /**
     * Requests the sub-categories mapped under a category and returns them with the whiteboard
     * image and PDF paths. A missing mapping_sub_categories key yields an empty string from
     * optString, which Gson turns into null. That case ends in the same "No data" failure as an
     * empty array.
     */
    public void getCategories(int mappingCategoriesID, int versionData, BooksCallback.CallbackWithImage<List<ClassModel>> callback) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("category_id", "" + mappingCategoriesID);

        configManager.getData(0, apiHost, "get-study-mapping-categories", data, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // A failed request and a blank body both end in the same "No data" failure, so the
                // caller cannot tell them apart.
                if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String image_path = jsonObject.optString("whiteboard_image_path");
                        String wb_path = jsonObject.optString("whiteboard_pdf_path");

                        String subCategoriesJson = jsonObject.optString("mapping_sub_categories");
                        final List<ClassModel> subCatList = ConfigManager.getGson().fromJson(subCategoriesJson, new TypeToken<List<ClassModel>>() {
                        }.getType());
                        if (subCatList != null && subCatList.size() > 0) {
                            callback.onSuccess(subCatList, image_path, wb_path);
                        } else {
                            callback.onFailure(new Exception("No data"));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                    }
                } else {
                    callback.onFailure(new Exception("No data"));
                }
            }

            // Retries are passed through to the caller with the reason dropped, because the
            // callback's onRetry takes only the Retry handle.
            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable e) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * Fetches content by id and caches it as important info. The whole response body is parsed as
     * a JSON array, not as an object with a data field. On success the caller receives the
     * description of the first element.
     */
    public void fetchContentImportantID(int categoryId, OnResponse response) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + categoryId);

        // The lambda supplies only OnNetworkCall's onComplete, so retries of this request are not
        // forwarded to the OnResponse. The same holds for every other fetch here that passes a
        // lambda.
        configManager.getData(0, apiHost, "get-content-by-id", data, (isSuccess, result) -> onContentImportantIdResponse(response, isSuccess, result));
    }

    private void onContentImportantIdResponse(OnResponse onCustomResponse, boolean isSuccess, String result) {
        // There are three failure messages. A failed or blank request gives "No Data", a list that
        // parses to null or empty gives an empty string, and a JSON syntax error gives the
        // parser's message.
        if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
            try {

                List<BooksImportantInfoModel> importantInfoList = ConfigManager.getGson().fromJson(result, new TypeToken<List<BooksImportantInfoModel>>() {
                }.getType());
                if (importantInfoList != null && importantInfoList.size() > 0) {
                    try {
                        BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                        // The callback runs inside the database function, after insertImporantInfo
                        // returns.
                        dbHelper.callDBFunction(() -> {
                            dbHelper.insertImporantInfo(importantInfoList);
                            onCustomResponse.onCustomResponse(true, importantInfoList.get(0).getDescription());
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    onCustomResponse.onCustomResponse(false, "");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                onCustomResponse.onCustomResponse(false, e.getMessage());
            }
        } else {
            onCustomResponse.onCustomResponse(false, "No Data");
        }
    }

    /**
     * Fetches content ids with their sub-category ids for a category and stores them as home ids;
     * no outcome reaches the caller. The second argument is sent as max_content_id.
     */
    public void fetchHomeLatestIds(int categoriesID, int subcatIDs) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + categoriesID);
        data.put("max_content_id", "" + subcatIDs);

        configManager.getData(0, apiHost, "get-content-id-and-subcat-ids-by-cat-id", data, (isSuccess, result) -> onHomeLatestIdsResponse(isSuccess, result));
    }

    private void onHomeLatestIdsResponse(boolean isSuccess, String result) {

        if (isSuccess) {
            if (!ConfigUtil.isEmptyOrNull(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String image_path = jsonObject.optString("image_path");
                    String pdf_path = jsonObject.optString("pdf_path");

                    List<AllIds> allIdsArrayList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<AllIds>>() {
                    }.getType());

                    // Gson yields null when data is absent, because optString returns an empty
                    // string. Both null and an empty list leave the database untouched.
                    if (allIdsArrayList == null) {
                        return;
                    }
                    if (allIdsArrayList.size() <= 0) {
                        return;
                    }
                    try {
                        BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                        dbHelper.callDBFunction(() -> {
                            dbHelper.insertHomeIds(allIdsArrayList);
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches content for a category, sending the second argument as max_content_id, and caches
     * it. The branch inside the database function picks the table, and on success the caller
     * receives the first item's description.
     */
    public void fetchHomeQuotes(int categoriesID, int subcatIDs, OnResponse callback) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + categoriesID);
        data.put("max_content_id", "" + subcatIDs);

        configManager.getData(0, apiHost, "get-next-content-by-cat-id", data, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
                    try {
                        List<BooksImportantInfoModel> importantInfoList = ConfigManager.getGson().fromJson(result, new TypeToken<List<BooksImportantInfoModel>>() {
                        }.getType());
                        if (importantInfoList != null && importantInfoList.size() > 0) {
                            try {
                                BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                dbHelper.callDBFunction(() -> {
                                    // Category 9 is stored as main page content
                                    if (categoriesID == 9) {
                                        dbHelper.insertMainPage(importantInfoList);
                                    } else {
                                        dbHelper.insertImporantInfo(importantInfoList);
                                    }
                                    callback.onCustomResponse(true, importantInfoList.get(0).getDescription());
                                    return null;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            callback.onCustomResponse(false, "");
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.onCustomResponse(false, e.getMessage());
                    }
                } else {

                    callback.onCustomResponse(false, "No Data");
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable reason) {
                callback.onRetry(retry);
            }
        });
    }

    /**
     * Loads one page of book PDF entries for a category, sending a fixed limit of 100 together
     * with max_content_id. Results are reported only through the three-argument onCustomResponse
     * with a load-more flag. Callers must therefore override that form, because the two-argument
     * form is never called here and the default three-argument form does nothing.
     */
    public void fetchBooksPdfName(int id, int max_content_id, OnResponse onCustomResponse) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + id);
        data.put("max_content_id", "" + max_content_id);
        data.put("limit", "100");

        configManager.getData(0, apiHost, "get-ncrt-content-v4", data, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or empty data field is treated like an empty page and reported
                        // as false without touching the database.
                        if (!BaseUtil.isEmptyOrNull(jsonObject.optString("data"))) {

                            String pdf_path = jsonObject.optString("pdf_path");
                            int limitInt = jsonObject.optInt("limit");
                            List<SubjectModel> subjectModels = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<SubjectModel>>() {
                            }.getType());
                            if (subjectModels != null && subjectModels.size() > 0) {

                                // The insert runs inside a TaskRunner.executeAsync task, and the
                                // success callback fires from inside its database function, after
                                // insertPdfBooks.
                                TaskRunner.getInstance().executeAsync(() -> {
                                    boolean[] isLoadMore = {false};
                                    // More pages are assumed whenever the page is full. With limit
                                    // 100, 100 rows gives true and 40 rows gives false. If the
                                    // reply has no limit, optInt yields 0, so any non-empty page
                                    // sets the flag to true.
                                    if (limitInt <= subjectModels.size()) {
                                        isLoadMore[0] = true;
                                    } else {
                                        isLoadMore[0] = false;
                                    }
                                    BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                    dbHelper.callDBFunction(() -> {

                                        dbHelper.insertPdfBooks(subjectModels, pdf_path, id);
                                        onCustomResponse.onCustomResponse(true, "", isLoadMore[0]);
                                        return null;
                                    });
                                    return null;
                                });
                            } else {
                                onCustomResponse.onCustomResponse(false, "", false);
                            }
                        } else {
                            onCustomResponse.onCustomResponse(false, "", false);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onCustomResponse.onCustomResponse(false, e.getMessage(), false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onCustomResponse.onCustomResponse(false, e.getMessage(), false);
                    }

                } else {
                    onCustomResponse.onCustomResponse(false, "No Data", false);
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable reason) {
                onCustomResponse.onRetry(retry);
            }
        });
    }

    /**
     * Fetches unique titles for a category and stores them through the same insertPdfBooks path as
     * fetchBooksPdfName, but with an empty PDF path. The body is parsed directly as a JSON array,
     * and the second argument is sent as max_content_id.
     */
    public void fetchMiscellaneousPdfName(int id, int update_id, OnResponse onCustomResponse) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + id);
        data.put("max_content_id", "" + update_id);
        configManager.getData(0, apiHost, "get-ncert-unique-title-by-cat-id", data, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
                    try {

                        List<SubjectModel> subjectModels = ConfigManager.getGson().fromJson(result, new TypeToken<List<SubjectModel>>() {
                        }.getType());
                        if (subjectModels.size() > 0) {
                            try {
                                BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                dbHelper.callDBFunction(() -> {
                                    dbHelper.insertPdfBooks(subjectModels, "", id);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            onCustomResponse.onCustomResponse(false, "");
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onCustomResponse.onCustomResponse(false, e.getMessage());
                    }

                } else {
                    onCustomResponse.onCustomResponse(false, "No Data");
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable reason) {
                onCustomResponse.onRetry(retry);
            }
        });
    }

    /**
     * Fetches the first level of a category's subtree, with level sent as "1", and stores the
     * entries as articles under that id. getJSONArray throws JSONException when data is missing or
     * is not an array, and that reaches the caller as a failure carrying the exception's message.
     */
    public void fetchSubjectTitle(int id, OnResponse onCustomResponse) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + id);
        data.put("level", "1");

        configManager.getData(0, apiHost, "get-subcategories-tree-v2", data, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess && !ConfigUtil.isEmptyOrNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<SubjectModel> clsSubjectModels = ConfigManager.getGson().fromJson(jsonArray.toString(), new TypeToken<List<SubjectModel>>() {
                        }.getType());
                        if (clsSubjectModels.size() > 0) {
                            try {
                                BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                dbHelper.callDBFunction(() -> {

                                    dbHelper.insertArticle(clsSubjectModels, id);
                                    onCustomResponse.onCustomResponse(true, "");
                                    return null;
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            onCustomResponse.onCustomResponse(false, "");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        onCustomResponse.onCustomResponse(false, e.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onCustomResponse.onCustomResponse(false, e.getMessage());
                    }

                } else {
                    onCustomResponse.onCustomResponse(false, "No Data");
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable reason) {
                onCustomResponse.onRetry(retry);
            }
        });

    }

    /**
     * Gets data from the server and inserts it into the database.
     */
    public static void fetchDailyUpdates(String articleMetaInfo, int updateId, OnCustomResponse onCustomResponse, Context context) {
        // Static variant that needs no manager instance. It goes to the SDK's ConfigManager with
        // the host key "host_updates_article" and picks the self-study or the standard endpoint
        // from BooksSdk.isAppSelfStudy. articleMetaInfo is sent unchanged as ids. Any exception
        // while starting the request is reported as a failure with an empty message rather than
        // thrown.
        final HashMap<String, String> data = new HashMap<>();
        data.put("ids", "" + articleMetaInfo);
        data.put("max_content_id", "" + updateId);

        try {
            BooksSdk.getInstance().getConfigManager().getData(0, "host_updates_article", BooksSdk.getInstance().isAppSelfStudy() ? "get-ncrt-daily-updates-v4-for-selfstudy" : "get-ncrt-daily-updates-v3", data, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (isSuccess) {
                        if (!ConfigUtil.isEmptyOrNull(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // An absent or empty data field ends the call as a failure before
                                // any preference or database write.
                                if (BaseUtil.isEmptyOrNull(jsonObject.optString("data"))) {

                                    onCustomResponse.onCustomResponse(false, "");
                                    return;
                                }
                                final int limit_count = jsonObject.optInt("limit_count");
                                String pre_url = jsonObject.optString("update_pre_url");

                                final List<DailyUpdatesModel> dailyUpdatesModels = GsonParser.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<DailyUpdatesModel>>() {
                                }.getType());
                                if (dailyUpdatesModels == null) {
                                    onCustomResponse.onCustomResponse(false, "");
                                    return;
                                }
                                if (dailyUpdatesModels.size() <= 0) {
                                    onCustomResponse.onCustomResponse(false, "");
                                    return;
                                }
                                // The first element's id is saved as the daily-update max id, and
                                // the URL prefix is saved before the insert. Both preferences are
                                // therefore updated even if the database write then throws.
                                BooksPreferences.setMaxIdDailyUpdate(context, dailyUpdatesModels.get(0).getId());
                                ETPreferences.setUrlPrefixUpdateSlug(context, pre_url);

                                try {
                                    BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                    dbHelper.callDBFunction(new Callable<Void>() {
                                        @Override
                                        public Void call() {
                                            dbHelper.insertDAILYUPDATES(dailyUpdatesModels);
                                            // The message doubles as a paging signal:
                                            // "load_more_false" when fewer rows came back than
                                            // limit_count, otherwise empty. Example: limit_count
                                            // 20 with 12 rows gives "load_more_false", while 20
                                            // rows gives "". If limit_count is absent, optInt
                                            // reads it as 0 and the message on success is always
                                            // empty.
                                            onCustomResponse.onCustomResponse(true, dailyUpdatesModels.size() < limit_count ? "load_more_false" : "");
                                            return null;
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onCustomResponse.onCustomResponse(false, "");
                                    return;
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                onCustomResponse.onCustomResponse(false, "");
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onCustomResponse.onCustomResponse(false, "");
                                return;
                            }
                        } else {
                            onCustomResponse.onCustomResponse(false, "");
                            return;
                        }
                    } else {
                        onCustomResponse.onCustomResponse(false, "");
                        return;
                    }
                }

                @Override
                public void onRetry(NetworkListener.Retry retry, Throwable reason) {
                    onCustomResponse.onRetry(retry);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onCustomResponse.onCustomResponse(false, "");
            return;
        }

    }

    /**
     * Fetches one self-study daily-update article by id from get-content-by-id-v2. Pending article
     * view statistics are encoded with EncryptData and attached when statistics are enabled and
     * some exist; they are logged either way.
     */
    public void fetchDailyUpdateArticleSelfStudy(Context context, int id, Response.Callback<DailyUpdatesServerModel> callback) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + id);

        final String articleStats = ArticleStatsCreator.getStatsJsonData(context);
        if (ConfigPreferences.isEnableStatistics(context) && !TextUtils.isEmpty(articleStats)) {
            data.put("data_view_stats", EncryptData.encode(articleStats));
        }

        Logger.stats("get-content-by-id", articleStats);

        configManager.getData(0, apiHost, "get-content-by-id-v2", data, (isSuccess, result) -> onDailyUpdateSelfStudyResponse(context, callback, isSuccess, result));
    }

    private void onDailyUpdateSelfStudyResponse(Context context, Response.Callback<DailyUpdatesServerModel> callback, boolean isSuccess, String result) {
        // ArticleStatsCreator.clear runs for every reply, before any parsing and whether or not
        // the request succeeded.
        ArticleStatsCreator.clear(context);
        if (isSuccess) {

            if (!ConfigUtil.isEmptyOrNull(result)) {
                try {
                    DailyUpdatesServerModel dailyUpdatesServerModel = ConfigManager.getGson().fromJson(result, new TypeToken<DailyUpdatesServerModel>() {
                    }.getType());
                    if (dailyUpdatesServerModel != null) {
                        try {
                            // dbHelper is refreshed from the SDK before the background work reads
                            // it through persistSelfStudyArticle. The caller's onSuccess is handed
                            // to executeAsync alongside the insert work and receives the parsed
                            // server model itself.
                            dbHelper = BooksSdk.getInstance().getDBObject();
                            TaskRunner.getInstance().executeAsync(() -> persistSelfStudyArticle(this, dailyUpdatesServerModel),
                                    ignored -> callback.onSuccess(dailyUpdatesServerModel));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(new Exception("No data"));
                        }

                    } else {
                        callback.onFailure(new Exception("No data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            } else {
                callback.onFailure(new Exception("No data"));
            }
        } else {
            callback.onFailure(new Exception("No data"));
        }
    }

    /**
     * Task body for the self-study article. It wraps the save in callDBFunction using the
     * manager's dbHelper and returns null because the task type is Void.
     */
    static Void persistSelfStudyArticle(BooksNetworkManager manager, DailyUpdatesServerModel dailyUpdatesServerModel) {
        manager.dbHelper.callDBFunction(() -> saveDailyUpdateToDb(manager, dailyUpdatesServerModel));
        return null;
    }

    /**
     * insertDAILYUPDATES takes a list, so the single article from getData is wrapped in a
     * one-element list.
     */
    static Void saveDailyUpdateToDb(BooksNetworkManager manager, DailyUpdatesServerModel dailyUpdatesServerModel) {
        ArrayList<DailyUpdatesModel> dailyUpdatesModels = new ArrayList<>();
        dailyUpdatesModels.add(dailyUpdatesServerModel.getData());
        manager.dbHelper.insertDAILYUPDATES(dailyUpdatesModels);
        return null;
    }

    /**
     * Fetches metadata for a daily update, sending the id as update_id, and hands the parsed model
     * to the caller without storing it.
     */
    public void fetchDailyArticleMetadata(Context context, int id, Response.Callback<DailyUpdatesMetadataModel> callback) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("update_id", "" + id);


        configManager.getData(0, apiHost, "get-daily-update-gifs", data, (isSuccess, result) -> onDailyArticleMetadataResponse(context, callback, isSuccess, result));
    }

    private void onDailyArticleMetadataResponse(Context context, Response.Callback<DailyUpdatesMetadataModel> callback,
                                                boolean isSuccess, String result) {
        // Statistics are cleared here as in the other article replies, although this request
        // attaches none.
        ArticleStatsCreator.clear(context);
        if (isSuccess) {
            if (!ConfigUtil.isEmptyOrNull(result)) {
                try {
                    // Any exception during parsing, not only JsonSyntaxException, reaches the
                    // caller's onFailure.
                    DailyUpdatesMetadataModel dailyUpdatesMetadataModel = ConfigManager.getGson().fromJson(result, new TypeToken<DailyUpdatesMetadataModel>() {
                    }.getType());
                    if (dailyUpdatesMetadataModel != null) {
                        callback.onSuccess(dailyUpdatesMetadataModel);
                    } else {
                        callback.onFailure(new Exception("No data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            } else {
                callback.onFailure(new Exception("No data"));
            }
        } else {
            callback.onFailure(new Exception("No data"));
        }

    }


    /**
     * Uses the same statistics handling as fetchDailyUpdateArticleSelfStudy, but calls
     * get-content-by-id and expects a data array of daily updates.
     */
    public void fetchDailyUpdatesID(Context context, int id, Response.Callback<DailyUpdatesServerModel> callback) {
        if (configManager == null || apiHost == null) {
            return;
        }
        final HashMap<String, String> data = new HashMap<>();
        data.put("id", "" + id);

        final String articleStats = ArticleStatsCreator.getStatsJsonData(context);
        if (ConfigPreferences.isEnableStatistics(context) && !TextUtils.isEmpty(articleStats)) {
            data.put("data_view_stats", EncryptData.encode(articleStats));
        }

        Logger.stats("get-content-by-id", articleStats);

        configManager.getData(0, apiHost, "get-content-by-id", data, (isSuccess, result) -> onDailyUpdatesIdResponse(context, callback, isSuccess, result));
    }

    private void onDailyUpdatesIdResponse(Context context, Response.Callback<DailyUpdatesServerModel> callback,
                                          boolean isSuccess, String result) {
        ArticleStatsCreator.clear(context);
        if (isSuccess) {
            if (!ConfigUtil.isEmptyOrNull(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() > 0) {
                        final List<DailyUpdatesModel> dailyUpdatesModels = ConfigManager.getGson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<DailyUpdatesModel>>() {
                        }.getType());
                        if (dailyUpdatesModels != null && dailyUpdatesModels.size() > 0) {
                            try {
                                BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                                // Every row in data is stored, but the caller receives only the
                                // first, wrapped in a DailyUpdatesServerModel whose second
                                // constructor argument is null.
                                TaskRunner.getInstance().executeAsync(() -> {

                                    dbHelper.callDBFunction(() -> {
                                        dbHelper.insertDAILYUPDATES(dailyUpdatesModels);
                                        return null;
                                    });
                                    return null;
                                }, ignored -> callback.onSuccess(new DailyUpdatesServerModel(dailyUpdatesModels.get(0), null)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailure(new Exception("No data"));
                            }

                        } else {
                            callback.onFailure(new Exception("No data"));
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            } else {
                callback.onFailure(new Exception("No data"));
            }
        } else {
            callback.onFailure(new Exception("No data"));
        }
    }

    /**
     * Fetches content for a set of product ids and stores the rows as main page content.
     */
    public void fetchHomeArticleArrayId(String[] idArray, OnResponse onResponse) {
        if (configManager == null || apiHost == null) {
            return;
        }

        final HashMap<String, String> data = new HashMap<>();
        data.put("id_array", "" + idArray);

        configManager.getData(0, apiHost, "get-content-by-product-ids-array", data, (isSuccess, result) -> onHomeArticleArrayIdResponse(onResponse, isSuccess, result));


    }

    /**
     * Unlike most handlers here, a database exception is reported to the caller as false instead
     * of only being printed. Every failure path sends an empty message.
     */
    private void onHomeArticleArrayIdResponse(OnResponse onCustomResponse, boolean isSuccess, String result) {
        if (isSuccess) {
            if (!ConfigUtil.isEmptyOrNull(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String image_path = jsonObject.optString("image_path");
                    String pdf_path = jsonObject.optString("pdf_path");

                    List<BooksImportantInfoModel> importantInfoList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<BooksImportantInfoModel>>() {
                    }.getType());
                    if (importantInfoList != null && importantInfoList.size() > 0) {
                        try {
                            BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                            dbHelper.callDBFunction(() -> {
                                dbHelper.insertMainPage(importantInfoList);
                                onCustomResponse.onCustomResponse(true, "");
                                return null;
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCustomResponse.onCustomResponse(false, "");
                        }

                    } else {
                        onCustomResponse.onCustomResponse(false, "");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    onCustomResponse.onCustomResponse(false, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onCustomResponse.onCustomResponse(false, "");
                }
            } else {
                onCustomResponse.onCustomResponse(false, "");
            }
        } else {
            onCustomResponse.onCustomResponse(false, "");
        }
    }

    /**
     * Callback used by the instance fetches. The two-argument form is abstract and is used by most
     * handlers, while the three-argument form with hasMoreData is used only by fetchBooksPdfName;
     * both extra methods default to doing nothing.
     */
    public interface OnResponse {
        void onCustomResponse(boolean isSuccess, String result);

        default void onCustomResponse(boolean isSuccess, String result, boolean hasMoreData) {
        }

        default void onRetry(NetworkListener.Retry retry) {

        }
    }

    /**
     * Callback for the static fetchDailyUpdates. On a successful but short page, message carries
     * "load_more_false"; otherwise it is empty.
     */
    public interface OnCustomResponse {
        void onCustomResponse(boolean isSuccess, String message);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }
}
