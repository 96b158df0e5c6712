/*
 * Runs one timed mock test. The test loads in the background and is split into non-empty sections,
 * each with a matching list of answer records. secPos and quePos select both the question shown
 * and its record. Every move between questions, or to the language dialog or submission, first
 * calls saveCurrentAnswer and then showQuestion, so the screen's input and the time spent are
 * written to the record of the question being left. Submission stores a PaidResult through
 * SupportNetworkUtil and then hands it to PaidResultActivity; the isSubmitted flag makes sure this
 * happens once.
 */
package gk.mokerlib.paid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.dialog.MockerDialogUtil;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.tasks.TaskBookmarkCheck;
import gk.mokerlib.paid.tasks.TaskBookmarkUpdate;
import gk.mokerlib.paid.tasks.TaskFetchMockTest;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportNetworkUtil;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Takes a stored mock test ("mock_id"): its sections as tabs, one question at a time with its
 * options (single choice), check boxes (multiple choice) or an answer field (subjective), and a
 * countdown of the test time. Submitting, or the end of the time, stores the result (uploaded
 * later when offline) and opens it. "Title" and "cat_id" are the package's title and id; "type"
 * marks a re-attempt, which is kept as a practice result.
 */
public class PaidMockTestActivity extends BaseAdAppCompatActivity implements View.OnClickListener, SupportUtil.OnCustomResponse {

    /**
     * Index i stands for option number i + 1. For a single-choice question, that number is also
     * the status value stored in its answer record.
     */
    private static final int[] OPTION_IDS = {R.id.rb_option_a, R.id.rb_option_b, R.id.rb_option_c, R.id.rb_option_d, R.id.rb_option_e};
    private static final int[] CHECK_IDS = {R.id.cb_option_a, R.id.cb_option_b, R.id.cb_option_c, R.id.cb_option_d, R.id.cb_option_e};

    /**
     * Defaults to 0 when the "mock_id" extra is missing. It keys the fetch, the bookmarks and the
     * stored result.
     */
    private int mockId;
    private int packageId;
    private String packageTitle;
    /**
     * Taken from the "type" extra and recorded as the result's practice flag. It also keeps a
     * re-attempt from being opened as a global result.
     */
    private boolean isAttempted;
    private boolean isLangEng;
    /**
     * Set when submission starts, so the timer's end and the Submit button cannot both store a
     * result. It is cleared again if storing fails.
     */
    private boolean isSubmitted;
    private PaidMockTest paidMockTest;
    private DbHelper dbHelper;
    /**
     * Parallel to answers: answers.get(s).get(q) belongs to
     * sections.get(s).getPaidQuestions().get(q). Tab positions use the same indices.
     */
    private final List<PaidTestCat> sections = new ArrayList<>();
    private final List<List<PaidMockTestResult>> answers = new ArrayList<>();
    private int secPos;
    private int quePos;
    /**
     * Start of the whole attempt. It is stored as the result's start time and used for its date.
     */
    private long startTimeStamp;
    /**
     * Start of the current time slice on the question shown. saveCurrentAnswer adds the time since
     * then and then moves it to now.
     */
    private long questionShownAt;
    /**
     * Stays null when the test has no time limit, which is why cancel calls check it first.
     */
    private CountDownTimer timer;

