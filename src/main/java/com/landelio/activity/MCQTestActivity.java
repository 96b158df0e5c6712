/*
 * Runs one attempt at a test: loadQuestions finds or creates the result row and gets the
 * questions, onDownloadDataFromDb sets up resultDataBean and the timer, and showQuestion redraws
 * the screen for position. resultDataBean is the shared state: its answers list holds one 1-based
 * option per question, with 0 for none, and saveState writes it back after each answer and on
 * pause. The database tasks report back through the MCQTest.Presenter methods of this class.
 * submit scores the answers, puts resultDataBean on testProperty for the result screen and closes
 * this one, and isSubmitted makes sure it runs only once.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.adapter.MCQCountAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQResponseCallback;
import com.landelio.listeners.MCQTest;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.tasks.TaskFetchTestDetail;
import com.landelio.tasks.TaskInsertTestResult;
import com.landelio.tasks.TaskMaintainTestHistory;
import com.landelio.tasks.TaskUpdateTestDetail;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.PlayData;
import com.landelio.util.database.MCQDbHelper;
import com.midanix.AdsAppCompactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Takes a test (extra "test_property"): its questions one at a time with their options, one answer
 * each, a countdown when the test has a time limit, and submit, which opens the result. The
 * attempt is kept in the result table as it goes, so it can be resumed. With the solution flag it
 * shows the right answers instead.
 */
public class MCQTestActivity extends AdsAppCompactActivity implements MCQTest.Presenter, View.OnClickListener {

    private MCQTestProperty testProperty;
    private MCQCategoryProperty categoryProperty;
    private MCQDbHelper dbHelper;
    private final ArrayList<MCQBaseMockTestBean> questions = new ArrayList<>();
    private MCQResultDataBean resultDataBean;
    /**
     * Index into questions of the question on screen; showQuestion copies it to resultDataBean so
     * the attempt reopens there.
     */
    private int position = 0;
    /**
     * Id of the result row inserted for a new attempt; it stays 0 when no row was inserted, and
     * saveState writes nothing while the bean's id is 0.
     */
    private long insertedResultId = 0;
    private boolean isSolution;
    private boolean isSeeAnswer;
    /**
     * Set once by submit; after that, answers are ignored and pausing no longer saves.
     */
    private boolean isSubmitted = false;

    private TextView tvQueCount, tvTimer, tvDirection, tvQuestion, tvDescription;
    private RadioGroup rgOptions;
    private ImageView ivBookmark;
    private View btPrev, btNext, btSubmit;
    private RecyclerView rvQueCount;
    /**
     * One state per question for the number grid, rebuilt by updateCount.
     */
    private final ArrayList<Integer> answerStates = new ArrayList<>();

