/*
 * Drives the result screen of one test and, as a view model, survives the activity being
 * recreated. init reads the test from the intent. For a global result it asks the server.
 * Otherwise it draws the local counts, marks a new attempt submitted and runs
 * TaskUpdateTestResult. That task's onUpdateResult callback stores the time, writes the history
 * and calls syncResult, which sends the result and then fetches the rank. load must come before
 * init, because init calls the view without a null check. Later inits reuse the stored test and
 * result, so a recreated screen only redraws and shows the time.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.config.config.ConfigManager;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQResult;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.tasks.TaskFetchTestResumeStatus;
import com.landelio.tasks.TaskMaintainTestHistory;
import com.landelio.tasks.TaskUpdateTestResult;
import com.landelio.util.Logger;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.piechart.PieHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The result screen. A test just submitted is finished in the result table here (the time it
 * took comes back from it), written to the test history and, for a logged-in user, sent to the
 * server; a global result is read from the server.
 */
public class MCQResultPresenter extends AndroidViewModel implements MCQResult.Presenter {

    /**
     * Share of correct answers that takes a play to the next level.
     */
    private static final int PLAY_PASS_PERCENT = 60;

    /**
     * Set by load and used without a check in init; the callbacks skip it while it is null.
     */
    private MCQResult.View view;
    /**
     * Weak because the view model outlives a recreated activity; openMCQ and the global-result
     * failure read it back.
     */
    private WeakReference<Activity> activityReference;
    /**
     * Read from the intent only while still null, so later inits keep the test and attempt of the
     * first one.
     */
    private MCQTestProperty testProperty;
    private MCQResultDataBean resultDataBean;
    /**
     * Null until the first init finishes the attempt or the server returns a global result; once
     * set, a repeated init only shows the time.
     */
    private MCQResultBean resultBean;
    /**
     * Milliseconds from the result table, or the attempt's own time when the table gives none.
     */
    private long totalTimeLong = 0;
    private String timeTaken;
    /**
     * Set before a send starts so a second syncResult does not send again; reset on failure, and
     * set for a global result, which the server already holds.
     */
    private boolean isSynced = false;
    private final MCQDbHelper dbHelper;

    public MCQResultPresenter(@NonNull Application application) {
        super(application);
        dbHelper = MCQSdk.getInstance().getDBObject(application);
    }

    /**
     * Must be called before init; the view stays until replaced here.
     */
    public void load(MCQResult.View view) {
        this.view = view;
    }

    public long getTotalTimeLong() {
        return totalTimeLong;
    }

