/*
 * Shows bookmarked paid mock-test questions one at a time with the correct answer highlighted,
 * taking the list from a shared singleton and the start index from the "position" intent extra.
 * onCreate loads that data and wires the views, then refreshUi drives every display: it picks the
 * question, updates the header, reloads the ad banner and calls setDataInView. That method fills
 * the direction, question, options and solution into WebViews in the chosen language, colors the
 * correct options and checks the bookmark state in the background. Previous and next buttons move
 * currentPos within the list, a language dialog's callback redraws the current question, and
 * leaving with back clears the shared list.
 */
package gk.mokerlib.paid.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.midanix.AdsSDK;
import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.LanguageData;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.tasks.TaskBookmarkCheck;
import gk.mokerlib.paid.tasks.TaskBookmarkUpdate;
import gk.mokerlib.paid.tasks.TaskFetchMockTest;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SingletonPaidQuestionList;
import gk.mokerlib.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements OnCustomResponse so the language dialog opened from openLanguageDialog can call back
 * into onCustomResponse and trigger a redraw.
 */
public class BookmarkViewActivity extends AdsAppCompactActivity implements SupportUtil.OnCustomResponse {

    int colorGreen, colorRed;
    RelativeLayout rlNativeAd;
    private ImageView ivClose;
    private Context context;
    private String bgColor;
    private String textColor;
    private ScrollView scrollView;
    private ArrayList<PaidQuestion> questionList;
    /**
     * Inserted as the CSS font-size value by the four-argument htmlData, so every WebView filled
     * through setDataWebView with colors uses it.
     */
    private String fontSizeQue = "large";
    private LanguageData mLanguageData;
    private ImageView ivBookmark;
    private boolean isLangEng;
    /**
     * Cached bookmark state of the current question, written by updateBookmarkIcon and used to
     * decide which icon to show after a bookmark update succeeds.
     */
    private boolean isQueBookmark = false;
    /**
     * True while the direction is collapsed (short TextView visible), so the next click on llDir
     * expands it; hideFullDesc and showFullDesc keep it in step with the views.
     */
    private boolean directionViewMore;

    private PaidQuestion currentQue;
    /**
     * Index into questionList; the previous and next buttons keep it between 0 and size - 1.
     */
    private int currentPos;

    private TextView tvTotalQue, tvSectionName, tvQuestionTitle, tvQuestionStatus,
            tvTimeTaken, tvQuestionMarks, tvNegativeMarks, tvDir, tvDirSwitch;
    /**
     * The three option arrays are filled in initView with five entries each, and the same index (0
     * to 4, options A to E) refers to the same option row in all of them.
     */
    private WebView[] webViews;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    private WebView wvQue, wvSol, wvDir;
    private LinearLayout llDir;
    /**
     * Language-specific texts of the current question, set by setDataEng or setDataHindi and read
     * afterwards by setQuestionData and getAns.
     */
    private String que, ansOne, ansTwo, ansThree, ansFour, ansFive, direction, solution;
    private LinearLayout ll_correct_ans, ll_subjective_ans;
    private TextView tv_entered_ans_tag, tv_entered_ans;
    private TextView tv_correct_ans;


