/*
 * Shows the worked solutions of a finished mock test one question at a time, with previous/next
 * buttons to step between them. The question list and the matching per-question result list come
 * from AdvSolutionDataHolderMap, keyed by the "Title" intent extra, and both are read at the same
 * position. Each refresh copies the current question's English or Hindi strings into fields. It
 * then renders the direction, question, solution and options as HTML in WebViews and colours the
 * options from the recorded result. The language comes from a stored preference; a language dialog
 * or a background fetch of the mock test can change it and trigger a full redraw.
 */
package gk.mokerlib.paid.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.midanix.AdsAppCompactActivity;
import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.LanguageData;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.setting.SettingPreference;
import gk.mokerlib.paid.tasks.TaskFetchMockTest;
import gk.mokerlib.paid.util.AdvSolutionDataHolder;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.Logger;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements SupportUtil.OnCustomResponse so the language dialog opened from this screen can call
 * back into onCustomResponse.
 */
public class QuestionSolutionActivity extends AdsAppCompactActivity implements SupportUtil.OnCustomResponse {
    private String bgColor;
    /**
     * Read at the same index as paidMockTestResultList: the question at position n pairs with the
     * result at position n.
     */
    private ArrayList<PaidQuestion> questionList;
    private ArrayList<PaidMockTestResult> paidMockTestResultList;
    /**
     * Set together with currentQue by refreshUi for the question now on screen.
     */
    private PaidMockTestResult paidMockTestResult;
    private PaidQuestion currentQue;
    private Context context;
    int colorGreen;
    int colorRed;
    /**
     * Zero-based index of the shown question; the previous/next handlers keep it between 0 and
     * questionListCount - 1.
     */
    private int currentPos;
    private WebView wvDir;
    private WebView wvQue;
    private WebView wvSol;
    private ImageView[] ivTick;
    private TextView tv_correct_ans;
    private TextView tv_entered_ans;
    private TextView tv_entered_ans_tag;
    private LinearLayout ll_subjective_ans,ll_correct_ans;
    RelativeLayout rlNativeAd;
    /**
     * Fields from direction to solution hold the current question's text in the chosen language;
     * setDataEng or setDataHindi fills them and getAns reads the option fields back by index.
     */
    private String direction;
    /**
     * True while the collapsed TextView is shown, so a tap on the direction row expands it; false
     * while the full WebView is shown.
     */
    private boolean directionViewMore;
    private String que;
    private String ansOne;
    private String ansTwo;
    private String ansThree;
    private String ansFour;
    private String ansFive;
    private String solution;
    private String textColor;
    private TextView tvDir;
    private TextView tvDirSwitch;
    private LinearLayout llDir;
    /**
     * The option arrays (webViews, textViews, linearLayouts, ivTick) share one index scheme: 0 to
     * 4 stand for options A to E, matching the 1-based option numbers minus one.
     */
    private WebView[] webViews;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    private boolean isLangEng;
    private TextView tvTotalQue;
    private TextView tvSectionName;
    private TextView tvQuestionTitle;
    private TextView tvTimeTaken;
    private TextView tvQuestionMarks;
    private TextView tvNegativeMarks;
    private TextView tvQuestionStatus;
    private TextView tvMultiOptionAnswers;
    private String questionStatus;
    private ImageView ivClose;
    private LanguageData mLanguageData;
    /**
     * Stays 0 when the holder has no questions, because it is only assigned for a non-empty list.
     */
    private int questionListCount;
    private int mockId;
    private ScrollView scrollView;
    private View llQueTag;
    private ImageView ivQueTag;
    private String sectionName;

