/*
 * Keeps a test's instruction-screen state in an AndroidViewModel. init reads the MCQTestProperty
 * from the intent once, then calls the view's initUI. openMcq either opens a stored test at once
 * or first downloads its questions through MCQNetworkUtil behind a progress dialog. openTest then
 * flags the test in the database, saves its statistics, starts the test screen and finishes the
 * instruction activity.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.config.util.EncryptData;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQInstruction;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.TaskSaveStatistics;
import com.landelio.tasks.TaskUpdateStatisticsDatabase;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.lang.ref.WeakReference;

/**
 * The instruction screen of a test: shows the test's instruction, and on start downloads its
 * questions when they are not stored yet, then opens the test.
 */
public class MCQInstructionPresenter extends AndroidViewModel {

    /**
     * Once set, it is kept across later init calls, so the intent is not read again.
     */
    private MCQTestProperty testProperty;
    private MCQCategoryProperty categoryProperty;
    /**
     * Stays empty unless the mock bean carries a non-empty instruction.
     */
    private String instruction = "";
    /**
     * Held weakly so the view model does not keep a destroyed activity alive. openMcq does nothing
     * once the activity is gone.
     */
    private WeakReference<Activity> activityReference;

    public MCQInstructionPresenter(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads the test from the intent extra key; a screen opened without one shows an error and
     * closes.
     */
    public <A extends Activity & MCQInstruction.View> void init(A activity, Intent intent, String key) {
        activityReference = new WeakReference<>(activity);
        // The intent is read only when no test is held yet, and only if the extra really is an
        // MCQTestProperty.
        if (testProperty == null && intent != null && intent.getSerializableExtra(key) instanceof MCQTestProperty) {
            testProperty = (MCQTestProperty) intent.getSerializableExtra(key);
        }
        // A test without a category is rejected too, and testProperty is cleared so that openMcq
        // returns at once.
        if (testProperty == null || testProperty.getCategoryProperty() == null) {
            testProperty = null;
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "init"), "Invalid test");
            return;
        }
        categoryProperty = testProperty.getCategoryProperty();
        if (testProperty.getMockBean() != null && !TextUtils.isEmpty(testProperty.getMockBean().getInstruction())) {
            instruction = testProperty.getMockBean().getInstruction();
        }
        // Called last, so the view's calls to the getters already see the test, category and
        // instruction.
        activity.initUI();
    }

    public MCQTestProperty getTestProperty() {
        return testProperty;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * Opens the test; its questions are downloaded first when they are not stored. statistics is
     * the screen's statistics, stored with the test.
     */
    public void openMcq(String statistics) {
        final Activity activity = activityReference != null ? activityReference.get() : null;
        if (activity == null || testProperty == null) {
            return;
        }
        MCQMockHomeBean mockBean = testProperty.getMockBean();
        // getDownload() equal to 1 means the questions are stored, so the test opens without any
        // network call.
        if (mockBean != null && mockBean.getDownload() == 1) {
            openTest(activity, statistics);
            return;
        }
        // Connectivity is checked before the dialog is shown, so no dialog is left open when
        // offline.
        if (!MCQUtil.isConnected(activity)) {
            MCQUtil.showToastInternet(activity);
            return;
        }
        MCQUtil.showDialog(activity, "Downloading...");
        // MCQUtil picks the download host from the category's host and subCatId; the statistics
        // are sent with the request.
        MCQNetworkUtil.getInstance(activity).downloadNormalMockTest(testProperty.getTestId(), categoryProperty.getCatId(),
                categoryProperty.getSubCatId(), activity,
                MCQUtil.getCatHostForDownloading(categoryProperty.getHost(), categoryProperty.getSubCatId()), statistics,
                new MCQInstruction.Presenter() {
                    @Override
                    public void onTestDownloaded(boolean isDownloaded) {
                        MCQUtil.hideDialog();
                        if (isDownloaded) {
                            // Updates the in-memory bean, so a second openMcq on this presenter
                            // skips the download.
                            if (mockBean != null) {
                                mockBean.setDownload(1);
                            }
                            openTest(activity, statistics);
                        } else {
                            MCQUtil.showToastCentre(activity, "Error in downloading");
                        }
                    }

                    @Override
                    public void onTestDownloadError(Exception e) {
                        // The dialog is hidden on every outcome before the toast is shown.
                        MCQUtil.hideDialog();
                        MCQUtil.showToastCentre(activity, "Error in downloading");
                    }

                });
    }

    /**
     * Marks the test attempted, keeps its statistics and opens it on its stored questions.
     */
    private void openTest(Activity activity, String statistics) {
        int testId = testProperty.getTestId();
        int catId = categoryProperty.getCatId();
        int subCatId = categoryProperty.getSubCatId();
        // The database flags are set before the test screen opens.
        MCQDbUtil.getInstance(activity).upDateMockDb(testId, catId, "is_attempted", "is_downloaded");
        // Statistics are stored encoded with EncryptData, and only when non-empty;
        // TaskSaveStatistics below runs in either case.
        if (!TextUtils.isEmpty(statistics)) {
            new TaskUpdateStatisticsDatabase(MCQSdk.getInstance().getDBObject(activity), testId, catId, subCatId, EncryptData.encode(statistics)).execute();
        }
        new TaskSaveStatistics(activity, testId, catId, subCatId).execute();
        // Builds a new property whose category query selects this test's stored rows; for example,
        // catId 5 and testId 12 give cat_id=5 AND mock_test_id=12.
        MCQTestProperty property = MCQUtil.getTestProperty(testId, testProperty.getTestTitle(), false, testProperty.getMockBean(), null,
                        MCQUtil.getCatProperty(categoryProperty, catId, "cat_id=" + catId + " AND mock_test_id=" + testId))
                .setTestCategory(testProperty.isTestCategory())
                .setCatName(testProperty.getCatName());
        // Categories with isTimer set get a time of 0 on the new property.
        if (categoryProperty.isTimer()) {
            property.setTime(0);
        }
        MCQSdk.getInstance().openMockTest(activity, property);
        // The instruction screen is finished after the test screen is started, so it does not stay
        // below the test in the back stack.
        activity.finish();
    }
}
