/*
 * Lists the questions of one result section in a RecyclerView, each with its stored result. The
 * arguments give the mock id, a title and a section name. The title is used as the key into a
 * shared holder map, which supplies the question and result lists. Before the adapter is built,
 * placeholder rows with model id 1 are inserted into copies of both lists. The adapter receives
 * both the plain and the padded lists. refreshData later pushes a changed language preference to
 * that adapter.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.widget.ItemDecorationCardMargin;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.SectionResultAdapter;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.AdvSolutionDataHolder;
import gk.mokerlib.paid.util.AdvSolutionDataHolderMap;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;

public class SectionResultFragment extends Fragment {

    private View view;
    private Activity activity;
    private int mockId;
    private SectionResultAdapter sectionResultAdapter;
    private String questionStatus;
    private boolean isLangEng;
    private String sectionName;
    /**
     * Each list with ads is a parallel copy of its plain list with placeholder entries inserted at
     * the same positions, so index n in one matches index n in the other.
     */
    private ArrayList<PaidQuestion> paidQuestions,paidQuestionsWithAds;
    private ArrayList<PaidMockTestResult> paidMockTestResults,paidMockTestResultsWithAds;

    public SectionResultFragment() {
        //required
    }



    /**
     * Reads the arguments and looks up the holder keyed by the "Title" argument. When either list
     * is still null, it shows a toast and closes the host activity.
     */
    private void initDataFromArgs() throws Exception {
        if (getArguments() != null) {
            mockId = getArguments().getInt("mock_id");
            questionStatus = getArguments().getString("Title");
            sectionName = getArguments().getString("sectionName");

            if(AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus)!=null){
                AdvSolutionDataHolder advSolutionDataHolder = AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus);
                if (advSolutionDataHolder != null) {
                    paidQuestions = advSolutionDataHolder.getPaidQuestions();
                    paidMockTestResults = advSolutionDataHolder.getPaidMockTestResults();
                }
            }

            isLangEng=SharedPrefUtil.getBoolean(getContext(),"paid_lang_eng");

            //error if test and result not found
            if (paidMockTestResults == null || paidQuestions == null) {
                // activity is assigned in onCreateView before this method is called, so finish
                // closes the screen that hosts this list.
                SupportUtil.showToastCentre(activity, "Error, please try again");
                activity.finish();
            }


        }
    }

    /**
     * Inserts a placeholder after the first and fifth questions. For example, six questions give
     * q0, ad, q1, q2, q3, q4, ad, q5, eight rows in all. Fewer than five questions get only one
     * placeholder. The result list must be at least as long as the question list.
     */
    private void setChildWithAds() {
        int questionCount = paidQuestions.size();
        PaidQuestion paidQuestion ;
        PaidMockTestResult paidMockTestResult;
        paidQuestionsWithAds = new ArrayList<>();
        paidMockTestResultsWithAds = new ArrayList<>();
        for (int questionPos = 0; questionPos < questionCount; questionPos++) {
            paidQuestionsWithAds.add(paidQuestions.get(questionPos));
            paidMockTestResultsWithAds.add(paidMockTestResults.get(questionPos));
            if (questionPos == 0 || questionPos == 4 ) {
                paidQuestion =new PaidQuestion();
                paidQuestion.setModelId(1);
                paidMockTestResult =new PaidMockTestResult(0,0,0);
                paidMockTestResult.setModelId(1);
                paidQuestionsWithAds.add(paidQuestion);
                paidMockTestResultsWithAds.add(paidMockTestResult);
            }
        }
    }

    /**
     * An empty question list only shows the no-data text, and no adapter is created in that case.
     */
    private void setDataInList() throws Exception {
        if (paidQuestions.size() > 0) {
            view.findViewById(R.id.tv_no_data).setVisibility(View.GONE);

            RecyclerView itemRecycler = view.findViewById(R.id.itemsRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
            itemRecycler.setLayoutManager(layoutManager);
            ItemDecorationCardMargin itemDecorationCardMargin = new ItemDecorationCardMargin(activity, 0, 4);
            itemRecycler.addItemDecoration(itemDecorationCardMargin);
            // adapter
            setChildWithAds();
            sectionResultAdapter = new SectionResultAdapter(activity, mockId, questionStatus,sectionName,paidQuestions,paidQuestionsWithAds, paidMockTestResults,paidMockTestResultsWithAds, isLangEng, activity);
            itemRecycler.setAdapter(sectionResultAdapter);

        } else {
            view.findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_frag_list, container, false);
        activity = getActivity();
        try {
            initDataFromArgs();
            setDataInList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Needs the adapter, which exists only after setDataInList ran with a non-empty list. It
     * re-reads the language flag and redraws every row.
     */
    public void refreshData() throws Exception{
        isLangEng = SharedPrefUtil.getBoolean(getContext(),"paid_lang_eng");
        sectionResultAdapter.setLangEng(isLangEng);
        sectionResultAdapter.notifyDataSetChanged();
    }
}
