/*
 * Talks to the paid exam server through the SDK's ConfigManager and keeps test results in the
 * local database through DbUtil. Two static calls fetch the user's exam categories and post a
 * chosen set back. An instance also drains a queue. sendAllWaitingTestOnServer loads the results
 * awaiting submission into waitingTestList. uploadToServer then sends the head item via
 * sendUserResult, and sendNextData drops it and recurses until the list is empty, when the stored
 * callback gets true. The queue and its callback are instance fields, shared by every drain
 * started on the same instance.
 */
package gk.mokerlib.paid.util;

import notifier.NoDataNotifier;

import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.ExamBean;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.StatusBean;
import gk.mokerlib.paid.model.SubmitTestResultBean;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.util.database.DbUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportNetworkUtil {
    /**
     * This is passed as the first argument of ConfigManager.getData for the category fetch, while
     * the other requests pass 1 and 2 directly.
     */
    private static final int IS_GLOBAL = 0;
    private final Context context;
    private final DbUtil dbUtil;
    /**
     * Set by sendAllWaitingTestOnServer, this callback receives true once the queue empties, or
     * the error if loading the queue fails.
     */
    private PaidResponse.Callback<Boolean> waitingTestCallback;
    /**
     * Results awaiting upload, where index 0 is the one currently being sent.
     */
    private List<PaidResult> waitingTestList;

    public SupportNetworkUtil(Context context) {
        this.context = context;
        this.dbUtil = new DbUtil(context);
    }

    public static void fetchExamSelectionData(Context context, int parentId, Response.Callback<List<ExamBean>> callback) {
        // Without valid login details the request is never sent and the callback gets a "No Data"
        // failure.
        if (MockerPaidSdk.isValidLoginDetails()) {
            HashMap<String, String> params = new HashMap<>(4);
            params.put("application_id", context.getPackageName());
            params.put("parent_id", parentId + "");
            params.put("user_id", LoginSdk.getInstance().getUserId());

            MockerPaidSdk.getInstance(context).getConfigManager()
                    .getData(
                            IS_GLOBAL,
                            "gk_paid",
                            "get-user-paid-categories",
                            params,
                            new ConfigManager.OnNetworkCall() {
                                @Override
                                public void onComplete(boolean isInternetCalled, String res) {
                                    // A call that never reached the network, or that returned
                                    // nothing, is treated as no data.
                                    if (!isInternetCalled || SupportUtil.isEmptyOrNull(res)) {
                                        NoDataNotifier.notifyFailure("No Data", callback);
                                    } else {
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);
                                            if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                                                jsonObject.optString("image_path");
                                                // The "data" field holds a JSON array string, which
                                                // the shared Gson parses into ExamBean objects.
                                                List<ExamBean> examBeanList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<ExamBean>>() {
                                                }.getType());
                                                if (examBeanList != null && examBeanList.size() > 0) {
                                                    callback.onSuccess(examBeanList);
                                                    // After success is reported, preferences record the
                                                    // selection as made only when the subscribed id list
                                                    // passes the isEmptyOrNull check.
                                                    String examSelected = getToStringIds(examBeanList);
                                                    if (!SupportUtil.isEmptyOrNull(examSelected)) {
                                                        SettingPreference.setExamSubjectSelected(context, true, MockerPaidSdk.getInstance().getParentId());
                                                        AppPreferences.setBoolean(MockerPaidSdk.getInstance(context).getContext(), "IS_FIRST_PAID_EXAM_SELECT", true);
                                                    }
                                                } else {
                                                    callback.onFailure(new Exception("No Data"));
                                                }
                                            } else {
                                                callback.onFailure(new Exception("No Data"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onFailure(e);
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            callback.onFailure(e);
                                        }
                                    }
                                }

                                @Override
                                public void onRetry(NetworkListener.Retry retry, Throwable failureHandler) {
                                    // Retries are handed to the caller's callback to decide.
                                    callback.onRetry(retry);
                                }
                            });
        } else {
            NoDataNotifier.notifyFailure("No Data", callback);
        }
    }

    public static String getToStringIds(List<ExamBean> examBeanList) {
        // An empty list yields the literal text "null", not an empty string.
        if (examBeanList.size() < 1) {
            return "null";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < examBeanList.size(); i++) {
            // Add elements that are purchased only.
            if (!SupportUtil.isEmptyOrNull(examBeanList.get(i).getHasSubscribe())) {
                // A comma is added only once the builder already holds an id, so ids 4, 7 and 9
                // with 7 unsubscribed give "4,9".
                if (!SupportUtil.isEmptyOrNull(stringBuilder.toString()))
                    stringBuilder.append(",");

                stringBuilder.append(examBeanList.get(i).getId());
            }
        }

        return stringBuilder.toString();
    }

    public static void syncExamData(Context context, int parentId, String selectedData, PaidResponse.Callback<String> callback) {

        if (MockerPaidSdk.isValidLoginDetails()) {
            // Progress is switched on before the request and off in every outcome, including the
            // path where the user is not logged in.
            callback.onProgressUpdate(true);
            HashMap<String, String> params = new HashMap<>(2);
            params.put("user_id", LoginSdk.getInstance().getUserId());
            params.put("data", selectedData);
            params.put("parent_id", parentId + "");

            MockerPaidSdk.getInstance(context).getConfigManager()
                    .getData(
                            1,
                            "gk_paid",
                            "post-user-paid-categories",
                            params,
                            new ConfigManager.OnNetworkCall() {
                                @Override
                                public void onComplete(boolean isInternetCalled, String res) {
                                    callback.onProgressUpdate(false);
                                    // The first-selection flag is set whatever the server
                                    // answered.
                                    AppPreferences.setBoolean(context, "IS_FIRST_PAID_EXAM_SELECT", true);
                                    String msg = "Error in synching the Exams.";
                                    // The message stays the error text unless the reply parses to
                                    // a status of 1. onSuccess is called either way, so callers
                                    // must read the message to tell the outcomes apart.
                                    if (isInternetCalled && !SupportUtil.isEmptyOrNull(res)) {
                                        try {
                                            StatusBean statusBean = ConfigManager.getGson().fromJson(res, StatusBean.class);
                                            if (statusBean != null && statusBean.getStatus() == 1) {
                                                SettingPreference.setExamSubjectSelected(context, true, MockerPaidSdk.getInstance().getParentId());
                                                msg = "Exam is synched.";
                                            }

                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    callback.onSuccess(msg);
                                }
                            });
        } else {
            callback.onProgressUpdate(false);
            callback.onError(new Exception("Error in synching the Exams."));
        }
    }

    /**
     * Serialises a result for upload after removing repeated questions in place, and returns null
     * when cloning throws CloneNotSupportedException.
     */
    private String createJSON(PaidResult paidMockResultList) {
        // Drop duplicate questions before serialising the result.
        verifyUniqueQuestions(paidMockResultList);

        Gson gson = new Gson();
        String testData = null;
        try {
            PaidResult clone = paidMockResultList.getClone();
            // Test categories are cleared on the object returned by getClone, so they are left out
            // of the upload JSON.
            clone.setTestCats(null);
            testData = gson.toJson(clone);
            return testData;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void insertResult(int statusCode, PaidResult paidMockResult, PaidResponse.Callback<Integer> callback) {
        // A null result skips the status update but is still passed on to dbUtil.insertResult.
        if (paidMockResult != null)
            paidMockResult.setStatus(statusCode);
        dbUtil.insertResult(statusCode, paidMockResult, callback);
    }

    /**
     * This method will start sending the entire Tests data to the server for processing.
     */
    public void sendAllWaitingTestOnServer(PaidResponse.Callback<Boolean> waitingTestCallback) {
        // The callback is stored in the field before the asynchronous load, because uploadToServer
        // and sendNextData read it from there when the queue is done.
        this.waitingTestCallback = waitingTestCallback;
        dbUtil.fetchPaidResultWaitForSubmit(new PaidResponse.Callback<List<PaidResult>>() {
            @Override
            public void onError(Exception e) {
                if (SupportNetworkUtil.this.waitingTestCallback != null) {
                    SupportNetworkUtil.this.waitingTestCallback.onError(e);
                }
            }

            @Override
            public void onSuccess(List<PaidResult> data) {
                // The loaded list becomes the queue, and a null or empty list goes straight to
                // onSuccess(true) in uploadToServer.
                waitingTestList = data;
                uploadToServer();
            }
        });
    }

    private void uploadToServer() {
        if (isValidWaitingList()) {
            // Each upload uses the head item's own package id.
            int packageId = waitingTestList.get(0).getPackageId();

            sendUserResult(context, 1, waitingTestList.get(0), packageId, new UserResultCallback() {
                @Override
                public void onResultUpdate(PaidResult resultList) {
                    // For a test already attempted, the object flagged as practice replaces the
                    // head before its status is saved.
                    waitingTestList.set(0, resultList);
                }

                @Override
                public void onUpdateTestData(int syncStatus) {
                    // Status 1 is recorded for an accepted upload and 0 for a failed one, and here
                    // only a saved status of 1 moves the queue on.
                    waitingTestList.get(0).setStatus(syncStatus);
                    PaidResult resultListTemp = waitingTestList.get(0);
                    updateResult(syncStatus, resultListTemp, new PaidResponse.Callback<Integer>() {
                        @Override
                        public void onError(Exception e) {
                            // As on success, only status 1 moves the queue on here; a failed
                            // upload (status 0) moves it on in onFailedToSubmitTest.
                            if (syncStatus == 1)
                                sendNextData();
                        }

                        @Override
                        public void onSuccess(Integer data) {
                            if (data == 1)
                                sendNextData();
                        }
                    });
                }

                @Override
                public void onFailedToSubmitTest(Exception e) {
                    // A failed upload still moves on, leaving the item's stored status at 0.
                    sendNextData();
                }

                @Override
                public void onTestSubmitted(boolean isSubmitted) {
                    // For a first attempt, onDeleteGlobalData has already been called to remove
                    // the local row before this advances the queue.
                    sendNextData();
                }

                @Override
                public void onDeleteGlobalData(boolean isHistoryExist) {
                    if (isHistoryExist) {
                        // The head item's row id is read here, before sendNextData removes that
                        // item.
                        deleteGlobalData(waitingTestList.get(0).getId());
                    }
                }
            });
        } else {
            if (waitingTestCallback != null) {
                waitingTestCallback.onSuccess(true);
            }
        }
    }

    private boolean isValidWaitingList() {
        return waitingTestList != null && waitingTestList.size() > 0;
    }

    private void sendNextData() {
        if (isValidWaitingList()) {
            // Removing the head and calling uploadToServer again sends one upload at a time, so
            // three waiting results make three uploads and then onSuccess(true).
            waitingTestList.remove(0);
            uploadToServer();
        } else {
            if (waitingTestCallback != null) {
                waitingTestCallback.onSuccess(true);
            }
        }
    }

    public void deleteGlobalData(long id) {
        // The delete goes through the helper's callDBFunction wrapper, and no result is reported
        // back.
        dbUtil.getDbHelper().callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbUtil.getDbHelper().deletePaidResult(id);
                return null;
            }
        });
    }

    public void updateResult(int syncStatus, PaidResult paidMockResult, PaidResponse.Callback<Integer> callback) {
        // A null result is ignored without calling the callback.
        if (paidMockResult != null) {
            paidMockResult.setStatus(syncStatus);
            dbUtil.updateResult(syncStatus, paidMockResult, callback);
        }
    }

    public void sendUserResult(Context context, int syncStatus, PaidResult paidMockResults, int packageId, UserResultCallback callback) {
        if (MockerPaidSdk.isValidLoginDetails()) {

            // A progress dialog is shown for the request and hidden when the reply arrives, and
            // the not-logged-in path shows none.
            SupportUtil.showDialog(
                    "Syncing Result.....",
                    context
            );

            // The data field holds the whole result as JSON, or null if createJSON failed to clone
            // it.
            String jsonData = createJSON(paidMockResults);
            HashMap<String, String> params = new HashMap<>(4);
            params.put("application_id", context.getPackageName());
            params.put("data", jsonData);
            params.put("is_practice_test", "1");
            params.put("package_id", packageId + "");

            params.put("parent_id", MockerPaidSdk.getInstance().getParentId() + "");
            params.put("user_id", LoginSdk.getInstance().getUserId());

            MockerPaidSdk.getInstance(context).getConfigManager()
                    .getData(
                            2,
                            "gk_paid",
                            "save-user-test-result-advnv2",
                            params,
                            new ConfigManager.OnNetworkCall() {
                                @Override
                                public void onComplete(boolean isInternetCalled, String res) {
                                    SupportUtil.hideDialog();
                                    if (isInternetCalled && !SupportUtil.isEmptyOrNull(res)) {
                                        try {
                                            SubmitTestResultBean submitTestResultBean = ConfigManager.getGson().fromJson(res, SubmitTestResultBean.class);
                                            if (submitTestResultBean != null) {
                                                // A zero attempt flag deletes the local row and
                                                // counts the test as submitted. Any other value
                                                // flags the result as practice, swaps it into the
                                                // queue and saves status 1.
                                                boolean isHistoryNotExist = submitTestResultBean.getHaveAlreadyAttempted() == 0;
                                                if (isHistoryNotExist) {
                                                    callback.onDeleteGlobalData(isHistoryNotExist);
                                                    callback.onTestSubmitted(isHistoryNotExist);
                                                } else {
                                                    paidMockResults.setPracticeTest(!isHistoryNotExist);
                                                    callback.onResultUpdate(paidMockResults);
                                                    callback.onUpdateTestData(1);
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            // Unparseable replies, network failures and a missing
                                            // login each save status 0 first and only then report
                                            // the failure.
                                            e.printStackTrace();
                                            callback.onUpdateTestData(0);
                                            callback.onFailedToSubmitTest(new Exception("Saving Current Data. Please try later."));
                                        }
                                    } else {
                                        callback.onUpdateTestData(0);
                                        callback.onFailedToSubmitTest(new Exception("Saving Current Data. Please try later."));
                                    }
                                }
                            });
        } else {
            // Can not do Anything.
            callback.onUpdateTestData(0);
            callback.onFailedToSubmitTest(new Exception("Please try later."));
        }
    }

    public void verifyUniqueQuestions(PaidResult paidMockResult) {
        // Keeps the first occurrence of each question id across all inner lists and removes later
        // ones in place, so [[5,7],[7,9]] becomes [[5,7],[9]] and logs ids 5, 7, 9.
        Logger.e("verifyUniqueQuestions", "Start");

        if (paidMockResult != null && paidMockResult.getPaidMockTestResults() != null && paidMockResult.getPaidMockTestResults().size() > 0) {

            List<List<PaidMockTestResult>> paidMockTestResults = paidMockResult.getPaidMockTestResults();
            List<Integer> ids = new ArrayList<>();

            for (int i = 0; i < paidMockTestResults.size(); i++) {
                if (paidMockTestResults.get(i) != null && paidMockTestResults.get(i).size() > 0) {
                    for (int j = 0; j < paidMockTestResults.get(i).size(); j++) {
                        if (ids.contains(paidMockTestResults.get(i).get(j).getId())) {
                            Logger.e("verifyResult Duplicate Entry : ", ids.contains(paidMockTestResults.get(i).get(j).getId()) + " #");
                            paidMockResult.getPaidMockTestResults().get(i).remove(j);
                            // Stay on this index, the next element has moved into it.
                            j--;
                        } else {
                            ids.add(paidMockTestResults.get(i).get(j).getId());
                        }
                    }
                }
            }
            Logger.e("verifyUniqueQuestions Ids ", Arrays.toString(ids.toArray()));
            Logger.e("verifyUniqueQuestions", "End");
        }
    }

    /**
     * sendUserResult calls these in fixed pairs. A first attempt gets onDeleteGlobalData then
     * onTestSubmitted. A repeat gets onResultUpdate then onUpdateTestData(1). A failure gets
     * onUpdateTestData(0) then onFailedToSubmitTest.
     */
    public interface UserResultCallback {
        void onResultUpdate(PaidResult paidMockResults);

        void onUpdateTestData(int status);

        void onFailedToSubmitTest(Exception e);

        void onTestSubmitted(boolean isUploaded);

        void onDeleteGlobalData(boolean canBeDeleted);
    }
}
