/*
 * Shows a result's sections as a list and lets the user open that section's questions filtered as
 * all, correct, wrong or unattempted. The serialized result arrives in the "data" extra. Each
 * section is scored once into a per-section summary. A row tap opens a filter dialog, and the
 * chosen filter fills the two shared lists with matching question/result pairs. Those lists are
 * then passed to SectionResultActivity, or a toast is shown when no question matches.
 */
package gk.mokerlib.paid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.CategoryListAdapter;
import gk.mokerlib.paid.bean.CategoryBean;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.PaidTestCat;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

public class SolutionActivity extends BaseAdAppCompatActivity implements CategoryListAdapter.OnCustomClick {

    /**
     * Summaries for the listed sections only, so their positions match the adapter rows, not the
     * raw section numbers.
     */
    private ArrayList<PaidSectionResult> sectionResults;
    private ArrayList<CategoryBean> sectionListTitles;
    /**
     * Maps each list row to its original section index, because sections without results are left
     * out. Sections 0, 1 and 2 with section 1 empty give [0, 2], so row 1 maps to section 2.
     */
    private ArrayList<Integer> sectionIndexes;
    /**
     * Reused for every filter and cleared first each time. Entries stay aligned by index with
     * paidMockTestResults, and both are sent in the intent.
     */
    private ArrayList<PaidQuestion> paidQuestions = new ArrayList<>();
    private ArrayList<PaidMockTestResult> paidMockTestResults = new ArrayList<>();
    /**
     * Result count of the section last opened; the filter loops use it as their bound.
     */
    private int length;
    String title;
    /**
     * A dialog choice index doubles as the filter type in openSolution: 0 all, 1 correct, 2 wrong,
     * 3 unattempted.
     */
    private String[] titles = {"All", "Correct", "Wrong", "UnAttempted"};