    /**
     * Sets the status bar colour before calling super. The remaining steps depend on each other in
     * order: arguments, then views, then the first render, then the async language check. An
     * exception at any step is printed and the later steps are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SupportUtil.setStatusBarColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_que_solution);
        context = this;
        try {
            initDataFromArgs();
            initUi();
            refreshUi(currentPos);
            setupToolBar();
            updateLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads theme colours, the language preference and the extras. It looks up the shared data
     * holder under the "Title" extra, which also serves as the question status shown in the
     * header.
     */
    private void initDataFromArgs() {
        textColor = SupportUtil.getColor(this, R.color.themeTextColor);
        bgColor = SupportUtil.getColor(this, R.color.themeBackgroundCardColor);
        try {
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        } catch (NullPointerException e) {
            e.printStackTrace();
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mockId = bundle.getInt("mock_id", 0);
            questionStatus = bundle.getString("Title");
            sectionName = bundle.getString("sectionName");
            // When no holder is stored under this status, a toast is shown and finish() is called.
            // finish() does not return from this method, so the position below is still read.
            if (AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus) != null) {
                AdvSolutionDataHolder dataHolder = AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus);
                if (dataHolder != null) {
                    questionList = dataHolder.getPaidQuestions();
                    paidMockTestResultList = dataHolder.getPaidMockTestResults();
                    if (questionList != null && questionList.size() > 0) {
                        questionListCount = questionList.size();
                    }
                }
            } else {
                SupportUtil.showToastCentre(this, "Error, please try again");
                finish();
            }
            currentPos = bundle.getInt("position", 0);
            // Turns on hardware acceleration for the window, which the WebViews render into. This
            // only happens when extras were passed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Binds the header views and wires the close, language, previous and next buttons. It then
     * builds the question views and loads the banner ad.
     */
    private void initUi() {
        scrollView = findViewById(R.id.scrollView);
        tvTotalQue = findViewById(R.id.tv_total_que);
        tvSectionName = findViewById(R.id.tv_section_name);
        tvQuestionTitle = findViewById(R.id.tv_question_title);
        tvQuestionStatus = findViewById(R.id.tv_question_status);
        tvTimeTaken = findViewById(R.id.tv_time_taken);
        tvQuestionMarks = findViewById(R.id.tv_question_marks);
        tvNegativeMarks = findViewById(R.id.tv_negative_marks);
        llQueTag = findViewById(R.id.ll_que_tag);
        ivQueTag = findViewById(R.id.iv_que_tag);
        ivClose = findViewById(R.id.iv_close);
        // The language button exists only in some layouts, so it is shown and wired only when
        // found.
        if (findViewById(R.id.iv_language) != null) {
            findViewById(R.id.iv_language).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_language).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLanguageDialog();
                }
            });
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ll_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first question. Moving back from position 3 renders position 2; at
                // position 0 a toast is shown instead.
                if (currentPos != 0) {
                    currentPos--;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(QuestionSolutionActivity.this, "No previous question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index. With 10 questions, position 9 is last, so pressing next
                // there only shows a toast.
                if (currentPos != questionListCount - 1) {
                    currentPos++;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(QuestionSolutionActivity.this, "Last question", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // initView and the ad setup share one try block, so a failure while binding views also
        // skips the ad.
        try {
            initView();
            SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "paid_mcq_solution");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the direction, question, solution and option views and starts with the direction
     * collapsed. The arrays built here are indexed by every colouring and rendering method.
     */
    private void initView() {
        directionViewMore = true;
        tvDir = findViewById(R.id.tv_direction);
        llDir = findViewById(R.id.ll_direction);
        tvDirSwitch = findViewById(R.id.tv_direction_view_full);
        wvDir = findViewById(R.id.wv_direction);
        wvDir.setBackgroundColor(Color.TRANSPARENT);
        // Lifting a finger on the expanded direction collapses it. Returning false leaves the
        // touch to the WebView for scrolling and zooming.
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && view.getId() == R.id.wv_direction) {
                    hideFullDesc();
                }
                return false;
            }
        });
        // Toggles between the short and full direction based on directionViewMore.
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directionViewMore) {
                    showFullDesc();
                } else hideFullDesc();
            }
        });
        wvQue = findViewById(R.id.wv_que);
        wvQue.setBackgroundColor(Color.TRANSPARENT);
        wvSol = findViewById(R.id.wv_sol);
        wvSol.setBackgroundColor(Color.TRANSPARENT);
        wvSol.setFocusable(false);
        webViews = new WebView[5];
        webViews[0] = findViewById(R.id.wv_ans_one);
        webViews[1] = findViewById(R.id.wv_ans_two);
        webViews[2] = findViewById(R.id.wv_ans_three);
        webViews[3] = findViewById(R.id.wv_ans_four);
        webViews[4] = findViewById(R.id.wv_ans_five);
        textViews = new TextView[5];
        textViews[0] = findViewById(R.id.tv_option_a);
        textViews[1] = findViewById(R.id.tv_option_b);
        textViews[2] = findViewById(R.id.tv_option_c);
        textViews[3] = findViewById(R.id.tv_option_d);
        textViews[4] = findViewById(R.id.tv_option_e);
        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_option_a);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_option_b);
        linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_option_c);
        linearLayouts[3] = (LinearLayout) findViewById(R.id.ll_option_d);
        linearLayouts[4] = (LinearLayout) findViewById(R.id.ll_option_e);
        ivTick = new ImageView[5];
        ivTick[0] = (ImageView) findViewById(R.id.iv_option_a_tick);
        ivTick[1] = (ImageView) findViewById(R.id.iv_option_b_tick);
        ivTick[2] = (ImageView) findViewById(R.id.iv_option_c_tick);
        ivTick[3] = (ImageView) findViewById(R.id.iv_option_d_tick);
        ivTick[4] = (ImageView) findViewById(R.id.iv_option_e_tick);
        tvMultiOptionAnswers = findViewById(R.id.tv_multi_option_answers);
        // Subjective answer views
        ll_subjective_ans=(LinearLayout)findViewById(R.id.ll_subjective_ans);
        ll_correct_ans=(LinearLayout)findViewById(R.id.ll_correct_ans);
        tv_entered_ans=(TextView)findViewById(R.id.tv_entered_ans);
        tv_entered_ans_tag=(TextView)findViewById(R.id.tv_entered_ans_tag);
        tv_correct_ans=(TextView)findViewById(R.id.tv_correct_ans);
        rlNativeAd = (RelativeLayout) findViewById(R.id.rl_native_ad_1);
        colorGreen = SupportUtil.getColor(R.color.paid_mcq_green_mcq_paid, context);
        colorRed = SupportUtil.getColor(R.color.wrong_red, context);
        // Option WebViews are made non-focusable so they do not take focus inside the scroll view.
        for (WebView wv : webViews) {
            wv.setFocusable(false);
        }
    }

    /**
     * Updates the header for currentPos, then loads the question and result at pos; every caller
     * passes currentPos. A bad index or missing list is caught after the header is already
     * updated. The scroll view always returns to the top, so each question starts at its
     * beginning.
     */
    private void refreshUi(int pos) {
        tvSectionName.setText(sectionName);
        updateQuestionStatusColor(questionStatus);
        updateTitle(currentPos);
        // The banner ad is set up again on every question change, not only once in initUi.
        SupportUtil.initAds(((RelativeLayout) findViewById(R.id.ll_ad)), this, "paid_mcq_solution");
        try {
            currentQue = questionList.get(pos);
            paidMockTestResult = paidMockTestResultList.get(pos);
            setDataInView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private void loadNativeAds() {
    }

    private void setupToolBar() {
        updateTitle(currentPos);
    }

    /**
     * Fills every header label for the given position. An exception leaves the labels after the
     * failing one unchanged. The marks values are Doubles joined by string concatenation, so 2.0
     * marks appear as "2.0".
     */
    private void updateTitle(int pos) {
        try {
            tvQuestionStatus.setText(questionStatus);
            tvTotalQue.setText(getQueNumber(pos));
            tvQuestionTitle.setText(getQueTitle(pos));
            tvTimeTaken.setText(getQueTimeTaken(pos));
            tvQuestionMarks.setText(getString(R.string.marks) + " " + getQuestMarks(pos));
            tvNegativeMarks.setText(getString(R.string.negative_marks) + getQuestNegitive(pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the title language through SettingPreference.isLanguageEnglish, not the isLangEng
     * field used for the question body. A null question yields an empty title.
     */
    private String getQueTitle(int pos) {
        PaidQuestion question = questionList.get(pos);
        if (question != null) {
            if (SettingPreference.isLanguageEnglish(this)) {
                return question.getTitleEng();
            } else return question.getTitleHin();
        }
        return "";
    }

    private String getQueTitle() {
        if (currentQue != null) {
            if (isLangEng) {
                return currentQue.getTitleEng();
            } else return currentQue.getTitleHin();
        } else return "";
    }

    /**
     * Converts the zero-based position to a one-based count: position 0 of 25 gives "(1/25)".
     */
    private String getQueNumber(int pos) {
        return "(" + (pos + 1) + "/" + questionListCount + ")";
    }

    private Double getQuestMarks(int pos) {
        return questionList.get(pos).getQuestMarks();
    }

    private Double getQuestNegitive(int pos) {
        return questionList.get(pos).getQuestNegitive();
    }

    /**
     * The recorded time is cast to long before SupportUtil formats it for display.
     */
    private String getQueTimeTaken(int pos) {
        return SupportUtil.getFormattedTime((long) paidMockTestResultList.get(pos).getTimeTaken());
    }

    /**
     * Order matters here. The language strings must be set before setQuestionData and
     * setCorrectAns read them. setCorrectAns runs last so its green/red marks replace the grey
     * "Visited" state that setQuestionData gives every option.
     */
    private void setDataInView() {
        // Each new question starts with its direction collapsed.
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
    }

    /**
     * Copies one language's strings into the shared text fields; all later rendering reads those
     * fields.
     */
    private void setLangBasedData() {
        if (isLangEng) {
            setDataEng();
        } else {
            setDataHindi();
        }
    }

    private void setDataEng() {
        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
        solution = currentQue.getAnswerDescriptionEng();
    }

    private void setDataHindi() {
        direction = currentQue.getDescriptionHin();
        que = currentQue.getOptionQuestionHin();
        ansOne = currentQue.getOption1Hin();
        ansTwo = currentQue.getOption2Hin();
        ansThree = currentQue.getOption3Hin();
        ansFour = currentQue.getOption4Hin();
        ansFive = currentQue.getOption5Hin();
        solution = currentQue.getAnswerDescriptionHin();
    }

    private void setQuestionData() {
        // An empty or null direction hides both the short text and its row.
        if (!SupportUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            // The collapsed TextView shows the direction after removePadding from the SDK's
            // database object. The WebView below receives the unmodified HTML.
            tvDir.setText(SupportUtil.fromHtml(MockerPaidSdk.getInstance(this).getDBObject().removePadding(direction)));
            // Day mode gives the direction its own background colour; otherwise the card
            // background is used.
            if (SupportUtil.isDayMode()) {
                String webBG = SupportUtil.getColor(this, R.color.mcq_paid_test_direction_background_color);
                setDataWebView(wvDir, direction, textColor, webBG);
            } else
                setDataWebView(wvDir, direction, textColor, bgColor);
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        // Despite its name, isSubjective is true for objective questions (type 1 single choice and
        // type 3 multiple choice) and false for type 2. updateSubjectiveAnsViews therefore
        // receives true only for type 2.
        boolean isSubjective = isCurrentQueNotSubjective();

        if (isCurrentQueMultiChoice()) {
            // For type 3 a grey note is appended to the question HTML before rendering.
            que += "<p style=\"color:Gray\"> *This question may have multiple correct answers</p>";
        }

        //visible/gone value for objective/subjective answer ans.
        updateSubjectiveAnsViews(!isSubjective);

        // The question is drawn on a transparent background.
        setDataWebView(wvQue, que, textColor, "#00000000");
        // Subjective answers are compared after formatting both through this DecimalFormat with at
        // most four fraction digits. "2.50" and "2.5" both become "2.5"; 3.14159 becomes "3.1416".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);

        // The solution is shown only when non-empty and gets a green "Solution:" prefix.
        if (!TextUtils.isEmpty(solution)) {
            wvSol.setVisibility(View.VISIBLE);
            setDataWebView(wvSol, "<span style='color:#089912;' ><b>Solution: </b></span>" + solution, textColor, "#00000000");
        } else {
            wvSol.setVisibility(View.GONE);
        }

        // Objective branch: options one to four are always rendered and first painted grey.
        if (isSubjective) {
            updateAnswer(0,ansOne);
            updateAnswer(1, ansTwo);
            updateAnswer(2, ansThree);
            updateAnswer(3, ansFour);

            // The fifth option is shown only when its text is non-empty. Otherwise its WebView,
            // label and row are hidden.
            if (!SupportUtil.isEmptyOrNull(ansFive)) {
                webViews[4].setVisibility(View.VISIBLE);
                textViews[4].setVisibility(View.VISIBLE);
                updateAnswer(4, ansFive);
            } else {
                webViews[4].setVisibility(View.GONE);
                textViews[4].setVisibility(View.GONE);
                linearLayouts[4].setVisibility(View.GONE);
            }
        }
        else {

            // set mcq test subjective
            if (paidMockTestResult != null) {
                // A question never shown has no entered answer, which counts as an empty one.
                String enteredAns = paidMockTestResult.getSubjectiveAnswer() == null ? "" : paidMockTestResult.getSubjectiveAnswer().trim();
                // The correct answer always comes from the English field, whichever language is
                // selected.
                tv_correct_ans.setText(currentQue.getSubjectiveAnswerEng().trim());
                tv_entered_ans.setText(enteredAns);
                // An empty entered answer is replaced by the correct answer under the tag "Correct
                // Answer"; an entered answer clears the tag, as the layout has it. Parsing the
                // empty string below then throws NumberFormatException, so the row stays grey with
                // the correct-answer row hidden. The same happens for any non-numeric answer.
                if (TextUtils.isEmpty(enteredAns)) {
                    tv_entered_ans.setText(currentQue.getSubjectiveAnswerEng().trim());
                    tv_entered_ans_tag.setText("Correct Answer");
                } else {
                    tv_entered_ans_tag.setText("");
                }
                // Resets to hidden correct-answer row and grey box before comparing, so a failed
                // parse leaves this neutral state.
                ll_correct_ans.setVisibility(View.GONE);
                changeLayoutColor(ll_subjective_ans, "Visited");
                try {
                    // Equal formatted values turn the box green. Different values, such as "3"
                    // against "4", turn it red and show the correct-answer row.
                    String correctAns = df.format(Float.parseFloat(currentQue.getSubjectiveAnswerEng().trim()));
                    String submitAns = df.format(Float.parseFloat(enteredAns));
                    if(submitAns.equalsIgnoreCase(correctAns)){
                        ll_correct_ans.setVisibility(View.GONE);
                        changeLayoutColor(ll_subjective_ans, "Correct");
                    } else {
                        ll_correct_ans.setVisibility(View.VISIBLE);
                        changeLayoutColor(ll_subjective_ans, "Incorrect");
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders the option with the activity's text colour and no background rule, then applies the
     * grey "Visited" style, which leaves the content as loaded.
     */
    private void updateAnswer(int i, String ans) {
        setDataWebView(webViews[i], ans);
        changeLayoutColor(i, "Visited");
    }

    /**
     * True for type 1 and type 3, and false when there is no current question.
     */
    private boolean isCurrentQueNotSubjective(){
        return currentQue != null && ((currentQue.getQuestType().intValue()) == 1 || currentQue.getQuestType().intValue() == 3);
    }

    private boolean isCurrentQueSingleChoice(){
        return currentQue != null && (currentQue.getQuestType().intValue()) == 1;
    }

    private boolean isCurrentQueMultiChoice(){
        return currentQue != null && (currentQue.getQuestType().intValue()) == 3;
    }
    private boolean isCurrentQueSubjective(){
        return currentQue != null && (currentQue.getQuestType().intValue()) == 2;
    }


    /**
     * True shows the subjective answer box and hides the five option rows; false does the
     * opposite.
     */
    private void updateSubjectiveAnsViews(boolean isSubjective) {
        for (View v : linearLayouts) {
            if (v != null) {
                v.setVisibility(isSubjective ? View.GONE : View.VISIBLE);
            }
        }
        if (ll_subjective_ans != null)
            ll_subjective_ans.setVisibility(isSubjective ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every tick and the multi-answer summary first, so nothing carries over from the
     * previous question. Single-choice questions never show a tick.
     */
    private void setCorrectAns() {
        for (ImageView iv : ivTick)
            iv.setVisibility(View.GONE);
        tvMultiOptionAnswers.setVisibility(View.GONE);

        if (isCurrentQueSingleChoice()) {
            // The stored answer is 1-based, so 3 means option C at index 2.
            int correctAns = paidMockTestResult.getActualAns();
            correctAns = correctAns - 1;
            if (webViews.length > correctAns && correctAns >= 0) {
                changeLayoutColor(correctAns, "Correct");
                // Status values below 20 are treated as the option the user chose. Example: actual
                // 3, status 1 paints C green and A red. When status equals the actual answer only
                // the green mark is applied.
                if (paidMockTestResult.getStatus() < 20) {
                    if (paidMockTestResult.getStatus() != paidMockTestResult.getActualAns()) {
                        changeLayoutColor(paidMockTestResult.getStatus() - 1, "Incorrect");
                    }
                }
            }
        } else if (isCurrentQueMultiChoice()) {
            // The user's chosen options for a multi-choice question, as 1-based numbers.
            Integer[] multiOptionUserAns = paidMockTestResult.getMultiMcqAnswerList().toArray(new Integer[paidMockTestResult.getMultiMcqAnswerList().size()]);
            // The summary line appears only when the raw stored answer string is non-empty.
            if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer())) {
                tvMultiOptionAnswers.setText(getString(R.string.your_selected_answer_are) + " " + paidMockTestResult.getMultiMcqAnswerAlphabet());
                tvMultiOptionAnswers.setVisibility(View.VISIBLE);
            } else {
                tvMultiOptionAnswers.setVisibility(View.GONE);
            }
            // Correct options come as a comma-separated list such as "1,3", which turns A and C
            // green; ansList keeps them for the check below.
            String[] multiOptionAns = currentQue.getMultiMcqAnswer().split(",");
            ArrayList<Integer> ansList = new ArrayList<>();
            if (multiOptionAns.length > 0) {
                for (String id : multiOptionAns) {
                    ansList.add(Integer.parseInt(id));
                    int correctAns = Integer.parseInt(id);
                    if (correctAns > 0 && correctAns < 7) {
                        correctAns = correctAns - 1;
                        changeLayoutColor(correctAns, "Correct");
                    }
                }

                // A user choice not in the correct set turns red, and each user choice gets a
                // tick. Example: correct "1,3", chosen [1,2] gives A green with a tick, B red with
                // a tick, and C green with no tick.
                if (multiOptionUserAns.length > 0) {
                    for (Integer userAns : multiOptionUserAns) {
                        if (userAns > 0 && userAns < 7 && !ansList.contains(userAns)) {
                            changeLayoutColor(userAns - 1, "Incorrect");
                        }
                        ivTick[userAns - 1].setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Expanded state: the full WebView replaces the short text and the switch offers to collapse.
     */
    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    /**
     * Collapsed state, also used as the starting state for each question.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    /**
     * Enables JavaScript and pinch zoom without on-screen zoom buttons. It wraps the fragment
     * using the activity's textColor. The asset base URL lets relative references in the HTML
     * resolve against the app's assets.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setDataWebView(WebView wv, String data) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        data = htmlData(data, textColor);
        wv.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
    }

    /**
     * Same as the two-argument version but with caller-supplied text and background colours, used
     * where options must switch to white text.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setDataWebView(WebView wv, String data, String textColor, String backgroundColor) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        data = htmlData(data, textColor, backgroundColor);
        wv.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
    }

    /**
     * Wraps an HTML fragment in a page whose body uses the given text colour, a large font size
     * and no background rule.
     */
    private String htmlData(String data, String textColor) {
        String html = "";
        String head = "<!DOCTYPE html><?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + textColor + "; font-size:large; font-family:roboto_regular; }" +
                "</style><head><body>";
        String ending = "</body></html>";
        html = head + data + ending;
        return html;
    }

    private String htmlData(String data, String textColor, String backgroundColor) {
        String html = "";
        String head = "<!DOCTYPE html><?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + textColor + "; font-size:large; font-family:roboto_regular;";
        // An empty or null colour adds no background rule. "#00000000" is an eight-digit CSS
        // colour with zero alpha, so the page body is transparent.
        String style = SupportUtil.isEmptyOrNull(backgroundColor) ? "" : "background-color: " + backgroundColor + ";";
        String ending = " }</style><head><body>";
        html = head + style + ending + data + "</body></html>";
        return html;
    }

    /**
     * Only swaps the container's background drawable; any other status string leaves it unchanged.
     */
    private void changeLayoutColor(View ll, String status) {
        if (status.equalsIgnoreCase("Correct")) {
            ll.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_green);
        } else if (status.equalsIgnoreCase("Incorrect")) {
            ll.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_red);
        } else if (status.equalsIgnoreCase("Visited")) {
            ll.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_grey);
        }
    }

    /**
     * Correct and Incorrect re-render the option with white text on a transparent page. Visited
     * only changes the backgrounds and label colour and keeps the loaded content. The WebView
     * background is reset to transparent for every status, including unknown ones.
     */
    private void changeLayoutColor(int pos, String status) {
        if (status.equalsIgnoreCase("Correct")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_green);
            textViews[pos].setBackgroundResource(R.drawable.bg_mcq_paid_question_selected);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.mcq_paid_color_green));
            setDataWebView(webViews[pos], getAns(pos), "#ffffff", "#00000000");
        } else if (status.equalsIgnoreCase("Incorrect")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_red);
            textViews[pos].setBackgroundResource(R.drawable.bg_mcq_paid_question_selected);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.mcq_paid_color_red));
            setDataWebView(webViews[pos], getAns(pos), "#ffffff", "#00000000");
        } else if (status.equalsIgnoreCase("Visited")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_grey);
            textViews[pos].setBackgroundResource(R.drawable.paid_mcq_circle_white);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.themeTextColorLite));
        }
        webViews[pos].setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Maps a zero-based option index to the current-language text. Any index outside 0 to 4 gives
     * a placeholder string.
     */
    private String getAns(int pos) {
        switch (pos) {
            case 0:
                return ansOne;
            case 1:
                return ansTwo;
            case 2:
                return ansThree;
            case 3:
                return ansFour;
            case 4:
                return ansFive;
            default:
                return "Not available";
        }
    }

    /**
     * Colours the header tag from the status title. Correct is green, Incorrect is red, and
     * Unattempted, Visited or any other value is grey.
     */
    private void updateQuestionStatusColor(String type) {
        int color = Color.parseColor("#AAAAAA");
        if (type.equalsIgnoreCase("Unattempted")) {
            color = Color.parseColor("#AAAAAA");
        } else if (type.equalsIgnoreCase("Visited")) {
            color = Color.parseColor("#AAAAAA");
        } else if (type.equalsIgnoreCase("Correct")) {
            color = ContextCompat.getColor(this, R.color.mcq_paid_color_green);
        } else if (type.equalsIgnoreCase("Incorrect")) {
            color = ContextCompat.getColor(this, R.color.mcq_paid_color_red);
        }
        if (llQueTag != null) {
            llQueTag.setBackgroundColor(color);
            ivQueTag.setColorFilter(color);
        }
    }

    /**
     * mLanguageData stays null until the async fetch in updateLanguage delivers it.
     */
    private void openLanguageDialog() {
        SupportUtil.openLangDialog(QuestionSolutionActivity.this, mLanguageData, QuestionSolutionActivity.this);
    }

    /**
     * Fetches the mock test by id in the background. When its language data says a second language
     * is not shown, it hides the language button, forces English and redraws. English is forced
     * only in layouts that have the button.
     */
    private void updateLanguage() {
        new TaskFetchMockTest(mockId, new TaskRunner.Callback<PaidMockTest>() {
            @Override
            public void onComplete(PaidMockTest paidMockTest) {
                if (paidMockTest != null) {
                    if (paidMockTest.getLanguageData() != null) {
                        mLanguageData = paidMockTest.getLanguageData();
                        if (!paidMockTest.getLanguageData().isShowLanguage2()) {
                            if (findViewById(R.id.iv_language) != null) {
                                findViewById(R.id.iv_language).setVisibility(View.GONE);
                                isLangEng = true;
                                try {
                                    refreshUi(currentPos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void logFunctionStart(String functionName) {
        Logger.d(functionName, "start");
    }

    private void logFunctionFinish(String functionName) {
        Logger.d(functionName, "Finish");
    }

    /**
     * Ignores the passed flag and rereads the stored "paid_lang_eng" preference, then redraws the
     * current question in that language.
     */
    @Override
    public void onCustomResponse(boolean isLangEng) {
        this.isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        try {
            refreshUi(currentPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
