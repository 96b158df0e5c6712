/*
 * Wraps the study API calls around ConfigManager.getData. Each public method builds a string
 * parameter map, picks a host key and an endpoint from StudyApiConstants, and passes an
 * OnNetworkCall whose onComplete turns the raw body into listener callbacks. Most responses go
 * through parseConfigData, which pulls one named field out of the top-level JSON object and
 * deserialises it with Gson into the requested Type. It adds the whiteboard image and PDF paths
 * and reports through ParserConfigData. Results reach callers asynchronously, and as side effects
 * user selections are stored via UserSelectionUtil and home-page JSON via StudySharedPrefUtil.
 */
package com.study.network;

import notifier.NoDataNotifier;

import android.app.Activity;
import android.content.Context;

import com.dordalor.util.BooksUtil;
import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.login.model.LoginUserResponse;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.database.ExamModel;
import com.study.model.DataEntity;
import com.study.model.SelectionEntity;
import com.study.model.StudyBaseDataModel;
import com.study.util.GsonParser;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyNetworkManager {
    /**
     * The request methods send their calls through this singleton, while validateConfig works
     * through StudySdk's ConfigManager instead.
     */
    private final ConfigManager configManager = ConfigManager.getInstance();
    /**
     * Passed as the first getData argument in studyLoginUserUpdate; STATUS_CODE_LOGIN below is
     * compared with the status of the parsed LoginUserResponse.
     */
    private static final int STATUS_CODE_SIGN_UP = 1;
    private static final int STATUS_CODE_LOGIN = 3;

    /**
     * Posts the login id against the partner uuid on the fast-result host. Nothing is returned to
     * the caller, so a failed call or an unreadable body leaves no trace beyond a printed stack
     * trace.
     */
    public static void studyLoginUserUpdate(ConfigManager configManager, String partnerId, final int loginId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("uuid", partnerId);
        params.put("server", StudyApiConstants.TOP_COACHING_LOGIN_ID);
        // Concatenating with an empty string gives the decimal text of the id, so 42 is sent as
        // "42".
        params.put("server_uid", "" + loginId);

        configManager.getData(STATUS_CODE_SIGN_UP, StudyApiConstants.HOST_FAST_RESULT, StudyApiConstants.ADD_SERVER_UID, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String body) {
                // Gson is only reached for a successful call with a non-empty body, so a failed
                // request skips parsing entirely.
                if (success && !ConfigUtil.isEmptyOrNull(body)) {
                    try {
                        LoginUserResponse loginUserResponse = ConfigManager.getGson().fromJson(body, LoginUserResponse.class);

                        if (loginUserResponse != null && loginUserResponse.getStatus() != STATUS_CODE_LOGIN) {
                            // The response is not used any further
                        }
                    } catch (JsonSyntaxException e) {
                        // There is no callback here, so malformed JSON is only printed and the
                        // call ends quietly.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Calls onSuccess(true) once the device is online and the SDK config is loaded. Checks run in
     * order: no connection fails first, then an invalid config. If the config is valid but not yet
     * loaded, it starts loadConfig and waits for the network monitor to report.
     */
    private void validateConfig(Response.Callback<Boolean> callback) {
        if (ConfigUtil.isConnected(StudySdk.getInstance().getContext())) {
            if (StudySdk.validConfig()) {
                if (!StudySdk.getInstance().getConfigManager().isConfigLoaded()) {
                    StudySdk.getInstance().getConfigManager().loadConfig();
                    // The listener is keyed by this.hashCode(), so each manager instance has one
                    // waiting slot. The callback succeeds only when the event reports both a live
                    // network and a loaded config.
                    StudySdk.getInstance().getConfigManager().getNetworkMonitor().setConnectivityListener(this.hashCode(), (isNetworkConnected, isConfigLoaded) -> {
                        if (isNetworkConnected && isConfigLoaded) {
                            callback.onSuccess(true);
                        } else {
                            NoDataNotifier.notifyFailure("Config Not Loaded", callback);
                        }
                        // Unregistering after the first event stops later connectivity changes
                        // from calling the same callback again.
                        StudySdk.getInstance().getConfigManager().getNetworkMonitor().removeConnectivityListener(this.hashCode());
                    });
                } else {
                    callback.onSuccess(true);
                }
            } else {
                NoDataNotifier.notifyFailure("Config Not Loaded", callback);
            }
        } else {
            NoDataNotifier.notifyFailure("No Internet Connection.", callback);
        }
    }


    /**
     * Uses the default host and endpoint for the category type and turns caching on.
     */
    public void getExamCategories(Context context, int categoryType, int categoryId, String categoryIds, int userId, Study.CallbackWithImage<List<ExamModel>> listener) {
        getExamCategories(context, categoryType, categoryId, categoryIds, userId, null, null, true, listener);
    }

    /**
     * Picks the parameters, endpoint and JSON field to parse from categoryType, then fetches and
     * parses a list of ExamModel. For example, categoryType 1043 with a null url and hostName
     * calls GET_STUDY_MAPPING_CATEGORIES_BY_PARENT_IDS on HOST_STUDY and parses
     * "mapping_sub_categories".
     */
    public void getExamCategories(Context context, int categoryType, int categoryId, String categoryIds, int userId, String hostName, String url, boolean enableCache, Study.CallbackWithImage<List<ExamModel>> listener) {
        HashMap<String, String> params = new HashMap<>();
        String apiUrl;
        String apiHost;
        String apiObject;

        // Every branch must assign apiUrl and apiObject, because the anonymous callback reads them
        // and needs them definitely assigned.
        switch (categoryType) {
            case 1026:
                params.put("category_id", categoryId + "");
                params.put("level", "2");
                params.put("children_level", "2");
                params.put("max_id", "0");
                apiUrl = StudyApiConstants.GET_STUDY_WITH_MAPPING_CATEGORIES;
                apiObject = "sub_categories";
                break;
            // Only this branch sends the categoryIds string instead of categoryId, and only this
            // branch honours the url override.
            case 1043:
                params.put("category_ids", categoryIds + "");
                params.put("max_id", "0");
                if (BooksUtil.isAppSelfStudyOrNcert(context)) {
                    // user_id is sent only for a positive id, so 0 or a negative value leaves the
                    // parameter out.
                    if (userId > 0) {
                        params.put("user_id", userId + "");
                    }
                }
                if (url != null) {
                    apiUrl = url;
                } else {
                    apiUrl = StudyApiConstants.GET_STUDY_MAPPING_CATEGORIES_BY_PARENT_IDS;
                }
                apiObject = "mapping_sub_categories";
                break;
            // Sends the single categoryId under the plural "category_ids" key to the by-parent-ids
            // endpoint, ignoring any url override.
            case 9001:
                params.put("category_ids", categoryId + "");
                params.put("max_id", "0");
                apiUrl = StudyApiConstants.GET_STUDY_MAPPING_CATEGORIES_BY_PARENT_IDS;
                apiObject = "mapping_sub_categories";
                break;
            default:
                params.put("category_id", categoryId + "");
                params.put("max_id", "0");
                apiUrl = StudyApiConstants.GET_STUDY_MAPPING_CATEGORIES;
                apiObject = "mapping_sub_categories";
                break;
        }

        // A null hostName falls back to HOST_STUDY for every category type.
        if (hostName != null) {
            apiHost = hostName;
        } else {
            apiHost = StudyApiConstants.HOST_STUDY;
        }

        // enableCache is passed straight through as the first getData argument; the three-argument
        // overload always passes true.
        configManager.getData(enableCache, 0, apiHost, apiUrl, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String body) {
                // A failed call or an empty body reports "No Data" without attempting to parse.
                if (success && !ConfigUtil.isEmptyOrNull(body)) {
                    // The anonymous TypeToken subclass keeps the generic List<ExamModel> type, so
                    // Gson builds ExamModel objects rather than untyped maps.
                    parseConfigData(body, apiObject, new TypeToken<List<ExamModel>>() {
                            }.getType(),
                            new ParserConfigData<List<ExamModel>>() {
                                @Override
                                public void onSuccess(List<ExamModel> models, String imagePath, String pdfPath) {
                                    listener.onSuccess(models, imagePath, pdfPath);
                                }
                                @Override
                                public void onFailure(Exception e) {
                                    listener.onFailure(e);
                                }
                            });
                } else {
                    listener.onFailure(new Exception("No Data"));
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                listener.onRetry(retry);
            }
        });

    }

    /**
     * Sends childLevel as both "children_level" and "level". categoryType 1 selects the mapping
     * endpoint and the "mapping_sub_categories" field; any other value selects
     * GET_STUDY_CATEGORIES and "sub_categories".
     */
    public void getStudyCategories(Context context, int categoryId, int childLevel, int categoryType, Study.CallbackWithImage<List<ExamModel>> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", categoryId + "");
        params.put("max_id", "0");
        params.put("children_level", childLevel + "");
        params.put("level", childLevel + "");
        // For these apps the request also carries the user id and Firebase id held by StudySdk.
        if (BooksUtil.isAppSelfStudyOrNcert(context)) {
            params.put("user_id", StudySdk.getUserId() + "");
            params.put("user_firebase_id", StudySdk.getFirebaseId());
        }
        String url = categoryType != 1 ? StudyApiConstants.GET_STUDY_CATEGORIES : StudyApiConstants.GET_STUDY_MAPPING_CATEGORIES;
        String apiObjectName = categoryType != 1 ? "sub_categories" : "mapping_sub_categories";
        configManager.getData(0, StudyApiConstants.HOST_STUDY, url, params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String body) {
                if (success && !ConfigUtil.isEmptyOrNull(body)) {
                    // Stores any "user_selected_ids" from the same body before the list is parsed,
                    // so the selection is saved even if list parsing later fails.
                    paresAndSaveUserSelectedIdsPreferences(body);
                    parseConfigData(body, apiObjectName, new TypeToken<List<ExamModel>>() {
                            }.getType(),
                            new ParserConfigData<List<ExamModel>>() {
                                @Override
                                public void onSuccess(List<ExamModel> models, String imagePath, String pdfPath) {
                                    listener.onSuccess(models, imagePath, pdfPath);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    listener.onFailure(e);
                                }
                            });

                } else {
                    listener.onFailure(new Exception("No Data"));
                }
            }

            @Override
            public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                listener.onRetry(retry);
            }
        });
    }

    /**
     * Fetches the home-page JSON for this app and stores its "home_json" string in shared
     * preferences. The callback gets true only after the value has been stored.
     */
    public void getHomeData(final Context context, Response.Callback<Boolean> callback) {
        if (ConfigUtil.isConnected(context)) {
            HashMap<String, String> params = new HashMap<>(1);
            // The package name is sent as both package_id and application_id.
            params.put("package_id", context.getPackageName());
            params.put("application_id", context.getPackageName());
            // The version comes from the version_home_page string resource, so changing that
            // resource changes which home JSON is requested.
            params.put("version_number", context.getString(R.string.version_home_page));
            configManager.getData(0, "host_self_study", StudyApiConstants.GET_HOMEPAGE_JSON_BY_PACKAGE_ID, params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String body) {
                    if (success && !StudyUtil.isEmptyOrNull(body)) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optString returns "" for a missing key, so a missing or empty
                            // "home_json" is reported as "No Data" and nothing is stored.
                            if (!StudyUtil.isEmptyOrNull(jsonObject.optString("home_json"))) {
                                StudySharedPrefUtil.setHomeListJson(jsonObject.optString("home_json"));
                                callback.onSuccess(true);
                            } else {
                                callback.onFailure(new Exception("No Data"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            callback.onFailure(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(e);
                        }
                    } else {
                        // A failed or empty response goes through NoDataNotifier with the same
                        // message as the offline branch.
                        NoDataNotifier.notifyFailure("No Internet Connection", callback);
                    }
                }

                @Override
                public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                    callback.onRetry(retry);
                }
            });
        } else {
            NoDataNotifier.notifyFailure("No Internet Connection", callback);
        }
    }

    /**
     * Reports through onSuccess(true or false) rather than a failure callback. true means the
     * "user_preferences" field parsed, even if the list is empty; false covers offline, failed,
     * empty and unparsable responses.
     */
    public void getUserPreferences(final Context context, final Response.Status<Boolean> callback) {
        if (ConfigUtil.isConnected(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_firebase_id", StudySdk.getFirebaseId());
            configManager.getData(0, StudyApiConstants.HOST_STUDY, StudyApiConstants.GET_USER_PREFERENCE, params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String body) {
                    if (success && !ConfigUtil.isEmptyOrNull(body)) {
                        parseConfigData(body, "user_preferences", new TypeToken<List<SelectionEntity>>() {
                            }.getType(),
                            new ParserConfigData<List<SelectionEntity>>() {
                                @Override
                                public void onSuccess(List<SelectionEntity> models, String imagePath, String pdfPath) {
                                    // An empty or null list leaves any previously saved selection
                                    // JSON untouched.
                                    if (models != null && models.size() > 0) {
                                        // Re-serialises the parsed list, so the stored JSON is in
                                        // SelectionEntity form rather than the raw server text.
                                        UserSelectionUtil.saveJson(GsonParser.toJson(models, new TypeToken<List<SelectionEntity>>() {
                                        }));
                                    }
                                    callback.onSuccess(true);
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    callback.onSuccess(false);
                                }
                            });
                    } else {
                        callback.onSuccess(false);
                    }
                }

                @Override
                public void onRetry(NetworkListener.Retry retry, Throwable throwable) {
                    callback.onRetry(retry);
                }
            });
        } else {
            // Being offline is reported as onSuccess(false), not as an error.
            callback.onSuccess(false);
        }
    }

    /**
     * Sends the selected ids as "category_ids_json" and parses the "data" object into a
     * DataEntity. The callback succeeds only when that entity's status is true; otherwise its
     * message becomes the exception text.
     */
    public void saveUserPreferences(Activity context, int userId, String selectedChildIds, final Response.Callback<Boolean> callback) {
        if (ConfigUtil.isConnected(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", userId + "");
            params.put("user_firebase_id", StudySdk.getFirebaseId());
            params.put("category_ids_json", selectedChildIds + "");
            // Passes 1 as the first getData argument, where the fetch methods pass 0.
            configManager.getData(1, StudyApiConstants.HOST_STUDY, StudyApiConstants.SAVE_USER_PREFERENCE, params, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean success, String body) {
                    if (success && !ConfigUtil.isEmptyOrNull(body)) {
                        parseConfigData(body, "data", new TypeToken<DataEntity>() {
                            }.getType(),
                            new ParserConfigData<DataEntity>() {
                                @Override
                                public void onSuccess(DataEntity models, String imagePath, String pdfPath) {
                                    // Dereferences the parsed entity directly; parseConfigData
                                    // calls onSuccess only with a non-null value.
                                    if (models.isStatus()) {
                                        callback.onSuccess(models.isStatus());
                                    } else {
                                        callback.onFailure(new Exception(models.getMessage()));
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    callback.onFailure(e);
                                }
                            });
                    } else {
                        NoDataNotifier.notifyFailure("Error, please try later.", callback);
                    }
                }
            });
        } else {
            NoDataNotifier.notifyFailure("No Internet Connection", callback);
        }
    }

    /**
     * Reads the optional "user_selected_ids" string and saves it unchanged. Parse errors are
     * printed and never propagated, so the category request continues either way.
     */
    private void paresAndSaveUserSelectedIdsPreferences(String body) {
        try {
            JSONObject object = new JSONObject(body);
            if (!ConfigUtil.isEmptyOrNull(object.optString("user_selected_ids"))) {
                UserSelectionUtil.saveJson(object.optString("user_selected_ids"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private <T> void parseConfigData(String response, String objectName, ParserConfigData<T> listener) {
        parseConfigData(response, objectName, null, listener);
    }

    /**
     * Extracts objectName from the top-level JSON and converts it with Gson into type. For
     * example, {"mapping_sub_categories":[...],"whiteboard_image_path":"a"} yields the list,
     * imagePath "a" and pdfPath "", because optString gives "" for a missing key.
     */
    private <T> void parseConfigData(String response, String objectName, Type type, ParserConfigData<T> listener) {
        try {
            if (!ConfigUtil.isEmptyOrNull(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // optString returns a nested array or object as its JSON text, which Gson then
                // parses. A missing field gives "" and is reported as "No Data".
                if (!ConfigUtil.isEmptyOrNull(jsonObject.optString(objectName))) {
                    String imagePath = jsonObject.optString("whiteboard_image_path");
                    String pdfPath = jsonObject.optString("whiteboard_pdf_path");
                    T lstData = ConfigManager.getGson().fromJson(jsonObject.optString(objectName), type);
                    if (lstData != null) {
                        // Only results that are StudyBaseDataModel instances get the paths set on
                        // them. List results carry the paths only through the onSuccess arguments.
                        if (lstData instanceof StudyBaseDataModel) {
                            ((StudyBaseDataModel) lstData).setImagePath(imagePath);
                            ((StudyBaseDataModel) lstData).setPdfPath(pdfPath);
                        }
                        // Each path through this method ends in a single listener call, either
                        // onSuccess here or onFailure below.
                        listener.onSuccess(lstData, imagePath, pdfPath);
                    } else {
                        listener.onFailure(new Exception("No Data"));
                    }
                } else {
                    listener.onFailure(new Exception("No Data"));
                }
            } else {
                listener.onFailure(new Exception("Empty or Null Data"));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            listener.onFailure(e);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure(e);
        }
    }

    /**
     * Receives the outcome of parseConfigData. onSuccess gets the parsed model plus the whiteboard
     * image and PDF paths from the top level of the body, each "" if absent.
     */
    public interface ParserConfigData<T> {

        void onFailure(Exception e);

        void onSuccess(T model, String imagePath, String pdfPath);
    }
}
