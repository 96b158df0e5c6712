/*
 * Computes and shows a mock test result from the PaidResult passed in the fragment arguments.
 * onCreateView reads the arguments and starts a resume check. It then runs computeResult, which
 * loads the mock's questions from the database in the background and scores each section. The
 * scores go into the shared fields sectionResults, sectionCatIndexes, the time totals,
 * baseResultBean and timeDistributionBean. When that finishes, the views are bound. If the result
 * is global and the login is valid, it is posted to the server, and a parsed reply replaces the
 * section adapter and marks the local result as synced.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.util.AdsPreferences;
import com.config.config.ConfigManager;
import com.config.util.Logger;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.helper.task.TaskRunner;
import com.helper.widget.PopupProgress;
import com.login.LoginSdk;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.activity.PaidSectionResultActivity;
import gk.mokerlib.paid.adapter.CategoryListAdapter;
import gk.mokerlib.paid.adapter.PaidResultAdapter;
import gk.mokerlib.paid.adapter.PaidResultScrollHandler;
import gk.mokerlib.paid.bean.CategoryBean;
import gk.mokerlib.paid.model.BaseResultBean;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.model.SectionTimeBean;
import gk.mokerlib.paid.model.ServerTestResultBean;
import gk.mokerlib.paid.model.TimeDistributionBean;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Three click interfaces are implemented, but every click path ends in onCustomClick: category
 * list items and scroll handler taps both go through onCustomItemClick.
 */
