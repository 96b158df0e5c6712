/*
 * Shows the solutions of one section of a finished paid mock test, sorting its questions into
 * Correct, Incorrect and Unattempted pages, plus a Visited page when the section's counts leave
 * some questions out, in a tabbed ViewPager. The intent supplies the overall result, the list of
 * section results and the section to start on. testCatFromDB loads that section's questions
 * asynchronously, and when they arrive showData builds the section spinner (on the first load
 * only) and the tabs. Picking another section in the spinner swaps the result list and the
 * category id, then reloads. Each page gets its questions through a shared holder map keyed by
 * page title, which onDestroy clears, and the language menu makes every page redraw.
 */
package gk.mokerlib.paid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidHomeActivity.ViewPagerAdapter;
import gk.mokerlib.paid.fragment.SectionResultFragment;
import gk.mokerlib.paid.model.LanguageData;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.tasks.TaskFetchMockTest;
import gk.mokerlib.paid.util.AdvSolutionDataHolder;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the callback for both the language dialog (onCustomResponse) and the section spinner
 * (onItemSelected).
 */
public class PaidSectionResultActivity extends BaseAdAppCompatActivity implements SupportUtil.OnCustomResponse, AdapterView.OnItemSelectedListener {

    private MenuItem menuLang;
    /**
     * Category id of the section being shown and the key for the question query; it starts from
     * the "cat_id" extra and is replaced in refreshList.
     */
    private int secId;
    /**
     * Number of page slots, computed once in initDataFromArgs from the starting section's counts;
     * it sizes the adapter, the offscreen page limit and the refreshAllData loop.
     */
    private int sectionCount;
    private PaidResult paidResult;
    private PaidSectionResult paidSectionResult;
    /**
     * Questions of the current section, paired by index with paidMockTestResultList: entry i of
     * one belongs to entry i of the other.
     */
    ArrayList<PaidQuestion> paidQuestionsList;
    /**
     * Copy of the current section's answer records, taken by updateSectionResult from the overall
     * result.
     */
    ArrayList<PaidMockTestResult> paidMockTestResultList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Spinner labels; a spinner position indexes this list and paidSectionResultList, and
     * getSectionIndex turns it into a section index.
     */
    private List<String> sectionsName;
    /**
     * Adapter of the current pages; it stays null until the first successful load, which
     * refreshAllData relies on.
     */
    private ViewPagerAdapter adapter;
    private boolean isLangEng;
    private Spinner spSec;
    private List<PaidSectionResult> paidSectionResultList;
    /**
     * Section title passed to every page; it is set only by refreshList, so pages built before a
     * spinner selection is handled get null.
     */
    private String currentSectionName;
    private DbHelper dbHelper;

