/*
 * Two pairs of parallel lists drive the rows. paidQuestionsWithAds and paidMockTestResultsWithAds
 * line up by adapter position, and paidQuestionsWithAds is also the list handed to
 * NativeAdsListAdapter. The ad-free paidQuestions list gives each question its index, which
 * becomes both the "Q." number and the position sent to QuestionSolutionActivity on a tap.
 * isLangEng chooses between getOptionQuestionEng and getOptionQuestionHin during binding.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.QuestionSolutionActivity;
import gk.mokerlib.paid.model.PaidMockTestResult;
import gk.mokerlib.paid.model.PaidQuestion;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;

/**
 * The questions of one solution list (e.g. "Correct"), with ad rows where the lists hold entries of
 * model id 1. A tap opens the question's solution; the solution screen reads the lists without ad
 * rows, so the position passed is the question's index there.
 */
public class SectionResultAdapter extends NativeAdsListAdapter {

    private final Context context;
    private final int mockId;
    private final String questionStatus;
    private final String sectionName;
    private final ArrayList<PaidQuestion> paidQuestions;
    private final ArrayList<PaidQuestion> paidQuestionsWithAds;
    private final ArrayList<PaidMockTestResult> paidMockTestResultsWithAds;
    /**
     * This flag is read at bind time, so rows need binding again after setLangEng to switch text.
     */
    private boolean isLangEng;

    public SectionResultAdapter(Activity activity, int mockId, String questionStatus, String sectionName,
                                ArrayList<PaidQuestion> paidQuestions, ArrayList<PaidQuestion> paidQuestionsWithAds,
                                ArrayList<PaidMockTestResult> paidMockTestResults, ArrayList<PaidMockTestResult> paidMockTestResultsWithAds,
                                boolean isLangEng, Context context) {
        super(activity, paidQuestionsWithAds, R.layout.ads_native_unified_card, null);
        this.context = context;
        this.mockId = mockId;
        this.questionStatus = questionStatus;
        this.sectionName = sectionName;
        this.paidQuestions = paidQuestions;
        this.paidQuestionsWithAds = paidQuestionsWithAds;
        this.paidMockTestResultsWithAds = paidMockTestResultsWithAds;
        this.isLangEng = isLangEng;
    }

    public void setLangEng(boolean langEng) {
        isLangEng = langEng;
    }

    @Override
    public RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paid_adapter_section_result, parent, false));
    }

    @Override
    public void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            PaidQuestion question = paidQuestionsWithAds.get(position);
            // indexOf returns -1 when the question is not in the ad-free list, which shows "Q. 0"
            // and makes the tap do nothing. In [q0, ad, q1], position 2 gives index 1 and shows
            // "Q. 2".
            vh.index = paidQuestions.indexOf(question);
            vh.tvNumber.setText("Q. " + (vh.index + 1));
            vh.tvQuestion.setText(SupportUtil.fromHtml(isLangEng ? question.getOptionQuestionEng() : question.getOptionQuestionHin()));
            // The time is read from the results list at the same adapter position, so both
            // with-ads lists must have the same length and order.
            vh.tvTime.setText(SupportUtil.getFormattedTime((long) paidMockTestResultsWithAds.get(position).getTimeTaken()));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int index;
        private final TextView tvNumber;
        private final TextView tvQuestion;
        private final TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvTime = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An index of -1 (question not found) opens nothing.
            if (index >= 0) {
                // The intent starts from the context given to the constructor, not from the
                // activity passed to the base class.
                Intent intent = new Intent(context, QuestionSolutionActivity.class);
                intent.putExtra("Title", questionStatus);
                intent.putExtra("mock_id", mockId);
                intent.putExtra("position", index);
                intent.putExtra("sectionName", sectionName);
                context.startActivity(intent);
            }
        }
    }
}