    PaidResult paidResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_frag_list_no_data);
        initData();
        setupToolbar();
    }

    private void initData() {
        paidResult = (PaidResult) getIntent().getSerializableExtra("data");

        // With no result or zero sections, nothing is listed and the layout's no-data view stays
        // visible.
        if (paidResult != null && paidResult.getSectionCount() > 0) {
            sectionResults = new ArrayList<>(paidResult.getSectionCount());
            PaidSectionResult paidSectionResult;

            int sectionCount = paidResult.getSectionCount();
            sectionListTitles = new ArrayList<>();
            sectionIndexes = new ArrayList<>();

            for (int i = 0; i < sectionCount; i++) {
                // A section is listed only when its category and a non-empty result list exist, so
                // later lookups by the mapped index find data.
                if (paidResult.getTestCats() != null && paidResult.getTestCats().get(i) != null &&
                        paidResult.getPaidMockTestResults().get(i) != null && paidResult.getPaidMockTestResults() != null
                        && paidResult.getPaidMockTestResults().get(i).size() > 0) {
                    PaidTestCat testCats = paidResult.getTestCats().get(i);
                    paidSectionResult = parseSectionData(testCats, paidResult.getPaidMockTestResults().get(i));
                    sectionResults.add(paidSectionResult);
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setCategoryName(testCats.getTitle());
                    sectionListTitles.add(categoryBean);
                    sectionIndexes.add(i);
                }
            }

            // The no-data view is hidden only when at least one section qualified.
            if (sectionListTitles.size() > 0)
                initListView();
        }

    }

    private void initListView() {
        findViewById(R.id.ll_no_data).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CategoryListAdapter adapter = new CategoryListAdapter(sectionListTitles, this, R.layout.paid_item_list_image_text);
        adapter.setTextual(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCustomItemClick(final int position) {
        openDialog(position);
    }

    private void openDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        String categoryName = sectionListTitles.get(position).getCategoryName();
        builder
                .setTitle(categoryName)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // Stored before opening so the filter name reaches the next screen as its
                        // "Title" extra.
                        title = titles[which];
                        openSolution(position, which);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Here position starts as an adapter row and is then replaced by the original section index.
     * The summary must be read before that swap, since sectionResults is indexed by row.
     */
    private void openSolution(int position, int type) {
        paidMockTestResults.clear();
        paidQuestions.clear();
        PaidSectionResult paidSectionResult = sectionResults.get(position);
        position = sectionIndexes.get(position);
        length = paidResult.getPaidMockTestResults().get(position).size();
        // The precomputed counts let the correct, wrong and unattempted filters skip scanning when
        // a count is zero, which leaves the lists empty and leads to the toast.
        switch (type) {
            case 0:
                // Filter 0 copies the whole section without checking statuses.
                paidQuestions.addAll(paidResult.getTestCats().get(position).getPaidQuestions());
                paidMockTestResults.addAll(paidResult.getPaidMockTestResults().get(position));
                break;
            case 1:
                if (paidSectionResult.getCorrect() > 0)
                    getCorrectData(position);
                break;
            case 2:
                if (paidSectionResult.getWrong() > 0)
                    getWrongData(position);
                break;
            case 3:
                if (paidSectionResult.getUnattended() > 0)
                    getUnAttemptedData(position);
                break;
        }
        if (paidQuestions.size() > 0)
            openSolution();
        else
            SupportUtil.showToastCentre(this, "There is no data in " + titles[type]);
    }


    /**
     * Sends the filter name, mock id, questions and per-question results to SectionResultActivity.
     */
    private void openSolution() {
        Intent intent = new Intent(this, SectionResultActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("mock_id", paidResult.getMockId());
        intent.putExtra("data", paidQuestions);
        intent.putExtra("_Click_Article", paidMockTestResults);
        startActivity(intent);
    }

    /**
     * A result counts as correct when its status equals the actual answer. Matching questions are
     * taken by the same index, which assumes questions and results are in the same order.
     */
    private void getCorrectData(int chapterId) {

        for (int i = 0; i < length; i++) {
            if (paidResult.getPaidMockTestResults().get(chapterId).get(i).getStatus()
                    == paidResult.getPaidMockTestResults().get(chapterId).get(i).getActualAns()) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(chapterId).get(i));
                paidQuestions.add(paidResult.getTestCats().get(chapterId).getPaidQuestions().get(i));
            }
        }
    }

    private void getWrongData(int chapterId) {

        for (int i = 0; i < length; i++) {

            // Wrong means answered (status below 20) with a status that differs from the actual
            // answer.
            if (paidResult.getPaidMockTestResults().get(chapterId).get(i).getStatus() < 20 &&
                    paidResult.getPaidMockTestResults().get(chapterId).get(i).getStatus() !=
                            paidResult.getPaidMockTestResults().get(chapterId).get(i).getActualAns()) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(chapterId).get(i));
                paidQuestions.add(paidResult.getTestCats().get(chapterId).getPaidQuestions().get(i));
            }
        }
    }

    private void getUnAttemptedData(int chapterId) {

        for (int i = 0; i < length; i++) {
            // Status exactly 20 marks a skipped question.
            if (paidResult.getPaidMockTestResults().get(chapterId).get(i).getStatus() == 20) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(chapterId).get(i));
                paidQuestions.add(paidResult.getTestCats().get(chapterId).getPaidQuestions().get(i));
            }
        }
    }

    /**
     * Tallies one section's results into correct, wrong and skipped counts. Statuses [1, 20, 3]
     * with actual answers [1, 2, 2] give correct 1, skipped 1, wrong 1.
     */
    private PaidSectionResult parseSectionData(PaidTestCat testCat, List<PaidMockTestResult> paidMockTestResults) {
        PaidSectionResult paidResult = new PaidSectionResult();
        paidResult.setTitle(testCat.getTitle());

        int correct = 0;
        int wrong = 0;
        int skip = 0;
        for (PaidMockTestResult result : paidMockTestResults) {
            result.getTimeTaken();

            // A status below 20 is an answered question; otherwise it was skipped
            if (result.getStatus() < 20) {
                if (result.getStatus() == result.getActualAns()) {
                    correct++;
                    result.getTimeTaken();
                } else {
                    wrong++;
                    result.getTimeTaken();
                }
            } else {
                skip++;
            }
        }
        paidResult.setCorrect(correct);
        paidResult.setWrong(wrong);
        paidResult.setUnattended(skip);

        return paidResult;
    }

    private void setupToolbar() {
        // Uses the action bar supplied by the base activity or theme; this screen installs no
        // toolbar of its own.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Solution");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow behaves like the back button; the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