    /**
     * Reads the test from the intent extra key; a screen opened without one shows an error and
     * closes.
     */
    public void init(Activity activity, Intent intent, String key) {
        activityReference = new WeakReference<>(activity);
        // The first getSerializableExtra call only checks the type, so the cast on the next line
        // cannot fail.
        if (testProperty == null && intent != null && intent.getSerializableExtra(key) instanceof MCQTestProperty) {
            testProperty = (MCQTestProperty) intent.getSerializableExtra(key);
            resultDataBean = testProperty.getResultDataBean();
        }
        // A global result needs no local attempt data; any other test without it closes the
        // screen.
        if (testProperty == null || (resultDataBean == null && !testProperty.isGlobalResult())) {
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "init"), "No result");
            return;
        }
        view.onStartShimmerAnimation();
        if (testProperty.isPlay()) {
            view.onPlayingMode();
        }
        if (testProperty.isGlobalResult()) {
            loadGlobalResult();
            return;
        }
        // The counts are drawn from a fresh bean on every init, before resultBean exists, so
        // redrawing never touches the tables.
        showResult(getResultBean(resultDataBean));
        handleQueData();
        loadReformEffect();
        // Only the first init finishes the attempt; later ones find resultBean set and just redraw
        // the time.
        if (resultBean == null) {
            resultBean = getResultBean(resultDataBean);
            finishResult();
        } else {
            showTime();
        }
    }

    /**
     * The counts of an attempt as a result row.
     */
    private MCQResultBean getResultBean(MCQResultDataBean data) {
        MCQResultBean bean = new MCQResultBean();
        // The same result id that finishResult hands to TaskUpdateTestResult.
        bean.setId(data.getResultId());
        bean.setMockTestId(testProperty.getTestId());
        // Without a category both ids fall back to 0.
        bean.setCatId(testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getCatId() : 0);
        bean.setSubCatId(testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getSubCatId() : 0);
        bean.setTitle(testProperty.getTestTitle());
        bean.setNumberQue(data.getTotal());
        bean.setCorrectAns(data.getCorrect());
        bean.setWrongAns(data.getWrong());
        bean.setSkipQue(data.getSkip());
        bean.setCompleted(true);
        return bean;
    }

    /**
     * A test just submitted is finished in the result table; one seen again shows its stored time.
     */
    private void finishResult() {
        // An attempt already submitted keeps its stored time, with no table write and no new send.
        if (resultDataBean.isSubmitted()) {
            totalTimeLong = resultDataBean.getTimeTaken();
            showTime();
            return;
        }
        // Flagged before the task runs, so a repeat call takes the branch above, the play level is
        // raised once, and the JSON written below carries the flag.
        resultDataBean.setSubmitted(true);
        if (testProperty.isPlay()) {
            updatePlayLevel();
        }
        // The task reports back through onUpdateResult on this presenter.
        new TaskUpdateTestResult(dbHelper, resultDataBean.getResultId(), resultDataBean.getTotal(), resultDataBean.getSkip(),
                resultDataBean.getCorrect(), resultDataBean.getWrong(), System.currentTimeMillis(),
                ConfigManager.getGson().toJson(resultDataBean), this).execute();
    }

    private void updatePlayLevel() {
        // Levels are kept per category id; without a category they go under 0.
        int catId = testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getCatId() : 0;
        // When PerformanceHelper's percentage of correct answers reaches 60, the category's level,
        // 1 for a new category, rises by one; below that it stays.
        if (PerformanceHelper.calculatePercentage(resultDataBean.getCorrect(), resultDataBean.getTotal()) >= PLAY_PASS_PERCENT) {
            MCQPreferences.setPlayLevel(getApplication(), catId, MCQPreferences.getPlayLevel(getApplication(), catId) + 1);
        }
    }

    /**
     * The time from the result table; without a stored attempt (a test kept nowhere) the time spent
     * in the test.
     */
    @Override
    public void onUpdateResult(long totalTimeLong, String timeTaken) {
        // The fallback formats the attempt's own milliseconds through dbHelper, so both fields are
        // filled.
        if (totalTimeLong <= 0) {
            totalTimeLong = resultDataBean.getTimeTaken();
            timeTaken = dbHelper.timeTaken(totalTimeLong);
        }
        this.totalTimeLong = totalTimeLong;
        this.timeTaken = timeTaken;
        // Both beans get the time before syncResult below sends resultBean, so the server receives
        // the duration.
        resultDataBean.setTimeTaken(totalTimeLong);
        resultBean.setTimeTaken(timeTaken);
        if (testProperty.isResultMaintain()) {
            // Only kept tests go into the history.
            new TaskMaintainTestHistory(dbHelper, MCQDbHelper.getItemState(true), false, testProperty).execute();
        }
        showTime();
        // Called last, once the time is known; it returns at once for plays, unkept tests,
        // logged-out users or a result already sent.
        syncResult();
    }

    private void showTime() {
        if (view != null) {
            // When no text is held yet, the attempt's stored milliseconds are formatted instead.
            view.setTime(timeTaken != null ? timeTaken : dbHelper.timeTaken(resultDataBean.getTimeTaken()));
            view.onStopShimmerAnimation();
        }
    }

    @Override
    public void isResumeAvailable(boolean isResumeAvailable) {
        // Answer of the TaskFetchTestResumeStatus started in onResume.
        if (view != null) {
            view.isResumeAvailable(isResumeAvailable);
        }
    }

    public void onResume() {
        // Checked on every resume, for kept tests only.
        if (testProperty != null && testProperty.isResultMaintain()) {
            new TaskFetchTestResumeStatus(dbHelper, testProperty.getTestId(), this).execute();
        }
    }

    /**
     * Sends the result of a kept test (not a play or a random test) once for a logged-in user, then
     * shows the user's rank. A result that cannot be sent now waits for handleOfflineResultSync.
     */
    public void syncResult() {
        // resultBean is null until an attempt is finished or a global result arrives, so an
        // earlier call does nothing.
        if (isSynced || resultBean == null || testProperty.isPlay() || !testProperty.isResultMaintain()
                || !MCQNetworkApi.isValidLoginDetails()) {
            return;
        }
        isSynced = true;
        MCQNetworkUtil.getInstance(getApplication()).syncTestResult(resultBean, new Response.Status<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // The rank is requested only after the server has the result.
                fetchRank();
            }

            @Override
            public void onFailure(Exception e) {
                // Cleared so this presenter may try again later; the preference marks the result
                // as still unsent.
                isSynced = false;
                MCQPreferences.setOfflineResultSync(getApplication(), true);
            }
        });
    }

    private void fetchRank() {
        int catId = testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getCatId() : 0;
        MCQNetworkUtil.getInstance(getApplication()).fetchRankFromServer(catId, testProperty.getTestId(),
                getApplication().getPackageName(), new MCQNetworkUtil.RankCallback() {
                    @Override
                    public void onRankFetched(MCQTestRankBean rankBean) {
                        if (view != null) {
                            view.onHandleRanking(String.valueOf(rankBean.getUserTestRank()), String.valueOf(rankBean.getTotalCount()));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed rank request is only logged; the rest of the screen is
                        // unchanged.
                        Logger.e(Logger.getClassPath(MCQResultPresenter.class, "fetchRank"), e.getMessage());
                    }
                });
    }

    /**
     * The user's result of the test as the server holds it.
     */
    private void loadGlobalResult() {
        // Passed to the request; null when the test has no category.
        String host = testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty().getHost() : null;
        MCQNetworkUtil.getInstance(getApplication()).fetchUserTestResult(host, testProperty.getTestId(), new Response.Callback<MCQResultBean>() {
            @Override
            public void onSuccess(MCQResultBean response) {
                // The server's bean becomes resultBean, and isSynced below keeps syncResult from
                // sending it back.
                resultBean = response;
                timeTaken = response.getTimeTaken();
                showResult(response);
                if (view != null) {
                    view.setTime(timeTaken);
                    view.onStopShimmerAnimation();
                }
                isSynced = true;
                fetchRank();
            }

            @Override
            public void onFailure(Exception e) {
                Activity activity = activityReference.get();
                MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(MCQResultPresenter.class, "loadGlobalResult"), "No result");
            }
        });
    }

    /**
     * Counts, score and the three pies.
     */
    private void showResult(MCQResultBean bean) {
        if (view == null) {
            return;
        }
        int total = bean.getNumberQue();
        int correct = bean.getCorrectAns();
        int wrong = bean.getWrongAns();
        // Clamped at 0 in case correct plus wrong exceed the total.
        int unattended = Math.max(0, total - correct - wrong);
        MCQMockHomeBean mockBean = testProperty.getMockBean();
        // Without a mock bean, or with non-positive marks, each question counts 1; negative
        // marking defaults to 0.
        double questMarks = mockBean != null && mockBean.getQuestMarks() > 0 ? mockBean.getQuestMarks() : 1;
        double negativeMarks = mockBean != null ? mockBean.getNegativeMarking() : 0;
        // Example: 10 questions, 6 correct, 3 wrong, 2 marks and 0.5 negative give unattended 1,
        // score 12 - 1.5 = 10.5, maximum 20, shown as "10.50/20".
        double score = correct * questMarks - wrong * negativeMarks;
        double maxScore = total * questMarks;
        int percent = PerformanceHelper.calculatePercentage(correct, total);

        view.setDataInViews(getValidTitle(), String.valueOf(correct), String.valueOf(wrong), String.valueOf(unattended),
                formatMarks(score) + "/" + formatMarks(maxScore), percent + "%");

        int colorCorrect = ContextCompat.getColor(getApplication(), R.color.mcq_correct_color);
        int colorWrong = ContextCompat.getColor(getApplication(), R.color.mcq_wrong_color);
        int colorSkip = ContextCompat.getColor(getApplication(), R.color.mcq_skipped_color);
        ArrayList<PieHelper> brief = new ArrayList<>();
        // The brief pie splits all questions; with a total of 0 every slice is 0, not a division
        // by zero.
        brief.add(new PieHelper(percentOf(correct, total), colorCorrect, "Correct"));
        brief.add(new PieHelper(percentOf(wrong, total), colorWrong, "Wrong"));
        brief.add(new PieHelper(percentOf(unattended, total), colorSkip, "Unattended"));
        view.setChartBrief(brief);

        int attempted = correct + wrong;
        // Accuracy counts attempted questions only: 6 of 9 gives slices of about 66.7 and 33.3.
        ArrayList<PieHelper> accuracy = new ArrayList<>();
        accuracy.add(new PieHelper(percentOf(correct, attempted), colorCorrect));
        accuracy.add(new PieHelper(percentOf(wrong, attempted), colorWrong));
        view.setChartAccuracy(accuracy, PerformanceHelper.calculatePercentage(correct, attempted) + "%");

        ArrayList<PieHelper> scoreList = new ArrayList<>();
        // A negative score is drawn as 0; 10.5 of 20 gives 52.5 and a rest of 47.5, and with no
        // maximum the slices are 0 and 100.
        float scorePercent = maxScore > 0 ? (float) (Math.max(0, score) * 100 / maxScore) : 0f;
        scoreList.add(new PieHelper(scorePercent, colorCorrect));
        scoreList.add(new PieHelper(100f - scorePercent, colorSkip));
        view.setChartScore(maxScore > 0, scoreList, formatMarks(score));
    }

    private String getValidTitle() {
        return testProperty.getTestTitle() != null ? testProperty.getTestTitle() : "";
    }

    private static float percentOf(int value, int total) {
        // Float division, so 1 of 3 gives about 33.3 rather than 33.
        return total > 0 ? value * 100f / total : 0f;
    }

    /**
     * 3 for 3.0, 2.5 for 2.5.
     */
    private static String formatMarks(double marks) {
        // Whole values print without decimals, others with two and a dot separator whatever the
        // device locale, so 10.5 becomes "10.50".
        return marks == Math.floor(marks) ? String.valueOf((long) marks) : String.format(Locale.ENGLISH, "%.2f", marks);
    }

    /**
     * The state of each question: 1 correct, 2 wrong, 3 not answered.
     */
    private void handleQueData() {
        if (view == null || resultDataBean.getAnswers() == null || resultDataBean.getAnswers().isEmpty()) {
            return;
        }
        ArrayList<Integer> list = new ArrayList<>();
        List<Integer> correctAnswers = resultDataBean.getCorrectAnswers();
        // Example: answers 2, 0, 1 against correct answers 2, 3, 4 give states 1, 3, 2; an index
        // past the correct list counts as wrong.
        for (int i = 0; i < resultDataBean.getAnswers().size(); i++) {
            int answer = resultDataBean.getAnswer(i);
            if (answer == 0) {
                list.add(3);
            } else {
                list.add(i < correctAnswers.size() && correctAnswers.get(i) == answer ? 1 : 2);
            }
        }
        view.handleQueData(list);
    }

    /**
     * The trend of the test's earlier attempts, read in the background.
     */
    private void loadReformEffect() {
        // Only kept tests with an id have earlier attempts to read.
        if (!testProperty.isResultMaintain() || testProperty.getTestId() == 0) {
            return;
        }
        // Filled on the background task and handed to the view only in the completion callback.
        final List<MCQTestEntity> list = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(() -> {
            dbHelper.callDBFunction(() -> {
                list.addAll(dbHelper.getTestWisePerformanceList(testProperty.getTestId()));
                return null;
            });
            return null;
        }, result -> {
            if (view != null) {
                view.setReformEffect(list);
            }
        });
    }

    /**
     * Opens the test again: to resume or re-attempt it, or, with isSolution, its solution.
     */
    public void openMCQ(boolean isSolution, boolean isCloseResult) {
        // Does nothing once the activity is gone or before a test was read.
        Activity activity = activityReference != null ? activityReference.get() : null;
        if (activity == null || testProperty == null) {
            return;
        }
        // A copy made through JSON, so the flags set below leave the presenter's own test
        // unchanged.
        MCQTestProperty property = MCQTestProperty.fromJson(testProperty.toJson());
        property.setSolution(isSolution).setGlobalResult(false);
        if (!isSolution) {
            // A new attempt starts without this attempt's result data; a solution keeps it, with
            // the position from openSolution.
            property.setResultDataBean(null);
        }
        MCQSdk.getInstance().openMockTest(activity, property);
        if (isCloseResult) {
            activity.finish();
        }
    }

    public void openSolution() {
        openSolution(0);
    }

    /**
     * The solution, from the question at position.
     */
    public void openSolution(int position) {
        // resultDataBean is the test's own data bean, taken from it in init, so the position
        // reaches the copy made in openMCQ; a global result has none, so a bean holding only the
        // position is attached.
        if (resultDataBean != null) {
            resultDataBean.setPosition(position);
        } else if (testProperty != null) {
            MCQResultDataBean data = new MCQResultDataBean();
            data.setPosition(position);
            testProperty.setResultDataBean(data);
        }
        openMCQ(true, false);
    }
}
