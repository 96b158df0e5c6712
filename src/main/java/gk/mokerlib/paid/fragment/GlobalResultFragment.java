/*
 * Shows a user's overall mock test result, section by section. First it makes sure the test's
 * questions are stored locally, downloading them if needed. It then fetches the user's result from
 * the server, retrying with growing delays. If the result carries a raw payload, that payload is
 * parsed into a PaidResult and scored on a background task against the stored questions; otherwise
 * the PaidResult from the arguments is scored directly. Both paths fill the shared sectionResults,
 * sectionCatIndexes, sectionListTitles and the running time totals, and then hand them to the
 * scroll handler and section list. The host activity learns whether the test can be resumed
 * through OnTestStatus.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.Response;
import com.helper.model.base.BaseHelperAdModelClass;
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
import gk.mokerlib.paid.model.SectionResultBean;
import gk.mokerlib.paid.model.SectionTimeBean;
import gk.mokerlib.paid.model.ServerTestResultBean;
import gk.mokerlib.paid.model.TestResultBean;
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
 * Clicks from the section list adapter, the result adapter and the scroll handler all end in
 * onCustomClick, which opens the per-section result screen for a position in sectionResults.
 */
public class GlobalResultFragment extends BaseFragment implements PaidResultAdapter.OnCustomClick, View.OnClickListener, CategoryListAdapter.OnCustomClick {

    private View view;
    private Activity activity;
    private PaidResult paidResult;
    private int colorGreen;
    private int colorRed;
    private int colorYellow;
    private TestResultBean testResultBean;
    private List<Integer> testResumeList;
    private BaseResultBean baseResultBean;
    private PaidMockTest paidMockTest;
    private boolean isGlobal;
    private Handler handler;
    /**
     * Number of delayed retries after the first failed request. With retryTimeInterval starting at
     * 1000 ms and doubling, the waits are 1, 2, 4, 8 and 16 seconds, and the sixth failure shows
     * "No Data".
     */
    private static final int COUNT_MAX_RETRY_ON_SERVER = 5;
    private ServerTestResultBean serverTestResultBean;
    /**
     * Taken from the number of section beans in the server response and used only as an initial
     * list capacity.
     */
    private int sectionCount;
    private PopupProgress popupProgress;
    private AlertDialog popupProgressDailog;
    private TimeDistributionBean timeDistributionBean;
    /**
     * Titles of the sections that passed the checks in computeSectionData, in the same order as
     * sectionResults, so a list position means the same section in both.
     */
    private ArrayList<CategoryBean> sectionListTitles;
    /**
     * Filled by computeSectionData with the net score string, total marks, correct marks and wrong
     * marks, in that order.
     */
    private final String[] header = new String[4];
    private OnTestStatus mListener;
    private ArrayList<PaidSectionResult> sectionResults;
    /**
     * For each position in sectionResults, the index into paidResult.getTestCats() it came from;
     * the two differ once a section without results has been skipped.
     */
    private ArrayList<Integer> sectionCatIndexes;
    private DbHelper dbHelper;
    private int mockTestId;
    /**
     * Last answer from the database check; it stays false until isDownloaded() or setDownloaded
     * writes it, and is returned as is when there is no DbHelper.
     */
    private boolean isDownloaded;
    
    /**
     * Delay before the next retry in milliseconds; each retry doubles it and nothing resets it.
     */
    private long retryTimeInterval = 1000;
    
    /**
     * These four totals are in milliseconds and are summed over every section parsed;
     * initTimeDistributionData turns them into display strings.
     */
    private double totalTimeTaken = 0;
    private double correctAnsTime = 0;
    private double wrongAnsTime = 0;
    private double skipAnsTIme = 0;
    