    private CountDownTimer countDownTimer;
    /**
     * Time spent before this screen opened (a resumed attempt), and when it opened.
     */
    private long timeBefore = 0;
    /**
     * SystemClock.elapsedRealtime when the questions arrived; it stays 0 until then, so
     * getTimeTaken adds nothing before that point.
     */
    private long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_test);
        // Checked before the cast, so a missing or wrong extra closes the screen instead of
        // throwing.
        if (!(getIntent().getSerializableExtra("test_property") instanceof MCQTestProperty)) {
            MCQUtil.showErrorToastAndFinish(this, Logger.getClassPath(getClass(), "onCreate"), "Invalid test");
            return;
        }
        testProperty = (MCQTestProperty) getIntent().getSerializableExtra("test_property");
        // An empty MCQCategoryProperty is used when none is set, so later calls on it need no null
        // checks.
        categoryProperty = testProperty.getCategoryProperty() != null ? testProperty.getCategoryProperty() : new MCQCategoryProperty();
        isSolution = testProperty.isSolution();
        MCQMockHomeBean mockBean = testProperty.getMockBean();
        // Answers may be seen only if the category allows it and, when a mock is given, the mock
        // allows it too; with no mock, the category alone decides.
        isSeeAnswer = categoryProperty.isSeeAnswer() && (mockBean == null || mockBean.isSeeAnswer());
        dbHelper = MCQSdk.getInstance().getDBObject(this);
        initViews();
        loadQuestions();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(isSolution ? "Solution" : testProperty.getTestTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tvQueCount = findViewById(R.id.tv_que_count);
        tvTimer = findViewById(R.id.tv_timer);
        tvDirection = findViewById(R.id.tv_direction);
        tvQuestion = findViewById(R.id.tv_question);
        tvDescription = findViewById(R.id.tv_description);
        rgOptions = findViewById(R.id.rg_options);
        ivBookmark = findViewById(R.id.iv_bookmark);
        btPrev = findViewById(R.id.bt_prev);
        btNext = findViewById(R.id.bt_next);
        btSubmit = findViewById(R.id.bt_submit);
        rvQueCount = findViewById(R.id.rv_que_count);
        // Question numbers are laid out six to a row.
        rvQueCount.setLayoutManager(new GridLayoutManager(this, 6));
        btPrev.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        ivBookmark.setOnClickListener(this);
        ivBookmark.setVisibility(MCQSdk.getInstance().isBookmarkViewVisible() ? View.VISIBLE : View.GONE);
        // The solution is read-only, so it has no submit button and no clock.
        btSubmit.setVisibility(isSolution ? View.GONE : View.VISIBLE);
        tvTimer.setVisibility(isSolution ? View.GONE : View.VISIBLE);
    }

    /**
     * Questions handed over by a download (PlayData), else those stored under the category's query.
     * An attempt that is kept gets its result row first, unless an unfinished one is there to
     * resume.
     */
    private void loadQuestions() {
        // When takeList hands over any questions, the database is not read and the result row step
        // is skipped.
        List<MCQBaseMockTestBean> list = PlayData.takeList();
        if (list != null && list.size() > 0) {
            onDownloadDataFromDb(new ArrayList<>(list), testProperty.getResultDataBean());
            return;
        }
        // Solution, play and unkept attempts need no result row, so their questions are read at
        // once.
        if (isSolution || testProperty.isPlay() || !testProperty.isResultMaintain()) {
            fetchQuestions();
            return;
        }
        // A one-element array, so the background lambda can set the flag that it returns.
        final boolean[] isResumable = {false};
        TaskRunner.getInstance().executeAsync(() -> {
            dbHelper.callDBFunction(() -> {
                MCQResultBean latest = dbHelper.fetchTestResume(categoryProperty.getQuery());
                isResumable[0] = latest != null && !latest.isCompleted();
                return null;
            });
            return isResumable[0];
        }, isResume -> {
            // A null result counts as not resumable. With an unfinished result, the questions are
            // read directly; otherwise a new row is inserted, and onInsertResult then reads the
            // questions.
            if (isResume != null && isResume) {
                fetchQuestions();
            } else {
                new TaskInsertTestResult(dbHelper, testProperty.getTestTitle(), categoryProperty.getQuery(), categoryProperty.getCatId(),
                        categoryProperty.getSubCatId(), testProperty.getTestId(), this).execute();
            }
        });
    }

    private void fetchQuestions() {
        // In play mode the SQL expression RANDOM() is passed along, otherwise null.
        new TaskFetchTestDetail(dbHelper, this, testProperty.getTestId(), categoryProperty.getCatId(), isSolution,
                testProperty.isPlay(), testProperty.isResultMaintain(), categoryProperty.getQuery(),
                testProperty.isPlay() ? "RANDOM()" : null, testProperty.getResultDataBean(), testProperty, this).execute();
    }

    /**
     * A submitted attempt handed back (retake) starts afresh; one of a solution shows its answers.
     */
    @Override
    public void onDownloadDataFromDb(ArrayList<MCQBaseMockTestBean> list, MCQResultDataBean preResultDataBean) {
        // The database callback can arrive after the screen has begun closing; nothing is set up
        // then.
        if (isFinishing()) {
            return;
        }
        questions.clear();
        questions.addAll(list);
        // Fresh means there is no earlier data, or a submitted attempt outside the solution. A
        // fresh bean takes insertedResultId, which is 0 unless onInsertResult ran first.
        boolean isFresh = preResultDataBean == null || (preResultDataBean.isSubmitted() && !isSolution);
        resultDataBean = isFresh ? new MCQResultDataBean() : preResultDataBean;
        if (isFresh) {
            resultDataBean.setResultId(insertedResultId);
        }
        // Pads answers with 0 so every question index can be read and set: 3 saved answers for 5
        // questions gain two zeros.
        while (resultDataBean.getAnswers().size() < questions.size()) {
            resultDataBean.getAnswers().add(0);
        }
        resultDataBean.setTotal(questions.size());
        // A saved position outside the list is clamped, so 9 with 6 questions reopens the sixth
        // question.
        position = Math.max(0, Math.min(resultDataBean.getPosition(), questions.size() - 1));
        if (!isSolution) {
            // Time already spent is carried over so the clock resumes where the attempt stopped,
            // and the first save records the attempt at once.
            timeBefore = resultDataBean.getTimeTaken();
            startTime = SystemClock.elapsedRealtime();
            startTimer();
            saveState();
        }
        if (testProperty.isResultMaintain()) {
            new TaskMaintainTestHistory(dbHelper, MCQDbHelper.getItemState(isSolution), isSolution, testProperty).execute();
        }
        showQuestion(position);
    }

    /**
     * The result row of a new attempt: its questions are read next.
     */
    @Override
    public void onInsertResult(long resultId) {
        insertedResultId = resultId;
        fetchQuestions();
    }

    @Override
    public void onUpdateResult() {
        Logger.d(Logger.getClassPath(getClass(), "onUpdateResult"), "state saved");
    }

    /**
     * Earlier time plus the time since startTime; elapsedRealtime keeps running while the screen
     * is paused or the device sleeps, so that time counts too.
     */
    private long getTimeTaken() {
        return timeBefore + (startTime > 0 ? SystemClock.elapsedRealtime() - startTime : 0);
    }

    /**
     * Counts down the test's minutes, less the time already spent, and submits at zero; without a
     * limit the time spent is shown once a second (for up to a day).
     */
    private void startTimer() {
        // Example: a 10-minute test with 4 minutes already spent gives a limit of 600000 and a
        // remaining time of 360000, so the clock starts at 6:00.
        long limit = testProperty.getTime() * 60000L;
        long remaining = limit > 0 ? limit - timeBefore : TimeUnit.DAYS.toMillis(1);
        // A resumed attempt that is already out of time is submitted without starting the clock.
        if (limit > 0 && remaining <= 0) {
            submit();
            return;
        }
        countDownTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a limit the clock shows the time left; without one, it shows the time spent
                // so far.
                tvTimer.setText(PerformanceHelper.getTimeFormatted(limit > 0 ? millisUntilFinished : getTimeTaken()));
            }

            @Override
            public void onFinish() {
                // Without a limit, reaching the end of the 24 hours only stops the clock.
                if (limit > 0) {
                    tvTimer.setText(PerformanceHelper.getTimeFormatted(0));
                    MCQUtil.showToastCentre(MCQTestActivity.this, "Time is up");
                    submit();
                }
            }
        }.start();
    }

    private void showQuestion(int index) {
        // Out-of-range indexes, such as prev at the first question or next at the last, are
        // ignored.
        if (index < 0 || index >= questions.size()) {
            return;
        }
        position = index;
        resultDataBean.setPosition(index);
        MCQBaseMockTestBean question = questions.get(index);
        tvQueCount.setText(String.format(Locale.ENGLISH, "Question %d/%d", index + 1, questions.size()));
        tvDirection.setText(BaseUtil.fromHtml(question.getDirection()));
        tvDirection.setVisibility(TextUtils.isEmpty(question.getDirection()) ? View.GONE : View.VISIBLE);
        tvQuestion.setText(BaseUtil.fromHtml(question.getOptionQuestion()));

        // The listener is removed first: clearing the old buttons and checking the saved answer
        // would otherwise reach onAnswer and save state for a mere redraw.
        rgOptions.setOnCheckedChangeListener(null);
        rgOptions.removeAllViews();
        String[] options = question.getOptions();
        int answer = resultDataBean.getAnswer(index);
        for (int i = 0; i < options.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            // Each button needs its own id for the RadioGroup to track which one is checked.
            radioButton.setId(View.generateViewId());
            // The tag holds the 1-based option number that onAnswer stores, which matches
            // getAnswerNumber.
            radioButton.setTag(i + 1);
            radioButton.setText(BaseUtil.fromHtml(options[i]));
            radioButton.setEnabled(!isSolution);
            rgOptions.addView(radioButton);
            // The saved answer is checked before the listener is set again.
            if (answer == i + 1) {
                radioButton.setChecked(true);
            }
        }
        rgOptions.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            if (checked != null) {
                onAnswer((Integer) checked.getTag());
            }
        });
        showAnswerState();

        btPrev.setEnabled(index > 0);
        btNext.setEnabled(index < questions.size() - 1);
        updateCount();
        if (ivBookmark.getVisibility() == View.VISIBLE) {
            // The check runs only when the icon is shown, and it selects the icon once it reports
            // back.
            new TaskBookmarkCheck(dbHelper, question, question.getMockTestId(), question.getCatId(), ivBookmark::setSelected).execute();
        }
    }

    private void onAnswer(int option) {
        // In the solution, or once submitted, a tap changes nothing.
        if (isSolution || isSubmitted) {
            return;
        }
        // Replaces the entry for the question shown; the answers list was padded, so this index
        // exists.
        resultDataBean.getAnswers().set(position, option);
        showAnswerState();
        updateCount();
        saveState();
    }

    /**
     * In the solution, or once answered where answers may be seen, the right option turns green,
     * a wrong choice red, and the explanation shows.
     */
    private void showAnswerState() {
        MCQBaseMockTestBean question = questions.get(position);
        int answer = resultDataBean.getAnswer(position);
        // An answer of 0 means none was picked, so nothing is revealed before a choice is made.
        boolean isReveal = isSolution || (isSeeAnswer && answer != 0);
        int right = question.getAnswerNumber();
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rgOptions.getChildAt(i);
            int option = i + 1;
            int color = R.color.themeTextColor;
            // The right option is checked first, so a right choice turns green and never red.
            if (isReveal && option == right) {
                color = R.color.mcq_correct_color;
            } else if (isReveal && option == answer) {
                color = R.color.mcq_wrong_color;
            }
            radioButton.setTextColor(ContextCompat.getColor(this, color));
            // During an attempt, a revealed question is locked so its answer can't change; in the
            // solution the buttons were already disabled by showQuestion.
            if (isReveal && !isSolution) {
                radioButton.setEnabled(false);
            }
        }
        // Otherwise the explanation is cleared and hidden, so an earlier question's explanation
        // never stays on screen.
        boolean isDescription = isReveal && !TextUtils.isEmpty(question.getDescription());
        tvDescription.setText(isDescription ? BaseUtil.fromHtml(question.getDescription()) : "");
        tvDescription.setVisibility(isDescription ? View.VISIBLE : View.GONE);
    }

    /**
     * The question numbers: answered 1 (or, once answers show, 1 right and 2 wrong), left 3 in
     * the solution, not seen 0.
     */
    private void updateCount() {
        answerStates.clear();
        // Example: outside the solution, answers [2, 0, 4] give [1, 0, 1]; in the solution, with
        // right answers [2, 3, 1], they give [1, 3, 2].
        for (int i = 0; i < questions.size(); i++) {
            int answer = resultDataBean.getAnswer(i);
            if (answer == 0) {
                answerStates.add(isSolution ? 3 : 0);
            } else if (isSolution) {
                answerStates.add(answer == questions.get(i).getAnswerNumber() ? 1 : 2);
            } else {
                answerStates.add(1);
            }
        }
        // Made again so that its position marker is on the question shown.
        rvQueCount.setAdapter(new MCQCountAdapter(this, true, questions, position + 1, questions.size(), this::showQuestion,
                answerStates, isSolution, isSolution));
    }

    /**
     * Keeps the attempt's state in its result row.
     */
    private void saveState() {
        // Nothing is written without a bean, in the solution, or before a result row id is known.
        if (resultDataBean == null || isSolution || resultDataBean.getResultId() == 0) {
            return;
        }
        // The time is refreshed on every save, so the row holds the time spent up to this write.
        resultDataBean.setTimeTaken(getTimeTaken());
        new TaskUpdateTestDetail(dbHelper, resultDataBean, resultDataBean.getResultId(), this).execute();
    }

    private void toggleBookmark() {
        MCQBaseMockTestBean question = questions.get(position);
        // Read before the update, so the toast can tell a removal from a refused add.
        final boolean wasBookmarked = ivBookmark.isSelected();
        new TaskBookmarkUpdate(dbHelper, question, question.getMockTestId(), question.getCatId(), question.getSubCatId(),
                new MCQResponseCallback<Boolean>() {
                    @Override
                    public void onResponseCallback(Boolean isBookmarked, String message) {
                        onCallback(isBookmarked);
                        // Not bookmarked and not removed: the bookmark limit was reached.
                        MCQUtil.showToastCentre(MCQTestActivity.this, isBookmarked ? "Bookmarked" : wasBookmarked ? "Bookmark removed" : message);
                    }

                    @Override
                    public void onCallback(Boolean isBookmarked) {
                        ivBookmark.setSelected(isBookmarked);
                    }
                }).execute();
    }

    /**
     * Counts the answers, scores them with the test's marks and opens the result.
     */
    private void submit() {
        // Guards against a second run, such as the timer running out just after the button was
        // pressed, and against submitting before the questions arrive.
        if (isSubmitted || resultDataBean == null) {
            return;
        }
        isSubmitted = true;
        // Stopped first, so onFinish can't call submit again while the result opens.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        int correct = 0, wrong = 0, skip = 0;
        ArrayList<Integer> correctAnswers = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            int right = questions.get(i).getAnswerNumber();
            int answer = resultDataBean.getAnswer(i);
            // The right answers are kept on the bean in question order.
            correctAnswers.add(right);
            if (answer == 0) {
                skip++;
            } else if (answer == right) {
                correct++;
            } else {
                wrong++;
            }
        }
        MCQMockHomeBean mockBean = testProperty.getMockBean();
        // Marks per question default to 1 when there is no mock or its value is 0 or less, and
        // negative marking defaults to 0. Example: 8 right and 2 wrong, at 2 marks with 0.5
        // negative, score 16 - 1 = 15 out of 20 for 10 questions.
        double questMarks = mockBean != null && mockBean.getQuestMarks() > 0 ? mockBean.getQuestMarks() : 1;
        double negativeMarks = mockBean != null ? mockBean.getNegativeMarking() : 0;
        resultDataBean.setCorrectAnswers(correctAnswers);
        resultDataBean.setTotal(questions.size());
        resultDataBean.setCorrect(correct);
        resultDataBean.setWrong(wrong);
        resultDataBean.setSkip(skip);
        resultDataBean.setScore(correct * questMarks - wrong * negativeMarks);
        resultDataBean.setMaxScore(questions.size() * questMarks);
        resultDataBean.setTimeTaken(getTimeTaken());
        resultDataBean.setSubmitted(false);
        // The scored bean goes to the result screen on testProperty.
        testProperty.setResultDataBean(resultDataBean);
        MCQSdk.getInstance().openResultActivity(this, testProperty);
        // Finishing leads to onPause, where isSubmitted prevents a further save.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps before the questions load are ignored, because showQuestion and toggleBookmark read
        // from questions.
        if (questions.isEmpty()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_prev) {
            showQuestion(position - 1);
        } else if (id == R.id.bt_next) {
            showQuestion(position + 1);
        } else if (id == R.id.bt_submit) {
            submit();
        } else if (id == R.id.iv_bookmark) {
            toggleBookmark();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            OnBackPressedCustom();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving keeps the attempt's state, so it can be resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isSubmitted) {
            saveState();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled so a running countdown can't tick or submit after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