    private TabLayout tabLayout;
    private TextView tvTimer, tvQueNumber, tvDirection, tvQuestion;
    private RadioGroup rgOptions;
    private RadioButton[] radioButtons;
    private View llMultiOptions;
    private CheckBox[] checkBoxes;
    private EditText etSubjective;
    private ImageView ivBookmark;
    private View ivLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_activity_mock_test);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mockId = getIntent().getIntExtra("mock_id", 0);
        packageId = getIntent().getIntExtra("cat_id", 0);
        packageTitle = getIntent().getStringExtra("Title");
        isAttempted = getIntent().getBooleanExtra("type", false);
        // Read before the test loads. It is forced to English later if the test has no second
        // language.
        isLangEng = SharedPrefUtil.getBoolean(this, SharedPrefUtil.KEY_PAID_LANG_ENG);
        dbHelper = MockerPaidSdk.getInstance(this).getDbHelper();
        initViews();
        // Until the callback delivers the test, sections is empty, so clicks and saves return
        // early. A null test is handled in onMockLoaded.
        new TaskFetchMockTest(mockId, new TaskRunner.Callback<PaidMockTest>() {
            @Override
            public void onComplete(PaidMockTest mockTest) {
                onMockLoaded(mockTest);
            }
        });
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        tvTimer = findViewById(R.id.tv_timer);
        tvQueNumber = findViewById(R.id.tv_que_number);
        tvDirection = findViewById(R.id.tv_direction);
        tvQuestion = findViewById(R.id.tv_question);
        rgOptions = findViewById(R.id.rg_options);
        llMultiOptions = findViewById(R.id.ll_multi_options);
        etSubjective = findViewById(R.id.et_subjective);
        ivBookmark = findViewById(R.id.iv_bookmark);
        ivLanguage = findViewById(R.id.iv_language);
        // Both arrays have five slots, one per option view. refreshQuestionView fills them from
        // five option strings.
        radioButtons = new RadioButton[OPTION_IDS.length];
        checkBoxes = new CheckBox[CHECK_IDS.length];
        for (int i = 0; i < OPTION_IDS.length; i++) {
            radioButtons[i] = findViewById(OPTION_IDS[i]);
            checkBoxes[i] = findViewById(CHECK_IDS[i]);
        }
        findViewById(R.id.bt_previous).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        ivBookmark.setOnClickListener(this);
        ivLanguage.setOnClickListener(this);
    }

    private void onMockLoaded(PaidMockTest mockTest) {
        // A test has ten fixed category slots. A null test yields none, which ends in the error
        // branch below.
        PaidTestCat[] cats = mockTest == null ? new PaidTestCat[0] : new PaidTestCat[]{mockTest.getCat1(), mockTest.getCat2(),
                mockTest.getCat3(), mockTest.getCat4(), mockTest.getCat5(), mockTest.getCat6(), mockTest.getCat7(),
                mockTest.getCat8(), mockTest.getCat9(), mockTest.getCat10()};
        for (PaidTestCat cat : cats) {
            // Null or empty categories are skipped, so every kept section has at least one
            // question and quePos 0 is always valid.
            if (cat != null && cat.getPaidQuestions() != null && cat.getPaidQuestions().size() > 0) {
                sections.add(cat);
                List<PaidMockTestResult> results = new ArrayList<>(cat.getPaidQuestions().size());
                for (PaidQuestion question : cat.getPaidQuestions()) {
                    // Each record starts from the question id, its getOptionAnswerEng value and
                    // the section id. Status and timing are filled in while the test is taken.
                    PaidMockTestResult result = new PaidMockTestResult(question.getId(), question.getOptionAnswerEng(), cat.getId());
                    result.setMockId(mockId);
                    results.add(result);
                }
                answers.add(results);
            }
        }
        // No usable section means nothing to show, so the screen closes with a message.
        if (sections.isEmpty()) {
            SupportUtil.showToastCentre(this, "Error, please try later.");
            finish();
            return;
        }
        paidMockTest = mockTest;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mockTest.getTitle());
        }
        // Without a second language the language button is hidden and English texts are used,
        // whatever the stored preference says.
        boolean hasLanguage2 = mockTest.getLanguageData() != null && mockTest.getLanguageData().isShowLanguage2();
        ivLanguage.setVisibility(hasLanguage2 ? View.VISIBLE : View.GONE);
        if (!hasLanguage2) {
            isLangEng = true;
        }
        // Tabs are added before the listener. The automatic selection of the first tab therefore
        // triggers no save.
        for (PaidTestCat section : sections) {
            tabLayout.addTab(tabLayout.newTab().setText(section.getTitle()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // showQuestion sets secPos before it selects a tab. That selection therefore
                // passes this check and neither saves twice nor jumps back to question 0. Only a
                // tab the user taps saves and opens that section's first question.
                if (tab.getPosition() != secPos) {
                    saveCurrentAnswer();
                    showQuestion(tab.getPosition(), 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Recorded before the countdown starts, so the stored start time covers the whole attempt.
        startTimeStamp = System.currentTimeMillis();
        startTimer(mockTest.getTestTime());
        showQuestion(0, 0);
    }

    /**
     * Counts the test time (minutes) down and submits at its end. No time means no countdown.
     */
    private void startTimer(int minutes) {
        // With zero or negative minutes the timer is hidden and never created. The test then ends
        // only through the Submit button.
        if (minutes <= 0) {
            tvTimer.setVisibility(View.GONE);
            return;
        }
        // The long literal avoids int overflow. For example, 30 minutes gives 1,800,000 ms,
        // updated once per second.
        timer = new CountDownTimer(minutes * 60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(SupportUtil.getFormattedTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tvTimer.setText(SupportUtil.getFormattedTime(0));
                SupportUtil.showToastCentre(PaidMockTestActivity.this, "Time is up.");
                // Submits without the confirmation dialog. If the user already submitted,
                // isSubmitted makes this call do nothing.
                submitTest();
            }
        }.start();
    }

    /**
     * Valid only after onMockLoaded has filled sections and secPos/quePos point inside it.
     */
    private PaidQuestion getQuestion() {
        return sections.get(secPos).getPaidQuestions().get(quePos);
    }

    private PaidMockTestResult getResult() {
        return answers.get(secPos).get(quePos);
    }

    /**
     * Callers must run saveCurrentAnswer before this, because the position changes here and the
     * unsaved input would go to the wrong record.
     */
    private void showQuestion(int sectionPosition, int questionPosition) {
        secPos = sectionPosition;
        quePos = questionPosition;
        // Keeps the tab strip in step when Next or Previous crosses into another section.
        if (tabLayout.getSelectedTabPosition() != secPos && tabLayout.getTabAt(secPos) != null) {
            tabLayout.getTabAt(secPos).select();
        }
        // Restarting the slice here means time spent before this question was shown is never added
        // to it.
        long now = System.currentTimeMillis();
        questionShownAt = now;
        PaidMockTestResult result = getResult();
        // Only a record that was never shown becomes visited. A chosen option or a given answer is
        // kept when the question is shown again.
        if (result.getStatus() == PaidMockTestResult.STATUS_NOT_VISITED) {
            result.setStatus(PaidMockTestResult.STATUS_VISITED);
        }
        // Set once. Later visits update only the last-visit time in saveCurrentAnswer.
        if (result.getFirstView() == 0) {
            result.setFirstView(now);
        }
        // For example, the third question of a 20-question section reads "Question 3/20".
        tvQueNumber.setText("Question " + (quePos + 1) + "/" + sections.get(secPos).getPaidQuestions().size());
        refreshQuestionView();
        checkBookmark();
    }

    /**
     * Shows the current question in the chosen language with the answer given so far.
     */
    private void refreshQuestionView() {
        PaidQuestion question = getQuestion();
        PaidMockTestResult result = getResult();
        // Also called after a language change, so every text comes from the English or the
        // second-language fields chosen by isLangEng.
        String direction = isLangEng ? question.getDescriptionEng() : question.getDescriptionHin();
        tvDirection.setVisibility(SupportUtil.isEmptyOrNull(direction) ? View.GONE : View.VISIBLE);
        tvDirection.setText(SupportUtil.fromHtml(direction));
        tvQuestion.setText(SupportUtil.fromHtml(isLangEng ? question.getOptionQuestionEng() : question.getOptionQuestionHin()));
        String[] options = isLangEng
                ? new String[]{question.getOption1Eng(), question.getOption2Eng(), question.getOption3Eng(), question.getOption4Eng(), question.getOption5Eng()}
                : new String[]{question.getOption1Hin(), question.getOption2Hin(), question.getOption3Hin(), question.getOption4Hin(), question.getOption5Hin()};
        // A null type counts as 1 (single choice). Type 2 shows the answer field and type 3 the
        // check boxes. Any other value shows none of the three inputs.
        int type = question.getQuestType() == null ? 1 : question.getQuestType();
        rgOptions.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        llMultiOptions.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        etSubjective.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // Clears the radio choice left by the previous question. Check boxes and the text field
        // are set explicitly below instead.
        rgOptions.clearCheck();
        List<Integer> multiAnswers = result.getMultiMcqAnswerList();
        for (int i = 0; i < options.length; i++) {
            // Options with empty text are hidden. A four-option question therefore shows only four
            // choices.
            boolean hasOption = !SupportUtil.isEmptyOrNull(options[i]);
            radioButtons[i].setVisibility(hasOption ? View.VISIBLE : View.GONE);
            checkBoxes[i].setVisibility(hasOption ? View.VISIBLE : View.GONE);
            radioButtons[i].setText(SupportUtil.fromHtml(options[i]));
            checkBoxes[i].setText(SupportUtil.fromHtml(options[i]));
            // Boxes are checked by 1-based option number, the same numbering saveCurrentAnswer
            // uses. An answer of "1,3" checks the first and third box.
            checkBoxes[i].setChecked(multiAnswers.contains(i + 1));
        }
        // For single choice the status is the chosen option. Status 3 checks radioButtons[2], and
        // any status outside 1 to 5 leaves nothing checked.
        if (type == 1 && result.getStatus() >= 1 && result.getStatus() <= OPTION_IDS.length) {
            radioButtons[result.getStatus() - 1].setChecked(true);
        }
        etSubjective.setText(result.getSubjectiveAnswer() == null ? "" : result.getSubjectiveAnswer());
    }

    /**
     * Keeps the answer shown on screen and adds the time spent on the question.
     */
    private void saveCurrentAnswer() {
        // Called from the tab listener and from submission, which can run before any section
        // exists.
        if (sections.isEmpty()) {
            return;
        }
        PaidQuestion question = getQuestion();
        PaidMockTestResult result = getResult();
        int type = question.getQuestType() == null ? 1 : question.getQuestType();
        if (type == 1) {
            // With no radio checked the id is -1 and matches no option, so the status falls back
            // to visited.
            int checkedId = rgOptions.getCheckedRadioButtonId();
            int chosen = PaidMockTestResult.STATUS_VISITED;
            for (int i = 0; i < OPTION_IDS.length; i++) {
                if (OPTION_IDS[i] == checkedId) {
                    // For example, rb_option_c checked gives status 3.
                    chosen = i + 1;
                }
            }
            result.setStatus(chosen);
        } else if (type == 3) {
            // Builds a comma list of 1-based numbers. Boxes a and c give "1,3", and no box gives
            // an empty string, which marks the question as only visited.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < checkBoxes.length; i++) {
                if (checkBoxes[i].isChecked()) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(i + 1);
                }
            }
            result.setMultiMcqAnswer(builder.toString());
            result.setStatus(builder.length() > 0 ? PaidMockTestResult.STATUS_ANSWERED : PaidMockTestResult.STATUS_VISITED);
        } else {
            // Trimmed first, so an answer of spaces counts as not answered.
            String answer = etSubjective.getText().toString().trim();
            result.setSubjectiveAnswer(answer);
            result.setStatus(answer.isEmpty() ? PaidMockTestResult.STATUS_VISITED : PaidMockTestResult.STATUS_ANSWERED);
        }
        long now = System.currentTimeMillis();
        // For example, a question shown at 10,000 ms and saved at 25,000 ms gains 15,000 ms. Time
        // from earlier visits stays in the total.
        result.setTimeTaken(result.getTimeTaken() + (now - questionShownAt));
        result.setLastVisit(now);
        // Moving the slice start prevents double counting when two saves happen on the same
        // question, such as before the language dialog and again on Next.
        questionShownAt = now;
    }

    private void checkBookmark() {
        PaidQuestion question = getQuestion();
        // The icon is set when the check finishes. Errors leave the icon as it was.
        new TaskBookmarkCheck(dbHelper, question, mockId, sections.get(secPos).getId(), new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isBookmarked) {
                ivBookmark.setImageResource(isBookmarked ? R.drawable.ic_paid_bookmark_fill_dark : R.drawable.ic_paid_bookmark_not_fill_dark);
            }

            @Override
            public void onError(Exception e) {
            }
        }).execute();
    }

    private void toggleBookmark() {
        PaidTestCat section = sections.get(secPos);
        // After the stored bookmark changes, checkBookmark reads it again so the icon shows the
        // stored state.
        new TaskBookmarkUpdate(dbHelper, getQuestion(), mockId, section.getId(), section.getTitle(), new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                checkBookmark();
            }

            @Override
            public void onError(Exception e) {
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Ignores every button until the test has loaded.
        if (sections.isEmpty()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_next) {
            saveCurrentAnswer();
            // Past a section's last question, Next goes to the first question of the next section.
            // For example, at the last of 10 questions in section 0, it opens section 1, question
            // 0.
            if (quePos < sections.get(secPos).getPaidQuestions().size() - 1) {
                showQuestion(secPos, quePos + 1);
            } else if (secPos < sections.size() - 1) {
                showQuestion(secPos + 1, 0);
            } else {
                SupportUtil.showToastCentre(this, "Last question");
            }
        } else if (id == R.id.bt_previous) {
            saveCurrentAnswer();
            if (quePos > 0) {
                showQuestion(secPos, quePos - 1);
            } else if (secPos > 0) {
                // At a section's first question, Previous goes to the last question of the section
                // before.
                showQuestion(secPos - 1, sections.get(secPos - 1).getPaidQuestions().size() - 1);
            } else {
                SupportUtil.showToastCentre(this, "No previous question");
            }
        } else if (id == R.id.bt_submit) {
            // Only the dialog's confirm callback submits the test.
            MockerDialogUtil.openDialog(this, "Submit the test?", "Submit", "Cancel", new Response.Status<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    submitTest();
                }
            });
        } else if (id == R.id.iv_bookmark) {
            toggleBookmark();
        } else if (id == R.id.iv_language) {
            // Saving first matters because the language change redraws the screen from the stored
            // record. Input not yet saved would otherwise disappear.
            saveCurrentAnswer();
            SupportUtil.openLangDialog(this, paidMockTest.getLanguageData(), this);
        }
    }

    @Override
    public void onCustomResponse(boolean response) {
        // Reads the language preference again and redraws the question. questionShownAt is not
        // reset, so the time spent in the dialog counts toward this question.
        isLangEng = SharedPrefUtil.getBoolean(this, SharedPrefUtil.KEY_PAID_LANG_ENG);
        refreshQuestionView();
    }

    /**
     * Stores the answers as a submitted result (status 1), or as one waiting for upload (status 2)
     * when offline, then opens the result.
     */
    private void submitTest() {
        if (isSubmitted || sections.isEmpty()) {
            return;
        }
        isSubmitted = true;
        // The last question shown is saved here, including its time, since no move happened after
        // it.
        saveCurrentAnswer();
        if (timer != null) {
            // Cancelled so onFinish cannot fire after a submission made with the button.
            timer.cancel();
        }
        final PaidResult paidResult = getPaidResult();
        final boolean isOnline = SupportUtil.isConnected(this);
        new SupportNetworkUtil(this).insertResult(isOnline ? 1 : 2, paidResult, new PaidResponse.Callback<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // The result is global only for a first attempt stored while online. Offline
                // results and re-attempts open as non-global.
                openResult(paidResult, isOnline && !isAttempted);
            }

            @Override
            public void onError(Exception e) {
                // Clearing the flag lets the user submit again after a failed store.
                isSubmitted = false;
                SupportUtil.showToastCentre(PaidMockTestActivity.this, "Error, please try later.");
            }
        });
    }

    private PaidResult getPaidResult() {
        PaidResult paidResult = new PaidResult();
        paidResult.setMockId(mockId);
        paidResult.setTitle(paidMockTest.getTitle());
        paidResult.setPackageId(packageId);
        paidResult.setPackageTitle(packageTitle);
        paidResult.setTestType(paidMockTest.getTest_type());
        paidResult.setPracticeTest(isAttempted);
        paidResult.setSectionCount(sections.size());
        // The last position shown is stored with the result.
        paidResult.setLastSectionPos(secPos);
        paidResult.setLastQuePos(quePos);
        List<PaidTestCat> testCats = new ArrayList<>(sections.size());
        for (PaidTestCat section : sections) {
            try {
                // The clones are stored with their questions removed, so the result holds section
                // details only; answers travel separately below. A section whose clone fails is
                // left out of testCats, but its answers stay in the list.
                PaidTestCat clone = section.getClone();
                clone.setPaidQuestions(null);
                testCats.add(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        paidResult.setTestCats(testCats);
        // The activity's own answer list is passed.
        paidResult.setPaidMockTestResults(answers);
        // Total time is the sum of per-question times in milliseconds. For example, 20,000 +
        // 45,000 + 0 gives 65,000.
        long timeTaken = 0;
        for (List<PaidMockTestResult> results : answers) {
            for (PaidMockTestResult result : results) {
                timeTaken += (long) result.getTimeTaken();
            }
        }
        long now = System.currentTimeMillis();
        paidResult.setStartTimeStamp(startTimeStamp);
        paidResult.setEndTimeStamp(now);
        paidResult.setTimeTaken(timeTaken);
        paidResult.setDate(dbHelper.getDate(startTimeStamp));
        return paidResult;
    }

    /**
     * The stored row's id is taken over first, so the result screen can mark it as uploaded.
     */
    private void openResult(PaidResult paidResult, boolean isGlobal) {
        // The database lookup runs in the background. The next screen opens only in onComplete,
        // after the id may have been set.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        PaidResult stored = dbHelper.fetchPaidResult(mockId, false);
                        if (stored != null) {
                            paidResult.setId(stored.getId());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                Intent intent = new Intent(PaidMockTestActivity.this, PaidResultActivity.class);
                intent.putExtra("data", paidResult);
                intent.putExtra("type", isGlobal);
                startActivity(intent);
                // Finishing removes the test screen, so Back from the result does not return to a
                // submitted test.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After submission, Back leaves with no prompt. Before it, leaving needs confirmation and
        // stores nothing.
        if (isSubmitted) {
            super.onBackPressed();
            return;
        }
        MockerDialogUtil.openDialog(this, "Leave the test? Your answers will not be saved.", "Leave", "Cancel", new Response.Status<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up follows the same path as Back, so it gets the same confirmation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so onFinish cannot submit after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