    /**
     * Counts retries that have actually run; it is compared against COUNT_MAX_RETRY_ON_SERVER
     * before scheduling another.
     */
    int retryCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_activity_paid_result, container, false);
        activity = getActivity();
        // Must run first: it sets paidResult, mockTestId and dbHelper, which the download check
        // and the server request read.
        initDataFromArgs();
        checkUserResultWithMCQData();
        return view;
    }

    /**
     * The server result is only requested once the questions are stored, because scoring needs
     * them. Otherwise the test is downloaded behind a "Downloading Test..." dialog, and the
     * request follows on success; on failure a toast appears and the dialog closes.
     */
    private void checkUserResultWithMCQData() {
        if(isDownloaded()){
            getUserResult();
        }else{
            SupportUtil.downloadMockTest(activity,mockTestId, new SupportUtil.DownloadMCQ() {
                        @Override
                        public void onResult(boolean success, PaidMockTest paidMockTest22) {
                            if(success){
                                callGetUserResult(GlobalResultFragment.this);
                            } else {
                                SupportUtil.showToastCentre(getHostActivity(GlobalResultFragment.this),"Error, Please try later.");
                                callHideDialog(GlobalResultFragment.this);
                            }
                        }
                    },
                    new Response.Progress() {
                        @Override
                        public void onStartProgressBar() {
                            showDownloadDialog(GlobalResultFragment.this);

                        }

                        @Override
                        public void onStopProgressBar() {

                        }
                    });
        }
    }

    /**
     * Runs on the TaskRunner background task started by computeResult, after paidMockTest is
     * loaded. Base data from the server totals is set first, but computeSectionData later replaces
     * it with figures scored from the answers.
     */
    private void computeResultData() {
        
        serverTestResultBean = new ServerTestResultBean();

        serverTestResultBean.setTestResultBean(testResultBean);

        sectionResults = new ArrayList<>(sectionCount);
        timeDistributionBean = new TimeDistributionBean();
        timeDistributionBean.setSectionTimeBeen(new ArrayList<>(sectionCount));

        initBaseData();

        // When the parsed payload carries no category list, one is built from the server's section
        // beans in their order, so computeSectionData has a category for each index.
        if(paidResult.getTestCats()==null || paidResult.getTestCats().size() == 0){
            ArrayList<PaidTestCat> paidTestCats = new ArrayList<>(sectionCount);
            for(SectionResultBean sectionResultBean  : testResultBean.getSectionResultBeen()){
                paidTestCats.add(sectionResultBean.getPaidTestCat());
            }
            paidResult.setTestCats(paidTestCats);
        }
        if(paidResult != null){
            computeSectionData();
            initTimeDistributionData();
        }else {
            SupportUtil.showToastCentre(this.activity,"Error , Please try later.");
            this.activity.finish();
        }
        

    }

    /**
     * Returns the section results with one ad placeholder, a PaidSectionResult with model id 1,
     * inserted right after the first item. For example, three sections give [s0, ad, s1, s2]; only
     * real items get a position. A null or empty list gives an empty result.
     */
    private List<PaidSectionResult> getChildWithAds() {

        List list = new ArrayList<>();
        if(sectionResults != null) {
            int len = sectionResults.size();
            for (int i = 0; i < len; i++) {

                sectionResults.get(i).setPosition(i);
                list.add(sectionResults.get(i));

                if (i == 0) {
                    BaseHelperAdModelClass baseHelperAdModelClass = new PaidSectionResult();
                    baseHelperAdModelClass.setModelId(1);
                    list.add(baseHelperAdModelClass);
                }
            }
        }
        
        return list;
    }

    private void initTimeDistributionData() {
        // The long casts drop any fraction of a millisecond before formatting.
        timeDistributionBean.setTotalTime(getTime((long) totalTimeTaken));
        timeDistributionBean.setCorrectAnsTime(getTime((long) correctAnsTime));
        timeDistributionBean.setWrongAnsTime(getTime((long) wrongAnsTime));
        timeDistributionBean.setSkippedAnsTime(getTime((long) skipAnsTIme));
        serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
    }

    /**
     * Fills six display slots in this order: blank, correct count, blank, wrong count, score,
     * unattempted count. The score is getTotalMarks over getMaxValue truncated to an int; for
     * example, "42.5" and "100" give "42.50/100".
     */
    private void initBaseData() {
        baseResultBean = new BaseResultBean();
        baseResultBean.setStringList(new ArrayList<>(6));

        float maxValue = SupportUtil.stringToFloat(testResultBean.getTotalMarks());

        float tempTotalMarks = SupportUtil.stringToFloat(testResultBean.getMaxValue());

        baseResultBean.getStringList().add("");
        baseResultBean.getStringList().add(testResultBean.getCorrectAnswer());
        baseResultBean.getStringList().add("");
        baseResultBean.getStringList().add(testResultBean.getWrongAnswer());
        baseResultBean.getStringList().add(String.format(Locale.ENGLISH, "%.2f/%d", maxValue, (int) tempTotalMarks));
        baseResultBean.getStringList().add(testResultBean.getUnattemptQuestions());
        serverTestResultBean.setBaseResultBean(baseResultBean);
    }

    /**
     * Scores each of the paidResult's sections. An index is skipped entirely unless its category
     * exists and its answer list is non-empty; a skipped index adds nothing to sectionResults,
     * sectionCatIndexes or the titles. Afterwards it rebuilds the six-entry base list from the
     * summed marks and counts.
     */
    private void computeSectionData() {

        int listSize = this.paidResult.getSectionCount();
        sectionListTitles = new ArrayList<>(listSize);
        sectionCatIndexes = new ArrayList<>(listSize);

        float correctAns = 0.0f, wrongAns = 0.0f, totalMarks = 0.0f;

        int totalCorrect = 0, totalWrong = 0, totalAttempted = 0;
        //testCat <> List<PaidMockTestResult> <> List<PaidQuestion>
        for (int i = 0; i < listSize; i++) {

            // The checks are ordered so that each get(i) call only runs after the list it reads
            // from has been null-checked.
            if (this.paidResult.getTestCats() != null
                    && this.paidResult.getTestCats().size() > i
                    && this.paidResult.getTestCats().get(i) != null
                    && paidResult.getPaidMockTestResults() != null
                    && paidResult.getPaidMockTestResults().get(i) != null
                    && paidResult.getPaidMockTestResults().get(i).size() > 0) {

                PaidTestCat paidTestCat = this.paidResult.getTestCats().get(i);

                // The answers and questions are paired by section index i; getPaidQuestionsList
                // supplies the stored questions for that index.
                PaidSectionResult paidSectionResult = parseSectionData(paidTestCat, paidResult.getPaidMockTestResults().get(i) ,getPaidQuestionsList(i));
                if (sectionResults != null) {
                    sectionResults.add(paidSectionResult);
                    sectionCatIndexes.add(i);
                }

                correctAns += paidSectionResult.getCorrectMarks();
                wrongAns += paidSectionResult.getWrongMarks();
                totalCorrect += paidSectionResult.getCorrect();
                totalWrong += paidSectionResult.getWrong();
                totalMarks += paidTestCat.getTestMarkes();
                // totalAttempted sums each section's question count, not its attempted answers; it
                // is used below to derive the unattempted figure.
                totalAttempted += paidTestCat.getNoOfQuestions();

                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategoryName(paidTestCat.getTitle());
                sectionListTitles.add(categoryBean);
            }

        }

        // The net score is correct marks minus negative marks over the truncated total marks; for
        // example, 12.0 and 1.25 out of 20 give "10.75/20".
        this.header[0] = String.format(Locale.ENGLISH, "%.2f/%d", correctAns - wrongAns, (int) totalMarks);
        this.header[1] = totalMarks + "";
        this.header[2] = correctAns+"";
        this.header[3] = wrongAns+"";

        // Same slot order as initBaseData, but slots 0 and 2 now hold correct and wrong marks
        // instead of blanks.
        baseResultBean = new BaseResultBean();
        baseResultBean.setStringList(new ArrayList<>(6));
        baseResultBean.getStringList().add(correctAns + "");
        baseResultBean.getStringList().add(totalCorrect+"");
        baseResultBean.getStringList().add(wrongAns + "");
        baseResultBean.getStringList().add(totalWrong+"");
        baseResultBean.getStringList().add(String.format(Locale.ENGLISH, "%.2f/%d", correctAns - wrongAns, (int) totalMarks));
        // Unattempted is the question count minus correct minus wrong; for example, 20 questions
        // with 12 correct and 5 wrong give 3.
        baseResultBean.getStringList().add((totalAttempted - totalWrong - totalCorrect) + "");
        serverTestResultBean.setBaseResultBean(baseResultBean);
    }

    /**
     * Maps section index 0 to 4 onto cat1 to cat5 of the stored test. Any higher index, a missing
     * stored test or a missing category gives null, and parseSectionData then leaves that section
     * at zero counts.
     */
    private List<PaidQuestion> getPaidQuestionsList(int pos) {
        switch (pos) {
            case 0:
                if (paidMockTest != null && paidMockTest.getCat1() != null) {
                    return paidMockTest.getCat1().getPaidQuestions();
                }
                break;
            case 1:
                if (paidMockTest != null && paidMockTest.getCat2() != null) {
                    return paidMockTest.getCat2().getPaidQuestions();
                }
                break;
            case 2:
                if (paidMockTest != null && paidMockTest.getCat3() != null) {
                    return paidMockTest.getCat3().getPaidQuestions();
                }
                break;
            case 3:
                if (paidMockTest != null && paidMockTest.getCat4() != null) {
                    return paidMockTest.getCat4().getPaidQuestions();
                }
                break;
            case 4:
                if (paidMockTest != null && paidMockTest.getCat5() != null) {
                    return paidMockTest.getCat5().getPaidQuestions();
                }
                break;
        }
        return null;
    }

    /**
     * Scores one section by pairing the i-th answer with the i-th question. A zero question count
     * on the category is replaced by the answer count, which computeSectionData guarantees is
     * positive, so the percentages below never divide by zero. The section's times are added to
     * the fragment-wide totals, and a SectionTimeBean is appended to timeDistributionBean.
     */
    private PaidSectionResult parseSectionData(PaidTestCat paidTestCat, List<PaidMockTestResult> paidMockTestResults, List<PaidQuestion> paidQuestions) {

        if (paidTestCat.getNoOfQuestions() == 0) {
            paidTestCat.setNoOfQuestions(paidMockTestResults.size());
        }

        double totalTime = 0;
        double correctTime = 0;
        double wrongTime = 0;

        int correct = 0, wrong = 0, unattended = 0;

        double correctMarks = 0;
        double wrongMarks = 0;

        // If either list is missing or empty, the section still gets a result, a pie and a time
        // entry, all with zero counts and times.
        if (paidMockTestResults != null && paidMockTestResults.size() > 0 && paidQuestions != null && paidQuestions.size() > 0) {
            for (int i = 0; i < paidMockTestResults.size(); i++) {
                PaidMockTestResult paidMockTestResult;
                PaidQuestion paidQuestion;
                // Skip results that have no matching question
                if (i < paidQuestions.size()) {
                    paidMockTestResult = paidMockTestResults.get(i);
                    paidQuestion = paidQuestions.get(i);
                    // Every paired answer's time counts toward the section total, including
                    // answers that end up unattended.
                    totalTime += paidMockTestResult.getTimeTaken();

                    // A status below 20 is scored according to the question type. A status of 20
                    // or more counts as unattended, and its time goes only to the fragment-wide
                    // skip total.
                    if (paidMockTestResult.getStatus() < 20) {
                        // Type 3: both trimmed answer strings must be non-empty and are compared
                        // ignoring case. A blank answer counts as unattended, and so does any
                        // exception.
                        if (paidQuestion.getQuestType().intValue() == 3) {
                            try {
                                if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim()) &&
                                        !TextUtils.isEmpty(paidQuestion.getMultiMcqAnswer()) && !TextUtils.isEmpty(paidQuestion.getMultiMcqAnswer().trim())
                                    && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim())) {
                                     String actualMultiMcqQ = paidQuestion.getMultiMcqAnswer().trim();
                                     String enteredMultiMcqQ = paidMockTestResult.getMulti_mcq_answer().trim();
                                     if(!enteredMultiMcqQ.equalsIgnoreCase(actualMultiMcqQ)){
                                         wrong++;
                                         wrongTime += paidMockTestResult.getTimeTaken();
                                         wrongMarks += paidQuestion.getQuestNegitive();
                                     } else {
                                         correct++;
                                         correctMarks += paidQuestion.getQuestMarks();
                                         correctTime += paidMockTestResult.getTimeTaken();
                                     }
                                 } else {
                                     unattended++;
                                 }
                            } catch (Exception e){
                                e.printStackTrace();
                                unattended++;
                            }
                        }else if (paidQuestion.getQuestType().intValue() == 1) {
                            if (paidMockTestResult.getStatus() <= 5) {
                                if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                                    correct++;
                                    correctMarks += paidQuestion.getQuestMarks();
                                    correctTime += paidMockTestResult.getTimeTaken();
                                } else {
                                    wrong++;
                                    wrongTime += paidMockTestResult.getTimeTaken();
                                    wrongMarks += paidQuestion.getQuestNegitive();
                                }
                            } else {
                                unattended++;
                            }
                        } else {
                            try{
                                if(TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer())
                                    || TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer().trim()) || TextUtils.isEmpty(paidQuestion.getSubjectiveAnswerEng()) || TextUtils.isEmpty(paidQuestion.getSubjectiveAnswerEng().trim())){
                                    unattended++;
                                } else {
                                    // Both values go through the same formatter with at most 4
                                    // fraction digits, so "2.50" and "2.5" both become "2.5" and
                                    // match.
                                    DecimalFormat df = new DecimalFormat();
                                    df.setMaximumFractionDigits(4);
                                    String actualNum = df.format(Float.parseFloat(paidQuestion.getSubjectiveAnswerEng().trim()));
                                    String inputNumA = df.format(Float.parseFloat(paidMockTestResult.getSubjectiveAnswer().trim()));
                                    if(!inputNumA.equalsIgnoreCase(actualNum)){
    
                                        wrong++;
                                        wrongTime += paidMockTestResult.getTimeTaken();
                                        wrongMarks += paidQuestion.getQuestNegitive();
                                    } else {
                                        correct++;
                                        correctMarks += paidQuestion.getQuestMarks();
                                        correctTime += paidMockTestResult.getTimeTaken();
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                wrong++;
                                wrongTime += paidMockTestResult.getTimeTaken();
                                wrongMarks += paidQuestion.getQuestNegitive();
                            }catch (Exception e){
                                e.printStackTrace();
                                unattended++;
                            }
                        }
                    } else {
                        unattended++;
                        this.skipAnsTIme += paidMockTestResult.getTimeTaken();
                    }
                }
            }
        }

        // Skipped time is not added here because it already went into skipAnsTIme inside the loop.
        totalTimeTaken += totalTime;
        correctAnsTime += correctTime;
        wrongAnsTime += wrongTime;


        PaidSectionResult paidSectionResult = new PaidSectionResult();
        paidSectionResult.setTitle(paidTestCat.getTitle());
        paidSectionResult.setCorrect(correct);
        paidSectionResult.setWrong(wrong);
        paidSectionResult.setUnattended(unattended);
        paidSectionResult.setCorrectAnsTime(getTime((long) correctTime));
        paidSectionResult.setWrongAnsTime(getTime((long) wrongTime));
        paidSectionResult.setCorrectMarks(correctMarks);
        paidSectionResult.setWrongMarks(wrongMarks);
        // Net section marks over the section's total; for example, 8.0 correct and 1.5 negative
        // out of 10 give "6.50/10".
        paidSectionResult.setScore(String.format(Locale.ENGLISH,"%.2f/%d",correctMarks - wrongMarks, paidTestCat.getTestMarkes()));
        String time = getTime((long) totalTime);
        paidSectionResult.setTime(time);
        SectionTimeBean sectionTimeBean = new SectionTimeBean(time, paidTestCat.getTitle());
        timeDistributionBean.getSectionTimeBeen().add(sectionTimeBean);

        // Each count is divided by the section's question count; counts past that total can push
        // the three values above 100 in sum.
        float correctPer = getPercentage(correct, paidTestCat.getNoOfQuestions());
        float wrongPer = getPercentage(wrong, paidTestCat.getNoOfQuestions());
        float skipPer = getPercentage(unattended, paidTestCat.getNoOfQuestions());

        ArrayList<PieEntry> data = new ArrayList<>();

        // The pie entries follow the color order set below: green for correct, red for wrong,
        // yellow for skipped.
        data.add(new PieEntry(correctPer, ""));
        data.add(new PieEntry(wrongPer, ""));
        data.add(new PieEntry(skipPer, ""));

        PieDataSet pieDataSet = new PieDataSet(data, paidSectionResult.getTitle());
        pieDataSet.setColors(colorGreen, colorRed, colorYellow);
        PieData pieData = new PieData(pieDataSet);
        paidSectionResult.setPieData(pieData);
        return paidSectionResult;
    }

    /**
     * The division is done in integer arithmetic before the result becomes a float, so the
     * fraction is cut off; for example, 1 of 3 gives 33.0. A totalValue of 0 would throw
     * ArithmeticException.
     */
    private float getPercentage(int value, int totalValue) {
        return (value * 100) / totalValue;
    }

    /**
     * Splits milliseconds into whole minutes and the leftover seconds, with minutes not capped at
     * 60; for example, 125000 gives "2 min : 5 sec". Zero or negative input gives "0 min : 0 sec".
     */
    private String getTime(long millis) {
        if (millis > 0) {
            return String.format(Locale.ENGLISH, "%d min : %d sec", TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        return String.format(Locale.ENGLISH, "%d min : %d sec", 0, 0);
    }

    /**
     * Opens or relabels the progress dialog, then asks the server for this user's result on this
     * paper. A non-empty response with at least one section bean goes to showData; an empty
     * response, a JSON error or no sections schedules a retry. Without valid login details, the
     * dialog just closes.
     */
    private void getUserResult() {
        showDialog("Fetching Result....");
        if (MockerPaidSdk.isValidLoginDetails()) {
            HashMap map = new HashMap<>(3);
            map.put("application_id", activity.getPackageName());
            map.put("paper_id", "" + paidResult.getMockId());
            map.put("user_id", LoginSdk.getInstance().getUserId());

            MockerPaidSdk.getInstance(activity).getConfigManager().getData(0, "gk_paid", "get-result-by-user-and-paper-id-advnv2", map, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean result, String jsonResponse) {
                    if (result && !SupportUtil.isEmptyOrNull(jsonResponse)) {
                        try {
                            testResultBean = ConfigManager.getGson().fromJson(jsonResponse, TestResultBean.class);
                            if (testResultBean != null && testResultBean.getSectionResultBeen() != null && testResultBean.getSectionResultBeen().size() > 0) {
                                showData();
                            } else {
                                retryRequestOnServer();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            retryRequestOnServer();
                        }
                    } else {
                        retryRequestOnServer();
                    }
                }
            });
        } else {
            hideDialog();
        }
    }

    /**
     * On failure, the next attempt is posted with the current delay. Once five retries have run,
     * "No Data" is shown and the dialog closes.
     */
    private void retryRequestOnServer() {
        if (retryCount < COUNT_MAX_RETRY_ON_SERVER) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count and the doubled delay change only when the retry actually runs, so
                    // a retry removed in onDestroy does not count.
                    retryCount++;
                    long temp = retryTimeInterval;
                    retryTimeInterval += temp;
                    getUserResult();
                }
            }, retryTimeInterval);
        } else {
            showNoData();
        }
    }

    private void showNoData() {
        hideDialog();
        SupportUtil.showToastCentre(activity, "No Data");
    }

    /**
     * A raw payload is parsed and scored on a background task; without one, the section data is
     * scored at once from the PaidResult that came in the arguments.
     */
    private void showData() {
        sectionCount = testResultBean.getSectionResultBeen().size();
        if (!SupportUtil.isEmptyOrNull(testResultBean.getRawData())) {
            handleRawData();
        } else {
            convertDataFormat();
        }
    }

    /**
     * This path keeps the argument PaidResult: it neither fills missing categories from the server
     * beans nor sets the server-based base data. The containers must exist before
     * computeSectionData, because it writes into them.
     */
    private void convertDataFormat() {
        if (dbHelper != null) {
            dbHelper.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    paidMockTest = dbHelper.fetchPaidMock(paidResult.getMockId());
                    return null;
                }
            });
        }
        serverTestResultBean = new ServerTestResultBean();
        sectionResults = new ArrayList<>(sectionCount);
        timeDistributionBean = new TimeDistributionBean();
        timeDistributionBean.setSectionTimeBeen(new ArrayList<>(sectionCount));
        computeSectionData();
        initTimeDistributionData();
        hideDialog();
        setDataInView();
        initDlgView();
    }

    /**
     * Replaces the argument PaidResult with the one parsed from the payload; a parse error or any
     * later exception shows "No Data".
     */
    private void handleRawData() {
        try {
            paidResult = ConfigManager.getGson().fromJson(testResultBean.getRawData(), PaidResult.class);
            computeResult();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showNoData();
        } catch (Exception e){
            e.printStackTrace();
            showNoData();
        }
    }

    /**
     * Clicks inside the scroll handler are sent to onCustomItemClick and so reach onCustomClick
     * with a position in sectionResults.
     */
    private void setDataInView() {
        PaidResultScrollHandler paidResultScrollHandler = new PaidResultScrollHandler(activity, sectionResults, serverTestResultBean, new PaidResultScrollHandler.OnCustomClick() {
            @Override
            public void onCustomClick(int pos) {
                onCustomItemClick(pos);
            }
        });
        paidResultScrollHandler.setFragment(this);
        paidResultScrollHandler.setGlobal(true);
        paidResultScrollHandler.setView(view.findViewById(R.id.ll_main_view));
        paidResultScrollHandler.init();
    }

    @Override
    public void  onClick(View v) {
        v.getId();
    }

    /**
     * The "data" argument must hold a serializable PaidResult, since its mock id is read right
     * away; "type" defaults to true.
     */
    private void initDataFromArgs() {
        paidResult = (PaidResult) getArguments().getSerializable("data");
        this.mockTestId = this.paidResult.getMockId();
        isGlobal = getArguments().getBoolean("type", true);

        colorGreen = SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, activity);
        colorRed = SupportUtil.getColor(R.color.wrong_red, activity);
        colorYellow = SupportUtil.getColor(R.color.paid_mcq_graph_yellow, activity);

        dbHelper = MockerPaidSdk.getInstance(activity).getDBObject();
        reAttemptCheck();
    }
    
    /**
     * Needs a DbHelper; the same check runs again whenever the fragment is asked to refresh.
     */
    private void reAttemptCheck(){
        if (dbHelper != null) {
            fetchDataFromDB(mockTestId);
        }
    }

    /**
     * Rows are built from sectionListTitles, whose order matches sectionResults, so a tapped row
     * position is valid for onCustomClick.
     */
    private void initDlgView() {
        Activity curActivity = activity;
        RecyclerView dlgRecycle = (RecyclerView) view.findViewById(R.id.rv_section);
        dlgRecycle.setLayoutManager(new LinearLayoutManager(curActivity));
        CategoryListAdapter adapter = new CategoryListAdapter(sectionListTitles, GlobalResultFragment.this, R.layout.paid_item_list_image_text);
        adapter.setTextual(true);
        dlgRecycle.setAdapter(adapter);
    }

    /**
     * When the test is not stored, it is downloaded and this method runs again with the same
     * position. The bounds check guards sectionResults; the category is read at the section index
     * kept for that position, as sections without results are left out of the list.
     */
    @Override
    public void onCustomClick(int pos) {

        if(isDownloaded()){
            if (pos >= 0 && sectionResults != null && pos < sectionResults.size()) {
                Intent intent = new Intent(activity, PaidSectionResultActivity.class);
                intent.putExtra("data", paidResult);
                intent.putExtra("list", SupportUtil.getSectionResults(sectionResults));
                intent.putExtra("position", pos);
                intent.putExtra("cat_id", paidResult.getTestCats().get(sectionCatIndexes.get(pos)).getId());
                activity.startActivity(intent);
            }
        }else{
            downloadedMCQ(pos);
        }

    }
    
    /**
     * Downloads the test and, on success, re-enters onCustomClick with the same position, which
     * checks the download state again; on failure, nothing happens.
     */
    private void downloadedMCQ(int position){

        SupportUtil.downloadMockTest(mockTestId,   new SupportUtil.DownloadMCQ() {
            @Override
            public void onResult(boolean success, PaidMockTest paidMockTest) {
               if(success){
                   onCustomClick(position);
               }
            }
        }, activity);
    }
    
    @Override
    public void onCustomItemClick(int pos) {
        onCustomClick(pos);
    }

    @Override
    public void onRefreshFragment() {
        reAttemptCheck();
    }

    /**
     * Created on first use and tied to the looper of the thread that first calls it; onDestroy
     * clears its pending retries.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    /**
     * Setting the field to null turns repeat calls into no-ops; errors from dismissing are only
     * printed.
     */
    private void hideDialog() {
        try {
            if (popupProgressDailog != null) {
                popupProgressDailog.dismiss();
                popupProgressDailog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Status updates are delivered only when the host implements OnTestStatus; otherwise they
        // are dropped.
        if (context instanceof OnTestStatus) {
            mListener = (OnTestStatus) context;
        }
    }

    /**
     * Runs on a background task. The resume list is loaded from the database once and then reused,
     * and the callback reports "Resume" if the id is in it, otherwise "Re-Attempt".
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
                    HashSet<Integer> set = new HashSet<>(testResumeList);
                    if (set.contains(id)) {
                        return true;
                    }
                }
                return false;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                if (mListener != null) {
                    if (result) {
                        mListener.onTestStatusUpdate("Resume");
                    } else {
                        mListener.onTestStatusUpdate("Re-Attempt");
                    }
                }
            }
        });
    }

    /**
     * Shows "Computing Result....", then loads the stored test and scores the result on a
     * background task. Hiding the dialog and building the views happen in the completion callback,
     * after scoring has finished.
     */
    public void computeResult() {
        showDialog("Computing Result....");

        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // A DbHelper is looked up from the host activity when none was set; without both,
                // scoring runs with paidMockTest unchanged.
                if(dbHelper == null){
                    // Initialize the db helper if it is not set yet
                    Activity curActivity = getHostActivity(GlobalResultFragment.this);
                    if(curActivity != null){
                        dbHelper =  MockerPaidSdk.getInstance(curActivity).getDBObject();
                    }
                }
                if(dbHelper != null){
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paidMockTest = dbHelper.fetchPaidMock(getPaidResult(GlobalResultFragment.this).getMockId());
                            return null;
                        }
                    });
                }

                callComputeResultData(GlobalResultFragment.this);
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                callHideDialog(GlobalResultFragment.this);
                callSetDataInView(GlobalResultFragment.this);
                callInitDlgView(GlobalResultFragment.this);
            }
        });
    }
    
    /**
     * Writes the database answer into the isDownloaded field and returns that field; without a
     * DbHelper, the last stored value is returned.
     */
    private boolean isDownloaded(){
        if (dbHelper == null) {
            return isDownloaded;
        }
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                isDownloaded = dbHelper.isPaidMockDownloaded(getMockTestId(GlobalResultFragment.this));
                return null;
            }
        });
        return  isDownloaded;
    }

    /**
     * The first call creates a cancelable popup and shows it; later calls only change its message,
     * because popupProgress is kept after hideDialog. A failure to show is printed and leaves
     * popupProgressDailog null.
     */
    private void showDialog(String msg) {
        if (popupProgress == null) {
            popupProgress = PopupProgress.newInstance(getContext(), msg).setCancelable(true);

            try {
                popupProgressDailog = popupProgress.show(true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            popupProgress.updateMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any retry still pending, so getUserResult cannot run after the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Needs a non-null package title; the test is then opened again by its mock and package ids,
     * and the host activity is finished.
     */
    public void onReAttemptClick() {
        if(paidResult != null){
            int _tid = paidResult.getMockId();
            int _pid = paidResult.getPackageId();
            String tagName = paidResult.getPackageTitle();
            if(tagName != null) {
                SupportUtil.openMock(_tid,
                        activity, tagName, _pid, true);
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        }

    }
    
    /**
     * Opens the result of the first section in sectionResults, going through the same download
     * check as a list click.
     */
    public void onSolutionClick() {
        onCustomClick(0);
    }

    /**
     * These static helpers read, write or call private members of the given fragment; the
     * anonymous callbacks above use them to reach the fragment's state.
     */
    public static Activity getHostActivity(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.activity;
    }

    public static DbHelper getDbHelper(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.dbHelper;
    }

    public static OnTestStatus getListener(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.mListener;
    }

    public static int getMockTestId(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.mockTestId;
    }

    public static PaidResult getPaidResult(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.paidResult;
    }

    public static void setDownloaded(GlobalResultFragment globalResultFragment, boolean downloaded) {
        globalResultFragment.isDownloaded = downloaded;
    }

    public static void setTestResumeList(GlobalResultFragment globalResultFragment, List testResumeList) {
        globalResultFragment.testResumeList = testResumeList;
    }

    public static void setDbHelper(GlobalResultFragment globalResultFragment, DbHelper dbHelper) {
        globalResultFragment.dbHelper = dbHelper;
    }

    public static List getTestResumeList(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.testResumeList;
    }

    public static TestResultBean getTestResultBean(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.testResultBean;
    }

    public static void setTestResultBean2(GlobalResultFragment globalResultFragment, TestResultBean testResultBean) {
        globalResultFragment.testResultBean = testResultBean;
    }

    public static long getRetryTimeInterval(GlobalResultFragment globalResultFragment) {
        return globalResultFragment.retryTimeInterval;
    }

    public static void setRetryTimeInterval(GlobalResultFragment globalResultFragment, long time) {
        globalResultFragment.retryTimeInterval = time;
    }

    public static void setPaidMockTest(GlobalResultFragment globalResultFragment, PaidMockTest paidMockTest) {
        globalResultFragment.paidMockTest = paidMockTest;
    }

    public static void callHideDialog(GlobalResultFragment globalResultFragment) {
        globalResultFragment.hideDialog();
    }

    public static void callComputeResultData(GlobalResultFragment globalResultFragment) {
        globalResultFragment.computeResultData();
    }

    public static void callGetUserResult(GlobalResultFragment globalResultFragment) {
        globalResultFragment.getUserResult();
    }

    public static void callSetDataInView(GlobalResultFragment globalResultFragment) {
        globalResultFragment.setDataInView();
    }

    public static void callInitDlgView(GlobalResultFragment globalResultFragment) {
        globalResultFragment.initDlgView();
    }

    public static void callShowData(GlobalResultFragment globalResultFragment) {
        globalResultFragment.showData();
    }

    public static void callRetryRequestOnServer(GlobalResultFragment globalResultFragment) {
        globalResultFragment.retryRequestOnServer();
    }


    /**
     * Shows or relabels the shared progress popup with a download message, before questions are
     * fetched.
     */
    public static void showDownloadDialog(GlobalResultFragment globalResultFragment) {
        globalResultFragment.showDialog("Downloading Test...");
    }

    /**
     * Implemented by the host activity; it receives "Resume" or "Re-Attempt" once fetchDataFromDB
     * completes.
     */
    public interface OnTestStatus {
        void onTestStatusUpdate(String name);
    }
}