    /**
     * Styles option row pos by flag. For "Correct" and "Incorrect" the option is reloaded with
     * white text so it stays readable on the colored background; "Visited" resets the row to grey
     * with a white circle. Any other flag only clears the WebView background.
     */
    private void changeLayoutColor(int pos, String flag) {
        if (flag.equalsIgnoreCase("Correct")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_green);
            textViews[pos].setBackgroundResource(R.drawable.bg_mcq_paid_question_selected);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.mcq_paid_color_green));
            setDataWebView(webViews[pos], getAns(pos), "#ffffff", "#00000000");
        } else if (flag.equalsIgnoreCase("Incorrect")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_red);
            textViews[pos].setBackgroundResource(R.drawable.bg_mcq_paid_question_selected);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.mcq_paid_color_red));
            setDataWebView(webViews[pos], getAns(pos), "#ffffff", "#00000000");
        } else if (flag.equalsIgnoreCase("Visited")) {
            linearLayouts[pos].setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_grey);
            textViews[pos].setBackgroundResource(R.drawable.paid_mcq_circle_white);
            textViews[pos].setTextColor(ContextCompat.getColor(context, R.color.themeTextColorLite));
        }
        // Done after every branch so the row's drawable shows through the WebView instead of its
        // default opaque background.
        webViews[pos].setBackgroundColor(0x00000000);
    }

    /**
     * Asks TaskBookmarkCheck whether the current question is stored under its mock and section ids
     * and updates the icon with the answer; on error the icon keeps its previous state.
     */
    private void checkBookmarkStatus() {
        DbHelper dbObject = MockerPaidSdk.getInstance(this).getDBObject();
        new TaskBookmarkCheck(dbObject, currentQue, currentQue.getMockId(),
                currentQue.getSecId(), new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isQueBookmarked) {
                updateBookmarkIcon(isQueBookmarked);
            }

            @Override
            public void onError(Exception e) {

            }
        }).execute();
    }

    /**
     * Maps option index 0 to 4 to the matching answer string loaded for the current language; any
     * other index gives "Not available".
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
        }
        return "Not available";
    }

    /**
     * Builds the position label, e.g. pos 2 in a list of 10 questions gives "(3/10)".
     */
    private String getQueNumber(int pos) {
        return "(" + (pos + 1) + "/" + questionList.size() + ")";
    }

    /**
     * Returns an empty string when the section name is null or empty, so the title view is cleared
     * instead of keeping the previous question's section.
     */
    private String getQueTitle(int pos) {
        PaidQuestion paidQuestion = questionList.get(pos);
        if (!SupportUtil.isEmptyOrNull(paidQuestion.getSecName())) {
            return paidQuestion.getSecName();
        } else {
            return "";
        }
    }

    /**
     * Collapses the direction to its short TextView and sets the switch text so the next click on
     * llDir expands it again.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    /**
     * Page template used by the two-argument setDataWebView: fixed large font size and no
     * background color.
     */
    private String htmlData(String data, String textColor) {
        return "<!DOCTYPE html>"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<html>"
                + "<head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">"
                + "body{color: "
                + textColor
                + "; " + "font-size:large; " + "font-family:"
                + "roboto_regular; }" + "</style>"
                + "<head>"
                + "<body>"
                + data
                + "</body>"
                + "</html>";
    }

    /**
     * Reads the language flag, the shared question list and the start position. currentQue stays
     * null when the list is null or empty, and onCreate then stops before any view is set up.
     */
    private void initDataFromArgs() {
        try {
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        } catch (NullPointerException e) {
            e.printStackTrace();
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        }
        questionList = SingletonPaidQuestionList.getInstance().getPaidQuestions();
        currentPos = getIntent().getIntExtra("position", 0);
        if (questionList != null && !questionList.isEmpty()) {
            currentQue = questionList.get(currentPos);
        }
        // Hardware acceleration is turned on for the window, which hosts several WebViews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Theme colors are kept as strings because they are put straight into the CSS of the
        // generated pages.
        textColor = SupportUtil.getColor(this, R.color.themeTextColor);
        bgColor = SupportUtil.getColor(this, R.color.themeWindowBackground);

    }

    /**
     * Looks up the header views, wires the close, bookmark, language and navigation buttons, then
     * builds the question views and the ad banner.
     */
    private void initUi() {
        scrollView = findViewById(R.id.scrollView);
        tvTotalQue = findViewById(R.id.tv_total_que);
        tvSectionName = findViewById(R.id.tv_section_name);
        tvSectionName.setVisibility(View.GONE);
        tvQuestionTitle = findViewById(R.id.tv_question_title);
        tvQuestionStatus = findViewById(R.id.tv_question_status);
        tvQuestionStatus.setVisibility(View.GONE);
        tvTimeTaken = findViewById(R.id.tv_time_taken);
        ivClose = findViewById(R.id.iv_close);
        tvQuestionMarks = findViewById(R.id.tv_question_marks);
        tvNegativeMarks = findViewById(R.id.tv_negative_marks);
        ivBookmark = findViewById(R.id.iv_bookmark);
        ivBookmark.setVisibility(View.VISIBLE);
        // The language icon starts hidden; updateLanguage shows it later if the mock test offers a
        // second language.
        findViewById(R.id.iv_language).setVisibility(View.GONE);
        findViewById(R.id.iv_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLanguageDialog();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateQuestionBookmarkStatus();
            }
        });

        findViewById(R.id.ll_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first question the index is left unchanged and a toast is shown instead.
                if (currentPos != 0) {
                    currentPos--;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(BookmarkViewActivity.this, "No previous question", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.ll_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last question (size - 1) the index is left unchanged and a toast is
                // shown.
                if (currentPos != (questionList.size() - 1)) {
                    currentPos++;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(BookmarkViewActivity.this, "Last question", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // A failure while finding the question views or starting ads is only printed, and the
        // activity keeps running.
        try {
            initView();
            SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "paid_mcq_solution");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Each screen starts with the direction collapsed.
        directionViewMore = true;
        tvDir = findViewById(R.id.tv_direction);
        llDir = findViewById(R.id.ll_direction);
        tvDirSwitch = findViewById(R.id.tv_direction_view_full);
        wvDir = findViewById(R.id.wv_direction);
        wvDir.setBackgroundColor(0x00000000);
        // Lifting a finger on the expanded direction WebView collapses it; returning false lets
        // the WebView still handle the touch for scrolling and zoom.
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getId() == R.id.wv_direction) {
                        hideFullDesc();
                    }
                }
                return false;
            }
        });
        // Toggles the direction between its short and full form based on directionViewMore.
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (directionViewMore) {
                    showFullDesc();
                } else {
                    hideFullDesc();
                }
            }
        });
        wvQue = findViewById(R.id.wv_que);
        wvQue.setBackgroundColor(0x00000000);
        wvSol = findViewById(R.id.wv_sol);
        wvSol.setBackgroundColor(0x00000000);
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
        linearLayouts[0] = findViewById(R.id.ll_option_a);
        linearLayouts[1] = findViewById(R.id.ll_option_b);
        linearLayouts[2] = findViewById(R.id.ll_option_c);
        linearLayouts[3] = findViewById(R.id.ll_option_d);
        linearLayouts[4] = findViewById(R.id.ll_option_e);

        ll_subjective_ans = findViewById(R.id.ll_subjective_ans);
        ll_correct_ans = findViewById(R.id.ll_correct_ans);

        tv_entered_ans = findViewById(R.id.tv_entered_ans);
        tv_entered_ans_tag = findViewById(R.id.tv_entered_ans_tag);
        tv_correct_ans = findViewById(R.id.tv_correct_ans);
        rlNativeAd = findViewById(R.id.rl_native_ad_1);
        colorGreen = SupportUtil.getColor(R.color.mcq_paid_color_green, context);
        colorRed = SupportUtil.getColor(R.color.mcq_paid_color_red, context);
    }

    // Question types: 1 single choice, 2 subjective, 3 multiple choice
    private boolean isCurrentQueMultiChoice() {
        // False when no question is loaded, so the type checks below never dereference a null
        // currentQue.
        return currentQue != null
                && currentQue.getQuestType() == 3;
    }

    /**
     * Types 1 and 3 both use the option rows; only type 2 switches to the subjective answer box.
     */
    private boolean isCurrentQueNotSubjective() {
        return currentQue != null
                && (currentQue.getQuestType() == 1
                || currentQue.getQuestType() == 3);
    }

    private boolean isCurrentQueSingleChoice() {
        return currentQue != null
                && currentQue.getQuestType() == 1;
    }

    private boolean isCurrentQueSubjective() {
        return currentQue != null
                && currentQue.getQuestType() == 2;
    }

    /**
     * Native ads load only once the ads SDK has an instance and the ad container view exists.
     */
    private void loadNativeAds() {
        if (AdsSDK.getInstance() != null && rlNativeAd != null) {
            SupportUtil.loadNativeAds(this, rlNativeAd, R.layout.ads_native_unified_card, true);
        }
    }

    private void openLanguageDialog() {
        SupportUtil.openLangDialog(this, mLanguageData, this);
    }

    /**
     * currentQue must be replaced before updateTitle, which reads its marks and date. Errors while
     * filling the content are printed so navigation keeps working, and the scroll view returns to
     * the top for each new question.
     */
    private void refreshUi(int pos) {
        currentQue = questionList.get(pos);
        updateTitle(currentPos);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, "paid_mcq_solution");
        try {
            setDataInView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Single choice answers are stored 1-based: a value of 3 becomes index 2 and colors option C,
     * and values outside the array are skipped. Multiple choice answers are a comma list, e.g.
     * "1,3" colors rows 0 and 2. A token with spaces or letters makes Integer.parseInt throw,
     * which refreshUi catches.
     */
    private void setCorrectAns() {
        if (isCurrentQueSingleChoice()) {
            int correctAns = currentQue.getOptionAnswerEng() - 1;
            if (webViews.length > correctAns && correctAns >= 0) {
                changeLayoutColor(correctAns, "Correct");
            }
        } else if (isCurrentQueMultiChoice()) {
            String allIndexes = currentQue.getMultiMcqAnswer();
            String[] split = allIndexes.split(",");
            if (split.length > 0) {
                for (String index : split) {
                    int correctAns = Integer.parseInt(index);
                    if (correctAns > 0 && correctAns < 7) {
                        changeLayoutColor(correctAns - 1, "Correct");
                    }
                }
            }
        }
    }

    /**
     * Copies the English direction, question, five options and solution into the fields read by
     * setQuestionData.
     */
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

    /**
     * Same as setDataEng but copies the second-language fields of the question.
     */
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

    /**
     * Order matters: the direction is collapsed first, the texts for the current language are
     * loaded before the views read them, and setCorrectAns runs after setQuestionData so the green
     * highlight replaces the grey "Visited" reset that updateAnswer applies to every row.
     */
    private void setDataInView() {
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
        checkBookmarkStatus();
    }

    private void setLangBasedData() {
        if (isLangEng) {
            setDataEng();
        } else {
            setDataHindi();
        }
    }

    /**
     * Fills the direction, question, solution and options of the current question, or the
     * subjective answer box for type 2 questions.
     */
    private void setQuestionData() {
        // The direction is shown both as plain text with padding removed (collapsed form) and as a
        // WebView page (expanded form); in day mode the page gets a dedicated direction
        // background, otherwise the window background.
        if (!SupportUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            tvDir.setText(SupportUtil.fromHtml(MockerPaidSdk.getInstance(this).
                    getDBObject().removePadding(direction)));

            if (SupportUtil.isDayMode()) {
                String bgColor = SupportUtil.getColor(this, R.color.mcq_paid_test_direction_background_color);
                setDataWebView(wvDir, direction, textColor, bgColor);
            } else {
                setDataWebView(wvDir, direction, textColor, bgColor);
            }
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        boolean queNotSubjective = isCurrentQueNotSubjective();
        if (isCurrentQueMultiChoice()) {

            // Multiple choice questions get a grey note appended to the question HTML before it is
            // loaded.
            que = que + "<p style=\"color:Gray\"> *This question may have multiple correct answers</p>";
        }
        // Passing true for subjective questions hides the option rows and shows the subjective
        // answer box.
        updateSubjectiveAnsViews(!queNotSubjective);
        String queTextColor = SupportUtil.getColor(this, R.color.themeTextColor);
        setDataWebView(wvQue, que, queTextColor, "#00000000");
        DecimalFormat decf = new DecimalFormat();
        decf.setMaximumFractionDigits(4);
        if (queNotSubjective) {
            // The solution WebView is shown only when the solution text is non-empty, with a green
            // "Solution:" label in front of it.
            if (!(TextUtils.isEmpty(solution))) {
                wvSol.setVisibility(View.VISIBLE);
                setDataWebView(wvSol, "<span style='color:#089912;' ><b>Solution: </b></span>" + solution, queTextColor, "#00000000");
            } else {
                wvSol.setVisibility(View.GONE);
            }
            updateAnswer(0, ansOne);
            updateAnswer(1, ansTwo);
            updateAnswer(2, ansThree);
            updateAnswer(3, ansFour);
            // The fifth option's WebView and letter are hidden when the question has no fifth
            // answer.
            if (!SupportUtil.isEmptyOrNull(ansFive)) {
                webViews[4].setVisibility(View.VISIBLE);
                textViews[4].setVisibility(View.VISIBLE);
                updateAnswer(4, ansFive);
            } else {
                webViews[4].setVisibility(View.GONE);
                textViews[4].setVisibility(View.GONE);
            }
        } else {
            // Subjective questions show the English subjective answer, trimmed, marked as the
            // correct answer with a green background.
            if (currentQue != null) {
                tv_entered_ans.setText(currentQue.getSubjectiveAnswerEng().trim());
                tv_entered_ans_tag.setText("Correct Answer");
                changeLayoutColor(ll_subjective_ans, "Correct");
            }
        }
    }

    /**
     * Only updates the header texts for the current position.
     */
    private void setupToolBar() {
        updateTitle(currentPos);
    }

    /**
     * Expands the direction into its WebView and sets directionViewMore false so the next click
     * collapses it.
     */
    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    /**
     * Looks the icon up again and does nothing when the layout has no language icon.
     */
    private void showLanguageIcon(boolean show) {
        if (findViewById(R.id.iv_language) != null) {
            findViewById(R.id.iv_language).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads data into the page with the theme text color. JavaScript and pinch zoom are on but the
     * on-screen zoom buttons are hidden, and the asset base URL lets the HTML reference files
     * bundled in the app's assets.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setDataWebView(WebView webView, String data) {
        String textColor = SupportUtil.getColor(this, R.color.themeTextColor);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor), "text/html", "UTF-8", null);
    }

    /**
     * Same settings as the two-argument version, but with a caller-chosen text color and
     * background and the fontSizeQue font size.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setDataWebView(WebView webView, String data, String textColor, String bgColor) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor, bgColor, fontSizeQue), "text/html", "UTF-8", null);
    }

    /**
     * Loads the option text and resets its row to "Visited", clearing any highlight left over from
     * the previous question.
     */
    private void updateAnswer(int pos, String data) {
        setDataWebView(webViews[pos], data);
        changeLayoutColor(pos, "Visited");
    }

    /**
     * The background rule is added only when bgColor is non-empty. For example, text "#000000",
     * background "#00000000" and size "large" give "body{color: #000000; font-size:large;
     * font-family:roboto_regular;background-color: #00000000; }".
     */
    private String htmlData(String data, String textColor, String bgColor, String fontSize) {
        return "<!DOCTYPE html>"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<html>"
                + "<head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">"
                + "body{color: "
                + textColor
                + "; font-size:" + fontSize + "; "
                + "font-family:" + "roboto_regular;" + ((SupportUtil.isEmptyOrNull(bgColor)) ? "" : "background-color: "
                + bgColor + ";") + " }" + "</style>"
                + "<head>"
                + "<body>"
                + data
                + "</body>"
                + "</html>";
    }

    /**
     * Stores the state in isQueBookmark and swaps between the filled and outlined bookmark icons.
     */
    private void updateBookmarkIcon(boolean isBookmarked) {
        this.isQueBookmark = isBookmarked;
        ivBookmark.setImageResource(isBookmarked ? R.drawable.ic_paid_bookmark_fill_dark : R.drawable.ic_paid_bookmark_not_fill_dark);
    }

    /**
     * Fetches the mock test of the current question to get its language settings, kept in
     * mLanguageData for the dialog. If a second language is not offered, the icon is hidden,
     * English is forced and the question is redrawn; otherwise, or when no language data is found,
     * the icon is shown.
     */
    private void updateLanguage() {
        if (currentQue != null) {
            new TaskFetchMockTest(currentQue.getMockId(), new TaskRunner.Callback<PaidMockTest>() {
                @Override
                public void onComplete(PaidMockTest mockTest) {
                    if (mockTest != null && mockTest.getLanguageData() != null) {
                        mLanguageData = mockTest.getLanguageData();
                        if (!mockTest.getLanguageData().isShowLanguage2()) {
                            if (findViewById(R.id.iv_language) != null) {
                                showLanguageIcon(false);
                                isLangEng = true;
                                try {
                                    refreshUi(currentPos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            showLanguageIcon(true);
                        }
                    } else {
                        showLanguageIcon(true);
                    }
                }
            });
        }
    }

    /**
     * Runs TaskBookmarkUpdate for the current question with its mock id, section id and section
     * name. On success the icon flips from the cached isQueBookmark value rather than from the
     * callback argument; on error nothing changes.
     */
    private void updateQuestionBookmarkStatus() {
        DbHelper dbObject = MockerPaidSdk.getInstance(this).getDBObject();
        new TaskBookmarkUpdate(dbObject, currentQue, currentQue.getMockId(),
                currentQue.getSecId(), currentQue.getSecName(),
                new PaidResponse.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isQueBookmarked) {
                        updateBookmarkIcon(!isQueBookmark);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }).execute();
    }

    /**
     * Shows the subjective answer view and hides the option layouts, or the reverse.
     */
    private void updateSubjectiveAnsViews(boolean isGone) {
        // Null rows are skipped, so a layout missing an option row does not throw here.
        for (LinearLayout view : linearLayouts) {
            if (view != null) {
                view.setVisibility(isGone ? View.GONE : View.VISIBLE);
            }
        }
        if (ll_subjective_ans != null) {
            ll_subjective_ans.setVisibility(isGone ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Fills the position, section name, date and marks labels; any error, such as a null
     * currentQue, is printed and the labels set so far stay.
     */
    private void updateTitle(int pos) {
        try {
            tvTotalQue.setText(getQueNumber(pos));
            tvQuestionTitle.setText(getQueTitle(pos));
            tvTimeTaken.setText(currentQue.getCreatedAt());
            tvQuestionMarks.setText(getString(R.string.marks) + " " + currentQue.getQuestMarks());
            // The negative marks value is joined to its label with no space, unlike the marks line
            // above.
            tvNegativeMarks.setText(getString(R.string.negative_marks) + currentQue.getQuestNegitive());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared question list after the normal back handling, so the list is not held
     * after this screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SingletonPaidQuestionList.getInstance().clearPaidQuestions();
    }

    /**
     * context is set before initUi because initView reads colors through it. With no questions the
     * activity shows a toast and stays open without any handlers. updateLanguage runs last and may
     * redraw the question again once the mock test arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_activity_que_solution);
        this.context = this;
        initDataFromArgs();
        if (questionList == null || questionList.size() <= 0) {
            SupportUtil.showToastCentre(this, "Error, Please try later");
            return;
        }
        initUi();
        refreshUi(currentPos);
        setupToolBar();
        updateLanguage();
    }

    @Override
    public void onCustomResponse(boolean response) {
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        try {
            refreshUi(currentPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background-only variant used for the subjective answer box, which has no letter or WebView
     * to restyle.
     */
    private void changeLayoutColor(View linearLayout, String flag) {
        if (flag.equalsIgnoreCase("Correct")) {
            linearLayout.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_green);
        } else if (flag.equalsIgnoreCase("Incorrect")) {
            linearLayout.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_red);
        } else if (flag.equalsIgnoreCase("Visited")) {
            linearLayout.setBackgroundResource(R.drawable.bg_mcq_paid_rounded_corner_grey);
        }
    }
}