public class PaidResultFragment extends Fragment implements PaidResultAdapter.OnCustomClick, View.OnClickListener, CategoryListAdapter.OnCustomClick {
    private View view;
    /**
     * Set only when the host context implements GlobalResultFragment.OnTestStatus. It stays null
     * otherwise, and fetchDataFromDB's callback then reports nothing.
     */
    private GlobalResultFragment.OnTestStatus mListener;
    private PaidResult paidResult;
    private boolean isGlobal;
    private Activity activity;
    private PaidResultAdapter paidResultAdapter;
    private TimeDistributionBean timeDistributionBean;
    private ArrayList<CategoryBean> sectionListTitles;
    /**
     * Copied from paidResult in initDataFromArgs, before reAttemptCheck uses it as the id to look
     * up in the resume list.
     */
    private int mockTestId;
    private DbHelper dbHelper;
    private ServerTestResultBean serverTestResultBean;
    private PaidMockTest paidMockTest;
    private BaseResultBean baseResultBean;
    private int colorGreen;
    private int colorRed;
    private int colorYellow;
    /**
     * Loaded from the database on the first fetchDataFromDB call and reused by later calls, so
     * later calls see no new resume entries.
     */
    private List<Integer> testResumeList;
    private String[] header = new String[4];
    private AlertDialog popupProgress;
    private RecyclerView recyclerView;
    /**
     * Holds only the sections that had at least one answer record, in section order. Positions
     * here are the positions used by onCustomClick and the category list.
     */
    private ArrayList<PaidSectionResult> sectionResults;
    /**
     * Maps each position in sectionResults back to its index in paidResult.getTestCats(). Example:
     * if section 1 has no answers, sectionResults holds sections 0 and 2, so this list is [0, 2].
     */
    private ArrayList<Integer> sectionCatIndexes;
    /**
     * These four totals are summed across all sections by parseSectionData and formatted by
     * getTime as milliseconds. computeResultData resets them so a repeated computation does not
     * double-count.
     */
    private double totalTimeTaken = 0;
    private double correctAnsTime = 0;
    private double wrongAnsTime = 0;
    private double skipAnsTIme = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GlobalResultFragment.OnTestStatus)
            mListener = (GlobalResultFragment.OnTestStatus) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be set before initDataFromArgs, because the colours and dbHelper are read
        // through it. computeResult needs both the inflated view and paidResult.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_activity_paid_result, container, false);
        activity = getActivity();
        initDataFromArgs();
        computeResult();
        return view;
    }

    /**
     * Sets each section's position to its index in sectionResults and copies it into a new list.
     * When ads are enabled, it adds one extra PaidSectionResult with model id 1 right after the
     * first section. Example: three sections with ads gives [s0, ad, s1, s2].
     */
    private List<PaidSectionResult> getChildWithAds() {
        List<PaidSectionResult> list = new ArrayList<>();
        int size = sectionResults.size();
        for (int i = 0; i < size; i++) {
            sectionResults.get(i).setPosition(i);
            list.add(sectionResults.get(i));
            if ((i == 0) && (activity != null)) {
                if (AdsPreferences.isAdsEnabled(activity)) {
                    PaidSectionResult paidSectionResult = new PaidSectionResult();
                    paidSectionResult.setModelId(1);
                    list.add(paidSectionResult);
                }
            }
        }
        return list;
    }

    private void initDataFromArgs() {
        // Requires non-null arguments whose "data" entry is a PaidResult. "type" defaults to true,
        // so isGlobal is true unless the caller passes false.
        this.paidResult = (PaidResult) getArguments().getSerializable("data");
        this.mockTestId = paidResult.getMockId();
        this.isGlobal = getArguments().getBoolean("type", true);
        this.colorGreen = SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, activity);
        this.colorRed = SupportUtil.getColor(R.color.wrong_red, activity);
        this.colorYellow = SupportUtil.getColor(R.color.paid_mcq_graph_yellow, activity);
        this.dbHelper = MockerPaidSdk.getInstance(activity).getDBObject();
        // Runs after dbHelper is assigned, because reAttemptCheck does nothing while dbHelper is
        // null.
        reAttemptCheck();
    }

    /**
     * Marks the local result row with paidResult's id as synced, inside callDBFunction. Called
     * only after a server reply parsed into a bean with a non-null test result.
     */
    private void syncResult() {
        DbHelper dbHelper = MockerPaidSdk.getInstance(activity).getDBObject();
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.resultIsSynced(paidResult.getId());
                return null;
            }
        });
    }

    /**
     * Posts only when isGlobal is true and the login details are valid. Otherwise the result is
     * neither sent nor marked synced.
     */
    private void sendUserResult() {
        if (isGlobal && MockerPaidSdk.isValidLoginDetails()) {
            String jsonData = createJSON();
            HashMap<String, String> param = new HashMap<>(3);
            param.put("application_id", activity.getPackageName());
            param.put("data", jsonData);
            param.put("is_practice_test", "1");
            param.put("user_id", LoginSdk.getInstance().getUserId());

            // On a complete, non-empty reply, parses a ServerTestResultBean and copies in the
            // locally computed time distribution and base result. It then rebinds rv_sec with a
            // global PaidResultAdapter. A failed call, empty body, null bean or JSON error leaves
            // the current views unchanged and the result unsynced.
            MockerPaidSdk.getInstance(activity).getConfigManager().getData(2, "gk_paid", "save-user-test-result", param, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean isComplete, String result) {
                    hideDialog();
                    if (isComplete) {
                        if (!SupportUtil.isEmptyOrNull(result)) {
                            try {
                                ServerTestResultBean data = ConfigManager.getGson().fromJson(result, ServerTestResultBean.class);
                                if (data != null && data.getTestResultBean() != null) {
                                    serverTestResultBean = data;
                                    serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
                                    serverTestResultBean.setBaseResultBean(baseResultBean);
                                    paidResultAdapter = new PaidResultAdapter(activity, sectionResults, serverTestResultBean, PaidResultFragment.this);
                                    paidResultAdapter.setGlobal(true);
                                    recyclerView = view.findViewById(R.id.rv_sec);
                                    recyclerView.setAdapter(paidResultAdapter);
                                    syncResult();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Serializes a clone of the result with each category's question list set to null, so the
     * payload carries answers and totals without question bodies. Returns null if cloning fails.
     */
    private String createJSON() {
        Gson g = new Gson();
        try {
            PaidResult copy = paidResult.getClone();
            for (int i = 0; i < copy.getTestCats().size(); i++)
                copy.getTestCats().get(i).setPaidQuestions(null);
            return g.toJson(copy);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts every container and total fresh. computeSectionData must run before
     * initTimeDistributionData, because the latter formats the time totals the former accumulates.
     */
    private void computeResultData() {
        this.serverTestResultBean = new ServerTestResultBean();
        this.sectionResults = new ArrayList<>(paidResult.getSectionCount());
        this.timeDistributionBean = new TimeDistributionBean();
        this.timeDistributionBean.setSectionTimeBeen(new ArrayList<SectionTimeBean>(paidResult.getSectionCount()));
        this.totalTimeTaken = 0;
        this.correctAnsTime = 0;
        this.wrongAnsTime = 0;
        this.skipAnsTIme = 0;
        computeSectionData();
        initTimeDistributionData();
    }

    /**
     * A section counts only when its test category exists and its answer list at the same index is
     * non-null and non-empty. Skipped sections add nothing to the totals, the titles or the
     * indexes.
     */
    private void computeSectionData() {
        int sectionCount = paidResult.getSectionCount();
        this.sectionListTitles = new ArrayList<>(sectionCount);
        this.sectionCatIndexes = new ArrayList<>(sectionCount);
        float totalScore = 0;
        float correctMark = 0;
        float negativeMark = 0;
        float totalMarks = 0;
        int totalCorrect = 0;
        int totalWrong = 0;
        int totalQuest = 0;
        for (int i = 0; i < sectionCount; i++) {

            if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i)
                if (paidResult.getTestCats().get(i) != null && paidResult.getPaidMockTestResults().get(i) != null)
                    if (paidResult.getPaidMockTestResults() != null) {
                        if (paidResult.getPaidMockTestResults().get(i).size() > 0) {
                            PaidTestCat paidTestCat = paidResult.getTestCats().get(i);
                            // The raw section index i is passed so getPaidQuestionsList picks the
                            // matching cat1 to cat5 question list of the fetched mock.
                            PaidSectionResult childBean = parseSectionData(paidTestCat, paidResult.getPaidMockTestResults().get(i), getPaidQuestionsList(i));
                            sectionResults.add(childBean);
                            sectionCatIndexes.add(i);
                            correctMark += childBean.getCorrectMarks();
                            negativeMark += childBean.getWrongMarks();
                            totalCorrect += childBean.getCorrect();
                            totalWrong += childBean.getWrong();
                            // Total marks and question count come from the category definition,
                            // not from the number of answers recorded.
                            totalMarks += (float) paidTestCat.getTestMarkes();
                            totalQuest += paidTestCat.getNoOfQuestions();
                            CategoryBean bean = new CategoryBean();
                            bean.setCategoryName(paidTestCat.getTitle());
                            sectionListTitles.add(bean);
                        }
                    }
        }
        // Example: correctMark 40, negativeMark 5 and totalMarks 100 give "35.00/100" in
        // header[0].
        totalScore = correctMark - negativeMark;
        header[0] = String.format(Locale.ENGLISH, "%.2f/%d", totalScore, (int) totalMarks);
        header[1] = "" + totalMarks;
        header[2] = "" + correctMark;
        header[3] = "" + negativeMark;

        this.baseResultBean = new BaseResultBean();
        // The six strings are in a fixed order: correct marks, correct count, negative marks,
        // wrong count, score text, and unattempted count. Readers of the list depend on that
        // order. Example: 50 questions, 20 correct and 10 wrong give "20" unattempted.
        this.baseResultBean.setStringList(new ArrayList<String>(6));
        baseResultBean.getStringList().add("" + correctMark);
        baseResultBean.getStringList().add("" + totalCorrect);
        baseResultBean.getStringList().add("" + negativeMark);
        baseResultBean.getStringList().add("" + totalWrong);
        baseResultBean.getStringList().add(String.format(Locale.ENGLISH, "%.2f/%d", totalScore, (int) totalMarks));
        baseResultBean.getStringList().add("" + (totalQuest - totalWrong - totalCorrect));
        this.serverTestResultBean.setBaseResultBean(baseResultBean);
    }

    /**
     * Maps section index 0 to 4 onto the mock's cat1 to cat5. Returns null for any other index, or
     * when the mock or that category is missing. parseSectionData then scores the section as all
     * zeros.
     */
    private List<PaidQuestion> getPaidQuestionsList(int i) {
        switch (i) {
            case 0:
                if (paidMockTest != null && paidMockTest.getCat1() != null)
                    return paidMockTest.getCat1().getPaidQuestions();
                break;
            case 1:
                if (paidMockTest != null && paidMockTest.getCat2() != null)
                    return paidMockTest.getCat2().getPaidQuestions();
                break;
            case 2:
                if (paidMockTest != null && paidMockTest.getCat3() != null)
                    return paidMockTest.getCat3().getPaidQuestions();
                break;
            case 3:
                if (paidMockTest != null && paidMockTest.getCat4() != null)
                    return paidMockTest.getCat4().getPaidQuestions();
                break;
            case 4:
                if (paidMockTest != null && paidMockTest.getCat5() != null)
                    return paidMockTest.getCat5().getPaidQuestions();
                break;
            default:
                return null;
        }

        return null;
    }

    /**
     * Integer division truncates before the result becomes a float. Example: 7 of 30 gives 700 /
     * 30 = 23, returned as 23.0. Returns 0 when either argument is zero or negative.
     */
    private float getPercentage(int temp, int total) {
        if (total > 0 && temp > 0) {
            temp = temp * 100 / total;
            return temp;
        }
        return 0;
    }

    /**
     * Walks the answer records and questions in parallel by index, so paidQuestions needs an entry
     * for every answer index. Each record is counted as correct, wrong or unattended. Correct adds
     * the question's marks; wrong adds its negative marks.
     */
    private PaidSectionResult parseSectionData(PaidTestCat paidTestCat, List<PaidMockTestResult> paidMockTestResults, List<PaidQuestion> paidQuestions) {
        PaidSectionResult paidSectionResult = new PaidSectionResult();
        paidSectionResult.setTitle(paidTestCat.getTitle());
        // Both numeric answers are formatted with the same pattern, up to four fraction digits, so
        // equal values written differently match. Example: "2.50" and "2.5" both become "2.5".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);

        int correct = 0;
        int wrong = 0;
        int unAttended = 0;
        PaidMockTestResult paidMockTestResult;
        PaidQuestion question;
        double marks = 0;
        double negativeMarks = 0;
        double totalTime = 0;
        double correctTime = 0;
        double wrongTime = 0;

        if ((paidMockTestResults != null && paidMockTestResults.size() > 0) && (paidQuestions != null && paidQuestions.size() > 0)) {
            for (int i = 0; i < paidMockTestResults.size(); i++) {
                paidMockTestResult = paidMockTestResults.get(i);
                question = paidQuestions.get(i);
                // Every record's time goes into the section total, whatever its outcome.
                totalTime += paidMockTestResult.getTimeTaken();
                // A status of 20 or more counts as unattended, and its time goes straight into the
                // fragment-wide skip total instead of a section total.
                if (paidMockTestResult.getStatus() < 20) {
                    // Type 1 questions compare the status with the record's actual answer. A
                    // status from 7 to 19 is unattended but adds no skip time.
                    if (question.getQuestType() == 1) {
                        if (paidMockTestResult.getStatus() < 7) {
                            if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                                correct++;
                                marks += question.getQuestMarks();
                                correctTime += paidMockTestResult.getTimeTaken();
                            } else {
                                wrong++;
                                wrongTime += paidMockTestResult.getTimeTaken();
                                negativeMarks += question.getQuestNegitive();
                            }
                        } else {
                            unAttended++;
                        }
                    } else if (question.getQuestType() == 3) {
                        try {
                            if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim()) &&
                                    !TextUtils.isEmpty(question.getMultiMcqAnswer()) && !TextUtils.isEmpty(question.getMultiMcqAnswer().trim())) {
                                if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim())) {
                                    String answer = question.getMultiMcqAnswer().trim();
                                    if (paidMockTestResult.getMulti_mcq_answer().trim().equalsIgnoreCase(answer)) {
                                        correct++;
                                        marks += question.getQuestMarks();
                                        correctTime += paidMockTestResult.getTimeTaken();
                                    } else {
                                        wrong++;
                                        wrongTime += paidMockTestResult.getTimeTaken();
                                        negativeMarks += question.getQuestNegitive();
                                    }
                                } else {
                                    unAttended++;
                                }
                            } else {
                                unAttended++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            unAttended++;
                        }
                    } else {
                        try {
                            if (!TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer()) && !TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer().trim()) &&
                                    !TextUtils.isEmpty(question.getSubjectiveAnswerEng()) && !TextUtils.isEmpty(question.getSubjectiveAnswerEng().trim())) {
                                try {
                                    String questionAnswer = question.getSubjectiveAnswerEng().trim();
                                    float questionAnswerTemp = Float.parseFloat(questionAnswer);
                                    questionAnswer = df.format(questionAnswerTemp);

                                    String getAnswer = paidMockTestResult.getSubjectiveAnswer().trim();
                                    float getAnswerTemp = Float.parseFloat(getAnswer);
                                    getAnswer = df.format(getAnswerTemp);

                                    if (getAnswer.equalsIgnoreCase(questionAnswer)) {
                                        correct++;
                                        marks += question.getQuestMarks();
                                        correctTime += paidMockTestResult.getTimeTaken();
                                    } else {
                                        wrong++;
                                        wrongTime += paidMockTestResult.getTimeTaken();
                                        negativeMarks += question.getQuestNegitive();
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    wrong++;
                                    wrongTime += paidMockTestResult.getTimeTaken();
                                    negativeMarks += question.getQuestNegitive();
                                }
                            } else {
                                unAttended++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            unAttended++;
                        }
                    }
                } else {
                    unAttended++;
                    skipAnsTIme += paidMockTestResult.getTimeTaken();
                }
            }
        }
        // Only total, correct and wrong time are added here. Skip time was already added inside
        // the loop.
        this.totalTimeTaken += totalTime;
        this.correctAnsTime += correctTime;
        this.wrongAnsTime += wrongTime;

        paidSectionResult.setCorrect(correct);
        paidSectionResult.setWrong(wrong);
        paidSectionResult.setUnattended(unAttended);
        paidSectionResult.setCorrectAnsTime(getTime((long) correctTime));
        paidSectionResult.setWrongAnsTime(getTime((long) wrongTime));
        paidSectionResult.setCorrectMarks(marks);
        paidSectionResult.setWrongMarks(negativeMarks);

        // Example: 12 marks with 1.5 negative on a 20-mark section gives "10.50/20".
        paidSectionResult.setScore(String.format(Locale.ENGLISH, "%.2f/%d", (marks - negativeMarks), paidTestCat.getTestMarkes()));
        String time = getTime((long) totalTime);
        paidSectionResult.setTime(time);
        // create chart data
        SectionTimeBean sectionTimeBean = new SectionTimeBean(time, paidTestCat.getTitle());
        // One time entry is added per scored section, in the same order as sectionResults.
        timeDistributionBean.getSectionTimeBeen().add(sectionTimeBean);
        // Percentages are taken against the category's question count, not the number of records.
        // Because each is truncated, the three may sum to less than 100.
        float correctPer = getPercentage(correct, paidTestCat.getNoOfQuestions());
        float wrongPer = getPercentage(wrong, paidTestCat.getNoOfQuestions());
        float unAttendPer = getPercentage(unAttended, paidTestCat.getNoOfQuestions());
        Logger.e("parseSectionData", "correct : " + correctPer);
        Logger.e("parseSectionData", "wrong : " + wrongPer);
        Logger.e("parseSectionData", "unAttended : " + unAttendPer);
        // add entry for each item
        List<PieEntry> entries = new ArrayList<>();
        // The entries are in a fixed order (correct, wrong, unattended), which lines up with the
        // green, red, yellow colour order set below.
        entries.add(new PieEntry(correctPer, ""));
        entries.add(new PieEntry(wrongPer, ""));
        entries.add(new PieEntry(unAttendPer, ""));
        // configure pie chart
        PieDataSet pieDataSet = new PieDataSet(entries, paidSectionResult.getTitle());
        // set pie chart color for each item
        pieDataSet.setColors(colorGreen, colorRed, colorYellow);
        paidSectionResult.setPieData(new PieData(pieDataSet));
        return paidSectionResult;
    }

    /**
     * Converts milliseconds to whole minutes plus the leftover seconds. Example: 125000 gives 2
     * min and 125 - 120 = 5 sec, so "2 min : 5 sec". Zero or negative input gives "0 min : 0 sec".
     */
    private String getTime(long timeTaken) {
        if (timeTaken > 0)
            return String.format(Locale.ENGLISH, "%d min : %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(timeTaken),
                    TimeUnit.MILLISECONDS.toSeconds(timeTaken) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken))
            );
        return "0 min : 0 sec";
    }

    /**
     * position indexes sectionResults, and out-of-range values are ignored. The category id is
     * found through sectionCatIndexes, because skipped sections make positions differ from
     * category indexes.
     */
    @Override
    public void onCustomClick(int position) {
        if (position >= 0 && position < sectionResults.size()) {
            Intent intent = new Intent(activity, PaidSectionResultActivity.class);
            intent.putExtra("data", paidResult);
            intent.putExtra("list", SupportUtil.getSectionResults(sectionResults));
            intent.putExtra("position", position);
            intent.putExtra("cat_id", paidResult.getTestCats().get(sectionCatIndexes.get(position)).getId());
            activity.startActivity(intent);
        }
    }

    /**
     * Category list clicks share the section click handling, which relies on sectionListTitles
     * being filled in the same order as sectionResults.
     */
    @Override
    public void onCustomItemClick(int position) {
        onCustomClick(position);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callback with a single status-label method. The fragment's own listener field is typed to
     * GlobalResultFragment's interface instead.
     */
    public interface OnTestStatus {
        void onTestStatusUpdate(String resume);
    }

    /**
     * Shows a non-cancellable progress popup, then scores the result in the background. The
     * completion callback binds the views before sendUserResult, so the server reply can reuse the
     * finished timeDistributionBean and baseResultBean.
     */
    public void computeResult() {
        showDialog("Computing Result....");
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Falls back to fetching the database helper when initDataFromArgs left it null
                // and the activity is still set.
                if (dbHelper == null && PaidResultFragment.this.activity != null)
                    dbHelper = MockerPaidSdk.getInstance(PaidResultFragment.this.activity).getDBObject();
                if (dbHelper != null) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paidMockTest = dbHelper.fetchPaidMock(paidResult.getMockId());
                            return null;
                        }
                    });
                }
                // Runs even without a database helper. paidMockTest then stays null, and every
                // section is scored with zero counts.
                computeResultData();
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                setDataInView();
                initDlgView();
                hideDialog();
                sendUserResult();
            }
        });
    }

    /**
     * Lists only the titles of scored sections, so a tap position here matches the same position
     * in sectionResults.
     */
    private void initDlgView() {
        RecyclerView recyclerView = view.findViewById(R.id.rv_section);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CategoryListAdapter examinationAdapter = new CategoryListAdapter(
                this.sectionListTitles, this, R.layout.paid_item_list_image_text);
        examinationAdapter.setTextual(true);
        recyclerView.setAdapter(examinationAdapter);
    }

    /**
     * popupProgress is null when showDialog failed before any popup was shown.
     */
    private void hideDialog() {
        if (this.popupProgress != null)
            this.popupProgress.dismiss();
    }

    /**
     * Any exception while building the popup is printed and swallowed, so computing continues
     * without a progress dialog.
     */
    private void showDialog(String title) {
        try {
            this.popupProgress = PopupProgress.newInstance(getContext(), title).setCancelable(false).show(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the main scroll view from the locally built sectionResults and serverTestResultBean,
     * with the global flag off. Taps are forwarded to the same section handler.
     */
    private void setDataInView() {
        PaidResultScrollHandler resultScrollHandler = new PaidResultScrollHandler(activity, sectionResults, serverTestResultBean, new PaidResultScrollHandler.OnCustomClick() {

            @Override
            public void onCustomClick(int position) {
                PaidResultFragment.this.onCustomItemClick(position);
            }
        });
        resultScrollHandler.setFragment(PaidResultFragment.this);
        resultScrollHandler.setGlobal(false);
        resultScrollHandler.setView(view.findViewById(R.id.ll_main_view));
        resultScrollHandler.init();
    }

    /**
     * Binds rv_sec to the list from getChildWithAds. That list includes the ad row, so adapter
     * positions can differ from sectionResults positions.
     */
    private void setDataInView1() {
        paidResultAdapter = new PaidResultAdapter(activity, getChildWithAds(), serverTestResultBean, this);
        recyclerView = view.findViewById(R.id.rv_sec);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(paidResultAdapter);
    }

    /**
     * Formats the millisecond totals gathered by parseSectionData and attaches them to
     * serverTestResultBean, so it must run after computeSectionData.
     */
    private void initTimeDistributionData() {
        this.timeDistributionBean.setTotalTime(getTime((long) totalTimeTaken));
        this.timeDistributionBean.setCorrectAnsTime(getTime((long) correctAnsTime));
        this.timeDistributionBean.setWrongAnsTime(getTime((long) wrongAnsTime));
        this.timeDistributionBean.setSkippedAnsTime(getTime((long) skipAnsTIme));
        this.serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
    }

    /**
     * Opens the first scored section. onCustomClick ignores it when no section was scored.
     */
    public void onSolutionClick() {
        onCustomClick(0);
    }

    /**
     * Reopens the same mock through SupportUtil.openMock with its package id and title. Nothing
     * happens when the title is null.
     */
    public void onReAttemptClick() {
        if (paidResult != null) {
            int mockID = paidResult.getMockId();
            int packageId = paidResult.getPackageId();
            String packageTitle = paidResult.getPackageTitle();
            if (packageTitle != null)
                SupportUtil.openMock(mockID, activity, packageTitle, packageId, true);
        }
    }

    /**
     * In the background, reports whether id is in the stored resume list, loading that list once
     * if needed. The callback passes "Resume" or "Re-Attempt" to the listener. dbHelper must be
     * non-null, which reAttemptCheck guarantees.
     */
    public void fetchDataFromDB(final Integer id) {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (testResumeList == null) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            testResumeList = dbHelper.fetchPaidTestResume();
                            return null;
                        }
                    });
                }
                if (testResumeList != null) {

                    HashSet<Integer> tempSet = new HashSet<>(testResumeList);
                    if (tempSet.contains(id)) {
                        return true;
                    } else {
                        return false;
                    }
                } else
                    return false;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (mListener != null) {
                    if (result)
                        mListener.onTestStatusUpdate("Resume");
                    else
                        mListener.onTestStatusUpdate("Re-Attempt");
                }
            }
        });
    }

    /**
     * Skips the resume lookup when no database helper is available, so the listener then gets no
     * status.
     */
    private void reAttemptCheck() {
        if (dbHelper != null)
            fetchDataFromDB(mockTestId);
    }

}