    /**
     * Spinner position of the section on screen, first taken from the "position" extra.
     */
    private int position;
    /**
     * Language settings of the mock test; null until updateLanguage's fetch returns them, and
     * setMenuTitle falls back to "En"/"Hi" while it is null.
     */
    private LanguageData mLanguageData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_frag_paid_section_result);
        initToolBarDefault(this);
        // Reads and checks the intent first, because the load below needs dbHelper, secId and the
        // result list that it sets.
        initDataFromArgs();
        // initDataFromArgs finishes the activity on bad input, so the database load is skipped in
        // that case.
        if (!isFinishing())
            testCatFromDB(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.paid_mcq_menu_lang, menu);

        menuLang = menu.findItem(R.id.mcq_action_lang);
        menuLang.setVisible(false); // hidden until the language data is loaded
        // Sets the title at once in case the language state is already known when the menu is
        // inflated.
        setMenuTitle();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.mcq_action_lang) {
            // Opens the language dialog with this activity as its listener, so a choice comes back
            // through onCustomResponse.
            SupportUtil.openLangDialog(this, mLanguageData, this);
        }

        // The superclass call runs even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomResponse(boolean isLangEng_) {

        // The flag passed in is not used; the value is read back from the "paid_lang_eng"
        // preference before the title and pages are refreshed.
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        setMenuTitle();
        refreshAllData();


    }

    /**
     * Sets up the toolbar with a fixed "Solutions" title; the navigation click and the home menu
     * item both close the screen.
     */
    public void initToolBarDefault(AppCompatActivity activity) {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Solutions");
        activity.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDataFromArgs() {
        paidResult = (PaidResult) getIntent().getSerializableExtra("data");
        paidSectionResultList = (ArrayList) getIntent().getSerializableExtra("list");
        secId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        // The section result is picked by the raw position, while the answer records go through
        // getSectionIndex in updateSectionResult.
        paidSectionResult = paidSectionResultList.get(position);


        // A missing result, a cat_id of 0 (the default) or an empty result list triggers the error
        // toast and closes the screen.
        if (paidResult == null || secId == 0 || paidResult.getPaidMockTestResults() == null || paidResult.getPaidMockTestResults().size() < 1) {
            SupportUtil.showToastCentre(this, "Error, please try again");
            finish();
            return;
        }

        // Uses the database object held by the SDK instance when there is one, else the DbHelper
        // singleton.
        if (MockerPaidSdk.getInstance(this) != null && MockerPaidSdk.getInstance(this).getDBObject() != null) {
            dbHelper = MockerPaidSdk.getInstance(this).getDBObject();
        } else {
            dbHelper = DbHelper.getInstance(this);
        }

        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        // Loads the answer records of the starting section before the page count is derived.
        updateSectionResult(position);
        sectionCount = getSectionCount();
    }


    /**
     * Counts one slot, one more for each non-zero count of correct, wrong and unattended answers,
     * and one more at the end. E.g. 5 correct, 0 wrong and 3 unattended give 1 + 1 + 0 + 1 + 1 =
     * 4; all counts at zero still give 2.
     */
    private int getSectionCount() {
        int counter = 1;
        if (paidSectionResult.getCorrect() > 0)
            counter++;


        if (paidSectionResult.getWrong() > 0)
            counter++;


        if (paidSectionResult.getUnattended() > 0)
            counter++;


        counter++;


        return counter;
    }

    private void getSectionNames() {
        // The loop bound comes from the result's section count, which may differ from the sizes of
        // the category and result lists, hence the size and null checks.
        int sectionCount = paidResult.getSectionCount();
        sectionsName = new ArrayList<>();

        for (int i = 0; i < sectionCount; i++) {
            // Only sections with a non-null category and a non-empty result list get a name, so a
            // spinner position is turned into its section index by getSectionIndex.
            if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i && paidResult.getTestCats().get(i) != null && paidResult.getPaidMockTestResults().get(i) != null && paidResult.getPaidMockTestResults() != null && paidResult.getPaidMockTestResults().get(i).size() > 0) {
                PaidTestCat testCat = paidResult.getTestCats().get(i);
                sectionsName.add(testCat.getTitle());
            }

        }

    }

    /**
     * The section index of a list position. Sections left out of the list (see getSectionNames)
     * are skipped, e.g. with section 1 left out, position 1 is section 2.
     */
    private int getSectionIndex(int pos) {
        int listed = 0;
        for (int i = 0; i < paidResult.getSectionCount(); i++) {
            if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i && paidResult.getTestCats().get(i) != null && paidResult.getPaidMockTestResults().get(i) != null && paidResult.getPaidMockTestResults().get(i).size() > 0) {
                if (listed == pos)
                    return i;
                listed++;
            }
        }
        // When fewer sections are listed than pos, the position is returned unchanged as the
        // index.
        return pos;
    }


    public void testCatFromDB(final boolean isUpdate) {
        // The query runs in the background task, and the callback below decides between showing
        // the data and the error toast.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Callable<Void> runnable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Fetches the section's category with its questions by category id and
                        // mock id.
                        PaidTestCat paidTestCat = dbHelper.insertQueListForResult(secId,
                                paidResult.getMockId());

                        // paidQuestionsList is replaced only when a category comes back; otherwise
                        // it keeps its earlier value.
                        if (paidTestCat != null) {
                            paidQuestionsList = new ArrayList<>(paidTestCat.getPaidQuestions().size());
                            paidQuestionsList.addAll(paidTestCat.getPaidQuestions());
                        }
                        return null;
                    }
                };
                // The query goes through callDBFunction rather than being called straight from the
                // task.
                dbHelper.callDBFunction(runnable);
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {

                // An empty or missing question list counts as a failed load and only shows a
                // toast; the tabs are left as they were.
                if (paidQuestionsList != null && paidQuestionsList.size() > 0) {
                    showData(isUpdate);
                    updateLanguage();
                } else {
                    showNoData();
                }

            }
        });
    }

    private void showNoData() {
        // The toast uses the SDK instance's context rather than this activity.
        SupportUtil.showToastCentre(MockerPaidSdk.getInstance(this).getContext(), "Error in Section Data");
    }

    private void showData(boolean isUpdate) {
        // The spinner is set up on the first load only; a reload from a spinner choice keeps the
        // existing spinner and its selection.
        if (!isUpdate)
            setupSpinnerData();

        setDataInList(isUpdate);
    }

    private void setupSpinnerData() {
        spSec = findViewById(R.id.sp_sec);
        // Selections from the spinner reach refreshList through onItemSelected.
        spSec.setOnItemSelectedListener(this);
        updateSpinner();
        // Starts on the section the screen was opened for, not on the first one.
        spSec.setSelection(position);
    }


    private void setDataInList(boolean isUpdate) {


        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection moves the pager, and the page listener in setupViewPager selects
                // the tab back, which keeps the two in step.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        findViewById(R.id.ll_no_data).setVisibility(View.GONE);

        viewPager = findViewById(R.id.viewpager);

        // Old tabs are removed so that a reload replaces them instead of adding to them;
        // setupViewPager then builds a new adapter.
        tabLayout.removeAllTabs();

        setupViewPager(viewPager);


    }

    /**
     * Adds a tab with its own custom layout and title text; tabs are matched to pages by position,
     * so tab order must follow page order.
     */
    private void addTab(TabLayout tabLayout, int layoutId, String title) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(layoutId);
        tab.setText(title);
        tabLayout.addTab(tab);
    }


    /**
     * Sorts each answer record with the question at the same index into exactly one of three
     * groups and builds a tab and a page for each. A status of 20 or more counts as unattempted.
     * Single-choice questions (type 1) compare the status with the actual answer, multi-choice
     * ones (type 3) compare answer strings, and every other type compares numbers.
     */
    private void getAllData(ViewPagerAdapter adapter) {
        int size = paidMockTestResultList.size();
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        ArrayList<PaidQuestion> questList = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultList = new ArrayList<>();
        ArrayList<PaidQuestion> questListWrong = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultListWrong = new ArrayList<>();
        ArrayList<PaidQuestion> questListNk = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultListNk = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Records past the end of the question list are skipped, so a shorter question list
            // drops the extra records.
            if (paidMockTestResultList.size() > i && paidQuestionsList.size() > i) {
                if (paidMockTestResultList.get(i).getStatus() < 20) {
                    if (paidQuestionsList.get(i).getQuestType() == 1) {
                        // For single-choice questions a status below 7 is read as the chosen
                        // option: status 3 with actual answer 3 is correct, status 3 with actual
                        // answer 2 is wrong, and status 9 falls into Unattempted.
                        if (paidMockTestResultList.get(i).getStatus() < 7) {
                            if (paidMockTestResultList.get(i).getStatus() == paidMockTestResultList.get(i).getActualAns()) {
                                mockTestResultList.add(paidMockTestResultList.get(i));
                                questList.add(paidQuestionsList.get(i));
                            } else {
                                mockTestResultListWrong.add(paidMockTestResultList.get(i));
                                questListWrong.add(paidQuestionsList.get(i));
                            }
                        } else {
                            mockTestResultListNk.add(paidMockTestResultList.get(i));
                            questListNk.add(paidQuestionsList.get(i));
                        }
                    }else if (paidQuestionsList.get(i).getQuestType()== 3){
                        try {
                            //Multi-MCQ
                            if ( !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer())
                                    && !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())
                                    && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                String correctAns=paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                                String selectedAns=paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                                if (selectedAns.equalsIgnoreCase(correctAns)){
                                    mockTestResultList.add(paidMockTestResultList.get(i));
                                    questList.add(paidQuestionsList.get(i));
                                }else {
                                    mockTestResultListWrong.add(paidMockTestResultList.get(i));
                                    questListWrong.add(paidQuestionsList.get(i));
                                }

                            } else {
                                mockTestResultListNk.add(paidMockTestResultList.get(i));
                                questListNk.add(paidQuestionsList.get(i));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            mockTestResultListNk.add(paidMockTestResultList.get(i));
                            questListNk.add(paidQuestionsList.get(i));
                        }
                    }else {
                        // Other question types need both a non-blank typed answer and a non-blank
                        // correct answer; otherwise they count as Unattempted.
                        if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                            try {
                                // Both values are parsed as floats and formatted with at most 4
                                // fraction digits before comparing, so "2.50" and "2.5" both
                                // become "2.5" and match, and "3.00001" rounds to "3" and matches
                                // "3".
                                String subAnsCI=df.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                                String subAnsUI=df.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));

                                if (subAnsUI.equalsIgnoreCase(subAnsCI)){
                                    mockTestResultList.add(paidMockTestResultList.get(i));
                                    questList.add(paidQuestionsList.get(i));
                                }else {
                                    mockTestResultListWrong.add(paidMockTestResultList.get(i));
                                    questListWrong.add(paidQuestionsList.get(i));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                mockTestResultListWrong.add(paidMockTestResultList.get(i));
                                questListWrong.add(paidQuestionsList.get(i));
                            }

                        } else {
                            mockTestResultListNk.add(paidMockTestResultList.get(i));
                            questListNk.add(paidQuestionsList.get(i));
                        }
                    }
                } else {
                    mockTestResultListNk.add(paidMockTestResultList.get(i));
                    questListNk.add(paidQuestionsList.get(i));
                }
            }
        }

        // Each tab is added right before its page so that tab positions line up with page
        // positions; the tab text carries the group size, e.g. "Correct (4)".
        addTab(tabLayout, R.layout.paid_layout_tab_correct, "Correct (" + questList.size() + ")");
        insertFrag(adapter, questList, mockTestResultList, "Correct");
        addTab(tabLayout, R.layout.paid_layout_tab_incorrect, "Incorrect (" + questListWrong.size() + ")");
        insertFrag(adapter, questListWrong, mockTestResultListWrong, "Incorrect");
        addTab(tabLayout, R.layout.paid_layout_tab_unattempt, "Unattempted (" + questListNk.size() + ")");
        insertFrag(adapter, questListNk, mockTestResultListNk, "Unattempted");


    }

    /**
     * Returns the first two characters of a language name, e.g. "English" gives "En"; null, empty
     * or one-character names give "En".
     */
    private String getDefaultLangSubString(String str) {
        String res = "En";
        try {
            if (!TextUtils.isEmpty(str)) {
                if (str.length() >= 2)
                    res = str.substring(0, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Builds one tab and page with only the correct answers, using the same status, type and
     * number rules as getAllData, and titles them with strCorrect and the count.
     */
    private void getCorrectData(ViewPagerAdapter adapter, String strCorrect) {
        int size = paidMockTestResultList.size();
        ArrayList<PaidQuestion> questList = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultList = new ArrayList<>();
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        for (int i = 0; i < size; i++) {
            if (paidMockTestResultList.size() > i && paidQuestionsList.size() > i) {


                if (paidMockTestResultList.get(i).getStatus() < 20) {
                    if (paidQuestionsList.get(i).getQuestType() == 1) {
                        // Unlike getAllData, there is no status-below-7 check here, so any status
                        // under 20 that equals the actual answer counts.
                        if (paidMockTestResultList.get(i).getStatus() == paidMockTestResultList.get(i).getActualAns()) {
                            mockTestResultList.add(paidMockTestResultList.get(i));
                            questList.add(paidQuestionsList.get(i));
                        }
                    }else if (paidQuestionsList.get(i).getQuestType()== 3){
                        try {
                            //Multi-MCQ
                            if ( !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                if (!TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())) {
                                    if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                        String correctAns=paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                                        String selectedAns=paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                                        if (selectedAns.equalsIgnoreCase(correctAns)){
                                            mockTestResultList.add(paidMockTestResultList.get(i));
                                            questList.add(paidQuestionsList.get(i));
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }  else {
                        if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                            try {
                                String subAnsCI=df.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                                String subAnsUI=df.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));
                                if (subAnsUI.equalsIgnoreCase(subAnsCI)){
                                    mockTestResultList.add(paidMockTestResultList.get(i));
                                    questList.add(paidQuestionsList.get(i));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }




                        }
                    }
                }
            }

        }
        addTab(tabLayout, R.layout.paid_layout_tab_correct, strCorrect + " (" + questList.size() + ")");
        insertFrag(adapter, questList, mockTestResultList, strCorrect);
    }

    /**
     * Builds one tab and page with only the wrong answers: single-choice statuses below 7 that
     * differ from the actual answer, multi-choice strings that differ, and typed numbers that
     * differ after 4-digit formatting.
     */
    private void getWrongData(ViewPagerAdapter adapter, String strCorrect) {
        int size = paidMockTestResultList.size();

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);

        ArrayList<PaidQuestion> questList = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (paidMockTestResultList.size() > i && paidQuestionsList.size() > i) {

                if (paidMockTestResultList.get(i).getStatus() < 20) {
                    if (paidQuestionsList.get(i).getQuestType() == 1) {
                        if (paidMockTestResultList.get(i).getStatus() < 7) {
                            if (paidMockTestResultList.get(i).getStatus() != paidMockTestResultList.get(i).getActualAns()) {
                                mockTestResultList.add(paidMockTestResultList.get(i));
                                questList.add(paidQuestionsList.get(i));
                            }
                        }
                    }else if (paidQuestionsList.get(i).getQuestType()== 3){
                        try {
                            //Multi-MCQ
                            if ( !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                if (!TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())) {
                                    if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                        String correctAns=paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                                        String selectedAns=paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                                        if (!selectedAns.equalsIgnoreCase(correctAns)){
                                            mockTestResultList.add(paidMockTestResultList.get(i));
                                            questList.add(paidQuestionsList.get(i));
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) && !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                            try {
                                String subAnsCI=df.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                                String subAnsUI=df.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));
                                // Both sides are formatted the same way, so "1.5" and "1.50" are
                                // not counted as wrong.
                                if (!subAnsUI.equalsIgnoreCase(subAnsCI)){
                                    mockTestResultList.add(paidMockTestResultList.get(i));
                                    questList.add(paidQuestionsList.get(i));
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
        addTab(tabLayout, R.layout.paid_layout_tab_incorrect, strCorrect + " (" + questList.size() + ")");
        insertFrag(adapter, questList, mockTestResultList, strCorrect);
    }

    /**
     * Builds one tab and page from the records with status 20 or more; unlike getAllData,
     * single-choice statuses 7 to 19 and blank answers are not included.
     */
    private void getUnAttemptedData(ViewPagerAdapter adapter, String strCorrect) {
        int size = paidMockTestResultList.size();

        ArrayList<PaidQuestion> questList = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (paidMockTestResultList.size() > i && paidQuestionsList.size() > i) {
                if (paidMockTestResultList.get(i).getStatus() >= 20) {
                    mockTestResultList.add(paidMockTestResultList.get(i));
                    questList.add(paidQuestionsList.get(i));
                }
            }

        }
        addTab(tabLayout, R.layout.paid_layout_tab_unattempt, strCorrect + " (" + questList.size() + ")");
        insertFrag(adapter, questList, mockTestResultList, strCorrect);
    }

    /**
     * Builds the Visited tab and page from records whose status is above 20, titled with
     * strCorrect and the count.
     */
    private void getOnlyVisited(ViewPagerAdapter adapter, String strCorrect) {
        int size = paidMockTestResultList.size();

        ArrayList<PaidQuestion> questList = new ArrayList<>();
        ArrayList<PaidMockTestResult> mockTestResultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The test is strictly greater than 20, so a status of exactly 20 is left out. Every
            // result shown here also appears in the Unattempted tab, since getAllData puts all
            // statuses of 20 or more there. Results past the question list are dropped, as there.
            if (paidQuestionsList.size() > i && paidMockTestResultList.get(i).getStatus() > 20) {
                mockTestResultList.add(paidMockTestResultList.get(i));
                questList.add(paidQuestionsList.get(i));
            }

        }
        addTab(tabLayout, R.layout.paid_layout_tab_unattempt, strCorrect + " (" + questList.size() + ")");
        insertFrag(adapter, questList, mockTestResultList, strCorrect);
    }

    /**
     * Hands a page its questions and records through the shared holder map and creates the page
     * with the mock id, title and section name as arguments.
     */
    private void insertFrag(ViewPagerAdapter adapter, ArrayList<PaidQuestion> q,
                            ArrayList<PaidMockTestResult> u, String title) {

        AdvSolutionDataHolder dataHolder = new AdvSolutionDataHolder();

        dataHolder.setPaidQuestions(q);
        dataHolder.setPaidMockTestResults(u);
        // The entry is keyed by the same title that goes into the page's arguments, so a second
        // page with the same title replaces the earlier entry in the map.
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().put(title, dataHolder);

        Fragment frameCorrect = new SectionResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mock_id", paidResult.getMockId());
        bundle.putString("Title", title);
        bundle.putString("sectionName", currentSectionName);
        frameCorrect.setArguments(bundle);
        // The page title adds the count with no space, e.g. "Correct(4)", while the tab text from
        // addTab has one.
        adapter.addFrag(frameCorrect, title + "(" + q.size() + ")");
    }


    /**
     * Builds a new adapter with the three pages from getAllData and, when the section counts leave
     * questions out, a fourth Visited page, then attaches it and links page changes to tab
     * selection.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), sectionCount);
        int total = paidQuestionsList.size();
        int correct = paidSectionResult.getCorrect();
        int unattempted = paidSectionResult.getUnattended();
        int wrong = paidSectionResult.getWrong();
        // Questions not covered by the section's counts: e.g. 25 questions with 10 correct, 6
        // unattended and 5 wrong leave 4, so the Visited page is added.
        int notVisitedCount = total - (correct + unattempted + wrong);

        getAllData(adapter);

        if (notVisitedCount > 0) {
            getOnlyVisited(adapter, "Visited");
        }

        viewPager.setAdapter(adapter);
        // The offscreen limit is the page-slot count, so every page stays in memory and
        // refreshAllData can reach each one.
        viewPager.setOffscreenPageLimit(sectionCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("viewPager", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step when the user swipes between pages.
                tabLayout.selectTab(tabLayout.getTabAt(position));
                Log.e("viewPager", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("viewPager", "onPageScrollStateChanged");

            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateSectionOnItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void updateSpinner() {
        //Update sec spinner with section names
        getSectionNames();
        // Spinner rows follow the order of sectionsName, so a row's position is the list position
        // that refreshList and getSectionIndex expect.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.paid_adapter_spinner_white, sectionsName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSec.setAdapter(adapter);
    }

    private void updateSectionOnItemSelected(int position) {
        refreshList(position);
    }


    /**
     * The position indexes the section names and the section results; the test categories and
     * the per-section mock results are read at its section index (getSectionIndex). The result
     * list is swapped before the load starts, because the tabs are built from it when the load
     * completes.
     */
    private void refreshList(int position) {
        // The records are swapped first, because the tabs are built from them when the load
        // started below completes.
        updateSectionResult(position);
        currentSectionName = sectionsName.get(position);
        PaidSectionResult paidSectionResult_ = paidSectionResultList.get(position);
        paidSectionResult_.setPieData(null);
        paidSectionResult = paidSectionResult_;
        this.position = position;
        // The new category id is read at the section index, since the spinner skips sections that
        // have no results.
        secId = paidResult.getTestCats().get(getSectionIndex(position)).getId();
        // Passes true so that showData keeps the existing spinner and only rebuilds the tabs.
        testCatFromDB(true);


    }

    /**
     * Turns a spinner position into a section index and copies that section's records into a new
     * list, so later changes to paidMockTestResultList leave the overall result's list as it was.
     */
    private void updateSectionResult(int pos) {
        pos = getSectionIndex(pos);
        paidMockTestResultList = new ArrayList<>(paidResult.getPaidMockTestResults().get(pos).size());
        paidMockTestResultList.addAll(paidResult.getPaidMockTestResults().get(pos));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder map is shared beyond this activity, so its entries are removed when the
        // screen is destroyed.
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().clear();
    }


    /**
     * Asks each existing page to redraw in the current language. Stopping at the adapter's count
     * skips slots that have no page; when the questions did not load there is no adapter and no
     * page. An exception in one page is logged, and the other pages are still refreshed.
     */
    private void refreshAllData() {
        for (int i = 0; i < sectionCount; i++) {
            if (adapter != null && adapter.getCount() > i) {
                Fragment fragment_ = adapter.getItem(i);
                if (fragment_ != null && fragment_ instanceof SectionResultFragment) {
                    try {
                        SectionResultFragment fragment = (SectionResultFragment) fragment_;
                        fragment.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the menu exists, so the first resume before the menu is inflated does no
        // refresh; later resumes pick up the current language preference.
        if (menuLang != null) {
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
            setMenuTitle();
            refreshAllData();
        }
    }

    /**
     * Without language data the title is "En" or "Hi"; with it, the first two letters of language
     * 1 or language 2, as picked by isLangEng.
     */
    private void setMenuTitle() {
        if (menuLang != null) {
            if (mLanguageData == null) {
                if (isLangEng)
                    menuLang.setTitle("En");
                else menuLang.setTitle("Hi");
            } else {
                if (isLangEng)
                    menuLang.setTitle(getDefaultLangSubString(mLanguageData.getLang1()));
                else
                    menuLang.setTitle(getDefaultLangSubString(mLanguageData.getLang2()));
            }
        }
    }

    /**
     * Fetches the mock test to learn its language settings; the callback stores them and decides
     * whether the language menu is shown.
     */
    private void updateLanguage() {
        if (paidResult != null) {
            new TaskFetchMockTest(paidResult.getMockId(), new TaskRunner.Callback<PaidMockTest>() {
                @Override
                public void onComplete(PaidMockTest result) {
                    if (result != null && result.getLanguageData() != null) {
                        mLanguageData = result.getLanguageData();
                        if (!result.getLanguageData().isShowLanguage2()) {
                            updateMenuVisibility(false);
                            // Forces English for this screen when the second language is off; only
                            // the field changes, and the preference is not written.
                            isLangEng = true;
                            refreshAllData();
                        } else {
                            updateMenuVisibility(true);
                        }
                    } else {
                        // When no language data comes back the menu is still shown, with the
                        // fallback "En"/"Hi" titles.
                        updateMenuVisibility(true);
                    }
                }
            });
        }
    }

    /**
     * The title is refreshed only when the item is being shown; hiding leaves it as it was.
     */
    private void updateMenuVisibility(boolean isShowLang2) {
        if (menuLang != null) {
            menuLang.setVisible(isShowLang2);
            if (isShowLang2)
                setMenuTitle();
        }
    }
}
